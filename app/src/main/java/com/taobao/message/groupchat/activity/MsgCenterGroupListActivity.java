/*
 * Shows the current account's group chats as a list. On creation it fetches every group through
 * the group service, drops duplicates and filtered business types, and sorts the rest by server
 * time, newest first. It then keeps only groups whose members include the current user and hands
 * the rows to the adapter on the main thread. Virtual groups go under a 我管理的群 label, and ordinary
 * groups they link to are removed from the 我加入的群 section. mIsDownloading and the progress mask
 * bracket each refresh and are cleared on both success and error. Group change events trigger a
 * refetch, and a row tap acts according to navMode.
 */
package com.taobao.message.groupchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.groupchat.component.grouplist.MsgCenterGroupDataObject;
import com.taobao.message.groupchat.component.grouplist.MsgCenterGroupListAdapter;
import com.taobao.message.groupchat.event.GroupChangeEvent;
import com.taobao.message.groupchat.util.GroupTargetUtil;
import com.taobao.message.groupchat.util.MtopThrowable;
import com.taobao.message.groupchat.util.TBErrorViewBuilder;
import com.taobao.message.kit.eventbus.Subscribe;
import com.taobao.message.kit.eventbus.ThreadMode;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.EventBusHelper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.feature.view.TListView;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 群聊列表activity
 */
