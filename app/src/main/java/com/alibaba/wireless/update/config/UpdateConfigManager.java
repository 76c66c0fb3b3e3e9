/*
 * Reads update prompt settings from the OrangeConfig namespace and pushes them into UpdateConfig
 * and UIConfirmFatigueController. init must run once: it registers a listener that reapplies the
 * whole namespace on each change, then applies the values already present, and both paths go
 * through updateConfigs. A null or empty map changes nothing; otherwise most missing keys leave
 * their setting untouched.
 */
package com.alibaba.wireless.update.config;

import com.alibaba.wireless.update.ui.UIConfirmFatigueController;
import com.alibaba.wireless.util.OrangeConfigWrapper;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 管理 UI 确认升级配置。
 */
public class UpdateConfigManager {
    private static final String NAMESPACE = "1688_update_config";

    public static void init() {
        OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE}, (namespace, diffConfigs) -> {
            if (NAMESPACE.equals(namespace)) {
                updateConfigs(OrangeConfig.getInstance().getConfigs(NAMESPACE));
            }
        }, false);
        updateConfigs(OrangeConfigWrapper.getInstance().getConfigs(NAMESPACE));
    }

    private static void updateConfigs(final Map<String, String> configs) {
        if (configs == null || configs.isEmpty()) {
            return;
        }

        String showAtWorkbench = configs.get("showAtWorkbench");
        // A missing key or any text other than "true" (case ignored) parses to false, so every
        // non-empty update without this key turns the workbench flag off.
        boolean shouldShowAtWorkbench = Boolean.parseBoolean(showAtWorkbench);
        UpdateConfig.getInstance().setShowAtWorkbench(shouldShowAtWorkbench);
        String title = configs.get("titleForUpdate");
        UpdateConfig.getInstance().setTitleForUpdate(title);
        String subtitle = configs.get("subtitleForUpdate");
        UpdateConfig.getInstance().setSubtitleForUpdate(subtitle);

        String fatigue = configs.get("fatigueTimeOfUiConfirm");
        UIConfirmFatigueController.updateFatigueTime(fatigue);

        String blackDialog = configs.get("blackDialogActivity");
        List<String> list = parseList(blackDialog);
        UpdateConfig.getInstance().setBlackDialogActivity(list);
    }

    /**
     * Turns a JSON array string such as ["A","B"] into a list of its elements as strings. Null
     * input, or text that is not a JSON array, yields null, which setBlackDialogActivity ignores,
     * so the previous list stays.
     */
    private static List<String> parseList(final String subject) {
        if (subject == null) {
            return null;
        }
        JSONArray drawableTypeArray = null;
        try {
            drawableTypeArray = new JSONArray(subject);
        } catch (JSONException e) {
            // not a JSON array, treated as no list
        }
        if (drawableTypeArray == null) {
            return null;
        }
        ArrayList<String> drawableTypes = new ArrayList<>();
        for (int i = 0; i < drawableTypeArray.length(); i++) {
            String str = drawableTypeArray.optString(i);
            if (str != null) {
                drawableTypes.add(str);
            }
        }
        return drawableTypes;
    }
}
