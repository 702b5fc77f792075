/*
 * Describes one catalogue video and derives its state on demand instead of storing it. Ownership
 * is recomputed from ZUProductManager on each call, and download state comes from whether the file
 * exists. The status listener is the product's link to the UI: ZUDownloadManager and
 * ZUBillingManager look it up to report progress and restored purchases.
 */
package br.com.belvizo.balboa.models.entities;

import java.io.File;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.models.managers.ZUPromoManager;

/**
 * One video of the catalogue. It is purchased when free, or when it, its collection or its
 * language's promo was bought; it is downloaded when its video file is in the app's storage.
 */
public class ZUProduct {

    private final String productID;
    private final int order;
    private final String name;
    private final String assets;
    private final boolean free;
    private final String videoURL;
    /**
     * Public and not final, unlike the other fields.
     */
    public ZUCollection collection;

    /**
     * Holds a single listener; setting a new one replaces the old one, and null stops all reports.
     */
    private ProductStatusListener productStatusListener;

    public ZUProduct(String productID, ZUCollection collection, int order, String name, String assets, boolean free, String videoURL) {
        this.productID = productID;
        this.collection = collection;
        this.order = order;
        this.name = name;
        this.assets = assets;
        this.free = free;
        this.videoURL = videoURL;
    }

    public String getProductID() {
        return productID;
    }

    public ZUCollection getCollection() {
        return collection;
    }

    public int getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public String getAssets() {
        return assets;
    }

    public boolean isFree() {
        return free;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public ZUPromo getPromo() {
        // The promo is found by the collection's language, so every product of one language shares
        // it.
        return ZUPromoManager.getInstance().getPromoWithLanguage(collection.getLanguage());
    }

    public boolean purchased() {
        ZUProductManager manager = ZUProductManager.getInstance();
        // Checked in order: free, then the product, its collection and its language's promo; the
        // first true answer ends the check.
        return free || manager.isPurchased(productID) || manager.isPurchased(collection.getCollectionID())
                || manager.isPurchased(getPromo().getPromoID());
    }

    public boolean isPurchased() {
        return purchased();
    }

    public File getVideoFile() {
        // Resolves to videos/<assets>.mp4 under the app's files directory, so assets "intro" gives
        // videos/intro.mp4; ZUDownloadManager writes to this same path.
        return new File(ZUApplication.getContext().getFilesDir(), "videos/" + assets + ".mp4");
    }

    public boolean isDownloaded() {
        // A ".part" file still being written does not count, since only the final name is checked.
        return getVideoFile().exists();
    }

    public void download() {
        ZUDownloadManager.getInstance().download(this);
    }

    public ProductStatusListener getProductStatusListener() {
        return productStatusListener;
    }

    public void setProductStatusListener(ProductStatusListener productStatusListener) {
        this.productStatusListener = productStatusListener;
    }

    /**
     * ZUDownloadManager calls each deprecated twin right after its current method, so an
     * implementation of both receives each of those events twice.
     */
    public interface ProductStatusListener {
        /**
         * Called by ZUBillingManager after a purchase or restore, and only for products that are
         * now purchased.
         */
        void onRestore();

        void onProgress(long read, long total);

        void onDownloadStarted();

        @Deprecated
        void onDowloadStarted();

        void onDownloadFinished();

        @Deprecated
        void onDowloadFinished();

        void onDownloadFailed();

        void onDownloadFailedNoStorageAvailable();
    }
}
