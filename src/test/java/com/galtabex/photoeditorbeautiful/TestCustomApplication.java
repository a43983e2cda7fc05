/*
 * install runs before super.onCreate, so the app's own start-up already finds the provider.
 * Because install is idempotent, it also tolerates the repeated onCreate calls some tests make.
 */
package com.galtabex.photoeditorbeautiful;

/**
 * Robolectric uses this instead of CustomApplication (same package, "Test" prefix): it installs the
 * AndroidKeyStore stand-in, which the device has and Robolectric lacks, then starts the real app.
 */
public class TestCustomApplication extends CustomApplication {
    @Override
    public void onCreate() {
        FakeAndroidKeyStore.install();
        super.onCreate();
    }
}
