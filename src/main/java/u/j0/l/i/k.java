package u.j0.l.i;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class k extends e {

    /**
     * Single shared instance; the constructor of a accepts a null marker and keeps no state.
     */
    public static final a f = new a((s.l.c.f_2) null);

    public static final class a {
        public a(s.l.c.f_2 marker) {
        }
    }

    public k(Class<? super SSLSocket> sslSocketClass, Class<? super SSLSocketFactory> sslSocketFactoryClass, Class<?> paramClass) throws NoSuchMethodException {
        super(sslSocketClass);
    }
}
