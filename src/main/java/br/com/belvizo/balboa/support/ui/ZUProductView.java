/*
 * Base layout for a product tile. Each subclass names a layout, and every constructor inflates it
 * into the view. The listener from onClickProductView routes a tap by the product's state. The
 * view also listens to its product's status: download failures raise a toast, and the other status
 * callbacks do nothing unless a subclass overrides them. Only the constructor that takes a product
 * registers the view as that product's listener. setProduct stores a product without registering
 * it.
 */
package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.belvizo.balboa.R;
import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.addons.videoplayer.chromecast.ZUChromecastManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.ZUUIHelper;

public abstract class ZUProductView extends RelativeLayout implements ZUProduct.ProductStatusListener {

    /**
     * Receives the shop and video requests from the click listener, so it must be set before a tap
     * can reach those branches.
     */
    public OnProductClickListener onProductClickListener;

    protected ZUProduct product;

    public ZUProductView(Context context) {
        super(context);
        init(context, null);
    }

    public ZUProductView(Context context, ZUProduct product) {
        super(context);
        this.product = product;
        this.product.setProductStatusListener(this);
        init(context, null);
    }

    public ZUProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ZUProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ZUProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // This runs from the base constructor, before a subclass's constructor body or field
        // initializers run, so getLayoutResourceId must not depend on subclass fields.
        inflate(context, getLayoutResourceId(), this);
    }

    protected abstract int getLayoutResourceId();

    public ZUProduct getProduct() {
        return product;
    }

    public void setProduct(ZUProduct product) {
        this.product = product;
    }

    public View.OnClickListener onClickProductView() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. A product that is not purchased opens the shop. A
                // purchased product that is not downloaded starts a download. A purchased and
                // downloaded product is queued on the cast session when casting; otherwise the
                // listener is asked to open the video.
                if (product.isPurchased()) {
                    if (product.isDownloaded()) {
                        if (ZUChromecastManager.isCasting) {
                            ZUPlaylistManager.getInstance().setItems(product);
                            // The view's context is cast to ZUActivity here, so this branch needs
                            // the view to sit inside one.
                            ZUChromecastManager.loadMediaChromecast((ZUActivity) getContext());
                        } else {
                            onProductClickListener.openVideoWithProduct(product);
                        }
                    } else {
                        product.download();
                    }
                } else {
                    onProductClickListener.openShopWithProduct(product);
                }

            }
        };
    }

    @Override
    public void onRestore() {

    }

    @Override
    public void onProgress(long size, long progress) {

    }

    @Override
    public void onDownloadStarted() {

    }

    @Override
    @Deprecated
    public void onDowloadStarted() {

    }

    @Override
    public void onDownloadFinished() {

    }

    @Deprecated
    @Override
    public void onDowloadFinished() {

    }

    @Override
    public void onDownloadFailed() {
        // The two failure callbacks differ only in their message: a connection error here, a
        // storage error below.
        ZUUIHelper.showToast(getContext().getString(R.string.download_error_connection));
    }

    @Override
    public void onDownloadFailedNoStorageAvailable() {
        ZUUIHelper.showToast(getContext().getString(R.string.download_error_storage));
    }

    public interface OnProductClickListener {
        void openShopWithProduct(ZUProduct product);

        void openVideoWithProduct(ZUProduct product);
    }

}
