/*
 * Advertisement payload with two public slots, a shop advertisement in star_adv and a common one
 * in common_adv; each is read directly and is null unless assigned.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.v6search.model.V6SearchAdvCommon;
import com.alibaba.wireless.search.v6search.model.V6SearchAdvShop;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchGetAdvDataResponseData implements IMTOPDataObject {

    public V6SearchAdvShop star_adv;
    public V6SearchAdvCommon common_adv;

    static {
        ReportUtil.addClassCallTime(282882506);
        ReportUtil.addClassCallTime(-350052935);
    }

}
