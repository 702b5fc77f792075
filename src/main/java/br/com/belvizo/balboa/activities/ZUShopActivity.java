/*
 * Loads the store prices for a product's shop and computes its savings. After creation it queries
 * the store once and caches the raw answers in details. Every later price, micros and buy call
 * looks up that cache. The index into productsID picks the offer: 0 is the single product, 1 its
 * collection and 2 the language bundle.
 */
package br.com.belvizo.balboa.activities;

import android.os.Bundle;
import android.view.View;

import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUBillingManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shop for the product named by the Intent's ZUMainActivity.EXTRA_PRODUCT: productsID() lists the
 * product, its collection and its promo, whose store prices become priceSingle, priceBundle and
 * priceLanguageBundle before didFinishLoadingProducts is called.
 */
public abstract class ZUShopActivity extends ZUActivity {

    protected ZUProduct mProduct;
    protected String priceSingle, priceBundle, priceLanguageBundle;
    /**
     * Empty until onPostCreate, so price and micros find nothing before then.
     */
    private ArrayList<String> details = new ArrayList<>();

    /**
     * The indexes 0, 1 and 2 pick entries of productsID, so productsID must list at least three
     * IDs in that order.
     */
    protected View.OnClickListener singleClickListener = v -> buy(0);
    protected View.OnClickListener collectionClickListener = v -> buy(1);
    protected View.OnClickListener languageBundleClickListener = v -> buy(2);
    protected View.OnClickListener restorePurchasesClickListener = v -> ZUBillingManager.getInstance().restorePurchases();

    protected abstract ArrayList<String> productsID();

    protected abstract void didFinishLoadingProducts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that it is already available while ZUActivity.onCreate
        // inflates the layout.
        mProduct = ZUProductManager.getInstance().productWithID(getIntent().getStringExtra(ZUMainActivity.EXTRA_PRODUCT));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ArrayList<String> ids = new ArrayList<>(productsID());
        // Every language collection is added so that discountForLanguageBundle can read each
        // collection's price from the same answer.
        for (ZUCollection collection : languageCollections())
            ids.add(collection.getCollectionID());
        details = ZUBillingManager.getInstance().productsDetails(ids);
        priceSingle = price(0);
        priceBundle = price(1);
        priceLanguageBundle = price(2);
        didFinishLoadingProducts();
    }

    private ArrayList<ZUCollection> languageCollections() {
        return ZUProductManager.getInstance().collectionsWithLanguage(mProduct.getCollection().getLanguage());
    }

    private String price(int index) {
        JSONObject product = ZUBillingManager.details(details, productsID().get(index));
        // Null when the store returned no entry for that ID.
        return product == null ? null : product.optString("price");
    }

    private long micros(String productID) {
        JSONObject product = ZUBillingManager.details(details, productID);
        // A missing entry counts as 0 micros; when the parts add up to 0, discount reports no
        // saving.
        return product == null ? 0 : product.optLong("price_amount_micros");
    }

    private void buy(int index) {
        String productID = productsID().get(index);
        ZUBillingManager.getInstance().buyProduct(productID, ZUBillingManager.revenue(ZUBillingManager.details(details, productID)));
    }

    /**
     * Percentage that 'whole' saves against 'parts' bought one by one.
     */
    private int discount(long whole, long parts) {
        // For example, whole 8,000,000 micros against parts of 10,000,000 gives 100 - 80 = 20;
        // parts of 0 or less return 0 rather than dividing by zero.
        return parts <= 0 ? 0 : (int) Math.round(100 - whole * 100.0 / parts);
    }

    /**
     * What the collection saves against its paid products bought one by one.
     */
    protected int discountForCollection() {
        // Only paid products count, because the single price is multiplied by their number: for
        // example, 5 paid products at 2,000,000 micros make parts of 10,000,000.
        int paid = ZUProductManager.getInstance().totalProductsWithFreeProducts(mProduct.getCollection().getCollectionID(), false);
        return discount(micros(productsID().get(1)), micros(productsID().get(0)) * paid);
    }

    /**
     * What the promo saves against the language's collections bought one by one.
     */
    protected int discountForLanguageBundle() {
        // Sums the price of every collection in the product's language; a collection the store did
        // not price adds 0.
        long collections = 0;
        for (ZUCollection collection : languageCollections())
            collections += micros(collection.getCollectionID());
        return discount(micros(productsID().get(2)), collections);
    }
}
