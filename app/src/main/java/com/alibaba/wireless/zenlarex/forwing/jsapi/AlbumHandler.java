/*
 * Answers a web view's JavaScript bridge with photo album features: listing MediaStore image
 * buckets and their photos, saving remote images under DCIM, returning a photo as Base64 JPEG,
 * offering a camera or album choice, launching a multi-photo picker, and uploading photos. execute
 * dispatches on the action name and replies through the callback, while handler serves the Base64
 * case for positional calls. Uploads share the static UPLOAD_STATUS_MAP, keyed weakly by web view
 * and then by photo id: uploadPhotos seeds a status and queues an UploadPhotoProgressTask, whose
 * MultipartEntity progress listener raises the percentage as bytes are written and whose server
 * reply sets 100 or -1. The page polls checkUploadStatus, which returns a snapshot and drops final
 * entries, and cancelUploadPhotos removes entries so the task stops recording. PhotoChooseReceiver
 * carries picker results back to the latest photoChoose callback until onDestroy unregisters it.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.util.ImageTool;
import android.taobao.windvane.util.c_2;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.camera.camera2.internal.i1_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.data.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.net.https.HttpsNetResult;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.cbumessage.ability.media.TplLoginTransport;

import tm0.DbCloser;

import json.JsonUtil;

import app.permission.PermissionRequester;

import app.misc2.LogUtil2;
import app.misc2.MediaStreamUtil;
import app.misc2.PermissionUtil2;

import app.popup2.ActionSheet;

import app.webview.WvResult;

import util.strings.FileNameUtil;

import logging.TaskExecutor2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

/**
 * Two entry points share this class: execute answers bridge calls by action name with JSON params,
 * and handler answers positional calls where params[0] names the action. Both decode file photos
 * through readZoomImage and fixBitmap, so such an image comes out at most maxSize pixels on its
 * longer side and turned by its stored rotation degree.
 */
public class AlbumHandler extends AliWvApiPlugin implements AliWvJsInterface {

    // 最大尺寸
    public final static int maxSize = 1280;

    private AliWvContext context;

    /**
     * Option labels for the photoPicker action sheet, passed camera first and album second.
     */
    private final static String POP_PHOTO_OPT = "从相册选择";
    private final static String POP_CAMERA_OPT = "拍照";

    /**
     * Reassigned on every photoPicker call; the click listener reads this field when tapped, so it
     * dismisses the sheet stored most recently.
     */
    private ActionSheet mPopupController;
    /**
     * Upload progress per web view, then per photo id. Weak keys let entries go once a web view is
     * collected. The inner maps are concurrent because bridge calls and upload tasks touch them
     * from different threads. A progress of 0 means queued, -1 failed and 100 finished;
     * checkUploadStatus treats the last two as final.
     */
    private static final Map<IWVWebView, ConcurrentMap<String,UploadStatus>> UPLOAD_STATUS_MAP = Collections.synchronizedMap(new WeakHashMap<IWVWebView,ConcurrentMap<String,UploadStatus>>());

    /**
     * Static and single-threaded, so uploads from every handler instance and web view run one at a
     * time in submission order.
     */
    private static final ExecutorService UPLOAD_PHOTO_SERVICE = Executors.newSingleThreadExecutor();
    /**
     * Per-instance pool for savePhotos downloads; savePhotoRun waits on each future before
     * submitting the next, and onDestroy shuts it down.
     */
    private final ExecutorService threadPool = Executors.newFixedThreadPool(2);


    /**
     * Created and registered by the first photoChoose call and kept for the handler's lifetime;
     * onDestroy unregisters it.
     */
    private PhotoChooseReceiver mReceiver = null;

    public AlbumHandler(){
    }

    private void takePicture(){
    }

    /**
     * Each branch compares action with a different name, so one call runs at most one branch.
     * Replies go through callbackContext.success even for failures, but getPhotos with null
     * params, a denied savePhotos permission and unknown actions send no reply. Returns false only
     * when photoChoose finds no mContext, true otherwise.
     */
    @Override
    public boolean execute(final String action, String params, final WVCallBackContext callbackContext) {
        // Starts as a failure; each branch sets success before replying, and photoPicker's click
        // listener reuses this same object.
        WvResult wvResult = new WvResult();
        wvResult.success = false;
        // This local shadows the context field, which execute never reads.
        final Context context = getContext();
        // Used as the key into UPLOAD_STATUS_MAP, so upload state is scoped to the calling web
        // view.
        IWVWebView wvWebView = callbackContext.getWebview();
        if ("getAlbums".equals(action)) {
            //获取相册列表
            JSONArray albumArray = new JSONArray();
            // Each row of the bucket query becomes one album entry, so whether a bucket repeats
            // depends on the provider honouring this distinct flag.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendQueryParameter("distinct", "true")
                    .build();
            // The cache folder is rebuilt here only to keep its images out of the album list: the
            // external storage root when mounted, else a private app directory, plus a fixed
            // relative subpath.
            Context ctx = AppUtil.getApplication();
            // 外部存储可用时优先使用外部存储
            File cacheDir = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = Environment.getExternalStorageDirectory();
            }
            if (cacheDir == null){
                cacheDir = ctx.getDir("aliwv", Context.MODE_PRIVATE);
            }
            cacheDir = new File(cacheDir, "ExampleCorp/ExampleCorp.Aliwv.cache");
            //存在同名文件时先删除
            if(cacheDir.exists() && cacheDir.isFile()){
                cacheDir.delete();
            }
            // mkdir creates just the last path level; when it fails, createNewFile below throws
            // and the IOException is only logged, so the listing still goes on.
            if(!cacheDir.exists()){
                cacheDir.mkdir();
                //创建.nomedia
                File noMediaFile = new File(cacheDir,".nomedia");
                try {
                    noMediaFile.createNewFile();
                } catch (IOException e) {
                    Log.e("AliWvSetting", "getSDCacheDirectory: ",e);
                }
            }
            // Images whose DATA path starts with this prefix are filtered out by the NOT LIKE
            // clause below.
            String filterPath = cacheDir.getAbsolutePath();

            // Projects only bucket id and name, ordered by bucket name; a null cursor still ends
            // in an empty but successful reply.
            Cursor cur = MediaStore.Images.Media.query(context.getContentResolver(),
                    uri,
                    new String[] { "bucket_id", "bucket_display_name" },
                    a_2.b(
                            MediaStore.Images.Media.DATA + " NOT LIKE '",filterPath,"%'"),"bucket_display_name");
            if (cur != null) {
                if (cur.moveToFirst()) {
                    do {
                        JSONObject album = new JSONObject();
                        album.put("id", cur.getString(0));
                        album.put("name", cur.getString(1));
                        // 获取相册的封面
                        Uri coverUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                                .appendQueryParameter("limit","1")
                                .build();
                        // One extra query per album picks its cover: the newest image in the
                        // bucket by DATE_TAKEN, with limit=1 passed as a URI parameter. The bucket
                        // id is placed inside quotes in the selection text.
                        Cursor coverCur = MediaStore.Images.Media.query(context.getContentResolver(),
                                coverUri, new String[]{"_id", "mime_type"},
                                MediaStore.Images.Media.BUCKET_ID + "='" + album.getString("id") + "'", null,
                                MediaStore.Images.Media.DATE_TAKEN + " DESC");
                        if (coverCur != null) {
                            if (coverCur.moveToFirst()) {
                                String mimeType = coverCur.getString(1);
                                String extension = null;
                                if (mimeType != null) {
                                    // The extension is the text after the slash, e.g. image/png
                                    // gives png; a null mime type leaves extension null, which
                                    // string concatenation writes as the text null in the cover
                                    // URL.
                                    extension = mimeType.substring(mimeType.indexOf('/') + 1);
                                }
                                // An album whose cover query returns no row gets no cover key at
                                // all.
                                album.put("cover", "storage://album/" + coverCur.getString(0) + "." + extension + "?type=t");
                            }
                            coverCur.close();
                        }
                        albumArray.add(album);
                    } while (cur.moveToNext());
                }
                // 关闭游标
                cur.close();
            }

            wvResult.data = albumArray;
            wvResult.success = true;
            callbackContext.success(wvResult.toString());
        }

