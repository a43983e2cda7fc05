/*
 * Checks Security.verifyPurchase against an RSA key pair made inside the test. The public key goes
 * in as Base64 without line breaks. The JSON data is signed with SHA1withRSA over its UTF-8 bytes.
 * Only the exact data with its own signature may be accepted.
 */
package app.photo.editor.common.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void onlyASignatureByTheKeyVerifies() throws Exception {
        // A new key pair on every run means the expected key and signature both come from the test
        // itself, with no stored key material.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"permanent_purchase\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // Each altered input must return false rather than throw, since an exception would fail
        // the test: a single trailing space added to the data, an empty signature, or a key string
        // that does not decode as a public key.
        assertTrue(Security.verifyPurchase(key, data, signature));
        assertFalse(Security.verifyPurchase(key, data + " ", signature));
        assertFalse(Security.verifyPurchase(key, data, ""));
        assertFalse(Security.verifyPurchase("not a key", data, signature));
    }
}
