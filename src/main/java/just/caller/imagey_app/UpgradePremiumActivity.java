/*
 * Premium purchase screen offering a subscription and a one-time in-app product. onCreate applies
 * the saved language, sets the labels through setTexts, and asks SubscriptionSkuChecker and
 * InAppSkuChecker to query prices for the two buttons' text views. Tapping a button launches the
 * matching purchase flow. onActivityResult then parses the returned purchase JSON on a worker
 * thread, consumes it through that checker's billingService, records the new status in AppSettings
 * and closes the screen.
 */
package just.caller.imagey_app;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.billing.InAppSkuChecker;
import app.billing.SubscriptionSkuChecker;
import app.video.util.AppSettings;
import app.video.util.PrefsHelper;
import app.video.util.VideoEditorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradePremiumActivity extends AppCompatActivity {

    public AppCompatTextView subscriptionText, subscribeNowText;
    public AppCompatTextView subtitle1, premiumText2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upgrade_premium);

        subscriptionText = findViewById(R.id.tv_Subscription);
        subscribeNowText = findViewById(R.id.tv_SubscribeNow);
        subtitle1 = findViewById(R.id.premium_text1);
        premiumText2 = findViewById(R.id.premium_text2);

        VideoEditorUtils.setAppLanguage(this, PrefsHelper.getLanguage(this));

        setTexts();

        // Japanese gets a fixed 20sp size for the two descriptive lines. Other languages keep the
        // size from the layout.
        if(AppSettings.getLanguageCode().equals("ja"))
        {
            subtitle1.setTextSize(20.0f);
            premiumText2.setTextSize(20.0f);
        }

        // Each query is handed the text view it belongs to, with its SKU read from string
        // resources. setTexts has already run, so its labels are in place before these calls.
        SubscriptionSkuChecker.bindAndQuerySubscriptionPrice(this, getResources().getString(R.string.subscription_sku), subscriptionText);
        InAppSkuChecker.bindAndQueryInAppPrice(this, getResources().getString(R.string.inapp_sku), subscribeNowText);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the saved locale whenever the screen returns to the foreground, for example
        // after the billing flow.
        VideoEditorUtils.setAppLanguage(this, PrefsHelper.getLanguage(this));
    }

    private void setTexts()
    {
        subscriptionText.setText(getResources().getString(R.string._1_month));
        subscribeNowText.setText(getResources().getString(R.string._10_lifetime_free));
        subtitle1.setText(getResources().getString(R.string.premium_text1));
        premiumText2.setText(getResources().getString(R.string.premium_text1));
    }

    /**
     * Overridden so every exit, including onBackPressed from the Close and close handlers, plays
     * the top-in, bottom-out animation that reverses the one SettingActivity uses to open this
     * screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
    }

    public void Subscription(View view) {
        SubscriptionSkuChecker.launchSubscriptionPurchase(this, getResources().getString(R.string.subscription_sku));
    }

    public void SubscribeNow(View view) {
        InAppSkuChecker.launchInAppPurchase(this, getResources().getString(R.string.inapp_sku));
    }

    public void Close(View view)
    {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1004 is handled with SubscriptionSkuChecker and request 1003 with
        // InAppSkuChecker. In both cases a resultCode of -1 equals Activity.RESULT_OK.
        if (requestCode == 1004) {
            if (resultCode == -1) {
                // The extra is parsed as JSON that must hold productId and purchaseToken. A
                // malformed value makes the parse or getString throw JSONException, which is only
                // printed, so no status changes.
                final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                // consumePurchase is a remote call that can throw RemoteException, so parsing and
                // consuming run on a new thread instead of the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(purchaseData);
                            String idd = object.getString("productId");
                            // The token is consumed before the status is saved, so if the call
                            // throws, AppSettings.setSubscribed is skipped and the screen stays
                            // open.
                            SubscriptionSkuChecker.billingService.consumePurchase(3, getPackageName(), object.getString("purchaseToken"));
                            Log.d("ProductDetail111", "Token  : " + object.getString("purchaseToken") + " IDD   : " + idd);

                            // change status
                            AppSettings.setSubscribed(true);

                            // go to back
                            onBackPressed();

                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        } catch (RemoteException e3) {
                            e3.printStackTrace();
                        }
                    }
                }).start();
            }
        }
        else if (requestCode == 1003 && resultCode == -1) {
            final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(purchaseData);
                        String idd = object.getString("productId");
                        InAppSkuChecker.billingService.consumePurchase(3, getPackageName(), object.getString("purchaseToken"));
                        Log.d("ProductDetail111", "Token  : " + object.getString("purchaseToken") + " IDD   : " + idd);

                        // change status
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppSettings.setInAppPurchased(true);

                                // go to back
                                onBackPressed();
                            }
                        });
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    } catch (RemoteException e3) {
                        e3.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public void close(View view)
    {
        onBackPressed();
    }
}
