/*
 * Shows eight color swatch buttons whose palette is chosen by colorMode, and reports the tapped
 * swatch to a position listener. onCreateView inflates the layout, fills colorIds through
 * loadColors, tints each button's shape background from that list, and makes the fragment every
 * button's click handler. onClick maps the clicked view id back to the same list index, fades that
 * button and passes the color resource id on. Button k and colorIds index k-1 must stay aligned in
 * both methods.
 */
package app.collage.ui;

import app.R;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.adapter.OnPositionSelectedListener;

import java.util.ArrayList;

public class ColorSelectFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds color resource ids, not resolved color values; index k-1 backs button k.
     */
    public ArrayList<Integer> colorIds = new ArrayList<>();

    /**
     * Picks one of the three palettes in loadColors: 0, 1 or 2.
     */
    public int colorMode;

    public Button colorButton1,
            colorButton2,
            colorButton3,
            colorButton4,
            colorButton5,
            colorButton6,
            colorButton7,
            colorButton8;

    public OnPositionSelectedListener listener;


    public ColorSelectFragment(int colorMode, OnPositionSelectedListener listener) {
        this.colorMode = colorMode;
        this.listener = listener;

        this.listener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_select_layout, container, false);
        // loadColors must run before the tinting below reads indices 0 to 7. A colorMode outside 0
        // to 2 leaves the list empty, so the first get throws IndexOutOfBoundsException. Each call
        // appends another eight ids, so after a second onCreateView the list holds sixteen, but
        // indices 0 to 7 still give the same colors.
        loadColors();

        colorButton1 = view.findViewById(R.id.color_change1);
        colorButton2 = view.findViewById(R.id.color_change2);
        colorButton3 = view.findViewById(R.id.color_change3);
        colorButton4 = view.findViewById(R.id.color_change4);
        colorButton5 = view.findViewById(R.id.color_change5);
        colorButton6 = view.findViewById(R.id.color_change6);
        colorButton7 = view.findViewById(R.id.color_change7);
        colorButton8 = view.findViewById(R.id.color_change8);

        // Each button's background must be a GradientDrawable in the layout or the cast fails;
        // tinting it keeps the drawable's shape and changes only its fill.
        GradientDrawable e1 = (GradientDrawable) colorButton1.getBackground();
        GradientDrawable e2 = (GradientDrawable) colorButton2.getBackground();
        GradientDrawable e3 = (GradientDrawable) colorButton3.getBackground();
        GradientDrawable e4 = (GradientDrawable) colorButton4.getBackground();
        GradientDrawable e5 = (GradientDrawable) colorButton5.getBackground();
        GradientDrawable e6 = (GradientDrawable) colorButton6.getBackground();
        GradientDrawable e7 = (GradientDrawable) colorButton7.getBackground();
        GradientDrawable e8 = (GradientDrawable) colorButton8.getBackground();

        // The resource id is turned into an actual color through the activity's resources, so this
        // needs the fragment to be attached.
        e1.setColor(getActivity().getResources().getColor(colorIds.get(0)));
        colorButton1.setBackground(e1);

        e2.setColor(getActivity().getResources().getColor(colorIds.get(1)));
        colorButton2.setBackground(e2);

        e3.setColor(getActivity().getResources().getColor(colorIds.get(2)));
        colorButton3.setBackground(e3);

        e4.setColor(getActivity().getResources().getColor(colorIds.get(3)));
        colorButton4.setBackground(e4);

        e5.setColor(getActivity().getResources().getColor(colorIds.get(4)));
        colorButton5.setBackground(e5);

        e6.setColor(getActivity().getResources().getColor(colorIds.get(5)));
        colorButton6.setBackground(e6);

        e7.setColor(getActivity().getResources().getColor(colorIds.get(6)));
        colorButton7.setBackground(e7);

        e8.setColor(getActivity().getResources().getColor(colorIds.get(7)));
        colorButton8.setBackground(e8);


        colorButton1.setOnClickListener(this);
        colorButton2.setOnClickListener(this);
        colorButton3.setOnClickListener(this);
        colorButton4.setOnClickListener(this);
        colorButton5.setOnClickListener(this);
        colorButton6.setOnClickListener(this);
        colorButton7.setOnClickListener(this);
        colorButton8.setOnClickListener(this);

        return view;
    }
    /**
     * Adds exactly eight ids for each known mode; any other mode adds nothing.
     */
    private void loadColors() {
        switch (colorMode) {
            case 0:
                colorIds.add(R.color.white);
                colorIds.add(R.color.black);
                colorIds.add(R.color.tomato);
                colorIds.add(R.color.tangerine);
                colorIds.add(R.color.banana);
                colorIds.add(R.color.basil);
                colorIds.add(R.color.sage);
                colorIds.add(R.color.peacock);
                break;
            case 1:
                colorIds.add(R.color.blueberry);
                colorIds.add(R.color.lavender);
                colorIds.add(R.color.grape);
                colorIds.add(R.color.flamingo);
                colorIds.add(R.color.graphite);
                colorIds.add(R.color.violet);
                colorIds.add(R.color.cyan);
                colorIds.add(R.color.azure);
                break;
            case 2:
                colorIds.add(R.color.sage);
                colorIds.add(R.color.magenta);
                colorIds.add(R.color.blue_light);
                colorIds.add(R.color.yellow);
                colorIds.add(R.color.orange_dark);
                colorIds.add(R.color.light_Gray);
                colorIds.add(R.color.green);
                colorIds.add(R.color.red_light);
                break;


        }
    }
    /**
     * Plays a fade from full to 20% opacity as tap feedback; the button's own alpha property is
     * not changed.
     */
    private void fadeButton(Button button) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);

        button.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int selectedColor;

        if (id == R.id.color_change1) {
            selectedColor = colorIds.get(0);
            fadeButton(colorButton1);
        } else if (id == R.id.color_change2) {
            selectedColor = colorIds.get(1);
            fadeButton(colorButton2);
        } else if (id == R.id.color_change3) {
            selectedColor = colorIds.get(2);
            fadeButton(colorButton3);
        } else if (id == R.id.color_change4) {
            selectedColor = colorIds.get(3);
            fadeButton(colorButton4);
        } else if (id == R.id.color_change5) {
            selectedColor = colorIds.get(4);
            fadeButton(colorButton5);
        } else if (id == R.id.color_change6) {
            selectedColor = (colorIds.get(5));
            fadeButton(colorButton6);
        } else if (id == R.id.color_change7) {
            selectedColor = (colorIds.get(6));
            fadeButton(colorButton7);
        } else if (id == R.id.color_change8) {
            selectedColor = (colorIds.get(7));
            fadeButton(colorButton8);
        } else {
            // A click from an unknown view falls back to the first palette entry and fades no
            // button.
            selectedColor = colorIds.get(0);
        }

        // Gets called on every click; listener is null after framework re-creation, so skip it then.
        if (listener != null) {
            // The listener gets the resource id, not a color value; for example, tapping
            // color_change3 in mode 0 sends R.color.tomato, so the receiver must resolve it
            // itself.
            listener.onPositionSelected(selectedColor);
        }
    }

    /**
     * Leaves colorMode at 0, so a fragment built this way shows the first palette.
     */
    public ColorSelectFragment() {}
}
