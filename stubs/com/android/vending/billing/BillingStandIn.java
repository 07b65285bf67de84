/*
 * Billing stand-in (the Play Store is not here): an in-process IInAppBillingService. It offers every product the
 * code asks for and answers "not purchased"; nothing here buys anything (getBuyIntent hands out no purchase
 * screen). Only a test's own setPurchased call records a purchase. A run reaches it by letting bindService of
 * "com.android.vending.billing.InAppBillingService.BIND" hand out a BillingStandIn (e.g. Robolectric's
 * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent); without that the code sees no billing.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class BillingStandIn extends IInAppBillingService.Stub {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final String TOKEN_PREFIX = "token-";

    /** sku -> item type ("inapp" or "subs") of what a test has set purchased. */
    private static final Map<String, String> purchases = new ConcurrentHashMap<>();

    public static void setPurchased(String sku, String itemType, boolean purchased) {
        if (purchased) purchases.put(sku, itemType);
        else purchases.remove(sku);
    }

    public static void reset() {
        purchases.clear();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle out = new Bundle();
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        try {
            if (skus != null) {
                for (String sku : skus) {
                    // Every product gets the same price and currency, unlike Play, which returns
                    // each product's own listing.
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", "$1.99").put("price_amount_micros", 1990000L)
                            .put("price_currency_code", "USD").put("title", sku).toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        out.putInt("RESPONSE_CODE", RESULT_OK);
        out.putStringArrayList("DETAILS_LIST", details);
        return out;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle out = new Bundle();
        out.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return out;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // The continuation token is ignored and all purchases come in one page; Play pages long
        // lists and signs each purchase, where this leaves every signature empty.
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        try {
            for (Map.Entry<String, String> e : purchases.entrySet()) {
                if (!e.getValue().equals(type)) continue;
                items.add(e.getKey());
                data.add(new JSONObject().put("packageName", packageName).put("productId", e.getKey())
                        .put("purchaseState", 0).put("purchaseToken", TOKEN_PREFIX + e.getKey()).toString());
                signatures.add("");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle out = new Bundle();
        out.putInt("RESPONSE_CODE", RESULT_OK);
        out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return out;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        String sku = purchaseToken == null || !purchaseToken.startsWith(TOKEN_PREFIX) ? null : purchaseToken.substring(TOKEN_PREFIX.length());
        return sku != null && purchases.remove(sku) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
