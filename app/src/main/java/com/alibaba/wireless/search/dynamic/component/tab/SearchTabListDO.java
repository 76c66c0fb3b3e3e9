/*
 * Carries the tab bar's data, adding optional filter grid items and the tracking info used in
 * click reports to the base tab list.
 */
package com.alibaba.wireless.search.dynamic.component.tab;

import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.data.FieldCheck;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchTabListDO extends CTTabListDO {

    /**
     * The annotation marks the field as allowed to be null, and the component treats null or empty
     * as having no filter grid.
     */
    @FieldCheck(isNotNull = false)
    public List<SearchFilterPOJO> filterItems;

    public TrackInfoDo trackInfo;

    static {
        ReportUtil.addClassCallTime(1296947587);
    }

}
