/*
 * Splash screen that may show an interstitial ad before opening MainActivity. onCreate calls
 * loadInterstitial: when shouldLoadAd() is false it opens the main screen at once, otherwise it
 * builds the ad with a listener and requests a load. The static hasPaused flag, set by any pause,
 * steers the rest: a loaded ad is shown only if the splash never paused, and a resume after a
 * pause opens the main screen. A failed load opens it directly.
 */
package br.com.belvizo.pequerruchosandroid;

import android.content.Intent;
import android.os.Bundle;

import br.com.belvizo.balboa.activities.ZUActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class SplashActivity extends ZUActivity {

    /**
     * Static, so it outlives this instance; once any pause has happened in the process, every
     * later resume of a splash jumps to the main screen.
     */
    private static boolean hasPaused;

    @Override
    public void onPause() {
        super.onPause();
        hasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate sees false and does nothing; a resume after the ad or
        // after the user left goes on.
        if (hasPaused) {
            goToMainActivity();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInterstitial();
    }


    public void goToMainActivity() {
        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts a fresh task, dropping the splash from the back stack;
        // TASK_ON_HOME puts the home screen behind it.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(mainActivityIntent);
    }

    @Override
    public void loadInterstitial() {
        if (shouldLoadAd()) {
            interstitialAdMob = new InterstitialAd(this);
            interstitialAdMob.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            interstitialAdMob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // If the user left before the ad arrived, it is not shown and onResume handles
                    // navigation instead.
                    if (!hasPaused) {
                        interstitialAdMob.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    // The shown ad pauses the splash, whose onResume then goes home; going here too
                    // would open the main screen twice.
                    if (!hasPaused) {
                        goToMainActivity();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // No hasPaused check here, so a failure even after a pause navigates.
                    goToMainActivity();
                }
            });

            if (!interstitialAdMob.isLoaded()) {
                interstitialAdMob.loadAd(getAdRequest());
            }
        } else {
            goToMainActivity();
        }
    }
}
