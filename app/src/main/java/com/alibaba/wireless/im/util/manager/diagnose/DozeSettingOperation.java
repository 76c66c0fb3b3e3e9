/*
 * Reports when the app is still under the system's battery optimization, and offers an action that
 * opens the system request to exempt the app. Both the diagnose check and the action catch every
 * failure, so a device without these APIs or screens gets no prompt and no crash.
 */
package com.alibaba.wireless.im.util.manager.diagnose;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.ItemModel;

import java.util.List;

public class DozeSettingOperation implements IDiagnoseOperation {


    @Override
    public ItemModel diagnose() {
        try {
            String packageName = AppUtil.getApplication().getPackageName();
            PowerManager pm = (PowerManager) AppUtil.getApplication().getSystemService(Context.POWER_SERVICE);
            // A false result from isIgnoringBatteryOptimizations means the app is still optimized,
            // so the prompt is built. A missing PowerManager skips the check.
            if (pm != null && !pm.isIgnoringBatteryOptimizations(packageName)) {
                ItemModel itemModel = new ItemModel();
                itemModel.id = DiagnoseConstants.DOZE_SETTING;
                itemModel.title = "关闭电池优化";
                itemModel.content = "您的手机已经开启电池优化，会导致在省电模式下应用在后台收消息收到限制，请点击关闭电池优化";
                itemModel.actionDes = "立即关闭";
                itemModel.action = new DozeSettingAction();
                return itemModel;
            }
        } catch (Exception e) {
            // Any exception is logged, and the method falls through to return null, which means no
            // prompt is shown.
            e.printStackTrace();
        }
        return null;
    }

    public static class DozeSettingAction implements  IResultAction{

        @Override
        public void action(ItemModel item) {
            try {
                Intent intent = new Intent();
                String packageName = AppUtil.getApplication().getPackageName();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request screen needs the app's package as a "package:" data URI to know
                // which app to exempt.
                intent.setData(Uri.parse("package:" + packageName));
                // Starts the activity only when some activity resolves the intent. On devices
                // without this screen, the tap does nothing, and the Throwable catch below
                // swallows any other failure.
                if (isIntentAvailable(intent, PackageManager.GET_ACTIVITIES)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
                }
            } catch (Throwable ignore) {
            }

        }

        /**
         * Returns true when at least one activity matches. intentType is passed as the query
         * flags.
         */
        public boolean isIntentAvailable(Intent intent, int intentType) {
            PackageManager packageManager = AppUtil.getApplication().getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, intentType);
            if (list != null && list.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
