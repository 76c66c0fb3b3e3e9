/*
 * Builds the shared message list screen, with a conversation list and an optional business entry
 * above it, for subclasses that supply the login id and tag syncing. The view is inflated and
 * wired up in onCreateView, the login id is cached in onActivityCreated, and every refresh then
 * reads conversations from the conversation service of that account. EventBus events for
 * conversation, login, unread and business changes, plus scroll-idle and resume, trigger refreshUI
 * and a throttled refreshVisibleItem. refreshVisibleItem fetches profiles, tags and online status
 * only for the rows on screen. iConversationService is shared state, reassigned whenever
 * getConversationList finds an account for loginId.
 */
package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**商家&买家消息面板的主基类
 */
public abstract class WWBuyerBaseMessageFrag extends WWBundleBaseFragment {
    /**
     * Search header view; the login listener in bindDatas triggers setSearchHeader and
     * removeSearchHeader.
     */
    protected View searchView;
    protected AliRecyclerView recyclerView;
    protected Loading1688Layout loading;
    protected ViewGroup parent;
    /**
     * Created in bindDatas, so any method that uses it must run after onCreateView.
     */
    protected MessageAdapter mAdapter;
    /**
     * Reassigned by getConversationList; until that runs with a non-empty loginId and a known
     * account it may be null, which is why most callers check it.
     */
    protected IConversationService iConversationService;
    /**
     * Cached copy of getLoginId(), set in onActivityCreated and on LoginEvent; account lookups,
     * the chat URI and tribe navigation all read this field rather than calling getLoginId()
     * again.
     */
    private String loginId;
    /**
     * When non-null at onCreateView time, it is inserted as the first child of the root layout.
     */
    private View adView;
    private BusinessAccurateView ll_business_accurate_view;
    /**
     * Business list from the network branch of requestBusinessList; the runnable posted there
     * reads this field later.
     */
    private List<BuesinessAccurateModel> buesinessAccurateModels;
    /**
     * Read from ShareHelper under "key_business_accurate" in initViews; the business entry is only
     * requested when it is true.
     */
    protected boolean isUseBusinessAccurate;
    /**
     * Kept so onDestroyView can unregister the same instance that bindDatas registered.
     */
    private DefaultLoginListener loginListener;
    /**
     * Supplies the account id that the adapter's LoginCallback, onActivityCreated, LoginEvent and
     * the long-click top check all use.
     */
    abstract String getLoginId();

    /**
     * Time of the last accepted refreshVisibleItem run, starting at construction; calls less than
     * 500 ms later are dropped.
     */
    long timeMillis = System.currentTimeMillis();
    /**
     * Receives the tag ids of the visible rows on each accepted refreshVisibleItem run; the list
     * may be null when the adapter map lacks "userTagIds".
     */
    abstract void syncTags(List<String> tagIds);

    static {
        ReportUtil.addClassCallTime(-2108121170);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts two AppMonitor timers under "WangWang"/"RecentContactList"; their matching end
        // calls are not in these methods.
        AppMonitor.Stat.begin("WangWang","RecentContactList","totalTime");
        AppMonitor.Stat.begin("WangWang","RecentContactList","onCreateInitTime");
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps a second onCreate from registering twice; onDestroy
        // unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the application context rather than the container's context, so the layout is not
        // inflated with the activity's theme.
        parent = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.wave_frag_message_buyer, container, false);

        // initViews must run before bindDatas because bindDatas configures the recyclerView it
        // finds.
        initViews(parent);

        bindDatas();

        if (adView != null) {
            // Index 0 places the ad view above everything else in the root.
            parent.addView(adView, 0);
        }

