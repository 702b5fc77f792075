/*
 * Stand-in for Google Play's in-app billing service, which can't be had here. It prices the ids
 * asked from its own price list (stubs/data/prices.properties: "id = micros CURRENCY"), answers
 * every purchase as cancelled by the user, so nothing is ever paid, and restores only what a
 * test's own call to recordPurchase recorded.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";

    private static final ArrayList<String> recorded = new ArrayList<>();
    private static InAppBillingService instance;

    private final Properties prices = new Properties();

    public static synchronized InAppBillingService getInstance() {
        if (instance == null)
            instance = new InAppBillingService();
        return instance;
    }

    private InAppBillingService() {
        try (Reader reader = new FileReader("stubs/data/prices.properties")) {
            prices.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One JSON string per known id in ITEM_ID_LIST; an unknown id gets no entry.
     */
    public Bundle getSkuDetails(String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skus.getStringArrayList(ITEM_ID_LIST)) {
            String price = prices.getProperty(id);
            if (price == null)
                continue;
            String[] parts = price.trim().split("\\s+");
            long micros = Long.parseLong(parts[0]);
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(parts[1]));
            try {
                details.add(new JSONObject().put("productId", id).put("type", type)
                        .put("price", format.format(micros / 1e6))
                        .put("price_amount_micros", micros).put("price_currency_code", parts[1]).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle response = new Bundle();
        response.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        response.putStringArrayList(DETAILS_LIST, details);
        return response;
    }

    public Bundle getBuyIntent(String packageName, String sku, String type, String developerPayload) {
        Bundle response = new Bundle();
        response.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
        return response;
    }

    public Bundle getPurchases(String packageName, String type) {
        Bundle response = new Bundle();
        // Only the sku list is returned. Google Play's getPurchases also returns purchase data and
        // signature lists, which are null here.
        response.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        synchronized (recorded) {
            response.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, new ArrayList<>(recorded));
        }
        return response;
    }

    /**
     * For tests only: records a purchase as if it had been paid on another device.
     */
    public static void recordPurchase(String sku) {
        synchronized (recorded) {
            recorded.add(sku);
        }
    }
}
