/*
 * Runs the home screen. It starts the recording flow, and when a recording comes back it either
 * shows an interstitial ad or goes straight to a preview screen chosen by file extension. Shared
 * static state links the steps: VideoEditorUtils fields carry the result back from recording,
 * AppSettings decides whether ads apply, and AdManager supplies a Facebook interstitial while its
 * interstitialFailed flag is set and a Google one otherwise. The ad paths open the preview when
 * the ad is dismissed, or at once when no ad can be shown. A language pick makes a round trip
 * through LanguageActivity, after which the screen texts are set again.
 */
package just.caller.imagey_app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ads.AdManager;
import app.video.util.AppSettings;
import app.video.util.PrefsHelper;
import app.video.util.VideoEditorUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanotia.RecordingActivity;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.FullScreenContentCallback;

public class MainActivity extends AppCompatActivity {

    public static final String TAG = "MainActivity";
    /**
     * Shared by requestStoragePermissions and onRequestPermissionsResult; the two must use the
     * same value.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;
    public Button myCreationsButton, startButton;
    public AppCompatImageView iconImage;
    /**
     * Request code 2000 for RecordingActivity, matched in onActivityResult and kept apart from the
     * language code 22 and the permission code 100.
     */
    public static int recordingRequestCode = 2000;
    /**
     * Path of the last recorded media. It starts empty and is set in onActivityResult before any
     * ad or preview step reads it.
     */
    public String mediaPath = "";
    public AppCompatTextView languageText, shareText;
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * The ad dismissal and show-failure callbacks call this to open the preview for the given
     * activity.
     */
    public static void showPreviewAfterAd(MainActivity mainActivity) {
        mainActivity.openPreview();
    }

    private boolean hasStoragePermissions() {

        // Both storage write and fine location must be granted; if either is missing, onCreate
        // asks for both.
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int resLoc = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return res == PackageManager.PERMISSION_GRANTED && resLoc == PackageManager.PERMISSION_GRANTED;
    }

    private void openPreview() {
        // Takes everything from the last dot onward and compares it exactly, including case. For
        // example, photo.jpeg gives .jpeg and opens the image preview, while clip.mp4 gives .mp4
        // and opens the video preview.
        String format = mediaPath.substring(mediaPath.lastIndexOf("."));
        if (format.equals(".png") || format.equals(".jpg") || format.equals(".jpeg")) {
            final Intent intent = new Intent(getApplicationContext(), PreviewImageActivity.class);
            intent.putExtra("path", mediaPath);
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            overridePendingTransition(0, 0);
            startActivity(intent);
        } else {
            final Intent intent = new Intent(getApplicationContext(), PreviewVideoActivity.class);
            intent.putExtra("path", mediaPath);
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }

    private void requestStoragePermissions() {
        // When the system says a rationale is due, only the long toast appears and no dialog is
        // raised; otherwise both permissions are requested together under PERMISSION_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to save files. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, MainActivity.PERMISSION_REQUEST_CODE);
        }
    }

    private void applyLocalizedText() {
        shareText.setText(getResources().getString(R.string.share_this_app));
        myCreationsButton.setText(getResources().getString(R.string.my_creations));
        startButton.setText(getResources().getString(R.string.start));

        // A stored code other than en, ar, hi or ja matches no case and leaves languageText
        // showing whatever it held before.
        switch (PrefsHelper.getLanguage(this)) {
            case "en":
                languageText.setText(R.string.english);
                break;
            case "ar":
                languageText.setText(R.string.arabic);
                break;
            case "hi":
                languageText.setText(R.string.hindi);
                break;
            case "ja":
                languageText.setText(R.string.japanese);
                break;
        }
    }

