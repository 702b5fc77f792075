package br.com.belvizo.balboa;

import android.app.Application;
import android.content.Context;

import br.com.belvizo.balboa.addons.videoplayer.chromecast.ZUChromecastManager;

import com.google.android.gms.ads.MobileAds;

/**
 * Base application of the library: keeps the application context for the managers and the
 * current language, which ZUConfigManager reads and writes.
 */
public class ZUApplication extends Application {

    private static Context context;

    public static String mLanguage = "en";

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept rather than an activity's, so the managers can use it
        // while no screen is open.
        context = getApplicationContext();
        // The cast state is read at start, so isCasting already holds before any screen opens.
        ZUChromecastManager.init(this);
    }

    public void startAds() {
        MobileAds.initialize(this);
    }
}