        return parent;
    }

    @TargetApi(11)
    private void initViews(View parent) {
        recyclerView = (AliRecyclerView) parent.findViewById(R.id.wave_frag_message_recycler_view);
        loading = (Loading1688Layout) parent.findViewById(R.id.wave_frag_message_loading_layout);

        ll_business_accurate_view = (BusinessAccurateView) parent.findViewById(R.id.ll_business_accurate_view);
        // When true, requestBusinessList runs during view creation, before onActivityCreated has
        // set loginId.
        isUseBusinessAccurate = ShareHelper.getBoolean(AppBaseUtil.getApplication() , "key_business_accurate");
       if (isUseBusinessAccurate) {
            requestBusinessList();
        }
    }

    /**
     * Inflates the search bar with the application context; its click handler picks between
     * logging in and opening search depending on isFirstInstall.
     */
    public View inflateSearchView(Context context, ViewGroup container) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.wave_search_view, container, false);
        SearchView searchView = view != null ? (SearchView) view.findViewById(R.id.search) : null;
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a "first install" the tap only starts a login, and only when the user is
                // logged out; a logged-in first-install user gets no action until the preference
                // flag is stored.
                if (isFirstInstall()) {
                    if (!WXAliContext.isLogin()) {
                        // 触发一次登录过程
                        AliMemberHelper.getService().login(true);
                    }
                } else {
                    // AllSearchActivity
                    AllSearchActivity.startSearch(getActivity());
                }
            }
        });
        return view;
    }

    /**
     * Returns true when there is no main account or the preference under accountId +
     * "first_install_ww_search" is empty; e.g. user "123" with no value stored under
     * "123first_install_ww_search" counts as first install.
     */
    private boolean isFirstInstall() {
        WWAccount mainAccount = MultiAccountServiceManager.getInstance().getMainAccount();
        if (mainAccount == null) {
            return true;
        }
        String accountId = mainAccount.getUserId();
        Application application = AppUtil.getApplication();
        String string = CommonPreferences.getInstance(application).getString(accountId + "first_install_ww_search");
        if (TextUtils.isEmpty(string)) {
            return true;
        }
        return false;
    }


    protected void requestBusinessList() {
        // The exact runtime class name decides the source: the home activity reuses models the
        // conversation service already holds, while any other host requests them over the network.
        String canonicalName = getActivity().getClass().getName();
        if (canonicalName.equals("com.alibaba.wireless.msg.im.ui.WWHomeActivity")) {
            // Relies on iConversationService already being set by an earlier getConversationList
            // call; when it is still null this branch shows nothing.
            if (iConversationService != null) {
                // This local shadows the field of the same name, so the field is not updated on
                // this path.
                final List<BuesinessAccurateModel> buesinessAccurateModels = iConversationService.getBusinessAccurateModels();
                if (buesinessAccurateModels != null) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // The merge runs inside the posted runnable here, whereas the network
                            // branch merges on the callback thread before posting.
                            BusinessAccurateMergeModel businessAccurateMergeModel = mergeAccurateModels(buesinessAccurateModels);
                            if (businessAccurateMergeModel != null) {
                                UTLog.pageButtonClick("Message_shopentry_show");
                            }
                            bindAndSetBusinessVisible(businessAccurateMergeModel);
                            WWBroadcasts.sendUnReadCountMsgBroadcast();
                        }
                    });
                }
            }
        } else {
            // Network path: sort the result, merge it, then post a runnable that replaces the
            // service's accurate items and updates the entry view.
            RequestService.requestBusinessList(new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult != null) {
                        BusinessListResponse data = (BusinessListResponse) netResult.getData();
                        if (data != null) {
                            MtopAlibabaWirelessMicrosupplyMessageGetsuppliersmsglistResponseData data1 = data.getData();
                            if (data1 != null) {
                                buesinessAccurateModels = data1.getResult();
                                if (!CollectionUtil.isEmpty(buesinessAccurateModels)) {
                                    // Sorted in place before merging, so the first element after
                                    // sorting supplies the company name and title in
                                    // mergeAccurateModels.
                                    Collections.sort(buesinessAccurateModels);
                                    final BusinessAccurateMergeModel businessAccurateMergeModel = mergeAccurateModels(buesinessAccurateModels);

                                    if (businessAccurateMergeModel != null) {
                                        // The show event is logged once per non-null merge, i.e.
                                        // whenever the result list is non-empty.
                                        UTLog.pageButtonClick("Message_shopentry_show");
                                    }
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (iConversationService != null) {
                                                // Clear before putting so the service ends up
                                                // holding exactly this response's items and not
                                                // leftovers from an earlier request.
                                                iConversationService.clearAccurateItems();
                                                for (int i = 0; i < buesinessAccurateModels.size(); i++) {
                                                    iConversationService.putAccurateItem(buesinessAccurateModels.get(i));
                                                }
                                            }

                                            bindAndSetBusinessVisible(businessAccurateMergeModel);
                                            // Sent after the service has been repopulated so that
                                            // unread-count receivers see the new items.
                                            WWBroadcasts.sendUnReadCountMsgBroadcast();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }
    }

    /**
     * Merges the given models, then in a posted runnable adds each one to the service and updates
     * the entry; unlike the network path it does not clear existing items first, and an empty or
     * null list does nothing.
     */
    private void handleData(final List<BuesinessAccurateModel> buesinessAccurateModels) {
        if (!CollectionUtil.isEmpty(buesinessAccurateModels)) {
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
    }

    /**
     * Null hides the entry; non-null fills it, wires the click and shows it.
     */
    private void bindAndSetBusinessVisible(BusinessAccurateMergeModel businessAccurateMergeModel) {
        // A null merge model hides the entry view.
        if (businessAccurateMergeModel == null) {
            if (ll_business_accurate_view != null) {
                ll_business_accurate_view.setVisibility(View.GONE);
            }
            return;
        }
        // Unlike the null branch, no null check on the view here, so it must have been found in
        // initViews.
        ll_business_accurate_view.setData(businessAccurateMergeModel);
        ll_business_accurate_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Implicit intent for this action and DEFAULT category, limited to the app's own
                // package so only its own activity can answer.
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
     * Returns null only for a null or empty list; otherwise sums unread counts and keeps up to
     * three icon URLs. Example: four models with unread 2, 0, 5, 1 give msgNumber 8 and the icons
     * of the first three.
     */
    private BusinessAccurateMergeModel mergeAccurateModels(List<BuesinessAccurateModel> buesinessAccurateModels) {
        if (CollectionUtil.isEmpty(buesinessAccurateModels)) {
            return null;
        }
        BusinessAccurateMergeModel businessAccurateMergeModel = new BusinessAccurateMergeModel();
        int size = buesinessAccurateModels.size();
        List<String> iconUrls = new ArrayList<>();
        BuesinessAccurateModel buesinessAccurateModel = null;
        int unReadCount = 0;
        for (int i = 0; i < buesinessAccurateModels.size(); i++) {
            buesinessAccurateModel = buesinessAccurateModels.get(i);
            // Null entries are skipped but still take up their index, so a null at index 0 leaves
            // company name and title unset.
            if (buesinessAccurateModel == null) {
                continue;
            }

            // 第一个item作为record
            if (i == 0) {
                businessAccurateMergeModel.setCompanyName(buesinessAccurateModel.getSupplierName());
                businessAccurateMergeModel.setCompanyTitle(buesinessAccurateModel.getMessageTitle());
            }
            unReadCount += buesinessAccurateModel.getUnReadCount();
            // Stops collecting after three icons; later models still add to the unread total.
            if (iconUrls.size() < 3) {
                iconUrls.add(buesinessAccurateModel.getIconUrl());
            }

        }

        businessAccurateMergeModel.setMsgNumber(unReadCount);
        businessAccurateMergeModel.setIconUrls(iconUrls);
        return businessAccurateMergeModel;
    }

    protected void bindDatas() {
        // The adapter asks for the login id through this callback each time, so it follows
        // whatever getLoginId() returns at that moment.
        mAdapter = new MessageAdapter(getActivity());
        mAdapter.setLoginCallback(new MessageAdapter.LoginCallback() {
            @Override
            public String getCurrentLoginId() {
                return getLoginId();
            }
        });
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // A null item animator turns off RecyclerView change animations, so the frequent
        // notifyDataSetChanged calls here redraw rows without animating them.
        recyclerView.setItemAnimator(null);
        // Shown or hidden by refreshUI depending on whether the conversation list is empty.
        recyclerView.setEmptyView(R.layout.wave_home_msg_empty);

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
        // Registered once per created view and removed in onDestroyView, so each login listener's
        // lifetime matches the view's.
        AliMemberHelper.getService().addLoginListener(loginListener);

        mAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                WWNotifyUtils.cancelCommonMessage(getContext());
                // Fetches the list from the service again instead of reading the adapter, so the
                // bounds check below is against the current service list.
                List<ConversationModel> conversations = getConversationList();
                if (CollectionUtil.isEmpty(conversations)) {
                    return;
                }
                // Guards against a position the list no longer has, e.g. after a deletion that the
                // adapter has not yet reflected.
                if(conversations.size()<=position) {
                    return ;
                }
                ConversationModel conversationModel = conversations.get(position);
                if(conversationModel==null) {
                    return;
                }
                int type = conversationModel.getConversationType();
                // Every branch below derives its target from the conversation id, so an empty id
                // means there is nowhere to go.
                if (TextUtils.isEmpty(conversationModel.getConversationId())) {
                    return;
                }
                WWTrackUtil.getInstance().itemClick(conversationModel.getConversationName(), conversationModel.getConversationId(), conversationModel.getConversationType());
                try {
                    String clientId = "";
                    // Types 1 and 3 open chat through a URI built from the id's prefix and name
                    // plus the cached loginId; 2 opens a tribe, 5 opens relevance with the name, 4
                    // opens system messages; other types do nothing.
                    switch (type) {
                        case 1:
                        case 3:
                            clientId = WWAliUtil.getName(conversationModel.getConversationId());
                            Uri uri = Uri.parse("http://chat.m.market.example/chat" +
                                    "?siteid=" + WWAliUtil.getPrefix(conversationModel.getConversationId()) +
                                    "&clientid=" + clientId +
                                    "&referrer=Msgbox" +
                                    "&loginId=" + loginId);

                            Nav.from(null).to(uri);
                            break;
                        case 2:
                            WWNavUtil.goTribeTalkingActivity(getContext(), MultiAccountServiceManager.getInstance().getAccount(loginId), WWAliUtil.getTribeId(conversationModel.getConversationId()));
                            break;
                        case 5:
                            clientId = WWAliUtil.getName(conversationModel.getConversationId());
                            WWNavUtil.startActivityToRelevance(getContext(), clientId);
                            break;
                        case 4:
                            WWNavUtil.startActivityToSystemMsg(getActivity(), conversationModel.getConversationId(), conversationModel.getConversationName());
                            break;
                    }

                } catch (ActivityNotFoundException ae) {
                }
            }
        });

        mAdapter.setOnItemLongClickListener(new ItemClickAdapter.OnItemLongClickListener() {

            @Override
            public void onItemLongClick(View itemView, int position) {
                // Unlike the click handler, the long click reads the model straight from the
                // adapter.
                final ConversationModel conversationModel = mAdapter.getItem(position);
                if (null == conversationModel) {
                    return;
                }

                List<String> items = new ArrayList<>();
                boolean isTop = false;
                // Pin state comes from the account for getLoginId(), while the chosen action below
                // goes through iConversationService.
                if (MultiAccountServiceManager.getInstance().getAccount(getLoginId()) != null) {
                    isTop = MultiAccountServiceManager.getInstance().getAccount(getLoginId()).getConversationService().judgeConversationTop(conversationModel.getConversationId());
                }

                if (isTop) {
                    items.add("取消置顶");
                } else {
                    items.add("置顶聊天");
                }
                // Agoo and account conversations get no delete entry, so for them the menu has one
                // item and only position 0 can be chosen.
                if (!(conversationModel instanceof AgooConversationModel)
                        && !(conversationModel instanceof AccountConversationModel)) {
                    items.add("删除该消息");
                }
                // Copied into a final local so the dialog callback can toggle from the state seen
                // when the menu opened.
                final boolean finalIsTop = isTop;
                WWAliUtil.showPopUpDialog(getActivity(), items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            // Position 0 is always the pin toggle; it sets the opposite of the
                            // state shown.
                            case 0:
                                UTLog.pageButtonClick("TalkList_place_top");
                                if (iConversationService != null) {
                                    iConversationService.setConversationTopType(conversationModel.getConversationId(), !finalIsTop);
                                }

                                break;
                            // Position 1 exists only when the delete item was added above.
                            case 1:
                                UTLog.pageButtonClick("TalkList_DeleteTalkItem");
                                if (iConversationService != null) {
                                    iConversationService.removeConversation(conversationModel.getConversationId());//删除消息
                                }
                                break;
                        }
                    }
                });

            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with removeOnScrollListener in onDestroy.
        recyclerView.addOnScrollListener(this.scrollListener);
        Log.d("talkbusinesswangwang", "MessageFragment onResume");
        // loginId must be cached before refreshUI, because getConversationList looks the account
        // up by this field.
        loginId = getLoginId();
        refreshUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delayed 500 ms, so the throttle in refreshVisibleItem usually lets it through even if
        // another refresh ran just before.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVisibleItem();
            }
        }, 500L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loginListener != null) {
            AliMemberHelper.getService().removeLoginListener(loginListener);
            loginListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(this.scrollListener);
        }
        // Matches the registration in onCreate, so events stop reaching this fragment once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void scrollToUnread() {
        // Scrolls only when the layout manager type is 1, since the cast below is only valid for
        // that type.
        if (mAdapter != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            int nextUnreadPosition = mAdapter.getNextUnreadPosition();
            // 1: linear layout manager
            if (recyclerView.getLayoutManagerType() == 1) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(nextUnreadPosition, 0);
            }
        }
    }

    /**
     * Runs on the main thread: rebuild the list now, then refresh visible rows after 500 ms once
     * layout has settled.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ConversationChangeEvent event) {
        refreshUI();
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVisibleItem();
            }
        }, 500L);
    }


    /**
     * Updates iConversationService whenever loginId is non-empty and maps to an account; otherwise
     * the previously stored service, if any, stays in use, and with no service it returns a new
     * empty list.
     */
    protected List<ConversationModel> getConversationList() {
        WWAccount mAccount = MultiAccountServiceManager.getInstance().getAccount(loginId);
        if (!TextUtils.isEmpty(loginId) && mAccount != null) {
            iConversationService = mAccount.getConversationService();
        }
        List<ConversationModel> conversationList;

        Log.d("WWBaseMessageFrag", null == iConversationService ? "iConversation is empty" : iConversationService.toString());

        if (iConversationService != null) {
            conversationList = iConversationService.getConversationList();
            Log.d("WWBaseMessageFrag", CollectionUtil.isEmpty(conversationList) ? "conversationList is empty" : "conversationList size:" + conversationList.size());
        } else {
            conversationList = new ArrayList<>();
            Log.d("WWBaseMessageFrag", "create new conversationList");
        }
        return conversationList;
    }

    public void refreshUI() {
        // Hides the loading layout on every refresh, so the first call replaces the spinner with
        // either the list or the empty view.
        loading.hide();
        List<ConversationModel> conversations = getConversationList();
        if (!CollectionUtil.isEmpty(conversations)) {
            recyclerView.hideEmptyView();
        } else {
            recyclerView.showEmptyView();
        }

        // The adapter is given the service's list itself, followed by a full notify.
        mAdapter.setList(conversations);
        mAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * For each conversation of the account that has a latest message, asks the server for its read
     * status; every successful reply triggers its own full adapter notify, so N conversations can
     * cause N redraws.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UpdateUnreadedEvent event) {
        if (null != event) {
            List<YWConversation> allCons = null;
            if (MultiAccountServiceManager.getInstance().getAccount(loginId) != null && MultiAccountServiceManager.getInstance().getAccount(loginId).getYWConversationService() != null) {
                allCons = MultiAccountServiceManager.getInstance().getAccount(loginId).getYWConversationService().getConversationList();

            }
            if (CollectionUtil.isEmpty(allCons)) {
                return;
            }
            for (int i = 0; i < allCons.size(); ++i) {
                YWMessage xwMessage = allCons.get(i).getLastestMessage();
                if (xwMessage != null) {
                    allCons.get(i).getMsgReadedStatusFromServer(xwMessage, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onProgress(int i) {

                        }
                    });
                }

            }

        }
    }

    /**
     * Rebuilds the business entry from models the service already holds, without a network
     * request; with no service it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AccurateChangeEvent accurateChangeEvent) {
        if (iConversationService != null) {
            BusinessAccurateMergeModel businessAccurateMergeModel = mergeAccurateModels(iConversationService.getBusinessAccurateModels());
            bindAndSetBusinessVisible(businessAccurateMergeModel);
        }
    }

    @Override
    public String getClassName() {
        // Returns the name of WWBaseMessageFrag, not of this class.
        return WWBaseMessageFrag.class.getName();
    }

    /**
     * Scroll-idle is the point where the visible row range is stable enough to fetch data for it.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshVisibleItem();
            }
        }
    };

    /**
     * Throttled to one run per 500 ms: with the last run at t=1000, a call at t=1400 (gap 400)
     * returns, a call at t=1600 (gap 600) runs and stores 1600; a gap of exactly 500 is also
     * dropped.
     */
    public void refreshVisibleItem() {
        long mLastModifyTime = System.currentTimeMillis();
        if(mLastModifyTime-timeMillis>500) {
            timeMillis = mLastModifyTime;
        } else {
            return ;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        int firstPos = 0;
        int lastPos = 0;
        // If the layout manager lookup fails, the range stays 0..0 and the adapter is asked only
        // about position 0.
        try {
            firstPos = layoutManager.findFirstVisibleItemPosition();
            lastPos = layoutManager.findLastVisibleItemPosition();
        }catch (Exception e){
            Log.e("WWMSG", "getAccount visible error");
        }



        Map<String,List<String>> map = this.mAdapter.getVisibleUserId(firstPos, lastPos);
        if(map==null||map.size()==0)
            return ;

        // The adapter returns three id lists under fixed keys; any key may be absent, giving null.
        List<String> visibleUserIds = map.get("userIds");
        List<String> visibleTags = map.get("userTagIds");
        List<String> onLineStatusIds =  map.get("onlineUserIds");
        syncTags(visibleTags);

        if (null != iConversationService) {
            Log.d("talkbusinesswangwang", "ConversationService.getUserProfiles userIds.size = 0");
            // Tags have already been synced, so an empty user list ends the run before profile and
            // online-status requests.
            if (CollectionUtil.isEmpty(visibleUserIds)) {
                return;
            }
            if(      MultiAccountServiceManager.getInstance().getAccount(loginId) != null ) {
                MultiAccountServiceManager.getInstance().getAccount(loginId).getContactService().getUsersProfiles(visibleUserIds, new RangeDataChangeListener<UserModel>() {
                    // Counts profiles applied to conversations so the range callback redraws only
                    // when something changed.
                    int count = 0;

                    @Override
                    public void notifyItemChange(UserModel userModel) {
                        iConversationService.updateConversation(userModel);
                        ++count;
                    }

                    @Override
                    public void notifyRangeChange(List<UserModel> models) {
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

            // Online status is asked only for a logged-in account and a non-empty id list.
            if (MultiAccountServiceManager.getInstance().getAccount(loginId) != null && MultiAccountServiceManager.getInstance().getAccount(loginId).isLogin() && !CollectionUtil.isEmpty(onLineStatusIds) ) {
                MultiAccountServiceManager.getInstance().getAccount(loginId).getContactService().getUsersOnlineStatus(onLineStatusIds, new WWCallBack() {
                    @Override
                    public void onSuccess(Object... objects) {
                        if (objects == null || objects.length < 1) {
                            return;
                        }
                        Map<?, ?> onlineContactMap = (Map<?, ?>) objects[0];
                        if (onlineContactMap == null || onlineContactMap.isEmpty()) {
                            return;
                        }
                        // All entries from one reply share the same status timestamp.
                        long timeStamp = System.currentTimeMillis();
                        Iterator<? extends Map.Entry<?, ?>> iterator = onlineContactMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<?, ?> entry = iterator.next();
                            // Each map key is cast to YWAppContactImpl and each value to
                            // IYWOnlineContact; entries of other types would throw a
                            // ClassCastException here.
                            YWAppContactImpl ywContact = (YWAppContactImpl) entry.getKey();

                            // conversation ids use the short prefix
                            String appkey = AccountInfoTools.getPrefix(ywContact.getAppKey());
                            // Rewrites the prefix so it matches the conversation id form, then
                            // appends the user id to look up the model.
                            appkey = appkey.replace("cntaobao", "cnhhupan");
                            String conversationId = appkey + ywContact.getUserId();
                            ConversationModel model = iConversationService.getConversationById(conversationId);
                            if (null != model) {
                                model.setOnLineStatusTimeStamp(timeStamp);
                                model.setOnLineStatus(((IYWOnlineContact) entry.getValue()).getOnlineStatus());
                            }


                        }
                        // One notify for the whole reply, after every matching model has been
                        // updated.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        super.onError(i, s);
                    }
                });
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginEvent loginEvent) {
        // Re-read the login id first so refreshUI and the delayed refresh use the new account.
        loginId = getLoginId();
        refreshUI();
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVisibleItem();
            }
        }, 500L);
    }
}