    public void MyCreation(View view) {
        // SINGLE_TOP reuses MyCreationActivity if it is already on top instead of stacking a
        // second copy.
        startActivity(new Intent(getApplicationContext(), MyCreationActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }


    public void showAdvertise() {
        // A set flag selects the Facebook interstitial; a clear flag selects the Google one.
        if (AdManager.interstitialFailed) {

            InterstitialAd facebookInterstitial = AdManager.getFacebookInterstitial(this);
            if (facebookInterstitial != null) {
                // The load runs asynchronously. isAdLoaded below is checked straight after this
                // call without waiting for onAdLoaded, so a load still in progress counts as not
                // ready and the preview opens at once.
                facebookInterstitial.loadAd(
                        facebookInterstitial.buildLoadAdConfig()
                                .withAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial displayed callback
                                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDisplayed");
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Interstitial dismissed callback
                                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDismissed");
                                        // The preview opens only after the user closes the ad, and
                                        // then a fresh interstitial is requested for the next
                                        // round.
                                        MainActivity.showPreviewAfterAd(MainActivity.this);
                                        AdManager.loadFacebookInterstitial(MainActivity
                                                .this);
                                    }

                                    // Load errors are only logged here; the isAdLoaded check below
                                    // decides whether the user goes on to the preview.
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                        Log.e(TAG, "onLoggingImpression: Facebook onError " + ad + " " + adError.getErrorMessage());
                                    }

                                    // A load that finishes after that check only logs; it neither
                                    // shows the ad nor opens the preview.
                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        Log.e(TAG, "onLoggingImpression: Facebook onAdLoaded");
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                        Log.e(TAG, "onLoggingImpression: Facebook onAdClicked");
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Ad impression logged callback
                                        Log.e(TAG, "onLoggingImpression: Facebook onLoggingImpression");
                                    }
                                })
                                .build());
            }
            if (facebookInterstitial != null) {
                try {
                    if (facebookInterstitial.isAdLoaded()) {
                        // Ad was loaded, show it!
                        try {
                            // Showing the ad leaves the preview to onInterstitialDismissed; if
                            // show throws, the error is only logged and this path opens no
                            // preview.
                            facebookInterstitial.show();
                        } catch (Exception exception) {
                            Log.e("MainActivity", "initView: Facebook " + exception.getMessage());
                        }

                    } else {
                        // Ad not ready to show.
                        openPreview();
                    }
                } catch (Exception exception) {
                    Log.e("MainActivity", "initView: Facebook " + exception.getMessage());
                }
            } else {
                // No Facebook instance is available, so the preview opens without an ad.
                openPreview();
            }

        } else {

            // The callbacks are attached before show, so both a dismissal and a failed show can
            // still lead on to the preview.
            com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitial = AdManager.getGoogleInterstitial(this);

            Log.e(TAG, "showAdvertise: " + googleInterstitial);
            if (googleInterstitial != null) {
                googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.

                        Log.e(TAG, "The ad was dismissed.");
                        // Same order as the Facebook path: the preview starts first, then a new
                        // Google interstitial is loaded for the next result.
                        MainActivity.showPreviewAfterAd(MainActivity.this);
                        AdManager.loadGoogleInterstitial(MainActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@org.jetbrains.annotations.NotNull com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        // A failed show still opens the preview but, unlike a dismissal, loads no
                        // replacement interstitial.
                        MainActivity.showPreviewAfterAd(MainActivity.this);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.e(TAG, " onCreate The ad was shown.");
                    }

                });
            }

            if (googleInterstitial != null) {
                // Once the ad is showing, the preview waits for onAdDismissedFullScreenContent.
                googleInterstitial.show(this);
            } else {
                // Without an ad instance the preview opens straight away.
                openPreview();
                Log.e(TAG, "The interstitial ad wasn't ready yet.");
            }

        }
    }

    public void ShareApplication(View view) {
        // Sends a plain-text message, with a store link built from this app's package name,
        // through the system chooser.
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Chooser")
                .setText("ALL – IN – ONE World class Text, Photo and Video editor\n\n (https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + ")")
                .startChooser();
    }

    public void language(View view) {
        // Request code 22 pairs with the branch in onActivityResult that acts only on result code
        // -22.
        startActivityForResult(new Intent(MainActivity.this, LanguageActivity.class), 22);
        // Overridden right after the launch so the language screen slides up; LanguageActivity
        // uses the opposite pair when it closes.
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == recordingRequestCode) {
            // An empty stickerUrl ends the handling here; resultCode is never checked for this
            // request.
            if (!VideoEditorUtils.stickerUrl.equals("")) {
                final String type = VideoEditorUtils.stickerUrl;
                mediaPath = VideoEditorUtils.stickerName;
                Log.e("onActivityResult", "TYPE:-" + type + "\n PATH :- " + mediaPath);
                // Outcomes by state: neither purchased nor subscribed shows an ad; exactly one of
                // the two opens the preview directly; both true does nothing, because every inner
                // check fails.
                if (!AppSettings.isPurchased()) {
                    if (!AppSettings.isSubscribed()) {
                        showAdvertise();
                    } else {
                        openPreview();
                    }
                } else {
                    if (!AppSettings.isSubscribed()) {
                        if (!AppSettings.isPurchased()) {
                            showAdvertise();
                        } else {
                            openPreview();
                        }
                    }
                }
            }
        } else if (requestCode == 22) {
            // -22 marks a language change; the stored language is applied first, and then the
            // bound texts are set again.
            if (resultCode == -22) {
                VideoEditorUtils.setAppLanguage(this, PrefsHelper.getLanguage(this));
                applyLocalizedText();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The saved language is applied on every creation, and applyLocalizedText in onResume then
        // sets the bound texts again.
        VideoEditorUtils.setAppLanguage(this, PrefsHelper.getLanguage(this));
        languageText = findViewById(R.id.txtLanguage);
        shareText = findViewById(R.id.txtShareApp);
        myCreationsButton = findViewById(R.id.btnMyCreations);
        startButton = findViewById(R.id.btnStart);
        iconImage = findViewById(R.id.imgIcon);
        // The icon starts hidden, and onResume only ever hides it, never shows it.
        iconImage.setVisibility(View.GONE);
        // Runtime permission checks exist only from API 23 (M); on older versions permissions are
        // granted at install, so no request is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermissions()) {
            requestStoragePermissions();
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only grantResults[0], the storage result, is checked. Denial shows the rationale
                // only when one is due.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive.");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive.");
                    // requestStoragePermissions makes the same rationale check in the same state,
                    // so this call always ends in its toast branch and not in a second system
                    // dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestStoragePermissions();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The texts are set again on every resume, which also covers a return from
        // LanguageActivity.
        applyLocalizedText();
        // Re-enables the button that start disabled, so a new recording can begin once this screen
        // is back in front.
        startButton.setEnabled(true);
        // The native ad is visible only when the app is neither purchased nor subscribed. Exactly
        // one of the two hides both the ad and the icon, and both true leaves both views as they
        // were.
        if (!AppSettings.isPurchased()) {
            if (!AppSettings.isSubscribed()) {
                findViewById(R.id.native_ad).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.native_ad).setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
            }
        } else {

            if (!AppSettings.isSubscribed()) {
                if (!AppSettings.isPurchased()) {
                    findViewById(R.id.native_ad).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.native_ad).setVisibility(View.GONE);
                    iconImage.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setting(View view) {
        final Intent intent = new Intent(this, SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void start(View view) {
        // Disabled until onResume, so repeated taps cannot launch the recording screen a second
        // time.
        startButton.setEnabled(false);
        final Intent intent = new Intent(this, RecordingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result comes back through onActivityResult under recordingRequestCode, where the
        // stickerUrl and stickerName fields are read.
        startActivityForResult(intent, recordingRequestCode);

    }


}