public class MsgCenterGroupListActivity extends MessageBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Intent extra key read by parseForwardingIntent; its int value selects the tap behaviour
     * described on navMode.
     */
    public static final String GROUP_LIST_NAV_MODE = "group_list_nav_mode";
    private final String TAG = "MsgCenterGroupListActivity";
    private List<MsgCenterGroupDataObject> mListData = new ArrayList<>();
    private TListView mGroupList;
    private TextView mTotalView;
    private LinearLayout mFootLayout;
    private View maskView;
    private MsgCenterGroupListAdapter mAdapter;
    private FrameLayout mErrorLayout;
    private TBErrorView mErrorView;

    /**
     * True from refresh until setDoneState runs in a fetch callback; while it is set, refresh
     * starts no second fetch.
     */
    private boolean mIsDownloading = false;
    /**
     * Set at the end of init; until then refresh returns early, since the views it touches have
     * not been looked up yet.
     */
    private boolean mIsInited = false;
    /**
     * Bound to the main looper so the fetch callbacks can post their view updates to the UI
     * thread.
     */
    private Handler mSafeHandler;
    private IGroupServiceFacade groupServiceFacade;
    /*
    * 1、3：跳转到群聊聊天界面
    * 2：带上所选群聊回到父界面
    * 4：以结果形式返回所选群聊并关闭当前界面
    * */
    private int navMode = 1;
    /**
     * Business types whose groups removeRepeatGroup leaves out; parseForwardingIntent fills it
     * from the intent and always appends "401".
     */
    private ArrayList<String> filterBizTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        mSafeHandler = new Handler(Looper.getMainLooper());
        // Without this data service there is no group service to query, so the activity closes
        // before any view setup.
        if (MsgSdkAPI.getInstance().getDataService(getIdentifier(), "im_cc") == null) {
            finish();
            return;
        }
        groupServiceFacade = MsgSdkAPI.getInstance().getDataService(getIdentifier(), "im_cc").getGroupService();
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "Page_GroupchatList");

        // The title goes on whichever action bar is present, trying the support bar first.
        if (((Object) this) instanceof AppCompatActivity && getSupportActionBar() != null) {
            getSupportActionBar().setTitle("群聊");
        } else if(getActionBar() != null) {
            getActionBar().setTitle("群聊");
        }
        // Order matters: init must run before refresh, because refresh does nothing until
        // mIsInited is set and the fetch callbacks need the views.
        registerMsgReceiver();
        init();
        refresh(true);
        // Nav mode and filter list are read after the fetch has been started; navMode is only
        // consulted later, on item taps.
        parseForwardingIntent();
    }

    private void init() {
        maskView = findViewById(R.id.msgcenter_group_progressLayout);
        mGroupList = (TListView) this.findViewById(R.id.msgcenter_group_listview);
        mGroupList.setOnItemClickListener(this);
        mFootLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.msgcenter_group_msg_foot, null, false);
        // The footer holds mTotalView, which shows the group count after each fetch.
        mGroupList.addFooterView(mFootLayout);
        mTotalView = (TextView) mFootLayout.findViewById(R.id.msgcenter_group_total);
        mErrorLayout = (FrameLayout) findViewById(R.id.error_layout);
        mErrorView = (TBErrorView) findViewById(R.id.error_view);
        // The adapter starts with this empty list; each later fetch builds a new list and passes
        // it through changeData.
        mListData = new ArrayList<>();
        mAdapter = new MsgCenterGroupListAdapter(this, 2, mListData, false);
        mGroupList.setAdapter(mAdapter);

        mIsInited = true;
    }

    /**
     * 处理入参转发
     */
    private void parseForwardingIntent() {
        try {
            Intent intent = getIntent();
            navMode = intent.getIntExtra(GROUP_LIST_NAV_MODE, 1);
            // A missing extra yields null, which is replaced with an empty list so the add below
            // has a list to append to.
            filterBizTypes = intent.getStringArrayListExtra("filterBizTypes");
            if (filterBizTypes == null) {
                filterBizTypes = new ArrayList<>();
            }
            filterBizTypes.add("401");
        } catch (Exception ex) {

        }
    }


    @Override
    protected void onDestroy() {
        unRegisterMsgReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "Page_GroupchatList");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the error view's primary button is handled, and its label tells which state built
        // it: 发起群聊 is the label setNoDataLayout gives the empty state, so it opens group creation,
        // while any other label is treated as a retry with the mask.
        if (R.id.uik_errorButtonPos == v.getId()) {
            Button errorButton = (Button) v;
            if ("发起群聊".equals(errorButton.getText())) {
                TBS.Adv.ctrlClickedOnPage("Page_GroupchatList",
                        CT.Button, "StartGroupchat");
                // intentForUri can return null, in which case the tap does nothing.
                Intent intent = Nav.from(this).intentForUri("http://tb.cn/n/im/group/member_edit");
                if(intent != null) {
                    startActivity(intent);
                }
            } else {
                refresh(true);
            }
        }
    }

    /**
     * 刷新数据
     *
     * @param showMask
     */
    public void refresh(boolean showMask) {
        if (!mIsInited) {
            return;
        }

        // A fetch already in flight absorbs the call. Hiding the error layout and showing the list
        // first means a retry from the error state immediately switches back to the list area.
        if (!mIsDownloading) {
            mIsDownloading = true;

            mErrorLayout.setVisibility(View.GONE);
            mGroupList.setVisibility(View.VISIBLE);

            if (showMask) {
                maskView.setVisibility(View.VISIBLE);
            }
            getGroupInfo();
        }
    }

    /**
     * Builds the empty state whose 发起群聊 button label onClick recognises as a request to start a
     * group chat.
     */
    private void setNoDataLayout() {
        TBS.Adv.ctrlClickedOnPage("Page_GroupchatList", CT.Button, "ShowNoGroupchatTips");
        mErrorLayout.setVisibility(View.VISIBLE);
        MtopThrowable.CustomErrorInfo errorInfo = new MtopThrowable.CustomErrorInfo();
        errorInfo.errorMsg = "竟然一个群都没有";
        errorInfo.errorSubMsg = "再孤独的小孩，也不会没有朋友~";
        errorInfo.errorRes = R.drawable.error_no_chat;
        errorInfo.errorBtnMsg = "发起群聊";
        TBErrorViewBuilder.buildEmpty(mErrorView, errorInfo, this);
    }

    /**
     * 拉取群聊数据
     */
    public void getGroupInfo(){
        // onData may be called more than once, so each non-empty batch is appended to groupList
        // and all processing waits for onComplete.
        groupServiceFacade.listAllGroup(FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Group>>() {
            List<Group> groupList = new ArrayList<>();
            @Override
            public void onData(List<Group> data) {
                if (data != null && !data.isEmpty()) {
                    groupList.addAll(data);
                }
            }

            @Override
            public void onComplete() {
                // Deduplication and sorting run on the callback's thread before posting;
                // removeRepeatGroup returns null for an empty list, which CollectionUtil.isEmpty
                // below treats as no data.
                groupList = removeRepeatGroup(groupList);
                sortGroupList(groupList);
                mSafeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the in-flight flag and mask before any early return, so a later
                        // refresh can start.
                        setDoneState();
                        if (CollectionUtil.isEmpty(groupList)) {
                            setNoDataLayout();
                            return;
                        } else {
                            mErrorLayout.setVisibility(View.GONE);
                        }

                        List<MsgCenterGroupDataObject> myGroups = new ArrayList<>();
                        List<MsgCenterGroupDataObject> joinGroups = new ArrayList<>();
                        Map<String, MsgCenterGroupDataObject> groupMap = new HashMap<>();
                        String userId = String.valueOf(AccountContainer.getInstance().getAccount(getIdentifier()).getUserId());
                        for (Group group : groupList) {
                            // Groups without the current user among their members are skipped
                            // entirely. Virtual groups are kept apart, and only ordinary groups
                            // are indexed by target id so that linked groups can be found below.
                            if (group != null && isInGroup(group, userId)) {
                                MsgCenterGroupDataObject dataObject = new MsgCenterGroupDataObject();
                                dataObject.setGroup(group);
                                if (dataObject.isVirtualGroup()) {
                                    myGroups.add(dataObject);
                                } else {
                                    groupMap.put(dataObject.getGroup().getTargetId(), dataObject);
                                    joinGroups.add(dataObject);
                                }
                            }
                        }
                        // The total counts ordinary groups before linked ones are removed. With
                        // five ordinary groups, two of them linked from one virtual group, the
                        // footer says 5个群聊 while the list shows the 我管理的群 label, the virtual
                        // group, the 我加入的群 label and three groups.
                        mTotalView.setText(joinGroups.size() + "个群聊");
                        if (myGroups.size() > 0) {
                            // 我管理的群
                            myGroups.add(0, new MsgCenterGroupDataObject("我管理的群"));
                            // The label row is inserted first and is visited by this loop as well;
                            // the null checks skip any entry without a group or without a link
                            // list.
                            for (MsgCenterGroupDataObject dataObject : myGroups) {
                                if (dataObject != null && dataObject.getGroup() != null && dataObject.getGroup().getLinkGroups() != null) {
                                    for (Target target : dataObject.getGroup().getLinkGroups()) {
                                        if (!TextUtils.isEmpty(target.getTargetId())) {
                                            // Removing by the mapped object drops the linked group
                                            // from the joined section; an id missing from the map
                                            // yields null, which matches no element of joinGroups.
                                            joinGroups.remove(groupMap.get(target.getTargetId()));
                                        }
                                    }
                                }
                            }
                            // The joined label is added only when some ordinary groups remain
                            // after the linked ones are removed.
                            if (joinGroups.size() > 0) {
                                // 我加入的群
                                myGroups.add(new MsgCenterGroupDataObject("我加入的群"));
                            }
                            myGroups.addAll(joinGroups);
                            mListData = myGroups;
                        } else {
                            mListData = joinGroups;
                        }
                        // Reached when the loop skipped every fetched group, since joinGroups is
                        // then empty and there are no virtual groups; the empty state is shown and
                        // the adapter still receives the empty list.
                        if (mListData == null || mListData.isEmpty()) {
                            setNoDataLayout();
                        }
                        mAdapter.changeData(mListData);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                MessageLog.e(TAG, "getGroupInfoList error:errorCode=" + errorMsg);
                mSafeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDoneState();
                        mErrorLayout.setVisibility(View.VISIBLE);
                        // Unless this view's primary button reads 发起群聊, onClick treats a tap on it
                        // as a retry through refresh.
                        TBErrorViewBuilder.build(mErrorView, new MtopThrowable(errorCode, errorMsg), MsgCenterGroupListActivity.this);
                    }
                });
            }
        });
    }

    /**
     * 注册对消息的接收
     */
    private void registerMsgReceiver() {
        if (Env.isDebug()) {
            MessageLog.d(TAG, "registerMsgReceiver");
        }
        // Registration lets onEventMainThread receive GroupChangeEvent; onDestroy unregisters the
        // same instance.
        EventBusHelper.getEventBusInstance().register(this);
    }

    /**
     * 取消注册对消息的接收
     */
    private void unRegisterMsgReceiver() {
        if (Env.isDebug()) {
            MessageLog.d(TAG, "unRegisterMsgReceiver");
        }
        EventBusHelper.getEventBusInstance().unregister(this);
    }

    /**
     * 收到群组变更事件
     * @param   groupChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupChangeEvent groupChangeEvent) {
        // Delete and update events both call getGroupInfo directly, which neither checks nor sets
        // mIsDownloading and shows no mask, though setDoneState still runs when that fetch ends.
        // Other event types are ignored.
        if(groupChangeEvent.getType() == GroupChangeEvent.Type.DELETE) {
            getGroupInfo();

        } else if(groupChangeEvent.getType() == GroupChangeEvent.Type.UPDATE) {
            getGroupInfo();
        }
    }

    /**
     * Runs on the main thread from both the completion and the error path of a fetch.
     */
    private void setDoneState() {
        mIsDownloading = false;
        maskView.setVisibility(View.GONE);
    }


    @Override
    protected void onReady() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A rapid second tap is dropped before any tracking or navigation.
        if (UiUtils.isFastDoubleClick()) {
            return;
        }

        TBS.Adv.ctrlClickedOnPage("Page_GroupchatList",
                CT.Button, "ClickGroupchat");
        // A row that yields no object, or an object without a group, does nothing when tapped.
        MsgCenterGroupDataObject obj = (MsgCenterGroupDataObject) parent.getItemAtPosition(position);
        if (obj != null && obj.getGroup() != null) {
            // Virtual groups always open the sub-list page with the group attached, whatever
            // navMode is.
            if (obj.isVirtualGroup()) {
                Intent intent = Nav.from(this).intentForUri("http://tb.cn/n/im/group/group_sub_list");
                intent.putExtra("virtual_group_modle", obj.getGroup());
                startActivity(intent);
            } else {
                Bundle nextPageParams = new Bundle();
                // Mode 2 sends the group to the parent activity declared for this one, and does
                // nothing if none is declared. When navigating up would have to recreate the task,
                // a new task stack is built instead.
                if (navMode == 2) {
                    nextPageParams.putString("targetId", obj.getGroup().getTargetId());
                    nextPageParams.putString("entityType", "G");
                    nextPageParams.putInt("cvsType", 0);
                    Intent upIntent = NavUtils.getParentActivityIntent(this);
                    if (upIntent != null) {
                        upIntent.putExtras(nextPageParams);
                        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                            TaskStackBuilder.create(this)
                                    .addNextIntentWithParentStack(upIntent)
                                    .startActivities();
                        } else {
                            NavUtils.navigateUpTo(this, upIntent);
                        }
                    }
                } else if (navMode == 1 || navMode == 3) {
                    // Modes 1 and 3 open the chat page with the group's target id, targetType "-1"
                    // and the group's own bizType.
                    String targetId = obj.getGroup().getTargetId();
                    Intent intent = Nav.from(this).intentForUri("http://tb.cn/n/im/dynamic/chat.html");
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("targetType", "-1");
                    intent.putExtra("bizType", obj.getGroup().getBizType());
                    startActivity(intent);
                } else if (navMode == 4) {
                    Intent upIntent = new Intent();
                    upIntent.putExtra("targetId", obj.getGroup().getTargetId());
                    upIntent.putExtra("targetType", "-1");
                    upIntent.putExtra("entityType", "G");
                    upIntent.putExtra("cvsType", 0);
                    setResult(RESULT_OK, upIntent);
                    finish();
                }

            }
        }
    }

    /**
     * Membership means the current user id string appears among the ids derived from the member
     * targets; a null or empty member list counts as not a member.
     */
    public boolean isInGroup(Group group, String userId) {
        if (group != null && group.getMembers() != null && group.getMembers().size() > 0) {
            return GroupTargetUtil.groupTargetListToGroupIdList(group.getMembers()).contains(userId);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is only tracked here, then handled by the default implementation.
        if (item.getItemId() == android.R.id.home) {
            TBS.Adv.ctrlClickedOnPage("Page_GroupchatList",
                    CT.Button, "BacktoTaoyou");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is only tracked here; the key is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TBS.Adv.ctrlClickedOnPage("Page_GroupchatList",
                    CT.Button, "BacktoTaoyou");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 去除重复的群组
     * @param groupList
     */
    private List<Group> removeRepeatGroup(List<Group> groupList) {
        // Keeps the first group for each target id. The id is recorded before the business type
        // check, so a filtered first copy also drops later copies: A with type x, A with type y
        // and B, with x filtered, leave only B. An empty or null input returns null, not an empty
        // list.
        if (groupList == null || groupList.size() == 0) {
            return null;
        }
        List<Group> resultGroupList = new ArrayList<>();
        Set<String> groupIdSet = new HashSet<>();
        for (Group group : groupList) {
            if (groupIdSet.contains(group.getTargetId())) {
                continue;
            }
            groupIdSet.add(group.getTargetId());
            if (!CollectionUtil.isEmpty(filterBizTypes) && filterBizTypes.contains(group.getBizType())) {
                continue;
            }
            resultGroupList.add(group);
        }
        return resultGroupList;
    }

    /**
     * 群组排序(降序)
     * @param groupList
     */
    private void sortGroupList(List<Group> groupList) {
        if (groupList == null || groupList.size() == 0) {
            return;
        }
        // Sorts in place, largest server time first: times 100, 300, 200 become 300, 200, 100.
        // Equal times compare as 0, and Collections.sort is stable, so such groups keep their
        // deduplicated order.
        Collections.sort(groupList, new Comparator<Group>() {
            @Override
            public int compare(Group group1, Group group2) {
                if(group1.getServerTime() < group2.getServerTime()) {
                    return 1;
                } else if(group1.getServerTime() > group2.getServerTime()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

}
