/*
 * Shows one image file full-screen and lets the user share it, copy it into the app's output
 * folder and register it with the gallery, or delete it. imagePath is the shared state: it is set
 * from the "path" extra or from selectedPath, and each share, download and delete reads it.
 * Delete, download, and opening a newly picked file are routed through premium and subscription
 * checks, and possibly an interstitial ad. The ad uses the Facebook SDK when
 * AdManager.interstitialFailed is set and Google Mobile Ads otherwise. The follow-up action runs
 * when the ad is dismissed, or at once when no ad object is available. Back navigation either
 * finishes or opens RecordingActivity for a result, and that result chooses the next file to show.
 */
package just.caller.imagey_app;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.quanotia.RecordingActivity;

import app.ads.AdManager;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import ui.ExitDialog;

public class PreviewImageActivity extends AppCompatActivity {

    public static final String logTag = "PreviewImageActivity";
    /**
     * Request code used by every share that starts an activity for a result; onActivityResult acts
     * only on recordingRequestCode, so results under this code just reach the superclass.
     */
    public static final int shareRequestCode = 10001;
    /**
     * Request code for RecordingActivity, started from onBackPressed and matched in
     * onActivityResult.
     */
    public static int recordingRequestCode = 2000;

    public AppCompatImageView previewImageView;
    /**
     * Set in onCreate from the "path" extra or in openSelectedFile from selectedPath; read by the
     * share methods, download and deleteImage.
     */
    public String imagePath = "";
    /**
     * Filled from VideoEditorUtils.stickerName in onActivityResult, then consumed by
     * openSelectedFile.
     */
    public String selectedPath = "";
    /**
     * Set by the click handlers before runShare; dispatchShare compares it case-insensitively, and
     * any value other than the three named targets falls through to the generic chooser.
     */
    public String shareTarget = "more";

    /**
     * Chooses the back behaviour: true finishes normally, false sends the user to
     * RecordingActivity instead.
     */
    public boolean isMyCreation;
    /**
     * Hidden in onResume depending on the premium and subscription flags.
     */
    public RelativeLayout adContainer;

