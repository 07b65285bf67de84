/*
 * Plays a video file passed in by path as a looping VideoView, and offers delete,
 * download-to-gallery and share actions on it. Some actions are wrapped in a full-screen
 * interstitial unless the app settings mark the user ad-free or premium. The ad helpers pick the
 * Facebook or Google interstitial from AdManager.interstitialFailed and run a follow-up step
 * (delete, open preview, or nothing) once the ad is dismissed or can't be shown. Back either
 * leaves normally or launches RecordingActivity for a result, whose chosen path arrives through
 * static fields of VideoEditorUtils and is then shown as an image screen or played here. Share
 * buttons set shareTarget first and then dispatch on it.
 */
package just.caller.imagey_app;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.quanotia.RecordingActivity;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import ui.ExitDialog;

public class PreviewVideoActivity extends AppCompatActivity {

    public static final String TAG = "PreviewImageActivity";
    public static final int SHARE_REQUEST_CODE = 10001;
    /**
     * Request code sent with the RecordingActivity launch in onBackPressed and matched in
     * onActivityResult; no other request code, SHARE_REQUEST_CODE included, gets handling there.
     */
    public static int RECORDING_REQUEST_CODE = 2000;
    /**
     * When true, back behaves normally; when false, back opens RecordingActivity instead of
     * leaving this screen.
     */
    public boolean isMyCreation;
    public RelativeLayout adLayout;
    public VideoView videoView;
    public ProgressBar progressBar;
    /**
     * File-system path of the video that is played, deleted, copied and shared; it is filled from
     * the "path" extra or replaced by openPreviewByType.
     */
    public String videoPath = "";
    /**
     * Path taken from VideoEditorUtils.stickerName after RecordingActivity returns;
     * openPreviewByType reads its extension to choose between image and video preview.
     */
    public String sourcePath = "";
    /**
     * Chosen share destination, compared case-insensitively in shareByTarget; "more" and any
     * unmatched value lead to the system chooser.
     */
    public String shareTarget = "more";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        // Styles the system bars through ImmersionBar, then makes the content fit inside them so
        // the layout isn't drawn beneath the status bar.
        ImmersionBar.with(this).statusBarColorInt(0).navigationBarColorInt(1)
                .statusBarDarkFont(false).init();
        ImmersionBar.setFitsSystemWindows(this);
        adLayout = findViewById(R.id.rrAds);
        videoView = findViewById(R.id.videoView);
        progressBar = findViewById(R.id.progrssBar);
        // Without the extra, isMyCreation stays false, so back leads to RecordingActivity.
        if (getIntent().hasExtra("MyCreation")) {
            isMyCreation = getIntent().getBooleanExtra("MyCreation", false);
        }
        // Playback starts only when a path arrives; without it videoPath keeps its initial value
        // and nothing plays until openPreviewByType sets one.
        if (getIntent().hasExtra("path")) {
            videoPath = getIntent().getStringExtra("path");
            playVideo();
        }
        // Taken together, the two branches load the banner only when the user is neither ad-free
        // nor premium: inside the else branch isAdFree() is already true, so its inner condition
        // is false there.
        if (!AppSettings.isAdFree()) {
            if (!AppSettings.isPremium()) {
                AdManager.loadBanner(getApplicationContext(), findViewById(R.id.facebook_banner), findViewById(R.id.google_banner),
                        "");
            }
        } else {
            if (!AppSettings.isPremium() && !AppSettings.isAdFree()) {
                AdManager.loadBanner(getApplicationContext(), findViewById(R.id.facebook_banner), findViewById(R.id.google_banner),
                        "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner container is hidden when exactly one of ad-free and premium is set; with
        // neither set it stays visible for the banner loaded in onCreate.
        if (!AppSettings.isAdFree()) {
            if (AppSettings.isPremium()) {
                adLayout.setVisibility(View.GONE);
            }
        } else {
            if (!AppSettings.isPremium() && AppSettings.isAdFree()) {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showInterstitialAd() {
        // Shows an interstitial with no follow-up action; after dismissal only the next ad is
        // preloaded. When the flag is set the Facebook interstitial is used, otherwise the Google
        // one.
        if (AdManager.interstitialFailed) {
            InterstitialAd interstitialAd = AdManager.getFacebookInterstitial(PreviewVideoActivity.this);
            if (interstitialAd != null) {
                // Loading with this listener attached is what connects the ad's events to this
                // screen; beyond logging, the only effect is requesting a fresh interstitial after
                // dismissal.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onAdClicked");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onAdLoaded");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "onLoggingImpression: Facebook onError " + ad + " " + adError.getErrorMessage());
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDismissed");
                        AdManager.loadFacebookInterstitial(PreviewVideoActivity.this);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDisplayed");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onLoggingImpression");
                    }
                }).build());
            }

            try {
                // The loaded check runs straight after loadAd; the ad is shown only if the object
                // already reports loaded, otherwise this call displays nothing.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    try {
                        interstitialAd.show();
                    } catch (Exception e) {
                        Log.e(TAG, "initView: Facebook " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "initView: Facebook " + e.getMessage());
            }

        } else {
            // The callback has to be set before show so that dismissal is reported here and the
            // next ad gets preloaded.
            com.google.android.gms.ads.interstitial.InterstitialAd huaweiInterstitialAd = AdManager.getGoogleInterstitial(PreviewVideoActivity.this);
            Log.e(TAG, "showAdvertise: " + huaweiInterstitialAd);
            if (huaweiInterstitialAd != null) {
                huaweiInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e(TAG, "The ad was dismissed.");
                        AdManager.loadGoogleInterstitial(PreviewVideoActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull com.google.android.gms.ads.AdError adError) {

                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e(TAG, " onCreate The ad was shown.");
                    }
                });
            }

