/*
 * Serves the web page's album calls: taking photos, picking photos, uploading, saving, Base64
 * export and screenshot lookup. execute sends "photoPicker" to a camera, album or pop-up choice
 * path, and runs every other action through a storage permission check into executeActions. Camera
 * and crop results come back through activity-result listeners that read fields set before launch
 * (mPicFile, imageUri, uritempFile, mWvCallBackContext), so a second flow started before the first
 * returns overwrites them. Uploads run on a shared single-thread executor, and a NotifyHandler
 * loop polls UPLOAD_STATUS_MAP every 200 ms to fire progress events. Saves download or decode each
 * URL and fire a progress event per photo.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Keep;
import androidx.camera.camera2.internal.w3_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cbumessage.ability.media.TplLoginTransport;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;

import app.misc2.LogUtil2;
import app.misc2.MediaStreamUtil;
import app.misc2.PhotoUtil2;
import app.misc2.PermissionUtil2;
import app.permission.PermissionRequester;
import app.popup2.AlbumPopupWindow;
import app.webview.WvContextManager;
import app.webview.WvResult;
import logging.AppLog;
import logging.TaskExecutor2;
import screenshot.ScreenshotReporter;
import service.ServiceLocator;
import wvutil.WVCallbackUtil;
import util.strings.FileNameUtil;
import json.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * @Package: com.alibaba.wireless.zenlarex.jsapi
 * @Description: zenlarex js api 的实现  处理相册拍照
 */
public class AliAlbumHandler extends BaseAliWvApiPlugin {

    private static final String TAG = "AliWvCamera";
    /**
     * Prepended to the Base64 JPEG returned by getBase64PPhoto, so the page gets a ready data URI.
     */
    private static final String BASE64_PREFIX = "data:image/jpg;base64,";
    /**
     * chooseAction compares the clicked view's tag string with these two labels, so a pop-up item
     * only acts if its tag equals one of them exactly.
     */
    private static final String POP_CAMERA_OPT = "拍照";
    private static final String POP_PHOTO_OPT = "从相册选择";
    /**
     * Runs DownloadTask for savePhotos, at most two downloads at once; onDestroy shuts it down.
     */
    private final ExecutorService threadPool = Executors.newFixedThreadPool(2);
    /**
     * What NotifyHandler's progress loop posts and removes; onDestroy also removes it.
     */
    private final int DataChange = 1;


    @Keep
    /** Told which option of the album pop-up (camera or photos) was clicked. */
    public interface AlbumOptionClickListener extends View.OnClickListener {
    }

    /**
     * Per-photo upload state for one web view; notifyJS treats progress 100 or -1 as finished and
     * filters entries by uploadJsId.
     */
    public static class UploadStatus {
        private String uploadJsId = "";
        private int progress = 0;
        private String localPath = null;
        private String errorMsg = "";
        private String url = "";

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getLocalPath() {
            return localPath;
        }

        public int getProgress() {
            return progress;
        }

        public String getUploadJsId() {
            return uploadJsId;
        }

