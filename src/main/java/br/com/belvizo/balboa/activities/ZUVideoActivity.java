/*
 * Builds an ExoPlayer queue from the shared playlist and keeps the art image in step with
 * whichever item is playing. The list is cut at the playlist's current index, so the player's
 * window index maps straight onto items. The player is released once, by whichever of back, close
 * or destroy comes first.
 */
package br.com.belvizo.balboa.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.ArrayList;

/**
 * Plays the downloaded videos of ZUPlaylistManager's items, from the current one to the last,
 * showing each one's art.
 */
public abstract class ZUVideoActivity extends ZUActivity {

    public SimpleExoPlayer player;
    private ArrayList<ZUProduct> items;

    public abstract int getImageResouce(ZUProduct product);

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableImmersiveMode(getWindow().getDecorView());

        ZUPlaylistManager playlist = ZUPlaylistManager.getInstance();
        // Copied so later changes to the shared playlist do not shift the mapping; with 5 items
        // and current index 2, items holds entries 2, 3 and 4, and window 0 is entry 2.
        items = new ArrayList<>(playlist.getItems().subList(playlist.getCurrentIndex(), playlist.getItems().size()));

        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new Player.EventListener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                // Fires when playback moves to another queued video, so the art follows the
                // current item.
                showArt();
            }
        });
        // Each item plays from its local file, so the products are expected to be downloaded
        // already.
        for (ZUProduct product : items)
            player.addMediaItem(new MediaItem.Builder().setMediaId(product.getProductID()).setUri(Uri.fromFile(product.getVideoFile())).build());
        ((StyledPlayerView) findViewById(R.id.videoView)).setPlayer(player);
        showArt();
        player.prepare();
        player.play();
    }

    private void showArt() {
        // Guarded because the player may already be released, and because items is empty when the
        // current index equals the playlist's size.
        if (player != null && !items.isEmpty())
            ((ImageView) findViewById(R.id.video_art)).setImageResource(getImageResouce(items.get(player.getCurrentWindowIndex())));
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // Nulling the field makes later calls skip the release, since back or close is
            // followed by onDestroy.
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        super.onBackPressed();
    }

    @Override
    public void onClickClose(View view) {
        releasePlayer();
        super.onClickClose(view);
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
