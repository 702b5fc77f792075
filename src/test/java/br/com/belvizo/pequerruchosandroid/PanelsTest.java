/*
 * Robolectric tests, run under a Spanish locale qualifier, that drive MainActivity's side panels
 * (options, delete content, playlist and cross-app), an outlined label and the looping sound
 * player. Each test first calls start(), which stores the built activity in the shared activity
 * field; panel(), find() and tap() read that field, so they only work after start(). panel() idles
 * the main looper before it looks up the fragment in the frag_crossapp container, so a panel
 * opened or closed by the last click is already in place. tap() clicks a view and returns the next
 * activity the application was asked to start, or null. download() makes a product count as
 * downloaded by writing a small file at its video path.
 */
package br.com.belvizo.pequerruchosandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.*;
import androidx.fragment.app.Fragment;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.*;
import br.com.belvizo.balboa.support.sound.LoopMediaPlayer;
import br.com.belvizo.balboa.support.ui.ZUTextEffectsView;
import br.com.belvizo.pequerruchosandroid.fragments.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+es")
public class PanelsTest {
  /**
   * Package of the other app that the cross-app panel promotes. crossApp expects it after STORE as
   * the store link and, once it is installed, expects its MainActivity to be launched directly.
   */
  static final String OTHER = "br.com.belvizo.ospequerruchosalmanaque";
  /**
   * Prefix of a store page link; options adds this app's own package to it and crossApp adds
   * OTHER.
   */
  static final String STORE = "https://play.google.com/store/apps/details?id=";
  final android.app.Application app = RuntimeEnvironment.getApplication();
  MainActivity activity;

