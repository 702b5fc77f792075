/*
 * Opens the app's shop and player screens by class name in its own package and turns a fragment
 * name into an instance that the subclass's openFragment shows. The product reaches the shop as an
 * ID in the Intent and reaches the player through the shared ZUPlaylistManager.
 */
package br.com.belvizo.balboa.activities;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;

/**
 * Base of the home screen. The app's own screens are found by name in its package:
 * ".ShopActivity", ".VideoActivity" and ".fragments.&lt;Name&gt;".
 */
public abstract class ZUMainActivity extends ZUActivity {

    public static final String EXTRA_PRODUCT = "product";

    public abstract void loadCollection();

    public abstract void onClickCollection(View collectionButton);

    public abstract void onClickLanguage(View view);

    protected void openShop(ZUProduct product) {
        Intent intent = new Intent().setClassName(this, getPackageName() + ".ShopActivity");
        // Only the ID travels; the shop looks the product up again in ZUProductManager.
        intent.putExtra(EXTRA_PRODUCT, product.getProductID());
        startActivity(intent);
    }

    protected void openVideo(ZUProduct product) {
        // The player reads its list from this shared singleton, so the list must be set before
        // VideoActivity starts; here it holds just this product, at index 0.
        ZUPlaylistManager.getInstance().setItems(product);
        startActivity(new Intent().setClassName(this, getPackageName() + ".VideoActivity"));
    }

    protected abstract void openFragment(Fragment fragment, String tag, boolean addToBackStack);

    /**
     * Opens the app's fragment of that name (in its "fragments" package) over the screen.
     */
    public void openFragment(String name) {
        // The name must match a Fragment class in the app's fragments package, so
        // "PlaylistFragment" becomes <package>.fragments.PlaylistFragment; the same name is passed
        // on as the tag.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), getPackageName() + ".fragments." + name);
        openFragment(fragment, name, true);
    }

    public void closeFragments() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void onClickPlaylist(View view) {
        openFragment("PlaylistFragment");
    }

    public void onClickOptions(View view) {
        openFragment("OptionsFragment");
    }
}
