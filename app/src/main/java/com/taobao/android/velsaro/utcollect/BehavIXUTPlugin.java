/*
 * Registers for UT events 2101 and 2201. On each dispatch it builds a MatchModel from the event
 * and tests it against the ConfigModels of config 1. On the first match it forwards the event as
 * VelsaRo tap tracking (2101) or appear tracking (2201). The UT event itself is always handed on
 * to the superclass.
 */
package com.taobao.android.velsaro.utcollect;

import android.text.TextUtils;

import com.taobao.android.velsaro.UserActionTrack;
import com.taobao.android.velsaro.UserActionUtils;
import com.taobao.android.velsaro.behavixswitch.ConfigManager;
import com.taobao.android.velsaro.behavixswitch.ConfigModel;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Hooks UT tracking events and mirrors the ones matched by collection config 1 into VelsaRo
 * exposure and tap tracking.
 */
public class BehavIXUTPlugin extends UTPlugin {

    /**
     * Lazily created on the first getInstance call.
     */
    private static BehavIXUTPlugin instance;

    public static BehavIXUTPlugin getInstance() {
        if (instance == null) {
            instance = new BehavIXUTPlugin();
        }
        return instance;
    }

    /**
     * UT delivers only these event ids to onEventDispatch: 2101 is handled as a tap and 2201 as an
     * exposure.
     */
    private static final int[] attentionEventIds = new int[]{2101, 2201};

    @Override
    public int[] getAttentionEventIds() {
        return attentionEventIds;
    }

    @Override
    public Map<String, String> onEventDispatch(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> mapArg) {
        try {
            // Failures in VelsaRo tracking are recorded and swallowed so the UT dispatch chain
            // always continues.
            velsaroTrack(page, eventId, arg1, arg2, arg3, mapArg);
        } catch (Exception e) {
            VelsaRoMonitor.recordThrowable("BehavIXUTPlugin.onEventDispatch", null, null, e);
        }
        return super.onEventDispatch(page, eventId, arg1, arg2, arg3, mapArg);
    }

    private void velsaroTrack(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> mapArg) {
        MatchModel matchModel = getNeedTrackUTModel(page, eventId, arg1, arg2, arg3, mapArg);
        if (matchModel == null) {
            return;
        }

        // This repeats the id mapping used when building the match model; any other id leaves
        // actionType empty, and nothing is tracked.
        String actionType = "";
        if (eventId == 2201) {
            actionType = "expose";
        } else if (eventId == 2101) {
            actionType = "tap";
        }

        // Slot 0 carries the UT event's own ARGS string; slot 1 carries the model's except-args
        // joined as "key=value" pairs separated by commas.
        String[] argsArray = new String[2];

        argsArray[0] = mapArg.get("ARGS");
        argsArray[1] = UserActionUtils.map2String(matchModel.getExceptArgs(), "=", ",");

        if (TextUtils.equals("expose", actionType)) {
            UserActionTrack.trackAppear(matchModel.scene, matchModel.actionName, null, null, argsArray);
        } else if (TextUtils.equals("tap", actionType)) {
            UserActionTrack.commitTap(matchModel.scene, matchModel.actionName, null, null, argsArray);
        }
    }

    private MatchModel getNeedTrackUTModel(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> mapArg) {
        // The model mirrors the UT event: page becomes the scene, arg1 the action name, and the
        // event id the action type.
        MatchModel matchModel = new MatchModel();
        matchModel.isFromUT = true;
        matchModel.scene = page;
        if (eventId == 2201) {
            matchModel.actionType = "expose";
        } else if (eventId == 2101) {
            matchModel.actionType = "tap";
        }
        matchModel.actionName = arg1;
        matchModel.arg2 = arg2;
        matchModel.arg3 = arg3;
        if (mapArg != null) {
            // The copy keeps any change made during matching away from the map that is passed on
            // to the superclass.
            matchModel.aPluginLogMap = new HashMap<>(mapArg);
        }
        // Configs are tried in list order and the first match wins; an empty list returns null, so
        // the event is not tracked.
        for (ConfigModel model : ConfigManager.getInstance().getConfig(1)) {
            if (model.matchCollect(matchModel)) {
                return matchModel;
            }
        }
        return null;
    }
}
