/*
 * Shows language names in a RecyclerView and reports the tapped row's index to the listener. The
 * row count comes from languages alone, and codes is stored but not read by these methods.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.video.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    public Activity activity;
    public List<String> languages, codes;
    public OnLanguageSelectListener listener;

    public interface OnLanguageSelectListener {
        void onLanguageSelected(int pos);
    }

    public LanguageAdapter(Activity activity, List<String> languages, List<String> codes, OnLanguageSelectListener listener) {
        this.activity = activity;
        this.languages = languages;
        this.codes = codes;
        this.listener = listener;
    }

    /**
     * Any exception while setting the text or the listener is printed and swallowed, which leaves
     * that row unbound instead of stopping the list. The listener sits on the text view only, so
     * taps elsewhere in the row do nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull LanguageHolder holder, final int i) {
        try {
            holder.nameText.setText(languages.get(i));
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured at bind time; for example, the third row sends
                    // 2.
                    listener.onLanguageSelected(i);
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @NonNull
    @Override
    public LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.cell_languages, parent, false);
        return new LanguageHolder(view);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView checkImage;

        public LanguageHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtLang);
            checkImage = itemView.findViewById(R.id.imgRight);
        }
    }
}
