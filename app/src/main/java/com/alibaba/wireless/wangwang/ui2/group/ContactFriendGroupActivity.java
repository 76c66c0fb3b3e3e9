/*
 * Shows the main account's friends as an expandable list of groups and fetches their profiles
 * lazily, in batches of twenty, as the user expands and scrolls a group. onResume and
 * pull-to-refresh both call loadData, which reads groups and friends from the local group and
 * contact services, puts each friend into the group with a matching id, and passes the result to
 * refreshUI. refreshUI drives the adapter, the footer count and the empty view. The expanded group
 * index and a child offset taken from scroll callbacks feed getProfile, which keeps one
 * SparseArray per group in mLoadedModel to remember which child indices were already requested.
 * Profile callbacks copy head paths into mGroupData and then post an adapter refresh.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.GroupModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.widget.pulltorefresh.PullPosition;
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactFriendGroupActivity extends WWBaseActivity {
    /**
     * Set by loadData on each load and read by refreshUI to choose between hiding the loading
     * layout (false) and ending the pull-to-refresh animation (true).
     */
    public boolean mIsRefresh;
    private WXExpandableListView mExpandableListView;
    private ContactExpandableListAdapter mExpandableListAdapter;
    private Context mContext;
    private List<GroupModel> mGroupData;
    private TextView mFooterView;//底部提示信息
    private Loading1688Layout mLoading;
    private WWEmptyView mWWEmptyView;
    private OnPullToRefreshListener mOnPullToRefreshListener;
    public PtrFrameLayout mPtrFrameLayout;
    private PtrLoading1688Head mHeaderLayout;

    /**
     * Holds one SparseArray per group, indexed like mGroupData, whose keys are child indices
     * already sent for a profile request. It is nulled on resume and after each successful
     * refreshUI, so getProfile rebuilds it to match the current group count.
     */
    private ArrayList<SparseArray> mLoadedModel;
    /**
     * Sets the batch size for profile requests and also how far past mVisibleChildFirst getProfile
     * looks for an index not yet requested.
     */
    private static final int STEP = 20;
    /**
     * Holds the child offset inside the expanded group from which the next profile batch is
     * sought. It is reset to 0 on expand and updated by onScroll.
     */
    private int mVisibleChildFirst;
    /**
     * Holds the index of the most recently expanded group. Only this group gets profile fetches.
     */
    private int mGroupPosition;

    static {
        ReportUtil.addClassCallTime(970339722);
    }

    /**
     * Requests profiles for the given users from the main account's contact service. A null or
     * empty list makes no request.
     */
    private void noProFile(List<UserModel> userModels) {
        if (userModels == null || userModels.size() == 0) {
            return;
        }
        List<String> fullUserIds = new ArrayList<>();
        for (int i = 0; i < userModels.size(); i++) {
            fullUserIds.add(userModels.get(i).getFullUserId());
        }
        MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUsersProfiles(fullUserIds, new RangeDataChangeListener<UserModel>() {
            @Override
            public void notifyItemChange(UserModel userModel) {
                // Each updated user is matched by full user id against every group in mGroupData,
                // and every match gets the new head path. The adapter is not notified here; that
                // happens once per batch in notifyRangeChange.
                for (int i = 0; i < mGroupData.size(); i++) {
                    if (CollectionUtil.isEmpty(mGroupData.get(i).getUserModelList())) {
                        continue;
                    }
                    for (int j = 0; j < mGroupData.get(i).getUserModelList().size(); j++) {
                        if (mGroupData.get(i).getUserModelList().get(j).getFullUserId().equals(userModel.getFullUserId())) {
                            mGroupData.get(i).getUserModelList().get(j).setHeadPath(userModel.getHeadPath());
                        }
                    }
                }
            }

            @Override
            public void notifyRangeChange(List<UserModel> changedUsers) {
                // The adapter refresh is posted through Handler_ instead of being called directly
                // inside the callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mExpandableListAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_expand_listview);
        mContext = this;
        // initView must run before enablePullToRefresh and before the first onResume, because both
        // use the list, adapter and loading views it binds.
        initView();
        enablePullToRefresh();
    }


    /**
     * Binds the pull-to-refresh frame to a PtrLoading1688Head header and wires a pull that
     * completes into loadData(true), through mOnPullToRefreshListener.
     */
    public void enablePullToRefresh() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(com.alibaba.wireless.R.id.pull_to_refresh_head);

        if (mHeaderLayout == null) {
            mHeaderLayout = new PtrLoading1688Head(this);
        }
        mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPtrFrameLayout.setHeaderView(mHeaderLayout);
        mPtrFrameLayout.autoRefresh(false);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1f);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPullToRefresh(false);
        // Forwards the frame's refresh lifecycle and pull distance to the header so its animation
        // follows the gesture: begin shows refreshing, complete resets it, and position changes
        // pass the current Y offset.
        mPtrFrameLayout.addPtrUIHandler(new PtrUIHandler() {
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

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PullPosition ptrIndicator) {
                mHeaderLayout.pulling(ptrIndicator.getCurrentPosY());
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            //返回true时可以刷新，返回false不可以刷新
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The content view is searched for its first direct AbsListView child, so the
                // check is made on the list itself and not on a wrapper that never scrolls.
                AbsListView listView = getMainListView(content);
                if (listView != null) {
                    return checkContentCanBePulledDown(frame, listView, header);
                } else {
                    return checkContentCanBePulledDown(frame, content, header);
                }
            }

            public boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
                return !canChildScrollUp(content);
            }

            public boolean canChildScrollUp(View mTarget) {
                // Below API 14 there is no canScrollVertically. A list counts as scrolled when its
                // first visible position is past 0 or its first child's top sits above the top
                // padding, and any other view counts as scrolled when its scrollY is positive.
                if (Build.VERSION.SDK_INT < 14) {
                    if (mTarget instanceof AbsListView) {
                        final AbsListView absListView = (AbsListView) mTarget;
                        return absListView.getChildCount() > 0
                                && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                                .getTop() < absListView.getPaddingTop());
                    } else {
                        return mTarget.getScrollY() > 0;
                    }
                } else {
                    // A direction of -1 asks whether the view can still scroll toward its top. A
                    // true result blocks the pull-to-refresh gesture.
                    return mTarget.canScrollVertically(-1);
                }
            }

            private AbsListView getMainListView(View content) {
                if (content instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) content;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View child = group.getChildAt(i);
                        if (child instanceof AbsListView) {
                            return (AbsListView) group.getChildAt(i);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // mOnPullToRefreshListener is assigned further down in this same method, so it is
                // set before any user pull can reach this callback.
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

    /**
     * Calling refreshComplete only while the frame is refreshing makes this a no-op after a plain
     * load or a blocked login.
     */
    public void refreshComplete() {
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the loaded flags means profiles are requested again after returning to the
        // screen, even for indices already fetched.
        mLoadedModel = null;
        loadData(false);
    }

    /**
     * Finds the first child index in the window [mVisibleChildFirst, mVisibleChildFirst + STEP) of
     * the expanded group that has not been requested yet. It requests up to STEP profiles from
     * that index and marks them in mLoadedModel. Example with 50 friends: the first call requests
     * 0..19. With an offset of 10, indices 10..19 are marked, so the search stops at 20 and
     * requests 20..39. At offset 20, start becomes 40 and the request covers 40..49.
     */
    private void getProfile() {
        if (mGroupData == null) {
            return;
        }
        // The flag list is built from the current group count. Both places that null it run before
        // the group list can change size.
        if (mLoadedModel == null) {
            mLoadedModel = new ArrayList<SparseArray>();
            for (int j = 0; j < mGroupData.size(); j++) {
                mLoadedModel.add(new SparseArray());
            }
        }

        if (mGroupPosition < mGroupData.size() && mGroupData.get(mGroupPosition) != null && mGroupData.get(mGroupPosition).getUserModelList() != null && mGroupData.get(mGroupPosition).getUserModelList().size() != 0) {
            // The cast requires the group's list to be an ArrayList, which is what getAllGroupData
            // creates for a group that had no list.
            ArrayList<UserModel> userModels = (ArrayList<UserModel>) mGroupData.get(mGroupPosition).getUserModelList();
            SparseArray arraySet = mLoadedModel.get(mGroupPosition);

            // find the first not yet loaded position within STEP of the first visible child
            int i;
            for (i = 0; i < STEP; i++) {
                if (arraySet.get(mVisibleChildFirst + i) == null) {
                    break;
                }
            }
            int start;
            // When all STEP indices from the offset are already marked, this window was already
            // requested, so nothing is sent.
            if (i < STEP) {
                start = mVisibleChildFirst + i;
            } else {
                return;
            }

            // An offset past the last child leaves nothing to request.
            if (start > userModels.size() - 1) {
                return;
            }
            List<UserModel> userModelListNotIter;
            // Only more than STEP remaining children gets a full batch. Otherwise the batch runs
            // to the end of the list. subList gives a view backed by the group's list, not a copy.
            if (userModels.size() - start > STEP) {
                if (Global.isDebug()) {
                    Log.i("userModels", "fetchfirst " + ">setp " + start + " end " + (start + STEP - 1));
                }
                userModelListNotIter = userModels.subList(start, start + STEP);
            } else {
                if (Global.isDebug()) {
                    Log.i("userModels", "fetchfirst " + start + " end " + (userModels.size() - 1));
                }
                userModelListNotIter = userModels.subList(start, userModels.size());
            }
            // Marks the whole STEP-wide range from start, even when the batch was cut short at the
            // end of the list.
            addInLoaded(userModels, arraySet, start, start + STEP - 1);
            noProFile(userModelListNotIter);
        }
    }

    /**
     * Puts each index from start to end inclusive into the set, with the index as both key and
     * value; only the key's presence is tested later. Nothing is marked for a null or empty list,
     * a null set, or a list shorter than end - start.
     */
    private void addInLoaded(List<UserModel> userModelList, SparseArray parseSet, int start, int end) {
        if (userModelList == null || userModelList.size() == 0) {
            return;
        } else if (userModelList.size() < end - start) {
            return;
        } else if (parseSet == null) {
            return;
        } else {
            for (int i = start; i <= end; i++) {
                parseSet.put(i, i);
            }
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wave_common_footer_view, null);
        mFooterView = (TextView) view.findViewById(R.id.textView);
        mExpandableListView = (WXExpandableListView) findViewById(R.id.contacts_listview);
        // The footer is inflated on its own and added under the list. It later shows the total
        // contact count set by refreshUI.
        mExpandableListView.addFooterView(view);
        mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mWWEmptyView = (WWEmptyView) findViewById(R.id.empty_view);
        mWWEmptyView.setText(ContactFriendGroupActivity.this.getString(R.string.Contract_List_Null_Info_Text));
        mExpandableListAdapter = new ContactExpandableListAdapter(this);
        findViewById(R.id.dumy_group_item).setVisibility(View.GONE);
        mExpandableListView.setDumyGroupView(null);

        mExpandableListView.setDivider(null);
        mExpandableListView.setOnScrollListener(new WXExpandableListView.LocalOnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Profiles are fetched only once scrolling comes to rest, not on every scroll
                    // frame.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        getProfile();
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int total, int expandedGroup,
                                 int firstVisibleChildPosition, int totalVisibleChildPosition) {
                if (Global.isDebug()) {
                    Log.i("onScroll", first + "  " + total + "  " + expandedGroup + "  " + firstVisibleChildPosition + " " + totalVisibleChildPosition);
                }
                // The offset is taken from the last callback argument, with -1 mapped to 0, and
                // only while the reported expanded group is the one tracked in mGroupPosition.
                if (mGroupPosition == expandedGroup) {
                    mVisibleChildFirst = totalVisibleChildPosition == -1 ? 0 : totalVisibleChildPosition;
                }
            }
        });

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (Global.isDebug()) {
                    Log.i("Dumy", " onGroupExpand " + groupPosition);
                }
                // Expanding a group scrolls it into view, marks it selected in the adapter, makes
                // it the group for profile fetches, and requests its first batch from child 0.
                mExpandableListView.setSelectedGroup(groupPosition);
                mExpandableListAdapter.selectPosition(groupPosition);
                mGroupPosition = groupPosition;
                mVisibleChildFirst = 0;
                getProfile();
                if (Global.isDebug()) {
                    Log.i("onScroll", "onGroupExpand " + groupPosition);
                }
            }
        });

        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                if (Global.isDebug()) {
                    Log.i("Dumy", " onGroupCollapse " + groupPosition);
                }
                mExpandableListAdapter.unSelectPosition(groupPosition);
            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each link of the group-to-child chain is checked for null before the user is
                // read. Indices come from the list view, so they match the adapter's data.
                if (mGroupData != null
                        && mGroupData.get(groupPosition) != null
                        && mGroupData.get(groupPosition).getUserModelList() != null
                        && mGroupData.get(groupPosition).getUserModelList().get(childPosition) != null) {

                    UserModel userModel = mGroupData.get(groupPosition).getUserModelList().get(childPosition);
                    // Opens friend details only when the new IM mode is off. In either case false
                    // is returned so the list view's default click handling still runs.
                    if (!ABConfigCenter.isNewIM()) {
                        WWNavUtil.goFriendDetail(mContext, userModel.getFullUserId());
                    }
                }

                return false;
            }
        });
        mExpandableListView.setAdapter(mExpandableListAdapter);

    }

    private void showEmptyView() {
        mWWEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mWWEmptyView.setVisibility(View.GONE);
    }

    /**
     * Returns true when the list is null or empty, or when the user lists of all its groups add up
     * to zero, for example three groups with no friends.
     */
    private boolean isGroupIsEmpty(List<GroupModel> groupData) {
        if (groupData == null || groupData.size() == 0) {
            return true;
        }
        int size = 0;
        for (int i = 0; i < groupData.size(); i++) {
            if (groupData.get(i) != null && groupData.get(i).getUserModelList() != null) {
                size += groupData.get(i).getUserModelList().size();
            }
        }
        if (size == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Before loading, it bails out early when the old login is not active, only ending any running
     * pull-to-refresh so the header does not stay stuck. A plain load shows the loading layout,
     * while a pull relies on the header animation instead.
     */
    private void loadData(boolean isRefresh) {
        if (!WXAliContext.isOldLogin()) {
            refreshComplete();
            return;
        }
        mIsRefresh = isRefresh;
        if (!isRefresh) {
            showLoading();
        }

        // Group data is built synchronously on the calling thread and handed straight to
        // refreshUI.
        List<GroupModel> resultList = getAllGroupData();

        refreshUI(resultList);

    }


    /**
     * 先把好友分组获取到,用于界面展示,展示后再获取好友详细资料,刷新.
     */
    private List<GroupModel> getAllGroupData() {
        //先把好友分组获取到,用于先把界面展示
        List<GroupModel> groupModelList = MultiAccountServiceManager.getInstance().getMainAccount().getGroupService().getGroupsAndFriendsFromLocal();
        // With no local groups, friends are not fetched or assigned, and the empty or null list
        // goes to refreshUI, which shows the empty view.
        if (CollectionUtil.isEmpty(groupModelList)) {
            return groupModelList;
        }

        // Asks the contact service to refresh its contact list, then reads the full friend list
        // from it on the next line.
        MultiAccountServiceManager.getInstance().getMainAccount().getContactService().refreshContactList(false);

        //得到所有联系人
        List<UserModel> allFriendList = MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getAllFriendList();

        //遍历联系人,找到联系人所在分组
        for (int i = 0; i < allFriendList.size(); i++) {
            // Each friend is compared against every group and appended to each group whose id
            // equals the friend's group id. A group with no user list gets a new ArrayList first.
            for (int j = 0; j < groupModelList.size(); j++) {
                if (allFriendList.get(i).getGroupId() == groupModelList.get(j).getId()) {
                    //把联系人加入到所在组的集合中
                    List<UserModel> userModelList = groupModelList.get(j).getUserModelList();
                    if (userModelList == null) {
                        userModelList = new ArrayList<UserModel>();
                    }
                    userModelList.add(allFriendList.get(i));
                    groupModelList.get(j).setUserModelList(userModelList);
                }
            }
        }

        return groupModelList;
    }


    /**
     * Always ends the loading state first, so the spinner or header stops even when the result
     * turns out to be empty.
     */
    private void refreshUI(List<GroupModel> resultList) {

        if (!mIsRefresh) {
            finishLoading();
        } else {
            refreshComplete();
        }

        // An empty or null result shows the empty view, and mGroupData keeps its previous value.
        if (CollectionUtil.isEmpty(resultList)) {
            showEmptyView();
            return;
        }

        hideEmptyView();
        // Groups that exist but hold no friends also show the empty view, and mGroupData keeps its
        // previous value in this case too.
        if (isGroupIsEmpty(resultList)) {
            showEmptyView();
            return;
        }

        hideEmptyView();
        String text = AppUtil.getApplication().getString(R.string.all_contact_num);
        int size = 0;
        // Adds up the friends over all groups for the footer. For example, groups of 3, 0 and 5
        // friends format the resource string with 8.
        for (int i = 0; i < resultList.size(); i++) {
            if (resultList.get(i) != null && resultList.get(i).getUserModelList() != null) {
                size += resultList.get(i).getUserModelList().size();
            }
        }
        text = String.format(text, size);
        mFooterView.setText(text);
        // The new group list replaces the old one and the loaded flags are dropped, so the next
        // getProfile builds one fresh SparseArray per new group.
        mGroupData = resultList;
        mLoadedModel = null;
        mExpandableListAdapter.setList(mGroupData);
        mExpandableListAdapter.notifyDataSetChanged();

    }


    /**
     * 开始Loading
     */
    protected void showLoading() {
        // The show is posted through Handler_ rather than run immediately, so it happens after the
        // current call returns.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.show();
            }
        });
    }

    /**
     * 完成
     */
    protected void finishLoading() {
        // The hide is posted the same way as showLoading, so a show and hide issued in one load
        // run in that order.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.hide();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Only defers to the base class; no listeners or requests are released here.
        super.onDestroy();
    }

    @Override
    protected String getCommonTitle() {
        // Supplies the friend contact string resource as the title shown by WWBaseActivity.
        return getString(R.string.friend_contact);
    }

}
