/*
 * Chooses the app language once, when the class loads, by matching the device locale's display
 * language against known substrings. It falls back to "en" and writes the code both to
 * Application.mLanguage and to ZUConfigManager.
 */
package br.com.belvizo.pequerruchosandroid.model;

import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.pequerruchosandroid.Application;

import java.util.Locale;

public class Language {

    private static Language ourInstance = new Language();
    private String language;

    public static Language getInstance() {
        return ourInstance;
    }

    private Language() {
        String lang = Locale.getDefault().getDisplayLanguage();
        // Checks run in order and the first match wins; for example, "português" contains
        // "portugu" and gives "pt".
        if (lang.contains("español") || lang.contains("spanish")) {
            Application.mLanguage = "es";
            language = "es";
        } else if (lang.contains("portugu")) {
            Application.mLanguage = "pt";
            language = "pt";
        } else if (lang.contains("jap") || lang.contains("jp") || lang.contains("日本語") || lang.contains("ja")) {
            Application.mLanguage = "ja";
            language = "ja";
        } else {
            Application.mLanguage = "en";
            language = "en";
        }

        ZUConfigManager.getInstance().setCurrentLanguage(Application.mLanguage);
    }

    /**
     * Updates only this object's field; Application.mLanguage and ZUConfigManager keep the code
     * set at startup.
     */
    public void changeLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return this.language;
    }
}
