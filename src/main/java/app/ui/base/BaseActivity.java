/*
 * Base activity that gives subclasses keyboard, snackbar, toast and runtime-permission helpers. A
 * permission request stores one PermissionCallback and then either reports success at once or
 * waits for onRequestPermissionsResult, which sends it to granted, rationale or denied. Each
 * snackbar shown is kept in the snackbar field so that the action click handler and onDestroy can
 * dismiss the latest one. Every touch passes through dispatchTouchEvent, which hides the soft
 * keyboard when a touch lifts outside the focused EditText.
 */
package app.ui.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import app.ui.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * When false, dispatchTouchEvent leaves the keyboard open on touches outside the focused
     * field.
     */
    public boolean hideKeyboardOnTouch = true;
    /**
     * Only one callback is held, and each requestPermissionsWithCallback call replaces it, so
     * overlapping requests report to the newest caller.
     */
    public PermissionCallback permissionCallback;
    public Toolbar toolbar;
    public TextView titleText;
    /**
     * Elapsed-realtime milliseconds of the last accepted click; it stays 0 until
     * preventDoubleClick first records one.
     */
    public long lastClickTime = 0;
    /**
     * Most recently created snackbar; each show call replaces it, and onDestroy dismisses it if it
     * is still visible.
     */
    public Snackbar snackbar;
    static {
        // Runs once when the class loads and applies to the whole process, letting AppCompat
        // inflate vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void hideKeyboard() {
        // getCurrentFocus returns null when nothing has focus; the exception that follows is
        // caught and printed instead of crashing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void requestPermissionsWithCallback(
            String[] permissions,
            int requestCode,
            PermissionCallback callback
    ) {
        // Stored before the check so that onRequestPermissionsResult can reach it once the system
        // dialog returns.
        permissionCallback = callback; // store

        int result = 0;
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when every
        // permission is held. For example, one missing permission out of two gives -1 and triggers
        // a request. An empty array sums to 0 and counts as granted.
        for (String permission : permissions) {
            result += ContextCompat.checkSelfPermission(this, permission);
        }

        if (result != PackageManager.PERMISSION_GRANTED) {
            // Every listed permission is requested, including ones already held; the answer
            // arrives in onRequestPermissionsResult with the same requestCode.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            if (permissionCallback != null) {
                permissionCallback.onPermissionGranted(requestCode);
            }
        }
    }

    public void showSnackbar(View view, String message, int length) {
        // A null anchor view shows nothing and leaves the previous snackbar field unchanged.
        if (view == null) return;
        this.snackbar = Snackbar.make(view, message, length);
        View snackbarView = snackbar.getView();
        // Finds the Material message text view by its id so the message text can be forced to
        // white.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.white));
        snackbar.show();
    }

    public void showSnackbarWithAction(View view, String message, int length, String actionLabel, final ActionCallback callback) {
        if (view == null) return;

        this.snackbar = Snackbar.make(view, message, length);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        if (callback != null) {
            // The click listener is attached only when a callback is given; without one the
            // snackbar has no action button.
            snackbar.setAction(actionLabel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses whatever snackbar the activity holds at click time, then runs the
                    // callback.
                    getSnackbar(BaseActivity.this).dismiss();
                    callback.onAction();
                }
            });
        }

        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.white));
        snackbar.show();
    }

    public void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request, and the editText needs focus for the keyboard to
        // appear.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stays false if dispatch throws, because every exception in this method is swallowed.
        boolean ret = false;
        try {
            // Focus is read before dispatch, so the check applies only when an EditText already
            // had focus before this touch.
            View view = this.getCurrentFocus();
            ret = super.dispatchTouchEvent(event);
            // hide the keyboard when a touch ends outside the focused EditText
            if (hideKeyboardOnTouch && view instanceof EditText) {
                View w = getCurrentFocus();
                int[] scrcords = new int[2];
                if (w != null) {
                    w.getLocationOnScreen(scrcords);
                    // Turns raw screen coordinates into the focused view's parent coordinates. For
                    // example, raw x 500, left 20 and screen x 100 give 420, which is then
                    // compared with left and right.
                    float x = event.getRawX() + w.getLeft() - scrcords[0];
                    float y = event.getRawY() + w.getTop() - scrcords[1];

                    // Only ACTION_UP counts, so a drag that ends inside the field keeps the
                    // keyboard open; the right edge is exclusive and the bottom edge inclusive.
                    if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight()
                            || y < w.getTop() || y > w.getBottom())) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                0
                        );
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a snackbar that is still on screen is dismissed.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button acts like Back; super still runs and its result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {

        // The first permission that is not held decides the outcome; when every one is held the
        // result is granted.
        if (permissions.length > 0) {
            // Defaults to the first entry so that, when all permissions are held, the granted
            // check below passes on it. An empty permissions array invokes no callback at all.
            String firstPermission = permissions[0];
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    firstPermission = permission;
                    break;
                }
            }
            // Rechecks the live permission state instead of reading grantResults.
            if (ContextCompat.checkSelfPermission(this, firstPermission) == PackageManager.PERMISSION_GRANTED) {
                // permission is granted, you can perform your operation here
                if (permissionCallback != null) {
                    permissionCallback.onPermissionGranted(requestCode);
                }

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, firstPermission)) {
                // permission is denied (and never ask again is not checked)
                // shouldShowRequestPermissionRationale will return true
                if (permissionCallback != null) {
                    permissionCallback.onPermissionRationale(requestCode);
                }

            } else {
                // permission is denied (and never ask again is checked)
                // shouldShowRequestPermissionRationale will return false
                if (permissionCallback != null) {
                    permissionCallback.onPermissionDenied(requestCode);
                }
            }
        }
    }


    public void preventDoubleClick(View view) {
        // Within 1000 ms of the last recorded time it returns without updating. For example,
        // clicks at 5000 and 5600 ms keep 5000, and a click at 6100 ms records 6100. The view
        // argument is not read.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Static accessor that the action click listener uses to reach the activity's current
     * snackbar; it may return null.
     */
    public static Snackbar getSnackbar(BaseActivity activity) {
        return activity.snackbar;
    }

    /**
     * The three result outcomes are: all permissions held, denied with a rationale to show, or
     * denied without one. Each receives the original requestCode.
     */
    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionRationale(int requestCode);

        void onPermissionDenied(int requestCode);
    }
}
