/*
 * Wraps four photo operations behind action methods that report through an ActionCallback:
 * uploading a local file with automatic retries, downloading a list of URLs into a folder under
 * DCIM, taking a camera photo and resolving it to a MediaStore entry, and launching a photo picker
 * whose result arrives by local broadcast. Uploads run one at a time on a static single-thread
 * executor and share the instance's retry counter. Downloads run on a two-thread pool, but
 * savePhotos waits on each one in turn. The camera flow stores its target file in a field that the
 * result listener reads later, so the listener must be registered before the camera activity
 * starts. The picker flow keeps one receiver per instance and rebinds it to the newest callback on
 * each call.
 */
package com.alibaba.wireless.actionCenter.actions.Album;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.actionCenter.ActionCallback;
import com.alibaba.wireless.actionCenter.ActionInterface;
import com.alibaba.wireless.actionCenter.annotation.ActionMethod;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.net.https.HttpsNetResult;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.forwing.jsapi.AlbumHandler;
import com.alibaba.wireless.zenlarex.forwing.ui.AlbumPopWindowController;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Exposes album operations (upload, save, camera capture, photo picking) as action methods;
 * results go back through each builder's ActionCallback under the keys below.
 */
public class AlbumAction implements ActionInterface {
    /**
     * Used as the first argument of most callback calls; save-status snapshots and the camera
     * success use their own labels instead.
     */
    private static final String TAG = "AlbumAction";
    /**
     * These keys name entries in the maps passed to ActionCallback; an upload reuses one map, so
     * success or failure can sit beside the last progress entry.
     */
    public static final String KEY_RESPONSE_SUCCESS = "response_success";
    public static final String KEY_RESPONSE_FAILURE = "response_failure";
    public static final String KEY_RESPONSE_PROGRESS = "response_progress";
    /**
     * Runs the downloads for savePhotos, at most two at once; savePhotos still waits on each one
     * in turn.
     */
    private final ExecutorService threadPool = Executors.newFixedThreadPool(2);
    private PhotoChooseReceiver mReceiver;
    /**
     * Counts failed upload attempts in a row; shared by every upload made through this instance,
     * and reset to 0 on final success or final failure.
     */
    private int mUploadImgTryTimes;
    /**
     * Static and single-threaded, so uploads from all instances run one at a time in submit order.
     */
    private static final ExecutorService UPLOAD_PHOTO_SERVICE = Executors.newSingleThreadExecutor();
    private AlbumPopWindowController mPopupController;
    /**
     * Holds the file that the current camera capture writes to; a later openCamera call replaces
     * it before an earlier result comes back.
     */
    private File mPicFile;

    /**
     * Holds the callback of the most recent upload call; each call, including every retry,
     * overwrites it, and it is cleared after the final success or the sixth failure in a row.
     */
    private BitmapUploadCallback bitmapUploadCallback;

