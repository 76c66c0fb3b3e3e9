/*
 * Builds and keeps the current flow ID. generateFlowID derives a type, an awake_id, a cold flag
 * and a unique token, and joins them with dots. It then pushes the ID to any registered callback
 * and to the TelmeLin singleton, and returns it. The getters read the stored parts, so their
 * results depend on the last generateFlowID call. Each method first offers itself to
 * surgeon$dispatch under its own key.
 */
package com.alibaba.wireless.valrilor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.flow.FlowIdCallback;
import com.alibaba.wireless.flow.FlowService;
import com.taobao.application.common.ApmManager;

import java.util.UUID;

import app.telmelin.TelmeLin;

public class FlowServiceSupport implements FlowService {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 0. 类型
     * 1. awakeId
     * 2. 是否冷启动
     * 3. uuid
     */
    private final String[] mFlowIDs = new String[] {"", "null", "", ""};
    /**
     * 流程ID
     */
    private String mFlowID;
    /**
     * 唤醒 URL
     */
    private String mFlowUrl;
    /**
     * Only a callback set before generateFlowID receives the ID, and setting one later does not
     * replay the current ID.
     */
    private FlowIdCallback mFlowIdCallback;


    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }

    @Override
    public String generateFlowID(String flowUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, flowUrl});
        }
        // The URL is stored as given, even null or empty, and getFlowUrl returns it.
        mFlowUrl = flowUrl;

        String type = "normal";

        String awakeId = "null";

        // A null or empty URL keeps type "normal" and awake ID "null".
        if (!TextUtils.isEmpty(flowUrl)) {
            type = "schema";

            try {
                Uri uriScheme = Uri.parse(flowUrl);
                // getQueryParameter returns null when awake_id is absent. On a non-hierarchical
                // URI it throws UnsupportedOperationException, which is caught and leaves awakeId
                // as "null".
                awakeId = uriScheme.getQueryParameter("awake_id");
            } catch (UnsupportedOperationException | NullPointerException e){
            }
        }

        // A missing launchType defaults to "COLD". Cold gives "1" and warm gives "0", and every
        // call sets TelmeLin's cold flag to match.
        boolean isCold = "COLD".equals(ApmManager.getAppPreferences().getString("launchType", "COLD"));
        String cold = "1";
        if (isCold) {
            TelmeLin.getInstance().setCold(true);
        } else {
            TelmeLin.getInstance().setCold(false);
            cold = "0";
        }

        String uuid = UUID.randomUUID() + "_" + System.currentTimeMillis();
        mFlowIDs[0] = type;
        // String.valueOf turns a null awakeId into the text "null", which isNewFlow reads as no
        // awake ID.
        mFlowIDs[1] = String.valueOf(awakeId);
        mFlowIDs[2] = cold;
        mFlowIDs[3] = uuid;
        // For example, a URL with awake_id 42 on a cold start gives "schema.42.1.<uuid>_<millis>",
        // and an empty URL on a warm start gives "normal.null.0.<uuid>_<millis>".
        mFlowID = TextUtils.join(".", mFlowIDs);

        if (null != mFlowIdCallback) {
            // The callback runs before TelmeLin receives the awake ID, the flow ID and the launch
            // report.
            mFlowIdCallback.execute(mFlowID);
        }

        TelmeLin.getInstance().setAwakeId(String.valueOf(awakeId));
        TelmeLin.getInstance().setFlowId(mFlowID);
        TelmeLin.getInstance().reportAppLaunch();

        return mFlowID;
    }

    /**
     * 获取流程 ID
     */
    @Override
    public String getFlowID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // This is null until generateFlowID has run once.
        return mFlowID;
    }

    @Override
    public String getFlowType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // This is an empty string before the first generateFlowID, and afterwards "normal" or
        // "schema".
        return mFlowIDs[0];
    }

    @Override
    public String getFlowUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mFlowUrl;
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, context, config});
        }
    }

    @Override
    public boolean isNewFlow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // The slot starts as "null", so this returns false before any generateFlowID and when
        // awake_id was missing.
        return !"null".equals(mFlowIDs[1]);
    }

    @Override
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        }
    }

    @Override
    public void setFlowIdCallback(FlowIdCallback flowIdCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, flowIdCallback});
            return;
        }
        // Replaces any earlier callback, and passing null stops later notifications.
        mFlowIdCallback = flowIdCallback;
    }
}
