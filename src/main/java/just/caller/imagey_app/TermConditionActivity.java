/*
 * Shows the terms of use page in a WebView with JavaScript enabled, after applying the language
 * code held by AppSettings. onCreate installs a TermsWebViewClient and calls loadPage, which
 * starts the load and shows the AppUtils loader. The client's onPageFinished hides that loader, so
 * the two calls pair up across the activity and its inner class.
 */
package just.caller.imagey_app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import ui.AppUtils;

public class TermConditionActivity extends AppCompatActivity {

    public static final String TAG = "TermConditionActivity";
    public WebView webView;
    public String termsUrl = "https://photo-app.example/term-of-use";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_term_condition);

        // Unlike the other screens, this reads the code from AppSettings.getLanguageCode rather
        // than PrefsHelper.getLanguage.
        VideoEditorUtils.setAppLanguage(this, AppSettings.getLanguageCode());

        webView = findViewById(R.id.webview);

        // Enable javascript
        webView.getSettings().setJavaScriptEnabled(true);

        // WebViewClient for initiating, overriding and finishing page loading.
        webView.setWebViewClient(new TermsWebViewClient());

        loadPage();
    }

    /**
     * The load is started first and the loader shown afterwards. The loader then stays visible
     * until onPageFinished calls hideLoader.
     */
    private void loadPage() {
        webView.loadUrl(termsUrl);
        AppUtils.showLoader(this);
    }

    public void close(View view)
    {
        onBackPressed();
    }

    public class TermsWebViewClient extends WebViewClient {
        public TermsWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loads the URL here and returns true, so every followed link stays inside this WebView
         * instead of being passed to a browser.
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
