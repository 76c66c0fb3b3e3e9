/*
 * Shows the recent conversations of one account, which the subclass picks through getLoginId,
 * together with an optional merged entry for business messages above the list. onCreateView
 * inflates the layout; initViews looks up views and may request business data; bindDatas wires the
 * adapter, the click handlers and a login listener; onActivityCreated caches loginId and does the
 * first refreshUI. EventBus events for conversation, login, unread and accurate changes re-run
 * refreshUI and/or refreshVisibleItem, which loads profiles, tags and online status for the rows
 * on screen, at most once per 500 ms. iConversationService is shared state: getConversationList
 * assigns it, and most other paths read it, so it stays null until a list load finds an account.
 */
package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.im.service.event.ConversationChangeEvent;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.messagepush.WWNotifyUtils;
import com.alibaba.wireless.wangwang.model.AccountConversationModel;
import com.alibaba.wireless.wangwang.model.AgooConversationModel;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.event.AccurateChangeEvent;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBundleBaseFragment;
import com.alibaba.wireless.wangwang.ui2.home.messageimp.MessageAdapter;
import com.alibaba.wireless.wangwang.ui2.push.model.BuesinessAccurateModel;
import com.alibaba.wireless.wangwang.ui2.push.model.BusinessAccurateMergeModel;
import com.alibaba.wireless.wangwang.ui2.push.mtop.response.BusinessListResponse;
import com.alibaba.wireless.wangwang.ui2.push.mtop.response.MtopAlibabaWirelessMicrosupplyMessageGetsuppliersmsglistResponseData;
import com.alibaba.wireless.wangwang.ui2.push.utils.ShareHelper;
import com.alibaba.wireless.wangwang.ui2.push.view.BusinessAccurateView;
import com.alibaba.wireless.wangwang.ui2.search.AllSearchActivity;
import com.alibaba.wireless.wangwang.ui2.search.SearchView;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.wangwang.ui2.talking.event.LoginEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.UpdateUnreadedEvent;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWTrackUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the account through getLoginId and receive the tag ids of visible rows through
 * syncTags.
 */
public abstract class WWBaseMessageFrag extends WWBundleBaseFragment {
    protected AliRecyclerView recyclerView;
    protected MessageAdapter mAdapter;
    protected Loading1688Layout loading;
    protected IConversationService iConversationService;
    private View adView;
    protected ViewGroup parent;
    protected View searchView;
    private BusinessAccurateView ll_business_accurate_view;
    /**
     * Cached account id, set in onActivityCreated and on LoginEvent. getConversationList, item
     * clicks and the online lookups read it, so it is null before onActivityCreated runs.
     */
    private String loginId;
    /**
     * Read from the ShareHelper preference "key_business_accurate" in initViews. When false, no
     * business list is requested while the views are created.
     */
    protected boolean isUseBusinessAccurate;
    /**
     * Last list from the network response. It is a field so that the posted runnable copies
     * whatever list is stored here when it runs into the conversation service.
     */
    private List<BuesinessAccurateModel> buesinessAccurateModels;
    /**
     * Kept so that onDestroyView can remove the same listener instance it added.
     */
    private DefaultLoginListener loginListener;

