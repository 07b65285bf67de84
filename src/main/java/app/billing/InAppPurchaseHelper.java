/*
 * Runs two independent startup checks against Google Play for one-time products, given an
 * Activity. The BillingHelper path sets up, queries the inventory, and records in AppSettings
 * whether the SKU named by R.string.inapp_sku is owned. The BillingClient path connects, lists
 * cached in-app purchases and sends an acknowledgement for each purchase token. Both paths finish
 * asynchronously and in no fixed order relative to each other.
 */
package app.billing;

import android.app.Activity;

import androidx.annotation.Nullable;

import billing.BillingException;
import billing.BillingHelper;
import billing.BillingResult;
import billing.Inventory;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.video.util.AppSettings;

import java.util.List;

import just.caller.imagey_app.R;

public class InAppPurchaseHelper {
    /**
     * Assigned by initInAppBilling before startConnection; the connection callback reads this
     * static, so it sees whichever client was assigned most recently.
     */
    public static BillingClient billingClient;

    public static void initInAppBilling(final Activity activity) {

        final BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
            @Override
            public void onInventoryLoaded(BillingResult result, Inventory inventory) {
                // On a failed query nothing is written, so AppSettings keeps whatever purchased
                // flag it held before.
                if (result.isSuccess()) {
                    // Ownership hinges on this one SKU string from resources; owning any other
                    // product still records false.
                    if (inventory.hasPurchase(activity.getResources().getString(R.string.inapp_sku))) {
                        AppSettings.setInAppPurchased(true);
                    } else {
                        AppSettings.setInAppPurchased(false);
                    }


                }
            }


        };

        String keyBase64 = activity.getResources().getString(R.string.license_key);


        final BillingHelper iabHelper = new BillingHelper(activity, keyBase64);
        // The inventory query sits inside the setup callback because BillingHelper must finish
        // setup successfully before queryInventory can run.
        iabHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (result.isSuccess()) {
                    try {
                        iabHelper.queryInventory(inventoryListener);
                    } catch (BillingException e) {
                        // A query that throws leaves the purchased flag unchanged, the same as a
                        // failed result.
                        e.printStackTrace();
                    }
                }
            }
        });


        // Play Billing requires enablePendingPurchases before build(); without it build() throws.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, @Nullable List<Purchase> purchases) {
                    }
                })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                // Response code 0 is BillingResponseCode.OK; any other code skips the purchase
                // scan entirely.
                if (billingResult.getResponseCode() == 0) {
                    try {
                        // queryPurchases reads Play's local cache synchronously; if the result
                        // carries no list, the loop below throws and the catch handles it.
                        List<Purchase> purchases = billingClient.queryPurchases("inapp").getPurchasesList();

                        // One acknowledgement request is sent per purchase token, and each answer
                        // arrives asynchronously on its own listener.
                        for (Purchase purchase : purchases) {
                            AcknowledgePurchaseParams params =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {

                                }
                            };
                            billingClient.acknowledgePurchase(params, listener);
                        }
                    } catch (NullPointerException e) {
                        // A null purchase list ends up here; the loop stops and nothing propagates
                        // to the caller.
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        // Any other unchecked exception from the scan is printed and swallowed
                        // too, leaving the remaining purchases unacknowledged.
                        e.printStackTrace();
                    }
                }
            }

            // Nothing reconnects here after a disconnect; a new initInAppBilling call builds and
            // connects a fresh client.
            @Override
            public void onBillingServiceDisconnected() {

            }


        });
    }


}
