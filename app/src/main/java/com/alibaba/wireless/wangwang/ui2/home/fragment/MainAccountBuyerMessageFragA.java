package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.wangwang.model.AccountConversationModel;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.RevantModel;
import com.alibaba.wireless.wangwang.model.TagModel;
import com.alibaba.wireless.wangwang.model.TopModel;
import com.alibaba.wireless.wangwang.mtop.CalendarInfoResponse;
import com.alibaba.wireless.wangwang.mtop.ClearAllMessageResponse;
import com.alibaba.wireless.wangwang.mtop.GetCalendarInfoResponseData;
import com.alibaba.wireless.wangwang.mtop.UserTagsResponse;
import com.alibaba.wireless.wangwang.service2.AccountStatus;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.event.AccurateChangeEvent;
import com.alibaba.wireless.wangwang.service2.event.CalendarChangeEvent;
import com.alibaba.wireless.im.service.event.ConversationChangeEvent;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.ui2.home.view.MsgBuyerHeaderViewA;
import com.alibaba.wireless.wangwang.ui2.talking.event.LoginEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.CalendarInfoResponseResult;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Buyer message list shown for the main account; it merges each sub-account into the main
 * account's conversation list and adds a header of shortcuts for system messages, interactive
 * messages and the calendar.
 */
public class MainAccountBuyerMessageFragA extends WWBaseMessageFrag {
    private MsgBuyerHeaderViewA headerViewA;
    private ArrayMap<String, ConversationModel> headerData = new ArrayMap<>();

    @Override
    public void onResume() {
        super.onResume();
        if (iConversationService != null) {
            iConversationService.getMainAccountRecent();
        }
    }

