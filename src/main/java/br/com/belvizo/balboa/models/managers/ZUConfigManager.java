package br.com.belvizo.balboa.models.managers;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.belvizo.balboa.ZUApplication;

/**
 * Consent is kept on the device; the current language is ZUApplication.mLanguage, so a change
 * through either name is seen through both.
 */
public class ZUConfigManager {

    private static final String CONSENT = "consent";
    private static ZUConfigManager instance;

    public static synchronized ZUConfigManager getInstance() {
        if (instance == null)
            instance = new ZUConfigManager();
        return instance;
    }

    private SharedPreferences preferences() {
        return ZUApplication.getContext().getSharedPreferences("zu_config", Context.MODE_PRIVATE);
    }

    public boolean hasConsent() {
        // This is false until setConsent runs, and setConsent only ever stores true.
        return preferences().getBoolean(CONSENT, false);
    }

    public void setConsent() {
        // apply writes in the background, but the value can be read at once from the same
        // preferences.
        preferences().edit().putBoolean(CONSENT, true).apply();
    }

    public String getCurrentLanguage() {
        // The language is not stored, so it goes back to "en" each time the process starts.
        return ZUApplication.mLanguage;
    }

    public void setCurrentLanguage(String language) {
        ZUApplication.mLanguage = language;
    }
}
