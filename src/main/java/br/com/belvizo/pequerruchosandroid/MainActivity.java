/*
 * Builds the home screen: a row of collection buttons for the current language, a horizontally
 * scrolled set of product views for the chosen collection, and, for Portuguese only, a feed entry
 * whose items are fetched remotely and laid out in the same containers. chosenCollection is the
 * shared state here: loadCollectionButtons, setCollectionButtonSelected and loadCollection read it
 * as a 1-based position, while the FEED_COLLECTION marker makes the last two return early. A
 * language box slides open and closed through animateBox, and picking a language resets
 * chosenCollection before the buttons and products are rebuilt. A cross-app button launches a
 * companion app when its package is installed, or else shows a fragment in the frag_crossapp
 * container, which gets a tinted background on tablets that isFragmentOn tracks.
 */
package br.com.belvizo.pequerruchosandroid;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.balboa.support.ui.ZUProductView;
import br.com.belvizo.pequerruchosandroid.UI.CollectionButton;
import br.com.belvizo.pequerruchosandroid.fragments.CrossAppFragment;
import br.com.belvizo.pequerruchosandroid.model.FeedItem;
import br.com.belvizo.pequerruchosandroid.model.FeedManager;
import br.com.belvizo.pequerruchosandroid.model.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MainActivity extends ZUMainActivity {
    /**
     * True while the language box is slid up; animateBox flips it, and onBackPressed checks it so
     * back closes the box instead of leaving the screen.
     */
    private boolean isOpen = false;
    private View btnEn;
    private View btnEs;
    private View btnPt;
    private View bg;
    private View btnCrossApp;
    /**
     * Set by the package lookup in setupInterface and refreshed in onResume, so installing or
     * removing the companion app while this screen is paused changes what onClickCrossApp does.
     */
    private boolean hasCrossApp;


    /**
     * 1-based position of the shown collection in the current language's collection list, or
     * FEED_COLLECTION while the feed is shown; 0 means not yet chosen, and setupInterface replaces
     * 0 with the last collection.
     */
    private int chosenCollection;
    /**
     * Marker for the feed; it must differ from every collection order, since loadCollection and
     * setCollectionButtonSelected return early when chosenCollection equals it.
     */
    private int FEED_COLLECTION = 99;
    private LinearLayout collectionsRow;

    /**
     * Only ever set to true on tablets; it marks that frag_crossapp has its tinted background, so
     * back press and closeFragments know to clear it.
     */
    public boolean isFragmentOn;
    public View fragCrossApp;

    /**
     * Static so PromoActivity can set it in its onCreate without a reference to this activity.
     */
    public static boolean isComingBackFromShopActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        enableImmersiveMode(getWindow().getDecorView());





        // Must run before the feed request, because the feed callback calls onClickFeed, which
        // uses collectionsRow assigned in setupInterface.
        setupInterface();


        // The feed is requested only for Portuguese; onSuccess checks the language again because
        // the user can switch language while the request is still running.
        if (ZUConfigManager.getInstance().getCurrentLanguage().equals("pt")) {
            // Shows the loading indicator; onSuccess hides it through feedEndedLoading and onError
            // hides it directly.
            feedStartedLoading();
            FeedManager.getInstance(this).getItems("https://feed.example/api/items/?app__api_key=YOUR_API_KEY&format=json", new FeedManager.FeedManagerStatusListener() {
                @Override
                public void onSuccess() {
                    feedEndedLoading();
                    if (ZUConfigManager.getInstance().getCurrentLanguage().equals("pt")) {
                        // Setting the marker before onClickFeed keeps later loadCollection calls
                        // from overwriting the feed until a collection button or a language change
                        // sets a real position again.
                        chosenCollection = FEED_COLLECTION;
                        setFeedVisibility(View.VISIBLE);
                        // Null is passed because onClickFeed never reads its view argument.
                        onClickFeed(null);
                    }
                }

                @Override
                public void onError() {
                    // On error the feed button is hidden, and the collection already loaded by
                    // setupInterface stays on screen.
                    setFeedVisibility(View.GONE);
                    hideLoading();
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        enableImmersiveMode(getWindow().getDecorView());

        btnCrossApp = findViewById(R.id.hm_btn_crosApp);

        try {

            // getPackageInfo throws NameNotFoundException when the package is not installed, so
            // the catch branch is the "not installed" case and picks the other button image.
            getPackageManager().getPackageInfo("br.com.belvizo.ospequerruchosalmanaque", 0);

            btnCrossApp.setBackgroundResource(R.drawable.hm_btn_crossapp_videos_normal);
            hasCrossApp = true;
        } catch (PackageManager.NameNotFoundException e) {
            btnCrossApp.setBackgroundResource(R.drawable.hm_btn_crossapp_conheca_normal);
            hasCrossApp = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open language box, then clears a tablet cross-app tint and lets
        // super pop the fragment, and only otherwise does the default back action.
        if (isOpen)
            animateBox();
        else if (isFragmentOn) {
            fragCrossApp.setBackgroundColor(Color.TRANSPARENT);
            isFragmentOn = false;
            super.onBackPressed();

        } else
            super.onBackPressed();
    }

    private void setupInterface() {


        String currentLanguage = ZUConfigManager.getInstance().getCurrentLanguage();

        if (!currentLanguage.equals("pt")) {
            setFeedVisibility(View.GONE);
        }

        // On first setup the last collection of the current language is preselected; with 4
        // collections chosenCollection becomes 4.
        if (chosenCollection == 0)
            chosenCollection = ZUProductManager.getInstance().collectionsWithLanguage(ZUConfigManager.getInstance().getCurrentLanguage()).size();

        // Must be assigned before loadCollectionButtons, which clears and refills this row.
        collectionsRow = ZUFinder.findViewById(this, R.id.collections_row);

        Typeface bauhaus = Typeface.createFromAsset(getAssets(), "bauhaus.ttf");

        ((TextView) ZUFinder.findViewById(this, R.id.hm_pl_txt)).setTypeface(bauhaus);
        ((TextView) ZUFinder.findViewById(this, R.id.hm_op_txt)).setTypeface(bauhaus);
        ((TextView) ZUFinder.findViewById(this, R.id.hm_more_apps_txt)).setTypeface(bauhaus);


        // Buttons are built before loadCollection so the selected button and the collection
        // thumbnail match the products that are then listed.
        loadCollectionButtons();
        loadCollection();


        btnCrossApp = findViewById(R.id.hm_btn_crosApp);


        try {
            getPackageManager().getPackageInfo("br.com.belvizo.ospequerruchosalmanaque", 0);

            btnCrossApp.setBackgroundResource(R.drawable.hm_btn_crossapp_videos_normal);
            hasCrossApp = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            btnCrossApp.setBackgroundResource(R.drawable.hm_btn_crossapp_conheca_normal);
            hasCrossApp = false;
        }

        // Only en and es set the language buttons here; for any other language, pt included, they
        // are left untouched. The hidden button is always the current language, leaving the other
        // two as choices.
        if (currentLanguage.equals("en")) {
            btnPt = findViewById(R.id.hm_bt_1);
            btnPt.setVisibility(View.VISIBLE);
            btnEs = findViewById(R.id.hm_bt_2);
            btnEs.setVisibility(View.VISIBLE);
            btnEn = findViewById(R.id.hm_bt_3);
            btnEn.setVisibility(View.GONE);
            ((TextView) ZUFinder.findViewById(this, R.id.hm_bt_selected)).setText(getResources().getIdentifier("en", "string", getPackageName()));
        } else if (currentLanguage.equals("es")) {
            btnPt = findViewById(R.id.hm_bt_1);
            btnPt.setVisibility(View.VISIBLE);
            btnEs = findViewById(R.id.hm_bt_2);
            btnEs.setVisibility(View.GONE);
            btnEn = findViewById(R.id.hm_bt_3);
            btnEn.setVisibility(View.VISIBLE);
            ((TextView) ZUFinder.findViewById(this, R.id.hm_bt_selected)).setText(getResources().getIdentifier("es", "string", getPackageName()));
        }


        // Container that openFragment and onClickCrossApp tint on tablets and that onBackPressed
        // and closeFragments reset to transparent.
        fragCrossApp = findViewById(R.id.frag_crossapp);
    }


    private void loadCollectionButtons() {
        String currentLanguage = ZUConfigManager.getInstance().getCurrentLanguage();

        // Cleared first so repeated calls after a language change do not append a second set of
        // buttons.
        collectionsRow.removeAllViews();
        ArrayList<ZUCollection> collections = ZUProductManager.getInstance().collectionsWithLanguage(currentLanguage);

        for (int i = 0; i < collections.size(); i++) {
            ZUCollection zuCollection = collections.get(i);
            // Buttons are added in list order, so child index i is the collection at position i +
            // 1, which setCollectionButtonSelected and onClickCollection rely on.
            CollectionButton collectionButton = new CollectionButton(this, zuCollection);
            collectionsRow.addView(collectionButton);
        }

        // The thumbnail name is built from language and position: language "es" with
        // chosenCollection 2 gives hm_logo_es_collection2; getIdentifier returns 0 if no such
        // drawable exists.
        int identifier = getResources().getIdentifier("hm_logo_" + currentLanguage + "_collection" + chosenCollection, "drawable", getPackageName());
        ImageView imageView = ZUFinder.findViewById(this, R.id.hm_collection_thumb);

        imageView.setImageResource(identifier);

        setCollectionButtonSelected();
    }

    /**
     * Selects the button at index chosenCollection - 1; the feed has no button in collectionsRow,
     * so the marker returns early.
     */
    private void setCollectionButtonSelected() {
        if (chosenCollection == FEED_COLLECTION)
            return;

        // chosenCollection must be between 1 and the number of buttons, or getChildAt returns
        // null.
        ImageButton button = ZUFinder.findViewById(collectionsRow.getChildAt(chosenCollection - 1), R.id.collection_image);
        button.setSelected(true);
    }

    @Override
    public void loadCollection() {

        // While the feed is shown the containers hold feed items, so this leaves them untouched.
        if (chosenCollection == FEED_COLLECTION)
            return;

        ArrayList<ZUCollection> collections = ZUProductManager.getInstance().collectionsWithLanguage(ZUConfigManager.getInstance().getCurrentLanguage());


        // Position chosenCollection maps to list index chosenCollection - 1, so it must be between
        // 1 and the list size.
        List<ZUProduct> products = ZUProductManager.getInstance().productsWithCollection(collections.get(chosenCollection - 1));

        LinearLayout videosContainer = ZUFinder.findViewById(this, R.id.hm_videos_container);
        videosContainer.removeAllViews();

        // The second and third containers may be absent from a layout; the null checks below
        // choose a one-, two- or three-row arrangement.
        LinearLayout videosContainer2 = ZUFinder.findViewById(this, R.id.hm_videos_container2);
        LinearLayout videosContainer3 = ZUFinder.findViewById(this, R.id.hm_videos_container3);

        // With 10 products, half is 5 and a third (productsDiv3) is 3.
        int halfProducts = products.size() / 2;

        int productsDiv3 = products.size() / 3;

        if (videosContainer2 != null)
            videosContainer2.removeAllViews();

        if (videosContainer3 != null)
            videosContainer3.removeAllViews();

        final HorizontalScrollView scrollView = ZUFinder.findViewById(this, R.id.hm_horizontal_scroll);
        // Scrolls back to the start so the new list is shown from its first item.
        scrollView.fullScroll(View.FOCUS_LEFT);

        for (ZUProduct product : products) {


            // Each product view gets its own listener, forwarding shop taps to openShop and video
            // taps to openVideo.
            ZUProductView productView = new ProductView(this, product);
            productView.onProductClickListener = new ZUProductView.OnProductClickListener() {
                @Override
                public void openShopWithProduct(ZUProduct product) {
                    openShop(product);
                }

                @Override
                public void openVideoWithProduct(ZUProduct product) {
                    openVideo(product);
                }
            };


            // With one container every product goes into it; with two, products split by their
            // order around halfProducts; with three, by thirds.
            if (videosContainer2 == null)
                videosContainer.addView(productView);
            else if (videosContainer3 == null) {

                // English uses <= and other languages use <: with half 5, an English product of
                // order 5 lands in the first row, any other language's in the second.
                if (product.getCollection().getLanguage().equals("en")) {
                    if (product.getOrder() <= halfProducts)
                        videosContainer.addView(productView);
                    else
                        videosContainer2.addView(productView);
                } else {
                    if (product.getOrder() < halfProducts)
                        videosContainer.addView(productView);
                    else
                        videosContainer2.addView(productView);
                }

            } else if (product.getOrder() <= productsDiv3)
                videosContainer.addView(productView);
            else if (product.getOrder() <= productsDiv3 * 2 + 1)
                videosContainer2.addView(productView);
            else
                videosContainer3.addView(productView);


        }

    }

    @Override
    protected void openShop(ZUProduct product) {
        // Every shop tap opens PromoActivity, whichever product was tapped.
        Intent intent = new Intent(this, PromoActivity.class);
        startActivity(intent);
    }

    @Override
    protected void openFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // On tablets the container is tinted and isFragmentOn set, so back press or closeFragments
        // later clear the tint.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            isFragmentOn = true;
            fragCrossApp.setBackgroundColor(getResources().getColor(R.color.cr_alpha_bg));
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (addToBackStack)
            ft.addToBackStack(tag);

        // The "promo" fragment appears without animation but slides down on exit and on back-stack
        // pop; any other fragment slides up on entry and down on exit.
        if (tag.equals("promo"))
            ft.setCustomAnimations(0, R.anim.anim_down, 0, R.anim.anim_down);
        else
            ft.setCustomAnimations(R.anim.anim_up, R.anim.anim_down, R.anim.anim_up, R.anim.anim_down);

        ft.replace(R.id.frag_crossapp, fragment);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, at the risk that the change is lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void closeFragments() {
        // Clears the tint only when it was set, which happens only on tablets.
        if (getResources().getBoolean(R.bool.is_tablet) && isFragmentOn) {
            fragCrossApp.setBackgroundColor(Color.TRANSPARENT);
            isFragmentOn = false;
        }
        super.closeFragments();
    }

    @Override
    public void onClickCollection(View collectionButton) {
        String currentLanguage = ZUConfigManager.getInstance().getCurrentLanguage();

        // The feed button is deselected because a collection now replaces the feed.
        findViewById(R.id.feedButton).setSelected(false);

        for (int i = 0; i < collectionsRow.getChildCount(); i++) {
            ImageButton currentButton = ZUFinder.findViewById(collectionsRow.getChildAt(i), R.id.collection_image);
            currentButton.setSelected(false);
        }

        collectionButton.setSelected(true);

        // The collection's order becomes chosenCollection, so orders must equal 1-based positions
        // in the language's list for loadCollection to index the right one.
        chosenCollection = ((CollectionButton) collectionButton.getParent()).getZuCollection().getOrder();


        int identifier = getResources().getIdentifier("hm_logo_" + currentLanguage + "_collection" + chosenCollection, "drawable", getPackageName());
        ImageView imageView = ZUFinder.findViewById(this, R.id.hm_collection_thumb);

        imageView.setImageResource(identifier);

        loadCollection();

    }

    public void onClickCrossApp(View view) {
        // When the companion app is installed its main activity is started directly; otherwise a
        // CrossAppFragment goes into the same container and back stack scheme as openFragment
        // uses.
        if (hasCrossApp) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setClassName("br.com.belvizo.ospequerruchosalmanaque", "br.com.belvizo.ospequerruchosalmanaque.MainActivity");
            startActivity(intent);
        } else {
            if (getResources().getBoolean(R.bool.is_tablet)) {
                isFragmentOn = true;
                fragCrossApp.setBackgroundColor(getResources().getColor(R.color.cr_alpha_bg));
            }
            CrossAppFragment fragment = new CrossAppFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Added to the back stack so a back press removes the fragment again.
            ft.addToBackStack("to");
            ft.setCustomAnimations(R.anim.anim_up, R.anim.anim_down, R.anim.anim_up, R.anim.anim_down);
            ft.replace(R.id.frag_crossapp, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClickLanguage(View view) {

        // animateBox toggles, so the same call opens or closes the box.
        animateBox();

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }


    public void onClickCloseLanguage(View view) {

        animateBox();

    }

    public void onClickEN(View view) {

        // The language is switched first so that loadCollectionButtons and loadCollection below
        // fetch the English collections.
        Language.getInstance().changeLanguage("en");

        Application.mLanguage = "en";
        // Each language resets to its own starting position: 1 for en and es, 4 for pt; that
        // position must exist in the language's list.
        chosenCollection = 1;

        bg = findViewById(R.id.black_view);
        bg.setVisibility(View.GONE);
        // Since the box was open when a language was picked from it, this toggle closes it;
        // black_view is hidden beforehand as well.
        animateBox();

        loadCollectionButtons();
        loadCollection();

        btnPt = findViewById(R.id.hm_bt_1);
        btnPt.setVisibility(View.VISIBLE);
        btnEs = findViewById(R.id.hm_bt_2);
        btnEs.setVisibility(View.VISIBLE);
        btnEn = findViewById(R.id.hm_bt_3);
        btnEn.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.hm_bt_selected)).setText(getResources().getIdentifier("en", "string", getPackageName()));
    }

    public void onClickPT(View view) {

        Language.getInstance().changeLanguage("pt");

        Application.mLanguage = "pt";
        // Picking Portuguese shows collection 4 rather than the feed; the feed only opens through
        // its button or the start-up request.
        chosenCollection = 4;

        bg = findViewById(R.id.black_view);
        bg.setVisibility(View.GONE);
        animateBox();

        loadCollectionButtons();
        loadCollection();

        btnPt = findViewById(R.id.hm_bt_1);
        btnPt.setVisibility(View.GONE);
        btnEs = findViewById(R.id.hm_bt_2);
        btnEs.setVisibility(View.VISIBLE);
        btnEn = findViewById(R.id.hm_bt_3);
        btnEn.setVisibility(View.VISIBLE);


        ((TextView) ZUFinder.findViewById(this, R.id.hm_bt_selected)).setText(getResources().getIdentifier("pt", "string", getPackageName()));

    }

    public void onClickES(View view) {

        Language.getInstance().changeLanguage("es");

        Application.mLanguage = "es";
        chosenCollection = 1;

        // Same steps as onClickEN and onClickPT, hiding black_view through a direct lookup.
        findViewById(R.id.black_view).setVisibility(View.GONE);
        animateBox();

        loadCollectionButtons();
        loadCollection();

        btnPt = findViewById(R.id.hm_bt_1);
        btnPt.setVisibility(View.VISIBLE);
        btnEs = findViewById(R.id.hm_bt_2);
        btnEs.setVisibility(View.GONE);
        btnEn = findViewById(R.id.hm_bt_3);
        btnEn.setVisibility(View.VISIBLE);
        ((TextView) ZUFinder.findViewById(this, R.id.hm_bt_selected)).setText(getResources().getIdentifier("es", "string", getPackageName()));


    }

    /**
     * Toggles the language box. Opening slides it up by its height minus the selected-language
     * label's height, so a 300 px box with a 60 px label moves to translationY -240; closing
     * returns it to 0.
     */
    public void animateBox() {

        View view = findViewById(R.id.hm_box);
        View background = findViewById(R.id.black_view);
        View text = findViewById(R.id.hm_bt_selected);

        if (isOpen) {
            view.animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator());
            isOpen = false;
            // black_view is clickable and visible only while the box is open.
            background.setClickable(false);
            background.setVisibility(View.GONE);
        } else {

            view.animate().translationY(-(view.getHeight() - text.getHeight())).setInterpolator(new AccelerateDecelerateInterpolator());

            isOpen = true;
            background.setClickable(true);
            background.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Fills the product containers with feed items that FeedManager returns for the same URL
     * onCreate requested, splitting them into two rows when a second container exists.
     */
    public void loadFeed() {
        LinearLayout videosContainer = findViewById(R.id.hm_videos_container);
        videosContainer.removeAllViews();

        LinearLayout videosContainer2 = findViewById(R.id.hm_videos_container2);
        LinearLayout videosContainer3 = findViewById(R.id.hm_videos_container3);

        List<FeedItem> items = FeedManager.getInstance(this).getObjects("https://feed.example/api/items/?app__api_key=YOUR_API_KEY&format=json");

        // With 7 items half is 3, so indices 0 to 2 go to the first row and 3 to 6 to the second;
        // the third container is cleared but not filled.
        int halfFeedItems = items.size() / 2;

        if (videosContainer2 != null)
            videosContainer2.removeAllViews();

        if (videosContainer3 != null)
            videosContainer3.removeAllViews();

        ((HorizontalScrollView) ZUFinder.findViewById(this, R.id.hm_horizontal_scroll)).fullScroll(View.FOCUS_LEFT);

        ListIterator<FeedItem> itemsIterator = items.listIterator();
        while (itemsIterator.hasNext()) {
            // The index is read before next() and captured per item, so each tap opens
            // FeedVideoActivity at that item's position in the list.
            int index = itemsIterator.nextIndex();
            FeedItem item = itemsIterator.next();
            FeedItemView feedItemView = new FeedItemView(this, item);
            feedItemView.onFeedItemClickListener = () -> {
                Intent intent = new Intent(this, FeedVideoActivity.class);
                intent.putExtra("list", "https://feed.example/api/items/?app__api_key=YOUR_API_KEY&format=json");
                intent.putExtra("index", index);
                startActivity(intent);
            };

            if (videosContainer2 == null) {
                videosContainer.addView(feedItemView);
            } else {
                // After next(), previousIndex equals the index of the item just read.
                if (itemsIterator.previousIndex() < halfFeedItems) {
                    videosContainer.addView(feedItemView);

                } else {
                    videosContainer2.addView(feedItemView);
                }
            }
        }
    }

    public void onClickFeed(View view) {
        // Deselects the collection buttons before loading the feed, then marks the feed button as
        // the active choice.
        deselectAllCollectionButttons();
        loadFeed();
        findViewById(R.id.feedButton).setSelected(true);

        // The feed thumbnail is only set for Portuguese, the only language that requests the feed.
        if (ZUConfigManager.getInstance().getCurrentLanguage().equals("pt")) {
            int identifier = getResources().getIdentifier("hm_logo_pt_feed", "drawable", getPackageName());
            ImageView imageView = ZUFinder.findViewById(this, R.id.hm_collection_thumb);
            imageView.setImageResource(identifier);
        }
    }

    public void deselectAllCollectionButttons() {
        for (int i = 0; i < collectionsRow.getChildCount(); i++) {
            ImageButton currentButton = ZUFinder.findViewById(collectionsRow.getChildAt(i), R.id.collection_image);
            currentButton.setSelected(false);
        }
    }

    /**
     * Wraps showLoading so the feed start and end pair up in one place.
     */
    private void feedStartedLoading() {
        showLoading();
    }

    private void feedEndedLoading() {
        hideLoading();
    }

    private void setFeedVisibility(int visibility) {
        findViewById(R.id.feedButton).setVisibility(visibility);
    }

}
