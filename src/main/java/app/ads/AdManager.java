/*
 * Loads and shows banner, native and interstitial ads through the Google Mobile Ads SDK and the
 * Facebook ads SDK. Banners and native ads try Google first, and the Google failure callback falls
 * back to a Facebook format in the same container. All state is static: view references, ad
 * handles and one ready-listener are written by load calls or SDK callbacks and read later by
 * other methods or callers. Callers set the ready-listener before a native load to be notified.
 * populateNativeBannerAd depends on the container that loadFacebookNativeBanner stores first.
 */
package app.ads;

import app.base.R;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so every screen that uses it shares one set of ad handles, view
 * references and one ready-listener; a later call overwrites what an earlier one stored.
 */
public class AdManager {
    /**
     * Every log line in this class uses this tag, through getTag() or directly in the native
     * banner catch block.
     */
    public static final String TAG = "b";

    /**
     * The container passed to the most recent loadFacebookNativeBanner call;
     * populateNativeBannerAd reads it when the load callback fires.
     */
    public static NativeAdLayout nativeBannerContainer;
    /**
     * This field and the view fields below are filled from the facebook_native layout inside
     * onAdsLoaded and read back through the getters in that same callback; they point at the last
     * inflated native ad.
     */
    public static LinearLayout adChoicesContainer;
    public static TextView titleView;
    public static TextView bodyView;
    public static TextView sponsoredLabelView;
    public static TextView socialContextView;
    public static Button callToActionButton;
    /**
     * Main media view of the Facebook native ad; it is both the media target and one of the
     * clickable views.
     */
    public static MediaView mediaView;
    public static MediaView iconMediaView;

    /**
     * Root of the inflated Facebook native layout, used as the anchor for AdOptionsView and as the
     * view registered for interaction.
     */
    public static NativeAdLayout nativeAdLayout;
    /**
     * Replaced on each loadFacebookNativeBanner call; the load callback compares its ad against
     * this field, so a callback from an older request does not populate the banner.
     */
    public static NativeBannerAd nativeBannerAd;
    /**
     * A new manager is created on each loadFacebookNativeAd call and asked for one ad.
     */
    public static NativeAdsManager nativeAdsManager;

    /**
     * Created once by loadFacebookInterstitial and reused after that; null until that method first
     * runs.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Google interstitial, set only from a load callback, so it stays null until the first
     * successful load arrives.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd interstitialHandle;
    /**
     * Single slot for the native ad ready notification; null means no one is notified.
     */
    public static AdReadyListener adListener;
    /**
     * Set to false by getFacebookInterstitial and to true by any Google interstitial load failure,
     * so it reflects failures since the last get call.
     */
    public static boolean interstitialFailed;

    /**
     * Entry point for banners; Facebook banners are reached only through the Google banner failure
     * callback.
     */
    public static void loadBanner(Context context, NativeAdLayout nativeBannerContainer, LinearLayout mainLayout, String ad_native_banner) {
        loadGoogleBanner(context, nativeBannerContainer, mainLayout, ad_native_banner);
    }

