/*
 * Parses one purchase from the billing service's JSON, keeping the item type passed in and reading
 * the SKU and purchase state from the JSON.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its item type and the SKU and state from its JSON.
 */
public class Purchase {
    public String itemType;
    public String sku;
    public int purchaseState;

    /**
     * Missing keys do not throw: org.json's optString gives an empty SKU and optInt gives state 0,
     * so only malformed JSON raises JSONException.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.sku = o.optString("productId");
        this.purchaseState = o.optInt("purchaseState");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }
}
