/*
 * Keeps the static isCasting flag in step with the cast session and sends the playlist's current
 * item to the cast device.
 */
package br.com.belvizo.balboa.addons.videoplayer.chromecast;

import android.app.Activity;
import android.content.Context;

import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;

import com.google.android.gms.cast.framework.CastContext;

/**
 * Follows the cast session and sends the playlist's current item to the cast device.
 */
public class ZUChromecastManager {

    public static boolean isCasting;

    public static void init(Context context) {
        CastContext castContext = CastContext.getSharedInstance(context);
        // Seeded from the current session so the flag is correct before the first listener
        // callback; ZUApplication calls init from its onCreate.
        isCasting = castContext.isSessionConnected();
        castContext.addSessionListener(connected -> isCasting = connected);
    }

    public static void loadMediaChromecast(Activity activity) {
        ZUProduct product = ZUPlaylistManager.getInstance().getCurrentItem();
        // Sends the video's remote URL together with its name, not the downloaded file.
        CastContext.getSharedInstance(activity).loadMedia(product.getName(), product.getVideoURL());
    }
}
