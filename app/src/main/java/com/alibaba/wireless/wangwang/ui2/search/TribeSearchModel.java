/*
 * Search model for tribes that supplies the account's locally stored tribe list as the data to
 * search, and no default data.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeSearchModel implements ISearchModel{

    static {
        ReportUtil.addClassCallTime(1166030160);
        ReportUtil.addClassCallTime(812500917);
    }

    @Override
    public List<IBaseData> getData(String loginId) {
        //主要是联系人搜索页面中的群搜索
        List<IBaseData> listData = null;
        // Falls back to an empty list, never null, when the account is unknown or has no local
        // tribes.
        if (MultiAccountServiceManager.getInstance().getAccount(loginId) != null) {
            // The double cast widens the tribe list's element type to IBaseData without building a
            // new list.
            listData = (List<IBaseData>) (List<? extends IBaseData>) MultiAccountServiceManager.getInstance().getAccount(loginId)
                .getTribeService().getTribeListFromLocal();
        }
        if (CollectionUtil.isEmpty(listData)) {
            listData = new ArrayList<IBaseData>();
        }
        return listData;
    }

    @Override
    public List<IBaseData> getDefaultData(String loginId) {
        // No default content is offered for empty input.
        return null;
    }
}
