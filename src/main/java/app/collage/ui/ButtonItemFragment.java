package app.collage.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.video.R;
import app.video.util.AppSettings;

import com.quanotia.RecordingActivity;

/**
 * Shows one labelled button; a tap reports its style to the current recording screen.
 */
public class ButtonItemFragment extends Fragment {

    String label;
    public TextView nameView;

    int style;


    public ButtonItemFragment() {


    }

    /** The label and style also travel in the arguments, so a fragment that the system re-creates keeps them. */
    public ButtonItemFragment(String label, int style) {
        this.label = label;
        this.style = style;
        Bundle args = new Bundle();
        args.putString("label", label);
        args.putInt("style", style);
        setArguments(args);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        if (getArguments() != null) {
            label = getArguments().getString("label");
            style = getArguments().getInt("style");
        }
        View view = inflater.inflate(R.layout.buttontext, container, false);
        nameView = (TextView) view.findViewById(R.id.button_name);
        nameView.setText(label);
        // Style 3 alone gets the primary colour; every other style keeps the layout's colour.
        if (style == 3){
            nameView.setTextColor(requireActivity().getResources().getColor(R.color.colorPrimary));
        }
        // Japanese labels use a smaller size; other languages keep the layout size. The dimension is
        // in pixels already.
        if (AppSettings.getLanguageCode().equals("ja"))
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, requireActivity().getResources().getDimension(R.dimen._12sdp));
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the static pager at tap time, so a recording screen must exist then or
                // this throws.
                RecordingActivity.buttonPager.setCurrentItem(style, true);

            }
        });


        return view;
    }
}
