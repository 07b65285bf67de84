/*
 * Shows a three-column grid of files from the image-edit directory and opens a clicked file in an
 * image or a video preview screen. Picking a file stores its absolute path in selectedPath, and
 * startPreviewActivity reads that field to choose the screen, so the path must be set before any
 * preview launch. showInterstitialAd can put a Facebook or Google interstitial in front of the
 * preview, and its dismiss callbacks open the preview and request the next ad. A banner is loaded
 * at creation only for users who are neither ad-free nor premium.
 */
package just.caller.imagey_app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;

import adapters.CreationAdapter;

import app.ads.AdManager;

import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import app.ui.base.BaseActivity;

import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyCreationActivity extends BaseActivity {

    public static final String TAG = "MyCreationActivity";
    public RecyclerView recyclerView;
    public CreationAdapter adapter;
    /**
     * Stays this empty list when the directory cannot be listed; otherwise it is replaced by a
     * fixed-size list backed by the sorted array, so adding or removing entries is not supported.
     */
    public List<File> files = new ArrayList<>();
    /**
     * Absolute path of the last clicked file; its extension decides which preview screen opens.
     */
    public String selectedPath = "";

    /**
     * AdManager.interstitialFailed picks the network: Facebook when it is set, Google otherwise.
     * Without an ad object the preview opens at once; with one, the preview opens from the dismiss
     * callback.
     */
    public void showInterstitialAd() {
        if (AdManager.interstitialFailed) {
            InterstitialAd interstitialFacebookAd = AdManager.getFacebookInterstitial(this);
            if (interstitialFacebookAd != null) {
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDisplayed");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDismissed");
                        openPreview(MyCreationActivity.this);
                        AdManager.loadFacebookInterstitial(MyCreationActivity.this);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "onLoggingImpression: Facebook onError " + ad + " " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onAdLoaded");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onAdClicked");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onLoggingImpression");
                    }
                };
                // Starts a load with the listener attached, so a later dismissal opens the preview
                // and asks AdManager for a fresh Facebook ad.
                interstitialFacebookAd
                        .loadAd(
                                interstitialFacebookAd
                                        .buildLoadAdConfig()
                                        .withAdListener(interstitialAdListener)
                                        .build());
            }
            if (interstitialFacebookAd != null) {
                try {
                    // Checked right after the load request; if the ad is not ready yet, the
                    // preview opens without the ad.
                    if (interstitialFacebookAd.isAdLoaded()) {
                        try {
                            interstitialFacebookAd.show();
                        } catch (Exception e) {
                            Log.e(TAG, "initView: Facebook " + e.getMessage());
                        }
                    } else {
                        startPreviewActivity();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "initView: Facebook " + e.getMessage());
                }
            } else {
                startPreviewActivity();
            }
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd = AdManager.getGoogleInterstitial(this);
            Log.e(TAG, "showAdvertise: " + mInterstitialAd);
            if (mInterstitialAd != null) {
                // Dismissal opens the preview and asks for a new Google ad; a failure to show only
                // opens the preview, with no reload.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.e(TAG, "The ad was dismissed.");
                        openPreview(MyCreationActivity.this);
                        AdManager.loadGoogleInterstitial(MyCreationActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull com.google.android.gms.ads.AdError adError) {
                        // Called when ad fails to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        openPreview(MyCreationActivity.this);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.e(TAG, " onCreate The ad was shown.");
                    }
                });

            }
            // Show the ad if it's ready, otherwise open the preview directly.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                startPreviewActivity();
                Log.e(TAG, "The interstitial ad wasn't ready yet.");
            }
        }
    }

    private void startPreviewActivity() {
        // Takes the text from the last dot, so selectedPath must contain a dot. For example,
        // "/x/a.b.JPG" gives ".JPG", which matches none of the lowercase image extensions and goes
        // to the video screen.
        String s = selectedPath.substring(selectedPath.lastIndexOf("."));
        if (s.equals(".png") || s.equals(".jpg") || s.equals(".jpeg")) {
            startActivity(new Intent(getApplicationContext(), PreviewImageActivity.class)
                    .putExtra("path", selectedPath).putExtra("MyCreation", true));
        } else {
            startActivity(new Intent(getApplicationContext(), PreviewVideoActivity.class)
                    .putExtra("path", selectedPath).putExtra("MyCreation", true));
        }
    }

    /**
     * Static entry point that the anonymous ad callbacks and the click listener use to reach the
     * private launcher through the activity reference.
     */
    public static void openPreview(MyCreationActivity myCreationActivity) {
        myCreationActivity.startPreviewActivity();
    }

    /**
     * Click handler for a close view; it behaves like the back button.
     */
    public void close(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        recyclerView = findViewById(R.id.rvCreation);
        // Three items per row.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(manager);

        // listFiles returns null when the directory is missing or unreadable; in that case the
        // grid shows nothing.
        File[] selectedFiles = VideoEditorUtils.imageEditDir.listFiles();
        if (selectedFiles != null) {
            Arrays.sort(selectedFiles, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // Ascending by modification time, so older files come first; for times 100 and
                    // 200, the file at 100 is placed before the file at 200.
                    return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());
                }
            });
            files = Arrays.asList(selectedFiles);
        }

        adapter = new CreationAdapter(this, files);
        recyclerView.setAdapter(adapter);

        // The adapter's position indexes the same list the activity holds, so files.get(position)
        // is the clicked item.
        adapter.setOnItemClickListener(new CreationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Stored before the launch because startPreviewActivity reads the field, not a
                // parameter.
                selectedPath = files.get(position).getAbsolutePath();
                openPreview(MyCreationActivity.this);
            }
        });
        // The banner loads only when both AppSettings.isAdFree() and AppSettings.isPremium() are
        // false; the empty string is the last loadBanner argument.
        if (!AppSettings.isAdFree()) {
            if (!AppSettings.isPremium()) {
                AdManager.loadBanner(getApplicationContext(), (NativeAdLayout) findViewById(R.id.facebook_banner), (LinearLayout) findViewById(R.id.google_banner), "");
            }
        } else if (!AppSettings.isPremium() && !AppSettings.isAdFree()) {
            AdManager.loadBanner(getApplicationContext(), (NativeAdLayout) findViewById(R.id.facebook_banner), (LinearLayout) findViewById(R.id.google_banner), "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void update() {
        // Intentionally left empty.
    }
}
