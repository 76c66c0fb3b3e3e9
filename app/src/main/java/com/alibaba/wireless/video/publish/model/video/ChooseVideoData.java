/*
 * Plain MTOP data object carrying the user's interest state and a paged template list; it has no
 * logic, so all fields are public and are filled and read directly.
 */
package com.alibaba.wireless.video.publish.model.video;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChooseVideoData implements IMTOPDataObject {

    public Interest userInterest;
    public Template template;

    public static class Interest {
        public boolean vip;
        public boolean expire;
        public long vipExpireAt;
        public String buyServiceLink;
        public Promotion promotion;
    }

    /**
     * Total and rest are kept as strings while start and end are longs; its expire flag is
     * separate from Interest.expire.
     */
    public static class Promotion {
        public String total;
        public String rest;
        public long start;
        public long end;
        public boolean expire;
        public String code;
    }

    public static class Template {
        public List<VideoTemplateModel> list;
        public Page page;
    }

    public static class Page {
        public int totalNum;
        public int pageNo;
        public int pageSize;
    }
}