    @Override
    protected List<ConversationModel> getConversationList() {
        // With no main account there is nothing to merge into, so null is returned instead of an
        // empty list.
        if (MultiAccountServiceManager.getInstance().getMainAccount() == null) {
            return null;
        }
        List<AccountStatus> allAccounts = MultiAccountServiceManager.getInstance().getAllAccounts();
        for (AccountStatus accountStatus : allAccounts) {
            // The main account itself is skipped, so only the other accounts get a summary row.
            if (MultiAccountServiceManager.getInstance().isMainAccount(accountStatus.userId)) {
                continue;
            }
            RevantModel lastestRevenceModel = getLastestRevenceModel(accountStatus.userId);
            AccountConversationModel account = new AccountConversationModel();
            account.setConversationId(accountStatus.userId);
            account.setConversationName(accountStatus.userId);
            WWAccount mainAccount = MultiAccountServiceManager.getInstance().getMainAccount();
            if (mainAccount != null) {
                TopModel topModel = WWAliUtil.getTopModel(mainAccount.getUserId(), accountStatus.userId);
                if (topModel != null) {
                    // A pinned row gets a fresh top time on every rebuild, and that time is saved
                    // back, so pinned accounts keep moving to the current time.
                    if (topModel.isTop()) {//需要置顶
                        topModel.setTopTime(System.currentTimeMillis());
                        account.setTopTime(topModel.getTopTime());
                        WWAliUtil.setTop(mainAccount.getUserId(), accountStatus.userId, topModel);
                    } else {
                        account.setTopTime(topModel.getTopTime());
                    }
                }
                account.setIsLast(false);
            } else {
                // Without a main account, a top time of 0 sorts the row last.
                account.setTopTime(0);//放到底端
            }

            int unread = 0;
            WWAccount accountById = MultiAccountServiceManager.getInstance().getAccount(accountStatus.userId);
            if (accountById != null) {
                if (accountById.getConversationService() != null) {
                    unread = accountById.getConversationService().getNormalUnread();
                }
            }
            account.setDisplayMode(IMsg.DISPLAY_MODE_NUMBER);
            // The timestamp and content come from the newest message across that account's
            // conversations; they stay at 0 and the placeholder text when it has none.
            account.setTimestamp(lastestRevenceModel.getTime());
            account.setUnReadCount(unread);
            // Type 5 marks these rows as account summaries rather than chats.
            account.setConversationType(5);
            account.setContent(lastestRevenceModel.getContent());
            if (MultiAccountServiceManager.getInstance().getMainAccount() != null) {
                MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().addConversation(account);
            }

        }

        if (MultiAccountServiceManager.getInstance().getMainAccount() != null) {
            if (MultiAccountServiceManager.getInstance().getMainAccount().getConversationService() != null) {
                MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().addMainAccountSysMessages();
            }
        }

        if (MultiAccountServiceManager.getInstance().getMainAccount() != null) {
            if (MultiAccountServiceManager.getInstance().getMainAccount().getConversationService() != null) {
                MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().updateMainWWMessageInfo();
            }
        }

        // The base list is fetched only after the sub-account rows, system messages and main info
        // have been added to the main account's conversation service, so it already includes them.
        List<ConversationModel> conversationModelList = super.getConversationList();

        // Agoo conversations are collected first and removed in a second loop, because removing
        // inside the for-each loop would throw ConcurrentModificationException.
        List<ConversationModel> tempList = new ArrayList<>();
        for (ConversationModel conversationModel : conversationModelList) {
            if(conversationModel instanceof AgooConversationModel) {
                tempList.add(conversationModel);
            }
        }

        for (ConversationModel conversationModel : tempList) {
            conversationModelList.remove(conversationModel);
        }
        return conversationModelList;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent loginEvent) {
        super.onEvent(loginEvent);

        // getLoginId returns the main account's id, or an empty string when there is no main
        // account.
        WWAccount wwAccount = MultiAccountServiceManager.getInstance().getAccount(getLoginId());
        WWAliUtil.setPcAndPhoneNotify();
        WWAliUtil.setLastUserId();

        MessageService.getInstance().addPushMessageListener();

        if (wwAccount != null) wwAccount.getYWContactService().setContactHeadClickListener(new IYWContactHeadClickListener() {
            @Override
            public void onUserHeadClick(Fragment fragment, YWConversation ywConversation, String userId, String appKey, boolean isBlack) {
                // Friend detail opens only when the clicked user is the main account. The main
                // account is read at click time.
                if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appKey) && userId.equals(MultiAccountServiceManager.getInstance().getMainAccount().getUserId())) {
                    // The user id is prefixed according to the target app key before navigation.
                    WWNavUtil.goFriendDetail(fragment.getContext(), WWAliUtil.getPrefixByTargetAppkey(appKey) + userId);
                }
            }

            @Override
            public void onTribeHeadClick(Fragment fragment, YWConversation ywConversation, long l) {

            }

            @Override
            public void onCustomHeadClick(Fragment fragment, YWConversation ywConversation) {

            }
        });

        // The recent list is requested again after login so the merged list reflects the new
        // session.
        if (iConversationService != null) {
            iConversationService.getMainAccountRecent();
        }
    }

    @Override
    String getLoginId() {
        if (MultiAccountServiceManager.getInstance().getMainAccount() != null) {
            WWAccount mainAccount = MultiAccountServiceManager.getInstance().getMainAccount();
            if (mainAccount != null) {
                return mainAccount.getUserId();
            }
        }
        return "";
    }

    /**
     * Builds a summary for one account from its latest message. A default of time 0 with the
     * placeholder text is returned for an empty id, an unknown account, a missing service, or
     * conversations that have no message.
     */
    private RevantModel getLastestRevenceModel(String userID) {
        RevantModel revantModel = new RevantModel();
        revantModel.setTitle(userID);
        revantModel.setContent("暂无消息");
        revantModel.setTime(0);

        if (TextUtils.isEmpty(userID)) {
            return revantModel;
        }
        WWAccount accountById = MultiAccountServiceManager.getInstance().getAccount(userID);
        if (accountById == null) {
            return revantModel;
        }
        IConversationService iConversationService = accountById.getConversationService();
        if(iConversationService == null)
        {
            return revantModel;
        }
        List<ConversationModel> conversationModelList = iConversationService.getConversationList();
        if (!CollectionUtil.isEmpty(conversationModelList)) {
            // The first conversation seeds the result. The loop then picks any later message that
            // is strictly newer, so on equal times the earlier one in the list wins. Example:
            // times 100, 300, 300 give 300 from the second conversation.
            YWMessage message = conversationModelList.get(0).getLatestMessage();
            // If the first conversation has no latest message, the loop alone picks the newest one
            // from the later conversations.
            if (message != null) {
                revantModel.setTime(message.getTimeInMillisecond());
                revantModel.setContent(WWAliUtil.getConversationContent(accountById, conversationModelList.get(0)));
            }
            for (ConversationModel conversationModel : conversationModelList) {
                YWMessage message1 = conversationModel.getLatestMessage();
                if (message1 == null) {
                    continue;
                }
                if (revantModel.getTime() < message1.getTimeInMillisecond()) {
                    revantModel.setTime(message1.getTimeInMillisecond());
                    revantModel.setContent(WWAliUtil.getConversationContent(accountById, conversationModel));
                }
            }
        }
        return revantModel;
    }

    @Override
    protected void bindDatas() {
        super.bindDatas();
        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                if(iConversationService != null) {
                    iConversationService.getMainAccountRecent();
                }

                if (isUseBusinessAccurate) {
                    requestBusinessList();
                }
            }
        });
    }

    /**
     * 添加首部的快捷方式
     */
    @Override
    public void setSearchHeader() {
        // The header is shown only when a main account exists. removeSearchHeader uses the
        // opposite test.
        if (MultiAccountServiceManager.getInstance().getMainAccount() == null ) {
            return;
        }
        // This also starts the asynchronous calendar request, and its result arrives later through
        // CalendarChangeEvent.
        headerData = getHeaderData();
        // Exposure logging and inflation run only once, when the adapter has no header yet.
        if (mAdapter != null && !mAdapter.hasHeader()) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // getHeaderData always places the system and interactive entries through initData, so
            // these lookups find a value.
            hashMap.put("Cid", headerData.get("系统消息").getConversationId());
            UTLog.viewExpose("Message_btn_systerm_exposure_horizontal", hashMap);

            HashMap<String, String> hashMap2 = new HashMap<String, String>();
            hashMap2.put("Cid", headerData.get("互动消息").getConversationId());
            UTLog.viewExpose("Message_btn_systerm_exposure_horizontal", hashMap2);
            UTLog.viewExpose("Message_act_info_exposure_horizontal");
            searchView = inflateHeaderView(getActivity(), parent);
            mAdapter.setCustomHeader(searchView);
        }
    }

    private void notifyHeader(ArrayMap<String, ConversationModel> headerData) {
        headerViewA.notifyData(headerData);
    }


    @Override
    public void refreshUI() {
        super.refreshUI();
        // headerViewA is null until the header has been inflated, and again after
        // removeSearchHeader.
        if (headerViewA != null)
            notifyHeader(getHeaderData());
    }


    @Override
    public void syncTags(List<String> keyList) {
        // The return value of this call is ignored.
        MultiAccountServiceManager.getInstance().getAccount(getLoginId());

        if (mAdapter == null) {
            return;
        }
        if (CollectionUtil.isEmpty(keyList)) {
            return;
        }
        RequestService.asyncConversationTagsList(keyList, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null) {
                    return;
                }
                if (!netResult.isSuccess()) {
                    return;
                }
                if (netResult.getData() == null) {
                    return;
                }
                UserTagsResponse userTagsResponse = (UserTagsResponse) netResult.getData();
                if (userTagsResponse == null) {
                    return;
                }
                if (userTagsResponse.getData() == null) {
                    return;
                }
                Map<String, List<TagModel>> tagMap = userTagsResponse.getData().tagMap;
                if (tagMap == null) {
                    return;
                }
                if (tagMap.size() == 0) {
                    return;
                }
                // map is never filled, so the putAll below adds nothing.
                Map<String, List<TagModel>> map = new HashMap<>();
                List<TagModel> list = new ArrayList<>();
                list.add(new TagModel());
                // Keys missing from the response share one list holding a single empty TagModel.
                // Each requested key then gets an entry, which lets stale tags be overwritten.
                for (String key : keyList)
                    if (!tagMap.containsKey(key))
                        tagMap.put(key, list);

                if (tagMap != null && tagMap.size() > 0) {
                    tagMap.putAll(map);
                    if (iConversationService != null)
                        iConversationService.updateUserTags(tagMap);
                }
            }

            @Override
            public void onProgress(String s, int i, int i2) {

            }
        });
    }

    /**
     * 获取头部快捷入口的数据
     *
     */
    private ArrayMap<String, ConversationModel> getHeaderData() {
        // The map is filled with defaults only on the first call. Later calls keep the entries
        // already there, including any earlier calendar result.
        initData(headerData);
        // The defaults are replaced with the real system and interactive conversations whenever
        // the base list contains them, matched by name.
        List<ConversationModel> conversationModelList = super.getConversationList();
        for (ConversationModel model : conversationModelList) {
            if (model.getConversationName().equals("系统消息")) {
                headerData.put("系统消息", model);
            } else if (model.getConversationName().equals("互动消息")) {
                headerData.put("互动消息", model);
            }
        }
        // Each call sends a new calendar request. On success the calendar entry is replaced and an
        // event is posted, so the header refreshes on the main thread.
        RequestService.asynRequestCalendarInfo(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // An instanceof check rejects a null result or a payload of another type.
                if (!(netResult.getData() instanceof CalendarInfoResponse)) {
                    return;
                }
                CalendarInfoResponse response = (CalendarInfoResponse) netResult.getData();
                GetCalendarInfoResponseData data = response.getData();
                if (data == null) {
                    return;
                }
                if (data.rstModel == null) {
                    return;
                }
                if (!data.rstModel.success) {
                    return;
                }
                CalendarInfoResponseResult calendarInfoResponseResult = data.rstModel.result;
                ConversationModel model = new ConversationModel();
                model.setConversationName("商机日历");
                model.linkUrl = calendarInfoResponseResult.linkUrl;
                model.setDisplayMode(IMsg.DISPLAY_MODE_POINT);
                // The calendar unread flag becomes a count of 0 or 1, shown in point mode.
                if (calendarInfoResponseResult.unread) {
                    model.setUnReadCount(1);
                } else {
                    model.setUnReadCount(0);
                }
                model.setTimestamp(calendarInfoResponseResult.actTime);
                model.setContent(calendarInfoResponseResult.summary);
                headerData.put("商机日历", model);
                EventBus.getDefault().post(new CalendarChangeEvent());
            }

            @Override
            public void onProgress(String tag, int progress, int sum) {
            }
        });


        return headerData;
    }

    /**
     * Runs on the main thread because it touches the header view. It does nothing while the
     * header is not inflated.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CalendarChangeEvent calendarChangeEvent) {
        if (headerViewA != null)
            notifyHeader(headerData);
    }

    /**
     * Sets up placeholder entries so the header can show all three shortcuts before any data
     * arrives. The ids "1" and "15" are the conversation ids logged on exposure.
     */
    private void initData(ArrayMap<String, ConversationModel> headerData) {
        // Returns early on a non-empty map, so entries already present are never reset.
        if (headerData.size() != 0) {
            return;
        }
        ConversationModel calendarModel = new ConversationModel();
        calendarModel.setConversationName("商机日历");
        calendarModel.setDisplayMode(IMsg.DISPLAY_MODE_POINT);
        calendarModel.setUnReadCount(0);
        headerData.put("商机日历", calendarModel);

        ConversationModel sysModel = new ConversationModel();
        sysModel.setConversationId("1");
        sysModel.setConversationName("系统消息");
        sysModel.setDisplayMode(IMsg.DISPLAY_MODE_NUMBER);
        sysModel.setUnReadCount(0);
        headerData.put("系统消息", sysModel);
        ConversationModel interactModel = new ConversationModel();
        interactModel.setConversationId("15");
        interactModel.setConversationName("互动消息");
        interactModel.setDisplayMode(IMsg.DISPLAY_MODE_NUMBER);
        interactModel.setUnReadCount(0);
        headerData.put("互动消息", interactModel);
    }

    private View inflateHeaderView(Context context, ViewGroup parent) {
        headerViewA = new MsgBuyerHeaderViewA(context, parent);
        headerViewA.resetView();
        headerViewA.setOnClickListener(new MsgBuyerHeaderViewA.MsgHeaderClicker() {
            @Override
            public void onClick() {
                // Conversations are marked read locally before the server call. The server result
                // only triggers a list refresh, and a failure does not undo the local change.
                iConversationService.markAllConversationReaded();
                RequestService.asynRequestClearAllMsg(new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        if (netResult != null) {
                            ClearAllMessageResponse clearAllMessageResponse = (ClearAllMessageResponse) netResult.getData();
                            if (clearAllMessageResponse != null) {
                                if (clearAllMessageResponse.getData() != null && clearAllMessageResponse.getData().isSuccess) {
                                    EventBus.getDefault().post(new ConversationChangeEvent());
                                }

                            }

                        }
                    }

                    @Override
                    public void onProgress(String tag, int progress, int sum) {

                    }
                });
            }
        });
        return headerViewA.baseView;
    }

    /**
     * 搜索框
     */
    @Override
    public void removeSearchHeader() {
        // The header is removed only when no main account exists, which mirrors setSearchHeader.
        if (MultiAccountServiceManager.getInstance().getMainAccount() != null) {
            return;
        }
        if (searchView != null && mAdapter != null && mAdapter.hasHeader()) {
            mAdapter.removeHeader();
            // The view fields are cleared so refreshUI stops notifying a detached header, and so
            // setSearchHeader inflates a new one.
            searchView = null;
            headerViewA = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AccurateChangeEvent accurateChangeEvent) {
        super.onEvent(accurateChangeEvent);
    }
}
