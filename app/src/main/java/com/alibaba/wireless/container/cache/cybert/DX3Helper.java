/*
 * Turns one layout component into a template download request for the PelriTo engine, provided its
 * URL ends in .zip and it has a component type and a version. Each call builds its own engine.
 * With preRender set, a listener pre-creates a view for every template the engine reports as
 * finished. The version comes from extraInfo when present, otherwise from the component, and is
 * converted to a number for the template item.
 */
package com.alibaba.wireless.container.cache.cybert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.cybert.data.SimpleComponentDo;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the PelriTo template of one component and can pre-create its view once the download
 * finishes.
 */
public class DX3Helper {
    public void handle(SimpleComponentDo simpleComponentDo, boolean preRender) {
        final String name = simpleComponentDo.componentType;
        String version = getVersion(simpleComponentDo);
        String templateUrl = simpleComponentDo.templateUrl;
        if (isPelriTo3Template(templateUrl, name, version)) {
            final DXTemplateItem dxTemplateItem = new DXTemplateItem();
            dxTemplateItem.name = name;
            dxTemplateItem.templateUrl = templateUrl;
            // A version that is not a whole number, such as "1.0.3", becomes 0 here.
            dxTemplateItem.version = str2Num(version);
            DXEngineConfig config = new DXEngineConfig.Builder("rhbPreRender").withPeriodTime(50).build();
            final PelriToEngine engine = new PelriToEngine(config);
            List<DXTemplateItem> dxTemplateItems = new ArrayList<>();
            dxTemplateItems.add(dxTemplateItem);
            // The listener is registered before downLoadTemplates is called; without preRender the
            // templates are only downloaded and no view is pre-created.
            if(preRender) {
                engine.registerNotificationListener(new IDXNotificationListener() {
                    @Override
                    public void onNotificationListener(final DXNotificationResult dxNotificationResult) {
                        if (dxNotificationResult.finishedTemplateItems != null) {
                            for (DXTemplateItem item : dxNotificationResult.finishedTemplateItems) {
                                engine.preCreateView(AppUtil.getApplication(), item);
                            }
                        }
                    }
                });
            }
            engine.downLoadTemplates(dxTemplateItems);
        }
    }

    private boolean isPelriTo3Template(String templateUrl, String componentType, String version) {
        return !TextUtils.isEmpty(templateUrl) && templateUrl.endsWith(".zip")
                && !TextUtils.isEmpty(componentType) && !TextUtils.isEmpty(version);
    }

    /**
     * Example: extraInfo {"dinamicTemplateVersion":"7"} with version "3" gives "7". An empty or
     * missing entry falls back to "3", which may itself be null and then fails the check in
     * handle.
     */
    private String getVersion(SimpleComponentDo component) {
        if (component == null) {
            return "1";
        }
        JSONObject extInfo = component.extraInfo;
        if (extInfo != null) {
            String dx3Version = extInfo.getString("dinamicTemplateVersion");
            if (!TextUtils.isEmpty(dx3Version)) {
                return dx3Version;
            }
        }
        return component.version;
    }

    /**
     * Long.valueOf throws NumberFormatException for null or non-numeric text, and that is mapped
     * to 0: "12" gives 12, "v2" gives 0.
     */
    private long str2Num(String version) {
        try {
            return Long.valueOf(version);
        } catch (Throwable e) {
            return 0;
        }
    }
}
