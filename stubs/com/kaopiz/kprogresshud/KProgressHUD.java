/*
 * Stand-in for the KProgressHUD library (com.kaopiz:kprogresshud), which is not served: the one progress HUD of the
 * project (the obfuscated e.w.a.g_2 and every HudDialog are this class). A real Dialog holding a spinner or a
 * progress bar, its label and details label. Only the members the callers use.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE }

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private String label;
    private String detailsLabel;
    private int windowColor = Color.parseColor("#b1000000");
    private boolean cancellable = true;
    private int maxProgress = 100;
    private int progress;
    private HudView dialog;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        if (dialog != null) dialog.update();
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        this.detailsLabel = detailsLabel;
        if (dialog != null) dialog.update();
        return this;
    }

    public KProgressHUD setWindowColor(int color) {
        this.windowColor = color;
        if (dialog != null) dialog.update();
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        if (dialog != null) dialog.update();
        return this;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (dialog != null) dialog.update();
    }

    public KProgressHUD show() {
        if (!isShowing()) {
            if (dialog == null) dialog = new HudView(context);
            dialog.show();
            dialog.update();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private class HudView extends Dialog {
        private final LinearLayout box;
        private final ProgressBar bar;
        private final TextView labelText;
        private final TextView detailsText;

        HudView(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            boolean determinate = style != Style.SPIN_INDETERMINATE;
            box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            // Every determinate style gets a plain horizontal bar in this stub, where the library
            // draws a filling pie for PIE_DETERMINATE and a ring for ANNULAR_DETERMINATE.
            bar = determinate ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal) : new ProgressBar(context);
            bar.setIndeterminate(!determinate);
            labelText = new TextView(context);
            detailsText = new TextView(context);
            labelText.setTextColor(Color.WHITE);
            detailsText.setTextColor(Color.WHITE);
            box.addView(bar);
            box.addView(labelText);
            box.addView(detailsText);
            setContentView(box);
            setCancelable(cancellable);
            if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        void update() {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(windowColor);
            bg.setCornerRadius(10 * getContext().getResources().getDisplayMetrics().density);
            box.setBackground(bg);
            bar.setMax(maxProgress);
            bar.setProgress(progress);
            labelText.setText(label);
            labelText.setVisibility(label == null ? View.GONE : View.VISIBLE);
            detailsText.setText(detailsLabel);
            detailsText.setVisibility(detailsLabel == null ? View.GONE : View.VISIBLE);
        }
    }
}
