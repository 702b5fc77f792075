/*
 * Gives every screen a shared base: onCreate inflates the layout the subclass names through
 * getLayoutResourceId, and the other methods are tools that subclasses call later. showLoading
 * builds one dimmed overlay on first use and reuses it afterwards, while hideLoading only hides
 * it. An interstitial counts as showable only once canShowAd finds a loaded one; loadInterstitial
 * is empty here, so subclasses supply the loading.
 */
package br.com.belvizo.balboa.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Base of every screen: sets the subclass's layout, a loading overlay over it, immersive mode and
 * the interstitial ad that the subclasses load.
 */
public abstract class ZUActivity extends FragmentActivity {

    protected InterstitialAd interstitialAdMob;

    /**
     * Created lazily by the first showLoading and kept for the activity's life, so later calls
     * toggle the same view instead of stacking new overlays.
     */
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that need their own state inside getLayoutResourceId must set it before
        // calling super.onCreate.
        setContentView(getLayoutResourceId());
    }

    protected abstract int getLayoutResourceId();

    public void enableImmersiveMode(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showLoading() {
        if (loadingView == null) {
            FrameLayout overlay = new FrameLayout(this);
            overlay.setBackgroundColor(Color.argb(128, 0, 0, 0));
            // Clickable so that touches on the overlay are consumed and never reach the views
            // beneath it while loading.
            overlay.setClickable(true);
            overlay.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView = overlay;
        }
        // Raised on every call because views added to the content after the overlay would
        // otherwise draw over it.
        loadingView.bringToFront();
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Does nothing before the first showLoading, since no overlay exists yet.
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    /**
     * Ads are loaded only once the application has started them.
     */
    protected boolean shouldLoadAd() {
        return MobileAds.isInitialized();
    }

    protected AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    protected boolean canShowAd() {
        // False while no ad object has been created or it has not finished loading.
        return interstitialAdMob != null && interstitialAdMob.isLoaded();
    }

    public void loadInterstitial() {
    }

    public void onClickClose(View view) {
        finish();
    }
}
