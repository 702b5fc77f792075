/*
 * Runs at most one download per product ID at a time. download claims the ID in a shared set,
 * announces the start and hands the transfer to a new thread. The transfer streams the HTTP body
 * to disk, then frees the ID and posts exactly one finished or failed report. Every listener call
 * goes through notify, which moves it to the main thread.
 */
package br.com.belvizo.balboa.models.managers;

import android.os.Handler;
import android.os.Looper;

import br.com.belvizo.balboa.models.entities.ZUProduct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads product videos into the app's storage on a background thread and reports to the
 * product's status listener on the main thread. A download is written to a ".part" file that is
 * renamed only when complete, so a failed one leaves nothing behind.
 */
public class ZUDownloadManager {

    private static ZUDownloadManager instance;

    /**
     * Synchronized because the download thread removes IDs while the main thread adds and checks
     * them.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ZUDownloadManager getInstance() {
        if (instance == null)
            instance = new ZUDownloadManager();
        return instance;
    }

    public boolean isDownloadingProduct(ZUProduct product) {
        return downloading.contains(product.getProductID());
    }

    public void download(final ZUProduct product) {
        // add returns false when the ID is already present, so a second request for a running
        // download is ignored.
        if (!downloading.add(product.getProductID()))
            return;
        notify(product, listener -> {
            listener.onDownloadStarted();
            listener.onDowloadStarted();
        });
        new Thread(() -> transfer(product)).start();
    }

    private void transfer(ZUProduct product) {
        File file = product.getVideoFile();
        // The temporary file sits next to the final one, for example videos/intro.mp4.part, so the
        // rename stays within one directory.
        File part = new File(file.getParentFile(), file.getName() + ".part");
        boolean noStorage = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(product.getVideoURL()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());
            // The value is -1 when the server sends no length; the space check then passes and
            // onProgress receives -1 as the total.
            final long total = connection.getContentLengthLong();
            // Created before the space check because usable space is read from this directory, and
            // the part file needs it to exist.
            file.getParentFile().mkdirs();
            // Compares the announced size with free space up front, so a file that is too large
            // fails before any byte is written.
            if (total > file.getParentFile().getUsableSpace()) {
                noStorage = true;
                throw new IOException("No space left on device");
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    read += n;
                    // A final copy is needed for the lambda; each read of up to 8192 bytes posts
                    // one report, so an 80 MB file posts at least 10,240.
                    final long soFar = read;
                    notify(product, listener -> listener.onProgress(soFar, total));
                }
            }
            // The try block above has already closed the streams, so the renamed file holds every
            // written byte.
            if (!part.renameTo(file))
                throw new IOException("cannot move " + part);
            // Freed before the finished report is posted, so the listener sees the product as no
            // longer downloading.
            downloading.remove(product.getProductID());
            notify(product, listener -> {
                listener.onDownloadFinished();
                listener.onDowloadFinished();
            });
        } catch (IOException e) {
            e.printStackTrace();
            part.delete();
            downloading.remove(product.getProductID());
            // String.valueOf turns a null message into "null", so this check never throws; a disk
            // that fills up while writing is recognised by the ENOSPC text in the error.
            final boolean storage = noStorage || String.valueOf(e.getMessage()).contains("ENOSPC");
            notify(product, listener -> {
                if (storage)
                    listener.onDownloadFailedNoStorageAvailable();
                else
                    listener.onDownloadFailed();
            });
        }
    }

    private interface Call {
        void on(ZUProduct.ProductStatusListener listener);
    }

    /**
     * The listener is read when the call runs, so the view showing the product then is told.
     */
    private void notify(ZUProduct product, Call call) {
        // Posted calls run later on the main thread, in the order they were posted.
        handler.post(() -> {
            ZUProduct.ProductStatusListener listener = product.getProductStatusListener();
            if (listener != null)
                call.on(listener);
        });
    }
}
