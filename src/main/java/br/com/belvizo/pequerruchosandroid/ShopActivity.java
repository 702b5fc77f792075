/*
 * Shop screen for one product: it offers the product alone, its collection, and a bundle of every
 * collection in the current language, plus a restore-purchases button. onCreate runs the inherited
 * setup, sets a static flag on MainActivity, then setupInterface binds views, fonts, the inherited
 * click listeners and clip counts from ZUProductManager. productsID supplies the three IDs to
 * price. The inherited hook didFinishLoadingProducts writes the inherited price strings and
 * discount texts and fades the buttons in. The language bundle card's container is shown only when
 * the current language is "pt".
 */
package br.com.belvizo.pequerruchosandroid;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.belvizo.balboa.activities.ZUShopActivity;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ZUFinder;

import java.util.ArrayList;

public class ShopActivity extends ZUShopActivity {


    /**
     * Kept as fields because didFinishLoadingProducts updates them later; they stay null until
     * setupInterface assigns them.
     */
    private Button singleButton;
    private Button collectionButton;
    private Button collectionAllButton;
    private TextView collectionDiscount;
    private TextView collectionAllDiscount;


    @Override
    protected ArrayList<String> productsID() {
        // Order is product, then its collection, then its promo.
        ArrayList<String> IDs = new ArrayList<>();
        IDs.add(mProduct.getProductID());
        IDs.add(mProduct.collection.getCollectionID());
        IDs.add(mProduct.getPromo().getPromoID());
        return IDs;
    }

    @Override
    protected void didFinishLoadingProducts() {
        // Needs setupInterface to have run first, or these fields are still null; the price
        // strings are inherited fields filled outside this class.
        singleButton.setText(priceSingle);
        collectionButton.setText(priceBundle);
        collectionAllButton.setText(priceLanguageBundle);

        // The value from discountForCollection() is formatted into the collection_desc string
        // resource.
        String discountText = getResources().getString(R.string.collection_desc, discountForCollection());
        collectionDiscount.setText(discountText);

        LinearLayout layout = ZUFinder.findViewById(this, R.id.sh_all_collections_container);

        // setupInterface set this visibility from the current language, so the language bundle
        // discount is filled and faded in only for "pt".
        if (layout.getVisibility() == View.VISIBLE) {
            String discountTextAll = getResources().getString(R.string.collection_desc, discountForLanguageBundle());
            collectionAllDiscount.setText(discountTextAll);
            collectionAllDiscount.animate().alpha(1).start();
        }

        // Each view animates to full opacity; collectionAllButton is animated even when its
        // container is GONE, where nothing shows.
        singleButton.animate().alpha(1).start();
        collectionButton.animate().alpha(1).start();
        collectionAllButton.animate().alpha(1).start();
        collectionDiscount.animate().alpha(1).start();

    }



    // region Init Methods


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_shop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Static flag on MainActivity, set on every creation of this screen before the interface
        // is built.
        MainActivity.isComingBackFromShopActivity = true;

