/*
 * Lets the user pick a place name for a location sticker. On start it reverse-geocodes the device
 * position and runs a place text-search with the nearest feature name, and typing runs the same
 * search with the typed text. Both paths go through requestPlaces, which parses the JSON results
 * into places and hands them to showPlaces for the list. Each keystroke also copies the text into
 * the main label and six styled labels. Tapping the preview panel renders the six frames to PNG
 * files and finishes with result code -3.
 */
package com.quanotia;

import com.video.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import app.adapter.StickerAreaAdapter;
import app.editor.location.LocationTracker;
import app.editor.data.AreaInfo;
import app.video.util.AppSettings;
import app.video.util.VideoEditorUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearestPlaceActivity extends AppCompatActivity {

    /**
     * Preview panel for the typed text. It is hidden while the search text is empty and shown
     * otherwise, and its click exports the stickers.
     */
    public LinearLayout staticLayout;

    /**
     * Mirrors of the search box: each onTextChanged overwrites all seven with the same string, so
     * every style previews identical text.
     */
    public TextView mainText, location1Text, location2Text, location3Text, location4Text, location5Text, location6Text;

    /**
     * Frames wrapping the six labels. The frames, not the labels, are drawn to bitmaps, so each
     * frame's background and styling end up in its PNG.
     */
    public RelativeLayout location1Frame, location2Frame, location3Frame, location4Frame, location5Frame, location6Frame;

    public EditText searchInput;

    public ProgressBar progressBar;

    public ImageView cancelButton;

    public RecyclerView recyclerView;

    /**
     * Results of the latest OK place response. It is null until the first one and replaced by a
     * fresh list on each later one.
     */
    public ArrayList<AreaInfo> places;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_nearest_place);
        VideoEditorUtils.setAppLanguage(NearestPlaceActivity.this, AppSettings.getLanguageCode());
        recyclerView = (RecyclerView) findViewById(R.id.rv_location);
        cancelButton = (ImageView) findViewById(R.id.imgCancel);
        searchInput = (EditText) findViewById(R.id.edtSearch);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        staticLayout = (LinearLayout) findViewById(R.id.ll_static);
        mainText = (TextView) findViewById(R.id.txtMain);

        location1Text = (TextView) findViewById(R.id.txtLocation1);
        location2Text = (TextView) findViewById(R.id.txtLocation2);
        location3Text = (TextView) findViewById(R.id.txtLocation3);
        location4Text = (TextView) findViewById(R.id.txtLocation4);
        location5Text = (TextView) findViewById(R.id.txtLocation5);
        location6Text = (TextView) findViewById(R.id.txtLocation6);

        location1Frame = (RelativeLayout) findViewById(R.id.txtLocation1_frame);
        location2Frame = (RelativeLayout) findViewById(R.id.txtLocation2_frame);
        location3Frame = (RelativeLayout) findViewById(R.id.txtLocation3_frame);
        location4Frame = (RelativeLayout) findViewById(R.id.txtLocation4_frame);
        location5Frame = (RelativeLayout) findViewById(R.id.txtLocation5_frame);
        location6Frame = (RelativeLayout) findViewById(R.id.txtLocation6_frame);


        // At creation the main label holds whatever the layout defines. When that is empty the
        // panel starts hidden, the same rule onTextChanged applies on every edit.
        if (mainText.getText().toString().equals("")) {
            staticLayout.setVisibility(View.GONE);
        }

        // One tracker is shared by the initial lookup and by every later search the text watcher
        // starts.
        final LocationTracker locationHelper = new LocationTracker(this);

        // The first list shown comes from the current position, before anything is typed.
        searchCurrentLocation(locationHelper, progressBar);

        // Renders every styled location frame to a PNG sticker, then returns to the caller
        staticLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each frame is captured and then written under a name from string resources.
                // Reusing a name replaces the earlier file, because saveBitmap deletes it first.
                Bitmap mainBitmap = captureView(location1Frame);
                saveBitmap(mainBitmap, getResources().getString(R.string.location1));

                Bitmap locationBitmap1 = captureView(location2Frame);
                saveBitmap(locationBitmap1, getResources().getString(R.string.location2));

                Bitmap locationBitmap2 = captureView(location3Frame);
                saveBitmap(locationBitmap2, getResources().getString(R.string.location3));

                Bitmap locationBitmap3 = captureView(location4Frame);
                saveBitmap(locationBitmap3, getResources().getString(R.string.location4));

                Bitmap locationBitmap4 = captureView(location5Frame);
                saveBitmap(locationBitmap4, getResources().getString(R.string.location5));

                Bitmap locationBitmap5 = captureView(location6Frame);
                saveBitmap(locationBitmap5, getResources().getString(R.string.location6));
                // The caller receives result code -3 with no data intent; the sticker files on
                // disk are the only output.
                setResult(-3);
                finish();
            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                Log.d("CheckInputChar", "" + charSequence.toString());

                // Every keystroke, including deletions, rewrites all previews before any search
                // starts.
                mainText.setText(charSequence.toString());
                location1Text.setText(charSequence.toString());
                location2Text.setText(charSequence.toString());
                location3Text.setText(charSequence.toString());
                location4Text.setText(charSequence.toString());
                location5Text.setText(charSequence.toString());
                location6Text.setText(charSequence.toString());
                // Clearing the box hides the preview and falls back to a current-location query.
                // Any other text shows the preview and searches by that text.
                if (charSequence.toString().equals("") || charSequence.toString().isEmpty()) {
                    staticLayout.setVisibility(View.GONE);
                    searchCurrentLocation(locationHelper, progressBar);
                } else {
                    staticLayout.setVisibility(View.VISIBLE);
                    // Each keystroke starts its own geocode and network request. Responses can
                    // arrive in any order, and whichever arrives last decides the list.
                    searchByText(locationHelper, progressBar, charSequence);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Reverse-geocodes the tracker's coordinates and queries
     * "<featureName>+area+point+of+interest" in English with the key from resources. The progress
     * bar is hidden here only when no address is found or an exception occurs; otherwise
     * requestPlaces' listener hides it. If the tracker reports no location, the settings alert is
     * shown and nothing is queried.
     */
    public void searchCurrentLocation(LocationTracker locationHelper, ProgressBar progressBar) {
        if (locationHelper.canGetLocation()) {
            final Geocoder geocoder;
            try {
                Log.d("CheckAllData", "Latitude  " + locationHelper.getLatitude() + " Longitude  " + locationHelper.getLongitude());

                progressBar.setVisibility(View.VISIBLE);
                geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> addresses;


                // A maximum of one result is asked for, so only get(0) is ever read.
                // Geocoder.getFromLocation runs synchronously on the calling thread.
                addresses = geocoder.getFromLocation(locationHelper.getLatitude(), locationHelper.getLongitude(), 1);
                if (!addresses.isEmpty()) {
                    Log.d("CheckAllData", "Waiting for Location");

                    Log.d("CheckAllData", "Getaddress  " + addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());
                    // For a feature name of Park the URL ends in
                    // query=Park+area+point+of+interest&language=en&key=<resource key>.
                    requestPlaces(app.network.HostSettings.placesHost + "/maps/api/place/textsearch/json?query=" + addresses.get(0).getFeatureName() + "+area+point+of+interest&language=en&key=" + getResources().getString(R.string.api_for_nearest_area));


                } else {
                    progressBar.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Covers the geocoder's IOException and any runtime failure, so the spinner is not
                // left showing.
                progressBar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            locationHelper.showSettingsAlert();
        }
    }

    /**
     * Sends a low-priority GET through AndroidNetworking and fills places from the JSON reply. The
     * path parameter, header and tag all come from the two local strings. Parsing happens in the
     * listener, which updates the progress bar, the list and the recycler view.
     */
    public void requestPlaces(String nearest_place_url) {

        String parameter = "textsearch/json";
        String urlToken = "token";


        ANRequest request = AndroidNetworking.get(nearest_place_url).addPathParameter(parameter, "0").addHeaders(urlToken, "1234").setTag(parameter).setPriority(Priority.LOW).build();
        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError anError) {
                // On a network error the spinner is hidden and the previous list stays on screen.
                progressBar.setVisibility(View.GONE);
                Log.d("checkResponse", "" + anError.getMessage());

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // A reply without "status" throws JSONException and ends up in the catch
                    // below.
                    String status = response.getString("status");

                    // Only status "OK" rebuilds the list. Any other status hides the recycler view
                    // but leaves places as it was.
                    if (status.equals("OK")) {
                        JSONArray resultsScrop = response.getJSONArray("results");
                        if (resultsScrop != null) {
                            places = new ArrayList<>();
                            // Every result must carry "name" and "formatted_address". One missing
                            // field throws, the whole reply is dropped in the catch, and
                            // showPlaces is not called. Three results give three AreaInfo entries
                            // in reply order.
                            for (int j = 0; j < resultsScrop.length(); j++) {
                                JSONObject autoMotoRickshaw = resultsScrop.getJSONObject(j);
                                AreaInfo areaInfo = new AreaInfo();
                                areaInfo.setName(autoMotoRickshaw.getString("name"));
                                areaInfo.setAddress(autoMotoRickshaw.getString("formatted_address"));
                                places.add(areaInfo);
                            }
                            showPlaces();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

        });

    }


    /**
     * Works like searchCurrentLocation, but the query is the typed text, URL-encoded as UTF-8. The
     * geocoded address is only used as a gate: with no address no request is sent, yet the address
     * itself never enters the URL. Typing "Main St" gives query=Main+St+area+point+of+interest.
     */
    public void searchByText(LocationTracker locationHelper, ProgressBar progressBar, CharSequence text) {
        if (locationHelper.canGetLocation()) {
            final Geocoder geocoder;
            try {
                Log.d("CheckAllData", "Latitude  " + locationHelper.getLatitude() + " Longitude  " + locationHelper.getLongitude());

                progressBar.setVisibility(View.VISIBLE);
                geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> addresses;


                addresses = geocoder.getFromLocation(locationHelper.getLatitude(), locationHelper.getLongitude(), 1);
                if (!addresses.isEmpty()) {
                    Log.d("CheckAllData", "Waiting for Location");

                    Log.d("CheckAllData", "Getaddress  " + addresses.get(0).getFeatureName() + ", " + addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName());

                    // An exception from URLEncoder.encode is caught by the generic catch below,
                    // which hides the spinner.
                    requestPlaces(app.network.HostSettings.placesHost + "/maps/api/place/textsearch/json?query=" + URLEncoder.encode(text.toString(), "UTF-8") + "+area+point+of+interest&language=en&key=" + getResources().getString(R.string.api_for_nearest_area));


                } else {
                    progressBar.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            locationHelper.showSettingsAlert();
        }
    }

    /**
     * Builds a fresh layout manager and adapter on each call instead of updating an existing one.
     * A null or empty list hides the view.
     */
    public void showPlaces() {
        if (places!=null){
            if (places.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                StickerAreaAdapter areaAdapter = new StickerAreaAdapter(this, places);
                recyclerView.setAdapter(areaAdapter);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Draws the view into an ARGB_8888 bitmap at the size measured in the last layout pass. New
     * layout params only request a later re-layout, so they do not change the size used here. A
     * frame measured at zero width or height makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap captureView(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap bmp = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);
        return bmp;
    }

    /**
     * Writes <appDir>/<location_sticker>/<name>.png, creating the folder when needed and deleting
     * any older file first. PNG is lossless, so the quality value 100 has no effect. Errors are
     * only printed, so the click handler goes on with the next frame and still finishes.
     */
    public void saveBitmap(Bitmap bitmap, String name) {
        File myDir;
        myDir = new File(VideoEditorUtils.appDir.getAbsolutePath(), getResources().getString(R.string.location_sticker));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir.getAbsolutePath(), name + ".png");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
