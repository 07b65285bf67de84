/*
 * Collects a subject and a message from two text fields and posts them to the feedback endpoint
 * through an asynchronous Retrofit call. Submit checks the subject first, then the message, and
 * only then hands the stored values to submitFeedback. submitFeedback shows the shared loader
 * before enqueueing and hides it again in every callback. A server flag of true closes the screen
 * with a success toast, and an HTTP error shows the message field of the server's error body.
 * loadSubjects fetches subject records, puts a placeholder entry ahead of them and rebuilds a
 * parallel list of names.
 */
package just.caller.imagey_app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.api.ApiConfig;
import app.api.ApiServiceFactory;

import androidx.appcompat.app.AppCompatActivity;

import network.ApiResponse;

import ui.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiveFeedBackActivity extends AppCompatActivity {

    public static final String TAG = "GiveFeedBackActivity";
    public AppCompatEditText messageInput, subjectInput;
    public Spinner subjectSpinner;
    public AppCompatTextView titleText;
    public ArrayAdapter subjectAdapter;
    /**
     * Subject records filled by loadSubjects, with an id-0 placeholder added before each batch of
     * server records.
     */
    public ArrayList<ApiResponse.DataItem> subjects = new ArrayList<>();
    /**
     * Display strings kept at the same index as their records in subjects, and rebuilt in full
     * after each successful load.
     */
    public ArrayList<String> subjectNames = new ArrayList<>();
    /**
     * Set by Submit just before submitFeedback sends them; none of the callbacks change them.
     */
    public String subject = "";
    public String message = "";

    public void submitFeedback() {
        try {
            // The loader is shown before the call is built, so the outer catch can hide it again
            // if building or enqueueing throws.
            AppUtils.showLoader(GiveFeedBackActivity.this);
            Call<ApiResponse> apiResponseCall = ApiServiceFactory.getService(ApiConfig.BASE_URL)
                    .adduserfeedback("api/adduserfeedback", subject, message);
            // enqueue returns at once and the reply arrives later through a callback, so the
            // screen stays open until onResponse decides.
            apiResponseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                    // Hidden first, so that no branch below leaves the loader on screen, including
                    // the branches that show nothing.
                    AppUtils.hideLoader();
                    if (response != null) {
                        if (response.isSuccessful()) {
                            // A successful reply whose flag is false falls through silently; only
                            // a true flag gives the success toast and closes the screen.
                            if (response.body().getFlag()) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_feed_back_success), Toast.LENGTH_SHORT).show();
                                finish();

                            }
                        } else {
                            try {
                                // A non-2xx reply is read as JSON and its message field is shown:
                                // for example, a body of {"message":"Subject required"} shows the
                                // toast "Subject required". A read or parse failure is only
                                // printed.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(GiveFeedBackActivity.this, jObjError.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // A network-level failure is logged and the loader hidden, and the user sees
                    // no message.
                    Log.e(TAG, "getSubjectList: " + t.getMessage());
                    AppUtils.hideLoader();
                }
            });
        } catch (Exception e) {
            // Reached only when building or enqueueing the call throws; a failed request arrives
            // through onFailure instead.
            Log.e(TAG, "getSubjectList: " + e.getMessage());
            AppUtils.hideLoader();
        }
    }


    public void loadSubjects() {

        try {
            AppUtils.showLoader(GiveFeedBackActivity.this);
            Call<ApiResponse> apiResponseCall = ApiServiceFactory.getService(ApiConfig.BASE_URL)
                    .getallsubjects("api/getallsubjects");
            apiResponseCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                    AppUtils.hideLoader();
                    if (response != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getFlag()) {
                                // Builds an id-0 entry that holds the select-subject prompt and
                                // adds it ahead of this response's records.
                                ApiResponse.DataItem dataItem = new ApiResponse().new DataItem();
                                dataItem.setId(0);
                                dataItem.setSubject(getResources().getString(R.string.select_subject));
                                subjects.add(dataItem);
                                subjects.addAll(response.body().getData());
                                // Cleared and refilled from the whole subjects list, so each name
                                // stays at the same index as its record.
                                subjectNames.clear();
                                for (int i = 0; i < subjects.size(); i++) {
                                    subjectNames.add(subjects.get(i).getSubject());
                                }
                                subjectAdapter.notifyDataSetChanged();
                            }
                        } else {
                            try {
                                // Handles the error body the same way as submitFeedback, but
                                // catches JSON and IO failures separately; both are only printed.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(GiveFeedBackActivity.this, jObjError.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Log.e(TAG, "getSubjectList: " + t.getMessage());
                    AppUtils.hideLoader();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getSubjectList: " + e.getMessage());
            AppUtils.hideLoader();
        }
    }

    /**
     * The message keeps its surrounding whitespace while the subject is trimmed. So a subject of
     * only spaces is rejected, but a message of only spaces passes the empty check and is sent.
     */
    public void Submit(View view) {
        message = messageInput.getText().toString().toString();
        subject = subjectInput.getText().toString().trim();
        // The subject is checked before the message, so when both are empty only the subject toast
        // appears.
        if (subject.isEmpty()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_subject), Toast.LENGTH_SHORT).show();
        } else if (message.isEmpty()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_enter_message_details), Toast.LENGTH_SHORT).show();
        } else
            submitFeedback();
    }


    /**
     * Leaves the screen the same way the back key does.
     */
    public void close(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Submit and onResume use the views bound here, and both rely on onCreate having run
        // first.
        titleText = findViewById(R.id.txtTitle);
        subjectSpinner = findViewById(R.id.spSubject);
        messageInput = findViewById(R.id.edMessageDetails);
        subjectInput = findViewById(R.id.edSubject);
    }

    @Override
    public void onResume() {
        super.onResume();
        titleText.setText(getResources().getString(R.string.give_feedback));
    }
}
