// Stand-in for the BehaviR user-behaviour SDK class BHRDecisionEngine (com.taobao.android.behavir.decision, missing from the in-tree copy): keeps the event history (BHREventHistory), the latest page enter and leave events, and picks the task configs an event matches.
package com.taobao.android.behavir.decision;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.event.BHREvent;

import java.util.ArrayList;
import java.util.List;

public class BHRDecisionEngine {
    private static final BHRDecisionEngine sInstance = new BHRDecisionEngine();

    private BHREventHistory mHistory;
    private BHREvent mLatestEnterEvent;
    private BHREvent mLatestLeaveEvent;

    public static BHRDecisionEngine getInstance() {
        return sInstance;
    }

    private synchronized BHREventHistory history() {
        if (mHistory == null) {
            mHistory = new BHREventHistory();
        }
        return mHistory;
    }

    /** Records the event; page "enter" and "leave" events also become the latest of their kind. */
    public synchronized void dispatchInternalEvent(BHREvent event) {
        if (event == null) {
            return;
        }
        history().addEvent(event);
        if (TextUtils.equals("enter", event.actionType)) {
            mLatestEnterEvent = event;
        } else if (TextUtils.equals("leave", event.actionType)) {
            mLatestLeaveEvent = event;
        }
    }

    public List<BHREvent> getHistoryEvent() {
        return history().getHistoryEvent();
    }

    public BHREvent getLatestEnterEvent() {
        return mLatestEnterEvent;
    }

    public BHREvent getLatestLeaveEvent() {
        return mLatestLeaveEvent;
    }

    /** The page entered last, or null before any page is entered. */
    public BHREvent currentEnterEvent() {
        return mLatestEnterEvent;
    }

    /**
     * The configs whose task info names this event: each of scene, actionType and actionName that
     * the task info gives must equal the event's.
     */
    public List<BHRTaskConfig> getMatchTask(BHREvent event, List<BHRTaskConfig> configs) {
        List<BHRTaskConfig> matched = new ArrayList<>();
        if (event == null || configs == null) {
            return matched;
        }
        for (BHRTaskConfig config : configs) {
            JSONObject taskInfo = config == null ? null : config.getTaskInfo();
            if (taskInfo == null) {
                continue;
            }
            if (sameOrAbsent(taskInfo, "scene", event.scene)
                    && sameOrAbsent(taskInfo, "actionType", event.actionType)
                    && sameOrAbsent(taskInfo, "actionName", event.actionName)) {
                matched.add(config);
            }
        }
        return matched;
    }

    private static boolean sameOrAbsent(JSONObject taskInfo, String key, String value) {
        String wanted = taskInfo.getString(key);
        return TextUtils.isEmpty(wanted) || TextUtils.equals(wanted, value);
    }
}
