package u.j0.l.i;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.internal.platform.android.AndroidSocketAdapter;

public final class k extends AndroidSocketAdapter {

    /**
     * Single shared instance; the constructor of a accepts a null marker and keeps no state.
     */
    public static final a f = new a((DefaultConstructorMarker) null);

    public static final class a {
        public a(DefaultConstructorMarker marker) {
        }
    }

    public k(Class<? super SSLSocket> sslSocketClass, Class<? super SSLSocketFactory> sslSocketFactoryClass, Class<?> paramClass) throws NoSuchMethodException {
        super(sslSocketClass);
    }
}
