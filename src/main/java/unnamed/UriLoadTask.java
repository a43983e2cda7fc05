package unnamed;

import android.net.Uri;

public final class UriLoadTask implements q.c.q.a {
    public final int type;
    public final Object target;
    public final Object value;

    public UriLoadTask(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.value = obj2;
    }

    @Override // q.c.q.a
    public final void run() {
        int i = this.type;
        // Type 0 reads the Uri from field k of value; type 1 uses value itself as the Uri; any
        // other type throws.
        if (i == 0) {
            ((f.b.a.f.b) this.target).d.i(((f.b.a.f.a.c) (f.b.a.f.a) this.value).k);
        } else if (i == 1) {
            ((f.b.a.f.b) this.target).d.i((Uri) this.value);
        } else {
            throw null;
        }
    }
}
