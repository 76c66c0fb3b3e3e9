/*
 * Keeps PopPageControlManager's page-control list in step with the pageControl key of the
 * poplayer_page_manager OrangeConfig namespace. Listening starts only when registerOrangeListener
 * is called. On each update in the main process, the listener reads the key, parses it with
 * fastjson into PageControlInfo items, hands a fresh CopyOnWriteArrayList to the manager, and logs
 * the config version.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.pageControll.PopPageControlManager;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TBPopPageControlOrangeAdapter {
    private static final String NAMESPACE_NAME = "poplayer_page_manager";
    private static final String PAGE_CONTROL_KEY = "pageControl";


    private static class SingletonHolder {
        private static TBPopPageControlOrangeAdapter instance = new TBPopPageControlOrangeAdapter();
    }

    public static TBPopPageControlOrangeAdapter instance() {
        return SingletonHolder.instance;
    }




    /**
     * 注册监听
     */
    void registerOrangeListener() {
        OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE_NAME}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                try {
                    // Updates arriving in any other process are ignored, so only the main process
                    // reloads page control.
                    if (!PopLayer.getReference().isMainProcess()) {
                        return;
                    }
                    // configVersion is used only in the log line. It stays empty when the update
                    // map is null, lacks the key, or maps it to an empty value.
                    String configVersion = "";
                    if (map != null && map.containsKey("configVersion")) {
                        String tmpConfigVersion = map.get("configVersion");
                        configVersion = TextUtils.isEmpty(tmpConfigVersion) ? "" : tmpConfigVersion;
                    }


                    String pageControlConfig = OrangeConfig.getInstance().getConfig(NAMESPACE_NAME, PAGE_CONTROL_KEY, "");
                    // An empty or missing config leaves the manager's current list as it is
                    // instead of clearing it.
                    if (!TextUtils.isEmpty(pageControlConfig)) {
                        Type type = new TypeReference<ArrayList<PopPageControlManager.PageControlInfo>>() {
                        }.getType();
                        // The TypeReference makes fastjson build PageControlInfo objects instead
                        // of plain maps. A parse error is caught below and logged, so the manager
                        // keeps its old list.
                        List<PopPageControlManager.PageControlInfo> tmpBaseList = JSON.parseObject(pageControlConfig, type);
                        // Copying into a CopyOnWriteArrayList gives the manager a list whose
                        // iterators do not fail if the list changes while it is being read.
                        CopyOnWriteArrayList<PopPageControlManager.PageControlInfo> newConfig = new CopyOnWriteArrayList<PopPageControlManager.PageControlInfo>(tmpBaseList);

                        PopPageControlManager.instance().updatePageControlInfoList(newConfig);
                    }
                    PopLayerLog.LogiTrack("configUpdate", "", "configGroup=%s.configVersion=%s.", NAMESPACE_NAME, configVersion);
                } catch (Throwable t) {
                    PopLayerLog.dealException("TBPopPageControlOrangeAdapter.onConfigUpdate error", t);
                }
            }
        }, false);
    }
}