        public String getUrl() {
            return url;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setUploadJsId(String uploadJsId) {
            this.uploadJsId = uploadJsId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Upload states per web view, keyed by a string inside each view's map. Weak keys let an entry
     * disappear once its web view is unreachable, and the synchronized wrapper guards the outer
     * map across threads. onDestroy removes this handler's view.
     */
    public final static Map<IWVWebView, ConcurrentMap<String, UploadStatus>> UPLOAD_STATUS_MAP
                    = Collections.synchronizedMap(new WeakHashMap<IWVWebView, ConcurrentMap<String, UploadStatus>>());
    /**
     * Shared by every handler instance, so photo upload tasks run strictly one after another and
     * are never shut down here.
     */
    private final static ExecutorService UPLOAD_PHOTO_SERVICE = Executors.newSingleThreadExecutor();
    /**
     * Kept so chooseAction can dismiss the pop-up after the user picks an option.
     */
    private AlbumPopupWindow mPopupController;
    /**
     * Created and registered on the first album pick only, then reused; onDestroy unregisters it.
     */
    private PhotoChooseReceiver mReceiver = null;
    public static final int TAKE_PHOTO_RC = 1;
    public static final int maxSize = 1280;
    /**
     * Camera output URI: a FileProvider content URI from Android N on, a file URI before.
     * uploadPhotoArgs returns it when MediaStore has no row yet.
     */
    private Uri imageUri;
    /**
     * Temp file the camera writes into. The result listener reads this field, not a local, so a
     * newer capture replaces the file it sees.
     */
    private File mPicFile;
    public static final int PHOTO_RC = 0;
    public static final int PHOTO_CLIP_RC = 2;
    /**
     * Crop output URI returned by startPhotoZoom; the crop result listeners report it as
     * localPath.
     */
    private Uri uritempFile;
    /**
     * Callback of the latest uploadPhotos call; notifyJS fires progress events on it.
     */
    private WVCallBackContext mUploadWVCallBackContext;
    /**
     * JS id of the latest upload batch; notifyJS only reports statuses whose uploadJsId matches
     * it.
     */
    private String mUploadjsId;
    /**
     * Replaced on every uploadPhotos call; NotifyHandler posts through this field, not through
     * itself.
     */
    private NotifyHandler mMyHandler;
    /**
     * Callback of the latest execute call; clipResultListener answers through it, not through the
     * callback that started the crop.
     */
    public WVCallBackContext mWvCallBackContext;

    /**
     * Stops early when the base plugin rejects the call, and otherwise stores the callback for
     * later crop results. Returns true for any action, including unknown ones that executeActions
     * ignores.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!super.execute(action, params, callback)) {
            return false;
        }
        mWvCallBackContext = callback;

        // photoPicker skips the storage check here because its camera and album paths each request
        // their own permissions.
        if ("photoPicker".equals(action)) {
            //原生交互方式
            photoPicker(params, callback);
        } else {
            requestStoragePermission(action, params, callback);
        }

        return true;
    }

    /**
     * Save state of one URL, sent to the page inside AlbumSavePhotosProcess events; the shown code
     * only sets errorCode 0 or -1 and progress 0 or 100.
     */
    public class PhotoInfo {
        public String url;
        public int progress;
        public int errorCode;

        /**
         * Private, so only handler code builds entries, one per URL in savePhotos.
         */
        private PhotoInfo() {
        }
    }

    /**
     * 定时通知 js 上传进度
     */
    public final class NotifyHandler extends Handler {
        /**
         * Stored but not read by handleMessage, which posts through the outer mMyHandler.
         */
        public final IWVWebView webView;

        public NotifyHandler(IWVWebView view) {
            super();
            webView = view;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Re-posts DataChange 200 ms ahead before calling notifyJS. This order lets notifyJS's
            // removeMessages cancel the message just posted once all uploads are finished. Posting
            // after notifyJS would keep the loop running forever.
            if (msg.what == DataChange) {
                mMyHandler.sendMessageDelayed(mMyHandler.obtainMessage(DataChange), 200);
                notifyJS();
            }
        }
    }

    /**
     * Tears down in order: stops the download pool, cancels pending progress messages, drops this
     * view's upload states, then unregisters the pick receiver if one was registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        threadPool.shutdown();
        if (mMyHandler != null) {
            mMyHandler.removeMessages(DataChange);
        }
        UPLOAD_STATUS_MAP.remove(mWebView);
        if (mWebView != null && mReceiver != null) {
            LocalBroadcastManager.getInstance(mWebView.getContext()).unregisterReceiver(mReceiver);
        }
    }

    private JSONArray getPhotoList(Context context, ArrayList<String> list) {
        JSONArray jsonResArray = new JSONArray();
        for (String selected : list) {
            Cursor query = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
                    {MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE}, "_data=?", new String[] {selected}, null);
            if (query == null) {
                continue;
            }

            try {
                if (query.moveToFirst()) {
                    String id = query.getString(0);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("originalUrl", "storage://album/" + id + "." + query.getString(1).substring(6) + "?type=o");
                    jsonObject.put("thumbnailUrl", "storage://album/" + id + "." + query.getString(1).substring(6) + "?type=t");
                    jsonObject.put("localPath", selected);
                    jsonResArray.add(jsonObject);
                }
            } finally {
                query.close();
            }
        }
        return jsonResArray;
    }

    /**
     * "camera" and "photo" start those flows directly, and any other or missing mode shows the
     * pop-up. When the params parse to null, nothing runs and the callback is never answered.
     * Always returns true.
     */
    private boolean photoPicker(String param, WVCallBackContext callback) {
        String mode;
        JSONObject jsonObjectInput = JSON.parseObject(param);
        if (jsonObjectInput != null) {
            mode = jsonObjectInput.getString("mode");
            if ("camera".equals(mode)) {
                openCamera(param, callback);
            } else if ("photo".equals(mode)) {
                choosePhotos(param, callback);
            } else {
                // 弹出提示框，选择操作
                showModeChooseDialog(param, callback);
            }
        }
        return true;
    }

    /**
     * 展示模式选择弹窗
     */
    private void showModeChooseDialog(String param, WVCallBackContext callback) {
        // Builds the two-option pop-up anchored to the web view and slides it in. The click
        // listener forwards the same param and callback to chooseAction.
        WvResult result = new WvResult();
        AlbumOptionClickListener itemsOnClick = new AlbumOptionClickListener() {
            @Override
            public void onClick(View v) {
                chooseAction(v, param, callback);
            }
        };
        //实例化弹出窗体
        View view;
        // view is assigned inside the call so the same web view serves as both the pop-up's parent
        // and, below, its anchor.
        mPopupController = new AlbumPopupWindow(mWebView.getContext(), view = mWebView.getView(), new String[] {POP_CAMERA_OPT, POP_PHOTO_OPT}, itemsOnClick);
        mPopupController.popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        //弹出动画
        mPopupController.popupLayout.startAnimation(mPopupController.slideInAnimation);
        mPopupController.popupWindow.update();
    }

    /**
     * 点击了相册或拍照，执行操作
     */
    private void chooseAction(View v, String param, WVCallBackContext callback) {
        // A tag matching neither label starts nothing, but the pop-up is still dismissed.
        String opt = v.getTag().toString();
        if (POP_CAMERA_OPT.equals(opt)) {
            openCamera(param, callback);
        } else if (POP_PHOTO_OPT.equals(opt)) {
            choosePhotos(param, callback);
        }

        //关闭弹出框
        mPopupController.popupWindow.dismiss();
    }

    // 接收从外部传入的获得的图片集合
    public class PhotoChooseReceiver extends BroadcastReceiver {

        /**
         * Replaced by choosePhotosNow on every pick, because the one registered receiver serves
         * all later picks.
         */
        public WVCallBackContext callbackContext;
        /**
         * One-shot flag: set per pick and cleared after a crop is started, so the next pick
         * without crop answers directly.
         */
        public boolean shouldCrop = false;
        /**
         * Set to clipResultListener, which receives the crop activity's result.
         */
        public AliWvContext.OnActivityResultListener resultListener;

        public PhotoChooseReceiver(WVCallBackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        public void setWvCallBackContext(WVCallBackContext callback) {
            callbackContext = callback;
        }

        public void setShouldCrop(boolean crop) {
            shouldCrop = crop;
        }

        public void setResultListener(AliWvContext.OnActivityResultListener resultListener) {
            this.resultListener = resultListener;
        }

        /**
         * Handles only ACTION_ADD_ARRAY broadcasts carrying the picked paths. Without crop, the
         * callback gets {"photos":[...]} at once. With crop, nothing is answered here; the crop
         * result later reaches clipResultListener, which replies on mWvCallBackContext. If no
         * context or activity is available, it returns before clearing shouldCrop.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("ACTION_ADD_ARRAY")) {
                WvResult result = new WvResult();
                result.success = true;
                Map<String, Object> res = new HashMap<>();
                ArrayList<String> photoUrlList = intent.getStringArrayListExtra("KEY_PICKED_URL_ARRAY");
                JSONArray jsonResArray = getPhotoList(context, photoUrlList);
                res.put("photos", jsonResArray);
                result.data = res;

                if (!shouldCrop) {
                    WVCallbackUtil.success(callbackContext, res);
                } else {
                    if (resultListener != null) {
                        WvContextManager.getInstance().getClass();
                        // 第一次启动裁剪，由于图片确定，直接调用裁剪展示图片 针对单张图
                        AliWvContext aliWvContext = AliWvContextHolder.get();
                        if (aliWvContext == null || aliWvContext.getActivity() == null) {
                            return;
                        }
                        // Only the first path is cropped; choosePhotosNow enables crop only when
                        // at most one photo may be picked.
                        String filePathUri = photoUrlList.get(0);
                        // Turns the path into a FileProvider content URI so the crop activity can
                        // read the file.
                        uritempFile = FileUriHelper.getFileUri(aliWvContext.getActivity(),
                                aliWvContext.getActivity().getPackageName() + ".fileProvider", new File(filePathUri));
                        // uritempFile now holds the crop output URI that the crop result listeners
                        // report.
                        uritempFile = PhotoUtil2.startPhotoZoom(aliWvContext, uritempFile, resultListener);
                    }
                    shouldCrop = false;
                }

            }
        }
    }

    /**
     * 选择相册图片，没有存储权限时先申请权限
     */
    private void choosePhotos(final String param, final WVCallBackContext callbackContext) {
        // With storage access already granted it picks right away. Otherwise it asks with an
        // explanation, picks on grant, and shows a toast on denial without answering the callback.
        if (PermissionRequester.hasPermissions(AppUtil.getApplication(), PermissionUtil2.getStoragePermissions())) {
            choosePhotosNow(param, callbackContext);
        } else {
            TplLoginTransport.applyColor(
                            "#FF6000",
                            PermissionRequester.buildRequest(
                                            AppUtil.getApplication(),
                                            PermissionUtil2.getStoragePermissions())
                                    .setDescription(
                                            "为读取访问本地设备存储空间的照片、媒体内容和文件等信息，实现搜图、扫码、修改头像、消息互动、保存图片等功能，请您允许获取存储权限"))
                    .onGranted(() -> runChoosePhotosNow(param, callbackContext))
                    .onDenied(AliAlbumHandler::showStorageDeniedTip)
                    .request();
        }
    }

    void runChoosePhotosNow(final String param, final WVCallBackContext callbackContext) {
        choosePhotosNow(param, callbackContext);
    }

    /**
     * The picker itself answers through the broadcast caught by mReceiver, not through this
     * method.
     */
    private void choosePhotosNow(String param, WVCallBackContext callbackContext) {
        if (mReceiver == null) {
            mReceiver = new PhotoChooseReceiver(callbackContext);
            IntentFilter intentFilter = new IntentFilter("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(mWebView.getContext()).registerReceiver(mReceiver, intentFilter);
        }

        //每次都刷新WvCallBackContext
        if (mReceiver != null) {
            // Refreshed on every pick so results go to the newest JS call, not the one that
            // created the receiver.
            mReceiver.setWvCallBackContext(callbackContext);
        }
        JSONObject jsonObjectInput = JSON.parseObject(param);
        // Default limit when maxSelectedCount is missing, zero or negative.
        int maxSelected = 9;
        boolean shouldCrop = false, canShowLimitOffset = false;
        if (jsonObjectInput != null) {
            if (jsonObjectInput.containsKey("shouldCrop")) {
                shouldCrop = jsonObjectInput.getBoolean("shouldCrop");
            }
            // getIntValue returns a plain int, so the null check never fails; a missing key yields
            // 0 and keeps the default of 9.
            Integer maxSelCount = jsonObjectInput.getIntValue("maxSelectedCount");
            if (maxSelCount != null && maxSelCount > 0) {
                maxSelected = maxSelCount;
            }
            // Crop only applies to single-photo picks: {"maxSelectedCount":3,"shouldCrop":true}
            // gives shouldCrop false.
            shouldCrop = maxSelected == 1 && shouldCrop;
            canShowLimitOffset = jsonObjectInput.getBooleanValue("limit_offset");
        }
        // Set on every pick so a stale true from an earlier pick cannot carry over.
        mReceiver.setShouldCrop(shouldCrop);
        mReceiver.setResultListener(clipResultListener);
        PhotoPickLauncher.launchPhotoPickerWithoutCamera(mWebView.getContext(), maxSelected, canShowLimitOffset);
    }

    private static void showStorageDeniedTip() {
        ToastUtils.showToastSafe(0, "未取得您的存储使用权限, 请在应用权限设置中打开权限", false);
    }

    /**
     * 执行需要存储权限的操作
     */
    private void executeActions(String action, String params, WVCallBackContext wvCallBackContext) {
        // Runs only after storage access is granted; unknown actions are silently ignored.
        if ("uploadPhoto".equals(action)) {
            uploadPhotos(params, wvCallBackContext);
        } else if ("savePhotos".equals(action)) {
            savePhotos(params, wvCallBackContext);
        } else if ("getPhotoBase64".equals(action)) {
            getBase64PPhoto(params, wvCallBackContext);
        } else if ("getScreenshot".equals(action)) {
            getScreenshot(wvCallBackContext);
        }
    }

    /**
     * Same grant-or-request pattern as choosePhotos; a denial shows a toast and leaves the
     * callback unanswered.
     */
    private void requestStoragePermission(final String action, final String param, final WVCallBackContext callbackContext) {
        if (PermissionRequester.hasPermissions(AppUtil.getApplication(), PermissionUtil2.getStoragePermissions())) {
            executeActions(action, param, callbackContext);
        } else {
            TplLoginTransport.applyColor("#FF6000", PermissionRequester.buildRequest(AppUtil.getApplication(), PermissionUtil2.getStoragePermissions()).setDescription("为读取访问本地设备存储空间的照片、媒体内容和文件等信息，实现搜图、扫码、修改头像、消息互动、保存图片等功能，请您允许获取存储权限")).onGranted(() -> executeActions(action, param, callbackContext)).onDenied(AliAlbumHandler::showStorageDeniedTip).request();
        }
    }

    private static void showCameraDeniedTip() {
        ToastUtils.showToastSafe(0, "未取得您的相机使用权限, 请在应用权限设置中打开权限", false);
    }

    private void runOpenCameraNow(final String param, final WVCallBackContext callbackContext) {
        openCameraNow(param, callbackContext);
    }

    /**
     * Runs after camera permission is granted. From Android N on, the capture goes through
     * FileProvider into the app's own external directory, so storage access is not asked; below N
     * it is needed too.
     */
    private void invokeOpenCamera(String param, WVCallBackContext callbackContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //高版本（android7.0后）权限走 fileProvider
            openCameraNow(param, callbackContext);
        } else {
            //非高版本拍照的权限
            if (PermissionRequester.hasPermissions(AppUtil.getApplication(), PermissionUtil2.getStoragePermissions())) {
                openCameraNow(param, callbackContext);
            } else {
                TplLoginTransport.applyColor("#FF6000", PermissionRequester.buildRequest(
                        AppUtil.getApplication(), PermissionUtil2.getStoragePermissions())
                        .setDescription("为读取访问本地设备存储空间的照片、媒体内容和文件等信息，实现搜图、扫码、修改头像、消息互动、保存图片等功能，请您允许获取存储权限"))
                        .onGranted(() -> runOpenCameraNow(param, callbackContext))
                        .onDenied(AliAlbumHandler::showStorageDeniedTip)
                        .request();
            }
        }
    }

    /**
     * From Android N on, only camera permission is checked. Below N both camera and storage must
     * already be granted to start at once. In every other case it falls through to the camera
     * request, whose grant handler, invokeOpenCamera, then checks storage below N.
     */
    private void openCamera(String param, WVCallBackContext callbackContext) {
        //权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //高版本 只有相机权限
            if (PermissionRequester.hasPermissions(AppUtil.getApplication(), Manifest.permission.CAMERA)) {
                openCameraNow(param, callbackContext);
                return;
            }
        } else {
            //非高版本 既需要相机权限 又需要存储权限
            if (PermissionRequester.hasPermissions(AppUtil.getApplication(), Manifest.permission.CAMERA)) {
                if (PermissionRequester.hasPermissions(AppUtil.getApplication(), PermissionUtil2.getStoragePermissions())) {
                    openCameraNow(param, callbackContext);
                    return;
                }
            }
        }
        //申请相机权限
        TplLoginTransport.applyColor(
                        "#FF6000",
                        PermissionRequester.buildRequest(AppUtil.getApplication(), PermissionUtil2.CAMERA_PERMISSIONS)
                                .setDescription(
                                        "为实现搜图、扫码、修改头像、客服聊天等场景下拍摄视频/照片、视频通话等功能，请您允许获取相机权限"))
                .onGranted(() -> invokeOpenCamera(param, callbackContext))
                .onDenied(AliAlbumHandler::showCameraDeniedTip)
                .request();
    }

    /**
     * Without a web context it returns and the callback is never answered.
     */
    private void openCameraNow(String param, WVCallBackContext callbackContext) {
        WvContextManager.getInstance().getClass();
        AliWvContext aliWvContext = AliWvContextHolder.get();
        if (aliWvContext == null) {
            return;
        }
        // createTempFile needs a prefix of at least three characters and adds a unique part, so
        // repeated captures get distinct files.
        String timeStamp = android.taobao.windvane.extra.uc.h.a("JPEG_", w3_2.b(new SimpleDateFormat("yyyyMMdd_HHmmss")));
        // App-specific external DCIM directory, with a ShopAlbum subfolder created when missing.
        File sdcardPublicDirectory = aliWvContext.getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File file = new File(sdcardPublicDirectory, "ShopAlbum");
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // If the file cannot be created, the camera is not launched and the callback gets no
            // answer.
            mPicFile = File.createTempFile(timeStamp, ".jpg", file);
        } catch (IOException e) {
            LogUtil2.error(TAG, "createTempFile error!", e);
            return;
        }
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (mPicFile != null) {
            // From Android N on, file URIs cannot be handed to another app, so the camera gets a
            // FileProvider URI instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = mContext.getPackageName() + ".fileProvider";
                imageUri = FileUriHelper.getFileUri(mContext, authority, mPicFile);
            } else {
                imageUri = Uri.fromFile(mPicFile);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The listener closes over param and callbackContext but reads mPicFile and imageUri
            // from fields when the result arrives.
            aliWvContext.startActivityForResult(cameraIntent, TAKE_PHOTO_RC, new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    // A cancelled or failed capture deletes the empty temp file and reports
                    // "camera canceled".
                    if (requestCode == TAKE_PHOTO_RC && resultCode != Activity.RESULT_OK) {
                        mPicFile.delete();
                        WVCallbackUtil.error(callbackContext, "camera canceled");
                        return;
                    }
                    if (requestCode == TAKE_PHOTO_RC && resultCode == Activity.RESULT_OK) {

                        // Asks the media scanner to index the new file so uploadPhotoArgs can find
                        // its MediaStore row.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(mPicFile);
                        mediaScanIntent.setData(contentUri);

                        Activity activity = aliWvContext.getActivity();
                        if (activity == null) {
                            return;
                        }
                        IntentPackageAdapter.sendBroadcast(activity, mediaScanIntent);

                        // Crop is decided again from the original param; unlike the album path, it
                        // ignores maxSelectedCount.
                        JSONObject jsonObjectInput = JSON.parseObject(param);
                        boolean shouldCrop = false;
                        if (jsonObjectInput != null && jsonObjectInput.containsKey("shouldCrop")) {
                            shouldCrop = jsonObjectInput.getBoolean("shouldCrop");
                        }
                        if (shouldCrop) {
                            WvContextManager.getInstance().getClass();
                            // The crop result goes to clipResultListener, which answers
                            // mWvCallBackContext rather than this callback.
                            uritempFile = PhotoUtil2.startPhotoZoom(AliWvContextHolder.get(), imageUri, clipResultListener);
                        } else {
                            // Runs on the thread that delivers the activity result and can block
                            // it for up to 15 × 200 ms = 3 s while polling.
                            uploadPhotoArgs(activity, callbackContext);
                        }
                    } else if (requestCode == PHOTO_CLIP_RC && resultCode == -1) {
                        try {
                            IntentPackageAdapter.sendBroadcast(mWebView.getContext(), new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uritempFile));
                        } catch (Exception e) {
                            Log.e(TAG, "onResult: ", e);
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("localPath", uritempFile.toString());
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.add(jsonObject);
                        Map<String, Object> res = new HashMap<>();
                        res.put("photos", jsonArray);
                        Handler_.getHandler().postDelayed(() -> WVCallbackUtil.success(callbackContext, res), 200);
                    }
                }
            });
        }
    }

