package br.com.belvizo.balboa.models.entities;

/**
 * What a purchase is worth, as the store priced it.
 */
public class ZURevenue {

    /**
     * The amount is in millionths of the currency unit, so 1,990,000 is 1.99.
     */
    public final int micros;
    public final String currencyCode;

    public ZURevenue(int micros, String currencyCode) {
        this.micros = micros;
        this.currencyCode = currencyCode;
    }
}
