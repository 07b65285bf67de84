/*
 * Shows a fixed home page in a WebView with JavaScript enabled, and keeps every link the user
 * follows inside that same view. onCreate attaches the client, then loadHomePage starts the load
 * and shows the shared loader. The client's onPageFinished hides the loader again, so it stays on
 * screen until a page finishes.
 */
package just.caller.imagey_app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import ui.AppUtils;

public class AboutAppActivity extends AppCompatActivity {

    public static final String TAG = "AboutAppActivity";
    public String homeUrl = "https://www.app-home.example";
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl());

        loadHomePage();
    }

    private void loadHomePage() {
        webView.loadUrl(homeUrl);
        AppUtils.showLoader(this);
    }


    /**
     * Takes a View so it can serve as a click handler, and leaves the screen the same way the back
     * key does.
     */
    public void close(View view) {
        onBackPressed();
    }

    public class WebViewClientImpl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
        }

        // Called when all page resources loaded
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Close the loader shown by loadHomePage
            AppUtils.hideLoader();
        }
    }
}
