/*
 * Talks to the billing service over a bound connection and reports results through callbacks.
 * startSetup binds the service. The connection callback then checks for version 3 in-app support
 * and sets setupDone only on success. queryInventory may run only after setup succeeds. It reads
 * in-app items and subscriptions through queryPurchases, which follows continuation tokens page by
 * page. A disconnect clears service and setupDone, so queries throw until the service connects
 * again.
 */
package billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Binds the Play Store's in-app billing service (API 3), checks that billing is supported and reads
 * the purchases it reports into an Inventory.
 */
public class BillingHelper {
    /**
     * The non-negative codes are service response codes. The negative ones are raised by this
     * helper itself for remote and JSON failures.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int HELPER_REMOTE_EXCEPTION = -1001;
    public static final int HELPER_BAD_RESPONSE = -1002;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    public Context context;
    public String publicKey;
    public IInAppBillingService service;
    public ServiceConnection serviceConnection;
    /**
     * True only between a successful setup and a disconnect.
     */
    public boolean setupDone;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = base64PublicKey;
    }

    /**
     * Returns without waiting. The listener is called on the main thread once the service
     * connects, or immediately if binding fails.
     */
    public void startSetup(final SetupListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // asInterface gives null for a null binder, which is reported as billing
                // unavailable.
                if (service == null) {
                    listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    // Any code other than 0 is passed to the listener as the result, e.g. 3 when
                    // billing is unavailable.
                    int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onSetupFinished(new BillingResult(HELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                // Set before the listener runs, so the listener may call queryInventory straight
                // away.
                setupDone = true;
                listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Runs when the service process goes away. A later reconnect runs
                // onServiceConnected again, which calls the setup listener a second time.
                service = null;
                setupDone = false;
            }
        };
        // The explicit package limits the intent to com.android.vending, because newer Android
        // releases reject implicit service intents.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bindService returns false when no matching service exists. Setup then fails at once, and
        // the connection callback is not called.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Reads the in-app purchases and the subscriptions the service reports, then hands them to the
     * listener.
     */
    public void queryInventory(InventoryListener listener) throws BillingException {
        // Runs on the calling thread, and the service calls block on IPC, so this should run off
        // the main thread.
        if (!setupDone || service == null) {
            throw new BillingException(BILLING_RESPONSE_RESULT_ERROR, "Billing helper is not set up.");
        }
        Inventory inventory = new Inventory();
        // In-app items are read before subscriptions. A failure in either stops the whole query,
        // so the listener is called only on success.
        try {
            queryPurchases(inventory, ITEM_TYPE_INAPP);
            queryPurchases(inventory, ITEM_TYPE_SUBS);
        } catch (RemoteException e) {
            throw new BillingException(HELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new BillingException(HELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        listener.onInventoryLoaded(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    /**
     * Each pass requests one page. A non-empty INAPP_CONTINUATION_TOKEN asks for the next page,
     * and a null or empty token ends the loop.
     */
    public void queryPurchases(Inventory inventory, String itemType) throws RemoteException, JSONException, BillingException {
        String continueToken = null;
        do {
            Bundle owned = service.getPurchases(3, context.getPackageName(), itemType, continueToken);
            // A bundle without RESPONSE_CODE yields 0 from getInt, which counts as OK.
            int response = owned.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new BillingException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Data and signatures are paired by index. A missing signature becomes an empty
            // string, and a null data list adds nothing.
            for (int i = 0; dataList != null && i < dataList.size(); i++) {
                String signature = signatureList != null && i < signatureList.size() ? signatureList.get(i) : "";
                inventory.addPurchase(new Purchase(itemType, dataList.get(i), signature));
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continueToken != null && !continueToken.isEmpty());
    }

    /**
     * Codes 0 to 8 index into the split text, e.g. 7 gives "7:Item Already Owned". Any other code
     * is prefixed to its own text, e.g. 42 gives "42:Unknown".
     */
    public static String getResponseDescription(int code) {
        String[] texts = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        if (code >= 0 && code < texts.length) return texts[code];
        if (code == HELPER_REMOTE_EXCEPTION) return code + ":Remote exception during initialization";
        if (code == HELPER_BAD_RESPONSE) return code + ":Bad response received";
        return code + ":Unknown";
    }

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onInventoryLoaded(BillingResult result, Inventory inventory);
    }
}
