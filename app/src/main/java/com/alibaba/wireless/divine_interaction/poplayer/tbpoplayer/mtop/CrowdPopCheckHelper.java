/*
 * A singleton that pre-checks whether a pop request targets specific user crowds. Only a
 * HuDongPopRequest whose config carries localCrowd JSON with a non-empty crowdList is handled;
 * anything else is marked skip and returns false, so the caller proceeds without a crowd check.
 * For a logged-out user the listener is answered at once according to the login flag. A logged-in
 * request is instead added to a set awaiting a result, and cancelCrowdPopCheckRequest can remove
 * it from there.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.norm.ICrowdCheckRequestListener;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.login4android.Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrowdPopCheckHelper {
    private boolean isCrowdInited = false;
    private AtomicBoolean timeout = new AtomicBoolean(false);
    /**
     * Requests waiting for a crowd result; lookup and removal rely on PopRequest equals and
     * hashCode.
     */
    private Set<PopRequest> mCrowdRequestSet = new HashSet<>();

    public static CrowdPopCheckHelper instance() {
        // The holder class is initialised on the first call, so the single instance is created
        // lazily and only once.
        return SingletonHolder.instance;
    }

    /**
     * 准备圈人请求
     */
    public boolean startCrowdPopCheckRequest(PopRequest request, final ICrowdCheckRequestListener listener) {
        // A false return means skip and continue; true means the listener was answered or the
        // request was added to the waiting set.
        if (listener == null || !(request instanceof HuDongPopRequest)) {
            if (request != null) {
                request.getOnePopModule().crowdCheckSuccessReason = "skip";
            }
            return false;
        }

        HuDongPopRequest popRequest = (HuDongPopRequest) request;
        String localCrowd = popRequest.getConfigItem().localCrowd;
        if (TextUtils.isEmpty(localCrowd)) {
            popRequest.getOnePopModule().crowdCheckSuccessReason = "skip";
            return false;
        }

        try {
            // Malformed JSON throws here, and text that parses to null fails on the next access;
            // both land in the catch below.
            JSONObject localCrowdObj = JSONObject.parseObject(localCrowd); //其中crowdList放圈人id
            List<String> crowdList = new ArrayList<>();
            JSONArray crowdJsonArray = localCrowdObj.getJSONArray("crowdList");
            if (crowdJsonArray != null) {
                // For example, crowdList ["123", "", null] keeps only "123", since blank and null
                // entries are dropped.
                for (int i = 0, len = crowdJsonArray.size(); i < len; i++) {
                    String next = crowdJsonArray.getString(i);
                    if (!TextUtils.isEmpty(next)) {//是否为 空 or null 务必注意！
                        crowdList.add(next);
                    }
                }
            }
            // A crowdList that is present but holds only blank entries is treated like an absent
            // one.
            if (crowdList.isEmpty()) {
                popRequest.getOnePopModule().crowdCheckSuccessReason = "skip";
                return false;
            }
            // getBooleanValue returns false for a missing key, so strict mode and login
            // interception both default off.
            boolean isStrictModel = localCrowdObj.getBooleanValue("strictMode"); //是否严格模式,默认false
            boolean loginModel = localCrowdObj.getBooleanValue("login"); // 未登录时是否拦截
            String falseAction = localCrowdObj.getString("falseAction"); //不命中圈人时的策略,当前未使用

            // A logged-out user cannot be matched against a crowd, so the answer is decided here
            // from the login flag alone.
            if (TextUtils.isEmpty(Login.getUserId())) {
                //没登录
                Map<String, Object> resultLog = new HashMap<>();
                // With login true onFinished gets false plus CrowdPreCheckNoPop; otherwise it gets
                // true and userIdEmpty is recorded as the reason. Both return true because the
                // listener has already been answered.
                if (loginModel) {
                    resultLog.put("isSuc", false);
                    resultLog.put("errMsg", "userIdEmpty");
                    listener.onFinished(false, OnePopModule.OnePopLoseReasonCode.CrowdPreCheckNoPop, "userIdEmpty", null, resultLog);
                    return true;
                } else {
                    resultLog.put("isSuc", false);
                    resultLog.put("errMsg", "userIdEmpty");
                    popRequest.getOnePopModule().crowdCheckSuccessReason = "userIdEmpty";
                    listener.onFinished(true, null, null, null, resultLog);
                    return true;
                }
            }

            // On the logged-in path the request is only added to mCrowdRequestSet, and the
            // listener is not called here.
            final AtomicBoolean ensureOneRspCall = new AtomicBoolean(false);
            //等待回调,加入set
            mCrowdRequestSet.add(request);
        } catch (Throwable rde) {
            // Any failure degrades to skip with false, the same as a missing crowd config.
            popRequest.getOnePopModule().crowdCheckSuccessReason = "skip";
            PopLayerLog.dealException("startCrowdPopCheckRequest.error.", rde);
            return false;
        }
        return true;
    }

    public boolean cancelCrowdPopCheckRequest(PopRequest popRequest) {
        try {
            if (popRequest != null) {
                // Returns true only when the request was still waiting in the set; null or unknown
                // requests give false.
                if (mCrowdRequestSet.contains(popRequest)) {
                    mCrowdRequestSet.remove(popRequest);
                    PopLayerLog.LogiTrack("triggerEvent", HuDongPopRequest.getUUID(popRequest), "startPopCheckRequest.cancelPopCheckRequest.");
                    return true;
                }
            }
        } catch (Throwable g) {
            PopLayerLog.dealException("cancelCrowdPopCheckRequest.error", g);
        }
        return false;
    }

    /**
     * Applies the miss strategy: increaseTime bumps the request's count and finishPop ends it. An
     * empty action, an empty UUID or any other value does nothing.
     */
    private void dealFalseAction(String falseAction, PopRequest popRequest) {
        String uuid = HuDongPopRequest.getUUID(popRequest);
        if (TextUtils.isEmpty(falseAction) || popRequest == null || TextUtils.isEmpty(uuid)) {
            return;
        }
        if (falseAction.equals("increaseTime")) {
            popRequest.increaseTimes();
        } else if (falseAction.equals("finishPop")) {
            popRequest.finishPop();
        }
    }

    private static class SingletonHolder {
        /**
         * Class initialisation of the holder makes creating this instance a one-time step.
         */
        private static CrowdPopCheckHelper instance = new CrowdPopCheckHelper();
    }
}
