// Stand-in for the outside interface JarvisPkgLoad (com.taobao.android.jarviswe.load, not served): what a Jarvis package loader offers, as JarvisPkgLoadManager implements it.
package com.taobao.android.jarviswe.load;

import com.taobao.android.jarviswe.bean.JarvisPkgBean;

import java.util.List;
import java.util.Map;

public interface JarvisPkgLoad {
    void reCheckPkgInfo();

    List<String> getTriggerIdList();

    Map<String, String> getTriggerToModelName();

    Map<String, String> sceneModelVersion(String sceneName);

    JarvisPkgBean getRegisterBeanForTriggerId(String triggerId);

    void addDebugConfigs(String jsonArrayString);
}
