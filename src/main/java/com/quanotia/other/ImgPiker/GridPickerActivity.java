/*
 * Lets the user browse device media by folder, pick files, and return their paths to the caller.
 * onCreate reads the limits and media type from the intent extras and checks read-storage
 * permission. MediaQueryTask then queries MediaStore in the background and builds one album entry
 * per folder that holds a matching file. Choosing an album runs FolderScanTask, which fills the
 * photo grid from that directory. Tapped items go into a horizontal strip, up to the maximum. The
 * done item enforces the minimum and returns the paths, or first routes a video through
 * VideoTrimmerActivity when the source is "DUTEVIDEO".
 */
package com.quanotia.other.ImgPiker;

import com.editor.R;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import app.editor.model.MediaEntry;
import gallery.picker.AlbumAdapter;
import gallery.picker.GridAdapter;
import com.editor.gallery.picker.filter.MediaExtensions;
import gallery.picker.listener.AlbumSelectListener;
import gallery.picker.listener.ImageSelectListener;
import com.quanotia.VideoTrimmerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GridPickerActivity extends AppCompatActivity implements View.OnClickListener, AlbumSelectListener, ImageSelectListener {

    public static final String KEY_LIMIT_MAX_IMAGE = "KEY_LIMIT_MAX_IMAGE";
    public static final String KEY_DATA_RESULT = "KEY_DATA_RESULT";
    public static final String KEY_ISFOR = "KEY_ISFOR";
    public static final String KEY_DATA_TRIM_RESULT = "KEY_DATA_TRImeRESULT";
    public static final String KEY_LIMIT_MIN_IMAGE = "KEY_LIMIT_MIN_IMAGE";
    public static final String KEY_DATA_TYPE = "KEY_DATA_TYPE";
    /**
     * Media-type codes compared against mediaType. Any value other than TYPE_IMAGE or TYPE_VIDEO,
     * such as TYPE_MIXED, takes the else branches: isMediaFile accepts any file, and
     * MediaQueryTask queries images.
     */
    public static int TYPE_IMAGE = 0, TYPE_VIDEO = 1, TYPE_MIXED = 2;
    /**
     * Static, so one value is shared by every instance. onPrepareOptionsMenu reads it to show or
     * hide the Images and Videos items, so it must be set before the menu is prepared.
     */
    public static boolean showMediaTypeMenu;
    /**
     * RESULT_PICKED is the result code the caller receives with the picked data.
     * REQUEST_VIDEO_TRIM is the request code used to start the trimmer. RESULT_TRIM_OK is the
     * trimmer result that onActivityResult accepts.
     */
    public static final int RESULT_PICKED = -1212,
            REQUEST_VIDEO_TRIM = 1515,
            RESULT_TRIM_OK = -1515;
    /**
     * Extra read in onCreate to choose the initial mediaType. It defaults to TYPE_IMAGE.
     */
    public static final String KEY_MEDIA_SELECTED_TYPE = "KEY_MEDIASELCTEDTYPE";
    public int selectedIndex;
    public LinearLayout selectedContainer;
    /**
     * Entries in the order they were tapped. addSelectedItem sets each entry's position to the
     * list size at the time it is added.
     */
    public ArrayList<MediaEntry> selectedItems = new ArrayList<>();
    public GridView photoGridView;
    /**
     * The defaults 9 and 1 stay in force when the launching intent carries no extras.
     */
    public int maxImageCount = 9;
    public int minImageCount = 1;
    public GridAdapter folderAdapter;
    /**
     * Parent-directory paths found by MediaQueryTask, appended in its onPostExecute and cleared on
     * a media-type switch.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();
    public Handler handler;
    public ScrollView selectedScrollView;
    /**
     * albumList holds one entry per folder. mediaList holds the files of the folder currently open
     * in photoGridView.
     */
    public ArrayList<MediaEntry> albumList = new ArrayList<>();
    public ArrayList<MediaEntry> mediaList = new ArrayList<>();
    public GridView albumGridView;
    public AlbumAdapter albumAdapter;
    public int mediaType = TYPE_IMAGE;
    public String sourceFor = "";
    /**
     * The most recently started MediaQueryTask. A new task cancels it, so a superseded query does
     * not run its onPostExecute and does not merge stale albums into albumList.
     */
    private MediaQueryTask activeQueryTask;

    /**
     * For the "DUTEVIDEO" source only the first path is used. An image is returned at once under
     * KEY_DATA_RESULT with TYPE_IMAGE. Any other type goes to VideoTrimmerActivity, and
     * onActivityResult finishes the picker later. Every other source returns the whole list as a
     * string array list. paths.get(0) needs at least one path, which the done handler guarantees
     * when minImageCount is at least 1.
     */
    private void returnSelection(ArrayList<String> paths) {
        // sourceFor can be null, because onCreate assigns it from getString and that returns null
        // when KEY_ISFOR is absent.
        if (sourceFor != null && sourceFor.equals("DUTEVIDEO")) {
            if (mediaType == TYPE_IMAGE) {
                Intent data = new Intent();
                data.putExtra(KEY_DATA_RESULT, paths.get(0));
                data.putExtra(KEY_DATA_TYPE, TYPE_IMAGE);
                setResult(RESULT_PICKED, data);
                finish();
            } else {
                Intent i = new Intent(this, VideoTrimmerActivity.class);
                i.putExtra("status", "select");
                i.putExtra("IsFrome", "dutepriview");
                i.putExtra("EXTRA_PATH", paths.get(0));
                startActivityForResult(i, REQUEST_VIDEO_TRIM);
            }


        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra(KEY_DATA_RESULT, paths);
            setResult(RESULT_PICKED, data);
            finish();
        }
    }

    /**
     * Fills a new DisplayMetrics from the default display of the activity's window.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Counts the direct child files of dir whose names end with one of the image extensions.
     * Subdirectories are skipped, and only image extensions are checked whatever mediaType is. A
     * null, missing, unreadable or empty directory gives 0. For example, a folder holding two
     * files that match an image extension plus one subfolder gives 2.
     */
    public static long countMediaFiles(File dir) {
        long count = 0;
        if (dir == null || !dir.exists())
            return count;
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0)
            return count;
        for (File file : files) {
            if (file.isFile()) {
                boolean isMedia = false;
                for (int i = 0; i < MediaExtensions.imageExtensions.size(); i++) {
                    if (file.getName().endsWith(MediaExtensions.imageExtensions.get(i))) {
                        isMedia = true;
                        break;
                    }
                }
                if (isMedia) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * True only when the permission has already been granted to this app.
     */
    private boolean hasStoragePermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The user's answer arrives asynchronously in onRequestPermissionsResult under the given
     * requestCode. Storage requests use 1001.
     */
    private void requestStoragePermission(String permission, int requestCode) {

        ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

    }

    /**
     * The Handler is created on the calling (main) thread, so the Runnable the worker thread posts
     * runs back on the main thread. fullScroll therefore runs in a later message, after
     * addSelectedItem has added its view and returned.
     */
    private void scrollToBottom() {
        final Handler mHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        selectedScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }
        }).start();
    }

    /**
     * A linear membership test. The isEmpty check only exits early; contains would also return
     * false for an empty list.
     */
    public boolean containsFolder(String folderPath, ArrayList<String> folderList) {
        if (folderList.isEmpty())
            return false;
        return folderList.contains(folderPath);
    }

    /**
     * Rejects null, names starting with a dot, and zero-length files. For images or videos it then
     * matches the name suffix, case-sensitively through endsWith, against that type's extension
     * list. Any other mediaType accepts every visible, non-empty file. For example, ".thumb" plus
     * a valid image extension is still rejected.
     */
    public boolean isMediaFile(File file) {
        if (file == null)
            return false;
        if (file.isFile()) {
            String name = file.getName();
            if (name.startsWith(".") || file.length() == 0)
                return false;
            if (mediaType == TYPE_IMAGE) {
                for (int i = 0; i < MediaExtensions.imageExtensions.size(); i++) {
                    if (name.endsWith(MediaExtensions.imageExtensions.get(i))) {
                        return true;
                    }
                }
            } else if (mediaType == TYPE_VIDEO) {
                for (int i = 0; i < MediaExtensions.videoExtensions.size(); i++) {
                    if (name.endsWith(MediaExtensions.videoExtensions.get(i))) {
                        return true;
                    }
                }
            } else {
                return true;
            }
            return false;
        }
        // directories are always accepted
        return true;
    }

    /**
     * index is a position in albumList. The entry's getSortKey value is passed to openFolder as
     * the directory to scan.
     */
    @Override
    public void onAlbumSelected(int index) {
        MediaEntry item = albumList.get(index);
        openFolder(item.getSortKey());
    }

    /**
     * Sorts albumList newest first by the lastModified time of each entry's getSortKey path on a
     * background thread, then rebuilds the album grid. A path that does not exist reports 0, so
     * such entries sort last.
     */
    public void sortAlbums() {
        new AsyncTask<String, String, Void>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public Void doInBackground(String... params) {
                Collections.sort(albumList, new Comparator<MediaEntry>() {
                    public int compare(MediaEntry m1, MediaEntry m2) {
                        File first = new File(m1.getSortKey());
                        File second = new File(m2.getSortKey());
                        if (first.lastModified() > second.lastModified())
                            return -1;
                        else if (first.lastModified() < second.lastModified())
                            return 1;
                        else
                            return 0;
                    }
                });
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                showAlbumGrid();
            }
        }.execute();

    }

    /**
     * Adds only while the selection is below the maximum. With maxImageCount 9, the tenth tap
     * shows the limit message with 9 appended instead.
     */
    @Override
    public void onImageSelected(MediaEntry item) {

        if (selectedItems.size() < maxImageCount) {
            addSelectedItem(item);
        } else {
            Toast.makeText(this, getString(R.string.limit) + maxImageCount, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * sortBy 0 orders mediaList by title, ignoring case. 1 orders by image-file count of each
     * getSortKey directory, largest first. 2 orders by lastModified, newest first. Any other value
     * keeps the current order. In every case the folder grid is rebuilt afterwards.
     */
    public void sortMedia(final int sortBy) {

        new AsyncTask<String, String, Void>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public Void doInBackground(String... params) {
                if (sortBy == 0) {
                    try {
                        Collections.sort(mediaList, new Comparator<MediaEntry>() {
                            public int compare(MediaEntry m1, MediaEntry m2) {
                                String first = m1.getTitle();
                                String second = m2.getTitle();
                                return first.compareToIgnoreCase(second);
                            }
                        });

                    } catch (Exception ignored) {

                    }
                } else if (sortBy == 1) {
                    Collections.sort(mediaList, new Comparator<MediaEntry>() {
                        public int compare(MediaEntry m1, MediaEntry m2) {
                            long first = countMediaFiles(new File(m1.getSortKey()));
                            long second = countMediaFiles(new File(m2.getSortKey()));
                            // A three-way comparison that the branches below invert. For counts 5
                            // and 2, count is 1 and the comparator returns -1, so the folder with
                            // 5 comes first.
                            int count = (first > second) ? 1 : (first == second) ? 0 : -1;
                            if (count > 0) {
                                return -1;
                            } else if (count < 0) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } else if (sortBy == 2) {
                    Collections.sort(mediaList, new Comparator<MediaEntry>() {
                        public int compare(MediaEntry m1, MediaEntry m2) {
                            File first = new File(m1.getSortKey());
                            File second = new File(m2.getSortKey());
                            if (first.lastModified() > second.lastModified())
                                return -1;
                            else if (first.lastModified() < second.lastModified())
                                return 1;
                            else
                                return 0;
                        }
                    });
                }

                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);

                showFolderGrid();
            }
        }.execute();

    }

    /**
     * Collects each entry's getDescription value in selection order. This is the list the caller
     * receives.
     */
    public ArrayList<String> extractPaths(ArrayList<MediaEntry> items) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            paths.add(items.get(i).getDescription());
        }
        return paths;
    }

    /**
     * Appends the entry, inflates a thumbnail for it, and loads the getDescription value through
     * Glide with a placeholder. The remove button's listener captures this entry and this view, so
     * each tap removes exactly its own pair from the strip and from selectedItems.
     */
    public void addSelectedItem(final MediaEntry item) {

        item.setPosition(selectedItems.size());
        selectedItems.add(item);
        final View itemView = View.inflate(this, R.layout.item_album_selected, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image_view_item);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(item.getDescription()).placeholder(R.drawable.ef_image_placeholder).into(imageView);
        ImageView imageViewRemove = (ImageView) itemView.findViewById(R.id.image_view_remove);
        imageViewRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedContainer.removeView(itemView);
                selectedItems.remove(item);
            }
        });
        selectedContainer.addView(itemView);

        itemView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.abc_fade_in));

        scrollToBottom();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds a new adapter over the current albumList and ends with the album grid visible.
     */
    public void showAlbumGrid() {
        albumAdapter = new AlbumAdapter(this, R.layout.item_album, albumList);
        albumAdapter.setListener(this);
        albumGridView.setAdapter(albumAdapter);
        albumGridView.setVisibility(View.GONE);
        albumGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showAlbumGrid, but for mediaList in photoGridView.
     */
    public void showFolderGrid() {
        folderAdapter = new GridAdapter(this, R.layout.item_list_album, mediaList);
        folderAdapter.setListener(this);
        photoGridView.setAdapter(folderAdapter);
        photoGridView.setVisibility(View.GONE);
        photoGridView.setVisibility(View.VISIBLE);

    }

    /**
     * Sets the bar title to the folder's last path component and binds a fresh adapter to
     * mediaList before the scan starts. FolderScanTask then appends the folder's files and
     * notifies that adapter. mediaList is emptied by onBackPressed and by a media-type switch, so
     * opening a folder from the album grid normally starts from an empty list.
     */
    public void openFolder(String folderPath) {
        File file = new File(folderPath);
        getSupportActionBar().setTitle(file.getName());

        folderAdapter = new GridAdapter(this, R.layout.item_list_album, mediaList);
        folderAdapter.setListener(this);
        photoGridView.setAdapter(folderAdapter);
        photoGridView.setVisibility(View.VISIBLE);

        new FolderScanTask(folderPath).execute();

    }

    /**
     * Handles only the trimmer's RESULT_TRIM_OK. It relays the trimmed path under KEY_DATA_RESULT
     * with TYPE_VIDEO and RESULT_PICKED, then finishes. Any other result leaves the picker open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_VIDEO_TRIM) {
            if (resultCode == RESULT_TRIM_OK) {
                String filePath = data.getStringExtra(KEY_DATA_TRIM_RESULT);
                Intent i = new Intent();
                i.putExtra(KEY_DATA_RESULT, filePath);
                i.putExtra(KEY_DATA_TYPE, TYPE_VIDEO);
                setResult(RESULT_PICKED, i);
                finish();
            }
        }

    }

    /**
     * Two-level back navigation. When a folder is open, it clears mediaList, hides the grid and
     * restores the album title, keeping the current selection. Otherwise the default back
     * behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (photoGridView.getVisibility() == View.VISIBLE) {
            mediaList.clear();
            folderAdapter.notifyDataSetChanged();
            photoGridView.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getResources().getString(R.string.text_title_activity_album));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the limits, media type and source from the extras. Then it binds the views, creates
     * the album adapter and, if allowed, starts the MediaStore query.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_grid_picker);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            maxImageCount = data.getInt(KEY_LIMIT_MAX_IMAGE, 9);
            mediaType = data.getInt(KEY_MEDIA_SELECTED_TYPE, TYPE_IMAGE);
            int min = data.getInt(KEY_LIMIT_MIN_IMAGE, 1);
            sourceFor = data.getString(KEY_ISFOR);
            minImageCount = min;
            // Invalid limits close the picker. finish() only schedules closing, so the rest of
            // onCreate still runs.
            if (minImageCount > maxImageCount) {
                finish();
            }
            if (minImageCount < 1) {
                finish();
            }
        }

        getSupportActionBar().setTitle(R.string.text_title_activity_album);
        photoGridView = (GridView) findViewById(R.id.gridViewPhotos);
        selectedContainer = (LinearLayout) findViewById(R.id.linearLayoutSelected);
        selectedScrollView = (ScrollView) findViewById(R.id.scrollViewSelected);
        albumGridView = (GridView) findViewById(R.id.gridViewAlbum);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        try {
            Collections.sort(albumList, new Comparator<MediaEntry>() {
                public int compare(MediaEntry m1, MediaEntry m2) {
                    String first = m1.getTitle();
                    String second = m2.getTitle();
                    return first.compareToIgnoreCase(second);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Created once here. MediaQueryTask's onPostExecute attaches this same adapter after
        // filling albumList, so it has to exist before any query finishes.
        albumAdapter = new AlbumAdapter(this, R.layout.item_album, albumList);
        albumAdapter.setListener(this);

        // If permission is missing, the result handler runs the query on grant and finishes the
        // activity on denial.
        if (hasStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {

            new MediaQueryTask().execute();
        } else {
            requestStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1001);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Home acts like back. Done enforces the minimum before returning: with minImageCount 2 and
     * one item selected, a toast shows the message with 2 appended. The type items reset state and
     * query again.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.menu_done) {
            ArrayList<String> paths = extractPaths(selectedItems);
            if (paths.size() >= minImageCount) {
                returnSelection(paths);
            } else {
                Toast.makeText(this, getString(R.string.slect_les_msg) + minImageCount, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // The selection is cleared along with every list and the thumbnail strip, so the returned
        // paths come only from the newly chosen type.
        if (id == R.id.menu_Videos || id == R.id.menu_Images) {
            albumList.clear();
            mediaList.clear();
            selectedItems.clear();
            folderPaths.clear();
            if (photoGridView.getVisibility() == View.VISIBLE) {
                mediaList.clear();
                folderAdapter.notifyDataSetChanged();
                photoGridView.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getResources().getString(R.string.text_title_activity_album));
            }
            selectedContainer.removeAllViews();
            if (id == R.id.menu_Images) {
                mediaType = TYPE_IMAGE;
            } else if (id == R.id.menu_Videos) {
                mediaType = TYPE_VIDEO;
            }

            if (hasStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                new MediaQueryTask().execute();
            } else {
                requestStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1001);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true keeps the menu displayed. Only the two type items depend on the flag.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (showMediaTypeMenu) {
            menu.findItem(R.id.menu_Images).setVisible(true);
            menu.findItem(R.id.menu_Videos).setVisible(true);
        } else {
            menu.findItem(R.id.menu_Images).setVisible(false);
            menu.findItem(R.id.menu_Videos).setVisible(false);
        }
        return true;
    }

    /**
     * For 1001, an empty grantResults array (an interrupted request) is treated like a denial and
     * finishes the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new MediaQueryTask().execute();
            } else {
                finish();
            }
        } else if (requestCode == 1002) {
            if (grantResults.length > 0) {
                int readCamera = grantResults[0];
            }
        }
    }

    /**
     * Scans the direct children of one directory on a background thread. Matching files go into
     * the task's own found list. onPostExecute merges them into mediaList on the main thread, so
     * the adapter's list is not changed from the worker thread.
     */
    public class FolderScanTask extends AsyncTask<Void, Void, String> {
        public String path;
        private final ArrayList<MediaEntry> found = new ArrayList<>();

        public FolderScanTask(String path) {
            this.path = path;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(Void... params) {
            File directory = new File(path);
            // A path that is not a directory, or one that cannot be listed, yields no entries.
            // onPostExecute still runs and notifies the adapter.
            if (!directory.isDirectory()) {
                return "";
            }
            File[] files = directory.listFiles();
            if (files == null) {
                return "";
            }

            for (File f : files) {
                if (f.exists()) {
                    boolean isMedia = isMediaFile(f);

                    // isMediaFile accepts directories, so this check is what keeps subfolders out
                    // of the grid.
                    if (!f.isDirectory()) {
                        if (isMedia) {
                            found.add(new MediaEntry(f.getName(), f.getAbsolutePath(), f.getAbsolutePath()));
                            publishProgress();
                        }
                    }
                }
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            // Appends rather than replaces, then sorts the whole list newest first by the
            // lastModified time of each getSortKey path.
            mediaList.addAll(found);
            try {
                Collections.sort(mediaList, new Comparator<MediaEntry>() {
                    public int compare(MediaEntry m1, MediaEntry m2) {

                        File first = new File(m1.getSortKey());
                        File second = new File(m2.getSortKey());
                        if (first.lastModified() > second.lastModified())
                            return -1;
                        else if (first.lastModified() < second.lastModified())
                            return 1;
                        else
                            return 0;

                    }
                });
            } catch (Exception ignored) {

            }
            folderAdapter.notifyDataSetChanged();
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Queries MediaStore for the current type: videos for TYPE_VIDEO, images otherwise. It keeps
     * one album per distinct parent folder. The first existing file in cursor order that passes
     * isMediaFile decides each folder's entry, built from the folder name, that file's path and
     * the folder path.
     */
    public class MediaQueryTask extends AsyncTask<Void, Void, String> {
        private final ArrayList<MediaEntry> foundAlbums = new ArrayList<>();
        private final ArrayList<String> foundFolders = new ArrayList<>();

        /**
         * onPreExecute runs on the main thread, so swapping activeQueryTask is serialised with the
         * other tasks started there.
         */
        @Override
        public void onPreExecute() {
            if (activeQueryTask != null) {
                activeQueryTask.cancel(false);
            }
            activeQueryTask = this;
        }

        @Override
        public String doInBackground(Void... params) {

            Cursor cursor;
            if (mediaType == TYPE_IMAGE) {
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                }, null, null, null);
            } else if (mediaType == TYPE_VIDEO) {
                cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Video.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                }, null, null, null);
            } else {
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                }, null, null, null);
            }

            if (cursor == null) {
                return "";
            }
            // Images.Media.DATA and Video.Media.DATA both resolve to the same MediaColumns data
            // column, so this one index serves all three queries.
            int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor.getString(columnIndexData);
                File file = new File(absolutePathOfImage);
                if (file.exists()) {
                    boolean isMedia = isMediaFile(file);
                    // A folder is recorded only together with an accepted file. If a folder's
                    // first row is rejected, for example a hidden file, a later accepted row from
                    // the same folder can still add it.
                    if (!containsFolder(file.getParent(), foundFolders)) {
                        if (isMedia) {
                            foundFolders.add(file.getParent());
                            foundAlbums.add(new MediaEntry(file.getParentFile().getName(), absolutePathOfImage, file.getParent()));
                        }
                    }
                }
            }
            // Uses MediaEntry's natural ordering. The cursor is closed only after the full loop.
            Collections.sort(foundAlbums);
            cursor.close();
            return "";
        }

        @Override
        public void onPostExecute(String result) {

            // Appends to the shared lists on the main thread, then attaches the adapter created in
            // onCreate. A type switch clears albumList before requerying, so only the new type's
            // albums appear.
            folderPaths.addAll(foundFolders);
            albumList.addAll(foundAlbums);
            albumGridView.setAdapter(albumAdapter);

        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

    }
}
