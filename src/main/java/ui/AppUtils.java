/*
 * Static helpers shared by the screens. A currency-to-locale map, filled once in the static block,
 * lets getCurrencySymbol render a symbol as it is written in a locale that uses that currency. One
 * static loader dialog is shown by showLoader and closed by hideLoader. Other helpers delete a
 * file tree, switch the resource locale and color the status bar.
 */
package ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Comparator;
import java.util.Currency;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import just.caller.imagey_app.R;

public class AppUtils {
    /**
     * Entries are ordered by ISO code. When several locales share a currency, each later put
     * replaces the locale, so the last one in getAvailableLocales order is kept.
     */
    public static SortedMap<Currency, Locale> currencyLocales =
            new TreeMap<Currency, Locale>(new Comparator<Currency>() {
                @Override
                public int compare(Currency c1, Currency c2) {
                    return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                }
            });
    static {
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                // Locales without a currency make this throw, and the catch below skips them.
                Currency currency = Currency.getInstance(locale);
                currencyLocales.put(currency, locale);
            } catch (Exception exc) {
                // locale has no currency
            }
        }
    }

    /**
     * Holds at most one loader at a time across all activities that use these helpers.
     */
    public static Dialog progressDialog;

    public static void showToast(Activity activity,String message){
        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Goes depth-first because delete fails on a non-empty directory. It stops at the first failed
     * deletion, so files already removed stay gone and the rest remain.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }
    public static String getCurrencySymbol(String code){

        // Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO
        // 4217 currency.
        Currency usCurrency=Currency.getInstance(code);
        System.out.println(code+ ":-" +usCurrency.getSymbol(currencyLocales.get(usCurrency)));
        return usCurrency.getSymbol(currencyLocales.get(usCurrency));
    }





    public static void showLoader(Activity activity) {
        try {
            // Nothing is shown for an activity that is finishing.
            if (!activity.isFinishing()) {

                // Any loader still showing is dismissed first, because the static field is about
                // to be overwritten.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new Dialog(activity);
                Window window = progressDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setContentView(R.layout.loader_layout);
                // The loader can't be cancelled, so only hideLoader closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }
    }

    public static void hideLoader() {
        try {
            // Does nothing when no loader was created or it is already hidden.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setLocale(Activity activity,String languageCode) {
        // A bare code such as "fr" gives a locale with a language only. Only resources looked up
        // after the update use it.
        Locale locale = new Locale(languageCode);
        Configuration config = activity.getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(config,
                activity.getBaseContext().getResources().getDisplayMetrics());
    }

    //set status bar color
    @SuppressLint("NewApi")
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();

            // setStatusBarColor takes effect only when the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // On SDK 21 and above this block also runs and overrides the transparent color set above;
        // below SDK 21, where setStatusBarColor does not exist, it is skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // A translucent status bar ignores setStatusBarColor, so that flag is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // color is a color resource id resolved by ContextCompat.getColor, not an ARGB value.
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }

    }
}
