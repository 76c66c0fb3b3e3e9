/*
 * Data object for an MTOP response that carries the tab list of a live-room offer list; both
 * classes are IMTOPDataObject types, and their public fields hold the response values.
 */
package com.alibaba.wireless.livecore.mtop.tab;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveRoomOfferListTabsData implements IMTOPDataObject {
    public List<TabDO> tabs;

    static {
        ReportUtil.addClassCallTime(1594458606);
        ReportUtil.addClassCallTime(-350052935);
    }

    /**
     * One tab entry, with every value held as a string in a public field.
     */
    public static class TabDO implements IMTOPDataObject {
        public String __pos__;
        public String resourceId;
        public String resourceType;
        public String resourcePackageId;
        public String title;
        public String mainTitle;
        public String subTitle;
        public String url;
        public String distinctId;
        public String tabtag;

        static {
            ReportUtil.addClassCallTime(-1469344630);
            ReportUtil.addClassCallTime(-350052935);
        }

        /**
         * Lists every field with its value in single quotes, for logging; null fields print as
         * null.
         */
        @Override
        public String toString() {
            return "TabDO{" +
                    "__pos__='" + __pos__ + '\'' +
                    ", resourceId='" + resourceId + '\'' +
                    ", resourceType='" + resourceType + '\'' +
                    ", resourcePackageId='" + resourcePackageId + '\'' +
                    ", title='" + title + '\'' +
                    ", mainTitle='" + mainTitle + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", url='" + url + '\'' +
                    ", distinctId='" + distinctId + '\'' +
                    ", tabtag='" + tabtag + '\'' +
                    '}';
        }
    }
}
