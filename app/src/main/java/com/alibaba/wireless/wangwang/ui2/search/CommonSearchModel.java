/*
 * Base search model: getData returns the account's full friend list as search data, and
 * getDefaultData returns null, leaving default rows to subclasses such as AllPeopleSearchModel.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchModel implements ISearchModel{

    static {
        ReportUtil.addClassCallTime(1640637465);
        ReportUtil.addClassCallTime(812500917);
    }

    @Override
    public List<IBaseData> getData(String accountId) {
        List<IBaseData> data = new ArrayList<>();
        List<UserModel> friendList = null;
        // An unknown account ID gives an empty list rather than null; the account is looked up
        // twice.
        if (MultiAccountServiceManager.getInstance().getAccount(accountId) != null){
            friendList = MultiAccountServiceManager.getInstance().getAccount(accountId).getContactService().getAllFriendList();
        }
        if (!CollectionUtil.isEmpty(friendList)) {
            data.addAll(friendList);
        }
        return data;
    }

    @Override
    public List<IBaseData> getDefaultData(String accountId) {
        // No default rows for the plain friend search.
        return null;
    }
}
