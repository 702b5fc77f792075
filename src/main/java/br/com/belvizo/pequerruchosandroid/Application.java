/*
 * Application subclass that installs MultiDex when the base context attaches. At start it records
 * ad consent and starts ads if no consent was stored yet.
 */
package br.com.belvizo.pequerruchosandroid;

import android.content.Context;

import androidx.multidex.MultiDex;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.pequerruchosandroid.model.Language;

public class Application extends ZUApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The language is taken once, from the device locale, when the app starts.
        Language.getInstance();

        // Once consent is saved, later launches skip startAds here.
        if (!ZUConfigManager.getInstance().hasConsent()) {
            ZUConfigManager.getInstance().setConsent();
            startAds();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
