/*
 * Wraps a search result's SnModel in an SnItemModel so it can be shown as an inner filter, and
 * logs through UTLog whether that filter was shown for the keyword. When the tip list is empty, it
 * logs false and returns null, and the factory then drops the item.
 */
package com.alibaba.wireless.search.v6search.model.factory;

import com.alibaba.wireless.search.v6search.model.SnItemModel;
import com.alibaba.wireless.search.v6search.model.SnModel;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class InnerFilterHandler implements ISearchDataHandler {

    static {
        ReportUtil.addClassCallTime(-1126970473);
        ReportUtil.addClassCallTime(1197487530);
    }

    @Override
    public V6SearchItemModel handleData(V6SearchOfferModel offerModel, String keyword) {
        SnModel snModel = offerModel.getSnModel();
        // This dereferences snModel without a null check, so the caller must pass an offer whose
        // getSnModel is non-null. The factory only picks this handler after confirming that.
        if (CollectionUtil.isEmpty(snModel.getWapSnTips())) {
            pushUTData(keyword, false);
            return null;
        }
        SnItemModel snItemModel = new SnItemModel();
        snItemModel.setSnModel(snModel);
        pushUTData(keyword, true);
        return snItemModel;
    }

    private void pushUTData(String keyword, boolean isShowInner) {
        // Each call sends one event named InnerFilterData, carrying the keyword and the string
        // "true" or "false".
        Map<String, String> map = new HashMap<>();
        map.put("se_keyword", keyword);
        map.put("is_showInner", String.valueOf(isShowInner));
        UTLog.pageButtonClickExt("InnerFilterData", map);
    }

    @Override
    public int getItemType() {
        return 23;
    }
}
