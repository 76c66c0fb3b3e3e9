/*
 * Asks for camera, storage and audio permissions through PermissionHelper and reports the outcome
 * to an optional PermissionCallback. Each request method first checks whether the permissions are
 * already held and, if so, calls onPermissionGranted right away without showing anything.
 * Otherwise it builds a cancellable permission task with a description text and a button color,
 * runs it, and routes grant and denial to the callback. Storage permissions depend on the Android
 * API level; they are chosen once and then cached in static fields for the life of the process.
 * The nested callback classes give default no-op handling, and two subclasses show a toast on
 * denial.
 */
package com.alibaba.wireless.zenlarex.util;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

public class AliWvPermissionHelper {

    /**
     * Description texts passed to the permission task so the user sees why each permission is
     * requested.
     */
    public final static String CAMERA_PERMISSION_DESC = "1688需要申请摄像头权限，以便您能正常使用拍摄照片或视频以及预览功能。拒绝或取消授权不影响使用其他服务";
    public final static String STORAGE_PERMISSION_DESC = "1688需要申请文件存储权限，以便您可以正常使用相册功能。拒绝或取消授权不影响使用其他服务";
    public final static String AUDIO_PERMISSION_DESC = "1688需要申请录音权限，以便您能正常使用录制音频相关。拒绝或取消授权不影响使用其他服务";

    /**
     * Filled on the first call to the matching getter and reused afterwards; null means not yet
     * computed.
     */
    private static String[] readStoragePermission = null;
    private static String[] writeStoragePermission = null;

    public static void requestCameraPermission(PermissionCallback callback) {
        if (PermissionHelper.hasPermissions(AppUtil.getApplication(), CAMERA_PERMISSIONS)) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), CAMERA_PERMISSIONS)
                .setDescStr(CAMERA_PERMISSION_DESC)
                .setButtonColor(Color.parseColor("#FF6000"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(() -> {
                    // The callback is null-checked in both task handlers because callers may pass
                    // null to request a permission without handling the result.
                    if(callback != null) callback.onPermissionGranted();
                })
                .setTaskOnPermissionDenied(() -> {
                    if(callback != null) callback.onPermissionDenied();
                })
                .execute();
    }

    public static void requestStoragePermission(PermissionCallback callback) {
        if (PermissionHelper.hasPermissions(AppUtil.getApplication(), getStoragePermissions())) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), getStoragePermissions())
                .setDescStr(STORAGE_PERMISSION_DESC)
                .setButtonColor(Color.parseColor("#FF6000"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(() -> {
                    if(callback != null) callback.onPermissionGranted();
                })
                .setTaskOnPermissionDenied(() -> {
                    if(callback != null) callback.onPermissionDenied();
                })
                .execute();
    }


    public static String[] getStoragePermissions() {
        if(readStoragePermission == null) {
            // On API level 33 and above, the broad external storage permissions are replaced by
            // per-media read permissions for images, video and audio; below 33, both the read and
            // write external storage permissions are requested.
            if (Build.VERSION.SDK_INT >= 33) {
                readStoragePermission = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO
                };
            } else {
                readStoragePermission = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
            }
        }
        return readStoragePermission;
    }

    public static String[] getWritePermissions() {
        if(writeStoragePermission == null) {
            if (Build.VERSION.SDK_INT >= 33) {
                // On API 33 and above this returns an empty, non-null array, so callers can pass
                // it along without a null check.
                writeStoragePermission = new String[]{};
            } else {
                writeStoragePermission = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
            }
        }
        return writeStoragePermission;
    }

    public static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    public static void requestAudioPermission(PermissionCallback callback) {
        // Audio uses a single permission built inline instead of a cached array.
        if (PermissionHelper.hasPermissions(AppUtil.getApplication(), Manifest.permission.RECORD_AUDIO)) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{ Manifest.permission.RECORD_AUDIO})
                .setDescStr(AUDIO_PERMISSION_DESC)
                .setButtonColor(Color.parseColor("#FF6000"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(() -> {
                    if(callback != null) callback.onPermissionGranted();
                })
                .setTaskOnPermissionDenied(() -> {
                    if(callback != null) callback.onPermissionDenied();
                })
                .execute();
    }


    public static class StoragePermissionCallback extends PermissionCallback{
        @Override
        public void onPermissionDenied() {
            ToastUtil.showToast("未取得您的存储权限, 请在应用权限设置中打开权限");
        }
    }

    public static class CameraPermissionCallback extends PermissionCallback{
        @Override
        public void onPermissionDenied() {
            ToastUtil.showToast("未取得您的相机权限, 请在应用权限设置中打开权限");
        }
    }

    /**
     * Both methods are empty by default, so subclasses override only the outcome they care about.
     */
    public static abstract class PermissionCallback {

        public void onPermissionGranted(){}

        public void onPermissionDenied(){};
    }

}
