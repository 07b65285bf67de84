/*
 * Holds a product's SKU, read through getSku.
 */
package billing;

/**
 * A product as the billing service describes it.
 */
public class SkuDetails {
    public String sku;

    public String getSku() {
        return sku;
    }
}
