/*
 * Tracks the pages of one plugin in a synchronized map from token to PageInfo: createPage stores a
 * page with CREATE status, and destroyPage marks it DESPROY and then removes it, so isOnlyPage and
 * isPageEmpty count only pages still present.
 */
package com.alibaba.wireless.plugin.runtime;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PluginInstance {

    private PluginInfo mPluginInfo;

    private Map<ComponentToken, PageInfo> mAllPages;

    public PluginInstance(PluginInfo info) {
        mPluginInfo = info;
        mAllPages = Collections.synchronizedMap(new HashMap<ComponentToken, PageInfo>());
    }

    public void createPage(ComponentToken context) {
        PageInfo info = new PageInfo();
        info.setStatus(PageInfo.CREATE);
        mAllPages.put(context, info);
    }

    public boolean isOnlyPage() {
        return mAllPages.size() == 1;
    }

    public void destroyPage(ComponentToken context) {
        // A token with no entry is ignored.
        if (mAllPages.get(context) != null) {
            mAllPages.get(context).setStatus(PageInfo.DESPROY);
            mAllPages.remove(context);
        }
    }

    public boolean isPageEmpty() {
        return mAllPages.size() == 0;
    }

}
