/*
 * Saves a list of images once storage access is granted. downLoadPicWithPermission requests the
 * media-images permission on API 33 and above, and write-external-storage below that. It then
 * starts the download, or on denial sends the user to the settings screen. downLoadRes shows a
 * loading dialog, passes the list to DistributeDownloader and reports the result with a toast.
 */
package com.alibaba.wireless.detail_ng.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.wireless.privatedomain.distribute.util.download.DistributeDownloader;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.util.List;

public class DownloadUtil {
    public static void downLoadPicWithPermission(Activity mActivity, List<String> filelds) {
        // The permission task is built on the application context; the activity is used only
        // inside the granted and denied callbacks.
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
                new String[]{
                        (Build.VERSION.SDK_INT >= 33) ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE
                })
                .setDescStr("为帮助您使用下载功能，您需要授权我们使用您的存储权限，拒绝后1688将无法为您提供该项服务。")
                .setButtonColor(Color.parseColor("#FF6000"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(() -> {
                    downLoadRes(mActivity, filelds);
                })
                .setTaskOnPermissionDenied(() -> {
                    PermissionHelper.requestPermissionViaSettingScreen(mActivity, "未取得您的存储权限。请在应用权限设置中打开权限。", true);
                })
                .execute();

    }

    private static void downLoadRes(Activity mActivity, List<String> filelds) {
        // An empty list does nothing: no dialog is shown and no toast appears.
        if (!filelds.isEmpty()) {
            LoadingDialog dialog = LoadingDialog.show(mActivity, "图片下载中，请稍后...", true);
            // The dialog is dismissed only in this callback. A failed download or an empty paths
            // list counts as a failure.
            DistributeDownloader.getInstance().downloadResource(filelds, (success, paths) -> {
                dialog.dismiss();
                if (success && !paths.isEmpty()) {
                    ToastUtil.showToast("已保存素材至相册");
                } else {
                    ToastUtil.showToast("素材保存失败，请稍后重试");
                }
            });
        }
    }
}
