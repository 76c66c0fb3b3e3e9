/*
 * Stores the curtain layout settings (ratio array, gravity and background color) that arrive as
 * actions in a map. Other code reads them back through the getters. Every call hands the same map
 * on to the callback.
 */
package com.taobao.taopai.container.plugin.imp;

import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class CurtainPlugin implements IPlugin {

    /**
     * Stays null until "bind_ratio" is received.
     */
    private int[] customRatio;
    /**
     * Gravity and color both hold -1 until they are bound.
     */
    private int customGravity = -1;
    private int customColor = -1;

    @Override
    public String getName(){
        return "plugin_curatain";
    }

    @Override
    public void excute(Object obj, PluginCallback callback) {
        Map map = (Map) obj;
        String action = (String) map.get("action");
        switch (action) {
            case "bind_ratio":
                // Data of the wrong type is ignored and the earlier value is kept. An action not
                // listed here changes nothing.
                if (map.get("data") instanceof int[]) {
                    customRatio = (int[]) map.get("data");
                }
                break;
            case "bind_gravity":
                if (map.get("data") instanceof Integer) {
                    customGravity = (int) map.get("data");
                }
                break;
            case "bind_backgroundcolor":
                if (map.get("data") instanceof Integer) {
                    customColor = (int) map.get("data");
                }
                break;
        }
        // The callback runs for every action, with the original map, whether or not a value was
        // stored.
        callback.callback(obj);
    }


    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show up here.
     */
    public int[] getCustomRatio() {
        return customRatio;
    }

    public int getCustomGravity() {
        return customGravity;
    }

    public int getCustomColor() {
        return customColor;
    }

}
