/*
 * Adapter over a list of products for the playlist rows. It keeps the caller's list reference, so
 * later changes to that list show in getCount on the next refresh. Each getView inflates a fresh
 * row_playlist view, ignoring the recycled one. It fills thumbnail, title, an alternating
 * background and a language flag taken from the product's collection.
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

import java.util.ArrayList;

public class PlaylistAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ZUProduct> playable;

	public PlaylistAdapter(Context context, ArrayList<ZUProduct> playable) {
		this.context = context;
		this.playable = playable;
	}

	@Override
	public int getCount() {
		return playable.size();
	}

	@Override
	public Object getItem(int position) {
		return playable.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		ZUProduct product = (ZUProduct) getItem(position);

		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Passing parent with attachToRoot false applies the parent's layout params without adding
		// the row to it.
		View rowView = inflater.inflate(R.layout.row_playlist, parent, false);

		ImageView thumb = ZUFinder.findViewById(rowView, R.id.pl_thumb);
		String imagePrefix = "pl_";
		// Assets value "abc" gives drawable "pl_abc"; getIdentifier returns 0 when none exists.
		int artID = context.getResources().getIdentifier(imagePrefix + product.getAssets(),
				"drawable", context.getPackageName());
		thumb.setImageResource(artID);

		TextView title = ZUFinder.findViewById(rowView, R.id.pl_title);
		title.setText(product.getName());
		// The font is read from assets on every row bind.
		Typeface ttf = Typeface.createFromAsset(context.getAssets(), "helvetica_rounded.ttf");
		title.setTypeface(ttf);

		if (position % 2 == 0) {
			rowView.setBackgroundColor(context.getResources().getColor(R.color.pl_row_bg_1));
		} else {
			rowView.setBackgroundColor(context.getResources().getColor(R.color.pl_row_bg_2));
		}

		ImageView languageThumb = ZUFinder.findViewById(rowView, R.id.pl_language_thumb);
		String imagePrefixLang = "pl_lang_";
		// A collection language of "pt" gives drawable "pl_lang_pt".
		int languageArtID = context.getResources().getIdentifier(
				imagePrefixLang + product.getCollection().getLanguage(), "drawable",
				context.getPackageName());
		languageThumb.setImageResource(languageArtID);

		return rowView;
	}

}
