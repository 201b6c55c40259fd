/*
 * Stores the chosen language code in its own private preferences file. It is read by every screen
 * that applies a locale.
 */
package com.galdenix.careline.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the language the user chose ("en" or "gu"). */
public class SessionManager {

    private static final String PREF_NAME = "CarelineSession";
    private static final String KEY_LANGUAGE = "language_code";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getLanguage_code() {
        // Returns "en" when no language has been saved, so a first launch runs in English.
        return pref.getString(KEY_LANGUAGE, "en");
    }

    public void setLanguage_code(String language_code) {
        // apply() writes to disk in the background, but a read made right afterwards already sees
        // the new code.
        pref.edit().putString(KEY_LANGUAGE, language_code).apply();
    }
}
