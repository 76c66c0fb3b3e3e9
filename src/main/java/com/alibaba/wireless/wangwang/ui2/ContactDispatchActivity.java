/*
 * Lets the user pick a customer-service account from the dispatch groups and transfer a buyer's
 * conversation to it. Each onResume, and each pull-to-refresh, calls loadData, which requests the
 * groups. requestData parses the JSON result, filterContact removes the main account and empty
 * groups, and responseCallBack passes the result to refreshUI. refreshUI closes the loading layout
 * or the pull header, switches the empty view, fills the adapter and then fetches avatars through
 * requestHeadUrls. mIsRefresh, set in loadData and read later in refreshUI, decides which
 * indicator is closed. The OK button sends the transfer request, posts a notice message on success
 * and then finishes.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.group.ContactFriendGroupActivity;
import com.alibaba.wireless.wangwang.ui2.group.DispatchGroupExpandableListAdapter;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.ui2.talking.model.GroupContact;
import com.alibaba.wireless.wangwang.ui2.talking.model.StatusAccount;
import com.alibaba.wireless.wangwang.ui2.talking.model.TransferGroupModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.DispatchgroupsGetResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.DispatchgroupsGetResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopTaobaoQianniuCloudkefuForwardResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopTaobaoQianniuCloudkefuForwardResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.widget.pulltorefresh.PullPosition;
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactDispatchActivity extends WWBaseActivity {
    /**
     * Assigned only in refreshUI, when a non-empty list arrives; the same list is handed to the
     * adapter.
     */
    private List<TransferGroupModel> mGroupData;
    /**
     * Taken from the "loginId" extra; it selects the account whose contact service loads avatars
     * and is the sender of the transfer notice.
     */
    private String userId;
    private Context mContext;
    private String buyerNick;
    private String targetType;
    private String fromUser;
    /**
     * Set from the adapter's checked entry when OK is pressed, and read again inside the async
     * callback to build the notice text.
     */
    private StatusAccount toUser;
    private ExpandableListView mExpandableListView;
    private LinearLayout buttonLinearLayout;
    private TextView buttonOk;
    private TextView buttonCancel;
    private WWEmptyView mWWEmptyView;
    private Loading1688Layout mLoading;
    /**
     * True when the current load came from pull-to-refresh. refreshUI reads it later, inside
     * posted runnables, so a newer loadData call changes which indicator gets closed.
     */
    public boolean mIsRefresh;
    private PtrLoading1688Head mHeaderLayout;
    public PtrFrameLayout mPtrFrameLayout;
    private DispatchGroupExpandableListAdapter mExpandableListAdapter;

    /**
     * Failure is mapped to an empty list, so both outcomes go through refreshUI and the loading
     * layout or refresh header is always closed.
     */
    private ResponseCallBack responseCallBack = new ResponseCallBack() {
        @Override
        public void onSuccess(List<TransferGroupModel> data) {
            refreshUI(data);
        }

        @Override
        public void onFailed() {
            refreshUI(new ArrayList<TransferGroupModel>());
        }
    };

    static {
        ReportUtil.addClassCallTime(1677603615);
    }

    /**
     * An empty or null list shows the empty view and returns early, before the posted runnable. In
     * that case the active loading layout or pull-to-refresh header is finished before returning.
     */
    private void refreshUI(List<TransferGroupModel> data) {
        if (CollectionUtil.isEmpty(data)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsRefresh) {
                        finishLoading();
                    } else {
                        refreshComplete();
                    }
                }
            });
            showEmptyView();
            return;
        }
        final List<TransferGroupModel> groupModelList = data;
        // For a non-empty list, closing the indicator, updating the empty view and updating the
        // adapter all happen in one posted runnable, in that order.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (!mIsRefresh) {
                    finishLoading();
                } else {
                    refreshComplete();
                }
                hideEmptyView();
                if (isGroupIsEmpty(groupModelList)) {//判断分组数据是否为空
                    showEmptyView();
                    return;
                }
                hideEmptyView();
                // The adapter gets the list and is notified before avatars are requested, so
                // requestHeadUrls works on the groups being shown.
                ContactDispatchActivity.this.mGroupData = groupModelList;
                mExpandableListAdapter.setList(mGroupData);
                mExpandableListAdapter.notifyDataSetChanged();
                requestHeadUrls(mGroupData);
            }
        });

    }

    /**
     * Collects the nick of every non-null account in every group for which the adapter's
     * containsId returns false, prefixes each with getNameWithAliPrefix, and asks the contact
     * service of the userId account for their profiles. For example, accounts [a, null, b] where
     * containsId(a) is true give the request list [prefixed b]. Nothing is requested when that
     * account is missing or no nick is left.
     */
    private void requestHeadUrls(List<TransferGroupModel> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        WWAccount account = MultiAccountServiceManager.getInstance().getAccount(userId);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            TransferGroupModel m = data.get(i);
            if (m != null) {
                List<StatusAccount> accounts = m.accountStatusList;
                if (accounts != null) {
                    for (int j = 0; j < accounts.size(); ++j) {

                        StatusAccount a = accounts.get(j);
                        if (a == null) {
                            continue;
                        }
                        if (!mExpandableListAdapter.containsId(a.nick)) {
                            list.add(WWAliUtil.getNameWithAliPrefix(a.nick));
                        }
                    }
                }
            }
        }
        if (account != null && list.size() > 0) {
            account.getContactService().getUsersProfiles(list, new RangeDataChangeListener<UserModel>() {
                @Override
                public void notifyItemChange(UserModel item) {
                    // Each profile only stores its head path in the adapter. The list is redrawn
                    // once, in notifyRangeChange.
                    mExpandableListAdapter.addHead(item.getUserId(), item.getHeadPath());

                }

                @Override
                public void notifyRangeChange(List<UserModel> list) {
                    mExpandableListAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_expand_listview_transfer);
        mContext = this;
        initView();
        enablePullToRefresh();
    }

    /**
     * The groups are requested for the logged-in nick from LoginStorage, not for the intent's
     * loginId. callBack.onSuccess is called only when every level of the response is non-null.
     * Otherwise callBack.onFailed is called.
     */
    private void requestData(final ResponseCallBack callBack) {
        WWRequestApi.asyncDispatchGroupList(LoginStorage.getInstance().getNick(), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult data) {
                if (data.isSuccess()) {
                    if (data.getData() != null) {
                        DispatchgroupsGetResponse dispatchgroupsGetResponse = (DispatchgroupsGetResponse)data.getData();
                        if (dispatchgroupsGetResponse != null) {
                            DispatchgroupsGetResponseData dispatchgroupsGetResponseData = dispatchgroupsGetResponse.getData();
                            if (dispatchgroupsGetResponseData != null) {
                                String value = dispatchgroupsGetResponseData.result;
                                // The result string is JSON and is parsed into GroupContact.
                                // filterContact returns null when the parse result or its module
                                // is null, and that null is still passed to onSuccess.
                                GroupContact dispatch = JSONObject.parseObject(value, GroupContact.class);
                                List<TransferGroupModel> filter = filterContact(dispatch);
                                callBack.onSuccess(filter);
                                return;
                            }
                        }
                    }
                }
                callBack.onFailed();
            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {
            }
        });
    }

    /**
     * Rewrites and trims the parsed groups in place. A group whose name is the undispatched marker
     * is renamed to the "未分组" label. The main account's own entry is removed by matching its
     * userId against each nick, and a group is kept only if it still has accounts. Example: a
     * group [x, me, y] with curNick me loses index 1 and is kept as [x, y]; a group [me] becomes
     * empty and is dropped.
     */
    private List<TransferGroupModel> filterContact(GroupContact contact) {
        List<TransferGroupModel> groups = new ArrayList<>();
        if (contact == null || contact.module == null) {
            return null;
        }
        String curNick = "";
        if (MultiAccountServiceManager.getInstance().getMainAccount() != null) {
            curNick = MultiAccountServiceManager.getInstance().getMainAccount().getUserId();
        }
        List<TransferGroupModel> contactList = contact.module;
        for (TransferGroupModel group : contactList) {
            if (group != null && group.groupName != null && group.groupName.equals("GetGroupAccountInfo_UnDispatchGroup")) {
                group.groupName = "未分组";
            }

            // Groups with an empty account list are skipped before any removal, so they never
            // reach the result.
            List<StatusAccount> accounts = group.accountStatusList;
            if (CollectionUtil.isEmpty(accounts)) {
                continue;
            }
            // The loop keeps the last matching position, so at most one entry is removed per
            // group.
            int index = -1;
            for (int i = 0; i < accounts.size(); ++i) {
                StatusAccount a = accounts.get(i);
                if (a == null) {
                    continue;
                }
                if (curNick.equals(a.nick)) {
                    index = i;
                }
            }
            if (index != -1) {
                group.accountStatusList.remove(index);
            }
            if (!CollectionUtil.isEmpty(group.accountStatusList)) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * 下拉刷新
     */
    public void enablePullToRefresh() {
        mPtrFrameLayout = (PtrFrameLayout)findViewById(R.id.pull_to_refresh_head);
        if (mHeaderLayout == null) {
            mHeaderLayout = new PtrLoading1688Head(this);
        }
        mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPtrFrameLayout.setHeaderView(mHeaderLayout);

        mPtrFrameLayout.autoRefresh(false);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1f);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.addPtrUIHandler(
            new PtrUIHandler() {
                @Override
                public void onUIReset(PtrFrameLayout frame) {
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
                public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                    PullPosition indicator) {
                    mHeaderLayout.pulling(indicator.getCurrentPosY());
                }
            }
        );
        mPtrFrameLayout.setPtrHandler(
            new PtrHandler() {

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Uses the first direct child of content that is an AbsListView, if there is
                    // one; otherwise the content view itself is tested.
                    AbsListView view = getMainListView(content);
                    if (view != null) {
                        return checkContentCanBePulledDown(frame, view, header);
                    } else {
                        return checkContentCanBePulledDown(frame, content, header);
                    }

                }

                private AbsListView getMainListView(View content) {
                    AbsListView listView = null;

                    if (content instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup)content;
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            if (viewGroup.getChildAt(i) instanceof AbsListView) {
                                return (AbsListView)viewGroup.getChildAt(i);
                            }
                        }
                    }
                    return listView;
                }

                public boolean canChildScrollUp(View view) {
                    // Below API 14 canScrollVertically(-1) is not available. A list then counts as
                    // scrolled if its first visible position is past 0 or its first child's top is
                    // above the top padding; any other view counts as scrolled if scrollY is
                    // positive. Example: position 0, child top 0 and padding 0 mean not scrolled,
                    // so the pull is allowed.
                    if (android.os.Build.VERSION.SDK_INT < 14) {
                        if (view instanceof AbsListView) {
                            final AbsListView absListView = (AbsListView)view;
                            return absListView.getChildCount() > 0
                                && (absListView.getFirstVisiblePosition() > 0
                                || absListView.getChildAt(0)
                                .getTop() < absListView.getPaddingTop());
                        } else {
                            return view.getScrollY() > 0;
                        }
                    } else {
                        return view.canScrollVertically(-1);
                    }

                }

                public boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
                    return !canChildScrollUp(content);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    mOnPullToRefreshListener.refresh();
                }
            }
        );
        mOnPullToRefreshListener = new ContactFriendGroupActivity.OnPullToRefreshListener() {

            @Override
            public void refresh() {
                loadData(true);
            }

        };
    }

    /**
     * The frame is completed only if it is actually refreshing, so calling this after a
     * non-refresh load has no effect.
     */
    public void refreshComplete() {
        if (null != mPtrFrameLayout && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    private ContactFriendGroupActivity.OnPullToRefreshListener mOnPullToRefreshListener;

    /**
     * Data is reloaded with the loading layout every time the screen comes back to the foreground,
     * not only on the first start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData(false);
    }

    /**
     * Reads the transfer parameters from the intent extras and wires the list. Expanding a group
     * scrolls it into place with setSelectedGroup and marks it selected in the adapter; collapsing
     * unmarks it.
     */
    private void initView() {
        userId = getIntent().getStringExtra("loginId");
        buyerNick = getIntent().getStringExtra("buyerNick");
        targetType = getIntent().getStringExtra("buyerType");
        fromUser = getIntent().getStringExtra("fromUser");
        mExpandableListView = (ExpandableListView)findViewById(R.id.contacts_listview);
        buttonLinearLayout = (LinearLayout)findViewById(R.id.select_ll);
        buttonOk = (TextView)findViewById(R.id.ok);
        buttonCancel = (TextView)findViewById(R.id.cancel);
        mLoading = (Loading1688Layout)findViewById(R.id.loading_layout);
        mWWEmptyView = (WWEmptyView)findViewById(R.id.empty_view);
        mWWEmptyView.setText("暂无数据");
        mExpandableListAdapter = new DispatchGroupExpandableListAdapter(this);
        mExpandableListView.setDivider(null);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            }
        });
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
        // The button bar is made visible here. Cancel closes the screen without transferring; OK
        // starts the transfer.
        buttonLinearLayout.setVisibility(View.VISIBLE);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTransferChecked();
            }
        });

    }

    /**
     * Nothing is sent unless the adapter reports a checked account; otherwise the user is told to
     * choose one.
     */
    private void onTransferChecked() {
        if (mExpandableListAdapter == null) {
            return;
        }
        toUser = mExpandableListAdapter.getCheckedName();//选中的转接对象
        if (toUser != null) {
            // buyerNick is sent as it is, while fromUser and the chosen nick both get the
            // getNameWithAliPrefix prefix.
            WWRequestApi.asyncDispatchGroup(buyerNick, WWAliUtil.getNameWithAliPrefix(fromUser), WWAliUtil.getNameWithAliPrefix(toUser.nick), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult data) {
                    if (data != null && data.isSuccess()) {
                        MtopTaobaoQianniuCloudkefuForwardResponse dispatchgroupsPostResponse = (MtopTaobaoQianniuCloudkefuForwardResponse)(data.getData());
                        if (dispatchgroupsPostResponse != null && dispatchgroupsPostResponse.getData() != null) {
                            MtopTaobaoQianniuCloudkefuForwardResponseData dispatchgroupsPostResponseData = dispatchgroupsPostResponse.getData();
                            // A true module means the server accepted the transfer. The screen
                            // then sends a notice from userId to the buyer and finishes only when
                            // that message succeeds. A rejection shows the server's errorMessage,
                            // a missing response body shows "转接失败", and a failed request shows
                            // "转接失败!".
                            if (dispatchgroupsPostResponseData.module) {
                                ToastUtil.showToast("转接成功！");
                                // The notice uses the short names of the buyer and of the chosen
                                // account.
                                String notifyText = "已将" + IMNameUtil.getShortName(buyerNick) + "转接到" + IMNameUtil.getShortName(toUser.nick);
                                WWAliUtil.sendMessageWithDispatch(userId, WWAliUtil.getName(buyerNick), notifyText, new MessageMonitorManager.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(String reason) {
                                        ToastUtil.showToast("转接失败," + reason);
                                    }
                                });
                            } else {
                                String errorMessage = dispatchgroupsPostResponseData.errorMessage;
                                ToastUtil.showToast("转接失败," + errorMessage);
                            }
                        } else {
                            ToastUtil.showToast("转接失败");
                        }

                    } else {
                        ToastUtil.showToast("转接失败!");
                    }

                }

                @Override
                public void onProgress(String arg0, int arg1, int arg2) {
                }
            });

        } else {
            ToastUtil.showToast("请选择一个客服进行转接!");
        }

    }

    /**
     * show empty view
     */
    private void showEmptyView() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mWWEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * hide empty view
     */
    private void hideEmptyView() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mWWEmptyView.setVisibility(View.GONE);
            }
        });
    }

    private boolean isGroupIsEmpty(List<TransferGroupModel> group) {
        return group == null || group.size() == 0;
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isRefresh) {
        // When nobody is logged in, nothing is requested and the loading layout and refresh header
        // are left as they are.
        if (!WXAliContext.isLogin()) {
            return;
        }
        // Stored before the request is sent, so the callback can tell a pull-to-refresh from a
        // normal load; only a normal load shows the loading layout.
        mIsRefresh = isRefresh;
        if (!mIsRefresh) {
            showLoading();
        }
        requestData(responseCallBack);
    }

    protected void showLoading() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.show();
            }
        });
    }

    protected void finishLoading() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.hide();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * requestData calls exactly one of these methods for each response that arrives.
     */
    public interface ResponseCallBack {

        /**
         * call back
         */
        void onSuccess(List<TransferGroupModel> list);

        /**
         * on failed
         */
        void onFailed();
    }

    /**
     * Title for this screen, supplied to WWBaseActivity.
     */
    @Override
    protected String getCommonTitle() {
        return "选择转接对象";
    }
}
