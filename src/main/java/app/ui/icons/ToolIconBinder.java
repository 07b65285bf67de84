/*
 * Sets localized drawables on editor toolbar buttons and dims or enables views. Each set method
 * reads AppSettings.getLanguageCode and picks suffixed drawables for the codes hi, ja and ar. Any
 * other code falls back to the unsuffixed drawables. The three set methods share the same filter,
 * frame and sticker resources and differ only in which other buttons they take.
 */
package app.ui.icons;

import android.view.View;
import android.widget.ImageButton;

import app.ui.R;
import app.video.util.AppSettings;

public class ToolIconBinder {
    /**
     * Binds the filter, frame, text, adjust and sticker icons; all five buttons must be non-null
     * because every branch sets each of them.
     */
    public static void setToolIcons(
            ImageButton aio_filter,
            ImageButton aio_frame,
            ImageButton aio_text,
            ImageButton aio_adjust,
            ImageButton aio_sticker
    ) {
        // The language code is fetched again in each condition, up to three times, and it must not
        // be null because equals is called on it.
        if (AppSettings.getLanguageCode().equals("hi")) {
            aio_filter.setImageResource(R.drawable.btn_filter_hi);
            aio_frame.setImageResource(R.drawable.btn_frame_hi);
            aio_text.setImageResource(R.drawable.ic_v_text_b_hi);
            aio_adjust.setImageResource(R.drawable.adjust_hi);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag_hi);
        } else if (AppSettings.getLanguageCode().equals("ja")) {
            aio_filter.setImageResource(R.drawable.btn_filter_ja);
            aio_frame.setImageResource(R.drawable.btn_frame_ja);
            aio_text.setImageResource(R.drawable.ic_v_text_b_ja);
            aio_adjust.setImageResource(R.drawable.adjust_ja);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag_ja);
        } else if (AppSettings.getLanguageCode().equals("ar")) {
            aio_filter.setImageResource(R.drawable.btn_filter_ar);
            aio_frame.setImageResource(R.drawable.btn_frame_ar);
            aio_text.setImageResource(R.drawable.ic_v_text_b_ar);
            aio_adjust.setImageResource(R.drawable.adjust_ar);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag_ar);
        } else {
            aio_filter.setImageResource(R.drawable.btn_filter);
            aio_frame.setImageResource(R.drawable.btn_frame);
            aio_text.setImageResource(R.drawable.ic_v_text_b);
            aio_adjust.setImageResource(R.drawable.adjust);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag);
        }
    }

    /**
     * Uses the same selection as setToolIcons, but takes theme and speed buttons in place of text
     * and adjust.
     */
    public static void setThemeIcons(
            ImageButton aio_theme,
            ImageButton aio_filter,
            ImageButton aio_frame,
            ImageButton aio_speed,
            ImageButton aio_sticker
    ) {
        // Branches are tested in the order hi, ja, ar, and the first match wins.
        if (AppSettings.getLanguageCode().equals("hi")) {
            aio_theme.setImageResource(R.drawable.ic_theme_hi);
            aio_filter.setImageResource(R.drawable.btn_filter_hi);
            aio_frame.setImageResource(R.drawable.btn_frame_hi);
            aio_speed.setImageResource(R.drawable.speed_hi);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag_hi);
        } else if (AppSettings.getLanguageCode().equals("ja")) {
            aio_theme.setImageResource(R.drawable.ic_theme_ja);
            aio_filter.setImageResource(R.drawable.btn_filter_ja);
            aio_frame.setImageResource(R.drawable.btn_frame_ja);
            aio_speed.setImageResource(R.drawable.speed_ja);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag_ja);
        } else if (AppSettings.getLanguageCode().equals("ar")) {
            aio_theme.setImageResource(R.drawable.ic_theme_ar);
            aio_filter.setImageResource(R.drawable.btn_filter_ar);
            aio_frame.setImageResource(R.drawable.btn_frame_ar);
            aio_speed.setImageResource(R.drawable.speed_ar);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag_ar);
        } else {
            aio_theme.setImageResource(R.drawable.ic_theme);
            aio_filter.setImageResource(R.drawable.btn_filter);
            aio_frame.setImageResource(R.drawable.btn_frame);
            aio_speed.setImageResource(R.drawable.speed);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag);
        }
    }

    /**
     * Binds the filter, frame, speed, adjust and sticker icons; the speed and adjust drawables are
     * the same ones used by setThemeIcons and setToolIcons.
     */
    public static void setSpeedIcons(
            ImageButton aio_filter,
            ImageButton aio_frame,
            ImageButton aio_speed,
            ImageButton aio_adjust,
            ImageButton aio_sticker
    ) {
        // Each branch sets all five buttons, so calling this after another set method fully
        // replaces those five icons.
        if (AppSettings.getLanguageCode().equals("hi")) {
            aio_filter.setImageResource(R.drawable.btn_filter_hi);
            aio_frame.setImageResource(R.drawable.btn_frame_hi);
            aio_speed.setImageResource(R.drawable.speed_hi);
            aio_adjust.setImageResource(R.drawable.adjust_hi);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag_hi);
        } else if (AppSettings.getLanguageCode().equals("ja")) {
            aio_filter.setImageResource(R.drawable.btn_filter_ja);
            aio_frame.setImageResource(R.drawable.btn_frame_ja);
            aio_speed.setImageResource(R.drawable.speed_ja);
            aio_adjust.setImageResource(R.drawable.adjust_ja);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag_ja);
        } else if (AppSettings.getLanguageCode().equals("ar")) {
            aio_filter.setImageResource(R.drawable.btn_filter_ar);
            aio_frame.setImageResource(R.drawable.btn_frame_ar);
            aio_speed.setImageResource(R.drawable.speed_ar);
            aio_adjust.setImageResource(R.drawable.adjust_ar);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag_ar);
        } else {
            aio_filter.setImageResource(R.drawable.btn_filter);
            aio_frame.setImageResource(R.drawable.btn_frame);
            aio_speed.setImageResource(R.drawable.speed);
            aio_adjust.setImageResource(R.drawable.adjust);
            aio_sticker.setImageResource(R.drawable.ic_v_sticker_tag);
        }
    }

    /**
     * Makes a view 30% opaque and disabled so it stops responding to clicks; enableView undoes
     * both.
     */
    public static void dimView(View view) {
        view.setAlpha(0.3f);
        view.setEnabled(false);
    }

    /**
     * Restores full opacity and the enabled state whatever the view's earlier alpha was; for
     * example, a view at 0.5 alpha ends at 1.
     */
    public static void enableView(View view) {
        view.setAlpha(1f);
        view.setEnabled(true);
    }
}