    /**
     * Adds the Google banner to mainLayout before it loads, so it fills in place when the ad
     * arrives. If the load fails, ad_native_banner chooses the fallback: "native" loads a Facebook
     * native banner into nativeBannerContainer, and any other value loads a standard Facebook
     * banner into the same container.
     */
    public static void loadGoogleBanner(Context context, NativeAdLayout nativeBannerContainer, LinearLayout mainLayout, String ad_native_banner) {
        com.google.android.gms.ads.AdView banner = new com.google.android.gms.ads.AdView(context);
        banner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        banner.setAdUnitId(context.getString(R.string.GOOGLE_Banner));

        mainLayout.addView(banner);

        AdRequest adRequest = new AdRequest.Builder().build();

        if (banner.getAdSize() != null || banner.getAdUnitId() != null) {
            // The listener is attached before loadAd so the failure fallback applies to this
            // request.
            banner.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e(getTag(), "onAdClosed Google Banner");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    Log.e(getTag(), "onAdFailedToLoad Google Banner " + error.toString());
                    // Exact, case-sensitive match, so "Native" goes to the standard banner; a null
                    // ad_native_banner throws here, inside the callback.
                    if (ad_native_banner.equals("native"))
                        loadFacebookNativeBanner(context, nativeBannerContainer, mainLayout, ad_native_banner);
                    else
                        loadFacebookBanner(context, nativeBannerContainer, mainLayout, ad_native_banner);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e(getTag(), "onAdLoaded Google Banner");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e(getTag(), "onAdOpened Google Banner");
                }
            });
            // The load runs asynchronously; the listener above receives the result.
            banner.loadAd(adRequest);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a 50-high Facebook banner and adds it to nativeBannerContainer, not mainLayout. This
     * is the last fallback: on error the ad is destroyed and only logged, with no further attempt.
     */
    public static void loadFacebookBanner(Context mContext, NativeAdLayout nativeBannerContainer, LinearLayout mainLayout, String ad_native_banner) {
        AdView adView = new AdView(mContext, mContext.getString(R.string.FACEBOOK_Banner), AdSize.BANNER_HEIGHT_50);

        // Create a listener for the ad
        AdListener listener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                ad.destroy();
                Log.e(getTag(), "onError: Facebook Banner " + ad + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.e(getTag(), "onAdLoaded: Facebook Banner");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(getTag(), "onAdClicked: Facebook Banner");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(getTag(), "onLoggingImpression: Facebook Banner");
            }
        };

        // The Facebook SDK takes the listener through the load config, so it must be built in
        // before loadAd.
        AdView.AdViewLoadConfig config = adView.buildLoadAdConfig().withAdListener(listener).build();
        // The view is attached before the request so it shows as soon as the ad loads.
        nativeBannerContainer.addView(adView);
        // Request an ad
        adView.loadAd(config);
    }

    /**
     * Creates the Facebook interstitial on first use and loads it. Later calls reload only if the
     * held ad is not loaded yet, and a loaded ad is left as is. The listeners only log, so the
     * caller must show the ad, for example after fetching it with getFacebookInterstitial.
     */
    public static void loadFacebookInterstitial(Context context) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context, context.getString(R.string.FACEBOOK_Intrestial));
            // load the ad
            interstitialAd.loadAd();
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Interstitial displayed callback
                                    Log.e(getTag(), "onInterstitialDisplayed: " + ad);
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Interstitial dismissed callback
                                    Log.e(getTag(), "onInterstitialDismissed: " + ad);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Ad error callback
                                    Log.e(getTag(), "onError: " + ad + " " + adError.getErrorMessage());
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Interstitial ad is loaded and ready to be displayed
                                    Log.e(getTag(), "onAdLoaded: " + ad);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Ad clicked callback
                                    Log.e(getTag(), "onAdClicked: " + ad);
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    // Ad impression logged callback
                                    Log.e(getTag(), "onLoggingImpression: " + ad);
                                }
                            })
                            .build());
        } else if (!interstitialAd.isAdLoaded()) {
            // ad isn't loaded yet, load it again
            interstitialAd.loadAd();
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Interstitial displayed callback
                                    Log.e(getTag(), "onInterstitialDisplayed: " + ad);
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Interstitial dismissed callback
                                    Log.e(getTag(), "onInterstitialDismissed: " + ad);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Ad error callback
                                    Log.e(getTag(), "onError: " + ad + " " + adError.getErrorMessage());
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Interstitial ad is loaded and ready to be displayed
                                    Log.e(getTag(), "onAdLoaded: " + ad);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Ad clicked callback
                                    Log.e(getTag(), "onAdClicked: " + ad);
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    // Ad impression logged callback
                                    Log.e(getTag(), "onLoggingImpression: " + ad);
                                }
                            })
                            .build());
        }
    }

    /**
     * Resets the failure flag and starts a Google interstitial request as a side effect, then
     * returns the Facebook interstitial. Both branches return the same field, so the caller gets
     * it loaded or not, and null if loadFacebookInterstitial never ran; check isAdLoaded before
     * showing.
     */
    public static InterstitialAd getFacebookInterstitial(Context context) {
        interstitialFailed = false;
        loadGoogleInterstitial(context);
        if (interstitialAd != null && interstitialAd.isAdLoaded())
            return interstitialAd;
        else return interstitialAd;
    }

    /**
     * Returns whatever the last successful Google load stored, or null if none has arrived yet.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd getGoogleInterstitial(Context context) {
        return interstitialHandle;
    }

    /**
     * Starts a Google interstitial request. When no ad is held this is the first load; when one is
     * held, a fresh request replaces it when it completes. Because load reports its result later
     * through the callback, the handle is normally still null right after the first block, so one
     * call starts one request.
     */
    public static void loadGoogleInterstitial(Context context) {
        if (interstitialHandle == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(context, context.getString(R.string.GOOGLE_Intrestial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    interstitialHandle = interstitialAd;
                    Log.e(getTag(), "onAdLoaded: " + interstitialAd);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.e(getTag(), loadAdError.getMessage());
                    // On failure the handle is left as it was, so a previously loaded ad remains
                    // available, and only the flag records the failure.
                    interstitialFailed = true;
                }
            });
        }

        if (interstitialHandle != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(context, context.getString(R.string.GOOGLE_Intrestial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    // A successful reload replaces the held ad with the new one.
                    interstitialHandle = interstitialAd;
                    Log.e(getTag(), "onAdLoaded: " + interstitialAd);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.e(getTag(), loadAdError.getMessage());
                    interstitialFailed = true;
                }
            });
        }
    }

    /**
     * Requests one Facebook native ad. When ads arrive, the callback inflates facebook_native,
     * stores its views in the static fields, fills them from the ad and registers the clickable
     * views. It then replaces the container's contents and notifies the ready-listener. On error
     * it only logs, with no further fallback.
     */
    public static void loadFacebookNativeAd(Activity activity, FrameLayout facebook_native_container) {
        nativeAdsManager = new NativeAdsManager(activity, activity.getString(R.string.FACEBOOK_Native), 1);
        nativeAdsManager.loadAds();

        nativeAdsManager.setListener(new NativeAdsManager.Listener() {

            @Override
            public void onAdError(AdError error) {
                Log.e(getTag(), "onAdError: Facebook Native " + error.getErrorCode() + " " + error.getErrorMessage());
            }

            @Override
            public void onAdsLoaded() {

                // nextNativeAd can return null; the inflated layout is still added unfilled and
                // the listener is still notified.
                NativeAd nativeAd = getNativeAdsManager().nextNativeAd();
                View adView = activity.getLayoutInflater().inflate(R.layout.facebook_native, null);

                // Each setter stores the found view in its static field, and the getters below
                // read the same views back.
                setNativeAdLayout(adView.findViewById(R.id.native_ad));
                setMediaView(adView.findViewById(R.id.native_ad_media));
                setTitleView(adView.findViewById(R.id.native_ad_title));
                setBodyView(adView.findViewById(R.id.native_ad_body));
                setSocialContextView(adView.findViewById(R.id.native_ad_social_context));
                setSponsoredLabelView(adView.findViewById(R.id.native_ad_sponsored_label));
                setCallToActionButton(adView.findViewById(R.id.native_ad_call_to_action));
                setIconMediaView(adView.findViewById(R.id.native_ad_icon));
                setAdChoicesContainer(adView.findViewById(R.id.ad_choices_container));

                // Set the Text.
                if (nativeAd != null) {
                    getTitleView().setText(nativeAd.getAdvertiserName());
                    getBodyView().setText(nativeAd.getAdBodyText());
                    getSocialContextView().setText(nativeAd.getAdSocialContext());
                    // A fixed label, unlike populateNativeBannerAd, which uses the SDK's sponsored
                    // translation.
                    getSponsoredLabelView().setText("Sponsor");
                    getCallToActionButton().setText(nativeAd.getAdCallToAction());
                    // INVISIBLE keeps the button's space, so the layout does not shift when an ad
                    // has no call to action.
                    getCallToActionButton().setVisibility(
                            nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                    // Add the AdChoices icon.
                    AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, getNativeAdLayout());
                    // Index 0 places the AdChoices icon before any other child of the container.
                    getAdChoicesContainer().addView(adOptionsView, 0);

                    // Only the icon, media and call-to-action take clicks; the title and body text
                    // do not.
                    List<View> clickableViews = new ArrayList<>();

                    clickableViews.add(getIconMediaView());
                    clickableViews.add(getMediaView());
                    clickableViews.add(getCallToActionButton());

                    // Binds the ad to the layout so the SDK can track impressions and clicks on
                    // the listed views.
                    nativeAd.registerViewForInteraction(getNativeAdLayout(), getMediaView(), getIconMediaView(), clickableViews);
                }

                // Clearing first keeps repeated loads from stacking ads in the container.
                facebook_native_container.removeAllViews();
                facebook_native_container.addView(adView);
                if (getAdListener() != null)
                    getAdListener().onAdReady();
            }
        });
    }

    /**
     * Builds a Google native ad request. On success the ad is bound into an inflated admob_native
     * view that replaces the container's contents, and onAdLoaded notifies the ready-listener. On
     * failure the same container is handed to loadFacebookNativeAd.
     */
    public static void loadGoogleNativeAd(final Activity mActivity, FrameLayout facebook_native_container) {

        String ad = mActivity.getString(R.string.GOOGLE_Native);
        AdLoader.Builder nativeAdBuilder = new AdLoader.Builder(mActivity, ad);
        nativeAdBuilder.forNativeAd(unifiedNativeAd -> {

            // The cast requires the admob_native layout root to be a NativeAdView, or a
            // ClassCastException is thrown inside the callback.
            NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(mActivity).inflate(R.layout.admob_native, null);

            populateGoogleNativeAdView(unifiedNativeAd, nativeAdView);

            facebook_native_container.removeAllViews();
            facebook_native_container.addView(nativeAdView);
        });

        nativeAdBuilder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e(getTag(), "onAdFailedToLoad: Google " + error);
                // The Facebook path notifies the ready-listener itself from onAdsLoaded, so a
                // fallback still ends in a notification if Facebook succeeds.
                loadFacebookNativeAd(mActivity, facebook_native_container);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (getAdListener() != null)
                    getAdListener().onAdReady();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Empties the container and stores it in the static field before loading, because
     * populateNativeBannerAd finds the container only through that field. A new NativeBannerAd
     * replaces any earlier one. Any exception thrown during setup is logged and swallowed, so no
     * banner appears and no fallback follows.
     */
    public static void loadFacebookNativeBanner(Context context, NativeAdLayout nativeBannerContainer, LinearLayout mainLayout, String ad_native_banner) {
        try {
            nativeBannerContainer.removeAllViews();
            AdManager.nativeBannerContainer = nativeBannerContainer;
            nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.FACEBOOK_Banner));
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(getTag(), "onAdClicked: Facebook Native Banner onLoggingImpression");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e(getTag(), "onError: Facebook Native Banner " + ad + " " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.e(getTag(), "onAdLoaded: Facebook Native Banner onAdLoaded ");
                    // The identity check skips callbacks for an ad that a later call has already
                    // replaced in nativeBannerAd.
                    if (nativeBannerAd != null && nativeBannerAd == ad) {
                        populateNativeBannerAd(context, nativeBannerAd);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.e(getTag(), "onAdClicked: Facebook Native Banner onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.e(getTag(), "onAdClicked: Facebook Native Banner onLoggingImpression");
                }
            };
            // load the ad
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        } catch (Exception e) {
            Log.e(TAG, "Facebook Native Banner: " + e.getMessage());
        }
    }

    /**
     * Entry point for native ads: Google first, with Facebook as fallback.
     */
    public static void loadNativeAd(Activity context, FrameLayout facebook_native_container) {
        loadGoogleNativeAd(context, facebook_native_container);
    }

    /**
     * Fills the native_banner layout from a loaded Facebook native banner and adds it to the
     * stored nativeBannerContainer, which must already be set. unregisterView runs first so the ad
     * is released from any earlier view before it is registered again at the end.
     */
    public static void populateNativeBannerAd(Context context, NativeBannerAd ad) {
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the container as parent gives the view the container's layout params;
        // false leaves attaching to the explicit addView on the next line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner, nativeBannerContainer, false);
        nativeBannerContainer.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeBannerContainer);
        // Clearing first ensures only one AdChoices view, which index 0 then places first.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        // The text is set but the label is hidden with GONE, so it takes no space in the banner.
        sponsoredLabel.setVisibility(View.GONE);

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // The title and call-to-action take clicks, and the icon view is passed separately as the
        // ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Registers each asset view with the NativeAdView, sets the headline without a check, then
     * shows or hides each optional asset depending on whether the ad supplies it. Missing assets
     * become INVISIBLE and keep their space, except the icon, which becomes GONE. setNativeAd runs
     * last, after every asset view is registered and filled.
     */
    public static void populateGoogleNativeAdView(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd, NativeAdView adView) {

        // The cast requires R.id.ad_media to be the Google MediaView type.
        adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // Hide each optional asset that the ad does not provide.
        if (unifiedNativeAd.getBody() == null) {
            // INVISIBLE rather than GONE keeps the layout stable when the body text is missing.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        if (unifiedNativeAd.getIcon() == null) {
            // The icon alone is collapsed with GONE, so the space beside it closes up when there
            // is no icon.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }

        if (unifiedNativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        }

        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Binding comes after the assets are registered, so the SDK sees every asset view when it
        // attaches the ad.
        adView.setNativeAd(unifiedNativeAd);

    }

    /**
     * Replaces any earlier listener; passing null turns notifications off, since every caller
     * checks for null first.
     */
    public static void setAdListener(AdReadyListener adListener) {
        AdManager.adListener = adListener;
    }

    /**
     * Called after a native ad is shown: from the Facebook onAdsLoaded and the Google onAdLoaded.
     * It is not called for banners or interstitials.
     */
    public interface AdReadyListener {
        void onAdReady();
    }

    public static String getTag() {
        return TAG;
    }

    public static Button getCallToActionButton() {
        return callToActionButton;
    }

    /**
     * Like the other setters here, stores into the shared static field and returns the same value.
     */
    public static Button setCallToActionButton(Button callToActionButton) {
        AdManager.callToActionButton = callToActionButton;
        return callToActionButton;
    }

    /**
     * Replaces or clears the held Google interstitial; setting null makes the next
     * loadGoogleInterstitial take the first-load branch.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd setGoogleInterstitial(com.google.android.gms.ads.interstitial.InterstitialAd interstitial) {
        interstitialHandle = interstitial;
        return interstitial;
    }

    public static MediaView getIconMediaView() {
        return iconMediaView;
    }

    public static MediaView setIconMediaView(MediaView iconMediaView) {
        AdManager.iconMediaView = iconMediaView;
        return iconMediaView;
    }

    public static LinearLayout getAdChoicesContainer() {
        return adChoicesContainer;
    }

    /**
     * The facebook_native layout must declare ad_choices_container as a LinearLayout, because
     * findViewById is cast to this parameter type; the native_banner layout reads the same id as a
     * RelativeLayout.
     */
    public static LinearLayout setAdChoicesContainer(LinearLayout adChoicesContainer) {
        AdManager.adChoicesContainer = adChoicesContainer;
        return adChoicesContainer;
    }

    public static AdReadyListener getAdListener() {
        return adListener;
    }

    /**
     * The Facebook native banner from the latest loadFacebookNativeBanner call, or null before the
     * first call.
     */
    public static NativeBannerAd getNativeBannerAd() {
        return nativeBannerAd;
    }

    /**
     * Read inside onAdsLoaded, so it returns the newest manager, which may belong to a later
     * loadFacebookNativeAd call than the callback.
     */
    public static NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }

    public static NativeAdLayout getNativeAdLayout() {
        return nativeAdLayout;
    }

    /**
     * Stored in onAdsLoaded before AdOptionsView and registerViewForInteraction read it back
     * through the getter.
     */
    public static NativeAdLayout setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        AdManager.nativeAdLayout = nativeAdLayout;
        return nativeAdLayout;
    }

    public static MediaView getMediaView() {
        return mediaView;
    }

    public static MediaView setMediaView(MediaView mediaView) {
        AdManager.mediaView = mediaView;
        return mediaView;
    }

    public static TextView getTitleView() {
        return titleView;
    }

    public static TextView setTitleView(TextView titleView) {
        AdManager.titleView = titleView;
        return titleView;
    }

    public static TextView getBodyView() {
        return bodyView;
    }

    public static TextView setBodyView(TextView bodyView) {
        AdManager.bodyView = bodyView;
        return bodyView;
    }

    public static TextView getSocialContextView() {
        return socialContextView;
    }

    public static TextView setSocialContextView(TextView socialContextView) {
        AdManager.socialContextView = socialContextView;
        return socialContextView;
    }

    public static TextView getSponsoredLabelView() {
        return sponsoredLabelView;
    }

    public static TextView setSponsoredLabelView(TextView sponsoredLabelView) {
        AdManager.sponsoredLabelView = sponsoredLabelView;
        return sponsoredLabelView;
    }
}
