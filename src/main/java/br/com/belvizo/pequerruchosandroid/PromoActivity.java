/*
 * Shows the promo screen: it picks the promo for the current language into mPromo, sets fonts, and
 * wires the button to the inherited languageBundleClickListener. When the parent reports that
 * products finished loading, the button gets the bundle price text and fades in. On creation it
 * also sets MainActivity's static flag for returning from the shop.
 */
package br.com.belvizo.pequerruchosandroid;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import br.com.belvizo.balboa.activities.ZUPromoActivity;
import br.com.belvizo.balboa.models.entities.ZUPromo;
import br.com.belvizo.balboa.models.managers.ZUPromoManager;
import br.com.belvizo.balboa.support.ZUFinder;

public class PromoActivity extends ZUPromoActivity {

    private Button prButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableImmersiveMode(getWindow().getDecorView());

        // mPromo is filled before setupInterface so the screen is built with the current
        // language's promo.
        mPromo = getPromoForCurrentLanguage();

        setupInterface();

        MainActivity.isComingBackFromShopActivity = true;

    }

    public ZUPromo getPromoForCurrentLanguage() {
        return ZUPromoManager.getInstance().getPromoForCurrentLanguage();
    }

    private void setupInterface(){

        Typeface light = Typeface.createFromAsset(getResources().getAssets(), "coheadlinemar.ttf");
        Typeface regular = Typeface.createFromAsset(getResources().getAssets(), "helvetica_rounded.ttf");

        ((TextView)ZUFinder.findViewById(this, R.id.pr_main_txt)).setTypeface(regular);
        ((TextView) findViewById(R.id.pr_title)).setTypeface(regular);
        ((TextView) findViewById(R.id.pr_desc)).setTypeface(light);

        prButton = findViewById(R.id.pr_button);
        prButton.setOnClickListener(languageBundleClickListener);
        prButton.setTypeface(light);
    }

    @Override
    protected void didFinishLoadingProducts() {
        // The price text is set before the fade so the button never appears without it.
        prButton.setText(priceLanguageBundle);
        try {
            // Any exception from the fade is printed and ignored, leaving the price text already
            // set.
            prButton.animate().alpha(1).start();
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_promo;
    }
}
