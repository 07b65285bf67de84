/*
 * Presents the language choices as a single-column list in a window with a transparent background
 * that is stretched to full width and height. onCreate requests the portrait lock on every API
 * level except 26, sets up the window, and then initViews builds the list. initViews hands
 * LanguageAdapter the names from one string array and the codes from another, and wires up the
 * cancel text. Cancel, close and the back key all finish the screen with the same exit animation
 * pair.
 */
package just.caller.imagey_app;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapters.LanguageAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

public class LanguageActivity extends AppCompatActivity {

    public TextView cancelText;
    public RecyclerView languageList;

    //region  setters
    public void setCancelListener() {
        // Cancel repeats onBackPressed's finish and animation itself instead of calling it, so a
        // change to one must be mirrored in the other.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
            }
        });

    }

    //endregion

    //region initViews;
    public void initViews() {
        cancelText = findViewById(R.id.txtCancel);
        languageList = findViewById(R.id.rv_lang);
        // The names and codes come from two separate arrays that are passed to the adapter side by
        // side, so keep their order matched when editing either one.
        List<String> lang_name = Arrays.asList(getResources().getStringArray(R.array.languages));
        List<String> lang_code = Arrays.asList(getResources().getStringArray(R.array.languages_code));
        // A span count of 1 turns the grid into a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(LanguageActivity.this, 1);
        languageList.setLayoutManager(layoutManager);
        LanguageAdapter adapter = new LanguageAdapter(LanguageActivity.this, lang_name, lang_code);
        languageList.setAdapter(adapter);
        setCancelListener();
    }

    //endregion

    //region lifeCycle

    public void close(View view) {
        // Goes through onBackPressed below, so it gets the same animated exit.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only API level 26 (O) skips the portrait request; every other level gets it before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Clears the window background, and after the layout is set, stretches the window to full
        // width and height.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_language);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (ViewGroup.LayoutParams.MATCH_PARENT));

        initViews();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must come right after finish to take effect; it swaps in the
        // in_from_top/out_from_bottom pair for this exit.
        finish();
        overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);

    }
    //endregion
}
