/*
 * Decides whether the installed app version is below the "anchorMinVersion" value in the live
 * "base" config. It can also show a blocking dialog that starts an update and closes the calling
 * activity. needUpgrade() compares the two dotted versions segment by segment.
 * showVersionLowDialog() leaves the screen only through its single button.
 */
package com.alibaba.wireless.anchor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.util.AppUtil;

public class LiveVersionUtil {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private LiveVersionUtil() {
    }

    /**
     * Returns false when the config object, the minimum version or the current version name is
     * empty.
     */
    public static boolean needUpgrade() {
        JSONObject baseObj = (JSONObject) SpacexServiceSupport.instance().getData(LiveUtil.bizGroupName, "base");
        if (baseObj != null) {
            String anchorMinVersion = baseObj.getString("anchorMinVersion");
            if (!TextUtils.isEmpty(anchorMinVersion)) {
                String[] minVer = anchorMinVersion.split("\\.");
                String curVer = AppUtil.getVersionName();
                if (!TextUtils.isEmpty(curVer)) {
                    String[] curVerArray = curVer.split("\\.");
                    // Only the segments both versions share are compared. If they all match, the
                    // result is false, so minimum "9.1.1" against current "9.1" does not require
                    // an upgrade.
                    int minAnchor = minVer.length >= curVerArray.length
                            ? curVerArray.length
                            : minVer.length;
                    for (int i = 0; i < minAnchor; i++) {
                        // A longer segment counts as larger, and segments of equal length are
                        // compared as strings, which orders same-length digit strings numerically.
                        // Minimum "9.10.0" against current "9.9.5": the first segments match, then
                        // "10" is longer than "9", so this returns true.
                        if (minVer[i].length() > curVerArray[i].length()) {
                            return true;
                        } else if (minVer[i].length() == curVerArray[i].length()) {
                            if (minVer[i].compareTo(curVerArray[i]) > 0) {
                                return true;
                            } else if (minVer[i].compareTo(curVerArray[i]) < 0) {
                                return false;
                            }
                        } else {
                            // The minimum segment is shorter, so it is taken as smaller and the
                            // current version passes.
                            return false;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static void showVersionLowDialog(final Activity activity) {
        // No dialog is built for a missing or finishing activity.
        if(activity == null){
            return;
        }

        if(activity.isFinishing()){
            return;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("");
        builder.setMessage("当前版本过低，请升级新版后使用该功能");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 初始化升级
                UpdateService updateService = ServiceManager.get(UpdateService.class);
                // initSilent() runs before initExecute(), and the activity is finished only after
                // the dialog is dismissed and only if it is not already finishing.
                updateService.initSilent();
                updateService.initExecute(activity, true, false, false);

                dialog.dismiss();
                if(activity != null && !activity.isFinishing()){
                    activity.finish();
                }

            }
        });
        Dialog dialog = builder.create();
        // Both outside touches and back presses are blocked, so the button is the only way to
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DialogUtil.show(dialog);
    }
}
