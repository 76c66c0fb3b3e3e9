/*
 * Shows the user's contacts grouped in an expandable list with pull-to-refresh. Every onResume and
 * every pull calls loadData, which runs getAllGroupData on a pool thread: it asks two services for
 * groups and contacts, waits up to 2 seconds for both, adds each contact to the group with the
 * same group id, and posts refreshUI to the main handler. refreshUI hides the loading indicators,
 * then shows the empty view or fills the footer count and the adapter, and stores the groups in
 * mGroupData. Scroll and expand listeners record the expanded group and its first visible child,
 * and getProfile uses them to mark windows of STEP child indexes in mLoadedModel, which is reset
 * on resume and on each refreshUI.
 */
package com.alibaba.wireless.im.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.service.contactgroup.ContactGroupService;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.im.ui.contact.adapter.IMContactExpandableListAdapter;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.group.WXExpandableListView;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout;
import com.alibaba.wireless.widget.pulltorefresh.PtrHandler;
import com.alibaba.wireless.widget.pulltorefresh.PullPosition;
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class IMContactFriendGroupActivity extends WWBaseActivity {

    /**
     * Width of the window that getProfile and addInLoaded work on: with a first index of 40 the
     * marked range is 40 to 59 inclusive.
     */
    private static final int STEP = 20; //分批获取profile的数量
    /**
     * Set only in refreshUI, so it stays null until the first load that returns both groups and
     * contacts; getProfile and the child click listener check it before use.
     */
    private List<IMGroupModel> mGroupData;
    private TextView mFooterView;
    /**
     * Index of the most recently expanded group, written in onGroupExpand; collapsing a group
     * leaves it unchanged, and it starts at 0.
     */
    private int mGroupPosition;

    /**
     * One SparseArray per entry of mGroupData, keyed by child index; a non-null value means that
     * index is already marked. getProfile builds it lazily, and onResume and refreshUI set it to
     * null so it is rebuilt for the current group count.
     */
    private ArrayList<SparseArray> mLoadedModel;
    public PtrFrameLayout mPtrFrameLayout;
    private PtrLoading1688Head mHeaderLayout;
    /**
     * True when the current load came from a pull; loadData uses it to skip the full-screen
     * loading view.
     */
    public boolean mIsRefresh;
    private OnPullToRefreshListener mOnPullToRefreshListener;
    /**
     * Child index at the top of the visible area in group mGroupPosition; reset to 0 when a group
     * expands.
     */
    private int mVisibleChildFirst;
    private IMContactExpandableListAdapter mExpandableListAdapter;
    private WXExpandableListView mExpandableListView;
    private Loading1688Layout mLoading;
    private WWEmptyView mWWEmptyView;
    private Context mContext;




    /**
     * Only sets up views here; the first data load happens in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_expand_listview);
        mContext = this;
        initView();
        enablePullToRefresh();
    }

    /**
     * The refresh listener is assigned at the end of this method, synchronously on the main
     * thread, so it exists before any pull can reach onRefreshBegin.
     */
    public void enablePullToRefresh() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.pull_to_refresh_head);
        if (mHeaderLayout == null) {
            mHeaderLayout = new PtrLoading1688Head(this);
        }
        mHeaderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPtrFrameLayout.setHeaderView(mHeaderLayout);
        mPtrFrameLayout.autoRefresh(false);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.f);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPullToRefresh(false);
        // Drives the header's visuals: refreshing() when a refresh begins, reset() when it
        // completes, and pulling() with the current Y offset while the finger moves.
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
        // Decides when a pull may start a refresh and what the refresh does.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mOnPullToRefreshListener.refresh();
            }
            // canScrollVertically(-1) is true while the view can still scroll toward its top.
            public boolean canChildScrollUp(View content) {
                return content.canScrollVertically(-1);
            }


            // A pull is allowed only when the content is already scrolled to its top.
            public boolean checkContentCanBePulledDown(final PtrFrameLayout frame, final View content, final View header) {
                return !canChildScrollUp(content);
            }

            // If the content has a direct child that is an AbsListView, that list is tested
            // instead of the container; otherwise the content itself is tested.
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                AbsListView listView = getMainListView(content);
                if(null != listView) {
                    return checkContentCanBePulledDown(frame, listView, header);
                }
                return checkContentCanBePulledDown(frame, content, header);
            }

            // Looks only at direct children and returns the first AbsListView found, or null.
            private AbsListView getMainListView(View content){
                if(content instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup)content;
                    for(int i=0; i<parent.getChildCount(); i++){
                        if(parent.getChildAt(i) instanceof AbsListView)
                            return (AbsListView)parent.getChildAt(i);
                    }
                }
                return null;
            }

        });

        // A pull reloads without the loading view; the pull header stays visible until
        // refreshComplete.
        mOnPullToRefreshListener = new OnPullToRefreshListener() {
            @Override
            public void refresh() {
                loadData(true);
            }
        };
    }

    /**
     * Does nothing unless the frame is in a refresh, so calling it at the end of a plain load has
     * no effect.
     */
    public void refreshComplete() {
        if(null != mPtrFrameLayout && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }


    /**
     * Resets the window marks and reloads each time the screen comes back, for example after
     * returning from a friend's detail page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLoadedModel = null;
        loadData(false);
    }

    public interface OnPullToRefreshListener{
        void refresh();
    }

    /**
     * Called when scrolling stops and when a group expands. In the expanded group's SparseArray it
     * looks for the first unmarked index among mVisibleChildFirst to mVisibleChildFirst+STEP-1. It
     * returns if all are marked or the index is past the last contact, and otherwise marks a full
     * window starting there. Example: with mVisibleChildFirst 5 and indexes 5 to 9 already marked,
     * fetchFirst is 10 and addInLoaded is asked to mark 10 to 29.
     */
    private void getProfile() {

        // mLoadedModel is sized from mGroupData, which is still null until the first refreshUI
        // runs; until then nothing is fetched.
        if(mGroupData == null) {
            return;
        }
        if(mLoadedModel == null) {
            mLoadedModel = new ArrayList<SparseArray>();
            for(int i = 0;i<mGroupData.size();i++) {
                mLoadedModel.add(new SparseArray());
            }
        }

        // Nothing to do when the recorded group is outside the data or has no contacts.
        if(mGroupPosition >= mGroupData.size() || mGroupData.get(mGroupPosition) == null || mGroupData.get(mGroupPosition).getUserModelList() == null || mGroupData.get(mGroupPosition).getUserModelList().size() == 0 ) {
            return;

        }

        ArrayList<IMContactModel> userModels = (ArrayList<IMContactModel>) mGroupData.get(mGroupPosition).getUserModelList();
        SparseArray map = mLoadedModel.get(mGroupPosition);

        int fetchFirst = -1;

        for(int i = 0;i<STEP;i++){
            if(map.get(mVisibleChildFirst+i) == null){
                // 标识第一个需要获取的用户
               fetchFirst = mVisibleChildFirst+i;
                break;
            }
        }

        if(fetchFirst == -1) {
            return;
        }

        // Example: with 30 contacts and fetchFirst 30, the index is past the last contact (29), so
        // nothing is marked.
        if(fetchFirst > userModels.size() - 1) {
             return;
        }

        List<IMContactModel> fetchList = null;

        if(userModels.size() - fetchFirst > STEP) {
            if(Global.isDebug())
            Log.i("userModels","fetchfirst >setp "+fetchFirst +" end "+(fetchFirst+STEP-1));
            fetchList = userModels.subList(fetchFirst,fetchFirst+STEP-1);
        }else{
            if(Global.isDebug())
            Log.i("userModels","fetchfirst "+fetchFirst +" end "+(userModels.size()-1));
            fetchList = userModels.subList(fetchFirst,userModels.size()-1);
        }
        // The range passed always covers STEP indexes, even near the end of the list.
        addInLoaded(userModels,map,fetchFirst,fetchFirst+STEP-1);
    }

    /**
     * Stores each index first to end inclusive as its own value. It marks nothing when the list is
     * null or empty, when the map is null, or when the list has fewer than end - first entries:
     * for STEP 20 that is fewer than 19, so a group of 10 contacts is never marked and each call
     * repeats the scan.
     */
    private void addInLoaded(List<IMContactModel> entitys,SparseArray map,int first,int end){
        if(entitys == null || entitys.size() == 0)
            return;
        if(entitys.size() < end - first)
            return;
        if(map == null)
            return;
        for(int i = first;i<=end;i++){
            map.put(i,i);
        }
    }

    /**
     * The footer shows the total contact count. It is added before setAdapter at the end of this
     * method, which older ListView versions require.
     */
    private void initView() {
        View footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wave_common_footer_view, null);
        mFooterView = (TextView) footerView.findViewById(R.id.textView);
        mExpandableListView = (WXExpandableListView) findViewById(R.id.contacts_listview);
        mExpandableListView.addFooterView(footerView);
        mLoading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mWWEmptyView = (WWEmptyView) findViewById(R.id.empty_view);
        mWWEmptyView.setText(getString(R.string.Contract_List_Null_Info_Text));

        mExpandableListAdapter = new IMContactExpandableListAdapter(this);
        // The layout's dumy_group_item view is hidden, and the list is given no dumy view.
        findViewById(R.id.dumy_group_item).setVisibility(View.GONE);
        mExpandableListView.setDumyGroupView(null);
        mExpandableListView.setDivider(null);
        mExpandableListView.setOnScrollListener(new WXExpandableListView.LocalOnScrollListener() {
            @Override
            public void onScrollStateChanged(
                    AbsListView absListView, int i) {
                // State 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE, so the window is
                // checked only once scrolling stops, not on every frame.
                if(i == 0) {
                    getProfile();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount, int groupPosition,
                                 int childPosition) {
                if (Global.isDebug()) {
                    Log.i("onScroll", firstVisibleItem + "  " + visibleItemCount + "  " + totalItemCount + "  " + groupPosition + " " + childPosition);
                }
                //判断当前展开的group position，是否在目前的direction中
                if(mGroupPosition == groupPosition) {
                    // A childPosition of -1 is treated as the group's first child.
                    mVisibleChildFirst = childPosition == -1 ? 0 : childPosition;
                }
            }
        });
        // On expand the group is selected in the list and in the adapter, recorded as
        // mGroupPosition, and its window restarts at child 0 before getProfile runs.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (Global.isDebug()) {
                    Log.i("Dumy", " onGroupExpand " + groupPosition);
                }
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
        // Collapsing only clears the adapter's selection; mGroupPosition and the marks are kept.
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                if (Global.isDebug()) {
                    Log.i("Dumy", " onGroupCollapse " + groupPosition);
                }
                mExpandableListAdapter.unSelectPosition(groupPosition);
            }
        });

        // 联系人详情
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
                // Checks the data, the group and its user list for null before opening the detail
                // page with the contact's ID and user id. childPosition must be within the user
                // list. Returning false leaves the click unconsumed.
                if(mGroupData!= null
                        && mGroupData.get(groupPosition) !=null
                        && mGroupData.get(groupPosition).getUserModelList()!= null
                        && mGroupData.get(groupPosition).getUserModelList().get(childPosition)!= null){
                    IMContactModel bean =mGroupData.get(groupPosition).getUserModelList().get(childPosition);
                    IMNavHelp.goFriendDetail(mContext, bean.getID(), bean.getUserId());
                }

                return false;
            }
        });

        // Set last so the footer and all listeners are in place before the list is filled.
        mExpandableListView.setAdapter(mExpandableListAdapter);
    }


    private void showEmptyView() {
            mWWEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mWWEmptyView.setVisibility(View.GONE);
    }

    /**
     * Adds up the contact counts of all non-null groups that have a user list. It returns true for
     * a null or empty list, or when the total is 0, for example two groups with 0 contacts each.
     */
    private boolean isGroupIsEmpty(List<IMGroupModel> list) {

        if (list==null || list.size() == 0) return true;
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getUserModelList() != null) {
               count = count + list.get(i).getUserModelList().size();
            }
        }
        return count == 0;
    }

    /**
     * getAllGroupData blocks for up to 2 seconds on a latch, so it is run on the pool instead of
     * the main thread.
     */
    private void loadData(boolean isPullLoad) {
        mIsRefresh = isPullLoad;
        if(!mIsRefresh) {
            showLoading();
        }
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                getAllGroupData();
            }
        });
    }


    /**
     * The latch of 2 is counted down once by each service callback, and the AtomicReferences pass
     * the results from the callback threads to the thread that is waiting.
     */
    private void getAllGroupData(){
        final CountDownLatch countDownLatch = new CountDownLatch(2);
        final AtomicReference<List<IMGroupModel>> groupRef = new AtomicReference<List<IMGroupModel>>();
        final AtomicReference<List<IMContactModel>> contactRef = new AtomicReference<List<IMContactModel>>();

        ContactGroupService.getInstance().listSubRelationGroupsRecursive(new ContactGroupService.Callback() {
            @Override
            public void onData(List<IMGroupModel> result) {
                groupRef.set(result);
                Log.d(TAG, "allGroupResult = " + JSON.toJSONString(result));
                countDownLatch.countDown();

            }
        });

        ContactService.getInstance().listAllRelations(new ContactService.ContactCallBack() {
            @Override
            public void onResult(List<IMContactModel> result) {
                contactRef.set(result);
                Log.d(TAG, "allContactResult = " + JSON.toJSONString(result));
                countDownLatch.countDown();

            }
        });

        boolean finished = false;
        try {
            // A timeout or a missing result ends the load without merging.
            finished = countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        final List<IMContactModel> contacts = contactRef.get();
        final List<IMGroupModel> groups = groupRef.get();
        // Without both results only the loading view and the refresh header are dismissed.
        if(!finished || contacts == null || groups == null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    finishLoading();
                    refreshComplete();
                }
            });
            return;
        }

        // Every contact is compared with every group and appended to each group with an equal
        // group id, so 100 contacts and 10 groups make 1000 comparisons. Each matching group's
        // user list must be non-null and allow add.
        for (int i = 0; i < contacts.size(); i++) {
                for (int j = 0; j < groups.size(); j++) {
                    if (contacts.get(i).getGroupId() == groups.get(j).getGroupId()) {
                        List<IMContactModel> temp = groups.get(j).getUserModelList();
                        temp.add(contacts.get(i));
                        groups.get(j).setUserModelList(temp);
                    }
                }
            }
            //刷新UI
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshUI(groups);
                }
            });

    }

    private void refreshUI( List<IMGroupModel> linkedModels) {
            // Both indicators are dismissed, since a plain load and a pull load may overlap.
            finishLoading();
            refreshComplete();
            // An empty or null group list shows the empty view.
            if(CollectionUtil.isEmpty(linkedModels) ) {
                showEmptyView();
                return;
            }
        // Groups can exist while all of them are empty, so the total contact count is checked
        // separately.
        hideEmptyView();
        if (isGroupIsEmpty(linkedModels)) {
            showEmptyView();
            return;
        } else {
            hideEmptyView();
        }

        // The total is formatted into the string resource, so groups of 3 and 5 contacts give a
        // footer count of 8.
        String allFriend = AppUtil.getApplication().getString(R.string.all_contact_num);
        int num = 0;
            for (int i = 0; i < linkedModels.size(); i++) {
                    if (linkedModels.get(i) != null && linkedModels.get(i).getUserModelList() != null) {
                                num = num + linkedModels.get(i).getUserModelList().size();
                        }
                }
        String text =  String.format(allFriend, num);
        mFooterView.setText(text);
        // Replacing the data clears the marks so the next getProfile builds one SparseArray per
        // new group.
        mGroupData = linkedModels;
        mLoadedModel = null;
        mExpandableListAdapter.setList(linkedModels);
        mExpandableListAdapter.notifyDataSetChanged();
    }

    /**
     * Posted through the main handler so it can be called from any thread; loadData calls it on
     * the main thread.
     */
    protected void showLoading() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {

                mLoading.show();
            }

        });
    }

    /**
     * Also posted, so even when called from refreshUI on the main thread the hide runs after the
     * current message.
     */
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
     * The title text comes from a string resource.
     */
    @Override
    protected String getCommonTitle() {
        return getString(R.string.friend_contact);
    }
}
