/*
 * Forwards user behavior nodes and page-leave scenes to HighwayAdapter as events, through a lazily
 * created singleton. Each public method first returns when the switch enableNewConfigTask is on,
 * and its default is true. Otherwise an event is sent only when its scene belongs to one of three
 * page groups whose own switch, default false, is on. Node events also need a non-empty save map.
 */
package com.taobao.android.velsaro.track;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.adapter.HighwayAdapter;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.node.BaseNode;
import com.taobao.android.velsaro.node.UserActionNode;

import org.json.JSONObject;

public class TrackManager {

    private static TrackManager instance;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    private TrackManager() {

    }

    public static TrackManager getInstance(){
        if(instance == null){
            synchronized (TrackManager.class) {
                if(instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    public void trackNode(BaseNode node) {
        // Because the default is true, nothing is tracked here unless the config explicitly sets
        // this switch to false.
        if (VelsaRoSwitch.getBoolConfig("enableNewConfigTask", true)) {
            return;
        }
        // The check key is scene.actionType.actionName. For example, Page_Home with expose and
        // item gives Page_Home.expose.item, which passes when enableHomeExpose is on.
        if (!isEnableTrack(String.format("%s.%s.%s", node.scene, node.actionType, node.actionName))) {
            return;
        }
        // Unlike the check key, the event name puts actionType first, so the same node gives
        // behavior.expose.Page_Home.item.
        String eventName = String.format("behavior.%s.%s.%s", node.actionType, node.scene, node.actionName);
        JSONObject jsonObject;
        // A node with no saved fields sends nothing, even when its scene is enabled.
        if (node.baseSaveMap == null || node.baseSaveMap.size() == 0) {
            return;
        } else {
            jsonObject = new JSONObject(node.baseSaveMap);
        }
        HighwayAdapter.getInstance().sendEvent(eventName, jsonObject);
    }

    /** The same for a node of the old node table, from what its save wrote. */
    public void trackNode(UserActionNode node) {
        if (VelsaRoSwitch.getBoolConfig("enableNewConfigTask", true)) {
            return;
        }
        if (!isEnableTrack(String.format("%s.%s.%s", node.scene, node.actionType, node.actionName))) {
            return;
        }
        if (node.getSaveMap() == null || node.getSaveMap().size() == 0) {
            return;
        }
        String eventName = String.format("behavior.%s.%s.%s", node.actionType, node.scene, node.actionName);
        HighwayAdapter.getInstance().sendEvent(eventName, new JSONObject(node.getSaveMap()));
    }

    public void pageLeaveNodeTrack(String scene) {
        if (VelsaRoSwitch.getBoolConfig("enableNewConfigTask", true)) {
            return;
        }
        if (scene == null) {
            return;
        }

        boolean enableTrack;
        // Only these four scenes can send page-leave events, each gated by its group switch. Any
        // other scene is ignored.
        if (TextUtils.equals(scene, "Page_ShoppingCart") || TextUtils.equals(scene, "Page_OrderList")) {
            enableTrack = VelsaRoSwitch.getBoolConfig("enableTradeRecmdExpose", false);
        } else if (TextUtils.equals(scene, "Page_SearchItemList")) {
            enableTrack = VelsaRoSwitch.getBoolConfig("enableSearchExpose", false);
        } else if (TextUtils.equals(scene, "Page_Home")) {
            enableTrack = VelsaRoSwitch.getBoolConfig("enableHomeExpose", false);
        } else {
            enableTrack = false;
        }

        if (enableTrack) {
            HighwayAdapter.getInstance().sendSceneEvents(scene);
        }
    }

    /**
     * Matches by prefix on scene.actionType, so only expose and tap actions of the listed scenes
     * can pass. The result is that group's switch value. A null name or an unlisted scene gives
     * false.
     */
    private boolean isEnableTrack(String eventName) {
        if (eventName != null
                && (eventName.startsWith("Page_ShoppingCart.expose")
                || eventName.startsWith("Page_OrderList.expose")
                || eventName.startsWith("Page_ShoppingCart.tap")
                || eventName.startsWith("Page_OrderList.tap"))) {
            return VelsaRoSwitch.getBoolConfig("enableTradeRecmdExpose", false);
        }

        if (eventName != null
                && (eventName.startsWith("Page_SearchItemList.expose")
                || eventName.startsWith("Page_SearchItemList.tap"))) {
            return VelsaRoSwitch.getBoolConfig("enableSearchExpose", false);
        }

        if (eventName != null
                && (eventName.startsWith("Page_Home.expose")
                || eventName.startsWith("Page_Home.tap"))) {
            return VelsaRoSwitch.getBoolConfig("enableHomeExpose", false);
        }

        return false;
    }
}