    /**
     * Sends the image to one fixed package through a FileProvider content URI. If the package is
     * not installed, a not-found toast replaces the launch.
     */
    private void shareToMoozy() {
        // The authority must match the provider declared for this app; getUriForFile throws for
        // files outside its configured paths, and here that exception is outside the try.
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(imagePath));
        Intent moozyIntent = new Intent();
        moozyIntent.setAction(android.content.Intent.ACTION_SEND);
        moozyIntent.setPackage("moozy.com.moozy");
        moozyIntent.putExtra(android.content.Intent.EXTRA_STREAM, contentUri);
        moozyIntent.setType("image/*");
        try {
            // The install check runs first, and the catch gives the same toast if the package
            // exists but nothing in it accepts the send.
            if (isPackageInstalled("moozy.com.moozy", getPackageManager()) == false) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.moozy_not_found), Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(moozyIntent, shareRequestCode);
            }
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.moozy_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies src to dst in 1 KiB chunks and returns true on completion; any failure is thrown as
     * IOException, so the result is never false. An existing dst is truncated and overwritten.
     */
    public static boolean copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            // Opened inside the input's try so the input stream is closed even if the output
            // cannot be created.
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[1024];
                int length;
                // FileInputStream.read returns -1 at end of stream, which ends the loop; for
                // example a 2500-byte file is written as 1024, 1024 and 452 bytes.
                while ((length = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, length);
                }
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
        return true;
    }

    /**
     * Deletes the file at imagePath; only a successful delete shows the toast and leaves through
     * onBackPressed, so a failed delete does nothing visible.
     */
    private void deleteImage() {
        File file = new File(imagePath);
        if(file.delete()){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    /**
     * Like shareToMoozy, but also adds an empty text extra and the read-grant flag so the receiver
     * can open the content URI.
     */
    private void shareToFacebook() {
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(imagePath));
        Intent facebookIntent = new Intent();
        facebookIntent.setAction(Intent.ACTION_SEND);
        facebookIntent.setPackage("com.facebook.katana");
        facebookIntent.putExtra(Intent.EXTRA_TEXT, "");
        facebookIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        facebookIntent.setType("image/*");
        facebookIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            if (isPackageInstalled("com.facebook.katana", getPackageManager()) == false) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.fb_not_found), Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(facebookIntent, shareRequestCode);
            }
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.fb_not_found), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows an interstitial with no follow-up action. On dismissal it only asks AdManager to load
     * the next one.
     */
    private void showInterstitialAd() {

        if (AdManager.interstitialFailed) {

            com.facebook.ads.InterstitialAd facebookInterstitial = AdManager.getFacebookInterstitial(this);
            if (facebookInterstitial != null) {
                // The listener only logs, except dismissal, which requests a fresh ad for later
                // use.
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                    public void onAdClicked(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onAdClicked");
                    }

                    public void onAdLoaded(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onAdLoaded");
                    }

                    public void onError(final Ad ad, final AdError adError) {
                        Log.e(logTag, "onLoggingImpression: Facebook onError " + ad + " " + adError.getErrorMessage());
                    }

                    public void onInterstitialDismissed(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onInterstitialDismissed");
                        AdManager.loadFacebookInterstitial(PreviewImageActivity.this);
                    }

                    public void onInterstitialDisplayed(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onInterstitialDisplayed");
                    }

                    public void onLoggingImpression(final Ad ad) {

                        Log.e(logTag, "onLoggingImpression: Facebook onLoggingImpression");
                    }


                }).build());
            }
            try {
                // Show is attempted only if isAdLoaded reports true right after loadAd was issued;
                // otherwise nothing is shown.
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    try {
                        facebookInterstitial.show();
                    } catch (Exception e) {
                        Log.e(logTag, "initView: Facebook " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.e(logTag, "initView: Facebook " + e.getMessage());
            }
        } else {
            // Google path: the callback is attached before show so dismissal can trigger the
            // reload.
            com.google.android.gms.ads.interstitial.InterstitialAd mHandle = AdManager.getGoogleInterstitial(this);

            Log.e(logTag, "showAdvertise: " + mHandle);
            if (mHandle != null) {
                mHandle.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e(logTag, "The ad was dismissed.");
                        AdManager.loadGoogleInterstitial(PreviewImageActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(logTag, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e(logTag, " onCreate The ad was shown.");
                    }
                });
            }

            if (mHandle != null) {
                mHandle.show(this);
            } else {
                Log.e(logTag, "The interstitial ad wasn't ready yet.");
            }
        }
    }

    /**
     * Builds a chooser whose main intent is a plain image send to the package. A story intent for
     * the same package is added as an extra initial choice.
     */
    private void shareToInstagram() {
        try {

            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(imagePath));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            share.setPackage("com.instagram.android");
            Intent storyShare = new Intent("com.instagram.share.ADD_TO_STORY");
            storyShare.setDataAndType(contentUri, "jpg");
            storyShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            storyShare.setPackage("com.instagram.android");
            // Grants read access to the package directly, so access does not rely on flags carried
            // through the chooser's extra intents.
            grantUriPermission("com.instagram.android", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(share, "");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{storyShare});
            // The chooser is only started when the package is present; the outer catch turns any
            // earlier exception, including from getUriForFile, into the same not-found toast.
            if (isPackageInstalled("com.instagram.android", getPackageManager()) == false) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.instagram_not_found), Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(chooserIntent, shareRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.instagram_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports whether packageName is known to the package manager; a NameNotFoundException means
     * false, and other exceptions are not caught.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Generic share with no install check; the system chooser lists every app that accepts an
     * image send, and the result is not awaited.
     */
    private void shareToAnyApp() {
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(imagePath));
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(intent, getString(R.string.share_image_using)));
    }

    /**
     * Picks the viewer by the text after the last dot, compared case-sensitively: "/a/b.png" stays
     * here and reloads the preview, while "/a/b.mp4" or "/a/b.PNG" opens PreviewVideoActivity and
     * finishes this screen.
     */
    private void openSelectedFile() {
        // With no dot in selectedPath, lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        final String substring = selectedPath.substring(selectedPath.lastIndexOf("."));
        if (substring.equals(".png") || substring.equals(".jpg") || substring.equals(".jpeg")) {
            imagePath = selectedPath;
            loadImagePreview();
        } else {
            startActivity(new Intent(getApplicationContext(), PreviewVideoActivity.class).putExtra("path", selectedPath));
            finish();
        }
    }

    private void loadImagePreview(){
        try {
            // The plain file path is parsed as a URI with no scheme; any exception from loading is
            // printed and the view keeps its previous content.
            previewImageView.setImageURI(Uri.parse(new File(imagePath).toString()));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Routes to one share method by shareTarget; "more" and any unknown value use shareToAnyApp.
     */
    private void dispatchShare() {
        if (shareTarget.equalsIgnoreCase("facebook")) {
            shareToFacebook();
        } else if (shareTarget.equalsIgnoreCase("instagram")) {
            shareToInstagram();
        } else if (shareTarget.equalsIgnoreCase("moozy")) {
            shareToMoozy();
        } else {
            shareToAnyApp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_preview_image);

        // Configures status and navigation bar colours through ImmersionBar and keeps content from
        // fitting system windows.
        ImmersionBar.with(this)
                .statusBarColorInt(0)
                .navigationBarColorInt(1)
                .fitsSystemWindows(false)
                .init();
        ImmersionBar.setFitsSystemWindows(this);

        adContainer = findViewById(R.id.rrAds);

        previewImageView = findViewById(R.id.img);

        // Without the extra, isMyCreation keeps its default false, so back leads to
        // RecordingActivity.
        if (getIntent().hasExtra("MyCreation")) {
            isMyCreation = getIntent().getBooleanExtra("MyCreation", false);
        }

        // The preview is loaded only when a path is supplied; otherwise imagePath stays at its
        // initial value.
        if (getIntent().hasExtra("path")) {
            imagePath = getIntent().getStringExtra("path");
            loadImagePreview();
        }

        // Banner is only loaded for users with neither premium nor subscription
        if (AppSettings.isPremium() == true) {

            if (AppSettings.isSubscribed() == false) {

                if (AppSettings.isPremium() == false) {

                    AdManager.loadBanner(getApplicationContext(),
                            findViewById(R.id.facebook_banner),
                            findViewById(R.id.google_banner), "");

                }

            }

        } else {
            if (AppSettings.isSubscribed() == false) {
                AdManager.loadBanner(getApplicationContext(),
                        findViewById(R.id.facebook_banner),
                        findViewById(R.id.google_banner), "");
            }
        }

    }

    /**
     * After a 3000 ms delay, opens UpgradePremiumActivity as single-top with a bottom-to-top
     * transition. The Handler posts to the looper of the thread that creates it.
     */
    private void openPremiumAfterDelay() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(PreviewImageActivity.this, UpgradePremiumActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        }, 3000);

    }

    /**
     * Shows an interstitial and then opens selectedPath through openSelectedFile. The file opens
     * when the ad is dismissed, or at once when no ad can be shown.
     */
    public void showAdThenOpen() {

        if (AdManager.interstitialFailed) {

            // Facebook path: when the object is null or not yet loaded, the else below opens the
            // file immediately; when it is loaded, opening waits for onInterstitialDismissed.
            com.facebook.ads.InterstitialAd facebookInterstitial = AdManager.getFacebookInterstitial(this);
            if (facebookInterstitial != null) {
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                    public void onAdClicked(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onAdClicked");
                    }

                    public void onAdLoaded(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onAdLoaded");
                    }

                    public void onError(final Ad ad, final AdError adError) {
                        Log.e(logTag, "onLoggingImpression: Facebook onError " + ad + " " + adError.getErrorMessage());
                    }

                    public void onInterstitialDismissed(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onInterstitialDismissed");
                        // The file is opened before the next ad is requested, so the user sees the
                        // result as soon as the ad closes.
                        openSelectedFile();
                        AdManager.loadFacebookInterstitial(PreviewImageActivity.this);
                    }

                    public void onInterstitialDisplayed(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onInterstitialDisplayed");
                    }

                    public void onLoggingImpression(final Ad ad) {

                        Log.e(logTag, "onLoggingImpression: Facebook onLoggingImpression");
                    }


                }).build());
            }
            try {
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    try {
                        facebookInterstitial.show();
                    } catch (Exception e) {
                        Log.e(logTag, "initView: Facebook " + e.getMessage());
                    }
                } else openSelectedFile();
            } catch (Exception e) {
                Log.e(logTag, "initView: Facebook " + e.getMessage());
            }
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd mHandle = AdManager.getGoogleInterstitial(this);

            Log.e(logTag, "showAdvertise: " + mHandle);
            if (mHandle != null) {
                mHandle.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e(logTag, "The ad was dismissed.");
                        openSelectedFile();
                        AdManager.loadGoogleInterstitial(PreviewImageActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(logTag, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        // A failed show still opens the file, so the user is never left waiting on
                        // an ad that will not appear.
                        openSelectedFile();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e(logTag, " onCreate The ad was shown.");
                    }
                });
            }

            if (mHandle != null) {
                // With a handle, opening is deferred until the dismissal callback. A failure to
                // show is logged and then opens the file.
                mHandle.show(this);
            } else {
                openSelectedFile();
                Log.e(logTag, "The interstitial ad wasn't ready yet.");
            }
        }

    }

    /**
     * Shows an interstitial after a download; the follow-up is noOp, so nothing waits on the ad
     * and only dismissal triggers a reload.
     */
    public void showAdAfterDownload() {

        if (AdManager.interstitialFailed) {

            com.facebook.ads.InterstitialAd facebookInterstitial = AdManager.getFacebookInterstitial(this);
            if (facebookInterstitial != null) {
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                    public void onAdClicked(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onAdClicked");
                    }

                    public void onAdLoaded(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onAdLoaded");
                    }

                    public void onError(final Ad ad, final AdError adError) {
                        Log.e(logTag, "onLoggingImpression: Facebook onError " + ad + " " + adError.getErrorMessage());
                    }

                    public void onInterstitialDismissed(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onInterstitialDismissed");
                        noOp();
                        AdManager.loadFacebookInterstitial(PreviewImageActivity.this);
                    }

                    public void onInterstitialDisplayed(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onInterstitialDisplayed");
                    }

                    public void onLoggingImpression(final Ad ad) {

                        Log.e(logTag, "onLoggingImpression: Facebook onLoggingImpression");
                    }


                }).build());
            } else noOp();
            try {
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    try {
                        facebookInterstitial.show();
                    } catch (Exception e) {
                        Log.e(logTag, "initView: Facebook " + e.getMessage());
                    }
                } else noOp();
            } catch (Exception e) {
                Log.e(logTag, "initView: Facebook " + e.getMessage());
            }
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd mHandle = AdManager.getGoogleInterstitial(this);

            Log.e(logTag, "showAdvertise: " + mHandle);
            if (mHandle != null) {
                // Failure to show is only logged here, since the download has already finished.
                mHandle.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e(logTag, "The ad was dismissed.");
                        noOp();
                        AdManager.loadGoogleInterstitial(PreviewImageActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(logTag, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e(logTag, " onCreate The ad was shown.");
                    }
                });
            } else {
                noOp();
            }

            if (mHandle != null) {
                mHandle.show(this);
            } else {
                noOp();
                Log.e(logTag, "The interstitial ad wasn't ready yet.");
            }
        }
    }

    /**
     * Static wrapper so ad callbacks can reach the private deleteImage on a given instance.
     */
    public static void runDeleteImage(PreviewImageActivity parent){
        parent.deleteImage();
    }

    public static void runOpenSelected(PreviewImageActivity parent){
        parent.openSelectedFile();
    }

    public static void runNoOp(PreviewImageActivity parent){
        parent.noOp();
    }

    /**
     * Shows an interstitial and then deletes imagePath via deleteImage. Deletion happens on
     * dismissal, or immediately when no ad object or loaded ad is available.
     */
    public void showAdThenDelete() {

        if (AdManager.interstitialFailed) {

            com.facebook.ads.InterstitialAd facebookInterstitial = AdManager.getFacebookInterstitial(this);
            if (facebookInterstitial != null) {
                // Deletion waits for onInterstitialDismissed only when the object exists and
                // isAdLoaded is true at the check below.
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

                    public void onAdClicked(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onAdClicked");
                    }

                    public void onAdLoaded(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onAdLoaded");
                    }

                    public void onError(final Ad ad, final AdError adError) {
                        Log.e(logTag, "onLoggingImpression: Facebook onError " + ad + " " + adError.getErrorMessage());
                    }

                    public void onInterstitialDismissed(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onInterstitialDismissed");
                        // Deletes before requesting the next ad; deleteImage may leave the screen
                        // through onBackPressed.
                        runDeleteImage(PreviewImageActivity.this);
                        AdManager.loadFacebookInterstitial(PreviewImageActivity.this);
                    }

                    public void onInterstitialDisplayed(final Ad ad) {
                        Log.e(logTag, "onLoggingImpression: Facebook onInterstitialDisplayed");
                    }

                    public void onLoggingImpression(final Ad ad) {

                        Log.e(logTag, "onLoggingImpression: Facebook onLoggingImpression");
                    }


                }).build());
            } else deleteImage();
            try {
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    try {
                        facebookInterstitial.show();
                    } catch (Exception e) {
                        Log.e(logTag, "initView: Facebook " + e.getMessage());
                    }
                } else deleteImage();
            } catch (Exception e) {
                Log.e(logTag, "initView: Facebook " + e.getMessage());
            }
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd mHandle = AdManager.getGoogleInterstitial(this);

            Log.e(logTag, "showAdvertise: " + mHandle);
            // The callback deletes on dismissal and also when showing fails.
            if (mHandle != null) {
                mHandle.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e(logTag, "The ad was dismissed.");
                        runDeleteImage(PreviewImageActivity.this);
                        AdManager.loadGoogleInterstitial(PreviewImageActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(logTag, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        runDeleteImage(PreviewImageActivity.this);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e(logTag, " onCreate The ad was shown.");
                    }
                });
            } else {
                deleteImage();
            }

            if (mHandle != null) {
                // With a handle, deletion happens on dismissal, or when the ad fails to show.
                mHandle.show(this);
            } else {
                deleteImage();
                Log.e(logTag, "The interstitial ad wasn't ready yet.");
            }
        }
    }


    /**
     * Follow-up used by showAdAfterDownload; it does nothing, so dismissing that ad only triggers
     * the reload.
     */
    private void noOp() {
    }

    /**
     * Entry point used by the share click handlers once shareTarget has been set.
     */
    public void runShare() {
        dispatchShare();
    }

    public void saveImageToGallery(String imagePath) {
        // The row records the file's name and a PNG image type. The media-scan broadcast then asks
        // the system to index the file at that path.
        final ContentValues values = new ContentValues(2);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(imagePath).getName());
        // The URI returned by insert is not kept, and no bytes are written through it.
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
        Log.e("CHAKIng", "exportMp4ToGallery");
    }

    /**
     * Goes through onBackPressed, so it follows the same isMyCreation rule as the back button.
     */
    public void close(View view) {
        onBackPressed();
    }

    /**
     * Asks for confirmation before deleting; keeping the file only closes the dialog.
     */
    public void delete(View view) {

        final ExitDialog exitDialog = new ExitDialog(PreviewImageActivity.this);
        exitDialog.showDialog(getString(R.string.confirm_delete), getString(R.string.are_sure_delete));
        exitDialog.setDiscardCallback(new ExitDialog.ExitCallback() {
            @Override
            public void onAction() {
                // Tracing the flags: with neither premium nor subscribed set, the ad runs first
                // and then deletes; with exactly one of them set, the file is deleted at once.
                exitDialog.dismiss();
                if (AppSettings.isPremium() == false){
                    if (AppSettings.isSubscribed() == false){
                        showAdThenDelete();
                    }else {
                        runDeleteImage(PreviewImageActivity.this);
                    }

                }else {
                    if (AppSettings.isSubscribed() == false){
                        if (AppSettings.isPremium() == false){
                            showAdThenDelete();
                        }else {
                            runDeleteImage(PreviewImageActivity.this);
                        }
                    }
                }
            }
        });
        exitDialog.setKeepCallback(new ExitDialog.ExitCallback() {
            @Override
            public void onAction() {
                exitDialog.dismiss();
            }
        });
    }

    /**
     * Copies the current image into VideoEditorUtils' output folder under a timestamped name and
     * registers the copy with the gallery. It then may show an interstitial.
     */
    public void download(View view) {

        File from = new File(imagePath);
        // The name is built from year-month, day and time to the second, then "_imagey.png"; two
        // downloads within the same second get the same name, and the second copy overwrites the
        // first.
        String fileName = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_" + "imagey" + ".png";

        File dest = new File(VideoEditorUtils.getOutputDir(this), fileName);
        boolean success = false;

        try {
            // An IOException is printed and leaves success false, so no gallery entry or toast
            // follows, but the ad step below still runs.
            success = copyFile(from, dest);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (success) {
            // The copied image is registered with the gallery as a PNG image.
            saveImageToGallery(dest.getAbsolutePath());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
        }

        // Tracing the flags, showAdAfterDownload is reached only when neither premium nor
        // subscribed is set.
        if (AppSettings.isPremium() == false){
            if (AppSettings.isSubscribed() == false){
                showAdAfterDownload();
            }
        }else {
            if (AppSettings.isSubscribed() == false){
                if (AppSettings.isPremium() == false){
                    showAdAfterDownload();
                }
            }
        }
    }

    /**
     * Each share button only sets shareTarget and calls runShare; the chosen target stays in the
     * field for later shares.
     */
    @SuppressLint("WrongConstant")
    public void facebook(View view) {
        shareTarget = "facebook";
        runShare();
    }

    public void instagram(View view) {
        shareTarget = "instagram";
        runShare();
    }

    public void moozy(View view) {
        shareTarget = "moozy";
        runShare();
    }

    @SuppressLint("WrongConstant")
    public void more(View view) {
        shareTarget = "more";
        runShare();
    }

    /**
     * Handles the return from RecordingActivity; the result code and data are ignored, and the
     * choice comes from static fields in VideoEditorUtils.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PreviewImageActivity.recordingRequestCode) {

            String type = VideoEditorUtils.stickerUrl;
            // A non-empty stickerUrl means a file was chosen, and stickerName supplies its path;
            // an empty one finishes this screen.
            if (!type.equals("")) {

                type = VideoEditorUtils.stickerUrl;
                selectedPath = VideoEditorUtils.stickerName;

                Log.e("onActivityResult", "TYPE:-" + type + "\n PATH :- " + selectedPath);

                // With neither flag set, an ad is shown before opening; with exactly one set, the
                // file opens at once.
                if (AppSettings.isPremium() == false){
                    if (AppSettings.isSubscribed() == false){
                        showAdThenOpen();
                    }else {
                        openSelectedFile();
                    }
                }else {
                    if (AppSettings.isSubscribed() == false){
                        if (AppSettings.isPremium() == false){
                            showAdThenOpen();
                        }else {
                            openSelectedFile();
                        }
                    }
                }

            } else {
                finish();
            }
        }
    }

    /**
     * When the screen was not opened as a creation, back does not finish it; it starts
     * RecordingActivity for a result, and onActivityResult then either loads a new file or
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (isMyCreation) {
            super.onBackPressed();
        } else {
            Intent i = new Intent(this, RecordingActivity.class);
            // Single-top reuses RecordingActivity if it is already at the top of the task instead
            // of stacking a new copy.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(i, PreviewImageActivity.recordingRequestCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracing the flags, the ad container is hidden when exactly one of premium and subscribed
        // is set; otherwise its layout visibility is left unchanged.
        if (AppSettings.isPremium() == true) {

            if (AppSettings.isSubscribed() == false) {

                if (AppSettings.isPremium() == true) {

                    adContainer.setVisibility(View.GONE);

                }

            }

        } else {
            if (AppSettings.isSubscribed() == true) {
                adContainer.setVisibility(View.GONE);
            }
        }

    }

}
