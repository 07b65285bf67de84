/*
 * Holds purchases and SKU details in two HashMaps, each keyed by the SKU its object reports.
 * Adding an item with an SKU already present replaces the earlier entry. Lookups of unknown ids
 * return null, and the list getters return new lists in no fixed order.
 */
package billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    public Map<String, Purchase> purchaseMap = new HashMap();
    public Map<String, SkuDetails> skuDetailsMap = new HashMap();

    public void addPurchase(Purchase p) {
        this.purchaseMap.put(p.getSku(), p);
    }

    public void addSkuDetails(SkuDetails d) {
        this.skuDetailsMap.put(d.getSku(), d);
    }

    /**
     * An id that is not present leaves the map unchanged.
     */
    public void removePurchase(String productId) {
        if (this.purchaseMap.containsKey(productId)) {
            this.purchaseMap.remove(productId);
        }
    }

    public List<String> getPurchasedSkus() {
        // Returns a copy of the keys, so changing the returned list does not alter the inventory.
        return new ArrayList(this.purchaseMap.keySet());
    }

    /**
     * Scans every stored purchase and keeps the SKUs whose item type equals s. If no purchase
     * matches, the result is an empty list.
     */
    public List<String> getSkusByType(String s) {
        List<String> skus = new ArrayList<>();
        for (Purchase purchase : this.purchaseMap.values()) {
            if (purchase.getItemType().equals(s)) {
                skus.add(purchase.getSku());
            }
        }
        return skus;
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList(this.purchaseMap.values());
    }

    public Purchase getPurchase(String productId) {
        return this.purchaseMap.get(productId);
    }

    public SkuDetails getSkuDetails(String productId) {
        return this.skuDetailsMap.get(productId);
    }

    public boolean hasSkuDetails(String productId) {
        return this.skuDetailsMap.containsKey(productId);
    }

    public boolean hasPurchase(String sku) {
        return this.purchaseMap.containsKey(sku);
    }
}
