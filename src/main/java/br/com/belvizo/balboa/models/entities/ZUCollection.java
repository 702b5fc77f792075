/*
 * Immutable catalogue record of a collection; its product count is not stored but is asked of
 * ZUProductManager by collection ID on each call.
 */
package br.com.belvizo.balboa.models.entities;

import br.com.belvizo.balboa.models.managers.ZUProductManager;

/**
 * A collection of products in one language, as the catalogue lists it.
 */
public class ZUCollection {

    private final String collectionID;
    private final String language;
    private final int order;
    private final String name;

    public ZUCollection(String collectionID, String language, int order, String name) {
        this.collectionID = collectionID;
        this.language = language;
        this.order = order;
        this.name = name;
    }

    public String getCollectionID() {
        return collectionID;
    }

    public String getLanguage() {
        return language;
    }

    public int getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    /**
     * With false, only paid products are counted; ZUShopActivity uses that count to price the
     * products bought one by one.
     */
    public int getTotalProducts(boolean withFreeProducts) {
        return ZUProductManager.getInstance().totalProductsWithFreeProducts(collectionID, withFreeProducts);
    }
}
