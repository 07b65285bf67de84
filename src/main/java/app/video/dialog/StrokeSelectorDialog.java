/*
 * A DialogFragment whose slider shows a stroke width. The starting value and the maximum travel in
 * the fragment arguments, and the listener field receives every move.
 */
package app.video.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks the brush width with a slider from 1 to the given maximum; each change is reported at once.
 */
public class StrokeSelectorDialog extends DialogFragment {

    public interface OnStrokeChangedListener {
        void onStrokeChanged(int strokeWidth);
    }

    public OnStrokeChangedListener listener;

    public static StrokeSelectorDialog newInstance(int strokeWidth, int maxWidth) {
        StrokeSelectorDialog dialog = new StrokeSelectorDialog();
        Bundle args = new Bundle();
        // Kept as arguments so that a fragment re-created by the system gets the same values.
        args.putInt("stroke", strokeWidth);
        args.putInt("max", maxWidth);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnStrokeChangedListener(OnStrokeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SeekBar seekBar = new SeekBar(requireContext());
        // The maximum is raised to at least 1.
        seekBar.setMax(Math.max(1, requireArguments().getInt("max")));
        // Set before the listener is attached, so the starting value is not reported.
        seekBar.setProgress(requireArguments().getInt("stroke"));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Position 0 is reported as 1, so the width never goes below 1; moves made in code
                // are reported as well as the user's.
                if (listener != null) listener.onStrokeChanged(Math.max(1, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // OK has no handler of its own; it only closes the dialog.
        return new AlertDialog.Builder(requireContext()).setView(seekBar)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
