/*
 * Per-engine registry that keys popup windows, their ability callbacks and their render data by
 * popId. getPopAbilityManager lazily stores one instance in the engine's object table so the show
 * and dismiss abilities share it. put registers a popup, and dismissByPopId removes and dismisses
 * the window, optionally replacing its render data. tryCallback, run from the window's dismiss
 * listener, then sends "onClose" with the stored data to the callback. The three maps are plain
 * HashMaps with no locking.
 */
package com.taobao.android.tbabilitykit.dx;

import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKIAbilityCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 只管理 popup_key 的能力：
 * 1.缓存数据，callback返回事件里使用
 * 2.负责控制pop关闭
 */
public class PopAbilityManager {

    static {
        Dog.watch(516, "com.taobao.android:tb_ability_kit");
    }

    public static final String POP_ABILITY_MANAGER_KEY = "PopAbilityManager";

    private HashMap<String, PopupWindow> popupWindowMap = new HashMap<>();
    private HashMap<String, AKIAbilityCallback> abilityCallbackMap = new HashMap<>();
    private HashMap<String, JSONObject> renderDataMap = new HashMap<>();

    /**
     * A second put with the same popId overwrites all three entries, so the earlier window can no
     * longer be dismissed through this manager.
     */
    public void put(String popId, JSONObject renderData, PopupWindow popupWindow, AKIAbilityCallback callback) {
        popupWindowMap.put(popId, popupWindow);
        abilityCallbackMap.put(popId, callback);
        renderDataMap.put(popId, renderData);
    }

    public boolean dismissByPopId(String popId) {
        return dismissByPopId(popId, null);
    }

    public boolean dismissByPopId(String popId, JSONObject finishUIData) {
        // Removing the window before dismissing makes a second dismiss for the same popId return
        // false instead of dismissing twice.
        PopupWindow popupWindow = popupWindowMap.remove(popId);
        if(popupWindow != null && popupWindow != null) {
            if(finishUIData != null) {
                // The replacement is stored before dismiss so that tryCallback, reached through
                // the dismiss listener, reports it in onClose instead of the original render data.
                renderDataMap.put(popId, finishUIData);
            }
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 每次pop窗口关闭时回调。
     */
    public void tryCallback(String popId) {
        // Removing the callback means onClose is delivered at most once per registration, even if
        // the dismiss listener runs again.
        AKIAbilityCallback callback = abilityCallbackMap.remove(popId);
        if(callback != null && callback != null) {
            if(renderDataMap != null) {
                JSONObject renderData = renderDataMap.get(popId);
                if(renderData != null) {
                    callback.callback("onClose", new AKAbilityFinishedResult(renderData));
                } else {
                    callback.callback("onClose", new AKAbilityFinishedResult());
                }
            }
        }
    }

    /**
     * A null slot is filled with a new manager that later calls reuse; an object of another type
     * under the key yields null, which callers turn into an error result.
     */
    public static PopAbilityManager getPopAbilityManager(AKAbilityEngine engine) {
        Object popManagerObj = engine.getObject(POP_ABILITY_MANAGER_KEY);
        PopAbilityManager popManager;
        if(popManagerObj == null) {
            popManager = new PopAbilityManager();
            engine.putObject(POP_ABILITY_MANAGER_KEY, popManager);
        } else if(popManagerObj instanceof PopAbilityManager){
            popManager = (PopAbilityManager)popManagerObj;
        } else {
            popManager = null;
        }
        return popManager;
    }

    public void clearAllPop() {
        // 复制一份，dismissByPopId 会从 popupWindowMap 中移除
        Set<String> ids = new HashSet<>(popupWindowMap.keySet());
        for (String popId : ids) {
            dismissByPopId(popId);
        }
    }
}
