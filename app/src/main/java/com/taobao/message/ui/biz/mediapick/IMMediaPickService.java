/*
 * Singleton MediaPicker that opens the multi-pick gallery behind a storage permission request
 * built with PermissionUtil. One Runnable retargets the caller's intent to
 * MultiPickGalleryActivity and starts it for result; the denial Runnable logs, lets
 * PermissionHelper handle the denial and reports an SLS event under the gallery module.
 */
package com.taobao.message.ui.biz.mediapick;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.biz.mediapick.view.MultiPickGalleryActivity;
import com.taobao.message.uikit.media.MediaPicker;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.runtimepermission.PermissionUtil;

public class IMMediaPickService implements MediaPicker{

    private static final String TAG = "IMMediaPickService";
    private static final IMMediaPickService instance = new IMMediaPickService();
    private static final String MODULE_GALLERY = "im_sdk_gallery";
    private static final String ERROR_CODE_NO_PERMISSION = "-700000";
    private static final String POINT_NO_PERMISSION = "no_permission";

    private IMMediaPickService(){

    }

    public static final IMMediaPickService getInstance(){
        return instance;
    }

    @Override
    public void startMediaPickActivity(final Activity activity, final int requestCode, final Intent intent) {

        // The same array of read and write storage permissions feeds the task, the rationale text
        // and the denial handling, so all three name the same permissions.
        final String[] permissionArray = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(activity, permissionArray);
        task.c = PermissionHelper.getRelationStr(activity, permissionArray, "当您选择相册时可能需要系统授权相册使用权限");
        task.b(new Runnable() {

            @Override
            public void run() {
                // setClass replaces any component already set on the caller's intent while keeping
                // its extras, and the result returns to the caller's activity under the caller's
                // requestCode.
                intent.setClass(activity, MultiPickGalleryActivity.class);
                activity.startActivityForResult(intent, requestCode);
            }
        });

        //申请权限失败的回调
        task.e = new Runnable() {
            @Override
            public void run() {
                MessageLog.e(TAG, "PermissionDenied");
                PermissionHelper.onPermissionDenied(activity, permissionArray);
                Env.slsReport(MODULE_GALLERY, POINT_NO_PERMISSION, ERROR_CODE_NO_PERMISSION, "gallery open error :PermissionDenied");
            }
        };

        task.a();
    }
}
