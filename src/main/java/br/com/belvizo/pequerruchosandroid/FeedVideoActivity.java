/*
 * Full-screen feed player. It builds one ExoPlayer, loads the named feed list asynchronously into
 * a looping playlist, and keeps the title and view-count labels in step with the current item.
 * Each item transition may show an interstitial, which pauses playback and resumes it when closed,
 * after which the next ad is loaded. Close, back and destroy all release the player through a
 * null-checked method, and the list callback returns early once the player is gone.
 */
package br.com.belvizo.pequerruchosandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.pequerruchosandroid.model.FeedItem;
import br.com.belvizo.pequerruchosandroid.model.FeedManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class FeedVideoActivity extends ZUActivity {

    public SimpleExoPlayer player;
    public StyledPlayerView playerView;
    /**
     * index and list come from the intent extras "index" and "list". index defaults to 0 and
     * matters for only one list.
     */
    int index;
    String list;

    @Override
    public void onPause() {
        super.onPause();
        // Only the player view is paused here; the player itself is released on close, back or
        // destroy.
        playerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        enableImmersiveMode(getWindow().getDecorView());
        playerView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        playerView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // However the activity ends, the player is released, once.
        releasePlayer();
    }

    @Override
    public void onBackPressed() {

        // The player is released before leaving; releasePlayer's null check stops a second
        // release when close and back both run.
        releasePlayer();
        super.onBackPressed();
    }

    @Override
    public void onClickClose(View v) {

        releasePlayer();

        try {
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_feedvideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadInterstitial();

        // player is null on a fresh activity, so this block builds the player and its listener
        // once per instance.
        if (player == null) {
            @SuppressWarnings("deprecation") SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
            player = builder.build();
            player.addAnalyticsListener(new EventLogger(null));

            player.addListener(new Player.EventListener() {

                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int reason) {

                    // When mediaItem is null the labels keep their current text, but showAd is
                    // still attempted.
                    if (mediaItem != null) {
                        TextView title = findViewById(R.id.feed_title);
                        title.setText(mediaItem.mediaMetadata.title);
                        // The media id is the item's stream URL, so this looks up the feed item by
                        // that URL within the current list. If there is no match, the view count
                        // is cleared.
                        FeedItem item = FeedManager.getInstance(getApplicationContext()).getItem(list, mediaItem.mediaId);
                        TextView views = findViewById(R.id.feed_views);
                        if (item != null) {
                            views.setText(item.getViews(getApplicationContext()));
                        } else {
                            views.setText("");
                        }
                    }

                    showAd();
                }
            });
        }

        playerView = findViewById(R.id.videoView);
        playerView.setPlayer(player);

        list = getIntent().getStringExtra("list");
        index = getIntent().getIntExtra("index", 0);

        FeedManager.getInstance(getApplicationContext()).getItems(list, new FeedManager.FeedManagerStatusListener() {
            @Override
            public void onSuccess() {
                // The activity may have closed, releasing the player, before the list loaded.
                if (player == null)
                    return;
                // Each feed item becomes one media item whose id and URI are both its stream URL,
                // the key the transition listener uses later.
                for (FeedItem item : FeedManager.getInstance(getApplicationContext()).getObjects(list)) {
                    MediaItem mediaItem = new MediaItem.Builder()
                            .setMediaMetadata(new MediaMetadata.Builder()
                                    .setTitle(item.title)
                                    .build())
                            .setMediaId(item.stream_url)
                            .setUri(item.stream_url)
                            .build();
                    player.addMediaItem(mediaItem);
                }

                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                // The intent index is used only for this one list: with index 3, playback starts
                // at the fourth item. Any other list starts at item 0.
                if (list.equals("https://feed.example/api/items/?app__api_key=YOUR_API_KEY&format=json")) {
                    //Se for a lista completa dá o seekTo, pois utiliza o index do item.
                    player.seekTo(index, C.TIME_UNSET);
                } else {
                    //Se for outra lista, não utiliza o index.
                    player.seekTo(0, C.TIME_UNSET);
                }
                player.prepare();
                player.play();

            }

            @Override
            public void onError() {
                // On failure the activity closes, which releases the player through onDestroy.
                Toast.makeText(getApplicationContext(), "Não foi possível carregar lista.", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    public void showAd() {
        // The ad is shown only when canShowAd allows it, and playback pauses first so the video
        // does not run behind the ad.
        if (this.canShowAd()) {
            player.pause();
            interstitialAdMob.show();
        }
    }

    @Override
    public void loadInterstitial() {

        if (shouldLoadAd()) {
            // A new ad object is made on each call, including the call from onAdClosed, so each ad
            // that is shown is followed by loading a fresh one.
            interstitialAdMob = new InterstitialAd(this);
            interstitialAdMob.setAdUnitId("YOUR_AD_UNIT_ID");
            interstitialAdMob.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    player.pause();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Playback resumes, and the next ad starts loading as soon as this one closes.
                    player.play();
                    loadInterstitial();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                }
            });

            if (!interstitialAdMob.isLoaded())
                interstitialAdMob.loadAd(getAdRequest());
        }
    }
}
