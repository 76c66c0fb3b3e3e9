/*
 * Shows the ordinary groups linked to one virtual group, which arrives as a serialized Group in
 * the launching intent. Tapping a row opens that group's chat, and a "管理" menu item appears only
 * for members with certain roles. onCreate parses the intent and then runs init, refresh and
 * refreshMenu; refresh hands off to refreshList, which loads the linked groups asynchronously and
 * applies the result on the main thread through mSafeHandler. Event-bus subscriptions re-fetch the
 * virtual group when it changes and close the page once the current account is no longer a member
 * or has quit it.
 */
package com.taobao.message.groupchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.groupchat.component.grouplist.MsgCenterGroupDataObject;
import com.taobao.message.groupchat.component.grouplist.MsgCenterGroupListAdapter;
import com.taobao.message.groupchat.event.GroupChangeEvent;
import com.taobao.message.groupchat.model.GroupMemberVO;
import com.taobao.message.groupchat.model.GroupMemberVOConvert;
import com.taobao.message.groupchat.model.GroupVO;
import com.taobao.message.groupchat.model.GroupVOConvert;
import com.taobao.message.groupchat.util.GroupTargetUtil;
import com.taobao.message.groupchat.util.VGroupHelper;
import com.taobao.message.kit.eventbus.Subscribe;
import com.taobao.message.kit.eventbus.ThreadMode;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.EventBusHelper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.feature.view.TListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgCenterGroupSubListActivity extends MessageBaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Tag for MessageLog output from this screen.
     */
    private final String TAG = "MsgCenterGroupListActivity";
    /**
     * Intent extra key under which the caller puts the virtual Group; parseIntent reads it back
     * with getSerializableExtra.
     */
    public static final String VIRTUAL_GROUP_MODEL = "virtual_group_modle";
    /**
     * Checked together with result code 100 in onActivityResult to close this page.
     */
    private static final int REQUEST_CODE = 0;

    private FrameLayout mErrorLayout;
    private TBErrorView mErrorView;
    /**
     * Bound to the main looper so every data-service callback posts its UI changes through it,
     * whatever thread the callback runs on.
     */
    private Handler mSafeHandler;
    private TListView mGroupList;
    private MsgCenterGroupListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; init and each successful load replace it with a new list
     * rather than editing it in place.
     */
    private List<MsgCenterGroupDataObject> mListData = new ArrayList<>();
    /**
     * Set when a load starts and cleared only by setDoneState, so refresh starts no second load
     * while one is running.
     */
    private boolean mIsDownloading = false;
    /**
     * Becomes true at the end of init; until then refresh returns immediately, because the views
     * it touches are not looked up yet.
     */
    private boolean mIsInited = false;
    /**
     * 当前虚拟群
     */
    private GroupVO mVirtualGroup;
    private IGroupServiceFacade groupServiceFacade;
    private IGroupMemberServiceFacade groupMemberServiceFacade;
    /**
     * The current account's member record in the virtual group. It stays null until refreshMenu's
     * callback fills it, and onCreateOptionsMenu adds no items while it is null.
     */
    private GroupMemberVO mGroupMember;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        mSafeHandler = new Handler(Looper.getMainLooper());
        // The group service is keyed by getIdentifier(), while the member service on the next line
        // is keyed by TaoIdentifierProvider.getIdentifier(); both use the "im_cc" data source.
        groupServiceFacade =  MsgSdkAPI.getInstance().getDataService(getIdentifier(),"im_cc").getGroupService();
        groupMemberServiceFacade =  MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(),"im_cc").getGroupMemberService();
        // Every later step reads mVirtualGroup, so a missing group shows a toast and returns
        // before registration or init. refresh would also do nothing, because mIsInited stays
        // false.
        parseIntent();
        if(mVirtualGroup == null){
            TBToast.makeText(this, "群信息为空，返回").show();
            finish();
            return;
        }
        // The cast to Object lets the instanceof check compile; the support action bar is used
        // when present, otherwise the framework action bar.
        if(((Object) this) instanceof AppCompatActivity && getSupportActionBar() != null){
            getSupportActionBar().setTitle(mVirtualGroup.displayName);
        }else{
            if(getActionBar() != null){
                getActionBar().setTitle(mVirtualGroup.displayName);
            }
        }
        // Registration comes before the first load, so group change events that arrive while the
        // list is loading are still handled.
        registerMsgReceiver();
        init();
        refresh(true);
        refreshMenu();
    }
    /**
     * 初始化ListView、空页面
     */
    private void init(){
        // Progress overlay, shown while a refresh with isNeedMask runs and hidden by setDoneState.
        maskView = this.findViewById(R.id.msgcenter_group_progressLayout);
        mGroupList = this.findViewById(R.id.msgcenter_group_listview);
        mGroupList.setOnItemClickListener(this);
        mErrorLayout = findViewById(R.id.error_layout);
        mErrorView = findViewById(R.id.error_view);
        mListData = new ArrayList<MsgCenterGroupDataObject>();
        mAdapter = new MsgCenterGroupListAdapter(this,
                                                1,
                                                mListData,
                                                true);
        mGroupList.setAdapter(mAdapter);
        mIsInited = true;
    }

    private View maskView;

    /**
     * 解析虚拟群
     */
    private void parseIntent(){
        try{
            // Any exception while reading or converting the extra is swallowed and leaves
            // mVirtualGroup null, which onCreate handles by closing the page.
            mVirtualGroup = GroupVOConvert.modelToVO( (Group)getIntent().getSerializableExtra(VIRTUAL_GROUP_MODEL));
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the event bus stops delivering to this activity
        // once it is torn down.
        unRegisterMsgReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 1. 刷新页面（ListView） 前提是 mIsInited 为true
     * 2. 获取关联群信息列表并反显
     * 3. 如果判断当前网络状态不可用，显示错误页面
     *
     * @param isNeedMask 在展现列表过程中，是否需要maskView显示蒙层（一般在页面刷新时使用）
     */
    public void refresh(boolean isNeedMask) {
        if (!mIsInited) {
            return;
        }
        // When offline, the mask and the downloading flag are reset and the error layout is shown;
        // the list view itself is left as it was.
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            setDoneState();
            mErrorLayout.setVisibility(View.VISIBLE);
            return;
        }
        // A call made while a load is running is dropped entirely; the mask is not shown and no
        // second request is made.
        if (!mIsDownloading) {
            mIsDownloading = true;
            mErrorLayout.setVisibility(View.GONE);
            mGroupList.setVisibility(View.VISIBLE);
            if(isNeedMask){
                maskView.setVisibility(View.VISIBLE);
            }
            refreshList();
        }
    }
    /**
     * 空页面显示
     */
    private void setNoDataLayout() {
        // Records a statistics event each time the empty state is shown.
        TBS.Adv.ctrlClickedOnPage("Page_GroupchatList", CT.Button, "ShowNoGroupchatTips");
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorView.setStatus(TBErrorView.Status.STATUS_EMPTY);
        mErrorView.setIcon(R.drawable.error_no_chat);
        mErrorView.setTitle("竟然一个群都没有");
        mErrorView.setSubTitle(" ");
    }
    /**
     * 异步获取虚拟群关联的群列表并刷新
     */
    public void refreshList() {
        // With no linked groups the empty state is shown directly and no service call is made.
        List<Target> linkGroups = mVirtualGroup.linkGroups;
        if(linkGroups == null || linkGroups.size()<=0){
            setDoneState();
            setNoDataLayout();
            return;
        }
        // Results may arrive over several onData calls, so they are collected and rendered only in
        // onComplete. For example, two onData calls with 3 and 2 groups give 5 rows.
        groupServiceFacade.listGroupWithGroupIds(mVirtualGroup.linkGroups, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Group>>() {
            // Accumulates each onData batch for this one request; a new refreshList call gets a
            // new callback and a new empty list.
            List<Group> groupList = new ArrayList<>();
            @Override
            public void onData(List<Group> data) {
                if(data != null && data.size()>0){
                    groupList.addAll(data);
                }
            }

            @Override
            public void onError(String code, String message, Object extraInfo) {
                // On failure the error layout shows the service message as its title. The error
                // view status is not changed here, unlike setNoDataLayout.
                MessageLog.e(TAG,"getGroupInfoList error:errorCode=" + message);
                mSafeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDoneState();
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mErrorView.setIcon(R.drawable.erro_icon_no_data);
                        mErrorView.setTitle(message);
                    }
                });

            }

            @Override
            public void onComplete() {
                mSafeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDoneState();
                        if(groupList == null || groupList.size() ==0){
                            setNoDataLayout();
                            return;
                        }
                        mErrorLayout.setVisibility(View.GONE);
                        List<MsgCenterGroupDataObject> tmpList = new ArrayList<>();
                        for (Group group : groupList) {
                            MsgCenterGroupDataObject o = new MsgCenterGroupDataObject();
                            o.setGroup(group);
                            tmpList.add(o);
                        }
                        // The adapter gets a freshly built list through changeData, which replaces
                        // the rows shown.
                        mListData = tmpList;
                        mAdapter.changeData(mListData);
                    }
                });
            }
        });
    }
    /**
     * 注册事件监听
     */
    private void registerMsgReceiver() {
        // Log lines are written only in debug builds; registration itself always happens.
        if(Env.isDebug())
            MessageLog.d(TAG,"registerMsgReceiver");
        EventBusHelper.getEventBusInstance().register(this);
    }
    /**
     * 关闭广播
     */
    private void unRegisterMsgReceiver(){
        if (Env.isDebug())
            MessageLog.d(TAG, "unRegisterMsgReceiver");
        EventBusHelper.getEventBusInstance().unregister(this);
    }
    /**
     * 接收本地群消息处理广播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupChangeEvent event) {
        // Events for other groups are ignored. Only UPDATE, OUT_UPDATE and DELETE trigger a fresh
        // lookup of the virtual group that checks whether the current account is still a member.
        if (!event.getgroupid().equals(mVirtualGroup.targetId)) {
            return;
        }
        if (event.getType() == GroupChangeEvent.Type.UPDATE
                || event.getType() == GroupChangeEvent.Type.OUT_UPDATE
                || event.getType() == GroupChangeEvent.Type.DELETE) {
            //判断我是否还是在该群，如果不是就关闭
            groupServiceFacade.listGroupWithGroupIds(  Arrays.asList(Target.obtain(mVirtualGroup.targetId)),FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Group>>() {
                @Override
                public void onData(final List<Group> data) {
                    mSafeHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a result with exactly one group is acted on; any other result
                            // leaves the page and mVirtualGroup unchanged.
                            if(data!= null&& data.size() ==1 ){
                                // Replacing mVirtualGroup means the following refreshList and menu
                                // use the updated linkGroups and members.
                                mVirtualGroup = GroupVOConvert.modelToVO(data.get(0));
                                String accountId = String.valueOf(AccountContainer.getInstance().getAccount(getIdentifier()).getUserId());
                                // The account id is compared as a string against the member ids; a
                                // null members list also closes the page.
                                if (mVirtualGroup.members == null|| !GroupTargetUtil.groupTargetListToGroupIdList(mVirtualGroup.members).contains(accountId)) {
                                    finish();
                                }else{
                                    if(!isFinishing()){
                                        ((AppCompatActivity) (Object) MsgCenterGroupSubListActivity.this).getSupportActionBar().setTitle(mVirtualGroup.displayName);
                                    }
                                    // refreshList is called directly here, so it skips refresh's
                                    // network check, the mIsDownloading guard and the mask.
                                    refreshMenu();
                                    refreshList();
                                }
                            }
                        }
                    });
                }
                @Override
                public void onError(String code, String message, Object extraInfo) {
                    mSafeHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure to re-read the virtual group closes the page.
                            finish();
                        }
                    });
                }
                @Override
                public void onComplete() {
                }
            });


        }
    }
    /**
     * 退群成功事件：退出的是当前虚拟群时关闭页面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if(event == null){
            return;
        }
        // Only the quit-group success event is handled; its content is expected to be the quit
        // group's id as a String.
        if (event.type.equals("tnode_event_quit_group_sucess")){
            String tmpgroup = (String)event.content;
            if(!TextUtils.isEmpty(tmpgroup) && tmpgroup.equals(mVirtualGroup.targetId)) {
              if(!isFinishing()){
                  finish();
              }
            }
        }
    }
    /**
     * 设置刷新完成时状态
     */
    private void setDoneState() {
        // Called on every path that ends a load: offline, no linked groups, error and completion.
        // Without it mIsDownloading would stay true and block later refreshes.
        mIsDownloading = false;
        maskView.setVisibility(View.GONE);
    }

    /**
     *item 点击触发事件
     * @param parent  The AdapterView where the click happened.
     * @param view    The view within the AdapterView that was clicked (this
     *                will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps that follow the previous one too quickly, so one double tap does not open
        // the chat twice.
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        TBS.Adv.ctrlClickedOnPage("Page_GroupchatList", CT.Button, "ClickGroupchat");

        MsgCenterGroupDataObject o = (MsgCenterGroupDataObject) parent.getItemAtPosition(position);
        if (o != null) {
            Bundle bundle = new Bundle();
            String fTargetId = o.getGroup().getTargetId();
            // Opens the chat through Nav using this URI, passing the row group's target id, a
            // targetType of "-1" and the group's bizType as extras.
            Intent intent = Nav.from(this).intentForUri("http://tb.cn/n/im/dynamic/chat.html");
            intent.putExtra("targetId", fTargetId);
            intent.putExtra("targetType", "-1");
            intent.putExtra("bizType",o.getGroup().getBizType());
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Closes this page when the returning activity reports result code 100 for REQUEST_CODE.
        if(requestCode == REQUEST_CODE && resultCode == 100){
            finish();
        }
    }

    /**
     * Stops overlapping member lookups; it is cleared in both onData and onError, but not in
     * onComplete.
     */
    private boolean isRefreshMenu = false;
    private void refreshMenu(){
        if(isRefreshMenu){
            return;
        }
        isRefreshMenu = true;
        String accountId = String.valueOf(AccountContainer.getInstance().getAccount(getIdentifier()).getUserId());
        // Looks up only the current account in the virtual group's member list, with the account
        // wrapped as a Target of type "3".
        groupMemberServiceFacade.listGroupMembersWithMemberIds(Target.obtain(mVirtualGroup.targetId) ,Arrays.asList(Target.obtain("3",accountId)),FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<GroupMember>>() {
            @Override
            public void onData(List<GroupMember> data) {
                if(data != null&&data.size() > 0){
                    // Only the first returned record is used; an empty result keeps whatever
                    // mGroupMember held before.
                    mGroupMember = GroupMemberVOConvert.modelToVO(data.get(0));
                }
                if(!isFinishing()){
                    // Invalidating the menu makes onCreateOptionsMenu run again with the new
                    // member record.
                    supportInvalidateOptionsMenu();
                }
                isRefreshMenu = false;
            }

            @Override
            public void onError(String code, String message, Object extraInfo) {
                MessageLog.e(TAG,message);
                mGroupMember = null;
                if(!isFinishing()){
                    supportInvalidateOptionsMenu();
                }
                isRefreshMenu = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true with no items shows an empty menu until both the group and the member
        // record are known.
        if(mVirtualGroup == null || mGroupMember == null){
            return true;
        }

        // The manage item needs both conditions: the account id is in the group's member ids, and
        // the member's groupRole is "4" or "2".
        String accountId = String.valueOf(AccountContainer.getInstance().getAccount(getIdentifier()).getUserId());
        //只有在群内才能管理
        if( GroupTargetUtil.groupTargetListToGroupIdList(mVirtualGroup.members).contains(accountId)
                &&
                ("4".equals(mGroupMember.groupRole) || "2".equals(mGroupMember.groupRole)) ) {
            MenuItem item = menu.add("管理");
            // The value 2 matches MenuItem.SHOW_AS_ACTION_ALWAYS, so the item sits in the action
            // bar instead of the overflow menu.
            MenuItemCompat.setShowAsAction(item, 2);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Builds the target URL from the current mVirtualGroup, so it follows any
                    // update made by the change-event handler.
                    Nav.from(MsgCenterGroupSubListActivity.this).toUri(VGroupHelper.navVGroupUrl(mVirtualGroup));
                    return true;
                }
            });
        }
        return true;
    }
    @Override
    protected void onReady() {

    }
}