            if (huaweiInterstitialAd != null) {
                huaweiInterstitialAd.show(PreviewVideoActivity.this);
            } else {
                Log.e(TAG, "The interstitial ad wasn't ready yet.");
            }

        }
    }

    /**
     * Same provider choice as showInterstitialAd, but openPreviewByType is the follow-up. It runs
     * after dismissal, or at once when no ad object exists or the ad isn't loaded, and on the
     * Google path also when the ad fails to show. sourcePath must be set before calling, as
     * onActivityResult does.
     */
    public void showAdForPreview() {
        if (AdManager.interstitialFailed) {
            InterstitialAd interstitialAd = AdManager.getFacebookInterstitial(PreviewVideoActivity.this);
            if (interstitialAd != null) {
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onAdClicked");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onAdLoaded");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "onLoggingImpression: Facebook onError " + ad + " " + adError.getErrorMessage());
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDismissed");
                        // The follow-up runs first, then a new interstitial is requested for the
                        // next use.
                        PreviewVideoActivity.this.openPreviewByType();
                        AdManager.loadFacebookInterstitial(PreviewVideoActivity.this);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDisplayed");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onLoggingImpression");
                    }
                }).build());
            }

            // An exception from isAdLoaded or show is logged and ends the call.
            if (interstitialAd != null) {
                try {
                    if (interstitialAd.isAdLoaded()) {
                        try {
                            interstitialAd.show();
                        } catch (Exception e) {
                            Log.e(TAG, "initView: Facebook " + e.getMessage());
                        }
                    } else {
                        openPreviewByType();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "initView: Facebook " + e.getMessage());
                }
            } else {
                openPreviewByType();
            }

        } else {
            // On the Google path, a missing interstitial object means the preview opens
            // immediately below.
            com.google.android.gms.ads.interstitial.InterstitialAd huaweiInterstitialAd = AdManager.getGoogleInterstitial(PreviewVideoActivity.this);
            Log.e(TAG, "showAdvertise: " + huaweiInterstitialAd);
            if (huaweiInterstitialAd != null) {
                huaweiInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e(TAG, "The ad was dismissed.");
                        // Same order as the Facebook path: preview first, then preload of the next
                        // ad.
                        PreviewVideoActivity.this.openPreviewByType();
                        AdManager.loadGoogleInterstitial(PreviewVideoActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull com.google.android.gms.ads.AdError adError) {

                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        // A failure to show still moves on to the preview so the user isn't left
                        // on this screen.
                        PreviewVideoActivity.this.openPreviewByType();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e(TAG, " onCreate The ad was shown.");
                    }
                });
            }

            if (huaweiInterstitialAd != null) {
                huaweiInterstitialAd.show(PreviewVideoActivity.this);
            } else {
                openPreviewByType();
                Log.e(TAG, "The interstitial ad wasn't ready yet.");
            }

        }
    }

    /**
     * Delete variant of the ad flow: the confirmed delete runs after ad dismissal, and runs
     * directly when no ad object is returned or the ad isn't loaded. deleteVideoFile acts only if
     * File.delete succeeds.
     */
    public void showAdForDelete() {
        if (AdManager.interstitialFailed) {
            InterstitialAd interstitialAd = AdManager.getFacebookInterstitial(PreviewVideoActivity.this);
            if (interstitialAd != null) {
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onAdClicked");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onAdLoaded");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "onLoggingImpression: Facebook onError " + ad + " " + adError.getErrorMessage());
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDismissed");
                        PreviewVideoActivity.this.deleteVideoFile();
                        AdManager.loadFacebookInterstitial(PreviewVideoActivity.this);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDisplayed");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onLoggingImpression");
                    }
                }).build());
            } else {
                deleteVideoFile();
            }

            if (interstitialAd != null) {
                try {
                    if (interstitialAd.isAdLoaded()) {
                        try {
                            interstitialAd.show();
                        } catch (Exception e) {
                            Log.e(TAG, "initView: Facebook " + e.getMessage());
                        }
                    } else {
                        deleteVideoFile();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "initView: Facebook " + e.getMessage());
                }
            } else {
                deleteVideoFile();
            }

        } else {
            // On the Google path the callback deletes both on dismissal and on failure to show, so
            // a confirmed delete still happens when the ad can't appear.
            com.google.android.gms.ads.interstitial.InterstitialAd huaweiInterstitialAd = AdManager.getGoogleInterstitial(PreviewVideoActivity.this);
            Log.e(TAG, "showAdvertise: " + huaweiInterstitialAd);
            if (huaweiInterstitialAd != null) {
                huaweiInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e(TAG, "The ad was dismissed.");
                        PreviewVideoActivity.this.deleteVideoFile();
                        AdManager.loadGoogleInterstitial(PreviewVideoActivity.this);
                    }


                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull com.google.android.gms.ads.AdError adError) {

                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        PreviewVideoActivity.this.deleteVideoFile();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e(TAG, " onCreate The ad was shown.");
                    }
                });
            } else {
                deleteVideoFile();
            }

            if (huaweiInterstitialAd != null) {
                huaweiInterstitialAd.show(PreviewVideoActivity.this);
            } else {
                deleteVideoFile();
                Log.e(TAG, "The interstitial ad wasn't ready yet.");
            }

        }
    }

    /**
     * Download variant: the copy has already happened in download(), so the follow-up is noOp and
     * the only lasting effect is requesting the next interstitial after dismissal.
     */
    public void showAdForDownload() {
        if (AdManager.interstitialFailed) {
            InterstitialAd interstitialAd = AdManager.getFacebookInterstitial(PreviewVideoActivity.this);
            if (interstitialAd != null) {
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onAdClicked");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onAdLoaded");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "onLoggingImpression: Facebook onError " + ad + " " + adError.getErrorMessage());
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDismissed");
                        PreviewVideoActivity.this.noOp();
                        AdManager.loadFacebookInterstitial(PreviewVideoActivity.this);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onInterstitialDisplayed");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.e(TAG, "onLoggingImpression: Facebook onLoggingImpression");
                    }
                }).build());
            } else {
                noOp();
            }

            if (interstitialAd != null) {
                try {
                    if (interstitialAd.isAdLoaded()) {
                        try {
                            interstitialAd.show();
                        } catch (Exception e) {
                            Log.e(TAG, "initView: Facebook " + e.getMessage());
                        }
                    } else {
                        noOp();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "initView: Facebook " + e.getMessage());
                }
            } else {
                noOp();
            }

        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd huaweiInterstitialAd = AdManager.getGoogleInterstitial(PreviewVideoActivity.this);
            Log.e(TAG, "showAdvertise: " + huaweiInterstitialAd);
            if (huaweiInterstitialAd != null) {
                huaweiInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e(TAG, "The ad was dismissed.");
                        PreviewVideoActivity.this.noOp();
                        AdManager.loadGoogleInterstitial(PreviewVideoActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NotNull com.google.android.gms.ads.AdError adError) {

                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e(TAG, " onCreate The ad was shown.");
                    }
                });
            } else {
                noOp();
            }

            if (huaweiInterstitialAd != null) {
                huaweiInterstitialAd.show(PreviewVideoActivity.this);
            } else {
                noOp();
                Log.e(TAG, "The interstitial ad wasn't ready yet.");
            }

        }
    }

    // Nothing further happens once the download ad is done.
    private void noOp() {
    }

    /**
     * Copies src into dst in 1 KiB chunks, creating or truncating dst. Both streams close through
     * try-with-resources even when a read or write throws, and the IOException propagates to the
     * caller.
     */
    public static boolean copyFile(final File src, final File dst) throws IOException {
        try (final InputStream in = new FileInputStream(src)) {
            try (final OutputStream out = new FileOutputStream(dst)) {
                final byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; for example, a 2500-byte
                // file is written as 1024, 1024 and 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
        // Reaching this line means every byte was copied; any failure leaves by exception, so the
        // result is never false.
        return true;
    }

    /**
     * Deletes the file at videoPath. On success it confirms with a toast and leaves through
     * onBackPressed; a false result from File.delete (missing file, no permission) changes nothing
     * and shows nothing.
     */
    private void deleteVideoFile() {
        File file = new File(videoPath);
        boolean fileDeleted = file.delete();

        if (fileDeleted) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    public void close(View view) {
        onBackPressed();
    }

    /**
     * Sends the video straight to the Facebook app through an explicit-package ACTION_SEND.
     * FileProvider throws IllegalArgumentException if the authority isn't registered or the file
     * lies outside its configured paths, and that exception is not caught here.
     */
    private void shareToFacebook() {

        Uri videoURI = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", new File(videoPath));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setPackage("com.facebook.katana");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The installed check stops the share with a toast before launch; the catch covers the
            // case where the package exists but has no activity accepting this intent.
            if (!isPackageInstalled("com.facebook.katana", getPackageManager())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.fb_not_found), Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.fb_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a chooser over a plain send to Instagram and offers the story-sharing intent as an
     * extra initial choice. Read access is granted to the package directly with grantUriPermission
     * as well as through the intent flag. Any exception, including one from FileProvider, ends in
     * the same not-installed toast.
     */
    private void shareToInstagram() {
        try {
            Uri videoURI = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider", new File(videoPath));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
            shareIntent.setPackage("com.instagram.android");

            Intent storyShare = new Intent("com.instagram.share.ADD_TO_STORY");
            storyShare.setDataAndType(videoURI, "mp4");
            storyShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            storyShare.setPackage("com.instagram.android");
            this.grantUriPermission("com.instagram.android", videoURI,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(shareIntent, "");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{storyShare});
            if (!isPackageInstalled("com.instagram.android", getPackageManager())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.instagram_not_found), Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(chooserIntent, SHARE_REQUEST_CODE);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.instagram_not_found), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which maps to false;
     * flags 0 requests no extra package details.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Explicit-package send to the package named in the string below, with the same installed
     * check and ActivityNotFoundException fallback as shareToFacebook.
     */
    private void shareToMoozy() {

        Uri videoURI = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", new File(videoPath));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setPackage("moozy.com.moozy");

        try {
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        shareIntent.setType("video/*");
        try {
            if (!isPackageInstalled("moozy.com.moozy", getPackageManager())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.moozy_not_found), Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.moozy_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system chooser with an empty title, and no package is set, so any app that handles
     * video sends can be picked. startActivity is used rather than the for-result form, so nothing
     * comes back to onActivityResult.
     */
    private void shareGeneric() {
        Uri videoURI = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", new File(videoPath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_ACTIVITY_NEW_DOCUMENT asks for the launched activity to open as its own entry in
        // the recents list.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
        PreviewVideoActivity.this.startActivity(Intent.createChooser(shareIntent, ""));
    }

    /**
     * Copies sourceFile into the directory destFile under the same file name using
     * FileChannel.transferTo, then shows the download toast.
     */
    private void copyFileChannel(File sourceFile, File destFile) throws IOException {
        // destFile is treated as a directory: for example, source /a/clip.mp4 with destFile /b
        // becomes /b/clip.mp4.
        destFile = new File(destFile, sourceFile.getName());

        FileChannel source = null;
        FileChannel destination = null;
        try {
            destination = new FileOutputStream(destFile).getChannel();
            source = new FileInputStream(sourceFile).getChannel();
            // A single transferTo call from position 0 for source.size() bytes.
            source.transferTo(0, source.size(), destination);
            source.close();
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes sourcePath by extension: .png, .jpg and .jpeg open PreviewImageActivity and close
     * this screen, while anything else replaces videoPath and plays here.
     */
    private void openPreviewByType() {
        // Takes everything from the last dot on, so "/x/clip.part.jpg" gives ".jpg". A path with
        // no dot makes lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
        String fileType = sourcePath.substring(sourcePath.lastIndexOf("."));
        // Matching is case-sensitive, so "photo.JPG" falls through to the video branch.
        if (fileType.equals(".png") || fileType.equals(".jpg") || fileType.equals(".jpeg")) {
            Intent intent = new Intent(getApplicationContext(), PreviewImageActivity.class).putExtra("path", sourcePath);
            startActivity(intent);
            // finish removes this screen so that back from the image preview doesn't return to it.
            finish();
        } else {
            videoPath = sourcePath;
            playVideo();
        }
    }

    /**
     * Sets up looping playback of videoPath with the spinner on top until the player is prepared;
     * any exception during setup is only printed.
     */
    private void playVideo() {
        try {
            progressBar.bringToFront();
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setMediaController(new MediaController(this));
            videoView.requestFocus();
            // Preparation is asynchronous: the spinner hides and playback starts only once the
            // player is ready, and looping restarts the clip each time it ends.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                    progressBar.setVisibility(View.GONE);
                    videoView.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before deleting; the keep button only closes the dialog.
     */
    public void delete(View view) {
        ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.showDialog(getString(R.string.confirm_delete), getString(R.string.are_sure_delete));
        exitDialog.setDiscardCallback(new ExitDialog.ExitCallback() {
            @Override
            public void onAction() {
                exitDialog.dismiss();
                // The ad path runs only when neither ad-free nor premium is set; when exactly one
                // of them is set, the file is deleted directly.
                if (!AppSettings.isAdFree()) {
                    if (!AppSettings.isPremium()) {
                        showAdForDelete();
                    } else {
                        deleteVideoFile();
                    }
                } else {
                    if (!AppSettings.isPremium()) {
                        if (!AppSettings.isAdFree()) {
                            showAdForDelete();
                        } else {
                            deleteVideoFile();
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
     * Copies the current video into the editor output directory under a timestamped name and
     * registers it with the gallery, then shows a download interstitial to users with neither
     * ad-free nor premium.
     */
    public void download(View view) {
        File inputFile = new File(videoPath);
        // The name is year and month, an underscore, day, a dash, hours, minutes and seconds, then
        // "_imageyVideo.mp4". Two downloads in the same second get the same name, and the second
        // copy truncates and overwrites the first.
        String date = new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + "_imageyVideo.mp4";
        File outputFile = new File(VideoEditorUtils.getOutputDir(this), date);
        boolean copyResult = false;
        try {
            // A failed copy leaves copyResult false, so no gallery entry or toast follows, but the
            // ad step below still runs.
            copyResult = copyFile(inputFile, outputFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (copyResult) {
            exportToGallery(outputFile.getAbsolutePath());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
        }

        // As in onCreate, only users who are neither ad-free nor premium reach showAdForDownload.
        if (!AppSettings.isAdFree()) {
            if (!AppSettings.isPremium()) {
                showAdForDownload();
            }
        } else {
            if (!AppSettings.isPremium() && !AppSettings.isAdFree()) {
                showAdForDownload();
            }
        }
    }

    public void shareSelected() {
        shareByTarget();
    }

    /**
     * Dispatches on shareTarget; "Instagram", for example, matches the second branch because the
     * comparison ignores case.
     */
    private void shareByTarget() {
        if (shareTarget.equalsIgnoreCase("facebook")) {
            shareToFacebook();
        } else if (shareTarget.equalsIgnoreCase("instagram")) {
            shareToInstagram();
        } else if (shareTarget.equalsIgnoreCase("moozy")) {
            shareToMoozy();
        } else {
            shareGeneric();
        }
    }

    /**
     * Each of the four button handlers stores its target before sharing, so shareTarget keeps the
     * last choice after the call.
     */
    @SuppressLint("WrongConstant")
    public void facebook(View view) {
        shareTarget = "facebook";
        shareSelected();
    }

    public void instagram(View view) {
        shareTarget = "instagram";
        shareSelected();
    }

    public void moozy(View view) {
        shareTarget = "moozy";
        shareSelected();
    }

    @SuppressLint("WrongConstant")
    public void more(View view) {
        shareTarget = "more";
        shareSelected();
    }

    /**
     * The file is registered by name and through a scanner broadcast so that the copied
     * file appears in the device gallery.
     */
    public void exportToGallery(String filename) {
        ContentValues values = new ContentValues(2);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(filename).getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filename)));
        Log.e("CHAKIng", "exportMp4ToGallery");
    }

    /**
     * Handles only the return from RecordingActivity. An empty stickerUrl finishes this screen;
     * otherwise stickerName becomes sourcePath and is previewed, behind an interstitial when
     * neither ad-free nor premium is set, or directly when exactly one of them is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECORDING_REQUEST_CODE) {
            // stickerUrl must be non-null here, because equals is called on it.
            if (!VideoEditorUtils.stickerUrl.equals("")) {
                String videoPathMyCreation = VideoEditorUtils.stickerUrl;
                sourcePath = VideoEditorUtils.stickerName;
                // videoPathMyCreation is only logged; sourcePath alone drives the preview.
                Log.e("onActivityResult", "TYPE:-" + videoPathMyCreation + "\n PATH :- " + sourcePath);

                if (!AppSettings.isAdFree()) {
                    if (!AppSettings.isPremium()) {
                        showAdForPreview();
                        return;
                    } else {
                        openPreviewByType();
                        return;
                    }
                } else {
                    if (!AppSettings.isPremium()) {
                        if (!AppSettings.isAdFree()) {
                            showAdForPreview();
                            return;
                        } else {
                            openPreviewByType();
                            return;
                        }
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Screens opened with "MyCreation" true leave normally; others go to RecordingActivity for a
     * result, which comes back to onActivityResult with RECORDING_REQUEST_CODE.
     */
    @Override
    public void onBackPressed() {
        if (isMyCreation) {
            super.onBackPressed();
        } else {
            Intent recordingActivity = new Intent(this, RecordingActivity.class);
            // SINGLE_TOP reuses RecordingActivity if it is already at the top of the task instead
            // of stacking a new instance.
            recordingActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(recordingActivity, RECORDING_REQUEST_CODE);
        }
    }

    /**
     * Opens UpgradePremiumActivity three seconds later, sliding it in from the bottom.
     */
    private void openPremiumAfterDelay() {
        // new Handler() with no arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PreviewVideoActivity.this, UpgradePremiumActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        }, 3000);
    }

}
