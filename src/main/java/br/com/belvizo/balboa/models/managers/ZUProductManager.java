/*
 * Parses the catalogue asset once, on the first getInstance call, into collections keyed by id,
 * products sorted by collection order then product order, and promos. It then answers queries over
 * these by language, collection, purchase and download state. Purchases are store IDs kept as a
 * string set in private shared preferences. The first call needs ZUApplication's context to be
 * ready.
 */
package br.com.belvizo.balboa.models.managers;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZUPromo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The catalogue shipped in assets/catalogue.json (collections, products and promos, in order), and
 * the purchases recorded on the device.
 */
public class ZUProductManager {

    private static final String PURCHASES = "purchases";
    private static ZUProductManager instance;

    /**
     * Keyed by collection id, and LinkedHashMap hands values back in file order. A repeated id
     * replaces the earlier collection but keeps its first position.
     */
    private final Map<String, ZUCollection> collections = new LinkedHashMap<>();
    private final ArrayList<ZUProduct> products = new ArrayList<>();
    final ArrayList<ZUPromo> promos = new ArrayList<>();

    /**
     * Synchronized so two threads cannot each build a manager. If the constructor throws, instance
     * stays null and the next call tries again.
     */
    public static synchronized ZUProductManager getInstance() {
        if (instance == null)
            instance = new ZUProductManager();
        return instance;
    }

    private ZUProductManager() {
        try (InputStream in = ZUApplication.getContext().getAssets().open("catalogue.json")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            JSONObject catalogue = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONArray array = catalogue.getJSONArray("collections");
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                // Any missing key or wrong type throws JSONException, so one bad entry fails the
                // whole catalogue instead of being skipped.
                collections.put(c.getString("id"), new ZUCollection(c.getString("id"), c.getString("language"), c.getInt("order"), c.getString("name")));
            }
            array = catalogue.getJSONArray("products");
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                // Collections are read first because each product looks up its collection in the
                // map filled above. The sort at the end needs that lookup to have found every
                // product's collection.
                products.add(new ZUProduct(p.getString("id"), collections.get(p.getString("collection")), p.getInt("order"),
                        p.getString("name"), p.getString("assets"), p.getBoolean("free"), p.getString("video")));
            }
            array = catalogue.getJSONArray("promos");
            for (int i = 0; i < array.length(); i++)
                promos.add(new ZUPromo(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getString("language")));
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json cannot be read", e);
        }
        // Example: with collection A at order 1 and B at order 2, products (B,1), (A,2), (A,1) end
        // up as (A,1), (A,2), (B,1).
        products.sort(Comparator.comparingInt((ZUProduct p) -> p.getCollection().getOrder()).thenComparingInt(ZUProduct::getOrder));
    }

    public ArrayList<ZUCollection> collectionsWithLanguage(String language) {
        ArrayList<ZUCollection> result = new ArrayList<>();
        for (ZUCollection collection : collections.values())
            if (collection.getLanguage().equals(language))
                result.add(collection);
        result.sort(Comparator.comparingInt(ZUCollection::getOrder));
        return result;
    }

    /**
     * Matches by identity, so the argument must be a collection object from this manager. The
     * result keeps the sorted product order.
     */
    public ArrayList<ZUProduct> productsWithCollection(ZUCollection collection) {
        ArrayList<ZUProduct> result = new ArrayList<>();
        for (ZUProduct product : products)
            if (product.getCollection() == collection)
                result.add(product);
        return result;
    }

    /**
     * Counts the products of a collection; free ones only when withFreeProducts is true.
     */
    public int totalProductsWithFreeProducts(String collectionID, boolean withFreeProducts) {
        int total = 0;
        // An unknown id gives a null collection, which no product has, so the count is 0. Example:
        // with four products, one of them free, the count is 4 with free ones and 3 without.
        for (ZUProduct product : productsWithCollection(collections.get(collectionID)))
            if (withFreeProducts || !product.isFree())
                total++;
        return total;
    }

    public int totalProductsWithFreeProducts(ArrayList<String> collectionIDs, boolean withFreeProducts) {
        int total = 0;
        for (String collectionID : collectionIDs)
            total += totalProductsWithFreeProducts(collectionID, withFreeProducts);
        return total;
    }

    public ArrayList<ZUProduct> playableProductsWithLanguage(String language) {
        ArrayList<ZUProduct> result = new ArrayList<>();
        for (ZUProduct product : products)
            if (product.getCollection().getLanguage().equals(language) && product.isPurchased() && product.isDownloaded())
                result.add(product);
        return result;
    }

    public ArrayList<ZUProduct> downloadedProducts() {
        ArrayList<ZUProduct> result = new ArrayList<>();
        for (ZUProduct product : products)
            if (product.isDownloaded())
                result.add(product);
        return result;
    }

    public ZUProduct productWithID(String productID) {
        for (ZUProduct product : products)
            if (product.getProductID().equals(productID))
                return product;
        return null;
    }

    public ArrayList<ZUProduct> getProducts() {
        return products;
    }

    private SharedPreferences preferences() {
        return ZUApplication.getContext().getSharedPreferences("zu_purchases", Context.MODE_PRIVATE);
    }

    public boolean isPurchased(String storeID) {
        return preferences().getStringSet(PURCHASES, new HashSet<>()).contains(storeID);
    }

    /**
     * Records what the store reports as bought.
     */
    public void addPurchase(String storeID) {
        // Copied because the set getStringSet returns must not be changed in place. Adding an ID
        // that is already present leaves the set as it was.
        Set<String> purchases = new HashSet<>(preferences().getStringSet(PURCHASES, new HashSet<>()));
        purchases.add(storeID);
        preferences().edit().putStringSet(PURCHASES, purchases).apply();
    }
}
