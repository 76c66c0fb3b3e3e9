/*
 * Holds a page's configuration: whether degradation is active with its URL and parameters,
 * tracking names, version, tag, the layer components and an extension string. clone builds a new
 * instance field by field, so the copy gets its own DegradeConfigInfo, parameter map,
 * UserTrackInfo and layer list, while strings are shared.
 */
package com.taobao.message.container.dynamic.model;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.kit.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageConfigInfo implements Cloneable {
    /**
     * 熔断配置是否生效
     */
    public boolean isDegrade;
    /**
     * 熔断配置数据模型
     */
    public DegradeConfigInfo degradeInfo;
    /**
     * 页面埋点信息
     */
    public UserTrackInfo userTrack;
    /**
     * 页面版本
     */
    public String pageVersion;
    /**
     * 页面标记
     */
    public String pageTag;
    /**
     * 页面的图层组件信息
     */
    public List<ComponentInfo> layers;
    /**
     * 扩展字段
     */
    public String ext;

    @Override
    public Object clone() throws CloneNotSupportedException {
        PageConfigInfo pageConfigInfo = new PageConfigInfo();
        pageConfigInfo.isDegrade = isDegrade;
        if (degradeInfo != null) {
            pageConfigInfo.degradeInfo = new DegradeConfigInfo();
            // Parameters are copied into a new HashMap, so the entries are shared but the maps are
            // independent. When CollectionUtil.isEmpty reports the source map empty, the copy's
            // param stays null.
            if (!CollectionUtil.isEmpty(degradeInfo.param)) {
                pageConfigInfo.degradeInfo.param = new HashMap();
                pageConfigInfo.degradeInfo.param.putAll(degradeInfo.param);
            }
            pageConfigInfo.degradeInfo.url = degradeInfo.url;
        }
        // The copy always gets a UserTrackInfo; when the source has none, all of its fields are
        // null.
        pageConfigInfo.userTrack = new UserTrackInfo();
        if (userTrack != null) {
            pageConfigInfo.userTrack.pageName = userTrack.pageName;
            pageConfigInfo.userTrack.spm = userTrack.spm;
            pageConfigInfo.userTrack.spmA = userTrack.spmA;
            pageConfigInfo.userTrack.spmB = userTrack.spmB;
            pageConfigInfo.userTrack.spmC = userTrack.spmC;
            pageConfigInfo.userTrack.spmD = userTrack.spmD;
        }
        pageConfigInfo.pageVersion = pageVersion;
        pageConfigInfo.pageTag = pageTag;
        // The copy's layers list is always non-null and is empty when CollectionUtil.isEmpty
        // reports the source empty. Each ComponentInfo is cloned rather than shared.
        pageConfigInfo.layers = new ArrayList<>();
        if (!CollectionUtil.isEmpty(layers)) {
            for (ComponentInfo comp : layers) {
                pageConfigInfo.layers.add((ComponentInfo) comp.clone());
            }
        }

        pageConfigInfo.ext = ext;
        return pageConfigInfo;
    }

    public static class UserTrackInfo {
        public String pageName;
        public String spm;
        public String spmA;
        public String spmB;
        public String spmC;
        public String spmD;
    }

    public static class DegradeConfigInfo {
        /**
         * 熔断配置的 URL
         */
        public String url;
        /**
         * 熔断配置的参数
         */
        public Map param;
    }
}
