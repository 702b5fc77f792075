/*
 * Robolectric tests of product thumbnails on the home screen: locked ones open the promo, free
 * ones download from ContentServer and then play, and a download with the server stopped leaves
 * nothing behind. Further tests check that VideoActivity plays the playlist, that casting sends a
 * product to the cast device and that the remote display service runs its deferred calls. home()
 * starts ContentServer and MainActivity before every test. view() finds a product's ProductView in
 * either home row by its id tail. downloaded() creates an empty video file so a product counts as
 * on disk, and nextStarted() takes the next activity the application was asked to start.
 */
package br.com.belvizo.pequerruchosandroid;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.addons.videoplayer.chromecast.ZUChromecastManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.api.Status;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * Prefix of every English product id; the helpers take only the tail, such as c2.p1.
     */
    private static final String P = "br.com.belvizo.pequerruchosandroid.en.";
    private MainActivity main;

    @Before
    public void home() {
        // The server starts before the activity, since downloads fetch from it.
        ContentServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Searches hm_videos_container and then hm_videos_container2. Every child is cast to
     * ProductView, so both rows must hold only those, and an id found in neither fails with an
     * AssertionError naming it.
     */
    private ProductView view(String id) {
        for (int row : new int[]{R.id.hm_videos_container, R.id.hm_videos_container2}) {
            ViewGroup container = main.findViewById(row);
            for (int i = 0; i < container.getChildCount(); i++)
                if (((ProductView) container.getChildAt(i)).getProduct().getProductID().equals(P + id))
                    return (ProductView) container.getChildAt(i);
        }
        throw new AssertionError(id);
    }

    private static ZUProduct product(String id) {
        return ZUProductManager.getInstance().productWithID(P + id);
    }

    /**
     * Creates the directory first, then an empty file at the video path.
     */
    private static void downloaded(ZUProduct product) throws IOException {
        product.getVideoFile().getParentFile().mkdirs();
        new FileOutputStream(product.getVideoFile()).close();
    }

    /**
     * Each call removes the intent it returns; null means nothing was started since the last call.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A locked product opens the promo. */
    @Test
    public void lockedProductOpensPromo() {
        // c2.p2 starts out locked, as its visible lock shows.
        ProductView blue = view("c2.p2");
        assertEquals(View.VISIBLE, blue.findViewById(R.id.hm_lock).getVisibility());
        blue.findViewById(R.id.hm_thumb).performClick();
        assertEquals(PromoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A free product downloads from the content server with progress shown, then plays. */
    @Test
    public void freeProductDownloadsThenPlays() {
        ZUProduct red = product("c2.p1");
        view("c2.p1").findViewById(R.id.hm_thumb).performClick();
        // The click starts a download instead of playback.
        assertTrue(ZUDownloadManager.getInstance().isDownloadingProduct(red));
        // Reloading the collection rebuilds the rows, so the new ProductView must pick up the
        // running download: progress bar shown, thumbnail not clickable, lock hidden.
        main.loadCollection();
        ProductView rebuilt = view("c2.p1");
        assertEquals(View.VISIBLE, rebuilt.findViewById(R.id.download_progressbar).getVisibility());
        assertFalse(rebuilt.findViewById(R.id.hm_thumb).isClickable());
        assertEquals(View.INVISIBLE, rebuilt.findViewById(R.id.hm_lock).getVisibility());

        // Wait runs the looper, with real time passing, until the thumbnail is clickable again,
        // which marks the end of the download.
        Wait.until(() -> rebuilt.findViewById(R.id.hm_thumb).isClickable());
        assertFalse(ZUDownloadManager.getInstance().isDownloadingProduct(red));
        // The saved file must have the same length as the video ContentServer serves from
        // stubs/data/www/videos.
        assertEquals(new File("stubs/data/www/videos/en_c2_p1.mp4").length(), red.getVideoFile().length());
        assertEquals(View.INVISIBLE, rebuilt.findViewById(R.id.download_progressbar).getVisibility());
        // A finished download does not start playback on its own.
        assertNull(nextStarted());

        // With the video now on disk, a second click opens VideoActivity with red as the current
        // playlist item.
        rebuilt.findViewById(R.id.hm_thumb).performClick();
        assertEquals(VideoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertSame(red, ZUPlaylistManager.getInstance().getCurrentItem());
    }

    /** With the server down a download fails with the connection toast and leaves no file. */
    @Test
    public void failedDownloadKeepsNothing() {
        // Stopping the server makes the download fail. The finally block restarts it so that later
        // tests find it running.
        ContentServer.stop();
        try {
            ZUProduct red = product("c2.p1");
            view("c2.p1").findViewById(R.id.hm_thumb).performClick();
            Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(main.getString(R.string.download_error_connection), ShadowToast.getTextOfLatestToast());
            assertFalse(ZUDownloadManager.getInstance().isDownloadingProduct(red));
            // Neither the video nor a .part file beside it may be left after the failure.
            assertFalse(red.getVideoFile().exists() || new File(red.getVideoFile() + ".part").exists());
        } finally {
            ContentServer.start();
        }
    }

    /** The player plays the playlist's downloaded videos from the current one, with its art, until closed. */
    @Test
    public void playerPlaysPlaylistFromCurrentItem() throws IOException {
        // Three products are on disk and the current index is 1. The player is expected to hold
        // two items starting with c1.p1, so c2.p1, which comes before the current index, is left
        // out.
        ArrayList<ZUProduct> items = new ArrayList<>(Arrays.asList(product("c2.p1"), product("c1.p1"), product("c2.p2")));
        for (ZUProduct item : items)
            downloaded(item);
        ZUPlaylistManager.getInstance().setItems(items, 1);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals(2, video.player.getMediaItemCount());
        assertEquals(Uri.fromFile(product("c1.p1").getVideoFile()), video.player.getMediaItemAt(0).playbackProperties.uri);
        // The art shown is the playlist drawable of the current product, c1.p1.
        assertEquals(R.drawable.pl_en_c1_p1, shadowOf(((ImageView) video.findViewById(R.id.video_art)).getDrawable()).getCreatedFromResId());
        // Closing must release the player, set the field to null and finish the activity.
        video.onClickClose(null);
        assertNull(video.player);
        assertTrue(video.isFinishing());
    }

    /** While casting, a downloaded product goes to the cast device instead of the player. */
    @Test
    public void castingSendsTheProductToTheDevice() throws IOException {
        CastContext cast = CastContext.getSharedInstance(main);
        downloaded(product("c2.p1"));
        // The session ends in finally, so a failed assertion does not leave later tests casting.
        cast.startSession();
        try {
            assertTrue(ZUChromecastManager.isCasting);
            // The clicked product's title and its video URL on the content server go to the cast
            // device, and no local player activity starts.
            view("c2.p1").findViewById(R.id.hm_thumb).performClick();
            assertEquals("Red", cast.getLoadedTitle());
            assertEquals("https://content.example/videos/en_c2_p1.mp4", cast.getLoadedUrl());
            assertNull(nextStarted());
        } finally {
            cast.endSession();
        }
        assertFalse(ZUChromecastManager.isCasting);
    }

    /** The remote display service stops itself unless started, and runs its deferred updates and stops. */
    @Test
    public void remoteDisplayServiceRunsItsDeferredCalls() {
        // A service that is created but never started stops itself within a second.
        CastRemoteDisplayLocalService idle = Robolectric.buildService(CastRemoteDisplayLocalService.class).create().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(idle).isStoppedBySelf());

        // startCommand marks the service as started, so it is still running after the same second.
        ServiceController<CastRemoteDisplayLocalService> started = Robolectric.buildService(CastRemoteDisplayLocalService.class).create().startCommand(0, 1);
        CastRemoteDisplayLocalService service = started.get();
        ArrayList<Status> errors = new ArrayList<>();
        // Collects every error Status the service reports.
        service.setCallbacks(errors::add);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(shadowOf(service).isStoppedBySelf());
        CastRemoteDisplayLocalService.NotificationSettings settings = new CastRemoteDisplayLocalService.NotificationSettings("Pequerruchos");
        // The settings update is deferred: the service keeps its old settings until the looper
        // runs.
        service.updateNotificationSettings(settings);
        assertNull(service.getNotificationSettings());
        ShadowLooper.idleMainLooper();
        assertSame(settings, service.getNotificationSettings());

        assertNotNull(service.getCastRemoteDisplay());
        // stop(false) drops the remote display without reporting an error.
        service.stop(false);
        ShadowLooper.idleMainLooper();
        assertNull(service.getCastRemoteDisplay());
        assertTrue(errors.isEmpty());
        // stop(true) reports one error Status to the callback and then stops the service.
        service.stop(true);
        ShadowLooper.idleMainLooper();
        assertEquals(2202, errors.get(0).getStatusCode());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
