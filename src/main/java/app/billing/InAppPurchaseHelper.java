package app.billing;

import android.app.Activity;

import d.b.i0;

import app.iab.IabHelper;
import app.iab.IabResult;
import billing.Inventory;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import billing.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import e.c.a.c.b_2;
import e.c.a.c.c_2;

import app.video.util.AppSettings;

import java.util.List;

import just.caller.imagey_app.R;

public class InAppPurchaseHelper {
    public static BillingClient billingClient;

    public static void initInAppBilling(final Activity activity) {

        final IabHelper.InventoryListener inventoryListener = new IabHelper.InventoryListener() {
            @Override
            public void onInventoryLoaded(IabResult result, Inventory inventory) {
                if (result.isSuccess()) {
                    if (inventory.hasPurchase(activity.getResources().getString(R.string.inapp_sku))) {
                        AppSettings.setInAppPurchased(true);
                    } else {
                        AppSettings.setInAppPurchased(false);
                    }


                }
            }


        };

        String keyBase64 = activity.getResources().getString(R.string.license_key);


        final IabHelper iabHelper = new IabHelper(activity, keyBase64);
        iabHelper.startSetup(new IabHelper.SetupListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    try {
                        iabHelper.queryInventory(inventoryListener);
                    } catch (IabHelper.InventoryQueryException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @i0 List<Purchase> purchases) {
                    }
                })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    try {
                        List<Purchase> purchases = billingClient.queryPurchases("inapp").getPurchasesList();

                        for (Purchase purchase : purchases) {
                            b_2 params =
                                    b_2.b()
                                            .b(purchase.h())
                                            .a();
                            c_2 listener = new c_2() {
                                @Override
                                public void d(BillingResult billingResult) {

                                }
                            };
                            billingClient.a(params, listener);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }


        });
    }


}
