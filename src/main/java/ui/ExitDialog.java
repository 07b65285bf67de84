/*
 * Shows a confirm popup with a caller-given title and message and two buttons. The keep button
 * reads "no" and the discard button reads "yes". Each button runs the callback set through its
 * setter, and neither click closes the dialog unless that callback calls dismiss. The dialog can't
 * be cancelled by back or an outside touch.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import just.caller.imagey_app.R;

public class ExitDialog {

    /**
     * Replaced on each showDialog call, so dismiss only closes the most recent dialog.
     */
    public AlertDialog dialog;
    public Activity activity;

    public Button keepButton, discardButton;
    public TextView titleView, messageView;
    /**
     * Both must be set before the user clicks, because the click handlers call them without a null
     * check.
     */
    public ExitCallback keepCallback, discardCallback;

    public ExitDialog(Activity activity){
        this.activity=activity;
    }

    /**
     * Does nothing when no dialog was shown or it is already closed.
     */
    public void dismiss(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog(String title, String message) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            // The view is inflated against the content view so its layout params resolve.
            // attachToRoot is false because the dialog hosts the view.
            View view = LayoutInflater.from(activity).inflate(R.layout.exit_popup, viewGroup, false);
            alertDialog.setView(view);
            alertDialog.setCancelable(false);
            keepButton = view.findViewById(R.id.btn_keep);
            discardButton = view.findViewById(R.id.btn_discard);
            titleView=view.findViewById(R.id.popup_Title);
            messageView=view.findViewById(R.id.popup_messge);
            titleView.setText(title);
            messageView.setText(message);
            // Discard is labelled "yes" and keep is labelled "no".
            discardButton.setText(R.string.yes);
            keepButton.setText(R.string.no);
            keepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keepCallback.onAction();
                }
            });
            discardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discardCallback.onAction();

                }
            });
            dialog = alertDialog.create();

            dialog.show();
            // The transparent background lets the popup layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window attributes are copied and changed after show(), making the dialog full
            // width and as tall as its content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }
    }

    public void setKeepCallback(ExitCallback keepCallback) {
        this.keepCallback = keepCallback;
    }

    public void setDiscardCallback(ExitCallback discardCallback) {
        this.discardCallback = discardCallback;
    }

    public interface ExitCallback {
        void onAction();
    }
}
