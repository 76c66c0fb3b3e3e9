/*
 * Handles the result of an update check without any UI: it decodes the network response into a
 * ResponseData and, when an update is available under one of seven listed priorities, starts
 * UpdateService with the silent-download action. onPostExecute checks the response type and
 * matches the priority, then hands the data to startService. startService packs the download URL,
 * patch URL, MD5, file name and app title into an explicit Intent. The priority only decides
 * whether a download starts, never how it runs.
 */
package com.alibaba.wireless.update.updatecallback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.alibaba.android.update4mtl.Utils;
import com.alibaba.android.update4mtl.data.ResponseData;
import com.alibaba.wireless.R;

/**
 * 默认升级
 */
public class DefaultSilentUpdateCallback implements IUpdateCallback {

    private static String TAG = "DefaultSilentUpdateCallback";

    private ILogger logger;


    public DefaultSilentUpdateCallback() {
        if (logger == null) {
            // The logger comes from the common service proxy under the key common_logger; the null
            // check always passes here because the field starts null in each new instance.
            logger = (ILogger) ServiceProxyFactory.getProxy().getService("common_logger");
        }
        logger.logd(TAG, "update->DefaultSilentUpdateCallback");
    }

    @Override
    public void onPreExecute(Context context) {
        logger.logd(TAG, "update->onPreExecute");
    }

    @Override
    public void onPostExecute(Context context, Object object) {
        logger.logd(TAG, "update->onPostExecute");
        if (context == null || object == null) {
            logger.logd(TAG, "请求失败或返回数据为空");
        }

        // A null object also fails this instanceof test, so a null response returns here; a null
        // context with a valid response carries on and is stopped later inside startService.
        if (!(object instanceof ANResponse)) {
            logger.logd(TAG, "response类型不正确");
            return;
        }

        ANResponse response = (ANResponse) object;
        ResponseData data = Utils.byte2Object(response.getNetworkResponseByteBody());

        if (!data.hasAvailableUpdate) {
            logger.logd(TAG, "没有新版本");
        } else if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(), data.updateInfo.pri) //提示
                || TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(), data.updateInfo.pri)//静默
                || TextUtils.equals(UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(), data.updateInfo.pri)//wifi强制
                || TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(), data.updateInfo.pri)//强制
                || TextUtils.equals(UpdatePriority.SILENT_A_TYPE.getValue(), data.updateInfo.pri)//静默A
                || TextUtils.equals(UpdatePriority.SILENT_B_TYPE.getValue(), data.updateInfo.pri)//静默B
                || TextUtils.equals(UpdatePriority.NOT_DISTURB_A_TYPE.getValue(), data.updateInfo.pri)) {//勿扰模式A
            //有新版本
            logger.logd(TAG, "有新版本，version: " + data.updateInfo.version + ", pri: " + data.updateInfo.pri);
            // Every listed priority leads to the same silent download; any other priority value,
            // such as NOT_DISTURB_B, falls through with no action.
            startService(context, UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(), data);
        }
    }

    @Override
    public void execute(Context context, Object object) {
    }


    private void startService(Context context, String action, ResponseData data) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }

        //文件名称
        String fileName = UpdateManager.getFileNameByString(data.updateInfo.url);

        // The file name is derived from the full download URL by UpdateManager, and the service
        // reads each value back under these extra keys.
        Intent it = new Intent(context, UpdateService.class);
        it.setAction(action);
        it.putExtra("extra_update_download_url", data.updateInfo.url);
        it.putExtra("extra_update_download_url_patch", data.updateInfo.patchUrl);
        it.putExtra("extra_update_apk_md5", data.updateInfo.md5);
        it.putExtra("extra_update_download_file_name", fileName);
        it.putExtra("extra_update_download_title_name", context.getString(R.string.app_name));
        logger.logd(TAG, "update->startService");
        it.setPackage(context.getPackageName());
        context.startService(it);
    }
}
