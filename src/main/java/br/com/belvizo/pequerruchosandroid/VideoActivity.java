/*
 * Gives the base video screen a product's image: the drawable named "pl_" plus the product's
 * assets value, or 0 when none exists.
 */
package br.com.belvizo.pequerruchosandroid;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.activities.ZUVideoActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;

public class VideoActivity extends ZUVideoActivity {

    @Override
    public int getImageResouce(ZUProduct product) {
        return getResources().getIdentifier("pl_" + product.getAssets(), "drawable", ZUApplication.getContext().getPackageName());
    }
}
