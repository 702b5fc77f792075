/*
 * Robolectric tests of buying and restoring. PromoActivity, ShopActivity and the ShopFragment2
 * panel show prices that come from InAppBillingService's price list, and each purchase attempt is
 * checked through ZUBillingManager's log lines and each product's purchased flag.
 * InAppBillingService answers every buy as cancelled, so products stay locked unless a test
 * records a purchase and then taps restore. start() builds an activity and idles the looper so
 * that work posted at startup has run; shop() opens ShopActivity for c1.p2.
 */
package br.com.belvizo.pequerruchosandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.pequerruchosandroid.fragments.ShopFragment2;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Prefix of every English product and collection id.
     */
    private static final String P = "br.com.belvizo.pequerruchosandroid.en.";

    /**
     * Idling after setup lets work posted during startup finish before the caller reads the views.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ShopActivity shop() {
        return start(ShopActivity.class, new Intent().putExtra(MainActivity.EXTRA_PRODUCT, P + "c1.p2"));
    }

    /**
     * Returns the hm_lock view of the ProductView whose product has the given id tail. A missing
     * container is skipped, and an id found in no row gives null.
     */
    private static View lock(MainActivity main, String id) {
        for (int container : new int[]{R.id.hm_videos_container, R.id.hm_videos_container2}) {
            ViewGroup group = main.findViewById(container);
            for (int i = 0; group != null && i < group.getChildCount(); i++)
                if (((ProductView) group.getChildAt(i)).getProduct().getProductID().equals(P + id))
                    return group.getChildAt(i).findViewById(R.id.hm_lock);
        }
        return null;
    }

    /**
     * Reads the purchased flag from the shared ZUProductManager, which restore updates.
     */
    private static boolean paid(String id) {
        return ZUProductManager.getInstance().productWithID(P + id).isPurchased();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects every message logged under the ZUBillingManager tag, in order, so tests can compare
     * the buys that were attempted.
     */
    private static ArrayList<String> buys() {
        ArrayList<String> buys = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZUBillingManager"))
            buys.add(item.msg);
        return buys;
    }

    /** The promo shows the language's promo price on a button that fades in. */
    @Test
    public void promoShowsPriceAndFadesIn() {
        TextView button = start(PromoActivity.class, null).findViewById(R.id.pr_button);
        // The promo sells the all product, logged at 2990000 micros USD; the billing service
        // divides micros by 1e6, which gives 2.99.
        assertTrue(button.getText().toString().contains("2.99"));
        // An alpha of 1 means the fade-in has finished by the time start has idled the looper.
        assertEquals(1, button.getAlpha(), 0);
    }

    /** A locked thumbnail opens the promo, whose unpaid purchase leaves the product locked. */
    @Test
    public void promoCancelledPurchaseKeepsProductLocked() {
        MainActivity main = start(MainActivity.class, null);
        View lock = lock(main, "c2.p2");
        ((View) lock.getParent()).findViewById(R.id.hm_thumb).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PromoActivity.class.getName(), next.getComponent().getClassName());
        // The purchase is made from the promo started with the intent the thumbnail sent.
        start(PromoActivity.class, next).findViewById(R.id.pr_button).performClick();
        // Exactly one buy is logged. Its trailing 1 matches the cancelled code that getBuyIntent
        // always answers with.
        assertEquals(Arrays.asList("buy " + P + "all (2990000 USD): 1"), buys());
        assertFalse(paid("c2.p2"));
        // The lock on the home screen stays visible.
        assertEquals(View.VISIBLE, lock.getVisibility());
    }

    /** The shop shows the store's three prices and the collection's saving; the bundle card is pt-only. */
    @Test
    public void shopShowsPricesAndCollectionDiscount() {
        ShopActivity shop = shop();
        assertTrue(text(shop, R.id.sh_single_button).contains("0.99"));
        assertTrue(text(shop, R.id.sh_collection_button).contains("1.99"));
        assertTrue(text(shop, R.id.sh_collectionall_button).contains("2.99"));
        // Three clips at 0.99 cost 2.97, against 1.99 for the collection, about 33 percent less;
        // 33 is the number the collection_desc string must be formatted with.
        assertEquals(shop.getString(R.string.collection_desc, 33), text(shop, R.id.sh_collection_discount));
        assertEquals(View.GONE, shop.findViewById(R.id.sh_all_collections_container).getVisibility());
    }

    /** Each buy button asks the store for its own product; unpaid answers leave everything locked. */
    @Test
    public void shopCancelledPurchasesKeepProductsLocked() {
        ShopActivity shop = shop();
        // Clicks the single, collection and all buttons in that order, and each logs its own
        // product id and price.
        for (int id : new int[]{R.id.sh_single_button, R.id.sh_collection_button, R.id.sh_collectionall_button})
            shop.findViewById(id).performClick();
        assertEquals(Arrays.asList("buy " + P + "c1.p2 (990000 USD): 1", "buy " + P + "collection1 (1990000 USD): 1",
                "buy " + P + "all (2990000 USD): 1"), buys());
        // After the cancelled buys, every product's purchased flag must equal its free flag: free
        // products count as owned and no others do.
        for (ZUProduct product : ZUProductManager.getInstance().getProducts())
            assertEquals(product.getProductID(), product.isFree(), product.isPurchased());
    }

    /** Restore applies a recorded collection purchase to exactly its products and their thumbnails. */
    @Test
    public void shopRestoreUnlocksRecordedCollection() {
        // Tapping the first collection's image comes before the lookup, and the c1.p3 lock must
        // then be found and visible.
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.collections_row)).getChildAt(0).findViewById(R.id.collection_image).performClick();
        View lock = lock(main, "c1.p3");
        assertEquals(View.VISIBLE, lock.getVisibility());
        // Recording collection1 makes getPurchases list it, so restore treats it as paid.
        InAppBillingService.recordPurchase(P + "collection1");
        shop().findViewById(R.id.sh_restore_button).performClick();
        assertTrue(paid("c1.p2") && paid("c1.p3") && paid("c1.p4"));
        assertFalse(paid("c2.p2") || paid("c2.p3") || paid("c2.p4"));
        // The home screen's lock view hides without the main activity being rebuilt.
        assertEquals(View.INVISIBLE, lock.getVisibility());
    }

    /** The shop fragment shows the promo's price and each collection's clips and price, hiding owned ones. */
    @Test
    public void shopFragmentShowsPricesAndHidesOwnedCollection() {
        // Collection 1 is owned before the fragment opens, so its line is expected to be hidden.
        InAppBillingService.recordPurchase(P + "collection1");
        shop().findViewById(R.id.sh_restore_button).performClick();
        MainActivity main = start(MainActivity.class, null);
        // The fragment is opened for c2.p2 under the tag promo, with the product id passed in its
        // arguments.
        ShopFragment2 fragment = new ShopFragment2();
        Bundle args = new Bundle();
        args.putString(MainActivity.EXTRA_PRODUCT, P + "c2.p2");
        fragment.setArguments(args);
        main.openFragment(fragment, "promo", true);
        // Runs the fragment transaction and any posted price work before its views are read.
        ShadowLooper.idleMainLooper();
        assertTrue(text(main, R.id.btnBuyAll).contains("2.99"));
        // The description is expected to name 3 clips and the English language name.
        assertEquals(main.getString(R.string.sh2_desc, 3, main.getString(R.string.en)), text(main, R.id.txtDesc2));
        assertTrue(text(main, R.id.btnBuy2).contains("1.99"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lineColl2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lineColl1).getVisibility());
    }
}