    @ActionMethod
    public void uploadPhotos(final AlbumUploadParamsBuilder builder) {
        final Context context = builder.getActivityContext();
        final String sceneId = builder.getSceneId();
        String path = builder.getFilePath();
        final String memberId = builder.getMemberId();
        final ActionCallback callback = builder.getCallback();
        final HashMap<String, Object> response = new HashMap<String, Object>();
        // The callback is used here before the null check below, so a null callback fails at this
        // point rather than being reported.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(memberId)) {
            response.put(KEY_RESPONSE_FAILURE, "path or memberId is empty");
            callback.failure(TAG, response);
            return;
        }
        if (builder.getCallback() == null) {
            response.put(KEY_RESPONSE_FAILURE, "callback empty");
            callback.failure(TAG, response);
            return;
        }
        File tempFile = new File(path);
        // A fresh callback is created on each call, retries included, so each upload reports only
        // into its own builder's response map and callback.
            bitmapUploadCallback = new BitmapUploadCallback() {
                @Override
                public void onFinish(boolean success, String resource) {
                    if (success && !TextUtils.isEmpty(resource)) {
                        mUploadImgTryTimes = 0;
                        AlbumAction.this.bitmapUploadCallback = null;
                        response.put(KEY_RESPONSE_SUCCESS, "uploadSuccess");
                        callback.success(TAG, response);
                    } else {
                        ++mUploadImgTryTimes;
                        // Counter runs 1..5 on retries; the sixth failure in a row makes it 6 and
                        // ends the retries.
                        if (mUploadImgTryTimes <= 5) {
                            uploadPhotos(builder);
                        } else {
                            mUploadImgTryTimes = 0;
                            AlbumAction.this.bitmapUploadCallback = null;
                            response.put(KEY_RESPONSE_FAILURE, "uploadFailure");
                            callback.failure(TAG, response);
                        }
                    }
                }
            };
        // Progress updates reuse the same response map, so a later success or failure map still
        // carries the last progress value.
        AlbumHandler.ProgressListener progressListener = new AlbumHandler.ProgressListener() {
            @Override
            public void onProgress(int percent) {
                response.put(KEY_RESPONSE_PROGRESS, percent);
                callback.progress(TAG, response);
            }
        };
        // The retry called from onFinish submits a new task to the same single-thread executor, so
        // it runs after any uploads already queued by other calls.
        new UploadPhotoProgressTask(context, sceneId, memberId, tempFile, bitmapUploadCallback, progressListener)
                    .executeOnExecutor(UPLOAD_PHOTO_SERVICE);
    }

    /**
     * Per-URL status sent back by fireSavePhotos: errorCode 0 with progress 100 means saved, -1
     * with 0 means failed, 0 with 0 means not finished yet.
     */
    private class PhotoInfo {
        public String url;
        public int progress;
        public int errorCode;
    }
    @ActionMethod
    public void savePhotos(AlbumSaveParamsBuilder builder){
        final JSONArray photos =  builder.getPhotos();
        final ActionCallback callback= builder.getCallback();
        final Context context =  builder.getContext();
        // Both a null array and an empty array fail at once with HY_PARAM_ERR, and no folder is
        // created.
        if(photos== null || photos.size() == 0){
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put(KEY_RESPONSE_FAILURE, "HY_PARAM_ERR");
            callback.failure(TAG,data);
            return;
        }

        // Default folder name when the caller gives none.
        String albumName = "1688";
        // An empty name is not null, so it is used as given; storageDir then equals DCIM itself,
        // which isInsideDir accepts because equal paths count as inside.
        if( builder.getAlbumName()!=null){
            albumName =  builder.getAlbumName();
        }
        // Echoed as "id" in every status snapshot, so the caller can match snapshots to this
        // request.
        final String id = builder.getId();

        // Second-resolution stamp; several photos in the same second still get distinct names
        // because createTempFile adds a random part.
        final SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss");


        File photoDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);

        File storageDir = new File(photoDir, albumName);
        // Rejects album names that resolve outside DCIM, for example "../x", before any directory
        // is created.
        if (!isInsideDir(photoDir, storageDir)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put(KEY_RESPONSE_FAILURE, "HY_PARAM_ERR");
            callback.failure(TAG, data);
            return;
        }
        // If the folder cannot be made, createTempFile throws below and each URL is reported with
        // errorCode -1.
        if(!storageDir.exists())
        {
            storageDir.mkdirs();
        }

        // Keyed by URL, so duplicate URLs share one entry and the last one wins; iteration order
        // is not the input order.
        final Map<String,PhotoInfo> urlmap = new ConcurrentHashMap<String, PhotoInfo>();

        int i;
        for(i = 0;i <photos.size();i++)
        {
            // getString gives null for JSON null entries, so those entries get no status entry and
            // are skipped again by the second loop.
            if (photos.getString(i) == null) {
                continue;
            }
            PhotoInfo pi = new PhotoInfo();
            pi.url = photos.getString(i);
            pi.progress = 0;
            pi.errorCode = 0;
            // For an input of two identical URLs, the map holds one entry while the second loop
            // downloads twice; each result overwrites that shared entry.
            urlmap.put(photos.getString(i),pi);
        }
        for(i = 0;i <photos.size();i++)
        {
            final String url = photos.getString(i);

            // Empty and non-http(s) entries are skipped without a report and stay at progress 0 in
            // every status list.
            if (url == null || url.length() == 0) {
                continue;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                continue;
            }


            // The name is "JPEG_" plus the stamp; createTempFile then inserts a random part before
            // ".jpg" inside storageDir.
            String imageFileName = "JPEG_" + timeStamp.format(new Date());
            File imgCacheFile = null;
            try {
                // createTempFile creates the empty file on disk here, before any network request
                // is made.
                imgCacheFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            } catch (IOException e1) {
                fireSavePhotos(id,callback,url,-1,0,urlmap);
                continue;
            }

            // This local shadows the mPicFile field, so each download writes to its own file and
            // leaves the camera's file alone.
            final File mPicFile =imgCacheFile;
            // The download runs on the pool, but the loop blocks on future.get, so photos are
            // handled one after another and this method blocks its caller for up to 10 s per
            // photo.
            Future<Boolean> future = threadPool.submit (new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Atomic because the network handler may set it from a thread other than
                        // the one running call().
                        final AtomicBoolean callResult= new AtomicBoolean(false);
                        Https https = new Https();
                        // The body of the GET response arrives whole in onSuccess as a byte array
                        // and is written as is, whatever its content type.
                        https.sendRequest(url, null, Https.Method.GET, new HttpsNetResult() {
                            @SuppressLint("SimpleDateFormat")
                            @Override
                            public void onSuccess(byte[] responseBytes, String charset) {
                                BufferedOutputStream bos = null;
                                try {
                                    bos = new BufferedOutputStream(
                                            new FileOutputStream(mPicFile));
                                    bos.write(responseBytes);
                                    bos.flush();

                                    //发送广播
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri contentUri = Uri.fromFile(mPicFile);
                                    mediaScanIntent.setData(contentUri);
                                    context.sendBroadcast(mediaScanIntent);
                                    callResult.set(true);
                                    // Runs on whichever thread delivers onSuccess, so the callback
                                    // can be invoked off the calling thread.
                                    fireSavePhotos(id,callback,url,0,100,urlmap);
                                } catch (Throwable e1) {
                                    // Reports a plain failure with the exception text rather than
                                    // a status snapshot; the false result can then also produce a
                                    // -1 snapshot from the loop if the future ends within the
                                    // timeout.
                                    HashMap<String, Object> data = new HashMap<String, Object>();
                                    data.put(KEY_RESPONSE_FAILURE, "IO Error:" + e1);
                                    callback.failure(TAG, data);
                                    callResult.set(false);
                                } finally {
                                    if (bos != null) {
                                        try {
                                            bos.close();
                                        } catch (Exception e) { }
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                    // Network errors also give a plain failure first; the loop
                                    // adds the -1 status snapshot when call() returns false in
                                    // time.
                                    HashMap<String, Object> data = new HashMap<String, Object>();
                                    data.put(KEY_RESPONSE_FAILURE, "onError:" + errorMessage);
                                    callback.failure(TAG, data);
                                    callResult.set(false);
                                }
                            }
                        );
                        // This value counts only if sendRequest has already run the handler by the
                        // time it returns; otherwise it is still false and the photo is reported
                        // as failed.
                        return callResult.get();
                    }
            }

                    );

            try
            {

                // A timeout or exception here reports the URL as failed even if the download later
                // succeeds and reports it as saved.
                if(future.get(10, TimeUnit.SECONDS) == false)
                {
                    fireSavePhotos(id,callback,url,-1,0,urlmap);
                }
            }
            catch(Exception e)
            {
                fireSavePhotos(id,callback,url,-1,0,urlmap);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first; the trailing separator
     * stops "/DCIM/abc" from matching a base of "/DCIM/ab".
     */
    private static boolean isInsideDir(File base, File target) {
        // For example, with base "/s/DCIM" the target "/s/DCIM/../x" resolves to "/s/x", which
        // neither equals nor starts with "/s/DCIM/", so the result is false.
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside, so savePhotos fails with
            // HY_PARAM_ERR.
            return false;
        }
    }

    /**
     * Updates one URL's entry in the shared map, then sends the whole map as JSON. Calls can come
     * from the loop thread and from download threads, which the concurrent map allows.
     */
    private void  fireSavePhotos(String id,final ActionCallback callback,String url,int errorcode,int progress,Map<String,PhotoInfo> allurls){
        // Assumes url is a key of allurls; every caller passes a URL taken from the same photos
        // array that filled the map.
        allurls.get(url).errorCode = errorcode;
        allurls.get(url).progress = progress;
        // The shape sent is {"id": id, "photoLists": [...]}, with the PhotoInfo objects listed in
        // map iteration order.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        List<Object> ap  = new ArrayList<Object>();
        Iterator<Map.Entry<String, PhotoInfo>> iter =  allurls.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, PhotoInfo> val = iter.next();
            PhotoInfo pi = val.getValue();
            ap.add(pi);
        }
        JSONArray array = new JSONArray(ap);
        jsonObject.put("photoLists", array);
        HashMap<String, Object> data = new HashMap<String, Object>();
        // Sends a snapshot of every URL's status, not only the one that just changed.
        data.put(KEY_RESPONSE_SUCCESS, jsonObject.toJSONString());
        callback.success("AlbumSavePhotoProcess", data);

    }


    /**
     * A non-static inner class, so callers create it through an AlbumAction instance, as in
     * action.new AlbumSaveParamsBuilder(...).
     */
    public class AlbumSaveParamsBuilder {
        protected Context context;
        protected JSONArray photos;
        protected String albumName;
        protected String id;
        protected ActionCallback callback;

        /**
         * The argument order differs from the field order: callback comes before albumName and id.
         */
        public AlbumSaveParamsBuilder(Context activityContext, JSONArray photos,
                                      ActionCallback callback, String albumName,String id) {
            this.context = activityContext;
            this.albumName = albumName;
            this.id = id;
            this.photos = photos;
            this.callback = callback;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlbumName() {
            return albumName;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public JSONArray getPhotos() {
            return photos;
        }

        public void setPhotos(JSONArray photos) {
            this.photos = photos;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }


    /**
     * A non-static inner class like the other builders; uploadPhotos reads every field from it,
     * and every retry reads it again.
     */
    public class AlbumUploadParamsBuilder {
        protected String filePath;
        protected String memberId;
        protected String sceneId;
        protected Context activityContext;
        protected ActionCallback callback;

        /**
         * The argument order is context, filePath, memberId, callback, sceneId, and sceneId is
         * passed on to the upload task.
         */
        public AlbumUploadParamsBuilder(Context activityContext, String filePath, String memberId, ActionCallback callback,
                                        String sceneId) {
            this.sceneId = sceneId;
            this.activityContext = activityContext;
            this.filePath = filePath;
            this.memberId = memberId;
            this.callback = callback;
        }

        public String getSceneId() {
            return sceneId;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public Context getActivityContext() {
            return activityContext;
        }

        public void setActivityContext(Context activityContext) {
            this.activityContext = activityContext;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Carries the activity that launches the camera and the receiver through which the host
     * forwards that activity's result to openCamera's listener.
     */
    public class AlbumOpenCameraPhotoBuilder {
        protected Activity activity;
        protected setCameraResultReceiver resultReceiver;
        protected ActionCallback callback;

        public AlbumOpenCameraPhotoBuilder(Activity activity, setCameraResultReceiver resultReceiver,
                                      ActionCallback callback) {
            this.activity = activity;
            this.resultReceiver = resultReceiver;
            this.callback = callback;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public setCameraResultReceiver getResultReceiver() {
            return resultReceiver;
        }

        public void setResultReceiver(setCameraResultReceiver resultReceiver) {
            this.resultReceiver = resultReceiver;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Implemented by the host; openCamera hands it the listener that must receive the camera
     * activity's result for request code 4001.
     */
    public interface setCameraResultReceiver {
        void setOnActivityResultListener(AliWvContext.OnActivityResultListener listener);
    }


    @ActionMethod
    public boolean openCamera(AlbumOpenCameraPhotoBuilder builder) {
        final Activity activity = builder.getActivity();
        Context context = activity;
        final setCameraResultReceiver resultReceiver = builder.getResultReceiver();
        final ActionCallback callback = builder.getCallback();
        if(activity == null || resultReceiver == null) {
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put(KEY_RESPONSE_FAILURE, "activity or resultReceiver is empty");
            callback.failure(TAG,info);
            return false;
        }
        //获取时间工具
        final SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
        final String imageFileName = "JPEG_" + timeStamp.format(new Date());
        //获取保存照片的目录
        File photoDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        // Always the fixed folder, unlike savePhotos, which takes the folder name from its
        // builder.
        final File storageDir = new File(photoDir, "1688");

        if(!storageDir.exists())
        {
            storageDir.mkdirs();
        }

        try {
            // Kept in a field rather than a local variable, and the listener reads the field when
            // the result arrives, so it sees whichever file the latest call created.
            mPicFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException ioe) {
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put(KEY_RESPONSE_FAILURE, "createTempFile error!" +ioe.getMessage());
            builder.getCallback().failure(TAG,info);
            return false;
        }
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // createTempFile either returns a File or throws, so this branch runs whenever the method
        // gets this far.
        if (mPicFile != null) {
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = context.getPackageName() + ".fileProvider";
                imageUri = FileProvider.getUriForFile(context, authority, mPicFile);
            } else {
                imageUri = Uri.fromFile(mPicFile);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            AliWvContext.OnActivityResultListener listener = new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode,
                                     Intent data) {
                    // 4001 must match the request code passed to startActivityForResult below.
                    if (requestCode == 4001 && resultCode != Activity.RESULT_OK) {
                        mPicFile.delete();
                        HashMap<String, Object> info = new HashMap<String, Object>();
                        info.put(KEY_RESPONSE_FAILURE, "camera canceled");
                        callback.failure(TAG, info);
                        return;
                    }
                    if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {

                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(mPicFile);
                        mediaScanIntent.setData(contentUri);
                        if (activity == null) {
                            return;
                        }
                        activity.sendBroadcast(mediaScanIntent);

                        // 等待媒体库扫描完成，最多轮询15次
                        int timeCount = 15;
                        while (timeCount-- > 0) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException ie) {
                            }
                            // Finds the row whose DATA column equals the file's absolute path;
                            // column 0 is the image ID and column 1 the MIME type.
                            Cursor cursor = MediaStore.Images.Media.query(
                                    activity.getContentResolver(),
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{MediaStore.Images.Media._ID,
                                            MediaStore.Images.Media.MIME_TYPE}, MediaStore.Images.Media.DATA + "=?",
                                    new String[]{mPicFile.getAbsolutePath()}, null);
                            // A null cursor uses up one of the fifteen attempts without a result.
                            if (cursor == null) {
                                continue;
                            }

                            try {
                                if (cursor.moveToFirst()) {
                                    String imageId = cursor.getString(0);
                                    JSONObject imagefile = new JSONObject();
                                    imagefile.put("id", imageId);
                                    // Drops the 6-character "image/" prefix of the MIME type, for
                                    // example "image/jpeg" gives "jpeg".
                                    String name = "storage://album/" + imageId + "." + cursor.getString(1).substring(6) + "?type=o";
                                    imagefile.put("originalUrl", name);
                                    name = "storage://album/" + imageId + "." + cursor.getString(1).substring(6) + "?type=t";
                                    imagefile.put("thumbnailUrl", name);
                                    imagefile.put("localPath", mPicFile.getAbsolutePath());

                                    JSONArray images = new JSONArray();
                                    images.add(imagefile);
                                    HashMap<String, Object> resultdata = new HashMap<String, Object>();
                                    resultdata.put("photos", images);
                                    callback.success("AlbumOpenCamera",resultdata);
                                    return;
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        // Reached only after all fifteen attempts find no row for the file.
                        HashMap<String, Object> info = new HashMap<String, Object>();
                        info.put(KEY_RESPONSE_FAILURE, "media scan timeout");
                        callback.failure(TAG, info);
                    }
                }
            };

            // The listener is registered before the permission request, so it is in place before
            // the camera activity can return.
            resultReceiver.setOnActivityResultListener(listener);

            // When permission is granted the camera starts with request code 4001; when it is
            // denied only a toast is shown, and no callback result is sent for that case.
            PermissionProposer.buildPermissionTask(activity.getBaseContext(), new String[]{Manifest.permission.CAMERA}).setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(takePictureIntent, 4001);
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("缺少必要的权限");
                }
            }).execute();
        }
        return true;
    }

    /**
     * A non-static inner class; selectedCount sets the picker's selection limit, with 0 or less
     * falling back to the default in choosephoto.
     */
    public class AlbumChoosePhotoParamsBuilder {
        protected Activity activity;
        protected ActionCallback callback;
        protected int selectedCount;

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }

        public int getSelectedCount() {
            return selectedCount;
        }

        public void setSelectedCount(int selectedCount) {
            this.selectedCount = selectedCount;
        }

        public AlbumChoosePhotoParamsBuilder(Activity activity, ActionCallback callback, int selectedCount) {
            this.activity = activity;
            this.callback = callback;
            this.selectedCount = selectedCount;
        }
    }

    @ActionMethod
    public void choosephoto(AlbumChoosePhotoParamsBuilder builder) {
        final Activity activity = builder.getActivity();
        final ActionCallback callback = builder.getCallback();
        final Integer selectedCount = builder.getSelectedCount();
        if (activity == null) {
            return;
        }
        final Context context = activity.getBaseContext();
        // The receiver is registered only once per instance, and each later call points it at the
        // latest callback.
        if (mReceiver == null) {
            mReceiver = new PhotoChooseReceiver(callback);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ADD_ARRAY");
            // LocalBroadcastManager delivers only broadcasts sent through the same in-process
            // manager, so the picker must send its result there.
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
        }
        if (mReceiver != null) {
            mReceiver.setActionCallback(callback);
        }
        // Default of 9 when selectedCount is 0 or negative.
        int maxSelectCount = 9;
        if (selectedCount != null && selectedCount > 0) {
            maxSelectCount = selectedCount;
        }
        PhotoNav.goPhotoPickActivity(context, 0, maxSelectCount);
    }

    /**
     * Looks up each path in MediaStore; paths that are not indexed are left out, so the result can
     * be shorter than the input.
     */
    private JSONArray getPhotoList(Context context, ArrayList<String> imgPath) {
        JSONArray images = new JSONArray();

        for (String path : imgPath) {
            Cursor cursor = MediaStore.Images.Media.query(
                    context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.MIME_TYPE}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{path}, null);
            if (cursor == null) {
                continue;
            }

            try {
                if (cursor.moveToFirst()) {
                    String imageId = cursor.getString(0);
                    JSONObject imagefile = new JSONObject();
                    imagefile.put("id", imageId);
                    // Uses the same URL scheme as the camera result: the MIME type without
                    // "image/" becomes the extension, and type=o or type=t tells original from
                    // thumbnail.
                    String name = "storage://album/" + imageId + "." + cursor.getString(1).substring(6) + "?type=o";
                    imagefile.put("originalUrl", name);
                    name = "storage://album/" + imageId + "." + cursor.getString(1).substring(6) + "?type=t";
                    imagefile.put("thumbnailUrl", name);
                    imagefile.put("localPath", path);
                    images.add(imagefile);
                }
            } finally {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * Registered once by choosephoto and reused afterwards; it turns the picked path list into
     * photo entries and reports them to the callback it currently holds.
     */
    public class PhotoChooseReceiver extends BroadcastReceiver {
        private ActionCallback callback;

        public PhotoChooseReceiver(ActionCallback callback) {
            this.callback = callback;
        }

        /**
         * Other actions are ignored; for ACTION_ADD_ARRAY the MediaStore lookups run on the thread
         * that delivers the broadcast.
         */
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final String ACTION_ADD_ARRAY = "ACTION_ADD_ARRAY";
            if (action != null && action.equals(ACTION_ADD_ARRAY)) {
                final HashMap<String, Object> data = new HashMap<String, Object>();
                // Expects the picker to include this extra; a missing list would fail in
                // getPhotoList.
                ArrayList<String> urlList = intent.getStringArrayListExtra("KEY_PICKED_URL_ARRAY");
                data.put("photos", getPhotoList(context, urlList));
                callback.success(TAG, data);
            }
        }

        /**
         * Called by choosephoto on every call, so only the newest caller's callback receives later
         * picker results.
         */
        public void setActionCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }
}
