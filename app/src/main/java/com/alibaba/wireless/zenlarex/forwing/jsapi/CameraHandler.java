/*
 * Launches the system camera to capture a photo into a JPEG under DCIM, then finds the new image
 * in MediaStore and builds album URLs for it. Both entry points create the file, wrap it in a URI
 * for EXTRA_OUTPUT, request camera permission and start the capture through
 * AliWvContext.startActivityForResult with a result listener. execute first obtains write-storage
 * permission when one is needed, and its listener sends the photo JSON to the page. Each listener
 * reads the mPicFile field when the result arrives, not the file it was built for, so a capture
 * started in between changes which file it scans.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.widget.Toast;

import androidx.camera.camera2.internal.w3_2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;

import app.permission.PermissionRequester;
import app.webview.WvContextManager;
import app.webview.WvResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

import app.misc2.LogUtil2;
import app.misc2.PermissionUtil2;

@Deprecated
public class CameraHandler extends AliWvApiPlugin implements AliWvJsInterface {

    /**
     * Replaced by every capture attempt and read later by whichever result listener fires.
     */
    private File mPicFile;

    private static final String TAG = "AliWvCamera";

    /**
     * The request code sent with the capture intent; listeners ignore results that carry any other
     * code.
     */
    public static final int CAMERA = 4001;


    /**
     * Returns false when no AliWvContext is registered or the file cannot be created. In both
     * cases nothing reaches the page.
     */
    private boolean executeInternal(String action, String params, WVCallBackContext callbackContext) {
        WvContextManager.getInstance();
        AliWvContext context = AliWvContextHolder.get();
        if (context == null) return false;

        String imageFileName = h.a("JPEG_", w3_2.b(new SimpleDateFormat("yyyyMMdd_HHmmss")));
        // Photos go to DCIM/1688 in shared storage. The result of mkdirs is not checked, so a
        // folder that cannot be made shows up as the IOException below.
        File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File targetDir = new File(dirFile, "1688");
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        try {
            // createTempFile puts a unique number between the prefix and .jpg, so two captures
            // within the same second still get different files.
            this.mPicFile = File.createTempFile(imageFileName, ".jpg", targetDir);
        } catch (IOException e) {
            LogUtil2.error(TAG, "createTempFile error!", e);
            return false;
        }

        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (this.mPicFile != null) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = this.mContext.getPackageName() + ".fileProvider";
                uri = FileUriHelper.getFileUri(this.mContext, authority, this.mPicFile);
            } else {
                uri = Uri.fromFile(this.mPicFile);
            }

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            AliWvContext.OnActivityResultListener resultListener = new AliWvContext.OnActivityResultListener() {

                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    // Cancelled captures and results with other request codes end here with no
                    // callback.
                    if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {
                        // make broadcast so that image will display in folder
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(mPicFile));

                        // Without an Activity neither the scan broadcast nor the MediaStore query
                        // can run, and the page gets no answer.
                        Activity activity = context.getActivity();
                        if (activity == null) return;
                        IntentPackageAdapter.sendBroadcast(activity, intent);

                        // wait for MediaStore data
                        Cursor mediaCursor;
                        // Up to 15 polls, 200 ms apart (about 3 s in all), give the scanner time
                        // to insert the row. If no poll finds it, the loop simply ends and no
                        // callback is sent.
                        for(int i = 15; i>0; --i) {
                            try {
                                // An interrupt only shortens one wait; the loop still goes on to
                                // query.
                                Thread.sleep(200);
                            } catch (InterruptedException ie) {
                            }
                            // The row is matched on the file's absolute path in the _data column,
                            // and the query returns its id and MIME type in that order.
                            mediaCursor = MediaStore.Images.Media.query(activity.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                                    MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.MIME_TYPE,
                            }, "_data=?", new String[] {mPicFile.getAbsolutePath()}, null);
                            if (mediaCursor != null) {
                                try {
                                    // moveToFirst is false while the scanner has not yet added the
                                    // row, so the next pass tries again.
                                    if (mediaCursor.moveToFirst()) {
                                        String imageId = mediaCursor.getString(0);

                                        JSONObject photoInfo = new JSONObject();
                                        photoInfo.put("id", imageId);
                                        photoInfo.put("original", "storage://album/" + imageId + "." + mediaCursor.getString(1).substring(6) + "?type=o");
                                        photoInfo.put("thumbnail", "storage://album/" + imageId + "." + mediaCursor.getString(1).substring(6) +"?type=t");
                                        JSONObject result = new JSONObject();
                                        result.put("photo", photoInfo);
                                        WvResult wvResult = new WvResult();
                                        wvResult.success = Boolean.valueOf(true);
                                        wvResult.data = result;

                                        callbackContext.success(wvResult.toString());
                                        // Polling stops at the first match, so the page is
                                        // answered once.
                                        break;
                                    }

                                } finally {
                                    // The cursor is closed on every pass, matched or not, before
                                    // the next query opens a new one.
                                    mediaCursor.close();
                                }
                            }
                        }
                    }


                }
            };

            // The camera is started only after camera permission is granted; on denial no capture
            // begins and no reply is sent from here.
            PermissionUtil2.requestCameraPermission(new PermissionUtil2.ToastOnDeniedCallback() {
                @Override
                public void onPermissionGranted() {
                    context.startActivityForResult(takePictureIntent, CAMERA, resultListener);
                }
            });

        }
        return true;
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callbackContext) {
        WvContextManager.getInstance();
        final AliWvContext context = AliWvContextHolder.get();

        // An empty array means no storage permission is required, and the capture starts at once.
        String[] items = PermissionUtil2.getWriteStoragePermissions();
        if (items.length > 0) {
            PermissionRequester.buildRequest(AppUtil.getApplication(), items)
                    .setRationale("为读取访问本地设备存储空间的照片、媒体内容和文件等信息，实现搜图、扫码、修改头像、消息互动、保存图片等功能，请您允许获取存储权限")
                    .onGranted(new Runnable() {
                        @Override
                        public void run() {
                            // The boolean from executeInternal is dropped here, so a failed setup
                            // gives the page no answer.
                            executeInternal(action, params, callbackContext);
                        }
                    })
                    .onDenied(new Runnable() {
                        @Override
                        public void run() {
                            // If CAMERA permission is also missing, a short toast saying required
                            // permissions are missing is posted through Handler_.b(). Otherwise a
                            // dialog sends the user to the app's permission settings.
                            if (!PermissionRequester.hasPermissions(context.getActivity(), new String[]{Manifest.permission.CAMERA})) {
                                Handler_.b().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "缺少必要权限", false);
                                    }
                                });
                            } else {
                                PermissionRequester.showSettingsDialog(context.getActivity(), "未取得您的存储权限。请在应用权限设置中打开权限。");
                            }
                        }
                    })
                    .request();
        } else {
            this.executeInternal(action, params, callbackContext);
        }
        return true;
    }

    /**
     * Same capture flow as executeInternal, but run against the AliWvContext passed in rather than
     * the one from AliWvContextHolder. It returns null in every case, including file errors, so
     * callers learn nothing from the return value.
     */
    @Override
    public WvResult handler(AliWvContext context, String... args) {
        String imageFileName = h.a("JPEG_", w3_2.b(new SimpleDateFormat("yyyyMMdd_HHmmss")));
        File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File targetDir;
        if (args != null && args.length > 0 && args[0] != null && args[0].length() > 0) {
            // A non-empty args[0] names the DCIM subfolder, so "scan" puts the file in DCIM/scan;
            // null or empty falls back to 1688.
            targetDir = new File(dirFile, args[0]);
        } else {
            targetDir = new File(dirFile, "1688");
        }

        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        try {
            this.mPicFile = File.createTempFile(imageFileName, ".jpg", targetDir);
        } catch (IOException e) {
            LogUtil2.error(TAG, "createTempFile error!", e);
            return null;
        }

        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (this.mPicFile != null) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Same URI choice as executeInternal: a content URI from API 24, a file URI below
                // that.
                String authority = this.mContext.getPackageName() + ".fileProvider";
                uri = FileUriHelper.getFileUri(this.mContext, authority, this.mPicFile);
            } else {
                uri = Uri.fromFile(this.mPicFile);
            }

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            AliWvContext.OnActivityResultListener resultListener = new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {
                        // make broadcast so that image will display in folder
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(mPicFile));

                        Activity activity = context.getActivity();
                        if (activity == null) return;
                        IntentPackageAdapter.sendBroadcast(activity, intent);

                        // wait for MediaStore data
                        Cursor mediaCursor;
                        // The same MediaStore poll as executeInternal, 15 tries 200 ms apart,
                        // matched on the file's path.
                        for(int i = 15; i>0; --i) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException ie) {
                            }
                            mediaCursor = MediaStore.Images.Media.query(activity.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                                    MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.MIME_TYPE,
                            }, "_data=?", new String[] {mPicFile.getAbsolutePath()}, null);
                            if (mediaCursor != null) {
                                try {
                                    if (mediaCursor.moveToFirst()) {
                                        String imageId = mediaCursor.getString(0);

                                        JSONObject photoInfo = new JSONObject();
                                        photoInfo.put("id", imageId);
                                        photoInfo.put("original", "storage://album/" + imageId + "." + mediaCursor.getString(1).substring(6) + "?type=o");
                                        photoInfo.put("thumbnail", "storage://album/" + imageId + "." + mediaCursor.getString(1).substring(6) +"?type=t");
                                        JSONObject result = new JSONObject();
                                        result.put("photo", photoInfo);

                                        break;
                                    }

                                } finally {
                                    mediaCursor.close();
                                }
                            }
                        }
                    }
                }};

            PermissionUtil2.requestCameraPermission(new PermissionUtil2.ToastOnDeniedCallback() {
                @Override
                public void onPermissionGranted() {
                    context.startActivityForResult(takePictureIntent, CAMERA, resultListener);
                }
            });
        }
        return null;
    }
}
