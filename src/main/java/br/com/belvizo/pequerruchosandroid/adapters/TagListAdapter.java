/*
 * Adapter that shows the FeedManager singleton's playlists as FeedItem rows, reusing the
 * row_playlist layout. Count and items are fetched from the singleton on every call rather than
 * stored, so the list matches its current contents whenever the view refreshes. Each getView
 * inflates a new row, loads the item's thumb with Picasso, sets the title, hides the play overlay
 * and alternates the background.
 */
package br.com.belvizo.pequerruchosandroid.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.pequerruchosandroid.R;
import br.com.belvizo.pequerruchosandroid.model.FeedItem;
import br.com.belvizo.pequerruchosandroid.model.FeedManager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TagListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ZUProduct> playable;

    public TagListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return FeedManager.getInstance(context).playlists.size();
    }

    @Override
    public Object getItem(int position) {
        // getView casts the result to FeedItem, so every entry of playlists must be one.
        return FeedManager.getInstance(context).playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View rowView = inflater.inflate(R.layout.row_playlist, parent, false);

        FeedItem feed = (FeedItem) getItem(position);


        ImageView thumb = ZUFinder.findViewById(rowView, R.id.pl_thumb);
        // Picasso loads the thumb asynchronously, so the image can appear after the row is shown.
        Picasso.get().load(feed.thumb).into(thumb);

        TextView title = ZUFinder.findViewById(rowView, R.id.pl_title);
        title.setText(feed.title);
        Typeface ttf = Typeface.createFromAsset(context.getAssets(), "helvetica_rounded.ttf");
        title.setTypeface(ttf);

        ImageView playHover = ZUFinder.findViewById(rowView, R.id.pl_play_hover);
        // row_playlist has a play overlay that feed rows hide.
        playHover.setVisibility(View.GONE);

        // Even positions use pl_row_bg_1 and odd ones pl_row_bg_2, as in the playlist rows.
        if (position % 2 == 0) {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.pl_row_bg_1));
        } else {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.pl_row_bg_2));
        }

        return rowView;
    }

}
