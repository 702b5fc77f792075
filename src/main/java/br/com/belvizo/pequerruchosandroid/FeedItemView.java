/*
 * Feed tile that reuses the product tile's inflation but shows a feed item: its thumbnail, its
 * title in an asset font and its view count. A tap on the thumbnail goes to the feed click
 * listener. No product is passed to the base class, so the base class does not register for status
 * callbacks, and the overrides here stay empty.
 */
package br.com.belvizo.pequerruchosandroid;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.balboa.support.ui.ZUProductView;
import br.com.belvizo.pequerruchosandroid.model.FeedItem;

import com.squareup.picasso.Picasso;

public class FeedItemView extends ZUProductView {

    private FeedItem item;
    private ImageView thumb;
    private ProgressBar progressBar;
    private TextView views;

    public OnFeedItemClickListener onFeedItemClickListener;

    private ImageView lock;

    public FeedItemView(Context context, FeedItem item) {
        // The base constructor has already inflated feeditem_view when it returns, so
        // setupInterface can find the child views. item is set first because setupInterface reads
        // it.
        super(context);
        this.item = item;

        setupInterface();
    }

    private void setupInterface() {
        thumb = ZUFinder.findViewById(this, R.id.hm_thumb);
        lock = ZUFinder.findViewById(this, R.id.hm_lock);
        progressBar = ZUFinder.findViewById(this, R.id.download_progressbar);
        views = ZUFinder.findViewById(this, R.id.total_views);

        Picasso.get().load(item.thumb).fit().into(thumb);
        TextView tv = ZUFinder.findViewById(this, R.id.hm_title);
        tv.setText(item.title);
        Typeface tf = Typeface.createFromAsset(this.getResources().getAssets(), "bauhaus.ttf");
        tv.setTypeface(tf);

        views.setText(item.getViews(getContext()));
        thumb.setOnClickListener(onClickProductView());
    }


    /**
     * Replaces the base purchase and download routing: any thumbnail tap calls openVideo, so
     * onFeedItemClickListener must be set before the user can tap.
     */
    @Override
    public View.OnClickListener onClickProductView() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedItemClickListener.openVideo();
            }
        };
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.feeditem_view;
    }

    @Override
    public void onDowloadStarted() {
    }

    @Override
    public void onDowloadFinished() {
    }

    @Override
    public void onRestore() {

    }

    @Override
    public void onProgress(long size, long progress) {
    }

    @Override
    public void onDownloadFailed() {
    }

    public interface OnFeedItemClickListener {
        void openVideo();
    }
}
