/*
 * Shows the privacy policy page inside a WebView with JavaScript enabled. onCreate installs a
 * PolicyWebViewClient and then calls loadPage, which starts the load and shows the shared AppUtils
 * loader. The client's onPageFinished hides that loader again, so showLoader and hideLoader pair
 * up across the activity and its inner class.
 */
package just.caller.imagey_app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import ui.AppUtils;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public static final String TAG = "PrivacyPolicyActivity";
    public WebView webView;
    public String policyUrl = "https://photo-app.example/privacy";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);

        webView = (WebView) findViewById(R.id.webview);

        // Enable javascript
        webView.getSettings().setJavaScriptEnabled(true);

        // WebViewClient for initiating, overriding and finishing page loading.
        webView.setWebViewClient(new PolicyWebViewClient());

        loadPage();
    }

    /**
     * Starts the load before showing the loader. The load is asynchronous, so the loader stays up
     * until onPageFinished hides it.
     */
    private void loadPage() {
        webView.loadUrl(policyUrl);
        AppUtils.showLoader(this);
    }

    public void close(View view)
    {
        onBackPressed();
    }

    public class PolicyWebViewClient extends WebViewClient {
        public PolicyWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loads every followed link in this same WebView and returns true, so navigation stays in
         * the activity instead of being handed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            AppUtils.hideLoader();
        }
    }
}
