/*
 * Loads the groups of accounts that a buyer's conversation can be handed to, shows them in an
 * expandable list, and sends the transfer for the account the user checks. onCreate reads the
 * intent extras and wires the views and pull-to-refresh; onResume and the pull gesture both call
 * loadData. loadData calls requestData, which fetches the group list, runs filterContact and
 * passes the result through responseCallBack to refreshUI. refreshUI fills the adapter on the main
 * thread and then asks for avatars. The mIsRefresh flag is shared between loadData and refreshUI,
 * and it decides whether the full loading layout or the pull header is ended.
 */
package com.alibaba.wireless.im.ui.chat.dispatch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.pulltorefresh.PullPosition;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.group.DispatchGroupExpandableListAdapter;
import com.alibaba.wireless.wangwang.ui2.talking.model.StatusAccount;
import com.alibaba.wireless.wangwang.ui2.talking.model.TransferGroupModel;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * 后端接口加载数据，加载分组和对应联系人。
 */
public class IMContactDispatchActivity extends WWBaseActivity {

    private ExpandableListView mExpandableListView;
    private DispatchGroupExpandableListAdapter mExpandableListAdapter;
    /**
     * Holds the last non-empty group list given to the adapter; an empty or failed load leaves it
     * as it was.
     */
    private List<TransferGroupModel> mGroupData;
    private TextView buttonCancel;
    private TextView buttonOk;
    /**
     * Comes from the "loginId" extra. It gives the user's own short nick for filterContact, the
     * domain prefix sent with a transfer, and the identifier for the profile service.
     */
    private String longloginId;
    private String buyerNick, ccode;
    private String targetType;//buyerType;
    /**
     * Holds the account that is checked when OK is pressed; it is overwritten on each press.
     */
    private StatusAccount toUser;
    private Loading1688Layout mLoading;
    private WWEmptyView mWWEmptyView;
    private PtrLoading1688Head mHeaderLayout;
    public PtrFrameLayout mPtrFrameLayout;
    private OnPullToRefreshListener mOnPullToRefreshListener;
    /**
     * Written by loadData and read by refreshUI only when a response arrives, so the call that ran
     * last decides which indicator is ended.
     */
    public boolean mIsRefresh;
    private Context mContext;
    private LinearLayout buttonLinearLayout;


    /**
     * Sends both outcomes to refreshUI; a failure becomes an empty list, so a failure and a load
     * with no groups both end in the empty view.
     */
    private ResponseCallBack responseCallBack = new ResponseCallBack() {
        @Override
        public void onSuccess(List<TransferGroupModel> groupModelList) {
            refreshUI(groupModelList);
        }

        @Override
        public void onFailed() {
            refreshUI(new ArrayList<TransferGroupModel>());

        }
    };


    /**
     * 接口分组转接
     */
    public static void asyncDispatchGroup(String buyerLoginId, String toUserId, String buyerDomain, String appCid, NetDataListener callback) {
        // Fills a ForwardRequest with the buyer, the target account, the buyer domain and the app
        // cid, then posts it through AliApiProxy. The reply is parsed as ForwardResponse and
        // handed to the callback.
        AliApiProxy aliApiProxy = new AliApiProxy();
        ForwardRequest forwardRequest = new ForwardRequest();
        forwardRequest.buyerLoginId = buyerLoginId;
        forwardRequest.toUserId = toUserId;
        forwardRequest.buyerDomain = buyerDomain;
        forwardRequest.appCid = appCid;
        aliApiProxy.asyncApiCall(forwardRequest, ForwardResponse.class, callback);
    }

    public static void asyncDispatchGroupList(NetDataListener callback) {
        AliApiProxy aliApiProxy = new AliApiProxy();
        // The group-list request carries no parameters, and its reply is parsed as
        // DispatchgroupsResponse.
        DispatchgroupsRequest request = new DispatchgroupsRequest();
        aliApiProxy.asyncApiCall(request, DispatchgroupsResponse.class, callback);
    }


    /**
     * ========================== 1.对分组，成员结构进行裁剪
     * 1.1删除自己
     *
     * @return 去掉空组的group
     */

