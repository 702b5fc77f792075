/*
 * Builds one product tile on top of ZUProductView: a thumbnail that shows a "_tap" image while
 * pressed, a title, a lock for products not purchased, and a download progress bar. The inherited
 * download callbacks are overridden to switch clickability and visibility of these views, each
 * calling super first. A tile built while its product is already downloading goes straight into
 * the downloading state.
 */
package br.com.belvizo.pequerruchosandroid;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.balboa.support.ui.ZUProductView;

public class ProductView extends ZUProductView {

    private ProgressBar progressBar;
    private ImageView thumb;
    private ImageView lock;

    public ProductView(Context context, ZUProduct product) {
        super(context, product);
        // Runs after super so the product field and the child views looked up below are available.
        setupInterface();
    }

    private void setupInterface(){


        thumb = ZUFinder.findViewById(this, R.id.hm_thumb);
        lock = ZUFinder.findViewById(this, R.id.hm_lock);
        progressBar = ZUFinder.findViewById(this, R.id.download_progressbar);

        // The lock is only shown here; download start and restore hide it.
        if (!product.purchased())
            lock.setVisibility(View.VISIBLE);


        StateListDrawable drawable = new StateListDrawable();

        // Resource names come from the product's assets value: assets "x" gives hm_th_x and
        // hm_th_x_tap.
        int drawableId = getResources().getIdentifier("hm_th_" + product.getAssets(), "drawable", getContext().getPackageName());
        int selectedDrawableId = getResources().getIdentifier("hm_th_" + product.getAssets() + "_tap", "drawable", getContext().getPackageName());

        // StateListDrawable picks the first state that matches, so the pressed image must be added
        // before the enabled one or it would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(selectedDrawableId));
        drawable.addState(new int[]{android.R.attr.state_enabled}, getResources().getDrawable(drawableId));

        thumb.setImageDrawable(drawable);


        thumb.setOnClickListener(onClickProductView());

        TextView title = ZUFinder.findViewById(this, R.id.hm_title);
        title.setText(product.getName());

        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "bauhaus.ttf");
        title.setTypeface(tf);

        // Restores the downloading look for a download that started before this tile was created.
        if (ZUDownloadManager.getInstance().isDownloadingProduct(product))
            onDowloadStarted();
    }

    @Override
    public void onDowloadStarted() {
        super.onDowloadStarted();
        // The thumbnail stays unclickable until the download finishes or fails, both of which make
        // it clickable again.
        thumb.setClickable(false);
        lock.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }



    @Override
    public void onDowloadFinished() {
        super.onDowloadFinished();

        thumb.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
        // Progress is reset so the next download starts from an empty bar.
        progressBar.setProgress(0);
    }

    @Override
    public void onDownloadFailed() {
        super.onDownloadFailed();
        thumb.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    public void onProgress(long read, long total) {
        super.onProgress(read, total);
        // Converted to a whole percent: 512 of 2048 bytes read gives 25.
        progressBar.setProgress((int) (read * 1.0 / total * 100));
    }

    @Override
    public void onRestore() {
        super.onRestore();
        thumb.setClickable(true);
        lock.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.product_view;
    }
}
