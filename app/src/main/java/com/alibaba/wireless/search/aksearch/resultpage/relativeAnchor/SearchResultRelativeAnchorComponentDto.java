/*
 * Holds the data bound to the related-anchor block: search keywords, paging and status fields, the
 * anchor list and a hasMore flag. ItemsDTO describes one anchor and is also the type each element
 * of a later page is parsed into.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class SearchResultRelativeAnchorComponentDto implements ComponentData {
    public String keywords;
    public Integer pageIndex;
    public Integer pageSize;
    public Integer total;
    public Boolean success;
    public String errorMsg;
    /**
     * Read as non-null by the component; its size decides whether the list is shown.
     */
    public List<ItemsDTO> items;
    /**
     * The component sets this to true when more than three items arrive.
     */
    public Boolean hasMore;

    public static class ItemsDTO {
        private static transient ISurgeon $surgeonFlag;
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
        @Override
        public String toString() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            // Joins every field as label-value pairs; null fields print as "null".
            return " loginId: " + loginId +
                    " companyName: " + companyName +
                    " houseNo: " + houseNo +
                    " streamerHomePage: " + streamerHomePage +
                    " iconUrl: " + iconUrl +
                    " targetUrl: " + targetUrl +
                    " streamerGrade: " + streamerGrade +
                    " livingNow: " + livingNow +
                    " follow: " + follow +
                    " detailHeaderText: " + detailHeaderText +
                    " detailBodyText: " + detailBodyText;
        }
    }


}
