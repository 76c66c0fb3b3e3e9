/*
 * Adds plan id strings, a header with a slogan and sub-slogan, and a list of subtitle strings to
 * the fields of CTTabListDO.
 */
package com.alibaba.wireless.live.business.slice.cybert.component.data;

import com.alibaba.wireless.cybertron.model.CTTabListDO;

import java.util.List;

public class SliceTabListDO extends CTTabListDO {
    public List<String> planIds;
    public Header header;
    public List<String> subTitles;

    public static class Header {
        public String slogan;
        public String subSlogan;
    }
}
