/*
 * Replacement for the color picker library's dialog (not served): a grid of the given colours;
 * tapping one reports it to the listener and closes the dialog.
 */
package com.android.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerDialog extends DialogFragment {

    public ColorPickerSwatch.OnColorSelectedListener listener;

    /**
     * The size argument is ignored and swatches are always 48dp, unlike the library, where it
     * chooses large or small swatches.
     */
    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt("title", titleResId);
        args.putIntArray("colors", colors);
        args.putInt("selected", selectedColor);
        args.putInt("columns", columns);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(Math.max(1, getArguments().getInt("columns")));
        int side = (int) (48 * getResources().getDisplayMetrics().density);
        // The selected colour gets no check mark here, unlike the library's dialog.
        for (final int color : getArguments().getIntArray("colors")) {
            View swatch = new View(getActivity());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                if (listener != null) listener.onColorSelected(color);
                dismiss();
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            grid.addView(swatch, params);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getInt("title")).setView(grid).create();
    }
}
