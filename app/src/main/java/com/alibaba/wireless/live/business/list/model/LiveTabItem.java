/*
 * Carries a tab's configuration from the MTOP response: banners, intro texts and an optional page
 * config that decides whether the tab opens as a Weex page.
 */
package com.alibaba.wireless.live.business.list.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveTabItem implements IMTOPDataObject {

    public static class PageConfig
    {
        public String pageType;
        public String weexPageUrl;
    }

    public PageConfig pageConfig;

    public List<LiveBannerItem> bannerList = new ArrayList<>();
    public String backGroundPic;
    public String resourceId;
    public String columnIntro;
    public String sectionName;

    /**
     * True only when the page type is exactly "weex" and a URL is present; getWeexUrl checks
     * neither and returns null only when no config exists.
     */
    public boolean isWeexPage()
    {
        return this.pageConfig != null && "weex".equals(this.pageConfig.pageType) && !TextUtils.isEmpty(this.pageConfig.weexPageUrl);
    }

    public String getWeexUrl()
    {
        if (this.pageConfig != null)
        {
            return this.pageConfig.weexPageUrl;
        }
        return null;
    }
}