    private List<TransferGroupModel> filterContact(List<TransferGroupModel> groups) {

        // The user's own account is matched by short nick against each member's nick. For example,
        // a group [a, self, b] keeps [a, b], and a group [self] is dropped. Groups are changed in
        // place, not copied.
        String selfNick = AccountUtils.getShortNick(longloginId);
        List<TransferGroupModel> notEmptyGroups = new ArrayList<TransferGroupModel>();
        // A null input gives a new empty list, which refreshUI shows as the empty view.
        if (groups == null) {
            return notEmptyGroups;
        }
        for (TransferGroupModel group : groups) {
            if (group == null) {
                continue;
            }
            // The rename runs before the member check, so a renamed group with no members is still
            // dropped.
            if (group.groupName != null) {
                // 对分组名特殊处理
                if (group.groupName.equals("GetGroupAccountInfo_UnDispatchGroup")) {
                    group.groupName = "未分组";
                }
            }

            //对组内成员进行处理
            List<StatusAccount> accountList = group.accountStatusList;
            // A group whose member list is null or empty is skipped and never added to the result.
            if (CollectionUtil.isEmpty(accountList)) {
                continue;
            }
            //1.删除自己
            int selfIndex = -1;
            // The whole list is scanned and null entries are passed over, so selfIndex ends at the
            // last entry whose nick equals selfNick.
            for (int i = 0; i < accountList.size(); i++) {
                StatusAccount account = accountList.get(i);
                if (account != null && selfNick.equals(account.nick)) {
                    selfIndex = i;
                }
            }
            if (selfIndex != -1) {
                // An int argument selects List.remove(int index), so the entry at that position is
                // removed, not an element that equals the value.
                group.accountStatusList.remove(selfIndex);
            }
            // The group is kept only if members are left after the user's own entry is removed.
            if (!CollectionUtil.isEmpty(group.accountStatusList)) {
                notEmptyGroups.add(group);
            }
        }
        return notEmptyGroups;
    }


    /**
     * ============================== 2.页面和事件处理
     */

    private void initView() {

        // Every extra may be null when the launching intent leaves it out; these are read before
        // any load because onCreate runs initView before onResume.
        longloginId = getIntent().getStringExtra("loginId");
        ccode = getIntent().getStringExtra("ccode");
        buyerNick = getIntent().getStringExtra("buyerNick");
        targetType = getIntent().getStringExtra("buyerType");

        mExpandableListView = (ExpandableListView) findViewById(R.id.contacts_listview);
        buttonLinearLayout = (LinearLayout) findViewById(R.id.select_ll);
        buttonOk = (TextView) findViewById(R.id.ok);
        buttonCancel = (TextView) findViewById(R.id.cancel);

        mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);

        mWWEmptyView = (WWEmptyView) findViewById(R.id.empty_view);
        mWWEmptyView.setText("暂无数据");

