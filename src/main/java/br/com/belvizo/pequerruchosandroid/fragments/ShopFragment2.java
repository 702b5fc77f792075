/*
 * Shop screen for the language of mProduct's collection, offering one bundle promo plus up to four
 * collections, each in a numbered row. productsID lists the store IDs to query: the product, each
 * collection in that language and the promo. readResponseList parses each store response into the
 * prices map. didFinishLoadingProducts then fills the descriptions and buttons from that map, so
 * it relies on readResponseList having run first. Rows for collections whose products are all
 * purchased are hidden as soon as the view is created.
 */
package br.com.belvizo.pequerruchosandroid.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.belvizo.balboa.fragments.ZUShopFragment;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.entities.ZURevenue;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.pequerruchosandroid.Application;
import br.com.belvizo.pequerruchosandroid.MainActivity;
import br.com.belvizo.pequerruchosandroid.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ShopFragment2 extends ZUShopFragment {
    /**
     * The numbered views map to collection order: desc1/btn1 show the collection with getOrder()
     * 1, and so on up to 4.
     */
    TextView descAll, btnAll, desc1, desc2, desc3, desc4, btn1, btn2, btn3, btn4;

    /**
     * Keyed by store product ID; each pair holds the store's formatted price text for the button
     * and a ZURevenue passed to buyProduct.
     */
    private HashMap<String, Pair<String,ZURevenue>> prices = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop2, container, false);

        //Initializing elements
        descAll = view.findViewById(R.id.txtDescAll);
        btnAll = view.findViewById(R.id.btnBuyAll);

        desc4 = view.findViewById(R.id.txtDesc4);
        btn4 = view.findViewById(R.id.btnBuy4);

        desc3 = view.findViewById(R.id.txtDesc3);
        btn3 = view.findViewById(R.id.btnBuy3);

        desc2 = view.findViewById(R.id.txtDesc2);
        btn2 = view.findViewById(R.id.btnBuy2);

        desc1 = view.findViewById(R.id.txtDesc1);
        btn1 = view.findViewById(R.id.btnBuy1);

        //Setting ALL as invisible
        descAll.setVisibility(View.GONE);
        desc1.setVisibility(View.GONE);
        desc2.setVisibility(View.GONE);
        desc3.setVisibility(View.GONE);
        desc4.setVisibility(View.GONE);

        //Changing elements that has a product already
        for(ZUCollection collection : ZUProductManager.getInstance().collectionsWithLanguage(mProduct.getCollection().getLanguage())) {
            if(hasCollection(collection)) {
                // Builds the row id name from the order, e.g. order 3 looks up "lineColl3", and
                // hides that whole row.
                view.findViewById(getResources().getIdentifier("lineColl"+collection.getOrder(), "id", getActivity().getPackageName())).setVisibility(View.GONE);
            }
        }
        return view;
    }


    /**
     * Returns false at the first unpurchased product; a collection with no products returns true,
     * so its row is hidden too.
     */
    private boolean hasCollection(ZUCollection collection) {
        for(ZUProduct bookProduct : ZUProductManager.getInstance().productsWithCollection(collection)) {
            if (!bookProduct.isPurchased()){
                return false;
            }
        }

        return true;
    }

    @Override
    protected ArrayList<String> productsID() {
        ArrayList<String> productsID = new ArrayList<>();

        // The list order is the product ID, then each collection ID in that language, then the
        // promo ID.
        productsID.add(mProduct.getProductID());

        for(ZUCollection collection : ZUProductManager.getInstance().collectionsWithLanguage(mProduct.getCollection().getLanguage())) {
            productsID.add(collection.getCollectionID());
        }

        productsID.add(mProduct.getPromo().getPromoID());

        return productsID;
    }

    @Override
    protected void readResponseList(ArrayList<String> responseList) {
        try {
            for(String response : responseList) {
                // The first response that fails to parse ends the loop; prices already stored stay
                // in the map.
                JSONObject jsonObject = new JSONObject(response);
                String productID = jsonObject.getString("productId");
                String price = jsonObject.getString("price");
                // Micros are the price times 1,000,000, e.g. 4.99 is 4990000.
                int price_amount_micros = jsonObject.getInt("price_amount_micros");
                String priceCurrencyCode = jsonObject.getString("price_currency_code");

                // A repeated productId overwrites the earlier entry.
                prices.put(productID, new Pair<>(price, new ZURevenue(price_amount_micros, priceCurrencyCode)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void didFinishLoadingProducts() {
        // Uses the collection's language code as a string resource name (e.g. "pt") to get the
        // language label shown in the descriptions.
        String bookLang = getString(getResources().getIdentifier(mProduct.getCollection().getLanguage(), "string", Application.getContext().getPackageName()));

        try {
            // sh2_desc is filled with a product count and the language label; the promo row uses
            // the promo's total.
            descAll.setText(getResources().getString(R.string.sh2_desc, mProduct.getPromo().getTotalProducts(), bookLang));
            // If the store returned no price for this ID, get returns null and the dereference
            // throws, which lands in the catch below.
            btnAll.setText(prices.get(mProduct.getPromo().getPromoID()).first);

            for (final ZUCollection col : ZUProductManager.getInstance().collectionsWithLanguage(mProduct.getCollection().getLanguage())) {
                // The order picks the row; an order outside 1–4 matches no case and is not shown.
                switch (col.getOrder()) {
                    case 1:
                        desc1.setText(getResources().getString(R.string.sh2_desc, col.getTotalProducts(false), bookLang));
                        btn1.setText(prices.get(col.getCollectionID()).first);
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The price pair is read again at tap time, and its ZURevenue is
                                // passed with the collection ID to the purchase.
                                buyProduct(col.getCollectionID(), prices.get(col.getCollectionID()).second);
                            }
                        });
                        break;
                    case 2:
                        desc2.setText(getResources().getString(R.string.sh2_desc, col.getTotalProducts(false), bookLang));
                        btn2.setText(prices.get(col.getCollectionID()).first);
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buyProduct(col.getCollectionID(), prices.get(col.getCollectionID()).second);
                            }
                        });
                        break;
                    case 3:
                        desc3.setText(getResources().getString(R.string.sh2_desc, col.getTotalProducts(false), bookLang));
                        btn3.setText(prices.get(col.getCollectionID()).first);
                        btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buyProduct(col.getCollectionID(), prices.get(col.getCollectionID()).second);
                            }
                        });
                        break;
                    case 4:
                        desc4.setText(getResources().getString(R.string.sh2_desc, col.getTotalProducts(false), bookLang));
                        btn4.setText(prices.get(col.getCollectionID()).first);
                        btn4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buyProduct(col.getCollectionID(), prices.get(col.getCollectionID()).second);
                            }
                        });
                        break;
                }
            }

            btnAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyProduct(mProduct.getPromo().getPromoID(), prices.get(mProduct.getPromo().getPromoID()).second);
                }
            });

            // Fades in every text and button once all of them are filled.
            descAll.animate().alpha(1);
            btnAll.animate().alpha(1);

            btn4.animate().alpha(1);
            desc4.animate().alpha(1);

            btn3.animate().alpha(1);
            desc3.animate().alpha(1);

            btn2.animate().alpha(1);
            desc2.animate().alpha(1);

            btn1.animate().alpha(1);
            desc1.animate().alpha(1);

        } catch (Exception e) {
            ((MainActivity)getActivity()).hideLoading();
            e.printStackTrace();
        }
    }
}
