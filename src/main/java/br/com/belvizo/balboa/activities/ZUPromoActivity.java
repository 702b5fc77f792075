/*
 * Prices one promo from the store after creation and leaves it to the subclass to show
 * priceLanguageBundle and attach the buy listener.
 */
package br.com.belvizo.balboa.activities;

import android.os.Bundle;
import android.view.View;

import br.com.belvizo.balboa.models.entities.ZUPromo;
import br.com.belvizo.balboa.models.managers.ZUBillingManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Offers a promo: once the subclass has set mPromo in onCreate, its price is asked from the store
 * and didFinishLoadingProducts is called.
 */
public abstract class ZUPromoActivity extends ZUActivity {

    protected ZUPromo mPromo;
    protected String priceLanguageBundle;
    private JSONObject promoDetails;

    /**
     * promoDetails is read at click time, so the purchase carries a null revenue whenever the
     * store gave no entry for the promo.
     */
    protected View.OnClickListener languageBundleClickListener = v ->
            ZUBillingManager.getInstance().buyProduct(mPromo.getPromoID(), ZUBillingManager.revenue(promoDetails));

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in onPostCreate so that the subclass's onCreate has already set mPromo; the ID is
        // wrapped in a one-element list because the store query takes a list.
        ArrayList<String> details = ZUBillingManager.getInstance().productsDetails(new ArrayList<>(Collections.singletonList(mPromo.getPromoID())));
        promoDetails = ZUBillingManager.details(details, mPromo.getPromoID());
        // When the store has no entry for the promo, priceLanguageBundle stays null and
        // didFinishLoadingProducts is never called.
        if (promoDetails != null) {
            priceLanguageBundle = promoDetails.optString("price");
            didFinishLoadingProducts();
        }
    }

    protected abstract void didFinishLoadingProducts();
}
