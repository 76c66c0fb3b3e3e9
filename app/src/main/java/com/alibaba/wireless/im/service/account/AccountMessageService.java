/*
 * Builds one summary conversation item for each other logged-in account, for a multi-account view.
 * Each account's own conversation list is fetched on a background task. A CountDownLatch waits up
 * to ten seconds for those fetches, and a ConcurrentHashMap keyed by userId collects the items.
 * The account icons are then requested in one batch, and the callback gets the collected items
 * once the icon reply arrives, whether it succeeds or fails.
 */
package com.alibaba.wireless.im.service.account;

import android.text.TextUtils;

import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.model.AccountTopModel;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.util.IMConversationUtil;
import com.alibaba.wireless.im.util.IMLoginHelp;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.wangwang.mtop.UserIconListResponse;
import com.alibaba.wireless.wangwang.mtop.UserTagInfo;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.util.MsgLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.TaskExecutor2;

public class AccountMessageService {
    private static AccountMessageService instance;

    /**
     * Lazily creates the single instance on first call, with no synchronization.
     */
    public static AccountMessageService getInstance() {
        if (instance == null) {
            instance = new AccountMessageService();
        }
        return instance;
    }

    public void fetchAccountMessage(final ConversationService.Callback callback){
        final ConcurrentHashMap<String, ConversationItem> conversationModelMap = new ConcurrentHashMap<String, ConversationItem>();
        final List allAccountUserIds = MemberServiceHolder.getInstance().getAllAccountUserIds();
        // With zero or one account there is no other account to summarize, so the callback gets an
        // empty list right away on the calling thread.
        if(allAccountUserIds.size()<=1){
            callback.onConversationLoaded(new ArrayList<ConversationItem>());
            return;
        }
        final List<String> userIds = new ArrayList<String>();
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                // The count is the number of accounts minus one, which assumes exactly one listed
                // id is skipped in the loop below. For example, three accounts that include the
                // current user give a count of 2 and two fetches.
                final CountDownLatch countDownLatch = new CountDownLatch(allAccountUserIds.size()-1);
                for(final String userId: (List<String>)allAccountUserIds){
                    // The current user and empty ids are skipped, so only other accounts produce
                    // items.
                    if(TextUtils.isEmpty(userId)||userId.equals(MemberServiceHolder.getInstance().getUserId())){
                        continue;
                    }
                    // userIds records every account that was fetched, even one that never lands in
                    // the map, and it is later sent as the icon request list.
                    userIds.add(userId);
                    final ConversationItem conversationModel = new ConversationItem();
                    MultiAccountManager.getInstance().getAccount(userId).getConversationService().
                            fetchIMConversationList(new ConversationService.Callback() {
                                @Override
                                public void onConversationLoaded(List<ConversationItem> list) {
                                    conversationModel.setConversationCode(userId);
                                    conversationModel.setTargetId(userId);
                                    IAccount account = AccountContainer.getInstance().getAccount(userId);
                                    // With no matching IAccount the latch still counts down, so
                                    // the wait does not stall, but no item is stored for this
                                    // user.
                                    if(account==null){
                                        countDownLatch.countDown();
                                        return;
                                    }
                                    int normalUnread = MultiAccountManager.getInstance().getAccount(userId).getConversationService().getNormalUnread();
                                    // The unread count is filled in only for accounts that
                                    // IMLoginHelp reports as logged in; otherwise the item keeps
                                    // its default.
                                    if(IMLoginHelp.isLogin(userId)) {
                                        conversationModel.setUnReadCount(normalUnread);
                                    }
                                    conversationModel.setConversationName(account.nick());
                                    // The item takes the content and timestamp of the first entry
                                    // in the fetched list, and an empty list leaves both unset.
                                    if(list.size()!=0) {
                                        conversationModel.setContent(list.get(0).getContent());
                                        conversationModel.setTimestamp(list.get(0).getTimestamp());
                                    }
                                    AccountTopModel topModel = IMConversationUtil.getTopModel(userId);
                                    conversationModel.setPositon(topModel.getPosition());
                                    conversationModel.setTopTime(topModel.getTopTime());
                                    conversationModel.setDisplayMode("number");
                                    conversationModel.setConversationType(5);
                                    // The item is stored only after all its fields are set, so a
                                    // reader of the map never sees a half-filled entry from this
                                    // path.
                                    conversationModelMap.put(userId,conversationModel);

                                    countDownLatch.countDown();
                                }
                            });
                }
                try {
                    // Waits at most ten seconds; an item whose fetch finishes later is missing
                    // from this result, and the return value of await is not checked.
                    countDownLatch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The icon request runs after the wait even if some fetches are still pending,
                // using whatever ids were collected.
                RequestService.asyncRequestUserIconList(userIds, new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i2) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        UserIconListResponse response = (UserIconListResponse) netResult.getData();
                        if (response == null || response.getData()==null) {
                            MsgLog.e("Mtop","AccountMessageService#fetchAccountMessage",netResult.toString());
                        } else {
                            if(response.getData().isSuccess()) {
                                HashMap<String,UserTagInfo> userIds1 = response.getData().getUserIds();
                                for(int i = 0; i<userIds.size();i++){
                                    UserTagInfo userTagInfo = userIds1.get(userIds.get(i));
                                    if(userTagInfo!=null){
                                        // An icon is applied to the item only if that user's item
                                        // reached the map, but it is always stored on the account
                                        // so later views can read it.
                                        if(conversationModelMap.get(userIds.get(i))!=null)conversationModelMap.get(userIds.get(i)).setHeadPath(userTagInfo.getIcon());

                                        MultiAccountManager.getInstance().getAccount(userIds.get(i)).setHeadPath(userTagInfo.getIcon());
                                    }
                                }
                            }else {
                                MsgLog.e("Mtop","AccountMessageService#fetchAccountMessage",netResult.toString());
                            }
                        }
                        // This runs after both a successful and a failed icon reply. The items
                        // come from the map's values, so their order does not follow the account
                        // list.
                        callback.onConversationLoaded(new ArrayList<ConversationItem>(conversationModelMap.values()));
                    }
                });
            }
        });
    }
}
