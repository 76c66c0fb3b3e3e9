/*
 * Data for the related streamer component: a page of ItemsDTO rows plus paging and status fields,
 * carried as a ComponentData. The adapter in this package binds each row's text, icon, live flag
 * and follow flag, opens targetUrl on tap, and flips follow in place through setFollowBtn. Every
 * field is a reference or boxed type, so any may be null when absent.
 */
package com.alibaba.wireless.newsearch.result.relativeAnchor;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class SearchResultRelativeAnchorComponentDto implements ComponentData {

    public Integer total;
    public List<ItemsDTO> items;
    public Integer pageIndex;
    public Integer pageSize;
    public String keywords;
    public String errorMsg;
    public Boolean success;
    public Boolean hasMore;

    public static class ItemsDTO {
        public String loginId;
        public String companyName;
        public Integer houseNo;
        public String streamerHomePage;
        public String iconUrl;
        public String targetUrl;
        public Integer streamerGrade;
        public Boolean livingNow;
        public Boolean follow;
        public String detailHeaderText;
        public String detailBodyText;

        /**
         * Joins all eleven fields as " name: value" pairs, printing null for absent ones. The
         * adapter sends this string as the tracked item when a row is tapped.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(" loginId: ").append(loginId)
                    .append(" companyName: ").append(companyName)
                    .append(" houseNo: ").append(houseNo)
                    .append(" streamerHomePage: ").append(streamerHomePage)
                    .append(" iconUrl: ").append(iconUrl)
                    .append(" targetUrl: ").append(targetUrl)
                    .append(" streamerGrade: ").append(streamerGrade)
                    .append(" livingNow: ").append(livingNow)
                    .append(" follow: ").append(follow)
                    .append(" detailHeaderText: ").append(detailHeaderText)
                    .append(" detailBodyText: ").append(detailBodyText);
            return sb.toString();
        }
    }

}
