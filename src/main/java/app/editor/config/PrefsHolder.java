package app.editor.config;

import android.content.SharedPreferences;

public final class PrefsHolder {

    /**
     * Plain preferences that setupEncryptedPrefs reads from when firstAttemp is true. They must be
     * assigned before that call.
     */
    public static SharedPreferences sharedPreferences;
}
