package br.com.belvizo.balboa.models.managers;

import android.os.Bundle;
import android.util.Log;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop screens' way to Google Play's in-app billing: prices, buying and restoring.
 */
public class ZUBillingManager {

    private static final String INAPP = "inapp";
    private static ZUBillingManager instance;

    public static synchronized ZUBillingManager getInstance() {
        if (instance == null)
            instance = new ZUBillingManager();
        return instance;
    }

    private InAppBillingService store() {
        return InAppBillingService.getInstance();
    }

    /**
     * The store's JSON for each id it knows (productId, price, price_amount_micros,
     * price_currency_code).
     */
    public ArrayList<String> productsDetails(ArrayList<String> productIDs) {
        Bundle query = new Bundle();
        query.putStringArrayList(InAppBillingService.ITEM_ID_LIST, productIDs);
        ArrayList<String> details = store().getSkuDetails(ZUApplication.getContext().getPackageName(), INAPP, query)
                .getStringArrayList(InAppBillingService.DETAILS_LIST);
        // A missing list becomes an empty one, so callers can loop over it without a null check.
        return details == null ? new ArrayList<>() : details;
    }

    /**
     * The entry of one id in a productsDetails answer, or null when the store has no price for it.
     */
    public static JSONObject details(ArrayList<String> productsDetails, String productID) {
        for (String entry : productsDetails) {
            try {
                JSONObject details = new JSONObject(entry);
                // getString throws when an entry has no productId, and that entry is then skipped
                // while the search goes on.
                if (details.getString("productId").equals(productID))
                    return details;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * What a product with these details costs; null when the store gave no details.
     */
    public static ZURevenue revenue(JSONObject details) {
        // A missing field becomes 0 or an empty string rather than an error.
        return details == null ? null : new ZURevenue(details.optInt("price_amount_micros"), details.optString("price_currency_code"));
    }

    /**
     * Asks the store to buy; only a paid answer records the purchase.
     */
    public void buyProduct(String productID, ZURevenue revenue) {
        // productID is also sent as the developer payload.
        Bundle response = store().getBuyIntent(ZUApplication.getContext().getPackageName(), productID, INAPP, productID);
        int code = response.getInt(InAppBillingService.RESPONSE_CODE);
        // revenue is only logged here, and a null one shows as "?".
        Log.i("ZUBillingManager", "buy " + productID + " (" + (revenue == null ? "?" : revenue.micros + " " + revenue.currencyCode) + "): " + code);
        if (code == InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            // The purchase is recorded at once, and then the listeners are told just as after a
            // restore.
            ZUProductManager.getInstance().addPurchase(productID);
            notifyRestored();
        }
    }

    /**
     * Records every purchase the store holds and tells the products they now own.
     */
    public void restorePurchases() {
        ArrayList<String> purchases = store().getPurchases(ZUApplication.getContext().getPackageName(), INAPP)
                .getStringArrayList(InAppBillingService.INAPP_PURCHASE_ITEM_LIST);
        if (purchases != null)
            for (String productID : purchases)
                ZUProductManager.getInstance().addPurchase(productID);
        // This runs even when the store returned no list, so the listeners are refreshed either
        // way.
        notifyRestored();
    }

    private void notifyRestored() {
        for (ZUProduct product : ZUProductManager.getInstance().getProducts())
            if (product.getProductStatusListener() != null && product.isPurchased())
                product.getProductStatusListener().onRestore();
    }
}
