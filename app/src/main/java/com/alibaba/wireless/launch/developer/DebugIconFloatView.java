/*
 * Shows a 60dp floating debug icon. Tapping it closes the SimulatorDebugActivity if that activity
 * is on top, and otherwise opens the debug screen with the current activity and the simulator
 * content. setSimulatorContent parses that content as a DacuModel JSON. It stores the header
 * token, time and raw text in SimulatorConfig, sets the monitor mock header and posts
 * OnSimulatorActivationEvent. It also schedules the expiry dialog when an expire time parses.
 */
package com.alibaba.wireless.launch.developer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.launch.developer.dacu.DacuModel;
import com.alibaba.wireless.launch.developer.dacu.SceneDataModel;
import com.alibaba.wireless.launch.event.OnSimulatorActivationEvent;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.monitor.MonitorHeaderManager;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugIconFloatView extends BaseFloatView{

    private String simulatorContent;

    public DebugIconFloatView(Context context) {
        super(context);
        // This runs after the base constructor has already shown the icon. Until then,
        // BaseFloatView's null check ignores taps.
        initViews();
    }

    private void initViews() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored unless the feedback manager, its activity manager and a top
                // activity all exist.
                if(null == FeedbackMgr.getInstance()
                        || null == FeedbackMgr.getInstance().getActivityMgr()
                        || null == FeedbackMgr.getInstance().getActivityMgr().getTopActivity()){
                    return;
                }
                Activity activity = FeedbackMgr.getInstance().getActivityMgr().getTopActivity();
                // The activity is matched by simple class name, so a tap while the debug screen is
                // on top closes it instead of opening another.
                if (activity.getClass().getSimpleName().equals("SimulatorDebugActivity")) {
                    activity.finish();
                } else {
                    String currentActivity = activity.toString();
                    Intent intent = new Intent("com.alibaba.wireless.action.debug");
                    // NEW_TASK is needed because context may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("activityName", currentActivity);
                    intent.putExtra("simulatorContent", simulatorContent);
                    IntentPackageAdapter.startActivity(context, intent);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.debug_icon_float_layout;
    }

    @Override
    protected int getWidth() {
        return DisplayUtil.dipToPixel(60);
    }

    @Override
    protected int getHeight() {
        return DisplayUtil.dipToPixel(60);
    }

    /**
     * Returns the raw simulator string, not a parsed model.
     */
    public String getDacuContent() {
        return simulatorContent;
    }

    public void setSimulatorContent(String simulatorContent) {
        // The raw string is kept even when it is empty or not valid JSON, so the next tap forwards
        // it as given.
        this.simulatorContent = simulatorContent;
        if (!TextUtils.isEmpty(simulatorContent)) {
            try {
                DacuModel dacuModel = JSONObject.parseObject(simulatorContent, DacuModel.class);
                // The token is stored under the key that the content names in headerKey.
                SimulatorConfig
                        .getInstance()
                        .getConfig()
                        .put(dacuModel.getHeaderKey(), dacuModel.getToken());
                SimulatorConfig
                        .getInstance()
                        .getConfig()
                        .put("time", dacuModel.getTime());
                SimulatorConfig.getInstance().getConfig().put("simulatorContent", simulatorContent);
                setMonitorHeader(simulatorContent);
                EventBus.getDefault().post(new OnSimulatorActivationEvent());
                // The expire time is parsed in the device's default time zone. A missing or
                // unparsable value means no expiry dialog is scheduled.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = null;
                try {
                    if (null != dacuModel.getExpireTime()) {
                        startDate = simpleDateFormat.parse(dacuModel.getExpireTime());
                    }
                } catch (ParseException e) {
                    //ignore
                }
                if (null != startDate) {
                    // The delay is the time left until expiry. For example, an expiry ten minutes
                    // from now gives 600000 ms.
                    long expireTime = startDate.getTime() - System.currentTimeMillis();
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent("com.alibaba.wireless.action.debugexpiredialog");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            IntentPackageAdapter.startActivity(context, intent);
                        }
                    }, expireTime);
                }
            } catch (JSONException jsonException) {
                Log.e("DebugIconFloatView","JSONException");
            }
        }
    }

    private void setMonitorHeader(String simulatorContent) {
        // The content is parsed again here, separately from the caller's model.
        DacuModel dacuModel = JSONObject.parseObject(simulatorContent, DacuModel.class);
        JSONObject jsonObject = new JSONObject();
        // Scene pairs are folded into one JSON object, so [{key:"a",value:"1"}] becomes {"a":"1"}.
        for (SceneDataModel sceneDataModel : dacuModel.getSceneData()) {
            jsonObject.put(sceneDataModel.getKey(), sceneDataModel.getValue());
        }
        // Without a headerValue, the scene JSON becomes the mock header. With one, the key and
        // value are set only when headerKey is non-empty, and otherwise nothing changes.
        if (TextUtils.isEmpty(dacuModel.getHeaderValue())) {
            MonitorHeaderManager.getInstance().setMockHeader(jsonObject.toJSONString());
        } else {
            if (!TextUtils.isEmpty(dacuModel.getHeaderKey())) {
                MonitorHeaderManager.getInstance().setMockHeaderKey(dacuModel.getHeaderKey());
                MonitorHeaderManager.getInstance().setMockHeader(dacuModel.getHeaderValue());
            }
        }
    }
}