  /**
   * Builds MainActivity through Robolectric's full setup and keeps it in activity; crossApp calls
   * this twice, so the second call replaces the field.
   */
  MainActivity start() {
    return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /**
   * Returns the fragment in the frag_crossapp container, or null when there is none. Idling first
   * runs queued fragment transactions and posted work.
   */
  Fragment panel() {
    ShadowLooper.idleMainLooper();
    return activity.getSupportFragmentManager().findFragmentById(R.id.frag_crossapp);
  }

  /**
   * Looks up the view through the current panel's view, so it throws when no panel is shown.
   */
  View find(int id) { return panel().requireView().findViewById(id); }

  Intent tap(int id) {
    find(id).performClick();
    return next();
  }

  /**
   * getNextStartedActivity removes the intent it returns, so each call gives the next intent not
   * yet read, or null when none is left.
   */
  Intent next() {
    ShadowLooper.idleMainLooper();
    return shadowOf(app).getNextStartedActivity();
  }

  static void assertView(String url, Intent i) {
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals(url, i.getDataString());
  }

  /**
   * The id gets the app package as a prefix, so "es.c2.p1" becomes
   * br.com.belvizo.pequerruchosandroid.es.c2.p1. The parent directories are created first because
   * Files.write does not create them; three zero bytes are enough for a file that only has to
   * exist.
   */
  static ZUProduct download(String id) throws Exception {
    ZUProduct p = ZUProductManager.getInstance().productWithID("br.com.belvizo.pequerruchosandroid." + id);
    p.getVideoFile().getParentFile().mkdirs();
    Files.write(p.getVideoFile().toPath(), new byte[3]);
    return p;
  }

  @Test
  public void options() {
    // The click handler is called directly, with no View.
    start().onClickOptions(null);
    assertTrue(panel() instanceof OptionsFragment);
    // Rate must open the store page of this app's own package.
    String store = STORE + app.getPackageName();
    assertView(store, tap(R.id.onClickRate));
    assertView(app.getString(R.string.help_url), tap(R.id.onClickHelp));
    assertView(app.getString(R.string.partner_url), tap(R.id.opPartner));
    assertView(app.getString(R.string.belvizo_url), tap(R.id.opBelviZo));
    // Share goes through a chooser, and the ACTION_SEND intent travels inside the chooser's
    // EXTRA_INTENT.
    Intent chooser = tap(R.id.onClickShare), share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(Intent.ACTION_SEND, share.getAction());
    String text = share.getStringExtra(Intent.EXTRA_TEXT);
    // The shared text is used as the assertion message, so a failure shows what was sent.
    assertTrue(text, text.contains(app.getString(R.string.app_name)) && text.contains(store));
    // Delete starts no activity and swaps the panel instead, so the intent tap returns is ignored.
    tap(R.id.onClickDelete);
    assertTrue(panel() instanceof DeleteContentFragment);
  }

  @Test
  public void deleteContent() throws Exception {
    // One English and one Spanish product are downloaded. The delete list shows both, with the
    // English one first.
    ZUProduct dog = download("en.c1.p1"), rojo = download("es.c2.p1");
    start().openFragment("DeleteContentFragment");
    ListView list = (ListView) find(R.id.del_listview);
    assertEquals(2, list.getChildCount());
    assertEquals(dog.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.del_title)).getText().toString());
    assertEquals(View.GONE, find(R.id.del_no_content_txt).getVisibility());
    // Each pass deletes the first row: dog first, then rojo. The list view is looked up again each
    // time and its row count goes from 2 to 1 to 0.
    for (ZUProduct p : List.of(dog, rojo)) {
      list.getChildAt(0).findViewById(R.id.del_button).performClick();
      assertFalse(p.getVideoFile().exists());
      assertEquals(p == dog ? 1 : 0, ((ListView) find(R.id.del_listview)).getChildCount());
    }
    // Once nothing is left, the no-content message is shown.
    assertEquals(View.VISIBLE, find(R.id.del_no_content_txt).getVisibility());
    tap(R.id.btnBack);
    // Back closes the panel and leaves the container empty.
    assertNull(panel());
  }

  @Test
  public void playlistOnSpanishDevice() throws Exception {
    // The +es qualifier on the class makes Spanish the current language.
    assertEquals("es", ZUConfigManager.getInstance().getCurrentLanguage());
    // Four files are downloaded, but only es.c1.p1 and es.c2.p1 are expected in the list: the
    // English video is left out, and so is es.c1.p2 even though it is on disk.
    ZUProduct perro = download("es.c1.p1"), rojo = download("es.c2.p1");
    download("es.c1.p2");
    download("en.c1.p1");
    start().onClickPlaylist(null);
    assertTrue(panel() instanceof PlaylistFragment);
    ListView list = (ListView) find(R.id.pl_listview);
    assertEquals(2, list.getCount());
    assertSame(perro, list.getItemAtPosition(0));
    assertSame(rojo, list.getItemAtPosition(1));
    // Clicking the second row fills the playlist with the listed products at index 1 and starts
    // VideoActivity.
    list.performItemClick(list.getChildAt(1), 1, 1);
    ZUPlaylistManager playlist = ZUPlaylistManager.getInstance();
    assertEquals(List.of(perro, rojo), playlist.getItems());
    assertEquals(1, playlist.getCurrentIndex());
    assertEquals(VideoActivity.class.getName(), next().getComponent().getClassName());
    // After English is chosen, the English button must be the only one of the four language
    // buttons that is selected.
    tap(R.id.pl_language_en_bt);
    for (int id : new int[] {R.id.pl_language_all_bt, R.id.pl_language_en_bt, R.id.pl_language_pt_bt, R.id.pl_language_es_bt})
      assertEquals(id == R.id.pl_language_en_bt, find(id).isSelected());
  }

  @Test
  public void crossApp() {
    start().onClickCrossApp(null);
    assertTrue(panel() instanceof CrossAppFragment);
    // While the other app is not installed, the panel opens and its store button links to that
    // app's store page.
    assertView(STORE + OTHER, tap(R.id.cr_store_button));
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertNull(panel());
    // Registering the package with Robolectric's package manager makes the other app count as
    // installed.
    PackageInfo info = new PackageInfo();
    info.packageName = OTHER;
    shadowOf(app.getPackageManager()).installPackage(info);
    // With the other app installed, the same click launches its MainActivity and leaves no panel
    // open.
    start().onClickCrossApp(null);
    assertEquals(OTHER + ".MainActivity", next().getComponent().getClassName());
    assertNull(panel());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void labelDrawsOutline() {
    // Native graphics mode lets draw() rasterize for real, so pixel colours can be read back.
    ZUTextEffectsView label = start().findViewById(R.id.hm_pl_txt);
    ShadowLooper.idleMainLooper();
    // The expected stroke width is twice a 2dp outline plus one pixel. At density 1.0, px is 2 and
    // the width is 5; at density 2.0, px is 4 and the width is 9.
    int px = Math.round(2 * app.getResources().getDisplayMetrics().density);
    assertEquals(2 * px + 1, label.getPaint().getStrokeWidth(), 0);
    Bitmap bitmap = Bitmap.createBitmap(label.getWidth(), label.getHeight(), Bitmap.Config.ARGB_8888);
    label.draw(new Canvas(bitmap));
    // Counts pixels that are exactly the stroke colour; more than 20 shows the outline was drawn
    // and not only the fill.
    int stroke = app.getColor(R.color.stroke), found = 0;
    for (int x = 0; x < bitmap.getWidth(); x++)
      for (int y = 0; y < bitmap.getHeight(); y++)
        if (bitmap.getPixel(x, y) == stroke) found++;
    assertTrue("stroke pixels: " + found, found > 20);
  }

  @Test
  public void loopMediaPlayer() {
    // Any resource id works here, since ShadowMediaPlayer plays whatever data source has media
    // info registered.
    int sound = R.drawable.btn_back;
    // Registers a 1000 ms clip for the resource URI, so players built from it prepare with a
    // length and complete on time.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
        new MediaInfo(1000, 0));
    List<MediaPlayer> players = new ArrayList<>();
    // Collects every MediaPlayer in creation order, so players.get(0) is the first one
    // LoopMediaPlayer builds.
    ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
      players.add(mp);
      mp.setVolume(1, 1); // as on a device, a new player is at full volume
    });
    LoopMediaPlayer loop = new LoopMediaPlayer(app, sound);
    ShadowMediaPlayer first = shadowOf(players.get(0));
    // Muting comes after the first player exists. The players made later are still expected at
    // volume 0, even though the create listener starts them at 1.
    loop.setVolume(false);
    loop.playPlayer();
    assertEquals(State.STARTED, first.getState());
    loop.pausePlayer();
    assertEquals(State.PAUSED, first.getState());
    loop.playPlayer();
    // Advancing 1001 ms passes the end of the 1000 ms clip, so the first player completes and
    // reaches END.
    ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
    assertEquals(State.END, first.getState());
    // Once the first player has ended, playing goes on with players.get(1).
    loop.playPlayer();
    assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
    // A third player must exist by now, and both later players keep the mute set earlier.
    for (MediaPlayer mp : players.subList(1, 3))
      assertEquals(0f, shadowOf(mp).getLeftVolume(), 0);
    // release() must end both remaining players.
    loop.release();
    for (MediaPlayer mp : players.subList(1, 3))
      assertEquals(State.END, shadowOf(mp).getState());
  }
}
