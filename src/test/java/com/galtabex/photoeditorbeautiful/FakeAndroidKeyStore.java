/*
 * Registers a JCA provider under the name AndroidKeyStore, which hands out an in-memory KeyStore
 * and an AES KeyGenerator. Generating a key through AesGenerator returns the key and also puts it
 * into Store's static map under the spec's alias. That is how a later KeyStore lookup by the same
 * alias finds it. The map is shared by every Store instance loaded by one class loader, and
 * nothing in this class clears it between tests. install must run before the app's first keystore
 * request; TestCustomApplication calls it for that reason.
 */
package com.galtabex.photoeditorbeautiful;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Test-only JCA provider named "AndroidKeyStore" (Robolectric has none): an in-memory KeyStore
 * plus an AES KeyGenerator that accepts KeyGenParameterSpec and stores the key under its alias.
 * Keys are plain software keys (SunJCE), so Cipher "AES/GCM/NoPadding" etc. work on them.
 */
public final class FakeAndroidKeyStore {
    /**
     * Serves both as the provider name and as the KeyStore type, so getInstance("AndroidKeyStore")
     * resolves here, and so do lookups that name the provider.
     */
    public static final String NAME = "AndroidKeyStore";

    private FakeAndroidKeyStore() {}

    /** Idempotent. Replaces a provider left by another Robolectric sandbox (other class loader). */
    public static synchronized void install() {
        // Security keeps providers for the whole JVM, but each Robolectric sandbox loads this
        // class in its own class loader. A provider registered from another loader would create
        // its own Store class with a separate ENTRIES map, so keys generated here would never be
        // found through it. Only a provider from this loader is kept.
        Provider existing = Security.getProvider(NAME);
        if (existing != null && existing.getClass().getClassLoader() == FakeAndroidKeyStore.class.getClassLoader()) {
            return;
        }
        if (existing != null) {
            Security.removeProvider(NAME);
        }
        // addProvider appends at the lowest preference. A plain KeyGenerator.getInstance("AES")
        // with no provider named still goes to an earlier provider, so only requests that name
        // AndroidKeyStore reach AesGenerator.
        Security.addProvider(new FakeProvider());
    }

    static final class FakeProvider extends Provider {
        FakeProvider() {
            super(NAME, "1.0", "In-memory AndroidKeyStore stand-in for Robolectric tests");
            // Services are registered by class name, and the JCA creates a new Store or
            // AesGenerator on every getInstance call. State that must outlive one instance
            // therefore lives in static fields, as ENTRIES does.
            put("KeyStore." + NAME, Store.class.getName());
            put("KeyGenerator.AES", AesGenerator.class.getName());
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * Maps alias to entry. It is static, so all KeyStore instances and generators in this
         * class loader share one set of keys, and a ConcurrentHashMap lets several threads read
         * and write it without extra locking.
         */
        static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();

        @Override public Key engineGetKey(String alias, char[] password) {
            KeyStore.Entry e = ENTRIES.get(alias);
            // Only secret-key entries are ever stored. Any other entry type, or an unknown alias,
            // gives null, and the password is ignored.
            return e instanceof KeyStore.SecretKeyEntry ? ((KeyStore.SecretKeyEntry) e).getSecretKey() : null;
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return ENTRIES.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // The key is cast to SecretKey, so only symmetric keys can be set; anything else
            // throws ClassCastException.
            ENTRIES.put(alias, new KeyStore.SecretKeyEntry((SecretKey) key));
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public int engineSize() { return ENTRIES.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Load and store do nothing because the contents live only in ENTRIES. The KeyStore API
         * still requires a load call before any other call, and this lets a KeyStore.load(null)
         * succeed.
         */
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}
        @Override public void engineLoad(KeyStore.LoadStoreParameter param) {}
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        /**
         * Set by the spec-taking engineInit. That init has to come before engineGenerateKey, which
         * reads both the alias and the size from the spec.
         */
        private KeyGenParameterSpec spec;

        @Override protected void engineInit(SecureRandom random) {
            // Only the parameter-spec init is accepted, because the alias the key is stored under
            // comes from the spec; the size-only and random-only forms throw.
            throw new UnsupportedOperationException("init with a KeyGenParameterSpec");
        }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected: " + params);
            }
            spec = (KeyGenParameterSpec) params;
        }
        @Override protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("init with a KeyGenParameterSpec");
        }
        @Override protected SecretKey engineGenerateKey() {
            try {
                // Naming SunJCE explicitly keeps this request from resolving back to AesGenerator
                // itself.
                KeyGenerator soft = KeyGenerator.getInstance("AES", "SunJCE");
                // KeyGenParameterSpec reports -1 when the builder set no size, and that falls back
                // to 256 bits. A spec built with setKeySize(128) yields a 128-bit key instead.
                soft.init(spec.getKeySize() > 0 ? spec.getKeySize() : 256);
                SecretKey key = soft.generateKey();
                // Storing the key under the spec's alias is what lets KeyStore.getKey(alias)
                // return it later. Generating again for the same alias replaces the earlier key.
                Store.ENTRIES.put(spec.getKeystoreAlias(), new KeyStore.SecretKeyEntry(key));
                return key;
            } catch (NoSuchAlgorithmException | java.security.NoSuchProviderException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
