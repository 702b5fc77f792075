/*
 * Robolectric tests of the feed on a Portuguese device, driving a local ContentServer that they
 * stop and start. They cover the home feed row, FeedVideoActivity's queue, playlists and tag
 * lists, a list that fails, and list loads shared across screens. FeedManager keeps what it
 * fetched for the whole process, so the methods are named a_ to f_ and run in name order. The
 * server that e_ stops is restarted there, so f_ still has one.
 */
package br.com.belvizo.pequerruchosandroid;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.pequerruchosandroid.model.FeedManager;

import com.google.android.exoplayer2.Player;

import contentserver.ContentServer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** On a Portuguese device; FeedManager keeps what it fetched for the process, so the order matters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+pt")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FeedTest {

    /**
     * The feed list the home screen hands to the player. The tag-list addresses below are built
     * from it.
     */
    private static final String FEED = "https://feed.example/api/items/?app__api_key=YOUR_API_KEY&format=json";

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Treats a visible last child of the content root as the loading overlay. With one child or
     * none, && stops before the possibly null last is used.
     */
    private static boolean loading(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return content.getChildCount() > 1 && last.getVisibility() == View.VISIBLE;
    }

    /** With the server down the feed button hides and loading ends; the playlist falls back to local products. */
    @Test
    public void a_serverDown() {
        assertEquals("pt", ZUConfigManager.getInstance().getCurrentLanguage());
        // Stopped before MainActivity is built, so its first feed request fails.
        ContentServer.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> main.findViewById(R.id.feedButton).getVisibility() == View.GONE);
        assertFalse(loading(main));

        main.onClickPlaylist(null);
        Wait.until(() -> main.findViewById(R.id.pl_listview) != null && ((ListView) main.findViewById(R.id.pl_listview)).getAdapter() != null);
        assertFalse(loading(main));
        ListView list = main.findViewById(R.id.pl_listview);
        assertTrue(list.getAdapter() instanceof br.com.belvizo.pequerruchosandroid.adapters.PlaylistAdapter);
        // The local list is empty here, so the fallback adapter has no rows.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The home screen shows the feed's videos, selected with the feed logo; a tap opens that item. */
    @Test
    public void b_homeShowsTheFeed() {
        ContentServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed button turns selected once the feed has filled the home rows.
        Wait.until(() -> main.findViewById(R.id.feedButton).isSelected());
        assertFalse(loading(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.feedButton).getVisibility());
        assertEquals(R.drawable.hm_logo_pt_feed, shadowOf(((ImageView) main.findViewById(R.id.hm_collection_thumb)).getDrawable()).getCreatedFromResId());
        ViewGroup first = main.findViewById(R.id.hm_videos_container), second = main.findViewById(R.id.hm_videos_container2);
        assertEquals(2, first.getChildCount());
        // Five feed items fill the rows two then three, so the first item of the second row is
        // feed index 2.
        assertEquals(3, second.getChildCount());
        assertEquals("Os Bichos da Fazenda", ((TextView) first.getChildAt(0).findViewById(R.id.hm_title)).getText().toString());
        // Portuguese number formatting groups thousands with a dot, so 1532 becomes 1.532.
        assertEquals("1.532 views", ((TextView) first.getChildAt(0).findViewById(R.id.total_views)).getText().toString());
        Wait.until(() -> ((ImageView) first.getChildAt(0).findViewById(R.id.hm_thumb)).getDrawable() != null);

        second.getChildAt(0).findViewById(R.id.hm_thumb).performClick();
        Intent video = nextStarted();
        assertEquals(FeedVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(FEED, video.getStringExtra("list"));
        // A default of -1 makes a missing index fail the check.
        assertEquals(2, video.getIntExtra("index", -1));
    }

    /** The feed player queues the whole feed, starts at the item tapped, repeats, and shows each item's title and views. */
    @Test
    public void c_feedPlayerStartsAtTheItem() {
        FeedVideoActivity video = Robolectric.buildActivity(FeedVideoActivity.class,
                new Intent().putExtra("list", FEED).putExtra("index", 2)).setup().get();
        // Five items are queued and the window sits at index 2, the item tapped in b_.
        Wait.until(() -> video.player.getMediaItemCount() == 5);
        assertEquals(2, video.player.getCurrentWindowIndex());
        assertEquals(Player.REPEAT_MODE_ALL, video.player.getRepeatMode());
        Wait.until(() -> ((TextView) video.findViewById(R.id.feed_title)).getText().toString().equals("O Gato e o Rato"));
        assertEquals("245 views", ((TextView) video.findViewById(R.id.feed_views)).getText().toString());
        video.onBackPressed();
        // Back releases the player and clears the field before the activity finishes.
        assertNull(video.player);
        assertTrue(video.isFinishing());
    }

    /** The playlists come from the server; a tap plays that playlist's tag list from its start. */
    @Test
    public void d_playlistsOpenTheirTagList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onClickPlaylist(null);
        Wait.until(() -> main.findViewById(R.id.pl_listview) != null && ((ListView) main.findViewById(R.id.pl_listview)).getCount() == 3);
        ListView list = main.findViewById(R.id.pl_listview);
        list.performItemClick(null, 0, 0);
        Intent video = nextStarted();
        String tagList = FeedManager.getInstance(main).playlists.get(0).getTagListsURL();
        // The expected address is FEED with two substrings replaced and &tags=animais appended.
        // The intent must carry that same string.
        assertEquals(FEED.replace("feed.", "content.").replace("YOUR_API_KEY", "API_KEY_PLACEHOLDER") + "&tags=animais", tagList);
        assertEquals(tagList, video.getStringExtra("list"));

        FeedVideoActivity player = Robolectric.buildActivity(FeedVideoActivity.class, video).setup().get();
        Wait.until(() -> player.player.getMediaItemCount() == 3);
        // With no index extra, the player starts at the first item.
        assertEquals(0, player.player.getCurrentWindowIndex());
    }

    /** A list that cannot load shows the toast and closes. */
    @Test
    public void e_failedListCloses() {
        ContentServer.stop();
        FeedVideoActivity video = Robolectric.buildActivity(FeedVideoActivity.class,
                new Intent().putExtra("list", FEED + "&tags=cores")).setup().get();
        // With the server stopped this uncached list fails, so the activity shows the toast and
        // finishes itself.
        Wait.until(video::isFinishing);
        assertEquals("Não foi possível carregar lista.", ShadowToast.getTextOfLatestToast());
        ContentServer.start();
    }

    /** A player closed while its list loads is let go at once; two screens asking for one list get it once; one queue serves all. */
    @Test
    public void f_listLoadingAcrossScreens() {
        String list = FEED + "&tags=musica";
        // Created and destroyed before its list arrives, so the player is released at once. The
        // request still finishes, and FeedManager caches the four items.
        FeedVideoActivity closed = Robolectric.buildActivity(FeedVideoActivity.class, new Intent().putExtra("list", list)).create().destroy().get();
        assertNull(closed.player);
        Wait.until(() -> FeedManager.getInstance(closed).getObjects(list).size() == 4);

        Intent animals = new Intent().putExtra("list", FEED + "&tags=animais");
        // Both screens ask for the same list before it has loaded, and each ends up with its three
        // items.
        FeedVideoActivity first = Robolectric.buildActivity(FeedVideoActivity.class, animals).create().get();
        FeedVideoActivity second = Robolectric.buildActivity(FeedVideoActivity.class, animals).create().get();
        Wait.until(() -> first.player.getMediaItemCount() > 0 && second.player.getMediaItemCount() > 0);
        assertEquals(3, first.player.getMediaItemCount());
        assertEquals(3, second.player.getMediaItemCount());
        // Volley's RequestQueue starts four NetworkDispatcher threads by default, so four live
        // ones means a single queue served every screen.
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count());
    }
}
