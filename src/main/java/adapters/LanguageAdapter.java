package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.video.util.AppSettings;
import app.video.util.PrefsHelper;
import app.video.util.VideoEditorUtils;

import java.util.List;

import just.caller.imagey_app.R;

/**
 * Adapter to show list of languages from where user can select the language to manipulate the whole application accordingly
 *
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    public Activity activity;
    public List<String> languageNames;
    public List<String> languageCodes;
    public boolean flagged;

    /**
     * constructor to initialize the values
     *
     * @param activity        context
     * @param languageNames   list of language name
     * @param languageCodes   list of codes
     */
    public LanguageAdapter(Activity activity, List<String> languageNames, List<String> languageCodes) {
        this.activity = activity;
        this.languageNames = languageNames;
        this.languageCodes = languageCodes;
    }

    @NonNull
    @Override
    public LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_languages, parent, false);
        return new LanguageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageHolder holder, final int position) {
        try {
            holder.nameText.setText(languageNames.get(position));

            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so the listener uses the index
                    // from that bind, not the row's current adapter position.
                    PrefsHelper.setLanguage(languageCodes.get(position), activity);
                    AppSettings.setSelectedLanguage(languageCodes.get(position));
                    // Applies the language read back from PrefsHelper rather than the clicked
                    // code, so it uses whatever setLanguage stored.
                    VideoEditorUtils.setAppLanguage(activity, PrefsHelper.getLanguage(activity));
                    // -22 is the result code the calling screen receives after a language change.
                    activity.setResult(-22);
                    // finish() is called before overridePendingTransition so the custom exit
                    // animation applies to this closing activity.
                    activity.finish();
                    activity.overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
                    // The toast uses the activity context after finish(); this still works because
                    // the activity is not destroyed until the click handler returns.
                    Toast.makeText(activity, activity.getString(R.string.lang_change), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Sized from languageNames only; languageCodes must have at least as many entries, or a
        // click throws IndexOutOfBounds.
        return languageNames.size();
    }

    /**
     * class to initialize view items
     */
    public class LanguageHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView checkIcon;

        public LanguageHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtLang);
            checkIcon = itemView.findViewById(R.id.imgRight);
        }
    }
}