        // 获取相册中图片列表
        if("getPhotos".equals(action)) {
            // With null params nothing is queried and no reply is sent.
            if(params != null){
                JSONObject jsonObjectParam = JSON.parseObject(params);
                // String.valueOf turns a missing albumId into the text null, which is then
                // compared against BUCKET_ID as that text.
                String albumId = jsonObjectParam.getString("albumId");
                JSONArray photoArray = new JSONArray();
                // Photos in the bucket, newest first by DATE_TAKEN, each with its _ID and
                // MIME_TYPE.
                Cursor imageCur = MediaStore.Images.Media.query(context.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE},
                        MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(albumId)},
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
                if (imageCur != null) {
                    if (imageCur.moveToFirst()) {
                        do {
                            JSONObject photo = new JSONObject();
                            String id = imageCur.getString(0);
                            photo.put("id", id);
                            String mimeType = imageCur.getString(1);
                            // Drops the first six characters, the image/ prefix: image/jpeg
                            // becomes jpeg. The value must be non-null and at least six characters
                            // long.
                            mimeType = mimeType.substring(6);
                            photo.put("original", "storage://album/" + id + "." + mimeType + "?type=o");
                            // The thumbnail URL always ends in .jpg whatever the source format,
                            // while the original keeps the real extension; the type value t or o
                            // tells them apart.
                            photo.put("thumbnail", "storage://album/" + id + ".jpg" + "?type=t");
                            // 加入数组
                            photoArray.add(photo);
                        } while (imageCur.moveToNext());
                    }
                    // 关闭游标
                    imageCur.close();
                }
                wvResult.data = photoArray;
                wvResult.success = true;
                callbackContext.success(wvResult.toString());
            }
        }

        // Reports the current status map and then prunes final entries, so each 100 or -1 is
        // reported once. Example: with a at 40, b at 100 and c at -1, the reply lists all three
        // and only a remains for the next call. A web view with no map, or an empty one, gets
        // success false.
        if ("checkUploadStatus".equals(action)) {
            if (UPLOAD_STATUS_MAP.containsKey(wvWebView)){
                ConcurrentMap<String,UploadStatus> uploadStatusMap = UPLOAD_STATUS_MAP.get(wvWebView);
                if (uploadStatusMap.isEmpty()) {
                    wvResult.success = false;
                } else {
                    // The copy is taken before pruning, so the reply still contains the entries
                    // removed below.
                    Map<String, UploadStatus> copyUploadMap = new HashMap<String,UploadStatus>(uploadStatusMap);

                    wvResult.data = copyUploadMap;
                    wvResult.success = true;

                    // ConcurrentHashMap's entry set supports removal through the iterator, and an
                    // upload task may update other entries meanwhile without breaking the
                    // iteration.
                    for (Iterator iter = uploadStatusMap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        UploadStatus status = (UploadStatus) entry.getValue();
                        if (status.getProgress() == 100 || status.getProgress() == -1) {
                            iter.remove();
                        }
                    }
                }
            } else {
                wvResult.success = false;
            }
            callbackContext.success(wvResult.toString());
        }

        // Queues one background upload per id and answers success at once; the page learns each
        // outcome by polling checkUploadStatus.
        if ("uploadPhotos".equals(action)) {
            JSONObject jsonObject = JSON.parseObject(params);
            String memberId = jsonObject.getString("memberId");
            String sceneId = jsonObject.getString("sceneId");
            JSONArray uploadPhotoIds = JsonUtil.parseArray(params,"photoIds");

            if (!UPLOAD_STATUS_MAP.containsKey(wvWebView)) {
                // Collections.synchronizedMap locks on the wrapper itself, so this block excludes
                // every other operation on the map; the second check stops two callers from each
                // installing an inner map and losing the other's statuses.
                synchronized (UPLOAD_STATUS_MAP) {
                    if (!UPLOAD_STATUS_MAP.containsKey(wvWebView)) {
                        UPLOAD_STATUS_MAP.put(wvWebView, new ConcurrentHashMap<String, UploadStatus>());
                    }
                }
            }

            int photosSize = uploadPhotoIds.size();
            ConcurrentMap<String, UploadStatus> photosUploadMap = UPLOAD_STATUS_MAP.get(wvWebView);
            if (photosUploadMap != null) {
                for (int i = 0; i < photosSize; i++) {

                    final String photoId = uploadPhotoIds.getString(i);

                    // A fresh status starts at 0. putIfAbsent keeps an earlier status for a
                    // repeated id, and the new task then reports into that earlier object because
                    // tasks look statuses up by id.
                    UploadStatus status = new UploadStatus();
                    // Ids starting with file: are streamed through ContentResolver by parsing
                    // photoId as a Uri; on that path the File argument only appears in the failure
                    // log.
                    if (photoId.startsWith("file:")){
                        UploadPhotoProgressTask task = new UploadPhotoProgressTask(wvWebView, photoId, memberId, sceneId, new File(photoId));
                        task.isFileStarted = true;
                        task.executeOnExecutor(UPLOAD_PHOTO_SERVICE);
                        photosUploadMap.putIfAbsent(photoId, status);
                    } else if (photoId.startsWith("content:")){
                        // Only content URIs whose authority is this app's package name plus
                        // .fileProvider are streamed directly; for a package com.example.app that
                        // is com.example.app.fileProvider.
                        String packageName = getContext().getPackageName();
                        String authority = packageName + ".fileProvider";
                        Uri photoUri = Uri.parse(photoId);
                        if (photoUri.getAuthority() != null && photoUri.getAuthority().equals(authority)) {
                            UploadPhotoProgressTask task = new UploadPhotoProgressTask(wvWebView, photoId, memberId, sceneId, new File(photoId));
                            task.isFileStarted = true;
                            task.executeOnExecutor(UPLOAD_PHOTO_SERVICE);
                            photosUploadMap.putIfAbsent(photoId, status);
                        } else {
                            // Any other content: value is looked up as a MediaStore _ID, using the
                            // whole URI string as the id.
                            ContentResolver cr = context.getContentResolver();
                            Cursor cursor = MediaStore.Images.Media.query(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=?", new String[]{photoId}, null);
                            String photo = null;
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    photo = cursor.getString(0);
                                }
                                // 关闭游标
                                cursor.close();
                            }
                            // A found DATA path is uploaded through the task's file branch, which
                            // subsamples, caps and rotates it.
                            if (photo != null) {
                                UploadPhotoProgressTask task = new UploadPhotoProgressTask(wvWebView, photoId, memberId, sceneId, new File(photo));
                                task.executeOnExecutor(UPLOAD_PHOTO_SERVICE);
                            }
                            photosUploadMap.putIfAbsent(photoId, status);

                            // When the lookup finds nothing no task runs and this status is marked
                            // -1; if the id already had a status, putIfAbsent kept that one and
                            // the -1 does not reach the map.
                            if (photo == null) {
                                status.setProgress(-1);
                            }
                        }
                    }else{
                        // Ids with no recognised scheme are treated as MediaStore _ID values, with
                        // the same lookup as above.
                        ContentResolver cr = context.getContentResolver();
                        Cursor cursor = MediaStore.Images.Media.query(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=?", new String[]{photoId}, null);
                        String photo = null;
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                photo = cursor.getString(0);
                            }
                            // 关闭游标
                            cursor.close();
                        }
                        if (photo != null) {
                            UploadPhotoProgressTask task = new UploadPhotoProgressTask(wvWebView, photoId, memberId, sceneId, new File(photo));
                            task.executeOnExecutor(UPLOAD_PHOTO_SERVICE);
                        }
                        photosUploadMap.putIfAbsent(photoId, status);

                        if (photo == null) {
                            status.setProgress(-1);
                        }
                    }
                }
            }

            // Success here only means the ids were accepted, not that any upload finished.
            wvResult.success = true;
            callbackContext.success(wvResult.toString());

        }

        // Removing a status is how a cancel reaches a running task: its progress listener finds no
        // status and interrupts its own thread, and a later server reply is not recorded. Ids not
        // in the map are ignored, and the reply is success either way.
        if ("cancelUploadPhotos".equals(action)) {
            if (UPLOAD_STATUS_MAP.containsKey(wvWebView)) {
                ConcurrentMap<String, UploadStatus> photosUploadMap = UPLOAD_STATUS_MAP.get(wvWebView);
                JSONArray uploadPhotoIds = JsonUtil.parseArray(params,"photoIds");
                int photosSize = uploadPhotoIds.size();
                for (int i = 0; i < photosSize; i++) {
                    photosUploadMap.remove(uploadPhotoIds.getString(i));
                }
            }
            wvResult.success = true;
            callbackContext.success(wvResult.toString());
        }

        if ("savePhotos".equals(action)) {
            // photoUrlList is read with JsonUtil and the rest of params separately; albumName gets
            // a fixed default when absent and names the folder under DCIM.
            final JSONArray photo = JsonUtil.parseArray(params,"photoUrlList");
            final JSONObject jsonObject = JSON.parseObject(params);
            String albumName = null;
            if(jsonObject != null && jsonObject.getString("albumName") != null){
                albumName = jsonObject.getString("albumName");
            }else{
                albumName = "ExampleMall";
            }
            final String savePicName = albumName;
            final WvResult wvResult1 = wvResult;
            final WVCallBackContext callbackContext1 = callbackContext;

            // When the platform list of write permissions is non-empty the save waits for a
            // runtime grant; the request carries a rationale text and is passed through
            // TplLoginTransport.applyColor with an accent color. A denial shows a toast and sends
            // no reply to the page.
            if (PermissionUtil2.getWriteStoragePermissions().length > 0) {

                TplLoginTransport.applyColor(
                        "#FF6000",
                        PermissionRequester.create(
                                AppUtil.getApplication(),
                                PermissionUtil2.getWriteStoragePermissions()
                        ).setRationale(
                                "为读取访问本地设备存储空间的照片、媒体内容和文件等信息，实现搜图、扫码、修改头像、消息互动、保存图片等功能，请您允许获取存储权限"
                        )
                ).onGranted(
                        new Runnable() {
                            @Override
                            public void run() {
                                savePhotoRun(savePicName, photo, wvResult1, callbackContext1);
                            }
                        }
                ).onDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "请前往设置打开存储权限", false);
                    }
                }).request();

            } else {
                // No permission is needed here, so the save runs straight away on the calling
                // thread, which blocks on each download it waits for.
                savePhotoRun(savePicName, photo, wvResult, callbackContext);
            }

        }

        if ("getPhotoBase64".equals(action)) {
            final String[] photoParams = new String[0];
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = MediaStore.Images.Media.query(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=?", new String[]{String.valueOf(photoParams[1])}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String photo = cursor.getString(0);
                        int degree = ImageTool.readRotationDegree(photo);
                        Bitmap bitmap = fixBitmap(readZoomImage(photo, maxSize), maxSize, degree);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                        byte[] bytes = bos.toByteArray();
                        bitmap.recycle();
                        wvResult.data = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        wvResult.success = true;
                        callbackContext.success(wvResult.toString());
                    }
                } catch (Exception e) {
                    LogUtil2.error("AlbumHandler.getPhotoBase64", "generate base64 fail!", e);

                }finally {
                    DbCloser.closeQuietly(cursor);
                }
            }
            wvResult.success = false;
        }

        if ("photoPicker".equals(action)) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                // The reply is a map built from the tapped view's tag, so every option view must
                // carry a non-null tag. It is sent before the sheet stored in mPopupController is
                // dismissed.
                @Override
                public void onClick(View v) {
                    HashMap<String, String> returnData = android.taobao.windvane.extra.uc.e.a("type", v.getTag().toString());
                    wvResult.data = returnData;
                    callbackContext.success(wvResult.toString());
                    mPopupController.popupWindow.dismiss();
                }
            };
            // The sheet is anchored to the web view's own View and shown at its bottom centre; the
            // slide-in animation starts on the sheet content after it is shown.
            View webViewView = wvWebView.getView();
            mPopupController = new ActionSheet(context, webViewView, new String[]{POP_CAMERA_OPT, POP_PHOTO_OPT}, clickListener);
            mPopupController.popupWindow.showAtLocation(webViewView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mPopupController.content.startAnimation(mPopupController.slideInAnimation);
            mPopupController.popupWindow.update();
        }

        if ("photoChoose".equals(action)) {
            // Without mContext the receiver can't be registered nor the picker launched, so the
            // call returns false and nothing is replied.
            if (mContext == null) {
                return false;
            }
            // Registration happens once per handler; later calls reuse the same receiver.
            if (mReceiver == null) {
                mReceiver = new PhotoChooseReceiver(callbackContext);
                IntentFilter filter = i1_2.a(
                        "ACTION_ADD_ARRAY",
                        "ACTION_ADD");
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
            }
            // Always true by this point; re-pointing the receiver means picker results go to the
            // most recent photoChoose caller.
            if (mReceiver != null) {
                mReceiver.setWvCallBackContext(callbackContext);
            }

            // Defaults to 9; a positive maxSelectedCount in params replaces it, so 3 gives 3 while
            // 0 or a negative number keeps 9. Params that are null or the text null skip parsing,
            // and the do-while(false) body runs once.
            int maxSelectedCount = 9;
            do {
                if (params != null && !"null".equals(params)) {
                    JSONObject jsonObject = JSONObject.parseObject(params);
                    if (jsonObject != null) {
                        Integer maxCount = jsonObject.getInteger("maxSelectedCount");
                        if (maxCount != null && maxCount > 0) {
                            maxSelectedCount = maxCount;
                        }
                    }
                }
            } while (false);

            PhotoPickLauncher.launchPhotoPicker(mContext, maxSelectedCount);
        }

        return true;
    }

    /**
     * Downloads each http or https URL into DCIM/savePicName and sends one reply at the end; null,
     * empty and other-scheme entries are skipped without affecting the result. Each download runs
     * on threadPool but is awaited before the next is submitted, so they happen one after another.
     * Success stays true unless a download reports failure, times out or throws.
     */
    private void savePhotoRun(String savePicName, JSONArray photo, WvResult wvResult, WVCallBackContext callbackContext) {
        // Names are derived from the current time to the second, so images saved within the same
        // second produce the same base name passed to b_2.d.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        File destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        final File fileDir = new File(destDir, savePicName);
        // Rejects album names that resolve outside DCIM, e.g. ../Download, before any folder is
        // made; the page then gets success false and nothing is saved.
        if (!isInsideDirectory(destDir, fileDir)) {
            wvResult.success = false;
            callbackContext.success(wvResult.toString());
            return;
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        wvResult.success = true;
        for (int i = 0; i < photo.size(); i++) {
            final String saveUrl = photo.getString(i);
            if (saveUrl == null || saveUrl.length() == 0) {
                continue;
            }
            if(saveUrl.startsWith("http://") || saveUrl.startsWith("https://")){
                String photoName = "JPEG_" + format.format(new Date());
                photoName = FileNameUtil.concat(b_2.d(photoName), ".jpg");
                final File mPicFile = new File(fileDir, photoName);
                // The callable returns the flag as it stands when sendRequest returns, so a
                // download counts as saved only if onSuccess has finished by then.
                Future<Boolean> future = threadPool.submit(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        final AtomicBoolean subSaveSuccess = new AtomicBoolean(false);
                        Https https = new Https();
                        https.sendRequest(saveUrl, null, Https.Method.GET, new HttpsNetResult() {
                            @Override
                            public void onSuccess(byte[] body, String mediaType) {
                                    // The body bytes are written whole through the stream
                                    // MediaStreamUtil opens for the target file, then a media scan
                                    // broadcast asks the gallery to index it; any throwable here
                                    // leaves the flag false.
                                    try (OutputStream out = MediaStreamUtil.createImageOutputStream(mPicFile)) {
                                        out.write(body);
                                        out.flush();
                                        // 通知图库更新
                                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        scanIntent.setData(Uri.fromFile(mPicFile));
                                        IntentPackageAdapter.sendBroadcast(AlbumHandler.this.getContext(), scanIntent);
                                        subSaveSuccess.set(true);
                                    } catch (Throwable e) {
                                        LogUtil2.error("AlbumHandler.savePhotos", "IO Error:", e);
                                        subSaveSuccess.set(false);
                                    }
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                LogUtil2.debug("AlbumHandler.savePhotos", "onError:" + errorMessage);
                                subSaveSuccess.set(false);
                            }
                        });
                        return subSaveSuccess.get();
                    }
                });

                try {
                    // Waits at most 10 seconds for this download; a timeout, an interrupted wait
                    // or an exception from the callable all count as failure.
                    if (!future.get(10, TimeUnit.SECONDS)) {
                        wvResult.success = false;
                    }
                } catch (Exception e) {
                    wvResult.success = false;
                }
            }
        }

        callbackContext.success(wvResult.toString());
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. Example: base
     * /sdcard/DCIM accepts /sdcard/DCIM/Shop and /sdcard/DCIM itself but rejects /sdcard/DCIMX,
     * because a match must be followed by the separator. An IOException while resolving counts as
     * outside.
     */
    private static boolean isInsideDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * params[0] names the action and params[1] is a MediaStore _ID; only getPhotoBase64 is
     * handled, and any other action returns the fresh WvResult untouched. Each call also stores
     * the given context in the field.
     */
    @Override
    public WvResult handler(AliWvContext AliWvContext, String... params) {
        final WvResult wvResult = new WvResult();
        final Context context = AliWvContext.getBaseContext();
        this.context = AliWvContext;

        if ("getPhotoBase64".equals(params[0])) {
            ContentResolver contentResolver = context.getContentResolver();
            // Looks up the file path for the id, which is bound as a selection argument.
            Cursor cursor = MediaStore.Images.Media.query(contentResolver,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media._ID + "=?",
                    new String[]{String.valueOf(params[1])},
                    null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String photo = cursor.getString(0);
                        int degree = ImageTool.readRotationDegree(photo);
                        // readZoomImage subsamples while decoding and fixBitmap then caps and
                        // rotates. Example: a 4000x3000 photo gives round(3.125) = 3, the decoder
                        // rounds that down to the power of two 2 and yields 2000x1500; fixBitmap
                        // then derives ratio 1280/2000 = 0.64 for its transform.
                        Bitmap bitmap = fixBitmap(readZoomImage(photo, maxSize), maxSize, degree);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // JPEG at quality 90; NO_WRAP keeps the Base64 text on one line with no
                        // newlines.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                        byte[] bytes = bos.toByteArray();
                        bitmap.recycle();
                        wvResult.data = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        wvResult.success = true;
                    }
                } catch (Exception e) {
                    LogUtil2.error("AlbumHandler.getPhotoBase64", "generate base64 fail!", e);
                }finally {
                    DbCloser.closeQuietly(cursor);
                }
            }
            // Success is recomputed from data after the cursor is closed, so a missing row, an
            // undecodable file or any exception in the pipeline yields false.
            wvResult.success = wvResult.data != null;
        }

        return wvResult;
    }

    /**
     * Maps picked absolute file paths back to MediaStore entries by matching DATA. Paths the
     * provider has not indexed yet are skipped, so the array can be shorter than list or empty; an
     * exception for one path is printed and the loop moves on, with the cursor closed in finally.
     */
    private JSONArray getPhotoList(Context context, ArrayList<String> list) {
        JSONArray jsonArray = new JSONArray();
        for (String s : list) {
            Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE},
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{String.valueOf(s)},
                    null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(0);
                        JSONObject photo = new JSONObject();
                        photo.put("id", id);
                        // Same substring(6) rule as getPhotos, but here the thumbnail URL keeps
                        // the real extension rather than .jpg.
                        photo.put("original", "storage://album/" + id + "." + cursor.getString(1).substring(6) + "?type=o");
                        photo.put("thumbnail", "storage://album/" + id + "." + cursor.getString(1).substring(6) + "?type=t");
                        new JSONObject();
                        jsonArray.add(photo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // 关闭游标
                    cursor.close();
                }
            }
        }
        return jsonArray;
    }



    /**
     * Two decodes: the first, with inJustDecodeBounds, only fills outWidth and outHeight; the
     * second decodes pixels with inSampleSize = round(longer side / size), at least 1. Example
     * with size 1280: 1000x800 gives round(0.78) = 1, so full resolution; 4000x3000 gives 3.
     * Returns null when the file can't be decoded.
     */
    public static Bitmap readZoomImage(String imagePath, int size) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        int imgHeight = options.outHeight;
        int imgWidth = options.outWidth;
        int zoomRatio = Math.round((float) ((imgHeight > imgWidth ? imgHeight : imgWidth)) / (float) size);
        options.inSampleSize = zoomRatio >= 1 ? zoomRatio : 1;
        options.inJustDecodeBounds = false;
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        return bitmap;
    }

    /**
     * Takes ownership of the input: whenever a new bitmap is made the old one is recycled, so
     * callers must use only the returned bitmap. Scaling comes first and only when the longer side
     * exceeds size, with ratio = size / longer side (2000 gives 0.64 for size 1280) passed for
     * both axes; rotation comes second and only for degree above 0, so it works on the already
     * smaller bitmap.
     */
    public static Bitmap fixBitmap(Bitmap bitmap, int size, int degree) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxwh = width > height ? width : height;
        if (maxwh > size) {
            float ratio = (float) size / maxwh;
            Matrix matrix = c_2.a(ratio, ratio);
            Bitmap newBim = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            bitmap.recycle();
            bitmap = newBim;
        }
        // A 90 or 270 rotation swaps the output width and height, since createBitmap sizes the
        // result to the rotated bounds.
        if (degree > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap newBim = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = newBim;
        }
        return bitmap;
    }

    /**
     * One multipart part that can report its expected byte count before being written and then
     * write itself.
     */
    public static interface HttpEntityInterface {
        public int getSize();
        public void output(OutputStream out) throws IOException;
    };

    /**
     * Receives upload progress as a whole percentage of MultipartEntity.getSize.
     */
    public static interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Builds a multipart/form-data body whose size is known before writing: each addPart records a
     * closure, write emits them in order followed by the closing boundary, and getSize adds up
     * each part's estimate. That total feeds Content-Length, fixed-length streaming and the
     * progress percentage, so every estimate must equal the bytes its part writes.
     */
    public static class MultipartEntity {
        private static final String LOG_TAG = "MultipartEntity";
        /**
         * Alphabet of 64 characters for the random boundary.
         */
        private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                .toCharArray();
        private static final String STR_CR_LF = "\r\n";
        private static final byte[] CR_LF = STR_CR_LF.getBytes();
        private static final byte[] TRANSFER_ENCODING_BINARY = "Content-Transfer-Encoding: binary\r\n".getBytes();
        public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
        public static final String HEADER_CONTENT_TYPE = "Content-Type";
        public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
        private final String boundary;
        private final byte[] boundaryLine;
        private final byte[] boundaryEnd;
        /**
         * Running count of bytes written, advanced by updateProgress; totalSize caches getSize
         * once it is nonzero.
         */
        private volatile int bytesWritten;
        private volatile int totalSize;
        private final List<AlbumHandler.HttpEntityInterface> outputParts = new ArrayList<AlbumHandler.HttpEntityInterface>();
        private AlbumHandler.ProgressListener progressListener;

        public MultipartEntity() {
            this(null);
        }

        public MultipartEntity(AlbumHandler.ProgressListener listener) {
            this.progressListener = listener;
            final StringBuilder buf = new StringBuilder();
            final Random rand = new Random();
            for (int i = 0; i < 30; i++) {
                buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
            }
            // Thirty random characters; boundaryLine is two dashes, boundary and CRLF (34 bytes),
            // and boundaryEnd adds two more dashes (36 bytes).
            this.boundary = buf.toString();
            this.boundaryLine = ("--" + this.boundary + "\r\n").getBytes();
            this.boundaryEnd = ("--" + this.boundary + "--\r\n").getBytes();
        }

        /**
         * Creates content disposition header
         */
        private byte[] createContentDisposition(final String paramName) {
            return ("Content-Disposition: form-data; name=\""
                    + paramName + "\"\r\n").getBytes();
        }

        /**
         * Creates content disposition header
         */
        private byte[] createContentDisposition(final String paramName, final String filename) {
            return ("Content-Disposition: form-data; name=\""
                    + paramName + "\"; filename=\"" + filename + "\"\r\n").getBytes();
        }

        /**
         * Creates content type header
         */
        private byte[] createContentType(final String type) {
            String theType = type;
            if (theType == null) {
                theType = "application/octet-stream";
            }
            return ("Content-Type: " + theType + "\r\n").getBytes();
        }

        private void updateProgress(final int count) {
            this.bytesWritten += count;
            if (this.progressListener != null) {
                // bytesWritten * 100 is int arithmetic, so the percentage stays exact only while
                // bytesWritten is below about 21 million bytes. getSize is never zero because
                // boundaryEnd alone adds 36 bytes.
                this.progressListener.onProgress(this.bytesWritten * 100 / this.getSize());
            }
        }

        /**
         * Adds a field part.
         */
        public void addPart(final String paramName, final String value) {
            outputParts.add(new AlbumHandler.HttpEntityInterface() {
                @Override
                public void output(OutputStream out) throws IOException {
                    final String thevalue = value;
                    try {
                        out.write(boundaryLine);
                        out.write(createContentDisposition(paramName));
                        out.write(createContentType("text/plain; charset=UTF-8"));
                        out.write(CR_LF);
                        out.write(thevalue.getBytes());
                        out.write(CR_LF);
                        out.flush();
                        updateProgress(paramName.getBytes().length + 120 + thevalue.getBytes().length);

                    } catch (IOException e) {
                        LogUtil2.error(LOG_TAG, "addPart ByteArrayOutputStream exception", e);
                    }
                }

                @Override
                public int getSize() {
                    return paramName.getBytes().length + 120 + value.getBytes().length;
                }
            });
        }

        /**
         * Adds a file part.
         */
        public void addPart(final String paramName, final String filename,
                            final InputStream in, final int length, final String contentType) throws IOException {
            outputParts.add(new AlbumHandler.HttpEntityInterface() {
                @Override
                public void output(OutputStream out) throws IOException {
                    final String theName = filename;
                    try {
                        out.write(boundaryLine);
                        out.write(createContentDisposition(paramName, theName));
                        out.write(createContentType(contentType));
                        out.write(TRANSFER_ENCODING_BINARY);
                        out.write(CR_LF);

                        out.flush();
                        updateProgress(paramName.getBytes().length + 151 + theName.getBytes().length);

                        // Copies in 4096-byte chunks, counting each chunk toward progress as soon
                        // as it is written.
                        final byte[] tmp = new byte[4096];
                        int l;
                        while ((l = in.read(tmp)) != -1) {
                            out.write(tmp, 0, l);
                            out.flush();
                            updateProgress(l);
                        }
                        out.write(CR_LF);
                        out.flush();
                        updateProgress(2);
                        out.flush();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }

                @Override
                public int getSize() {
                    return paramName.getBytes().length + 153 + filename.getBytes().length + length;
                }
            });
        }

        private String normalizeContentType(final String type) {
            return type == null ? APPLICATION_OCTET_STREAM : type;
        }

        /**
         * Caches the first nonzero total, so every addPart must come before the first getSize
         * call; parts added later are written but not counted.
         */
        public int getSize() {
            if (totalSize > 0) {
                return totalSize;
            }
            int size = 0;
            for (AlbumHandler.HttpEntityInterface it : outputParts) {
                size += it.getSize();
            }
            totalSize = size + boundaryEnd.length;
            return totalSize;
        }

        public void write(OutputStream os) throws IOException {
            for (AlbumHandler.HttpEntityInterface part : outputParts) {
                part.output(os);
            }
            os.write(boundaryEnd);
            os.flush();
        }

    }

    /**
     * Calls getSize, which fixes the total, so the entity must be complete first; Content-Type
     * carries the same boundary the body uses.
     */
    public static Map<String, String> getheaders(MultipartEntity entity) {
        // application header
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Length", Integer.toString(entity.getSize()));
        headers.put("Content-Type", "multipart/form-data; boundary=" + entity.boundary);
        headers.put("Cache-Control", "no-cache");
        headers.put("Connection", "Keep-Alive");
        return headers;
    }

    /**
     * Reads only the dimensions without decoding pixels; an undecodable file leaves outWidth at
     * -1.
     */
    public static Rect readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * Maps EXIF orientation to 90, 180 or 270 degrees; normal, missing and mirrored orientations,
     * a null path and read errors all give 0.
     */
    public static int readRotationDegree(String path) {
        if (path == null) {
            return 0;
        }
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
        }
        return degree;
    }

    /**
     * Compresses one photo and POSTs it as multipart form data on UPLOAD_PHOTO_SERVICE. It reports
     * only through the UploadStatus stored under its web view and photoId, looked up afresh each
     * time, and holds the web view weakly so a queued upload doesn't keep it alive; the Context is
     * captured at construction for toasts and content access.
     */
    public static class UploadPhotoProgressTask extends AsyncTask<Void,Void,Void> {

        private static final String TAG = "UploadPhotoProgressTask";

        private final WeakReference<IWVWebView> currentWebView;
        private final String photoId;
        private final String memberId;
        private final String sceneId;
        private final File photo;
        /**
         * True makes the task read photoId as a Uri through ContentResolver; false makes it decode
         * the photo file path.
         */
        protected boolean isFileStarted = false;
        private final Context context;


        /**
         * The web view must be non-null here because its Context is taken immediately.
         */
        private UploadPhotoProgressTask(IWVWebView currentWebView, String photoId, String memberId, String sceneId, File photo) {
            this.photoId = photoId;
            this.memberId = memberId;
            this.sceneId = sceneId;
            this.photo = photo;
            this.currentWebView = new WeakReference<IWVWebView>(currentWebView);
            this.context = currentWebView.getContext();
        }

        @Override
        public Void doInBackground(Void... voids) {
            Void result = null;

            // If the web view is already collected the task ends without touching any status;
            // otherwise this local reference keeps it alive for the rest of the upload.
            IWVWebView webView = currentWebView.get();
            if (webView == null) {
                return null;
            }

            try {
                Bitmap bitmap;
                byte[] tmpImgBytes;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                //通过ContentResolver读取Uri对应的图片
                if(isFileStarted){
                    // The stream branch decodes at full resolution and applies no EXIF rotation;
                    // only JPEG quality bounds its size.
                    Uri photoUri = Uri.parse(photoId);
                    try (InputStream input = context.getContentResolver().openInputStream(photoUri)) {
                        bitmap = BitmapFactory.decodeStream(input);
                    }
                    // An undecodable stream shows a failure toast on the main thread and marks the
                    // status -1.
                    if(bitmap == null){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context,"图片上传失败！",Toast.LENGTH_SHORT).show();
                            }
                        });
                        ConcurrentMap<String, UploadStatus> failedUploadMap = UPLOAD_STATUS_MAP.get(webView);
                        if (failedUploadMap != null) {
                            UploadStatus failedStatus = failedUploadMap.get(photoId);
                            if (failedStatus != null) {
                                failedStatus.setProgress(-1);
                            }
                        }
                        return null;
                    }
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    int bitmapSize = bitmap.getByteCount() / 1024;
                    if(bitmapSize>2048)
                        newOpts.inSampleSize=2;
                    newOpts.inJustDecodeBounds = false;
                    // Starts at quality 80 and drops by 10 while the output exceeds 2048 KB, which
                    // with integer division means 2049 * 1024 = 2098176 bytes or more, stopping
                    // once quality reaches 0. Example: 2.5 MB at quality 80 triggers a retry at
                    // 70.
                    int quality = 80;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                    while(bos.toByteArray().length/1024>2048 && quality > 0){
                        bos.reset();
                        quality -= 10;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                    }
                    bitmap.recycle();
                    tmpImgBytes = bos.toByteArray();
                }else{
                    // The file branch matches getPhotoBase64: rotation degree, subsampled decode,
                    // cap at maxSize, JPEG quality 90.
                    int degree = ImageTool.readRotationDegree(photo.getAbsolutePath());
                    bitmap = fixBitmap(readZoomImage(photo.getAbsolutePath(), maxSize), maxSize, degree);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    bitmap.recycle();
                    tmpImgBytes = bos.toByteArray();
                }

                byte[] imgBytes = tmpImgBytes;

                // Progress only moves up and never leaves -1: a value is stored only when the
                // current one is non-negative and lower. If the web view's map or this id's status
                // is gone, as after cancelUploadPhotos, the listener interrupts the uploading
                // thread instead.
                MultipartEntity entity = new MultipartEntity(new ProgressListener() {
                    @Override
                    public void onProgress(final int progress) {
                        ConcurrentMap<String, UploadStatus> photosUploadMap;
                        photosUploadMap = UPLOAD_STATUS_MAP.get(currentWebView.get());
                        if (photosUploadMap == null) {
                            Thread.currentThread().interrupt();
                        } else {
                            UploadStatus currentStatus = photosUploadMap.get(photoId);
                            if (currentStatus == null) {
                                Thread.currentThread().interrupt();
                            }else {
                                int currentProgress = currentStatus.progress;
                                //-1是上传失败
                                if (currentProgress >= 0 && currentProgress < progress) {
                                    currentStatus.progress = progress;
                                }
                            }
                        }
                    }
                });

                // sceneId is sent only when non-empty, memberId always; a null memberId makes
                // getSize throw, and the outer catch marks the status -1.
                if (!TextUtils.isEmpty(sceneId)) {
                    entity.addPart("sceneId", sceneId);
                }
                entity.addPart("memberId", memberId);
                // The image part's content type is image/jpeg, the 10-byte type the 151-byte
                // header estimate assumes.
                entity.addPart("imageBytes", "upload.jpg", new ByteArrayInputStream(imgBytes), imgBytes.length, "image/jpeg");
                String url = "https://images.example/album/ajax/image_upload_phone.json";

                HttpsURLConnection con = Https.openConnection2(url, getheaders(entity), Https.Method.POST);
                // Fixed-length streaming makes the connection expect exactly getSize bytes, which
                // the part estimates must match for the write to complete.
                con.setFixedLengthStreamingMode(entity.getSize());
                con.setUseCaches(false);
                try {

                OutputStream out = con.getOutputStream();
                entity.write(out);
                out.flush();
                out.close();
                // Only HTTP 200 reads a body; any other code shows a network toast and marks -1.
                int responseCode = con.getResponseCode();
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    // 获取响应的输入流对象
                    InputStream is = con.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);
                    ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = bis.read(buffer)) != -1) {
                        bos1.write(buffer, 0, length);
                    }
                    bis.close();
                    // The body is decoded as GBK, then parsed as JSON carrying a boolean success
                    // field.
                    String resp = new String(bos1.toByteArray(), "GBK");
                    ConcurrentMap<String, UploadStatus> photosUploadMap;
                    photosUploadMap = UPLOAD_STATUS_MAP.get(currentWebView.get());
                    // If the map or status was removed during the request, the response is read
                    // but not recorded.
                    if (photosUploadMap != null) {
                        JSONObject jsonObject = JSON.parseObject(resp);
                        UploadStatus status = photosUploadMap.get(photoId);
                        if (status != null) {
                            // Success sets 100 and stores imageUrl for checkUploadStatus to
                            // return.
                            if (jsonObject.getBooleanValue("success")) {
                                status.setProgress(100);
                                status.setUrl(jsonObject.getString("imageUrl"));
                            } else {
                                // The first errorDesc entry picks one of two quota toasts; errMsg,
                                // when present, gets its own toast; either way the status ends at
                                // -1.
                                JSONArray jsonArray = jsonObject.getJSONArray("errorDesc");
                                if(jsonArray != null){
                                    //用户图片数量控制
                                    if("maxImageSpaceExceed".equals(jsonArray.get(0))){
                                         Handler handler = new Handler(Looper.getMainLooper());
                                         Runnable runnable = new Runnable() {
                                             @Override
                                             public void run() {
                                                 if(context != null){
                                                     Toast.makeText(context,"您的图片空间已达到上限，请删除多余图片！",Toast.LENGTH_SHORT).show();
                                                 }
                                             }
                                         };
                                         handler.post(runnable);
                                    }else if("maxImgPerAlbumExceeded".equals(jsonArray.get(0))){
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                if(context != null){
                                                    Toast.makeText(context,"您的快速发布相册空间已达到上限，请删除多余图片！",Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        };
                                        handler.post(runnable);
                                    }
                                }

                                //提示错误信息
                                String errMsg = jsonObject.getString("errMsg");
                                if(errMsg != null){
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if(context != null){
                                                Toast.makeText(context,errMsg,Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    };
                                    handler.post(runnable);
                                }

                                status.setProgress(-1);
                                LogUtil2.debug("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onSuccess (fail):" + jsonObject.getString("errorDesc"));
                            }
                        }
                    }
                } else {
                    //网络异常
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if(context != null){
                                Toast.makeText(context,"网络错误，请稍后再试！",Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    handler.post(runnable);

                    ConcurrentMap<String, UploadStatus> photosUploadMap;
                    photosUploadMap = UPLOAD_STATUS_MAP.get(currentWebView.get());
                    if (photosUploadMap != null) {
                        UploadStatus status = photosUploadMap.get(photoId);
                        if (status != null) {
                            status.setProgress(-1);
                        }
                    }
                    LogUtil2.debug("AlbumHandler.uploadPhoto", "Photo [" + photoId + "] onFailure with responseCode: " + responseCode);

                }
                } finally {
                    // Disconnects whether the exchange succeeded or threw.
                    con.disconnect();
                }
            } catch (Throwable e) {
                LogUtil2.error("AlbumHandler.UploadPhotoRunnable", "File " + photo + " process fail!", e);

                ConcurrentMap<String, UploadStatus> photosUploadMap;
                photosUploadMap = UPLOAD_STATUS_MAP.get(webView);
                if (photosUploadMap != null) {
                    UploadStatus status = photosUploadMap.get(photoId);
                    if (status != null) {
                        status.setProgress(-1);
                    }
                }

            }

            return result;
        }
    }

    /**
     * Mutable progress and result URL for one photo; the upload listener writes progress directly
     * while bridge calls read it.
     */
    public static class UploadStatus{
        public int progress = 0;
        private String url = null;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * Inner rather than static so it can call getPhotoList and read mContext, and it answers
     * whichever callback was set last. ACTION_ADD_ARRAY maps the picked path list at once on the
     * receiving thread; ACTION_ADD handles one captured file on TaskExecutor2.
     */
    public class PhotoChooseReceiver extends BroadcastReceiver {
        private WVCallBackContext wvCallBackContext;

        public PhotoChooseReceiver(WVCallBackContext wvCallBackContext) {
            this.wvCallBackContext = wvCallBackContext;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (action != null
                    && action.equals("ACTION_ADD_ARRAY")) {
                WvResult result = new WvResult();
                result.success = true;
                HashMap<String, Object> returnData = new HashMap<String, Object>();
                ArrayList<String> list = intent.getStringArrayListExtra("KEY_PICKED_URL_ARRAY");
                returnData.put("photos", getPhotoList(context, list));
                result.data = returnData;
                wvCallBackContext.success(result.toString());
            } else if (action != null
                    && action.equals("ACTION_ADD")) {
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        String path = intent.getStringExtra("KEY_PICKED_URL");
                        // Files lacking a .jpg or .png ending, checked case-insensitively, are
                        // renamed with .jpg appended: /x/IMG_1 becomes /x/IMG_1.jpg, while a.PNG
                        // is kept.
                        if (!path.toLowerCase().endsWith(".jpg") && !path.toLowerCase().endsWith(".png")) {
                            File file = new File(path.concat(".jpg"));
                            new File(path).renameTo(file);
                            path = file.getAbsolutePath();
                        }
                        // The scan broadcast asks the media scanner to index the file so the
                        // polling below can find it by path.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(new File(path)));
                        IntentPackageAdapter.sendBroadcast(AlbumHandler.this.mContext, scanIntent);

                        WvResult result = new WvResult();
                        result.success = true;
                        HashMap<String, Object> returnData = new HashMap<String, Object>();
                        ArrayList<String> list = new ArrayList<String>(java.util.Collections.singletonList(path));
                        // Polls up to 15 times, 200 ms apart (about 3 seconds), until the scanner
                        // has indexed the path; an interrupted sleep is ignored. If the path never
                        // appears, the reply still succeeds, with no photos key.
                        int i = 15;
                        while (i-- > 0) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException ignore) {
                            }
                            JSONArray photos = getPhotoList(context, list);
                            if (photos != null && photos.size() > 0) {
                                returnData.put("photos", photos);
                                break;
                            }
                        }
                        result.data = returnData;
                        wvCallBackContext.success(result.toString());
                    }
                });
            }
        }

        /**
         * Called on every photoChoose so later picker results reach the newest page callback.
         */
        public void setWvCallBackContext(
                WVCallBackContext wvCallBackContext) {
            this.wvCallBackContext = wvCallBackContext;
        }

    }

    /**
     * shutdown lets already-submitted save downloads finish, and the static upload executor is
     * left running. The receiver is unregistered through the app-wide context, which reaches the
     * same LocalBroadcastManager because getInstance uses the application context; with no
     * AliWvContext it stays registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        threadPool.shutdown();
        if (mReceiver != null) {
            AliWvContext AliWvContext = com.alibaba.wireless.zenlarex.AliWvAppMgr.getInstance().getAliWvContext();
            if (AliWvContext != null) {
                LocalBroadcastManager.getInstance(AliWvContext.getBaseContext()).unregisterReceiver(mReceiver);
            }
        }
    }
}