        setupInterface();
    }

    private void setupInterface() {
        // Read once here and used both to pick the language bundle's collections and to decide the
        // container's visibility at the end.
        String currentLanguage = ZUConfigManager.getInstance().getCurrentLanguage();
        // The headline font goes on buttons, clip counts and discounts; the rounded font goes on
        // titles and most description lines.
        Typeface ttf = Typeface.createFromAsset(getResources().getAssets(), "coheadlinemar.ttf");
        Typeface helvetica = Typeface.createFromAsset(getResources().getAssets(), "helvetica_rounded.ttf");


        //region Single Clip Card
        TextView singleTitle = ZUFinder.findViewById(this, R.id.sh_single_title);
        singleTitle.setTypeface(helvetica);
        singleTitle.setText(mProduct.getName());

        ImageView thumb = ZUFinder.findViewById(this, R.id.sh_thumb);
        String imagePrefix = "hm_th_";
        // A product whose assets value is "abc" looks up drawable "hm_th_abc"; if none exists
        // getIdentifier returns 0.
        int thumbID = this.getResources().getIdentifier(imagePrefix + mProduct.getAssets(), "drawable", this.getPackageName());
        thumb.setImageResource(thumbID);

        TextView singleDesc1 = ZUFinder.findViewById(this, R.id.sh_single_desc1);
        singleDesc1.setTypeface(helvetica);

        TextView singleDesc2 = ZUFinder.findViewById(this, R.id.sh_single_desc2);
        singleDesc2.setTypeface(helvetica);

        TextView singleDesc3 = ZUFinder.findViewById(this, R.id.sh_single_desc3);
        singleDesc3.setTypeface(helvetica);

        TextView singleDesc4 = ZUFinder.findViewById(this, R.id.sh_single_desc4);
        singleDesc4.setTypeface(ttf);

        singleButton = ZUFinder.findViewById(this, R.id.sh_single_button);
        singleButton.setOnClickListener(singleClickListener);
        singleButton.setTypeface(ttf);
        //endregion

        //region Collection Clip Card
        TextView collectionTitle = ZUFinder.findViewById(this, R.id.sh_collection_title);
        collectionTitle.setText(getResources().getString(R.string.collection_title, mProduct.getCollection().getName()));
        collectionTitle.setTypeface(helvetica);

        TextView collectionClips = ZUFinder.findViewById(this, R.id.sh_collection_clips);
		// Counts the clips in the product's own collection; the false flag is passed through
		// unchanged.
		int amount = ZUProductManager.getInstance().totalProductsWithFreeProducts(mProduct.getCollection().getCollectionID(), false);
        collectionClips.setText(getResources().getString(R.string.collection_clips, amount) + " ");
        collectionClips.setTypeface(ttf);

        collectionDiscount = ZUFinder.findViewById(this, R.id.sh_collection_discount);
        collectionDiscount.setTypeface(ttf);

        collectionButton = ZUFinder.findViewById(this, R.id.sh_collection_button);
        collectionButton.setOnClickListener(collectionClickListener);
        collectionButton.setTypeface(ttf);
        //endregion

        //region Language Bundle Card
        TextView collectionAllTitle = ZUFinder.findViewById(this, R.id.sh_collectionall_title);
        collectionAllTitle.setTypeface(helvetica);

        TextView collectionAllClips = ZUFinder.findViewById(this, R.id.sh_all_clips);
        ArrayList<String> collectionIDs = new ArrayList<>();

        // Gathers the ID of every collection in the current language; with none, an empty ID list
        // is counted.
        ArrayList<ZUCollection> collections = ZUProductManager.getInstance().collectionsWithLanguage(currentLanguage);
        for (ZUCollection collection: collections) {
            collectionIDs.add(collection.getCollectionID());
        }

        int amount2 = ZUProductManager.getInstance().totalProductsWithFreeProducts(collectionIDs,false);
        collectionAllClips.setText(getResources().getString(R.string.collection_clips, amount2) + " ");
        collectionAllClips.setTypeface(ttf);

        collectionAllDiscount = ZUFinder.findViewById(this, R.id.sh_collectionall_discount);
        collectionAllDiscount.setTypeface(ttf);

        collectionAllButton = ZUFinder.findViewById(this, R.id.sh_collectionall_button);
        collectionAllButton.setOnClickListener(languageBundleClickListener);
        collectionAllButton.setTypeface(ttf);
        //endregion

        //region Restore Button
        Button restore = ZUFinder.findViewById(this, R.id.sh_restore_button);
        restore.setOnClickListener(restorePurchasesClickListener);
        //endregion

        LinearLayout layout = ZUFinder.findViewById(this, R.id.sh_all_collections_container);
        // Only the exact code "pt" shows the language bundle card; any other language hides it
        // with GONE, taking no space.
        if (currentLanguage.equals("pt")){
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }



    // endregion


}