    // 处理裁剪完成后的结果
    final AliWvContext.OnActivityResultListener clipResultListener = new AliWvContext.OnActivityResultListener() {
        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {
            // Only successful crops are answered (-1 is RESULT_OK); a cancelled crop sends nothing
            // back to the page.
            if (requestCode == AliAlbumHandler.PHOTO_CLIP_RC && resultCode == -1) {
                try {
                    IntentPackageAdapter.sendBroadcast(mWebView.getContext(), new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uritempFile));
                } catch (Exception e) {
                    Log.e(TAG, "start MEDIA_SCANNER_SCAN_FILE:", e);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("localPath", uritempFile.toString());
                JSONArray jsonArray = new JSONArray();
                jsonArray.add(jsonObject);
                Map<String, Object> res = new HashMap<>();
                res.put("photos", jsonArray);
                // Delayed 200 ms on the shared handler. It answers the callback of the most recent
                // execute call, so a JS call made during cropping receives this result.
                Handler_.getHandler().postDelayed(() -> WVCallbackUtil.success(mWvCallBackContext, res), 200);
            }
        }
    };

    /**
     * Returns images whose longest side is within maxSize unchanged.
     */
    private Bitmap fixBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = width > height ? width : height;
        if (max > maxSize) {
            // Ratio of the limit to the longest side, used for both axes: 4000×3000 with maxSize
            // 1280 gives 0.32.
            float sc = (float) maxSize / max;
            Matrix matrix = android.taobao.windvane.util.c_2.a(sc, sc);
            Bitmap compressed = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            // The input bitmap is recycled, so callers must only use the returned one.
            bitmap.recycle();
            bitmap = compressed;
        }
        return bitmap;
    }

