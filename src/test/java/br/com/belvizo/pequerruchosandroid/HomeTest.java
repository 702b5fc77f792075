/*
 * Robolectric tests of MainActivity's home screen on the default English landscape device. They
 * cover the collections row and its selection, the chosen collection's logo and product rows with
 * locks, the cross-app button, the language box and the loading overlay. A fresh MainActivity is
 * built before each test. Images are compared by the resource ID Robolectric records for each
 * drawable, and product rows through products() and rows().
 */
package br.com.belvizo.pequerruchosandroid;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.models.managers.ZUConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;

    @Before
    public void home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Robolectric's shadow keeps the resource ID a drawable was loaded from, so images can be
     * compared as IDs.
     */
    private int resource(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Takes the collection's index in the row and returns the image inside it, which the tests
     * click and check.
     */
    private View collectionButton(int index) {
        return ((ViewGroup) main.findViewById(R.id.collections_row)).getChildAt(index).findViewById(R.id.collection_image);
    }

    /** Titles of the product views, row by row, with a '*' for a shown lock. */
    private List<String> products() {
        List<String> titles = new ArrayList<>();
        for (int row : new int[]{R.id.hm_videos_container, R.id.hm_videos_container2}) {
            ViewGroup container = main.findViewById(row);
            for (int i = 0; i < container.getChildCount(); i++) {
                View product = container.getChildAt(i);
                boolean locked = product.findViewById(R.id.hm_lock).getVisibility() == View.VISIBLE;
                // The container ID prefixes each title, so the same title in the other row does
                // not match. For example, a locked Blue in the first row becomes that ID followed
                // by Blue*.
                titles.add(row + ((TextView) product.findViewById(R.id.hm_title)).getText().toString() + (locked ? "*" : ""));
            }
        }
        return titles;
    }

    /**
     * Builds the expected list for products(): the first firstRow titles go to the first container
     * and the rest to the second. For example, rows(2, Red, Blue*, Yellow*, Green*) puts Red and
     * Blue* in the first row and Yellow* and Green* in the second.
     */
    private List<String> rows(int firstRow, String... titles) {
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < titles.length; i++)
            expected.add((i < firstRow ? R.id.hm_videos_container : R.id.hm_videos_container2) + titles[i]);
        return expected;
    }

    /** The last collection is chosen: its button selected, its logo and products in two rows, locks on paid ones. */
    @Test
    public void homeShowsTheLastCollection() {
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.collections_row)).getChildCount());
        assertFalse(collectionButton(0).isSelected());
        // English has two collections, and the last one, at index 1, starts selected.
        assertTrue(collectionButton(1).isSelected());
        assertEquals(R.drawable.bt_col2, resource(((ImageView) collectionButton(1)).getDrawable()));
        assertEquals(R.drawable.hm_logo_en_collection2, resource(((ImageView) main.findViewById(R.id.hm_collection_thumb)).getDrawable()));
        // Only Red, the first product, shows no lock.
        assertEquals(rows(2, "Red", "Blue*", "Yellow*", "Green*"), products());
        // The feed button stays hidden in English.
        assertEquals(View.GONE, main.findViewById(R.id.feedButton).getVisibility());
        assertEquals(" Playlist ", ((TextView) main.findViewById(R.id.hm_pl_txt)).getText().toString());
        assertEquals(R.drawable.hm_btn_crossapp_conheca_normal, resource(main.findViewById(R.id.hm_btn_crosApp).getBackground()));
    }

    /** With the other app installed, the more-apps button shows its videos image. */
    @Test
    public void crossAppButtonFollowsTheOtherApp() {
        PackageInfo other = new PackageInfo();
        other.packageName = "br.com.belvizo.ospequerruchosalmanaque";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        // onResume is called again so the screen checks the package just installed.
        main.onResume();
        assertEquals(R.drawable.hm_btn_crossapp_videos_normal, resource(main.findViewById(R.id.hm_btn_crosApp).getBackground()));
    }

    /** Tapping another collection selects it alone and swaps logo and products. */
    @Test
    public void tappingACollectionSwapsIt() {
        collectionButton(0).performClick();
        assertTrue(collectionButton(0).isSelected());
        assertFalse(collectionButton(1).isSelected());
        assertEquals(R.drawable.hm_logo_en_collection1, resource(((ImageView) main.findViewById(R.id.hm_collection_thumb)).getDrawable()));
        assertEquals(rows(2, "The Dog", "The Cat*", "The Duck*", "The Cow*"), products());
    }

    /** The language box opens over a dim background, closes by back, and switches the language. */
    @Test
    public void languageBoxSwitchesLanguage() {
        TextView label = main.findViewById(R.id.hm_bt_selected);
        View dim = main.findViewById(R.id.black_view);
        assertEquals("English", label.getText().toString());
        label.performClick();
        assertEquals(View.VISIBLE, dim.getVisibility());
        // Back closes the box and leaves the activity open.
        main.onBackPressed();
        assertEquals(View.GONE, dim.getVisibility());
        assertFalse(main.isFinishing());

        label.performClick();
        // In English, hm_bt_1 picks Portuguese. Once chosen it is hidden and the other two options
        // show.
        main.findViewById(R.id.hm_bt_1).performClick();
        assertEquals(View.GONE, dim.getVisibility());
        assertEquals("pt", ZUConfigManager.getInstance().getCurrentLanguage());
        assertEquals("Português", label.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.hm_bt_1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.hm_bt_2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.hm_bt_3).getVisibility());
        // Portuguese has four collections. The last, at index 3, is selected, and its products
        // split one then three across the rows.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.collections_row)).getChildCount());
        assertTrue(collectionButton(3).isSelected());
        assertEquals(R.drawable.hm_logo_pt_collection4, resource(((ImageView) main.findViewById(R.id.hm_collection_thumb)).getDrawable()));
        assertEquals(rows(1, "Ciranda", "Atirei o Pau*", "Borboletinha*", "Sapo Cururu*"), products());

        // Tapped without reopening the box, switching straight to Spanish.
        main.findViewById(R.id.hm_bt_2).performClick();
        assertEquals("es", ZUConfigManager.getInstance().getCurrentLanguage());
        assertEquals("Español", label.getText().toString());
        assertEquals(R.drawable.hm_logo_es_collection1, resource(((ImageView) main.findViewById(R.id.hm_collection_thumb)).getDrawable()));
    }

    /** The loading overlay shows and hides over the screen, which is immersive. */
    @Test
    public void loadingOverlayShowsAndHides() {
        ViewGroup content = main.findViewById(android.R.id.content);
        // showLoading adds the overlay as the last child of the content root, where the test reads
        // it back.
        main.showLoading();
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        main.hideLoading();
        assertEquals(View.GONE, overlay.getVisibility());
        // The sticky immersive flag must stay set on the decor view after the overlay hides.
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }
}
