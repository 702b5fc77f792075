/*
 * Row builder for the delete-content list; the base adapter holds the products, context and
 * inflater. getView reuses a recycled row when given one and fills thumbnail, title and an
 * alternating background. It wires the row's button to the base's deleteContentListener for that
 * row's product.
 */
package br.com.belvizo.pequerruchosandroid.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.pequerruchosandroid.R;

import java.util.ArrayList;

public class DeleteListAdapter extends ZUDeleteContentAdapter {

	public DeleteListAdapter(Context context, ArrayList<ZUProduct> playable) {
		super(context, playable);
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		ZUProduct product = (ZUProduct) getItem(position);

		// A recycled row is reused as is; every field below is rewritten, so stale content does
		// not survive.
		if (vi == null)
			vi = inflater.inflate(R.layout.row_delete, null);

		ImageView thumb = ZUFinder.findViewById(vi, R.id.del_thumb);
		String imagePrefix = "pl_";
		int artID = context.getResources().getIdentifier(imagePrefix + product.getAssets(), "drawable", context.getPackageName());
		thumb.setImageResource(artID);

		TextView title = ZUFinder.findViewById(vi, R.id.del_title);
		title.setText(product.getName());
		Typeface ttf = Typeface.createFromAsset(context.getAssets(), "helvetica_rounded.ttf");
		title.setTypeface(ttf);

		// Even positions (0, 2, …) use pl_row_bg_1, odd positions (1, 3, …) use pl_row_bg_2.
		if (position % 2 == 0) {
			vi.setBackgroundColor(context.getResources().getColor(R.color.pl_row_bg_1));
		} else {
			vi.setBackgroundColor(context.getResources().getColor(R.color.pl_row_bg_2));
		}

		ImageView button = ZUFinder.findViewById(vi, R.id.del_button);
		// Set on every bind, so a recycled row's button deletes the product now at its position,
		// not the one it showed before.
		button.setOnClickListener(deleteContentListener(product));

		return vi;
	}
}
