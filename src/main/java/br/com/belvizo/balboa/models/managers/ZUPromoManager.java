/*
 * Finds the promo for a language by scanning the product manager's promo list in file order,
 * returning the first match or null. The current-language variant takes the language from the
 * config manager.
 */
package br.com.belvizo.balboa.models.managers;

import br.com.belvizo.balboa.models.entities.ZUPromo;

/**
 * The catalogue's promo of each language.
 */
public class ZUPromoManager {

    private static ZUPromoManager instance;

    public static synchronized ZUPromoManager getInstance() {
        if (instance == null)
            instance = new ZUPromoManager();
        return instance;
    }

    public ZUPromo getPromoForCurrentLanguage() {
        return getPromoWithLanguage(ZUConfigManager.getInstance().getCurrentLanguage());
    }

    public ZUPromo getPromoWithLanguage(String language) {
        for (ZUPromo promo : ZUProductManager.getInstance().promos)
            if (promo.getLanguage().equals(language))
                return promo;
        return null;
    }
}