        // The adapter starts with no data; refreshUI gives it the list later.
        mExpandableListAdapter = new DispatchGroupExpandableListAdapter(this);
        mExpandableListView.setDivider(null);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            /**
             * 列表显示的时候调用
             * firstVisibleItem:当前能看见的第一个列表项ID（从0开始)
             * visibleItemCount：当前能看见的列表项个数（小半个也算） totalItemCount
             * 总共的列表项目
             */
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // On expand, the list scrolls so the group is at the top and the adapter marks it
        // selected; the collapse listener below clears that mark.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                mExpandableListView.setSelectedGroup(groupPosition);
                mExpandableListAdapter.selectPosition(groupPosition);
            }
        });

        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                mExpandableListAdapter.unSelectPosition(groupPosition);
            }
        });

        mExpandableListView.setAdapter(mExpandableListAdapter);

        buttonLinearLayout.setVisibility(View.VISIBLE);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The transfer is sent only from this button; a cancel press closes the screen without a
        // request.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTransferChecked();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isRefresh) {
        mIsRefresh = isRefresh;

        // A pull refresh already shows its own header, so the full loading layout is used only for
        // a load that is not a refresh.
        if (!isRefresh) {
            showLoading();
        }
        requestData(responseCallBack);

    }

    /**
     * =========================== 3.点击发送触发
     * 3.1组合数据
     * 3.1.1onTransferChecked
     * 3.1.2组合并发送数据
     **/
    private void onTransferChecked() {
        if (mExpandableListAdapter != null) {
            // A null result means nothing is checked, and the user is asked to pick an account.
            toUser = mExpandableListAdapter.getCheckedName();
            if (toUser != null) {
                // Sends the buyer's short nick, the chosen account id, the domain prefix of the
                // user's own long login id, and the ccode extra.
                asyncDispatchGroup(AccountUtils.getShortNick(buyerNick), toUser.accountId, AccountUtils.getPrefixFromUserLongNick(longloginId), ccode, new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Of the three branches, only a reply whose data reports success closes
                        // the screen; every failure shows a toast and is logged under code 31002.
                        if (netResult != null && netResult.isSuccess()) {
                            ForwardResponse forwardResponse = (ForwardResponse) netResult.getData();

                            if (forwardResponse != null && forwardResponse.getData() != null) {
                                ForwardResponseData responseData = forwardResponse.getData();
                                if (responseData.success) {
                                    ToastUtils.showToastSafe(0, "转接成功！", false);
                                    finish();
                                } else {
                                    // The server's errorMessage is added to the toast so the user
                                    // sees why the transfer failed.
                                    ToastUtils.showToastSafe(0, "转接失败," + responseData.errorMessage, false);
                                    MsgLog.i("Mtop", "31002", netResult.toString(), "");
                                }
                            } else {
                                ToastUtils.showToastSafe(0, "转接失败", false);
                                MsgLog.i("Mtop", "31002", netResult.toString(), "");

                            }
                        } else {
                            ToastUtils.showToastSafe(0, "转接失败!", false);
                            MsgLog.i("Mtop", "31002", netResult != null ? netResult.toString() : "", "");
                        }
                    }
                });
            } else {
                ToastUtils.showToastSafe(0, "请选择一个客服进行转接!", false);
            }
        }
    }


    /**
     * 网络请求数据的回调接口
     */
    public interface ResponseCallBack {
        /**
         * Gets the list that filterContact has already trimmed, which may be empty.
         */
        public void onSuccess(List<TransferGroupModel> groupModelList);

        /**
         * Called for a missing or failed reply, with no data.
         */
        public void onFailed();
    }


    /**
     * 刷新页面
     */
    private void refreshUI(final List<TransferGroupModel> groupModelList) {

        // An empty or null list also ends the matching indicator and then shows the empty view.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The branch follows mIsRefresh: a plain load hides the loading layout, and a pull
                // ends the header animation.
                if (!mIsRefresh) {
                    finishLoading();
                } else {
                    refreshComplete();
                }
                // hideEmptyView and showEmptyView both post to the same main handler, so they run
                // in order after this runnable and the later call decides what is shown.
                hideEmptyView();
                List<TransferGroupModel> groupList = groupModelList;
                if (isGroupIsEmpty(groupList)) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                    mGroupData = groupList;
                    mExpandableListAdapter.setList(mGroupData);
                    mExpandableListAdapter.notifyDataSetChanged();
                    // Avatars are requested after the adapter has the list, so containsId below
                    // checks the adapter's current state.
                    requestHeadUrlsNew(mGroupData);
                }
            }
        });

    }

    /**
     * 批量获取旺旺头像
     */
    private void requestHeadUrlsNew(List<TransferGroupModel> groupList) {
        // The data service is looked up with the identifier derived from the user's login id.
        String identifier = TaoIdentifierProvider.getIdentifier(longloginId);
        IDataSDKServiceFacade dataService = MsgSdkAPI.getInstance().getDataService(identifier, "im_bc");
        ArrayList<ProfileTarget> profileTargets = new ArrayList<>();

        for (int i = 0; i < groupList.size(); i++) {
            TransferGroupModel group = groupList.get(i);
            if (group == null) {
                continue;
            }
            List<StatusAccount> users = group.accountStatusList;
            if (users != null) {
                for (int j = 0; j < users.size(); j++) {
                    StatusAccount user = users.get(j);
                    // Nicks for which the adapter's containsId returns true are left out of the
                    // request, along with null entries.
                    if (user != null && !mExpandableListAdapter.containsId(user.nick)) {
                        ProfileTarget target = new ProfileTarget("cnalichn", IMNameUtil.getShortName(user.nick), "");
                        profileTargets.add(target);
                    }
                }
            }
        }
        // With no targets, no profile call is made.
        if (profileTargets.size() == 0) {
            return;
        }
        // The profile service may answer on another thread, so onData posts to UIHandler before it
        // touches the adapter.
        dataService.getProfileService().listProfile(profileTargets, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
            @Override
            public void onData(final List<Profile> data) {
                if (data != null && data.size() > 0) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Profile profile : data) {
                                // Each avatar URL is stored in the adapter under the profile
                                // target's login id, and the list is redrawn once after the loop.
                                mExpandableListAdapter.addHead(profile.getProfileTarget().getTargetLoginId(), profile.getAvatarURL());
                            }
                            mExpandableListAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }

            // Errors are ignored, and the list keeps showing without the avatars that were
            // missing.
            @Override
            public void onError(String code, String message, Object extras) {

            }

            @Override
            public void onComplete() {

            }
        });

    }


    public void enablePullToRefresh() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.pull_to_refresh_head);
        // The header is created only once and reused if this method runs again.
        if (mHeaderLayout == null) {
            mHeaderLayout = new PtrLoading1688Head(this);
        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mHeaderLayout.setLayoutParams(lp);
        mPtrFrameLayout.setHeaderView(mHeaderLayout);
        mPtrFrameLayout.autoRefresh(false);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1f);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPullToRefresh(false);
        // Links the pull states to the header: the pull progress drives its animation, a refresh
        // start plays the loading animation, and completion resets it.
        mPtrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PullPosition pulPsition) {
                mHeaderLayout.pulling(pulPsition.getPullProgress());
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                mHeaderLayout.refreshing();
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                mHeaderLayout.reset();
            }

            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }
        });
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            // Returns the first direct child of the content that is an AbsListView, or null;
            // nested lists are not searched.
            private AbsListView getMainListView(View view) {
                if (view instanceof ViewGroup) {
                    ViewGroup viewgroup = (ViewGroup) view;
                    for (int i = 0; i < viewgroup.getChildCount(); i++) {
                        if (viewgroup.getChildAt(i) instanceof AbsListView) {
                            return (AbsListView) viewgroup.getChildAt(i);
                        }
                    }
                }
                return null;
            }

            // A refresh may start only when the list, or the content itself if there is no list,
            // cannot scroll up any further. For example, a list scrolled halfway down returns true
            // from canScrollVertically(-1), so a pull there scrolls the list instead.
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                AbsListView absListView = getMainListView(content);
                if (absListView != null) {
                    return checkContentCanBePulledDown(frame, absListView, header);
                } else {
                    return checkContentCanBePulledDown(frame, content, header);
                }
            }

            public boolean canChildScrollUp(View mTarget) {
                return mTarget.canScrollVertically(-1);
            }

            public boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content,
                                                       View header) {
                return !canChildScrollUp(content);
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // This runs through the listener set at the end of this method, which calls
                // loadData(true).
                mOnPullToRefreshListener.refresh();
            }
        });

        mOnPullToRefreshListener = new OnPullToRefreshListener() {
            @Override
            public void refresh() {
                loadData(true);
            }
        };
    }


    public interface OnPullToRefreshListener {

        void refresh();

    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initView and enablePullToRefresh look up their views by
        // id.
        setContentView(R.layout.wave_expand_listview_transfer);
        mContext = this;
        initView();
        enablePullToRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads each time the screen returns to the foreground, not only the first
        // time.
        loadData(false);
    }

    public void refreshComplete() {
        // refreshComplete is called only while the frame is refreshing, so a plain load that ends
        // here has no effect on the header.
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }


    private void hideEmptyView() {
        // Posting to the main handler lets this run from a network callback thread; when called on
        // the main thread, it still runs later, not at once.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mWWEmptyView.setVisibility(View.GONE);
            }
        });
    }

    private boolean isGroupIsEmpty(List<TransferGroupModel> groupList) {
        // Null and size zero are handled the same way, and both lead to the empty view.
        return groupList == null || groupList.size() == 0;
    }

    /**
     * 从网络请求联系人列表
     *
     * @param responseCallBack 回调子类，刷新列表
     */
    private void requestData(final ResponseCallBack responseCallBack) {
        asyncDispatchGroupList(new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Only a successful, fully populated response reaches onSuccess. Every other
                // outcome is logged under code 31004 and reported through onFailed.
                if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
                    DispatchgroupsResponse dispatchgroupsResponse = (DispatchgroupsResponse) netResult.getData();
                    if (dispatchgroupsResponse != null) {
                        DispatchgroupsResponseData responseData = dispatchgroupsResponse.getData();
                        if (responseData != null) {
                            List<TransferGroupModel> transferGroupModelList = responseData.getResult();
                            // The trimmed list may be empty even on success, and in that case
                            // refreshUI shows the empty view.
                            responseCallBack.onSuccess(filterContact(transferGroupModelList));

                        } else {
                            MsgLog.i("Mtop", "31004", netResult.toString(), "");
                            responseCallBack.onFailed();
                        }
                    } else {
                        MsgLog.i("Mtop", "31004", netResult.toString(), "");
                        responseCallBack.onFailed();
                    }
                } else {
                    MsgLog.i("Mtop", "31004", netResult != null ? netResult.toString() : "", "");
                    responseCallBack.onFailed();
                }

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }

        });
    }

    private void showEmptyView() {
        // Posting keeps the visibility change on the main thread, in the same queue as
        // hideEmptyView.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mWWEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }


    public void finishLoading() {
        // Hides the full loading layout on the main thread; refreshUI calls it only when
        // mIsRefresh is false.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mLoading.hide();
            }
        });
    }


    @Override
    public String getCommonTitle() {
        return "选择转接对象";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posted to the main thread, so it runs after any runnable that was already queued, including
     * a pending finishLoading.
     */
    public void showLoading() {
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mLoading.show();
            }
        });
    }
}
