package app.editor;

import l.a.t_2;

import q.c.s.a;

import s.g;
import s.j.d;
import s.j.j.a.e;
import s.j.j.a.h;
import s.l.b.p_2;
import s.l.c.j;

/**
 * Final step after every preset has been processed. It is launched once by LoadFiltersCoroutine on
 * l.a.a.m_2.b.
 */
@e(c="com.galtabex.photoeditorbeautiful.editor.EditorPresenter$loadFilter$1$2$2", f="EditorPresenter.kt", l={}, m="invokeSuspend")
public final class MarkLoadedCoroutine
extends h
implements p_2<t_2, d<? super g>, Object> {
    public final LoadFiltersCoroutine coroutine;

    public MarkLoadedCoroutine(LoadFiltersCoroutine loadFiltersCoroutine, d completion) {
        super(2, completion);
        this.coroutine = loadFiltersCoroutine;
    }

    // Each start gets a fresh instance bound to its own completion.
    @Override
    public final d<g> d(Object object, d<?> completion) {
        j.e(completion, "completion");
        return (d<g>) (d) new MarkLoadedCoroutine(this.coroutine, completion);
    }

    @Override
    public final Object c(Object object, Object object2) {
        return ((MarkLoadedCoroutine) this.d(object, (d) object2)).f(g.a);
    }

    // This runs even if loading was cancelled partway through.
    @Override
    public final Object f(Object object) {
        a.X(object);
        this.coroutine.loader.editorState.view.setProgressVisible(true);
        return g.a;
    }
}
