/*
 * Subclasses OkHttp's AndroidSocketAdapter and passes only the SSL socket class to the base
 * constructor, so all socket behaviour comes from the base class. Construction can fail with
 * NoSuchMethodException, which callers must handle.
 */
package u.j0.l.i;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.internal.platform.android.AndroidSocketAdapter;

public final class StandardAndroidSocketAdapter extends AndroidSocketAdapter {

    /**
     * Single shared instance; the constructor of Companion accepts a null marker and keeps no state.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public StandardAndroidSocketAdapter(Class<? super SSLSocket> sslSocketClass, Class<? super SSLSocketFactory> sslSocketFactoryClass, Class<?> paramClass) throws NoSuchMethodException {
        super(sslSocketClass);
    }
}
