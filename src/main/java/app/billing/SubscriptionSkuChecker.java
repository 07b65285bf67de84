/*
 * Reads the price of one subscription from the Play Store's bound billing service and starts a
 * subscription purchase through the same AIDL interface. bindAndQuerySubscriptionPrice binds; on
 * connection a worker thread fetches SKU details of type subs, stores the raw price in the static
 * price, strips the currency symbol and parses the number on that thread.
 * launchSubscriptionPurchase depends on the static billingService set by that bind, so it acts
 * only while the service is connected.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ui.AppUtils;

public class SubscriptionSkuChecker {

    /**
     * Set on connect and cleared on disconnect; read by the worker thread and by
     * launchSubscriptionPurchase.
     */
    public static IInAppBillingService billingService;
    /**
     * Replaced on every bind call; the live connection is reachable only through this field.
     */
    public static ServiceConnection serviceConnection;
    // Full price string of the last SKU read from the details list.
    public static String price;

    /**
     * Returns once the bind is requested; the price lookup happens later off the main thread.
     */
    public static void bindAndQuerySubscriptionPrice(final Activity activity, final String sub_sku, final AppCompatTextView textView) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface yields null only for a null binder, which the following check
                // guards.
                billingService = IInAppBillingService.Stub.asInterface(service);
                if (billingService != null) {
                    // getSkuDetails blocks on a cross-process call, so it must not run on the main
                    // thread that delivers this callback.
                    Thread getSkuPricesThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            ArrayList<String> skuList = new ArrayList<>();
                            skuList.add(sub_sku);
                            Bundle querySkus = new Bundle();
                            // Only the single subscription SKU is placed under the ITEM_ID_LIST
                            // key.
                            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                            // query sku details

                            try {
                                Bundle skuDetails = billingService.getSkuDetails(3, activity.getPackageName(), "subs", querySkus);
                                // A nonzero RESPONSE_CODE skips parsing, leaving the static price
                                // unchanged.
                                int response = skuDetails.getInt("RESPONSE_CODE");
                                // Stays the result when DETAILS_LIST is empty, so the parse below
                                // still sees "100".
                                String price = "100";
                                if (response == 0) {
                                    ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                                    // With several entries, the last one's price overwrites the
                                    // earlier ones.
                                    for (String responselist : responseList) {
                                        JSONObject jsonObject = new JSONObject(responselist);
                                        String sku = jsonObject.getString("productId");
                                        String currencyCode = jsonObject.getString("price_currency_code");
                                        String symbol = AppUtils.getCurrencySymbol(currencyCode);
                                        // Keeps the formatted price, symbol included, in the
                                        // static field.
                                        SubscriptionSkuChecker.price = jsonObject.getString("price");
                                        // Every occurrence of the symbol is removed, e.g. "€4.99"
                                        // with symbol "€" becomes "4.99".
                                        price = jsonObject.getString("price").replace(symbol, "");
                                        Log.d("CheckAllSKU", price + " sku " + sku + " symbol " + symbol);
                                    }

                                    // Parsed here without removing commas, so "1,299.00" throws
                                    // NumberFormatException, the catch below takes it, and no UI
                                    // Runnable is posted.
                                    float priceValue = Float.parseFloat(price);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });
                                }
                            } catch (RemoteException | JSONException | NumberFormatException e) {
                                // A dead service, a malformed JSON entry or an unparseable price
                                // all end the lookup here with only a stack trace.
                                e.printStackTrace();

                            }

                        }
                    });
                    getSkuPricesThread.start();
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // With the reference cleared, launchSubscriptionPurchase does nothing until the
                // system reconnects.
                billingService = null;
            }
        };
        // The explicit package is needed because Android 5 and later refuse implicit service
        // intents.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service if needed; the connection callback arrives later on
        // the main thread.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Has no effect unless a bind from bindAndQuerySubscriptionPrice has connected.
     */
    public static void launchSubscriptionPurchase(Activity activity, String sub_sku) {

        if (billingService != null) {
            try {
                // Requests a purchase PendingIntent for the given SKU as type subs.
                Bundle buyIntentBundle = billingService
                        .getBuyIntent(3, activity.getPackageName(),
                                sub_sku, "subs", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                // When the service does not grant the purchase, BUY_INTENT is missing and nothing
                // is launched.
                if (buyIntentBundle.getParcelable("BUY_INTENT") != null) {
                    // Request code 1004 distinguishes this flow's result from the one-time
                    // purchase flow's 1003 in onActivityResult.
                    activity.startIntentSenderForResult(((PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT")).getIntentSender(), 1004,
                            new Intent(), 0, 0, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();

            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // No exception reaches the caller; every failure only prints its stack trace.
                e.printStackTrace();

            }
        }


    }
}
