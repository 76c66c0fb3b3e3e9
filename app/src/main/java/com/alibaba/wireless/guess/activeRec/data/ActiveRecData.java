/*
 * Describes the data for one response: a guide-text string plus groups, each holding a title and a
 * list of tags whose fields are all strings. The nested classes also implement IMTOPDataObject, so
 * every level can be mapped from the response.
 */
package com.alibaba.wireless.guess.activeRec.data;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ActiveRecData implements IMTOPDataObject {
    public String guideWenan;
    public List<ActiveRecType> data;

    public static class ActiveRecType implements IMTOPDataObject {
        public String title;
        public List<ActiveRecItem> tagList;
    }

    /**
     * One tag entry; tagStatus, tagTrigger and expoData are kept as raw strings and are not parsed
     * here.
     */
    public static class ActiveRecItem implements IMTOPDataObject {
        public String tagTrigger; // 点击事件
        public String expoData; // 曝光数据
        public String tagIcon;
        public String tagType;
        public String tagNameEncode;
        public String tagStatus; // 标签状态
        public String extStr;
        public String displayTagName;
    }
}
