/*
 * Provides the data for contact search: it returns the user's friends followed by recent-chat
 * contacts that are not already among the friends, as one list of IBaseData. Friends come from
 * ContactService, and the recent entries are turned into new IMContactModel objects.
 * IMContactSearchPresenter creates this model for SearchPresenter.
 */
package com.alibaba.wireless.im.ui.contact;

import android.text.TextUtils;

import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.util.IMSearchUtil;
import com.alibaba.wireless.wangwang.ui2.search.ISearchModel;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class IMContactSearchModel implements ISearchModel{

    @Override
    public List<IBaseData> getData(String currentLoginId) {
        List<IBaseData> showResult = new ArrayList<>();
        // Blocks the calling thread up to 2 seconds for the friend list. After a timeout the
        // search goes on without friends; a late result is not used.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicReference<List<IMContactModel>> relationResult = new AtomicReference<>();
        ContactService.getInstance().listAllRelations(new ContactService.ContactCallBack() {
            @Override
            public void onResult(List<IMContactModel> result) {
                relationResult.set(result);
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<IMContactModel> friendList = relationResult.get();
        // Holds the IDs of the friends so that a recent contact with the same id is not added a
        // second time.
        Set<String> set = new HashSet<>();
        if(!CollectionUtil.isEmpty(friendList)) {
            showResult.addAll(friendList);
            for (IBaseData item:friendList){
                set.add(item.getID());
            }
        }
        // Example: friends a and b with recent entries b, c and an empty id give the result a, b,
        // c; an empty id is skipped.
        List<AllSearchBaseResultData> recent = IMSearchUtil.getContactInRecentListData();
        if(!CollectionUtil.isEmpty(recent))    {
            for (AllSearchBaseResultData recentItem : recent) {
                String currentId = recentItem.getId();
                if (!TextUtils.isEmpty(currentId) && !set.contains(currentId)) {
                    // Only the login id, name, avatar path and user id are copied from the recent
                    // entry.
                    IMContactModel model = new IMContactModel();

                    model.setLoginId(recentItem.getId());
                    model.setDisplayName(recentItem.getName());
                    model.setHeadPath(recentItem.getHeadPath());
                    model.setUserId(recentItem.getUserId());

                    showResult.add(model);
                }
            }
        }

        return showResult;
    }

    /**
     * Returns null; no default list is supplied before a query.
     */
    @Override
    public List<IBaseData> getDefaultData(String currentLoginId) {
        return null;
    }
}
