/*
 * Shows the device's photos in a grid, grouped into folders, and hands a tapped image to a capture
 * handler for searching. onCreate reads the intent, picks the handler from the capture type, shows
 * a loading view and requests the image permission. Once granted, a background task queries
 * MediaStore, fills mFolders and returns the folder to display; onPostExecute shows it, enables
 * the folders button and dismisses loading. mLayoutMode records whether the folder overlay is
 * open, and the back key, back view, overlay background and folders button all move between the
 * two modes through showFolderList and hideFolderList.
 */
package com.alibaba.wireless.divine_imagesearch.capture.album.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.SearchV5BaseActivity;
import com.alibaba.wireless.divine_imagesearch.capture.album.AlbumUtils;
import com.alibaba.wireless.divine_imagesearch.capture.album.FolderAdapter;
import com.alibaba.wireless.divine_imagesearch.capture.album.ImageAdapter;
import com.alibaba.wireless.divine_imagesearch.capture.album.ImageLoader;
import com.alibaba.wireless.divine_imagesearch.capture.fragment.CaptureHandler;
import com.alibaba.wireless.divine_imagesearch.capture.fragment.CaptureHandlerFactory;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.MessageDialogUtil;
import com.taobao.tao.log.TLog;

import permission.PermissionHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import preference.PreferenceHelper;

import imagefile.ImageFileSaver;

import com.alibaba.wireless.divine_imagesearch.capture.album.AlbumFolder;
import com.alibaba.wireless.divine_imagesearch.capture.album.AlbumImage;

import intentparams.IntentParamsHelper;

public class FEISAlbumActivity extends SearchV5BaseActivity implements View.OnClickListener {
    public static final String PAGE_NAME = "PhotoSearchAlbum";
    public static final String EXTRA_IMAGE_ID = "album_image_id";
    public static final String EXTRA_IMAGE_ORIENTATION = "album_image_orientation";
    public static final String EXTRA_IMAGE_PATH = "album_image_path";
    public static final String EXTRA_IMAGE_FOLDER = "album_image_folder";
    public static final String PARAM_SEARCH = "search";
    public static final String TAG = "FEISAlbumActivity";

    /**
     * Read back in the loading task through PreferenceHelper. showAlbum writes the chosen path
     * under this key with a "COMMON_" prefix into the "IMAGE_SEARCH_APP" preferences.
     */
    private static final String FOLDER_KEY = "album_last_folder";

    private CaptureHandler mCaptureHandler;
    /**
     * Filled from the "capture_type" extra, defaulting to 0. It must be set before onCreate asks
     * the factory for a handler.
     */
    private int mCaptureType = 0;
    private CaptureHandlerFactory mHandlerFactory = new CaptureHandlerFactory();
    private Dialog mProgressDialog;

    private GridView mGridView;

    /**
     * FOLDER only while the folder overlay is open; every path that closes the overlay goes
     * through hideFolderList, which sets it back to ALBUM.
     */
    private LayoutMode mLayoutMode = LayoutMode.ALBUM;
    /**
     * Null until the first showFolderList inflates the stub, then reused for every later open and
     * close.
     */
    private View mFolderListContainer = null;
    private TextView mFolderLabel = null;
    private View mShowFolders = null;

    /**
     * Assigned on the worker thread inside showAlbumTask, so it is null until the task runs. The
     * folders button stays disabled until onPostExecute because showFolderList calls size() on it.
     */
    private List<AlbumFolder> mFolders;

    /**
     * Kept so onDestroy can cancel a query that is still running.
     */
    private AsyncTask<Void, Void, AlbumFolder> mQueryTask;

    private Bundle mUriParams;
    /**
     * Instance flags that are never reset, so each missing-column error is logged at most once per
     * activity.
     */
    private boolean idFlag = true, dataFlag = true;

