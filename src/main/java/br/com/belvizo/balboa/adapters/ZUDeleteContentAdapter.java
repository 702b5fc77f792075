/*
 * Backs a list of downloaded products whose row views the subclasses build; a row's delete
 * listener removes the video file and the product, then refreshes the list.
 */
package br.com.belvizo.balboa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import br.com.belvizo.balboa.models.entities.ZUProduct;

import java.util.ArrayList;

/**
 * Rows of downloaded products; deleting one removes its video file and its row.
 */
public abstract class ZUDeleteContentAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The caller's own list, not a copy, so each deletion also changes it for the caller.
     */
    private final ArrayList<ZUProduct> products;

    public ZUDeleteContentAdapter(Context context, ArrayList<ZUProduct> products) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so the IDs shift after a deletion.
        return position;
    }

    public View.OnClickListener deleteContentListener(final ZUProduct product) {
        return v -> {
            product.getVideoFile().delete();
            products.remove(product);
            // Redraws the rows; in a ListView with an empty view, that view appears once the last
            // product is removed.
            notifyDataSetChanged();
        };
    }
}
