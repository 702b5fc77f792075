/*
 * Loads a product's store details for a shop panel. The product comes from the fragment arguments
 * in onCreate. Once the view exists, the store is queried synchronously while the host's loading
 * overlay is shown around the call.
 */
package br.com.belvizo.balboa.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;
import br.com.belvizo.balboa.models.managers.ZUBillingManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

import java.util.ArrayList;

/**
 * Shop panel for the product named by the argument ZUMainActivity.EXTRA_PRODUCT: once its view is
 * made, the store's answer for productsID() goes to readResponseList, then
 * didFinishLoadingProducts is called.
 */
public abstract class ZUShopFragment extends Fragment {

    protected ZUProduct mProduct;

    protected abstract ArrayList<String> productsID();

    protected abstract void readResponseList(ArrayList<String> responseList);

    protected abstract void didFinishLoadingProducts();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when the fragment was added without
        // arguments, so whoever opens it must pass the product ID.
        mProduct = ZUProductManager.getInstance().productWithID(requireArguments().getString(ZUMainActivity.EXTRA_PRODUCT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a ZUActivity, because the loading overlay lives there.
        ZUActivity activity = (ZUActivity) getActivity();
        activity.showLoading();
        // The raw JSON strings go to the subclass unparsed; ZUBillingManager.details can pick out
        // one ID's entry from them.
        readResponseList(ZUBillingManager.getInstance().productsDetails(productsID()));
        activity.hideLoading();
        // Called after readResponseList, so the subclass can rely on the prices it parsed there.
        didFinishLoadingProducts();
    }

    protected void buyProduct(String productID, ZURevenue revenue) {
        ZUBillingManager.getInstance().buyProduct(productID, revenue);
    }
}