    static {
        ReportUtil.addClassCallTime(-1740890993);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both AppMonitor timers start before super.onCreate, so framework setup time counts
        // toward them.
        AppMonitor.Stat.begin("WangWang", "RecentContactList", "totalTime");
        AppMonitor.Stat.begin("WangWang", "RecentContactList", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a repeated onCreate on the same instance from registering
        // the subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with the application context rather than the activity. attachToRoot is false
        // because the framework attaches the returned view itself.
        parent = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(
                R.layout.wave_frag_message, container, false);

        // initViews must run before bindDatas, because bindDatas configures the recyclerView that
        // initViews looks up.
        this.initViews(parent);
        this.bindDatas();

        // When an ad view is present, it is inserted at index 0, ahead of the inflated children.
        if (adView != null) {
            parent.addView(adView, 0);
        }
        return parent;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews(View parent) {
        recyclerView = (AliRecyclerView) parent.findViewById(R.id.wave_frag_message_recycler_view);
        loading = (Loading1688Layout) parent.findViewById(R.id.wave_frag_message_loading_layout);
        ll_business_accurate_view = (BusinessAccurateView) parent.findViewById(R.id.ll_business_accurate_view);
        // When the flag is set, the business list is requested here, before bindDatas and
        // onActivityCreated. On the home-activity path this means iConversationService may still
        // be null and the request returns without binding anything.
        isUseBusinessAccurate = ShareHelper.getBoolean(AppBaseUtil.getApplication(), "key_business_accurate");
        if (isUseBusinessAccurate) {
            requestBusinessList();
        }

    }

    /**
     * Builds the search header. A tap opens the global search unless isFirstInstall reports true;
     * in that case it starts a login if the user is logged out, and does nothing if the user is
     * already logged in.
     */
    public View inflateSearchView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(
                R.layout.wave_search_view, parent,
                false);

        SearchView search = null;
        if (view != null) {
            search = (SearchView) view.findViewById(R.id.search);
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirstInstall()) {
                    if (!WXAliContext.isLogin()) {
                        AliMemberHelper.getService().login(true);
                    }
                } else {
                    AllSearchActivity.startSearch(getActivity());
                }


            }
        });

        return view;

    }

    /**
     * True when there is no main account or no stored marker for it. For example, user id "u1"
     * reads the key "u1first_install_ww_search", and a missing or empty value counts as a first
     * install.
     */
    private boolean isFirstInstall() {
        WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
        if (account == null) {
            return true;
        }
        String loginId = account.getUserId();
        String value = CommonPreferences.getInstance(AppUtil.getApplication()).getString(loginId + "first_install_ww_search");
        if (TextUtils.isEmpty(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The entry data has two sources. Inside the activity whose class name matches the string
     * below, it reuses the models cached in the conversation service, with no sort and no network
     * call. Elsewhere it fetches the list over the network, sorts it, replaces the service's
     * cached items and binds the entry.
     */
    protected void requestBusinessList() {
        if (getActivity().getClass().getName().equals("com.alibaba.wireless.msg.im.ui.WWHomeActivity")) {
            if (iConversationService != null) {
                // This local variable shadows the field, so this branch never updates the stored
                // field list.
                final List<BuesinessAccurateModel> buesinessAccurateModels = iConversationService.getBusinessAccurateModels();
                if (buesinessAccurateModels == null) {
                    return;
                }
                // Binding and the unread broadcast are posted through Handler_ rather than run
                // inline.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        BusinessAccurateMergeModel model = mergeAccurateModels(buesinessAccurateModels);
                        if (model != null) {
                            UTLog.pageButtonClick("Message_shopentry_show");
                        }
                        bindAndSetBusinessVisible(model);
                        // The unread broadcast goes out after binding, so receivers can recount
                        // with the entry's counts included.
                        WWBroadcasts.sendUnReadCountMsgBroadcast();
                    }
                });
                return;
            }
            return;
        }
        RequestService.requestBusinessList(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult ret) {
                if (ret != null) {
                    BusinessListResponse data = (BusinessListResponse) ret.getData();
                    if (data != null) {
                        MtopAlibabaWirelessMicrosupplyMessageGetsuppliersmsglistResponseData response = data.getData();
                        if (response != null) {
                            // Stored in the field. The runnable below reads the field when it
                            // runs, so a newer response stored before then is the one copied into
                            // the service.
                            buesinessAccurateModels = response.getResult();
                            if (!CollectionUtil.isEmpty(buesinessAccurateModels)) {
                                // Sorts by the models' own natural ordering. The order matters
                                // because mergeAccurateModels takes the company name and title
                                // from element 0.
                                Collections.sort(buesinessAccurateModels);
                                final BusinessAccurateMergeModel businessAccurateMergeModel = mergeAccurateModels(buesinessAccurateModels);
                                if (businessAccurateMergeModel != null) {
                                    UTLog.pageButtonClick("Message_shopentry_show");
                                }
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (iConversationService != null) {
                                            // Clearing first leaves the service holding exactly
                                            // this response's items, without duplicates from
                                            // earlier fetches.
                                            iConversationService.clearAccurateItems();
                                            for (int i = 0; i < buesinessAccurateModels.size(); i++) {
                                                iConversationService.putAccurateItem(buesinessAccurateModels.get(i));
                                            }
                                        }
                                        bindAndSetBusinessVisible(businessAccurateMergeModel);
                                        WWBroadcasts.sendUnReadCountMsgBroadcast();
                                    }
                                });


                            }
                        }

                    }


                }

            }

            @Override
            public void onProgress(String dataType, int dataSize, int total) {

            }
        });
    }

    /**
     * Works like the network branch of requestBusinessList, but without sorting and without
     * clearing, so items are added to whatever the service already holds. A null or empty list
     * returns before anything is posted, and the entry view stays as it was.
     */
    private void handleData(final List<BuesinessAccurateModel> buesinessAccurateModels) {
        if (CollectionUtil.isEmpty(buesinessAccurateModels)) {
            return;
        }
        final BusinessAccurateMergeModel businessAccurateMergeModel = mergeAccurateModels(buesinessAccurateModels);
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < buesinessAccurateModels.size(); i++) {
                    if (iConversationService != null) {
                        iConversationService.putAccurateItem(buesinessAccurateModels.get(i));
                    }
                }
                bindAndSetBusinessVisible(businessAccurateMergeModel);
                WWBroadcasts.sendUnReadCountMsgBroadcast();
            }
        });


    }

    /**
     * A null model hides the entry view.
     */
    private void bindAndSetBusinessVisible(BusinessAccurateMergeModel businessAccurateMergeModel) {
        if (businessAccurateMergeModel == null) {
            if (ll_business_accurate_view != null) {
                ll_business_accurate_view.setVisibility(View.GONE);
            }
            return;
        }
        // A non-null model fills the view, attaches the click handler and then makes the view
        // visible.
        ll_business_accurate_view.setData(businessAccurateMergeModel);

        ll_business_accurate_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An implicit intent limited to this app's package by setPackage, so only an
                // activity inside this app can match it.
                intent.setAction("android.alibaba.action.BusinessAccurateListActivity");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage(AppUtil.getPackageName());
                UTLog.pageButtonClick("Message_shopentry_click");
                startActivity(intent);
            }
        });
        ll_business_accurate_view.setVisibility(View.VISIBLE);
    }

    /**
     * Folds the list into one entry model. For example, four models with unread counts 2, 0, 5 and
     * 1 give msgNumber 8, and iconUrls holds the icons of the first three non-null models. Null
     * entries are skipped, so they add nothing to the count or the icons. Name and title come only
     * from index 0, so a null first element leaves them unset. A null or empty list returns null,
     * which hides the entry.
     */
    private BusinessAccurateMergeModel mergeAccurateModels(List<BuesinessAccurateModel> buesinessAccurateModels) {
        if (CollectionUtil.isEmpty(buesinessAccurateModels)) {
            return null;
        }
        BusinessAccurateMergeModel model = new BusinessAccurateMergeModel();
        int size = buesinessAccurateModels.size();
        List<String> iconUrls = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < buesinessAccurateModels.size(); i++) {
            BuesinessAccurateModel accurateModel = buesinessAccurateModels.get(i);
            if (accurateModel == null) {
                continue;
            }
            if (i == 0) {
                model.setCompanyName(accurateModel.getSupplierName());
                model.setCompanyTitle(accurateModel.getMessageTitle());
            }
            count += accurateModel.getUnReadCount();
            // The icon list is capped at three entries. Later models still add to the unread
            // count.
            if (iconUrls.size() < 3) {
                iconUrls.add(accurateModel.getIconUrl());
            }

        }
        model.setMsgNumber(count);
        model.setIconUrls(iconUrls);

        return model;

    }

    /**
     * Sets up the adapter, the list view, the login listener and both click handlers. It requires
     * recyclerView to be set already by initViews.
     */
    protected void bindDatas() {
        mAdapter = new MessageAdapter(getActivity());
        // The adapter asks for the login id through this callback, which calls the abstract
        // getLoginId each time instead of reading the cached field.
        mAdapter.setLoginCallback(new MessageAdapter.LoginCallback() {
            @Override
            public String getCurrentLoginId() {
                return getLoginId();
            }
        });

        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // Removing the item animator means the frequent notifyDataSetChanged refreshes do not run
        // change animations.
        recyclerView.setItemAnimator(null);
        // refreshUI shows this layout when the conversation list is empty and hides it otherwise.
        recyclerView.setEmptyView(R.layout.wave_home_msg_empty);

        // A login success adds the search header and weedout removes it. isOnlyCallback returns
        // false for this listener.
        loginListener = new DefaultLoginListener() {
            @Override
            public void success() {
                setSearchHeader();
            }

            @Override
            public void weedout() {
                removeSearchHeader();
            }

            @Override
            public boolean isOnlyCallback() {

                return false;
            }
        };
        AliMemberHelper.getService().addLoginListener(loginListener);

        mAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Common message notifications are cancelled on every tap, even when the tap then
                // returns early.
                WWNotifyUtils.cancelCommonMessage(getContext());

                // The row is looked up again in the service's list rather than in the adapter. A
                // position at or beyond that list's size ends the tap.
                List<ConversationModel> conversationList = getConversationList();
                if (CollectionUtil.isEmpty(conversationList) || conversationList.size() <= position) {
                    return;
                }
                ConversationModel mConversationModel = conversationList.get(position);
                if (null != mConversationModel) {
                    final int type = mConversationModel.getConversationType();
                    if (TextUtils.isEmpty(mConversationModel.getConversationId())) {
                        return;
                    }

                    // Only ActivityNotFoundException is caught; other exceptions from navigation
                    // propagate.
                    try {

                        WWTrackUtil.getInstance().itemClick(mConversationModel.getConversationName(), mConversationModel.getConversationId(), mConversationModel.getConversationType());

                        // Routing by conversation type. Types 1 and 3 open a chat URL whose siteid
                        // is the id's prefix, whose clientid is the id's name part, and which
                        // carries the cached loginId. Type 2 opens the tribe screen for the tribe
                        // id in the conversation id, type 4 the system-message screen, and type 5
                        // the relevance screen. Any other type does nothing.
                        if (type == 1 || type == 3) {
                            String clientId = WWAliUtil.getName(mConversationModel.getConversationId());
                            Nav.from(null).to(Uri.parse("http://chat.m.market.example/chat?siteid=" + WWAliUtil.getPrefix(mConversationModel.getConversationId()) + "&clientid=" + clientId + "&referrer=Msgbox&loginId=" + loginId));
                        } else if (type == 2) {
                            WWNavUtil.goTribeTalkingActivity(getContext(), MultiAccountServiceManager.getInstance().getAccount(loginId), WWAliUtil.getTribeId(mConversationModel.getConversationId()));
                        } else if (type == 4) {
                            WWNavUtil.startActivityToSystemMsg(getActivity(), mConversationModel.getConversationId(), mConversationModel.getConversationName());
                        } else if (type == 5) {
                            String clientId = mConversationModel.getConversationId();
                            WWNavUtil.startActivityToRelevance(getContext(), WWAliUtil.getName(clientId));
                        }

                    } catch (ActivityNotFoundException e) {
                        // do nothing.
                        return;
                    }
                }
            }
        });
        // A long press opens a pop-up menu. Its first item toggles pinning, labelled as unpin when
        // the conversation is already on top and as pin otherwise. The delete item is added only
        // for models that are neither Agoo nor Account conversations, so those models get a
        // one-item menu.
        mAdapter.setOnItemLongClickListener(new ItemClickAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                final ConversationModel conversationModel = mAdapter.getItem(position);
                int conversationType = conversationModel.getConversationType();
                if (conversationModel != null) {
                    final List<String> list = new ArrayList<String>();
                    boolean isTop = false;
                    // isTop stays false when no account exists for the current login id, so the
                    // menu then offers to pin.
                    if (MultiAccountServiceManager.getInstance().getAccount(getLoginId()) != null) {
                        isTop = MultiAccountServiceManager.getInstance().getAccount(getLoginId()).getConversationService().judgeConversationTop(conversationModel.getConversationId());
                    }

                    if (isTop) {
                        list.add("取消置顶");
                    } else {
                        list.add("置顶聊天");
                    }

                    if (!(conversationModel instanceof AgooConversationModel) && !(conversationModel instanceof AccountConversationModel)) {
                        list.add("删除该消息");
                    }
                    // The captured state lets the menu choice set the opposite of what was shown
                    // when the menu opened.
                    final boolean finalIsTop = isTop;
                    WWAliUtil.showPopUpDialog(getActivity(), list, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position 的内容是从 0 开始的
                            switch (position) {
                                case 0:
                                    // 置顶&取消置顶
                                    UTLog.pageButtonClick("TalkList_place_top");
                                    // When iConversationService is still null, choosing pin or
                                    // delete does nothing.
                                    if (iConversationService != null)
                                        iConversationService.setConversationTopType(conversationModel.getConversationId(), !finalIsTop);
                                    break;
                                case 1:
                                    // 删除会话
                                    UTLog.pageButtonClick("TalkList_DeleteTalkItem");
                                    if (iConversationService != null)
                                        iConversationService.removeConversation(conversationModel.getConversationId());
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is added here and removed in onDestroy rather than in onDestroyView.
        recyclerView.addOnScrollListener(scrollListener);
        Log.d("talkbusinesswangwang", "MessageFragment onResume");
        // loginId has to be set before refreshUI, because getConversationList uses it to find the
        // account and its conversation service.
        loginId = getLoginId();
        refreshUI();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The 500 ms delay matches the throttle in refreshVisibleItem, so a refresh that ran just
        // before this still lets this one through.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVisibleItem();
            }
        }, 500);
    }


    /**
     * Id of the account whose conversations are shown. It is called on demand, and its result is
     * also cached in loginId.
     */
    abstract String getLoginId();

    /**
     * Receives the tag ids collected from the visible rows on each refreshVisibleItem pass. It may
     * be null when the adapter's map has no tag entry.
     */
    abstract void syncTags(List<String> tags);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loginListener != null) {
            // Removing the listener here stops login callbacks from reaching the views after the
            // view is destroyed, while the fragment itself may live on.
            AliMemberHelper.getService().removeLoginListener(loginListener);
            loginListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
    }

    @Override
    public String getClassName() {
        // Returns the base class name whichever subclass is running.
        return WWBaseMessageFrag.class.getName();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Nothing is fetched while the list is dragging or settling; the refresh waits for the
            // idle state.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshVisibleItem(); // 屏幕停止滚动后，刷新头像和在线状态
            }
        }
    };

    /**
     * Jumps to the adapter's next unread row. It acts only when the layout manager type is 1, and
     * offset 0 places that row at the top.
     */
    @Override
    public void scrollToUnread() {
        if (mAdapter == null || recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        int position = mAdapter.getNextUnreadPosition();
        // 1: linear layout manager
        if (recyclerView.getLayoutManagerType() == 1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ConversationChangeEvent event) {
        // A full list rebuild runs first, and a visible-row refresh follows 500 ms later, once the
        // new rows are laid out.
        refreshUI();
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVisibleItem();
            }
        }, 500);
    }

    /**
     * Time of the last refreshVisibleItem pass, initialized when the fragment is constructed. For
     * example, after a pass at t=1000, a call at t=1400 is skipped (400 is not over 500), a call
     * at exactly t=1500 is also skipped, and a call at t=1600 runs.
     */
    long timeMillis = System.currentTimeMillis();

    /**
     * Besides returning the list, this assigns iConversationService whenever loginId is non-empty
     * and its account exists. Otherwise the previous service is kept. With no service at all, it
     * returns a new empty list.
     */
    protected List<ConversationModel> getConversationList() {
        WWAccount account = MultiAccountServiceManager.getInstance().getAccount(loginId);
        if (!TextUtils.isEmpty(loginId) && account != null) {
            iConversationService = account.getConversationService();

        }
        Log.d("WWBaseMessageFrag", iConversationService == null ? "iConversation is empty" : iConversationService.toString());

        List<ConversationModel> list = new ArrayList<>();
        if (iConversationService != null) {
            // The service's list is returned as is, possibly null. Callers test it with
            // CollectionUtil.isEmpty rather than with a null check.
            list = iConversationService.getConversationList();
            Log.d("WWBaseMessageFrag", CollectionUtil.isEmpty(list) ? "conversationList is empty" : "conversationList size:" + list.size());

        } else {
            Log.d("WWBaseMessageFrag", "create new conversationList");

        }

        return list;
    }


    /**
     * Hides the loading layout, reloads the list through getConversationList, toggles the empty
     * view and hands the list to the adapter with a full refresh. The views from onCreateView must
     * already exist.
     */
    public void refreshUI() {
        loading.hide();
        List<ConversationModel> list = getConversationList();

        if (CollectionUtil.isEmpty(list)) {
            recyclerView.showEmptyView();
        } else {
            recyclerView.hideEmptyView();
        }


        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);


    }

    /**
     * For each YW conversation that has a latest message, asks the server for its read status.
     * Each success triggers a full adapter refresh, so ten such conversations can cause up to ten
     * refreshes. This path uses the account's YW conversation service, not iConversationService.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UpdateUnreadedEvent event) {
        if (event != null) {
            List<YWConversation> conversationList = null;
            if (MultiAccountServiceManager.getInstance().getAccount(loginId) != null && MultiAccountServiceManager.getInstance().getAccount(loginId).getYWConversationService() != null) {
                conversationList = MultiAccountServiceManager.getInstance().getAccount(loginId).getYWConversationService().getConversationList();
            }
            if (CollectionUtil.isEmpty(conversationList)) {
                return;
            }

            for (int i = 0; i < conversationList.size(); i++) {
                YWMessage ywMessage = conversationList.get(i).getLastestMessage();
                if (ywMessage != null) {
                    conversationList.get(i).getMsgReadedStatusFromServer(ywMessage, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int code, String info) {

                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }


            }

        }

    }

    /**
     * Rebuilds the entry from the models cached in the service. When the service is still null,
     * the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AccurateChangeEvent event) {
        if (iConversationService != null) {
            BusinessAccurateMergeModel businessAccurateMergeModel = mergeAccurateModels(iConversationService.getBusinessAccurateModels());
            bindAndSetBusinessVisible(businessAccurateMergeModel);
        }
    }

    /**
     * Throttled refresh of the rows on screen. It syncs their tags, loads the user profiles, and
     * then, if the account is logged in, loads the online status. Each result that changes data
     * leads to a posted full adapter refresh.
     */
    public void refreshVisibleItem() {
        long timeNow = System.currentTimeMillis();
        if (timeNow - timeMillis > 500) {
            timeMillis = timeNow;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = 0;
            int lastPosition = 0;
            // If reading the positions fails, both stay 0 and the adapter is asked for the range 0
            // to 0.
            try {
                firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            } catch (Exception e) {
                Log.e("WWMSG", "getAccount visible error");
            }

            // The adapter groups the visible ids under the keys "userIds", "userTagIds" and
            // "onlineUserIds". A null or empty map ends the pass before tags are synced.
            final Map<String, List<String>> stringListMap = mAdapter.getVisibleUserId(firstPosition, lastPosition);
            if (stringListMap == null || stringListMap.size() == 0) {
                return;
            }
            final List<String> userIds = stringListMap.get("userIds");
            final List<String> userTagIds = stringListMap.get("userTagIds");
            final List<String> onlineUserIds = stringListMap.get("onlineUserIds");

            // Tags are synced before the service check, so subclasses receive them even when
            // iConversationService is null.
            syncTags(userTagIds);

            if (iConversationService != null) {
                Log.d("talkbusinesswangwang", "ConversationService.getUserProfiles userIds.size = 0");

                // An empty userIds list ends the pass here, which also skips the online status
                // lookup.
                if (CollectionUtil.isEmpty(userIds)) {
                    return;
                }
                if (MultiAccountServiceManager.getInstance().getAccount(loginId) != null) {
                    MultiAccountServiceManager.getInstance().getAccount(loginId).getContactService().getUsersProfiles(userIds, new RangeDataChangeListener<UserModel>() {
                        // Counts the per-user updates, so notifyRangeChange refreshes the adapter
                        // only when at least one conversation changed.
                        int count = 0;

                        @Override
                        public void notifyItemChange(UserModel userModel) {
                            iConversationService.updateConversation(userModel);
                            count++;
                        }

                        @Override
                        public void notifyRangeChange(List<UserModel> userModels) {
                            if (count > 0) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                        }
                    });

                }
                // Online status is requested only when the account is logged in. A missing account
                // falls through, and the block below checks for null again.
                if (MultiAccountServiceManager.getInstance().getAccount(loginId) != null && !MultiAccountServiceManager.getInstance().getAccount(loginId).isLogin()) {
                    return;
                }
                if (CollectionUtil.isEmpty(onlineUserIds)) {
                    return;
                }

                if (MultiAccountServiceManager.getInstance().getAccount(loginId) != null) {
                    MultiAccountServiceManager.getInstance().getAccount(loginId).getContactService().getUsersOnlineStatus(onlineUserIds,
                            new WWCallBack() {
                                @SuppressWarnings("unchecked")
                                @Override
                                public void onSuccess(Object... arg0) {
                                    if (arg0 == null || arg0.length < 1) {
                                        return;
                                    }

                                    Map<YWAppContactImpl, IYWOnlineContact> map = (Map<YWAppContactImpl, IYWOnlineContact>) arg0[0];
                                    if (map == null || map.isEmpty()) {
                                        return;
                                    }

                                    // One timestamp is shared by every contact in this response.
                                    long lastCheckOnLineStatusTime = System.currentTimeMillis();
                                    Set<Map.Entry<YWAppContactImpl, IYWOnlineContact>> onlineContacts = map.entrySet();
                                    for (Map.Entry<YWAppContactImpl, IYWOnlineContact> onlineContact : onlineContacts) {
                                        YWAppContactImpl useYWContactImpl = onlineContact.getKey();

                                        String userName = useYWContactImpl.getAppKey();
                                        String prefix = AccountInfoTools.getPrefix(userName);
                                        // The contact's app-key prefix is rewritten to build the
                                        // conversation id. For example, prefix "cntaobao" with
                                        // user id "abc" looks up "cnhhupanabc". Contacts with no
                                        // matching conversation are skipped.
                                        prefix = prefix.replace("cntaobao", "cnhhupan");

                                        String clientId = prefix + useYWContactImpl.getUserId();
                                        ConversationModel conversationModel = iConversationService.getConversationById(clientId);
                                        if (conversationModel != null) {
                                            conversationModel.setOnLineStatusTimeStamp(lastCheckOnLineStatusTime);
                                            conversationModel.setOnLineStatus(onlineContact.getValue().getOnlineStatus());
                                        }

                                    }
                                    // 更新在线状态
                                    Handler_.getInstance().post(new Runnable() {
                                        // A single refresh is posted after all statuses in the
                                        // batch are applied, not one per contact.
                                        @Override
                                        public void run() {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });

                                }

                                @Override
                                public void onError(int arg0, final String arg1) {
                                    super.onError(arg0, arg1);
                                }
                            });
                }

            }


        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent event) {//有状态改变立即刷新
        // The login id is read again first, because the account may have changed. The list is then
        // rebuilt for that account, followed by the delayed visible-row refresh.
        loginId = getLoginId();
        refreshUI();
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVisibleItem();
            }
        }, 500);
    }
}
