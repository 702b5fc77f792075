/*
 * LinearLayout that inflates the collection_button layout into itself and shows the image for one
 * ZUCollection. The constructor stores the collection before setImage, because setImage reads its
 * order to pick the drawable. A later setZuCollection changes the stored collection but not the
 * image.
 */
package br.com.belvizo.pequerruchosandroid.UI;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.support.ZUFinder;
import br.com.belvizo.pequerruchosandroid.R;

public class CollectionButton extends LinearLayout {

    private ZUCollection zuCollection;
    public ImageView button;

    public CollectionButton(Context context, ZUCollection zuCollection) {
        super(context);
        inflate(context, R.layout.collection_button, this);
        setZuCollection(zuCollection);
        setImage();


    }

    public ZUCollection getZuCollection() {
        return zuCollection;
    }

    public void setZuCollection(ZUCollection zuCollection) {
        this.zuCollection = zuCollection;
    }

    private void setImage() {
        button = ZUFinder.findViewById(this, R.id.collection_image);
        // Order 3 gives drawable "bt_col3"; a missing drawable gives ID 0.
        int resourceID = getResources().getIdentifier("bt_col" + zuCollection.getOrder(), "drawable", getContext().getPackageName());
        button.setImageResource(resourceID);
        // Resource 0 removes the image view's background.
        button.setBackgroundResource(0);
    }
}
