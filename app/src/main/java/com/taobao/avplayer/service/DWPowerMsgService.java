/*
 * Accepts started intents that carry a JSON string extra "data" and an optional "code" extra, and
 * routes each payload to a video instance. notify parses the JSON and reads its "videoUrl" field
 * as the lookup key. It asks TBDWInteractiveCenter for the matching live instance and passes that
 * instance's renderer a DWResponse wrapping the parsed object and the code. Binding is not
 * offered, so the service is only driven through onStartCommand.
 */
package com.taobao.avplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pnf.dex2jar0;
import com.taobao.avplayer.live.TBDWInteractiveCenter;
import com.taobao.avplayer.live.TBDWLiveInstance;
import com.taobao.avplayer.model.DWResponse;
import com.taobao.avplayer.util.DWLogUtils;
import com.taobao.avplayer.util.DWSystemUtils;

@Deprecated
public class DWPowerMsgService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Default return value, which asks the system to restart the service if it is killed; only
        // a delivered, non-empty payload switches it to START_NOT_STICKY.
        int returnState = START_STICKY_COMPATIBILITY;
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("DWPowerMsgService", "onStartCommand >>>> flags:" + flags + ", startId:" + startId);
        }

        // A null intent, or one without "data", is not handled and keeps the sticky default.
        if (null != intent) {
            String data = intent.getStringExtra("data");
            String errorCode = intent.getStringExtra("code");
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.d("DWPowerMsgService", "onStartCommand >>>> " + data);
            }
            if (!TextUtils.isEmpty(data)) {
                notify(errorCode, data);
                returnState = START_NOT_STICKY;
            }
        }
        return returnState;
    }

    @Deprecated
    private void notify(String errorCode, String data) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        try {
            JSONObject dataObject = JSONObject.parseObject(data);
            String videoId = dataObject.getString("videoUrl");
            // A payload without a "videoUrl" value is dropped without any log.
            if (!TextUtils.isEmpty(videoId)) {
                TBDWLiveInstance instance = TBDWInteractiveCenter.getDWLiveInstance(videoId);
                DWResponse response = new DWResponse();
                response.data = dataObject;
                response.errorCode = errorCode;
                // Any exception from parsing or lookup reaches the catch below, which logs it and
                // drops the message.
                instance.getDWInstance().render(response);
            }
        } catch (Exception e) {
            DWLogUtils.e("DWPowerMsgService", "notify >>> " + e.getMessage());
        }
    }
}
