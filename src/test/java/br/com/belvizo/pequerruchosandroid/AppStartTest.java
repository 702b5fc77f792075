/*
 * Robolectric tests of app start. They cover the first launch's consent, ads and language, and the
 * splash's route to MainActivity when the ad fails, when ads never started and when the splash is
 * resumed after a pause. A further test checks that a later launch leaves ads alone.
 */
package br.com.belvizo.pequerruchosandroid;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.belvizo.balboa.models.managers.ZUConfigManager;

import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void noPauseYet() throws Exception {
        // SplashActivity's hasPaused is private and static, so it is reset by reflection, with
        // null as the target, to keep an earlier test's pause out of this one.
        java.lang.reflect.Field hasPaused = SplashActivity.class.getDeclaredField("hasPaused");
        hasPaused.setAccessible(true);
        hasPaused.setBoolean(null, false);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertGoesHome(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The task-clearing flag must be set, so the splash is not left beneath home.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** First launch: consent and ads start; the splash loads an ad, whose failed load leads home. */
    @Test
    public void firstLaunchStartsAdsAndReachesHomeAfterTheAdFails() {
        // Application.onCreate, which Robolectric runs before the test, must already have recorded
        // consent and started MobileAds. The language en comes from DeviceConfig's default.
        assertTrue(ZUConfigManager.getInstance().hasConsent());
        assertTrue(MobileAds.isInitialized());
        assertEquals("en", ZUConfigManager.getInstance().getCurrentLanguage());

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent home = nextStarted();
        assertGoesHome(home);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // English has two collections, and the chosen one shows four products split over the two
        // rows.
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.collections_row)).getChildCount());
        int products = ((ViewGroup) main.findViewById(R.id.hm_videos_container)).getChildCount()
                + ((ViewGroup) main.findViewById(R.id.hm_videos_container2)).getChildCount();
        assertEquals(4, products);
    }

    /** A later launch finds consent recorded and neither records it nor starts ads. */
    @Test
    public void laterLaunchDoesNotStartAds() {
        // A one-element array lets the anonymous subclass record the call.
        boolean[] adsStarted = {false};
        Application later = new Application() {
            @Override
            public void startAds() {
                adsStarted[0] = true;
            }
        };
        // Bases the second Application on the first, so it sees the consent the first one
        // recorded.
        later.attachBaseContext(RuntimeEnvironment.getApplication());
        later.onCreate();
        assertFalse(adsStarted[0]);
    }

    /** With no ad to load the splash goes home at once. */
    @Test
    public void withoutAdsTheSplashGoesHomeAtOnce() throws Exception {
        java.lang.reflect.Field initialized = MobileAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Clearing MobileAds' static initialized flag makes the splash see ads as never started.
        initialized.setBoolean(null, false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertGoesHome(nextStarted());
    }

    /** Coming back to the splash after a pause goes home without waiting for the ad. */
    @Test
    public void resumeAfterPauseGoesHome() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Drops the intent from setup's launch, so the one checked comes from the resume.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        splash.pause().resume();
        assertGoesHome(nextStarted());
    }
}
