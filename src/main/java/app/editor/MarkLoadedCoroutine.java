/*
 * Runs once the thumbnail loop ends and calls setProgressVisible(true) on the editor view,
 * reaching the view through the load coroutine, its FilterLoader and the shared EditorState.
 */
package app.editor;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Final step after every preset has been processed. It is launched once by LoadFiltersCoroutine on
 * Dispatchers.Main.
 */
@DebugMetadata(c="com.galtabex.photoeditorbeautiful.editor.EditorPresenter$loadFilter$1$2$2", f="EditorPresenter.kt", l={}, m="invokeSuspend")
public final class MarkLoadedCoroutine
extends SuspendLambda
implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // The only link back to the loader; the view is looked up when the body runs, not when this
    // object is made.
    public final LoadFiltersCoroutine coroutine;

    public MarkLoadedCoroutine(LoadFiltersCoroutine loadFiltersCoroutine, Continuation completion) {
        super(2, completion);
        this.coroutine = loadFiltersCoroutine;
    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The scope argument is ignored because this step launches nothing; only the coroutine
        // reference is carried over.
        return (Continuation<Unit>) (Continuation) new MarkLoadedCoroutine(this.coroutine, completion);
    }

    @Override
    public final Object invoke(CoroutineScope receiver, Continuation<? super Unit> completion) {
        return ((MarkLoadedCoroutine) (Continuation) this.create(receiver, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows a failed resume before the view is touched.
        ResultKt.throwOnFailure(object);
        // Runs on the main dispatcher, so the view call happens on the UI thread.
        this.coroutine.loader.editorState.view.setProgressVisible(true);
        return Unit.INSTANCE;
    }
}