    /**
     * API 33 and higher ask for READ_MEDIA_IMAGES; older versions ask for WRITE_EXTERNAL_STORAGE.
     * Both the request and the denied check use this same value.
     */
    private String getImagePermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
    }

    /**
     * photoCount is the cursor's full row count, so it also counts rows the loop skipped.
     */
    private void logAndReport(long interval, int count) {
        HashMap<String, String> trackMap = new HashMap<String, String>();
        trackMap.put("interval", String.valueOf(interval));
        trackMap.put("photoCount", String.valueOf(count));
        DataTrack.getInstance().customEvent(TAG, "showAlbumTask", trackMap);
        TLog.logd("divine_image_search", TAG + "_doInBackground", "Complete the reading of album data, interval is :" + interval
                    + ", photo count is :" + count + " ,And then execute onPostExecute to dismiss loading dialog."
        );
    }

    /**
     * The inner list changes visibility at once, but the container is changed only by the listener
     * when the animation ends. On hide, the container therefore stays visible over the grid until
     * the 200 ms slide-out finishes.
     */
    private void animateFolderList(View container, boolean isShow) {
        View folderList = container.findViewById(R.id.folder_list);
        Animation anim = AnimationUtils.loadAnimation(
            getApplicationContext(),
            isShow ? R.anim.feis_ani_slide_in_bottom: R.anim.feis_ani_slide_out_bottom
        );
        anim.setDuration(200);

        // the container's visibility is updated once the animation ends
        anim.setAnimationListener(new FolderAnimationListener(container, isShow));

        folderList.setVisibility(isShow ? View.VISIBLE : View.GONE);
        folderList.startAnimation(anim);
    }

    private void toggleFolderList() {
        if (mLayoutMode == LayoutMode.ALBUM) {
            showFolderList();
        } else {
            hideFolderList();
        }
    }

    /**
     * Does nothing if the overlay is already open or there are no folders.
     */
    private void showFolderList() {
        if (mFolders.size() == 0) {
            return;
        }

        if (mLayoutMode == LayoutMode.FOLDER) {
            return;
        }

        mLayoutMode = LayoutMode.FOLDER;

        // Later openings reuse the inflated container. It has to be set VISIBLE again because the
        // last hide left it GONE.
        if (mFolderListContainer != null) {
            mFolderListContainer.setVisibility(View.VISIBLE);
            animateFolderList(mFolderListContainer, true);

            return;
        }

        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, which is why
        // the result is cached in mFolderListContainer.
        mFolderListContainer = ((ViewStub) findViewById(R.id.folder_list_stub)).inflate();
        // Clicks on the container outside the list reach onClick, which hides the overlay for the
        // folder_list_container id.
        mFolderListContainer.setOnClickListener(this);
        animateFolderList(mFolderListContainer, true);

        ListView folderList = (ListView) mFolderListContainer.findViewById(R.id.folder_list);
        // The adapter receives mFolders once. Folders are not reloaded while the activity lives,
        // so this list stays current.
        folderList.setAdapter(new FolderAdapter(getApplication(), mFolders));

        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FolderAdapter folderAdapter = (FolderAdapter) parent.getAdapter();
                AlbumFolder folder = folderAdapter.getItem(position);
                // Marks the row as selected first; showAlbum then closes the overlay and swaps the
                // grid's images.
                folderAdapter.select((ListView) parent, position);
                showAlbum(folder);
            }
        });
    }

    /**
     * Closes the overlay, shows the folder name, saves the folder path and puts a new ImageAdapter
     * on the grid, which discards any previous grid selection.
     */
    private void showAlbum(AlbumFolder folder) {
        hideFolderList();

        mFolderLabel.setText(folder.getName());

        SharedPreferences sp = getApplication().getSharedPreferences("IMAGE_SEARCH_APP", Context.MODE_PRIVATE);
        // commit() writes synchronously on the UI thread before the grid is rebuilt.
        sp.edit().putString("COMMON_"+FOLDER_KEY, folder.getPath()).commit();

        mGridView.setAdapter(new ImageAdapter(getApplication(), folder.getImages()));
    }

    /**
     * Page params are merged into the intent extras, and putAll lets page params replace extras
     * that share a key. If anything throws, mUriParams keeps whatever was assigned before the
     * failure, which may be null.
     */
    private void parseUriParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        mCaptureType = intent.getIntExtra("capture_type", 0);

        try {
            mUriParams = intent.getExtras();

            Bundle pageParams = IntentParamsHelper.getPageParams(getIntent());
            if (mUriParams == null) {
                mUriParams = pageParams;
            } else {
                mUriParams.putAll(pageParams);
            }

        } catch (Exception e) {
        }
    }

    /**
     * The degree is the MediaStore orientation. The saved bitmap is not rotated here, so the
     * handler receives the rotation separately.
     */
    private void doSearch(String path, int degree) {
        mCaptureHandler.onPhoneSelected(this,path, degree, mUriParams);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(createCommonContentView(getLayoutInflater().inflate(R.layout.feis_activity_album, null)));

        // Must run before genHandler, since it sets mCaptureType.
        parseUriParams();
        mCaptureHandler = mHandlerFactory.genHandler(mCaptureType);

        mGridView = (GridView) findViewById(R.id.gridview);

        View backView = findViewById(R.id.back);
        mFolderLabel = (TextView) findViewById(R.id.folder_label);
        mShowFolders = findViewById(R.id.folders);
        // Disabled until the album query has filled mFolders; onPostExecute enables it.
        mShowFolders.setEnabled(false);
        mShowFolders.setOnClickListener(this);
        backView.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageAdapter imageAdapter = (ImageAdapter) parent.getAdapter();
                imageAdapter.select((GridView) parent, position);
                hideFolderList();
                finishPicking(position);
            }
        });

        // The loader is initialised before any ImageAdapter can be attached to the grid.
        ImageLoader.getInstance().init(getApplication());

        // The loading view shown here is dismissed in onPostExecute. If permission is refused, the
        // denied branch leads to finish or a settings dialog instead.
        showLoading();
        permissionGrant();
    }

    /**
     * The image is decoded in full on the UI thread and written to a new file through
     * ImageFileSaver. The search runs only when both the decode and the save succeed; otherwise
     * the tap has no effect. The input stream is closed once decoding ends.
     */
    private void finishPicking(int position) {
        ImageAdapter imageAdapter = (ImageAdapter) mGridView.getAdapter();
        AlbumImage image = imageAdapter.getItem(position);
        // Orientation comes from the MediaStore row and is passed to the search unchanged.
        int orientation = image.getOrientation();

        Uri uri =  image.getUri();
        Bitmap bitmap = null;
        InputStream ins = null;

        try {
            ins = getApplication().getApplicationContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(ins);
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        if (bitmap != null) {
            String filePath = ImageFileSaver.saveBitmap(this.mActivity, bitmap, "FEISAlbum");

            if (!TextUtils.isEmpty(filePath)) {
                doSearch(filePath, orientation);
            }
        }
    }

    private void passResultToCaller(Uri uri, long id, String path, int orientation) {
        Intent resultIntent = new Intent();
        resultIntent.setData(uri);
        resultIntent.putExtra(EXTRA_IMAGE_ID, id);
        resultIntent.putExtra(EXTRA_IMAGE_PATH, path);
        resultIntent.putExtra(EXTRA_IMAGE_ORIENTATION, orientation);
        resultIntent.putExtra(EXTRA_IMAGE_FOLDER, mFolderLabel.getText());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private  void showAlbumTask() {
        // Runs on THREAD_POOL_EXECUTOR. doInBackground builds every folder, and only onPostExecute
        // touches views.
        mQueryTask = new AsyncTask<Void, Void, AlbumFolder>() {
            @Override public AlbumFolder doInBackground(Void... params) {

                long startTime = System.currentTimeMillis();

                ContentResolver contentResolver = FEISAlbumActivity.this.getContentResolver();
                String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.ORIENTATION};
                Cursor query = null;
                try {
                    // Newest images come first because of DATE_ADDED DESC. An exception leaves
                    // query null, and the task then returns an empty aggregate folder marked
                    // selected.
                    query = MediaStore.Images.Media.query(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                } catch (Exception ex) {
                }

                mFolders = new ArrayList<AlbumFolder>();

                // The first folder is the aggregate one. It receives every accepted image through
                // setImages, while the per-directory folders below receive the same AlbumImage
                // objects as well.
                AlbumFolder lastFolder = new AlbumFolder("/所有图片");
                mFolders.add(lastFolder);

                List<AlbumImage> images = new ArrayList<AlbumImage>();

                int photoCount = 0;
                if (query == null) {
                    lastFolder.setSelected(true);
                } else if (query.moveToFirst()) {
                    // Collects images whose parent directory ends with this fixed name. It is
                    // listed right after the aggregate folder, and only if it is non-empty.
                    AlbumFolder pailitaoFolder = new AlbumFolder("/拍立淘");

                    HashMap<String, AlbumFolder> otherFolders = new HashMap<String, AlbumFolder>();

                    do {
                        // Cancellation from onDestroy stops the scan early; the cursor is still
                        // closed below.
                        if (isCancelled()) {
                            break;
                        }
                        // Inside a do-while, continue jumps to moveToNext, so one bad row is
                        // skipped and the scan carries on.
                        if (query.getColumnIndex(MediaStore.Images.Media._ID) == -1) {
                            if (idFlag) {
                                TLog.loge("divine_image_search", TAG + "_doInBackground", "getColumnIndex(" + MediaStore.Images.Media._ID + ") is -1");
                                idFlag = false;
                            }
                            continue;
                        }
                        long id = query.getLong(query.getColumnIndex(MediaStore.Images.Media._ID));
                        if (query.getColumnIndex(MediaStore.Images.Media.DATA) == -1) {
                            if (dataFlag) {
                                TLog.loge("divine_image_search", TAG + "_doInBackground", "getColumnIndex(" + MediaStore.Images.Media.DATA + ") is -1");
                                dataFlag = false;
                            }
                            continue;
                        }
                        String path = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }

                        // Images that AlbumUtils rejects as too small are left out of every
                        // folder, including the aggregate.
                        if (AlbumUtils.imageTooSmall(path)) {
                            continue;
                        }

                        int orientation = query.getInt(query.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

                        AlbumImage image = new AlbumImage(id, path, orientation);
                        images.add(image);

                        // Groups by parent directory. For example, /sdcard/DCIM/Camera/a.jpg goes
                        // to the folder keyed /sdcard/DCIM/Camera.
                        String folderPath = new File(path).getParent();

                        // Any directory ending with this name, whatever its full path, merges into
                        // the single special folder.
                        if (folderPath.endsWith("/拍立淘")) {
                            pailitaoFolder.addImage(image);
                        } else if (otherFolders.containsKey(folderPath)) {
                            AlbumFolder folder = otherFolders.get(folderPath);
                            folder.addImage(image);
                        } else {
                            AlbumFolder folder = new AlbumFolder(folderPath);
                            folder.addImage(image);
                            otherFolders.put(folderPath, folder);
                        }
                    } while (query.moveToNext());
                    try {
                        photoCount = query.getCount();
                    } catch (Exception e) {
                        TLog.logd("divine_image_search", TAG + "_doInBackground", "get photo count fail");
                    }
                    query.close();
                    lastFolder.setImages(images);

                    if (pailitaoFolder.hasImages()) {
                        mFolders.add(pailitaoFolder);
                    }

                    List<AlbumFolder> sortedFolder = new ArrayList<AlbumFolder>(otherFolders.size());
                    for (Map.Entry<String, AlbumFolder> folder: otherFolders.entrySet()) {
                        sortedFolder.add(folder.getValue());
                    }

                    // Ordering comes from FolderOrderComparator. HashMap iteration order is
                    // arbitrary, so this sort is what makes the list stable.
                    Collections.sort(sortedFolder, new FolderOrderComparator());

                    mFolders.addAll(sortedFolder);

                    // Restores the last chosen folder. A saved value containing a path separator
                    // is matched against folder paths; any other value is matched against folder
                    // names. The first match is selected and returned.
                    String lastFolderPath = PreferenceHelper.getString(getApplication(), FOLDER_KEY);
                    lastFolder = new AlbumFolder("");

                    // Always true at this point because the aggregate folder was added first, so
                    // the aggregate is the default.
                    if (mFolders.size() > 0) {
                        lastFolder = mFolders.get(0);
                        if (!TextUtils.isEmpty(lastFolderPath)) {
                            for (AlbumFolder folder: mFolders) {
                                if (lastFolderPath.contains(File.separator)) {
                                    if (TextUtils.equals(lastFolderPath, folder.getPath())) {
                                        lastFolder = folder;
                                        lastFolder.setSelected(true);
                                        long interval = System.currentTimeMillis() - startTime;
                                        logAndReport(interval, photoCount);
                                        return lastFolder;
                                    }
                                } else {
                                    if (TextUtils.equals(lastFolderPath, folder.getName())) {
                                        lastFolder = folder;
                                        lastFolder.setSelected(true);
                                        long interval = System.currentTimeMillis() - startTime;
                                        logAndReport(interval, photoCount);
                                        return lastFolder;
                                    }
                                }
                            }
                        }
                        // No saved value matched, so the first folder (the aggregate) is selected.
                        lastFolder.setSelected(true);
                    }

                    long interval = System.currentTimeMillis() - startTime;
                    logAndReport(interval, photoCount);

                } else {
                    // The query returned no rows. The cursor is closed and the empty aggregate
                    // folder is returned selected.
                    query.close();
                    lastFolder.setSelected(true);
                }
                return lastFolder;
            }

            // Runs on the UI thread. If the activity is finishing, views are left untouched and
            // only the loading view is dismissed.
            @Override public void onPostExecute(AlbumFolder folder) {
                if (FEISAlbumActivity.this.isFinishing()) {
                    FEISAlbumActivity.this.dismissCommon();
                    return;
                }
                // Enabling the button only here guarantees showFolderList never sees a null
                // mFolders.
                mShowFolders.setEnabled(true);
                showAlbum(folder);
                FEISAlbumActivity.this.dismissCommon();
            }
        };

        mQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        ImageLoader.getInstance().clear();
        if (mQueryTask != null) {
            // Interrupts the worker. A cancelled AsyncTask calls onCancelled instead of
            // onPostExecute, so no views are touched after destroy.
            mQueryTask.cancel(true);
            mQueryTask = null;
        }
    }

    /**
     * Back closes the folder overlay first and only leaves the screen from album mode. Other keys
     * are passed to onKeyDown.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open overlay before it ever leaves the screen, and the event is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLayoutMode == LayoutMode.FOLDER) {
                hideFolderList();
            } else {
                FEISAlbumActivity.this.finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override public void onPause() {
        super.onPause();
        // The loader is paused when the screen leaves the foreground.
        ImageLoader.getInstance().pause();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        // Drops cached images when the system is low on memory; the grid reloads them through the
        // loader.
        ImageLoader.getInstance().clear();
    }

    /**
     * The back view mirrors the back key: it closes the overlay if open and otherwise finishes the
     * activity.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.back) {
            if (mLayoutMode == LayoutMode.ALBUM) {
                FEISAlbumActivity.this.finish();
            } else if (mLayoutMode == LayoutMode.FOLDER) {
                hideFolderList();
            }
        } else if (v.getId() == R.id.folders) {
            toggleFolderList();
        } else if (v.getId() == R.id.folder_list_container) {
            hideFolderList();
        }
    }

    /**
     * Does nothing if the overlay is closed or was never inflated. The mode flips at once, while
     * the container disappears only after the slide-out ends.
     */
    private void hideFolderList() {
        if (mLayoutMode == LayoutMode.ALBUM) {
            return;
        }

        if (mFolderListContainer == null) {
            return;
        }

        mLayoutMode = LayoutMode.ALBUM;

        animateFolderList(mFolderListContainer, false);
    }

    /**
     * Permission is requested with a rationale. On grant it starts the album query; on denial it
     * checks the permission again.
     */
    public void permissionGrant() {
        PermissionHelper.with(this, new String[]{getImagePermission()})
            .rationale("为了提供图片选择服务，需要您开启存储权限。")
            .check()
            .onGranted(new Runnable() {
                @Override
                public void run() {
                    showAlbumTask();
                }
            })
            .onDenied(new Runnable() {
                @Override
                public void run() {
                    final FEISAlbumActivity activity = FEISAlbumActivity.this;
                    // If isPermissionDenied returns true, a toast is shown and the screen closes;
                    // otherwise a dialog pointing to the app's permission settings is shown.
                    if (PermissionHelper.isPermissionDenied(activity, new String[]{activity.getImagePermission()})) {
                        MessageDialogUtil.showToastSafe(0, "缺少必要权限", false);
                        activity.finish();
                    } else {
                        // show settings dialog
                        PermissionHelper.showSettingsDialog(activity, "未取得您的存储权限。请在应用权限设置中打开权限。");
                    }
                }
            })
            .start();
    }

    /**
     * Tracks whether the grid alone (ALBUM) or the folder overlay (FOLDER) is showing.
     */
    public enum LayoutMode {
        ALBUM,
        FOLDER,
    }
}
