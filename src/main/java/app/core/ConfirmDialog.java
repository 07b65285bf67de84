/*
 * Shows an AlertDialog with OK and Cancel buttons and forwards each tap to the matching
 * ClickListener field. Every call to show() builds and displays a new dialog, and only the latest
 * one is kept in dialog.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Yes/no question; the listeners set after show() are the ones a tap reaches.
 */
public class ConfirmDialog {

    public interface ClickListener {
        void onClick();
    }

    public final Context context;
    public AlertDialog dialog;
    public ClickListener onConfirm, onCancel;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void show(String title, String message) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // The field is read at tap time, so while it is null the button only closes
                    // the dialog.
                    if (onConfirm != null) onConfirm.onClick();
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (onCancel != null) onCancel.onClick();
                })
                .show();
    }

    public void setOnConfirm(ClickListener listener) {
        onConfirm = listener;
    }

    public void setOnCancel(ClickListener listener) {
        onCancel = listener;
    }

    public void dismiss() {
        // Before the first show, or once the dialog is closed, this does nothing.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
