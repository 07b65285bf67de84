/*
 * Spinner adapter over TimerOption values that draws the closed spinner and its drop-down rows
 * with the same timer_spiner layout, showing only each option's icon resource. getView and
 * getDropDownView both delegate to getCustomView, which reuses convertView when one is given and
 * inflates a new row otherwise.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.editor.R;
import app.core.models.TimerOption;

import java.util.ArrayList;

public class TimerSpinnerAdapter extends ArrayAdapter<TimerOption> {

    public TimerSpinnerAdapter(@NonNull Context context, ArrayList<TimerOption> heroArrayList) {
        // Passing 0 as the resource works because both view methods are overridden, so
        // ArrayAdapter never inflates a layout of its own.
        super(context, 0, heroArrayList);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.timer_spiner, parent, false);
        }
        ImageView icon1 = convertView.findViewById(R.id.timer_icon);

        if (convertView != null) {
            TimerOption timerOption = getItem(position);
            icon1.setImageResource(timerOption.getIconRes());
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * This constructor starts with an empty list and the given resource, which the overridden view
     * methods ignore.
     */
    public TimerSpinnerAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }
}
