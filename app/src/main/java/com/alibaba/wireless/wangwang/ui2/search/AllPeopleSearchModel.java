/*
 * Search model for the all-people search: it keeps the friend-list search data from
 * CommonSearchModel and overrides the default list with the account's conversations, skipping
 * conversation type 4.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AllPeopleSearchModel extends CommonSearchModel{

    static {
        ReportUtil.addClassCallTime(-399036114);
    }

    @Override
    public List<IBaseData> getDefaultData(String accountId) {
        List<IBaseData> result = new ArrayList<>();
        List<ConversationModel> contactList = null;
        // The account is looked up twice; a missing account or an empty conversation list gives an
        // empty list, never null, unlike the base class.
        if (MultiAccountServiceManager.getInstance().getAccount(accountId) != null){
            contactList = MultiAccountServiceManager.getInstance().getAccount(accountId).getConversationService()
                .getConversationList();
        }
        if (CollectionUtil.isEmpty(contactList)){
            return result;
        }

        // conversation type 4 is left out of the default list
        for (int index = 0; index < contactList.size(); index++) {
            // The filter keeps the order of the service's conversation list.
            if (contactList.get(index).getConversationType() != 4){
                result.add(contactList.get(index));
            }
        }

        return result;
    }
}
