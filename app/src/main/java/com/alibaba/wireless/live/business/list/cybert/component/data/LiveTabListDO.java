/*
 * Data object for a tab list that extends the inherited tab-list data with one holder for fixed
 * promotion styling. The holder carries colors, image URLs and flags as strings, and the two font
 * sizes as ints.
 */
package com.alibaba.wireless.live.business.list.cybert.component.data;

import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.roc.data.ComponentData;

public class LiveTabListDO extends CTTabListDO implements ComponentData {

    private StaticPromotionConfigBean staticPromotionConfig;

    public StaticPromotionConfigBean getStaticPromotionConfig() {
        return staticPromotionConfig;
    }

    public void setStaticPromotionConfig(StaticPromotionConfigBean staticPromotionConfig) {
        this.staticPromotionConfig = staticPromotionConfig;
    }

    /**
     * These are plain public fields with no initializers, so any missing value stays null, and a
     * missing font size stays 0.
     */
    public static class StaticPromotionConfigBean {
        public String bgImageColor;
        public String fenleiIconUrl;
        public String isWhiteStyle;
        public String searchImg;
        public String tabAlpha;
        public String tabTitleColor;
        public int tabTitleFont;
        public String tabTitleSelectedColor;
        public int tabTitleSelectedFont;
        public String titleImage;
    }
}
