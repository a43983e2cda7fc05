/*
 * A single static check for billing purchases. It rebuilds an RSA public key from Base64 text and
 * verifies a Base64 signature over the UTF-8 bytes of the signed JSON. Every failure ends in false
 * rather than an exception.
 */
package app.photo.editor.common.config;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import timber.log.Timber;

/** Checks that purchase data was signed by the store with the app's key. */
public final class Security {

    /**
     * Private and empty, so the class is used only through its static method.
     */
    private Security() {
    }

    /**
     * True when signature is the SHA1withRSA signature of signedData under the base64 X.509 RSA
     * public key; false on any empty input, a malformed key or signature, or a mismatch.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // TextUtils.isEmpty is true for null as well as "", so null arguments also return false
        // here.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The exact bytes that were signed must be fed in; any change to signedData, even in
            // whitespace, fails verification.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Timber.w(e, "Purchase signature not verified");
            return false;
        }
    }
}
