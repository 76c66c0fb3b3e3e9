/*
 * Component data made of one header block and a list of NaviItemPOJO entries; every field is
 * public and starts as null.
 */
package com.alibaba.wireless.live.business.slice.cybert.component.data;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class NaviPOJO implements ComponentData {

    public HeaderPOJO header;

    public List<NaviItemPOJO> data;


    public static class HeaderPOJO {
        public String title;
        public String moreIcon;
        public String moreBtnColor;
        public String titleColor;
        public String linkUrl;
        public String bgImg;


    }
}