    private void uploadPhotoArgs(Activity activity, WVCallBackContext callbackContext) {
        //transfer local url to photo url
        int trys = 15;
        // trys-- > 0 tests 15, 14 … 1, giving exactly 15 attempts.
        while (trys-- > 0) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {
            }
            Cursor query = MediaStore.Images.Media.query(activity.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
                    {MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE}, "_data=?", new String[] {mPicFile.getAbsolutePath()}, null);
            if (query == null) {
                continue;
            }

            try {
                if (query.moveToFirst()) {
                    String id = query.getString(0);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    jsonObject.put("originalUrl", "storage://album/" + id + "." + query.getString(1).substring(6) + "?type=o");
                    jsonObject.put("thumbnailUrl", "storage://album/" + id + "." + query.getString(1).substring(6) + "?type=t");
                    jsonObject.put("localPath", mPicFile.getAbsolutePath());
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(jsonObject);
                    Map<String, Object> res = new HashMap<>();
                    res.put("photos", jsonArray);
                    WVCallbackUtil.success(callbackContext, res);
                    return;
                }
            } finally {
                query.close();
            }
        }

        // 多次查询都没有结果时，直接返回图片 uri
        JSONObject jsonObject = new JSONObject();
        // Fallback: on Android N and later this is the FileProvider content URI, not a file path.
        jsonObject.put("localPath", imageUri.toString());
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(jsonObject);
        Map<String, Object> res = new HashMap<>();
        res.put("photos", jsonArray);
        WVCallbackUtil.success(callbackContext, res);
    }

    // 上传图片，并定时通知上传进度
    private boolean uploadPhotos(String param, final WVCallBackContext callbackContext) {
        // Needs a login and a non-empty "photos" array of local path strings. Each path becomes a
        // PhotoUploadTask on the shared single-thread executor. The progress loop starts at once
        // and the call succeeds right away; progress then arrives as AlbumUploadProcess events.
        // Null params leave the callback unanswered, and mMyHandler is replaced even when a check
        // fails.
        JSONObject jsonObjectInput = JSON.parseObject(param);
        mMyHandler = new NotifyHandler(mWebView);
        WvResult result = new WvResult();
        if (jsonObjectInput != null) {
            AliMemberService userContext = ServiceLocator.get(AliMemberService.class);
            if (!userContext.isLogin()) {
                WVCallbackUtil.error(callbackContext, "NO_LOGIN");
                return false;
            }
            JSONArray photos = jsonObjectInput.getJSONArray("photos");
            if (photos == null || photos.size() == 0) {
                WVCallbackUtil.error(callbackContext, "NO_PHOTOS");
                return false;
            }
            String jsId = jsonObjectInput.getString("id");
            String sceneId = jsonObjectInput.getString("sceneId");
            // Remembered for notifyJS, which filters statuses by this id and fires on the callback
            // stored next.
            mUploadjsId = jsId;
            this.mUploadWVCallBackContext = callbackContext;
            String memberId = UserInfoManager.getInstance().getMemberId();
            for (int i = 0; i < photos.size(); i++) {
                String path = (String) photos.get(i);
                PhotoUploadTask task = new PhotoUploadTask(mWebView, sceneId, memberId, jsId, new File(path));
                task.executeOnExecutor(UPLOAD_PHOTO_SERVICE);
            }
            Message msg = mMyHandler.obtainMessage(DataChange);
            mMyHandler.sendMessage(msg);
            result.success = true;
            callbackContext.success(result.toString());
        }
        return true;
    }

    /**
     * 将上传进度发送给 js，全部完成后停止通知
     */
    private void notifyJS() {
        // Reads this web view's upload states, collects those whose uploadJsId equals the current
        // batch id, and fires them with that id. okCount counts finished entries across the whole
        // map, not just this batch, so the loop stops only when every upload for this view is at
        // 100 or -1. With three entries at 100, 100 and -1, okCount is 3 and the loop stops.
        Map<String, AliAlbumHandler.UploadStatus> mUploadStatus = UPLOAD_STATUS_MAP.get(mWebView);
        JSONObject object = new JSONObject();
        object.put("id", mUploadjsId);
        ArrayList<Object> uploadStatuses = new ArrayList<>();
        int okCount = 0;
        for (Map.Entry<String, AliAlbumHandler.UploadStatus> item : mUploadStatus.entrySet()) {
            AliAlbumHandler.UploadStatus uploadStatus = item.getValue();

            if (!TextUtils.isEmpty(uploadStatus.uploadJsId) && !TextUtils.isEmpty(mUploadjsId) && uploadStatus.uploadJsId.equals(mUploadjsId)) {
                uploadStatuses.add(uploadStatus);
            }

            int progress = uploadStatus.getProgress();
            if (progress == 100 || progress == -1) {
                okCount++;
            }
        }
        object.put("photoLists", new JSONArray(uploadStatuses));
        mUploadWVCallBackContext.fireEvent("AlbumUploadProcess", object.toJSONString());
        if (okCount == mUploadStatus.size()) {
            mMyHandler.removeMessages(DataChange);
        }
    }

    /**
     * Requires a non-empty photoUrls array and writes into DCIM/<albumName>, defaulting to
     * ShopAlbum. An album name resolving outside DCIM, like "../Download", is rejected. http(s)
     * URLs are downloaded one after another, waiting up to 10 s each on the calling thread;
     * data:image URLs are decoded in the background. Other schemes are skipped and keep progress
     * 0. Results reach the page only through AlbumSavePhotosProcess events.
     */
    private void savePhotos(String params, WVCallBackContext callback) {
        WvResult result = new WvResult();
        JSONArray photoUrls = JsonUtil.getJSONArray(params, "photoUrls");
        if (photoUrls == null || photoUrls.size() == 0) {
            WVCallbackUtil.error(callback, "HY_PARAM_ERR");
            return;
        }
        // 获取传入时定义的相册名，没有则使用默认相册名
        JSONObject jsonObjectInput = JSON.parseObject(params);
        String albumName = "ShopAlbum";
        if (jsonObjectInput != null && jsonObjectInput.getString("albumName") != null) {
            albumName = jsonObjectInput.getString("albumName");
        }
        String id = jsonObjectInput.getString("id");
        DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        File sdcardPublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dir = new File(sdcardPublicDirectory, albumName);
        if (!isInsideDirectory(sdcardPublicDirectory, dir)) {
            WVCallbackUtil.error(callback, "HY_PARAM_ERR");
            return;
        }
        if (!dir.exists()) {
            // noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        // Keyed by URL, so duplicate URLs share one entry. It is concurrent because background
        // saves update it through fireSavePhotos.
        ConcurrentHashMap<String, PhotoInfo> photos = new ConcurrentHashMap<String, PhotoInfo>();
        for (int i = 0; i < photoUrls.size(); ++i) {
            if (photoUrls.getString(i) == null) {
                continue;
            }
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.url = photoUrls.getString(i);
            photoInfo.progress = 0;
            photoInfo.errorCode = 0;
            photos.put(photoUrls.getString(i), photoInfo);
        }
        // 文件名为当前下载时间
        for (int i = 0; i < photoUrls.size(); ++i) {
            String url = photoUrls.getString(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            // Second-resolution name; the Base64 path appends milliseconds so saves in the same
            // second still get different names.
            String filename = "JPEG_" + df.format(new Date());
            if (url.startsWith("http://") || url.startsWith("https://")) {
                saveUrlImage(filename, url, dir, id, callback, photos, result);
            } else if (url.startsWith("data:image")) {
                saveBase64DecodeImage(filename, url, dir, id, callback, photos, result);
            }

        }
        result.success = true;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator suffix stops
     * a sibling like DCIM2 from passing as inside DCIM. Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File base, File child) {
        try {
            String basePath = base.getCanonicalPath();
            String childPath = child.getCanonicalPath();
            return childPath.equals(basePath) || childPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Submits a DownloadTask and blocks up to 10 s for its flag. False, a timeout, interruption or
     * a task exception all fire a -1 event; the success event comes from DownloadCallback2.
     */
    private void saveUrlImage(String filename, String url, File dir, final String id, final WVCallBackContext callback, final Map<String, PhotoInfo> photos, WvResult result) {
        Future<Boolean> future = threadPool.submit(new DownloadTask(this, url, new File(dir, FileNameUtil.concat(android.taobao.windvane.jsbridge.b_2.d(filename), ".jpg")), id, callback, photos));
        try {
            if (!future.get(10, TimeUnit.SECONDS)) {
                result.success = false;
                fireSavePhotos(id, callback, url, -1, 0, photos);
            }
        } catch (Exception e) {
            result.success = false;
            fireSavePhotos(id, callback, url, -1, 0, photos);
        }
    }

    /**
     * The data URI must split on commas into exactly two parts: "data:image/png;base64,AAAA" gives
     * the header and payload, and a third comma makes it fail. Decoding and writing happen on
     * TaskExecutor2 after savePhotos returns. On success the file is scanned and a 100 event
     * fired. A failure to close the stream fires a -1 event even after that success event.
     */
    private void saveBase64DecodeImage(String filename, String url, File dir, final String id, final WVCallBackContext callback, final Map<String, PhotoInfo> photos, final WvResult result) {
        String[] data = url.split(",");
        if (data.length != 2) {
            result.success = false;
            fireSavePhotos(id, callback, url, -1, 0, photos);
            return;
        }
        final String base64Str = data[1];

        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                OutputStream fos = null;
                try {
                    File dest = new File(dir, filename + System.currentTimeMillis() + ".jpg");
                    byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
                    fos = MediaStreamUtil.createImageOutputStream(dest);
                    fos.write(bytes);
                    fos.flush();
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(dest));
                    IntentPackageAdapter.sendBroadcast(getContext(), intent);
                    fireSavePhotos(id, callback, url, 0, 100, photos);
                } catch (Exception e) {
                    result.success = false;
                    fireSavePhotos(id, callback, url, -1, 0, photos);
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        result.success = false;
                        fireSavePhotos(id, callback, url, -1, 0, photos);
                    }
                }
            }
        });
    }

    /**
     * Updates the URL's entry, then sends every entry of the map as photoLists, so each event
     * carries the state of all URLs in the batch. The URL must be a key of photos. It is called
     * from download and decode worker threads.
     */
    final void fireSavePhotos(String id, WVCallBackContext callback, String url, int err, int progress, Map<String, PhotoInfo> photos) {
        photos.get(url).errorCode = err;
        photos.get(url).progress = progress;
        JSONObject object = android.taobao.windvane.extra.uc.c_2.c("id", id);
        ArrayList<Object> photoList = new ArrayList<>();
        for (Map.Entry<String, PhotoInfo> item : photos.entrySet()) {
            photoList.add(item.getValue());
        }
        object.put("photoLists", new JSONArray(photoList));
        callback.fireEvent("AlbumSavePhotosProcess", object.toJSONString());
    }

    /**
     * Updates only the entry's errorCode and progress; it fires no event.
     */
    private void fireuploadPhotos(int step, WVCallBackContext callback, String url, int err, int progress, Map<String, PhotoInfo> photos) {
        photos.get(url).errorCode = err;
        photos.get(url).progress = progress;
    }

    /**
     * Needs "localPath": content URIs are opened directly, and any other value is treated as a
     * file path and opened through a FileProvider URI. A missing key or an unreadable image
     * answers with an error. When maxSize is positive, the image is first scaled down.
     */
    private void getBase64PPhoto(String params, WVCallBackContext callback) {
        WvResult result = new WvResult();
        JSONObject jsonObjectInput = JSON.parseObject(params);
        if (jsonObjectInput.containsKey("localPath")) {
            String localPath = jsonObjectInput.getString("localPath");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;


            Bitmap bitmap = null;
            try {
                if (localPath.startsWith("content")) {
                    try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(localPath))) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    File imagePath = new File(localPath);
                    Uri imageUri = FileUriHelper.getFileUri(AppUtil.getApplication(), ApplicationHolder.getApplication().getPackageName() + ".fileProvider", imagePath);
                    try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (bitmap == null) {
                result.success = false;
                result.message = "图片获取失败";
                callback.error(result.toString());
                return;
            }
            if (bitmap.getByteCount() / 1024 > 2048) {
                options.inSampleSize = 2;
            }

            int maxSize = jsonObjectInput.getIntValue("maxSize");
            if (maxSize > 0) {
                bitmap = fixBitmap(bitmap, maxSize);
            }
            // 压缩
            options.inJustDecodeBounds = false;
            ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
            int quality = 80;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bitmapStream);
            // Re-encodes at 10 points lower quality until the JPEG is at most 2048 KB by integer
            // division. A 3 MB result at 80 is retried at 70, then 60, and so on.
            while (bitmapStream.toByteArray().length / 1024 > 2048) {
                bitmapStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 10, bitmapStream);
            }
            byte[] b = bitmapStream.toByteArray();
            bitmap.recycle();
            // Base64 编码
            result.data = BASE64_PREFIX + Base64.encodeToString(b, Base64.NO_WRAP);
            result.success = true;
            callback.success(result.toString());
            return;
        }
        result.success = false;
        callback.error(result.toString());
        return;
    }

    /**
     * Answers with at most one path: the reporter's current screenshot path, or an empty array
     * when there is none. A null callback is ignored.
     */
    private void getScreenshot(final WVCallBackContext callback) {
        if (callback == null) {
            return;
        }
        ScreenshotReporter reporter = ScreenshotReporter.getInstance();
        String currentPath = reporter.getCurrentPath();
        Map<String, Object> res = new HashMap<>(1);
        if (!TextUtils.isEmpty(currentPath)) {
            String[] path = {currentPath};
            res.put("photos", path);
        } else {
            res.put("photos", new String[0]);
        }

        AppLog.logDebug("FeedbackDebug", res.toString());
        WVCallbackUtil.success(callback, res);
    }
}
