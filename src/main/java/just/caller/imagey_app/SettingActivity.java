/*
 * Settings screen linking to premium upgrade, language choice, sharing, rating, terms, privacy,
 * feedback and about pages. onCreate binds the text views, applies the saved language and fills
 * the labels through updateTexts. onResume and the language result handler call updateTexts again,
 * so labels follow a language change. Banners are requested once in onCreate. onResume shows or
 * hides the premium row and ad container from the subscription and in-app flags in AppSettings
 * each time the screen comes back.
 */
package just.caller.imagey_app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.ads.NativeAdLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import app.ads.AdManager;
import app.video.util.AppSettings;
import app.video.util.PrefsHelper;
import app.video.util.VideoEditorUtils;

public class SettingActivity extends AppCompatActivity {

    public static final String TAG = "SettingActivity";

    public LinearLayout premiumLayout;
    public RelativeLayout adContainer;

    public AppCompatTextView settingTitle;
    public AppCompatTextView upgradeText;
    public AppCompatTextView languageText;
    public AppCompatTextView languagesText;
    public AppCompatTextView shareAppText;
    public AppCompatTextView rateAppText;
    public AppCompatTextView aboutAppText;
    public AppCompatTextView termsText;
    public AppCompatTextView privacyPolicyText;
    public AppCompatTextView feedbackText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        settingTitle    = findViewById(R.id.txtSetting);
        upgradeText     = findViewById(R.id.txtUpgradePremium);
        languageText    = findViewById(R.id.txtLanguage);
        languagesText   = findViewById(R.id.txtLanguages);
        aboutAppText    = findViewById(R.id.txtAboutApp);
        shareAppText    = findViewById(R.id.txtShareApp);
        privacyPolicyText = findViewById(R.id.txtPP);
        termsText         = findViewById(R.id.txtTT);
        feedbackText      = findViewById(R.id.txtFB);
        rateAppText       = findViewById(R.id.txtRate);

        premiumLayout = findViewById(R.id.llPremium);
        adContainer = findViewById(R.id.rrAds);

        // The locale must be applied before updateTexts reads string resources, otherwise the
        // labels would resolve against the previous locale.
        VideoEditorUtils.setAppLanguage(this, PrefsHelper.getLanguage(this));

        updateTexts();

        // Banners are requested only when the user has neither an active subscription nor the
        // in-app purchase.
        if(!AppSettings.isSubscribed())
        {
            if(!AppSettings.isInAppPurchased()) {
                AdManager.loadBanner(getApplicationContext(), (NativeAdLayout) findViewById(R.id.facebook_banner), (LinearLayout) findViewById(R.id.google_banner),"");
            }
        }
        else if(!AppSettings.isInAppPurchased() && !AppSettings.isSubscribed()){
            AdManager.loadBanner(getApplicationContext(), (NativeAdLayout) findViewById(R.id.facebook_banner), (LinearLayout) findViewById(R.id.google_banner),"");
        }
    }

    /**
     * Sets every label from resources in code, so the text matches whatever locale setAppLanguage
     * last applied rather than what the layout held when it was inflated.
     */
    private void updateTexts(){
        settingTitle.setText(getResources().getString(R.string.settings));
        upgradeText.setText(getResources().getString(R.string.upgrade_to_premium));
        languageText.setText(getResources().getString(R.string.language));
        languagesText.setText(getResources().getString(R.string.language));
        shareAppText.setText(getResources().getString(R.string.share_application));
        rateAppText.setText(getResources().getString(R.string.rate_application));
        aboutAppText.setText(getResources().getString(R.string.about_app));
        termsText.setText(getResources().getString(R.string.terms_amp_conditions));
        privacyPolicyText.setText(getResources().getString(R.string.privacy_policy));
        feedbackText.setText(getResources().getString(R.string.give_feedback));

        // savedLanguage must not be null, because a switch on a null String throws. For a code
        // other than en, hi, ar or ja no case matches, and languageText keeps the generic language
        // label set above.
        String savedLanguage = PrefsHelper.getLanguage(this);

        switch (savedLanguage) {
            case "en":
                languageText.setText(R.string.english);
                break;
            case "hi":
                languageText.setText(R.string.hindi);
                break;
            case "ar":
                languageText.setText(R.string.arabic);
                break;
            case "ja":
                languageText.setText(R.string.japanese);
                break;
        }
    }

    public void close(View view)
    {
        onBackPressed();
    }

    public void UpgradetoPremium(View view)
    {
        Intent intent = new Intent(SettingActivity.this, UpgradePremiumActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP keeps a repeated tap from stacking a second copy when that
        // activity is already on top. The terms, privacy, feedback and about handlers use the same
        // flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        // Runs right after startActivity so the upgrade screen slides in from the bottom.
        // UpgradePremiumActivity.finish plays the reverse animation when it closes.
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    public void ShareApplication(View view)
    {
       // Opens the system share chooser with a plain-text message whose store link is built from
       // this app's package name.
       ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Chooser")
                .setText("ALL \u2013 IN \u2013 ONE World class Text, Photo and Video editor\n\n (https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()+")")
                .startChooser();
    }

    public void RateApplication(View view)
    {
        // Tries the market: scheme first so an installed store app opens. If no activity can
        // handle it, ActivityNotFoundException triggers the fallback to the web store page for the
        // same package.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())));
        }
    }

    public void TermCondition(View view)
    {
        Intent intent = new Intent(SettingActivity.this, TermConditionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void PrivacyPolicy(View view)
    {
        Intent intent = new Intent(SettingActivity.this, PrivacyPolicyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void GiveFeedback(View view)
    {
        Intent intent = new Intent(SettingActivity.this, GiveFeedBackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void AboutApp(View view)
    {
        Intent intent = new Intent(SettingActivity.this, AboutAppActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void language(View view)
    {
        Intent intent = new Intent(this, LanguageActivity.class);
        // Request code 22 ties the answer back to onActivityResult. Unlike the other navigation
        // handlers, no SINGLE_TOP flag is set here.
        startActivityForResult(intent, 22);

        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only when LanguageActivity returns the custom result code -22 for request 22. Any
        // other result, including a plain back press, leaves the current language and labels as
        // they are.
        if (requestCode == 22 && resultCode == -22) {

            VideoEditorUtils.setAppLanguage(this, PrefsHelper.getLanguage(this));

            updateTexts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Labels are rebuilt on every resume, so they match the locale that resources currently
        // resolve to.
        updateTexts();

        // With no subscription, the premium row and ad area are shown together when there is also
        // no in-app purchase, and both are hidden once the in-app item is owned.
        if(!AppSettings.isSubscribed())
        {
            if(!AppSettings.isInAppPurchased()) {
                premiumLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
            }
            else {
                premiumLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
            }
        }
        else if(!AppSettings.isInAppPurchased()){
            if(!AppSettings.isSubscribed()) {
                adContainer.setVisibility(View.VISIBLE);
                premiumLayout.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
                premiumLayout.setVisibility(View.GONE);
            }
        }
    }

}
