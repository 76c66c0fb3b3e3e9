/*
 * Launches camera capture, album picking and short-video recording, each only after confirming
 * external storage is mounted, and turns launch failures into logs or toasts. A camera launch
 * stores its target path in the shared static CURRENT_CAMERA_TEMP_FILE_PATH.
 * safeDeleteCameraTempFile later reads that path on a background thread and removes the file and
 * its MediaStore row if the camera never wrote any bytes. hasIntentHandler reports whether any
 * installed activity can handle a given intent.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.List;

public class IMMediaTools {
    private static final String TAG = "IMMediaTools";
    /**
     * Shared mutable state: written by startCameraActivity and read by safeDeleteCameraTempFile;
     * an empty value means no capture path has been recorded.
     */
    public static String CURRENT_CAMERA_TEMP_FILE_PATH = "";

    static {
        ReportUtil.addClassCallTime(-667820026);
    }

    public static void safeDeleteCameraTempFile() {
        // The path is read when the task runs, not when it is scheduled, so a startCameraActivity
        // call in between changes which file is examined.
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(IMMediaTools.CURRENT_CAMERA_TEMP_FILE_PATH)) {
                    return;
                }
                File f = new File(IMMediaTools.CURRENT_CAMERA_TEMP_FILE_PATH);
                if (!f.exists()) {
                    return;
                }
                // A zero-length file means the camera never wrote the photo; only that case is
                // cleaned up.
                if (f.length() > 0) {//如果已经保存了大文件，这里就不用删除了
                    return;
                }
                try {
                    // The boolean result of delete is ignored, and the MediaStore row matching the
                    // path is removed either way, undoing the insert done for API 24 and above.
                    f.delete();
                    //将此临时文件的信息从数据库移除
                    IMChannel.getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?",
                            new String[]{CURRENT_CAMERA_TEMP_FILE_PATH});
                } catch (Exception e) {
                    // Failures are only logged; the caller never learns whether cleanup happened.
                    WxLog.e(TAG, "safeDeleteCameraTempFile CURRENT_CAMERA_TEMP_FILE_PATH=" + CURRENT_CAMERA_TEMP_FILE_PATH + ",e=" + e.toString());
                }
            }
        }, true);
    }

    /**
     * Utility function used to launch camera activity.
     *
     * @param activity    the hosted activity.
     * @param fragment    the hosted fragment, may be null.
     * @param sdPhotoFile the file the captured photo is written to.
     * @param requestCode the requested code.
     */

    public static void startCameraActivity(Activity activity, final Fragment fragment, File sdPhotoFile, int requestCode){
        if (activity == null)
            return;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) && sdPhotoFile != null) {
            try {
                // The photo goes to sdPhotoFile through EXTRA_OUTPUT, so the result intent carries
                // no image data and the caller reads the file.
                Intent startCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = null;
                if (Build.VERSION.SDK_INT > 23) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, sdPhotoFile.getAbsolutePath());
                    uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    uri = Uri.fromFile(sdPhotoFile);
                }
                // The path is recorded before launching, so it is set even when
                // startActivityForResult then throws.
                CURRENT_CAMERA_TEMP_FILE_PATH = sdPhotoFile.getAbsolutePath();
                startCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                // With a fragment, the intent starts from the fragment's host activity, so the
                // result arrives in that activity's onActivityResult, not the fragment's; a
                // detached fragment launches nothing and shows no message.
                if (fragment != null) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().startActivityForResult(startCameraIntent, requestCode);
                    }
                } else {
                    if (activity != null)
                        activity.startActivityForResult(startCameraIntent, requestCode);
                }

            } catch (ActivityNotFoundException e) {
                WxLog.w(TAG, "startCameraActivity", e);
            } catch (IllegalStateException e) {
                WxLog.w(TAG, "startCameraActivity", e);
            } catch (IllegalArgumentException e) {
                // Only IllegalArgumentException gives user feedback, a "storage not working"
                // toast; the other caught exceptions are only logged.
                Toast.makeText(activity, activity.getString(R.string.aliwx_sdcard_not_work),
                        Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                WxLog.w(TAG, "startCameraActivity", e);
            }
        } else {
            // Reached when storage is not mounted or no file was given; a null file gets the
            // start-error toast, an unmounted card the camera-fail toast.
            if (sdPhotoFile == null) {
                IMNotificationUtils.getInstance().showToast(
                        R.string.aliwx_start_camera_error, activity);
            } else {
                IMNotificationUtils.getInstance().showToast(
                        R.string.aliwx_camera_fail, activity);
            }

        }
    }

    /**
     * Utility method used to launch local album activity.
     *
     * @param activity
     * @param fragment
     * @param requestCode
     */
    public static void startAlbumActivity(Activity activity, final Fragment fragment,
                                          int requestCode) {
        // Check storage before launching the album.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                // ACTION_PICK on the external images collection lets the user choose an existing
                // photo; the chosen Uri comes back in the result intent.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (fragment != null) {
                    // Unlike the camera launch, the fragment itself starts the activity, so the
                    // fragment receives the result.
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }

            } catch (ActivityNotFoundException e) {
                WxLog.w(TAG, "startAlbumActivity", e);
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_cannot_launch_album, activity);
            } catch (SecurityException e) {
                e.printStackTrace();
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_cannot_launch_album, activity);
            }
        } else {
            IMNotificationUtils.getInstance().showToast(
                    R.string.aliwx_insert_sdcard, activity);
        }
    }

    /**
     * 启动短视频录制界面
     *
     * @param activity
     * @param fragment
     * @param requestCode
     * @param durationLimit  录制时长
     * @param localFullPath
     * @param videoQuality   录制质量
     * @param renderMode
     */
    public static void startShortVideoActivity(Activity activity, final Fragment fragment, int requestCode, int durationLimit, String localFullPath, int videoQuality, int renderMode) {
        // Check storage before launch camera.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                // Recording, duration, quality and output path handling are all delegated; this
                // method only adds the storage check and turns the two exception types into a
                // toast.
                ShortVideoKitProcesser.showRecordShortVideo(activity, fragment, requestCode, durationLimit, localFullPath, videoQuality, renderMode);
            } catch (ActivityNotFoundException e) {
                WxLog.w(TAG, e);
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_cannot_launch_video, activity);
            } catch (SecurityException e) {
                e.printStackTrace();
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_cannot_launch_video, activity);
            }
        } else {
            IMNotificationUtils.getInstance().showToast(
                    R.string.aliwx_insert_sdcard, activity);
        }
    }

    /**
     * Calling this before startActivity avoids ActivityNotFoundException. With flags 0 every
     * matching activity is counted, and one match is enough to return true.
     */
    public static boolean hasIntentHandler(final Context context, final Intent intent) {
        PackageManager packageMgr = context.getPackageManager();
        List<ResolveInfo> infos = packageMgr.queryIntentActivities(intent, 0);
        return infos.size() > 0;
    }

}
