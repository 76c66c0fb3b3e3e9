/*
 * Contact search model that builds its data synchronously from an asynchronous callback.
 * listAllRelations delivers the relation list, and a latch blocks the caller until it arrives or
 * two seconds pass. Recent contacts whose ID is not among those relations are then appended as new
 * UserModel rows. getDefaultData supplies nothing.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.util.IMSearchUtil;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ContactSearchModel implements ISearchModel{

    static {
        ReportUtil.addClassCallTime(1285630430);
        ReportUtil.addClassCallTime(812500917);
    }

    @Override
    public List<IBaseData> getData(String accountId) {
        List<IBaseData> data = new ArrayList<>();
        // A count of one is released by the single onResult call.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Carries the callback's list across threads; it stays null if the callback has not run
        // when the wait ends.
        final AtomicReference<List<IMContactModel>> relationResult = new AtomicReference<>();
        ContactService.getInstance().listAllRelations(new ContactService.ContactCallBack() {
            @Override
            public void onResult(List<IMContactModel> models) {
                relationResult.set(models);
                countDownLatch.countDown();
            }
        });

        // wait at most two seconds for the friend list
        try {
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // On interrupt the method carries on with whatever list has been set, possibly none.
            e.printStackTrace();
        }
        // After a timeout this is null, so the result holds only recent contacts; a callback that
        // arrives later is not read.
        List<IMContactModel> friendList = relationResult.get();

        if (!CollectionUtil.isEmpty(friendList)) {
            data.addAll(friendList);
        }
        // Friend IDs used to skip recent contacts that are already in data.
        Set<String> friendId = new HashSet<>();
        if (friendList != null) {
            for (IBaseData friend : friendList){
                friendId.add(friend.getID());
            }
        }
        // add recent contacts that are not already friends
        List<AllSearchBaseResultData> contactsMsgList = IMSearchUtil.getContactInRecentListData();
        if (!CollectionUtil.isEmpty(contactsMsgList)) {
            for (AllSearchBaseResultData contactMsg : contactsMsgList) {
                String id = contactMsg.getId();
                if (!TextUtils.isEmpty(id) && !friendId.contains(id)) {
                    // Recent contacts become UserModel rows carrying only login ID, nick name and
                    // head path.
                    UserModel contact = new UserModel();
                    contact.setLoginId(contactMsg.getId());
                    contact.setNickName(contactMsg.getName());
                    contact.setHeadPath(contactMsg.getHeadPath());
                    data.add(contact);
                }
            }
        }
        return data;
    }

    @Override
    public List<IBaseData> getDefaultData(String accountId) {
        // No default rows for contact search.
        return null;
    }
}
