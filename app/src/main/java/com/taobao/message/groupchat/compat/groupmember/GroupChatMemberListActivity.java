/*
 * Shows a group's members as a sectioned, letter-indexed list. Depending on flags read at start, a
 * tap opens a member's profile, returns the picked member as a mention, or toggles the member for
 * removal. onCreate gets the group and member services, then initData takes the group and members
 * from the intent or loads them, and getGroupInfoDone sets the title and hands the members to
 * prepareViewWithData. buildRelativeData sorts members by role and first letter into groupUsersMap
 * and flattens them into resultList and alphaIndexMap; the adapter, letter bar, search, delete and
 * add paths all share these and rebuild them in place. Menu actions appear only once groupInfo and
 * ownInfo are both set.
 */
package com.taobao.message.groupchat.compat.groupmember;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.forward.SearchViewTemplate;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.groupchat.GroupUIConstant;
import com.taobao.message.groupchat.data.GroupBizDatasource;
import com.taobao.message.groupchat.event.GroupChangeEvent;
import com.taobao.message.groupchat.event.PostGroupEvent;
import com.taobao.message.groupchat.model.GroupMemberListDataObject;
import com.taobao.message.groupchat.model.GroupMemberVO;
import com.taobao.message.groupchat.model.GroupMemberVOConvert;
import com.taobao.message.groupchat.model.GroupVO;
import com.taobao.message.groupchat.model.GroupVOConvert;
import com.taobao.message.groupchat.util.GroupTargetUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.eventbus.Subscribe;
import com.taobao.message.kit.eventbus.ThreadMode;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.EventBusHelper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.Pinyin;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uikit.widget.AlphaListView;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.TBButtonType;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群成员列表界面,支持选择模式、编辑模式
 * 1、选择模式：点击跳转群成员资料
 * 2、编辑模式：支持删除操作，不跳转
 */
public class GroupChatMemberListActivity extends MessageBaseActivity implements TRecyclerView.OnItemClickListener,
    AlphaListView.OnTouchingLetterChangedListener {

    private static final String TAG = "GroupChatMemberListActivity";

    private View maskView;

    private AlphaListView rightAlphaListView;
    /**
     * Letter section keys in display order; buildRelativeData walks this array after the role
     * sections, so a member is listed only if its key equals one of these entries or one of
     * highLightKeys, and "#" always closes the list.
     */
    public static final String[] ZMPY = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
        "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    /**
     * Order of the role sections placed at the top of the list before any letter section; a
     * section shows only when buildRelativeData has filled a list under its key, and edit mode may
     * skip some based on the viewer's own role.
     */
    public static final String[] highLightKeys = { "highlight_at", "highlight_owner",
            "highlight_super_admin", "highlight_admin" , "highlight_active"};
    public static final String GROUP_MEMBER_HIGHLIGHT_SECTION_AT_KEY = "highlight_at";
    public static final String GROUP_MEMBER_HIGHLIGHT_SECTION_OWNER_KEY = "highlight_owner";
    public static final String GROUP_MEMBER_HIGHLIGHT_SECTION_ADMIN_KEY = "highlight_admin";
    public static final String GROUP_MEMBER_HIGHLIGHT_SECTION_ACTIVE_KEY = "highlight_active";
    public static final String GROUP_MEMBER_HIGHLIGHT_SECTION_SUPER_ADMIN_KEY = "highlight_super_admin";

    /**
     * Kept as a field so the letter bar callbacks can call scrollToPositionWithOffset on it
     * directly.
     */
    private LinearLayoutManagerWrap layoutManager;

    /**
     * 字母对应的列表位置
     */
    private Map<String, Integer> alphaIndexMap = new HashMap();
    private TextView alphaOverlay;
    private TRecyclerView memberListRV;

    private GroupMemberListAdapter memberListAdapter;

    /**
     * 选择的成员对象列表
     */
    private List<GroupMemberVO> selectList = new ArrayList<>();

    /**
     * 选择的成员ID列表
     */
    private List<String> selectedIds = new ArrayList<>();

    /**
     * 群组信息
     */
    private GroupVO groupInfo;

    /**
     * 是否是编辑模式
     */
    private boolean isEditMode = false;
    /**
     * 是否显示添加按钮
     */
    private boolean isShowAddButton = true;
    /**
     * Mention mode: taps return the member to the caller, the viewer is left out of the list, and
     * onPrepareOptionsMenu leaves the menu untouched.
     */
    private boolean isAtMember = false;
    private GroupMemberListController groupMemberListController;

    private SearchViewTemplate searchView;
    /**
     * Section key (a highlight key or a letter) to that section's entries. It persists between
     * rebuilds: additions and deletions edit it and resultList is then regenerated from it, while
     * prepareViewWithData clears it before a full build.
     */
    private Map<String, List<GroupMemberListDataObject>> groupUsersMap = new HashMap<>();
    /**
     * Members currently known for the group; null until initData or getGroupInfoDone sets it, then
     * used for the member-limit check, the id list sent to the editor page and the diff in
     * onActivityResult.
     */
    private List<GroupMemberVO> groupMemberList = null;
    /**
     * Main-thread handler that moves work from data callbacks onto the UI thread.
     */
    private Handler mSafeHandler;

    /**
     * Flat display list: role entries first, then for each non-empty letter a header followed by
     * its members. It is cleared and refilled in place rather than replaced, so the object given
     * to the adapter and search controller in prepareViewWithData is the one later rebuilds fill.
     */
    private ArrayList<Object> resultList = new ArrayList<>();

    private RelativeLayout mEmptyLayout;

    private TextView mErrorTitle;
    private TextView mErrorSubTitle;
    private Button mErrorBtn;
    private IGroupServiceFacade groupServiceFacade;
    private IGroupMemberServiceFacade groupMemberServiceFacade;
    /**
     * Latest search text; onSearchCompleted only swaps in search results while it is non-empty.
     */
    private String inputStr = null;
    /**
     * Extra keys for the profile page opened by gotoAccount.
     */
    private static final String ACTION_TAO_ACCOUNT_GROUP_MSG = "action_tao_account_group_msg";
    private static final String ACITON_TAO_ACCOUNT_GROUPNAME = "action_tao_account_groupname";
    private static final String ACITON_TAO_ACCOUNT_SELF_GROUPNAME = "action_tao_account_self_groupname";
    private static final String ACTION_TAO_ACCOUNT_GROUP_IDENTITY = "action_tao_account_group_identity";
    private static final String ACITON_TAO_ACCOUNT_BIZSUBID = "action_tao_account_biz_subId";
    private static final String ACTION_TAO_ACCOUNT_USERID = "action_tao_account_userid";
    private static final String ACTION_TAO_ACCOUNT_REMARK = "action_tao_account_remark";
    private static final String ACTION_TAO_ACCOUNT_FROM = "action_tao_account_from";
    /**
     * Guards the menu action against repeated taps; the click listener in onPrepareOptionsMenu
     * sets it.
     */
    private boolean isCallBackMenuItemClick = false;

    @Override
    protected void onReady() {

    }

    /**
     * Without the "im_cc" data service the screen closes before anything is registered or shown.
     * The order matters: the facades and handler must exist before initData starts loading, and
     * initView must run before it because prepareViewWithData uses memberListRV and searchView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        if(MsgSdkAPI.getInstance().getDataService(getIdentifier(), "im_cc") == null){
            finish();
            return;
        }
        groupMemberServiceFacade = MsgSdkAPI.getInstance().getDataService(getIdentifier(), "im_cc").getGroupMemberService();
        groupServiceFacade = MsgSdkAPI.getInstance().getDataService(getIdentifier(), "im_cc").getGroupService();
        mSafeHandler = new Handler(Looper.getMainLooper());
        registerMsgReceiver();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterMsgReceiver();
    }

    /**
     * Clearing the guard here is what lets the add action work again after coming back from the
     * member editor, since the add path never clears it itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isCallBackMenuItemClick = false;
    }

    /**
     * Runs each time the menu is invalidated, after data loads and after every selection change.
     * Nothing is added until both groupInfo and ownInfo are known, and ownInfo is only set when
     * buildRelativeData finds the signed-in user among the members.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        if(isAtMember){//TODO 应该用状态模式来替代isAtMember
            return super.onPrepareOptionsMenu(menu);
        }
        if(menu != null){
            menu.clear();
        }
        if(groupInfo == null || ownInfo == null){
            return super.onPrepareOptionsMenu(menu);
        }
        MenuItem menuItem = null;
        // Edit mode shows a confirm item carrying the selection count, for example three picked
        // members give "确定(3)"; it stays disabled while nothing is selected.
        if (isEditMode) {
            menuItem = menu.add("确定");
            if (menuItem != null) {
                if (selectList.size() == 0) {
                    menuItem.setTitle("确定");
                    menuItem.setEnabled(false);
                } else {
                    menuItem.setEnabled(true);
                    menuItem.setTitle("确定(" + selectList.size() + ")");
                }
            }
        } else {
            if (isShowAddButton) {
                // For groupType "V" only a viewer whose own role is "2" gets the add item; any
                // other group type shows it to every viewer when isShowAddButton is true.
                if ("V".equals(groupInfo.groupType)) {
                    // 超级群,并且自己为创建者,才有权添加管理员
                    if ("2".equals(ownInfo.groupRole)) {
                        menuItem = menu.add("添加");
                        menuItem.setEnabled(true);
                    }
                } else {
                    // 非超级群
                    menuItem = menu.add("添加");
                    menuItem.setEnabled(true);
                }
            }
        }
        // Pinned to the action bar so the single action is always visible instead of folded into
        // the overflow menu.
        if (menuItem != null) {
            MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // This flag makes the first click win, so a double tap doesn't start two
                    // deletes or two editor pages. It is reset in onResume, when the dialog is
                    // dismissed, after a toast, and when a delete finishes.
                    if (isCallBackMenuItemClick) {
                        return true;
                    }
                    isCallBackMenuItemClick = true;
                    if (isEditMode) {//确定删除群成员
                        if (selectedIds == null || selectedIds.size() <= 0) {
                            return true;
                        }
                        // The group's bizType picks the confirmation: the first config entry with
                        // a matching bizType supplies the dialog text, and with no match the
                        // selected members are deleted at once.
                        List<DeleteMemberConfigInfo> deleteMemberConfigInfoList = getDeleteMemberConfig(); //获取删除群成员配置
                        //需要进行提示的删除群成员设置
                        if (CollectionUtil.isEmpty(deleteMemberConfigInfoList)) {
                            deleteMember();
                        } else {
                            boolean hasConfig = false;
                            DeleteMemberConfigInfo currentConfigInfo = null;
                            for (DeleteMemberConfigInfo deleteMemberConfigInfo : deleteMemberConfigInfoList) {
                                if (TextUtils.equals(deleteMemberConfigInfo.bizType, groupInfo.bizType)) {
                                    hasConfig = true;
                                    currentConfigInfo = deleteMemberConfigInfo;
                                    break;
                                }
                            }
                            if (hasConfig) {
                                // Confirming starts the delete; declining or cancelling, including
                                // a touch outside, clears the tap guard so the user can try again.
                                final TBMaterialDialog dialog = new TBMaterialDialog.Builder(GroupChatMemberListActivity.this)
                                    .content(currentConfigInfo.content)
                                    .positiveText("确定")
                                    .positiveType(TBButtonType.NORMAL)
                                    .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(TBMaterialDialog dialog, DialogAction which) {
                                            deleteMember();
                                        }
                                    })
                                    .negativeText("取消")
                                    .negativeType(TBButtonType.NORMAL)
                                    .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(TBMaterialDialog dialog, DialogAction which) {
                                            isCallBackMenuItemClick = false;
                                        }
                                    })
                                    .build();

                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        isCallBackMenuItemClick = false;
                                    }
                                });
                                dialog.setCanceledOnTouchOutside(true);

                                dialog.show();
                            } else {
                                deleteMember();
                            }
                        }
                    } else {//点击添加群成员
                        if (groupMemberList == null || groupInfo == null) {
                            return false;
                        }
                        // The member limit comes from remote config with "300" as default; at or
                        // above it the editor is not opened, so 300 current members against the
                        // default shows "群人数已达上限" and clears the guard.
                        String maxGroupMember = ConfigCenterManager.getConfig("android_messagebox", "ImMaxGroupMemberCounts", "300");
                        MessageLog.e(TAG,"max=" + maxGroupMember);
                        if (groupMemberList.size() >= Integer.parseInt(maxGroupMember) ) {
                            TBToast.makeText(Env.getApplication(), "群人数已达上限").show();
                            isCallBackMenuItemClick = false;
                            return true;
                        }
                        //NOTE 提供userid的list，不是携带userVO过去！
                        List<String> userIdLists = new ArrayList<>();
                        for (GroupMemberVO g : groupMemberList) {
                            // Concatenating with "" turns the id into a String, so a null id
                            // becomes the text "null".
                            String targetId = g.targetId + "";
                            userIdLists.add(targetId);
                        }
                        // Groups of type "V" pass role "4" to the editor page; other groups use
                        // the overload without a role.
                        if ("V".equals(groupInfo.groupType)) {
                            gotoGroupMemberEditForResult(userIdLists, groupInfo.targetId, "4");
                        } else {
                            gotoGroupMemberEditForResult(userIdLists, groupInfo.targetId);
                        }
                    }
                    return true;
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 跳转群成员编辑页,并携带群角色
     */
    private void gotoGroupMemberEditForResult(List<String> userIdLists, String targetId, String groupRole) {
        // Opens the member editor in mode 2 with the current member ids and the group id; the
        // result comes back to onActivityResult under GROUP_CONFIG_ACTIVITY_RESULT_CODE, where
        // newly added ids are loaded. The ids are copied into an ArrayList because
        // putStringArrayListExtra takes that type.
        Nav nav = Nav.from(GroupChatMemberListActivity.this);
        Intent intent = nav.intentForUri("http://tb.cn/n/im/group/member_edit");
        intent.putExtra("member_edit_mode", 2);
        intent.putStringArrayListExtra("groupUserIdList", new ArrayList<>(userIdLists));
        intent.putExtra("groupId", targetId);
        intent.putExtra("groupRole", groupRole);
        startActivityForResult(intent, GroupUIConstant.GROUP_CONFIG_ACTIVITY_RESULT_CODE);
    }

    /**
     * 跳转群成员编辑页
     */
    private void gotoGroupMemberEditForResult(List<String> userIdLists, String targetId) {
        // Same as the overload above, but sends no groupRole extra.
        Nav nav = Nav.from(GroupChatMemberListActivity.this);
        Intent intent = nav.intentForUri("http://tb.cn/n/im/group/member_edit");
        intent.putExtra("member_edit_mode", 2);
        intent.putStringArrayListExtra("groupUserIdList", new ArrayList<>(userIdLists));
        intent.putExtra("groupId", targetId);
        startActivityForResult(intent, GroupUIConstant.GROUP_CONFIG_ACTIVITY_RESULT_CODE);
    }

    /**
     * 删除群成员
     */

    private void deleteMember() {
        // Removes every id in selectedIds from the group, each turned into a user target of type
        // "3". On success the list is trimmed locally instead of reloaded; on failure the guard is
        // cleared and the server message is shown, or a default text when that message is empty.
        groupMemberServiceFacade.deleteGroupMembers(Target.obtain(groupInfo.targetId),
            GroupTargetUtil.userIdListToUserTargetList("3", selectedIds),
            new DataCallback<Boolean>() {
                @Override
                public void onData(Boolean aBoolean) {
                    // The callback may arrive off the main thread, so refreshListAfterDelete is
                    // posted to the main thread.
                    mSafeHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshListAfterDelete(selectedIds, true);
                        }
                    });
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String s, final String errorMsg, Object o) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            isCallBackMenuItemClick = false;
                            TBToast.makeText(Env.getApplication(), TextUtils.isEmpty(errorMsg) ?
                                "群成员删除失败,请稍后再试!" : errorMsg).show();
                        }
                    });
                }
            });
    }

    /**
     * Removes each id in deleteList from groupMemberList, then passes the removed members to
     * buildRelativeData with isAdd false, which drops their entries from groupUsersMap and
     * regenerates resultList and alphaIndexMap. Ids not found are skipped; if none match,
     * buildRelativeData returns at once and the lists stay as they were. isManual only decides
     * whether the success toast appears.
     */
    public void refreshListAfterDelete(List<String> deleteList, final boolean isManual) {
        List<GroupMemberVO> groupMemberVOS = new ArrayList<>();
        for (String targetId : deleteList) {
            // The break means at most one record is removed per id, the last matching one in list
            // order.
            for (int index = groupMemberList.size() - 1; index >= 0; --index) {
                GroupMemberVO groupMemberVO = groupMemberList.get(index);
                if (groupMemberVO.targetId.equals(targetId)) {
                    groupMemberList.remove(index);
                    groupMemberVOS.add(groupMemberVO);
                    break;
                }
            }
        }
        buildRelativeData(groupMemberVOS, groupUsersMap, resultList, alphaIndexMap, false);

        // UI work is posted to the main thread: the selection is reset, the menu is rebuilt to
        // drop the count, and the list is redrawn, or the screen closes when resultList is empty,
        // as after removing the only listed member.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isManual) {
                    TBToast.makeText(Env.getApplication(), "群成员删除成功!").show();
                }
                selectList.clear();
                selectedIds.clear();
                isCallBackMenuItemClick = false;
                setMenuTitle();
                if (resultList.size() > 0) {
                    memberListAdapter.notifySetItemRangeChanged(0, resultList);
                } else {
                    finish();
                }
            }
        });
        // Other screens learn which members left through a group change event that carries only
        // the ids actually removed here.
        List<String> dels = new ArrayList<>();
        for (int i = 0; i < groupMemberVOS.size(); i++) {
            dels.add(groupMemberVOS.get(i).targetId);
        }
        PostGroupEvent.postGroupChangeEvent(groupInfo.targetId, dels, GroupChangeEvent.Type.UPDATE, GroupChangeEvent.Type.DELETE_MEMBER);
    }

    private void initView() {
        maskView = findViewById(R.id.group_chat_progressLayout);
        memberListRV = (TRecyclerView)findViewById(R.id.group_member_list);
        memberListRV.setItemAnimator(null);//取消局部刷新动画(刷新图片时闪烁不好看)
        memberListRV.setHasFixedSize(true);
        memberListRV.setItemViewCacheSize(0); //解决recyclerview 局部刷新图片闪烁
        layoutManager = new LinearLayoutManagerWrap(getApplicationContext());
        memberListRV.setLayoutManager(layoutManager);
        memberListRV.setOnItemClickListener(this);
        rightAlphaListView = (AlphaListView)findViewById(R.id.group_member_rightAlphaList);
        rightAlphaListView.setContext(GroupChatMemberListActivity.this);
        rightAlphaListView.setOnTouchingLetterChangedListener(this);
        alphaOverlay = (TextView)findViewById(R.id.group_member_alphaOverlay);
        mErrorBtn = (Button)findViewById(R.id.msgcenter_group_error_btn);
        mErrorBtn.setVisibility(View.GONE);
        mEmptyLayout = (RelativeLayout)findViewById(R.id.msgcenter_group_empty_layout);
        mErrorTitle = (TextView)findViewById(R.id.msgcenter_group_error_title);
        mErrorSubTitle = (TextView)findViewById(R.id.msgcenter_group_error_sub_title);
        searchView = (SearchViewTemplate)findViewById(R.id.msgCenterSearchText);
        // Any touch on the list hides the keyboard opened by the search box; returning false lets
        // the list still scroll and handle clicks.
        memberListRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(
                    searchView.getWindowToken(), 0);
                return false;
            }
        });
        searchView.setTextSearchListener(new SearchViewTemplate.TextSearchListener<Object>() {
            @Override
            public void afterTextChanged(String editable) {

            }

            @Override
            public void onTextChanged(String newText) {
                // Clearing the query hides the no-result view and restores the full resultList and
                // the letter bar; non-empty text is handled in onSearchCompleted.
                inputStr = newText;
                if (TextUtils.isEmpty(newText)) {
                    mEmptyLayout.setVisibility(View.GONE);
                    rightAlphaListView.setVisibility(View.VISIBLE);
                    if (null != memberListAdapter) {
                        memberListAdapter.notifySetItemRangeChanged(0, resultList);
                    }
                }
            }

            @Override
            public void onSearchCompleted(ConcurrentHashMap<String, List<Object>> resultList) {
                // Matches arrive under key "0"; a null map, a missing key or an empty list shows
                // the no-result view with the button and subtitle hidden.
                if (resultList == null || resultList.get("0") == null || resultList.get("0").size() == 0) {
                    TBS.Adv.ctrlClickedOnPage("Page_StartGroupchat", CT.Button, "ShowNoResultsTips");
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mErrorBtn.setVisibility(View.GONE);
                    mErrorSubTitle.setVisibility(View.GONE);
                    mErrorTitle.setText("无搜索结果");
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                    TBS.Adv.ctrlClickedOnPage("Page_StartGroupchat", CT.Button, "ShowSearchResults");
                }
                // Results replace the list only while the box still holds text, so a result
                // arriving after the box was cleared does not overwrite the restored full list;
                // the letter bar is hidden while results show.
                if (resultList != null && !TextUtils.isEmpty(inputStr)) {
                    rightAlphaListView.setVisibility(View.GONE);
                    if (null != memberListAdapter) {
                        memberListAdapter.notifySetItemRangeChanged(0, resultList.get("0"));
                    }
                }
            }

            @Override
            public void onSearchClick(View v) {
                TBS.Adv.ctrlClickedOnPage("Page_StartGroupchat", CT.Button, "ClickSearchTaoyou");
            }

            @Override
            public void onSearchCancel() {
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Extras set by invoke are read first; a failed cast is logged and leaves the remaining
        // fields as they were.
        try {
            groupMemberList = (List<GroupMemberVO>)getIntent().getSerializableExtra("group_member_list");
            isEditMode = getIntent().getBooleanExtra("group_user_list_iseditmode", false);
            groupInfo = (GroupVO)getIntent().getSerializableExtra("group");
        } catch (Exception e) {
            MessageLog.e(TAG, e);
        }
        // The do/while(false) is a block that break can leave: with a group already in the intent
        // control falls through to getGroupInfoDone, otherwise the group is looked up by targetId
        // and the method returns early.
        do {
            if (groupInfo != null) {
                break;
            }
            String targetId = "";
            if (getIntent() != null) {
                // A URI query supplies targetId and the three flags; only when it yields no
                // targetId are the same names read from the extras, which then also replace the
                // flags.
                if(getIntent().getData()!=null) {
                    Uri uri = getIntent().getData();
                    targetId = uri.getQueryParameter("targetId");
                    isAtMember = uri.getBooleanQueryParameter("isAtMember", false);
                    isEditMode = uri.getBooleanQueryParameter("isEditMode", false);
                    isShowAddButton = uri.getBooleanQueryParameter("isShowAddButton", true);
                }
                if (TextUtils.isEmpty(targetId)) {
                    targetId = getIntent().getStringExtra("targetId");
                    isAtMember = getIntent().getBooleanExtra("isAtMember", false);
                    isEditMode = getIntent().getBooleanExtra("isEditMode", false);
                    isShowAddButton = getIntent().getBooleanExtra("isShowAddButton", true);
                }
            }
            // With no targetId from either source nothing is loaded and the screen stays empty.
            if (TextUtils.isEmpty(targetId)) {
                return;
            }
            // The group is fetched remotely only when local data is invalid, and getGroupInfoDone
            // runs only when exactly one group comes back; any other result, and any error, leaves
            // the screen without data.
            groupServiceFacade.listGroupWithGroupIds(
                Arrays.asList(Target.obtain(targetId)),
                FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                new DataCallback<List<Group>>() {
                    @Override
                    public void onData(List<Group> group) {
                        if (group != null && group.size() == 1) {
                            groupInfo = GroupVOConvert.modelToVO(group.get(0));
                            getGroupInfoDone();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String s, String s1, Object o) {

                    }
                }
            );
            return;
        } while (false);
        getGroupInfoDone();
    }

    /**
     * 初始化数据的回调方法
     */
    private void getGroupInfoDone() {
        // Runs either directly from initData or from the group lookup callback, so the title and
        // menu update is posted to the main thread. groupInfo must be set before this is called,
        // since the posted code reads its groupType.
        mSafeHandler.post(new Runnable() {
            @Override
            public void run() {
                // Edit mode gets a removal title, with a separate one for groupType "V"; mention
                // mode gets "选择提醒的人"; otherwise the title is the member or super-admin heading.
                String title = "";
                if (isEditMode) {
                    if ("V".equals(groupInfo.groupType)) {
                        title = "删除群组超级管理员";
                    } else {
                        title = "删除群成员";
                    }
                } else {
                    if (isAtMember) {
                        title = "选择提醒的人";
                    } else {
                        if ("V".equals(groupInfo.groupType)) {
                            title = "群组超级管理员";
                        } else {
                            title = "群成员";
                        }
                    }
                }
                // AppCompat screens set the title on the support action bar, others on the
                // platform one.
                if ((Object) GroupChatMemberListActivity.this instanceof AppCompatActivity) {
                    getSupportActionBar().setTitle(title);
                } else {
                    getActionBar().setTitle(title);
                }
                // Rebuilding the menu lets onPrepareOptionsMenu add the action items once
                // groupInfo and ownInfo are both available.
                invalidateOptionsMenu();
            }
        });
        // A member list passed by invoke is used as is. Otherwise an empty list is set first, so
        // later code still finds a list if loading fails, and members are merged from the data
        // source while the progress mask is shown.
        if (groupMemberList != null) {
            prepareViewWithData(groupMemberList);
        } else {
            groupMemberList = new ArrayList<>();
            if (groupInfo != null) {
                mSafeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(maskView != null){
                            maskView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // onData only stores the result; the view is built in onComplete, so it uses
                // whatever onData last delivered, or the empty list if nothing was delivered.
                GroupBizDatasource.mergeDatasourceGroupMembers(groupInfo.targetId, groupInfo.members, "im_cc", new DataCallback<List<GroupMemberVO>>() {
                    @Override
                    public void onData(List<GroupMemberVO> data) {
                        groupMemberList = data;
                    }

                    @Override
                    public void onComplete() {
                        prepareViewWithData(groupMemberList);
                        mSafeHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(maskView != null){
                                    maskView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                        mSafeHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(maskView != null){
                                    maskView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Full build: the section map is cleared, resultList is filled from scratch, and a new adapter
     * and search controller are created over resultList, with the current edit mode passed to the
     * adapter.
     */
    private void prepareViewWithData(List<GroupMemberVO> groupUserInfoList) {
        groupUsersMap.clear();
        buildRelativeData(groupUserInfoList, groupUsersMap, resultList, alphaIndexMap, true);
        memberListAdapter = new GroupMemberListAdapter(getApplicationContext(), R.layout.group_member_list_item, R.layout.alpha_list_item, resultList);
        memberListAdapter.setEditMode(isEditMode);
        memberListRV.setAdapter(memberListAdapter);
        groupMemberListController = new GroupMemberListController(resultList);
        searchView.setControllerNew(groupMemberListController);
    }

    private GroupMemberVO ownInfo;
    /**
     * Sorts members into section lists in abusTemp, then regenerates udl and alphaIndexMap from
     * all sections. isAdd true appends a new entry for each member; false removes an entry built
     * from the member, which relies on List.remove matching by equals. Null or empty input returns
     * before anything is cleared, and a null map or list argument is replaced by a local object
     * the caller never sees. Synchronized on the activity so rebuilds from different callbacks
     * cannot interleave.
     */
    private synchronized void buildRelativeData(List<GroupMemberVO> groupUserInfoList,
                                                Map<String, List<GroupMemberListDataObject>> abusTemp,
                                                List<Object> udl,
                                                Map<String, Integer> alphaIndexMap,
                                                boolean isAdd) {
        if(groupUserInfoList == null || groupUserInfoList.isEmpty()){
            return;
        }
        if(abusTemp == null){
            abusTemp = new HashMap<>();
        }
        if(udl == null){
            udl = new ArrayList<>();
        } else {
            udl.clear();
        }
        if(alphaIndexMap == null){
            alphaIndexMap = new HashMap<>();
        } else {
            alphaIndexMap.clear();
        }
        for(GroupMemberVO groupMemberVO : groupUserInfoList){
            if (groupMemberVO == null) {
                continue;
            }
            // In mention mode the viewer is left out, and atGroupMemberFilter may add the "#ALL"
            // entry in its place.
            if (atGroupMemberFilter(groupMemberVO, groupUserInfoList, abusTemp)) {
                continue;
            }
            // ownInfo is the signed-in user's own record, later used for menu rights, edit-mode
            // section filtering and the profile page extras; it is not set when the mention filter
            // above skipped the viewer.
            if (String.valueOf(groupMemberVO.targetId).equals(AccountContainer.getUserId(getIdentifier()))) {
                ownInfo = groupMemberVO;
            }
            String index = null;
            // Roles "2", "1" and "4" go to fixed role sections at the top; every other member is
            // keyed by the character Pinyin.getFirstChar returns for the nickname.
            if ("2".equals(groupMemberVO.groupRole)) {
                index = GROUP_MEMBER_HIGHLIGHT_SECTION_OWNER_KEY;
            } else if ("1".equals(groupMemberVO.groupRole)) {
                index = GROUP_MEMBER_HIGHLIGHT_SECTION_ADMIN_KEY;
            } else if ("4".equals(groupMemberVO.groupRole)) {
                index = GROUP_MEMBER_HIGHLIGHT_SECTION_SUPER_ADMIN_KEY;
            } else {
                index = String.valueOf(Pinyin.getFirstChar(groupMemberVO.nickName));
            }

            if (abusTemp.get(index) == null) {
                abusTemp.put(index, new ArrayList<GroupMemberListDataObject>());
            }
            GroupMemberListDataObject abmd = new GroupMemberListDataObject();
            abmd.setGroupUserInfo(groupMemberVO);
            if (isAdd) {
                abusTemp.get(index).add(abmd);
            } else {
                abusTemp.get(index).remove(abmd);
            }
        }

        // Role sections are added first, in highLightKeys order and without headers, so every
        // position stored in alphaIndexMap comes after them.
        for (String key : highLightKeys) {
            //编辑模式下按自己的角色过滤分组
            // 1. 群主，过滤群主分组
            // 2. 群管，过滤群主、群管和群组超管分组
            // 3. 群组超级管理，过滤群主、群管和群组超管分组
            if (isEditMode && ownInfo != null) {
                if ("2".equals(ownInfo.groupRole)) {
                    if (GROUP_MEMBER_HIGHLIGHT_SECTION_OWNER_KEY.equals(key)) {
                        continue;
                    }
                } else if ("1".equals(ownInfo.groupRole)) {
                    if (GROUP_MEMBER_HIGHLIGHT_SECTION_OWNER_KEY.equals(key) || GROUP_MEMBER_HIGHLIGHT_SECTION_ADMIN_KEY.equals(key)
                        || GROUP_MEMBER_HIGHLIGHT_SECTION_SUPER_ADMIN_KEY.equals(key) ){
                        continue;
                    }
                } else if ("4".equals(ownInfo.groupRole)) {
                    if (GROUP_MEMBER_HIGHLIGHT_SECTION_OWNER_KEY.equals(key) || GROUP_MEMBER_HIGHLIGHT_SECTION_ADMIN_KEY.equals(key)
                        || GROUP_MEMBER_HIGHLIGHT_SECTION_SUPER_ADMIN_KEY.equals(key)) {
                        continue;
                    }
                }
            }
            List<GroupMemberListDataObject> tempList = abusTemp.get(key);
            if((null != tempList) && (tempList.size() > 0)){
                udl.addAll(tempList);
            }
        }

        //按字母分组显示
        for (final String alpha : ZMPY) {
            List<GroupMemberListDataObject> tempList = abusTemp.get(alpha);
            if ((null != tempList) && (tempList.size() > 0)) {
                // The header row is an anonymous subclass whose initializer sets the letter.
                udl.add(new AlphaListDataObject() {{
                    setAlphaContent(alpha);
                }});
                // The header's index is recorded for the letter bar. Example: two role entries
                // take positions 0 and 1, an A section of three members gives A mapped to 2 with
                // its members at 3 to 5, and the B header then lands at 6.
                alphaIndexMap.put(alpha, udl.size() - 1);
                udl.addAll(tempList);
            }
        }
    }

    /**
     * Handles the member editor's result. Only ids in success_user_lists that are not already
     * members are fetched, so members {a, b} with reported {b, c} fetch only c, and nothing
     * happens when none are new. Fetched members are added to their sections, resultList is
     * regenerated, and groupMemberList is merged through a set, which drops duplicates by
     * GroupMemberVO equality and does not keep order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GroupUIConstant.GROUP_CONFIG_ACTIVITY_RESULT_CODE && resultCode == RESULT_OK) {
            List<String> successUserLists = data.getStringArrayListExtra("success_user_lists");
            List<String> targetList = new ArrayList<>();
            for (GroupMemberVO g : groupMemberList) {
                if (g != null) {
                    targetList.add(g.targetId);
                }
            }
            Set<String> set = new HashSet(successUserLists);
            set.removeAll(targetList);
            if (set.isEmpty()) {
                return;
            }

            groupMemberServiceFacade.listGroupMembersWithMemberIds(Target.obtain(groupInfo.targetId),
                GroupTargetUtil.userIdListToUserTargetList("3", new ArrayList<>(set)),
                FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                new DataCallback<List<GroupMember>>() {
                @Override
                public void onData(List<GroupMember> groupMembers) {
                    if (groupMembers == null) {
                        return;
                    }
                    List<GroupMemberVO> data = GroupMemberVOConvert.modelListToVOList(groupMembers);
                    buildRelativeData(data, groupUsersMap, resultList, alphaIndexMap, true);
                    Set set = new HashSet<>(groupMemberList);
                    set.addAll(data);
                    groupMemberList = new ArrayList<>(set);

                }

                @Override
                public void onComplete() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The redraw is posted to the main thread from onComplete, after
                            // onData has rebuilt resultList.
                            memberListAdapter.notifySetItemRangeChanged(0, resultList);
                        }
                    });
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object data) {

                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 框架使用快速方法
     * @param context
     * @param memberList
     * @param isEditMode
     * @param groupInfo
     */
    public static void invoke(Activity context, List<GroupMemberVO> memberList, boolean isEditMode, GroupVO groupInfo){
        // Entry point for other screens. An empty list is not sent either, and when no list
        // travels this screen loads the members itself. Edit mode is started for a result under
        // GROUP_MEMBER_LIST_ACTIVITY_RESULT_CODE; view mode is started normally.
        Intent intent = new Intent(context, GroupChatMemberListActivity.class);
        //NOTE 不超过100人时直接传递成员列表
        if(memberList != null && memberList.size() <= 100 && memberList.size() > 0){
            intent.putExtra("group_member_list", (Serializable)memberList);
        }
        intent.putExtra("group_user_list_iseditmode", isEditMode);
        intent.putExtra("group", groupInfo);
        if (!isEditMode) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, GroupUIConstant.GROUP_MEMBER_LIST_ACTIVITY_RESULT_CODE);
        }
    }

    /**
     * Entries without member data or a member id, such as headers, are ignored. In edit mode a tap
     * toggles selection, keeping selectList and selectedIds in step, and rebuilds the menu to
     * update the count; an entry already marked checked cannot be toggled. Outside edit mode a tap
     * either returns the member as a mention or opens their profile.
     */
    @Override
    public void onItemClick(TRecyclerView parent, View view, int position, long id) {
        Object abmdTemp = memberListAdapter.getDataAt(position);
        if (abmdTemp instanceof GroupMemberListDataObject) {
            GroupMemberListDataObject obj = (GroupMemberListDataObject)abmdTemp;

            if ((obj.getGroupUserInfo() == null) || (obj.getGroupUserInfo().targetId == null)) {// clicking on non contact item, such as tipsModel is ignored
                return;
            }

            if (isEditMode) {
                //群主不能选中自己
                if (obj.isChecked()) {
                    return;
                }
                String userId = obj.getGroupUserInfo().targetId;
                // Both lists are updated before the entry's flag flips, so the flag's old value
                // decides between adding and removing.
                if (!obj.isSelected()) {
                    TBS.Adv.ctrlClickedOnPage("Page_StartGroupchat", CT.Button, "SelectTaoyou");
                    selectList.add(obj.getGroupUserInfo());
                    selectedIds.add(userId);
                } else {
                    TBS.Adv.ctrlClickedOnPage("Page_StartGroupchat", CT.Button, "CancelSelectedTaoyou");
                    selectList.remove(obj.getGroupUserInfo());
                    selectedIds.remove(userId);
                }
                obj.setSelected(!obj.isSelected());
                memberListAdapter.notifyItemChanged(position);
                setMenuTitle();
            } else {
                if (isAtMember) {
                    atGroupMemberResult(obj);
                } else {
                    String nickName = "";
                    if (ownInfo != null && !TextUtils.isEmpty(ownInfo.nickName)) {
                        nickName = ownInfo.nickName;
                    }
                    // Profile arguments: group id and type from the member's group, the group's
                    // bizType, the member id, the member's nickname as groupName, the viewer's
                    // nickname as self_groupName and the viewer's role as identity; the member
                    // record itself is left out when the member's role is "4".
                    gotoAccount(obj.getGroupUserInfo().group.getTargetId()+"",
                        obj.getGroupUserInfo().group.getTargetType(),
                        groupInfo.bizType,
                        obj.getGroupUserInfo().targetId+"",
                        null, null,
                        obj.getGroupUserInfo().nickName,
                        nickName,
                        ownInfo != null ? ownInfo.groupRole : null,
                        obj.getGroupUserInfo().groupRole.equals("4")
                            ? null
                            : obj.getGroupUserInfo());
                }
            }
        }
    }

    /**
     * Refuses to open the profile when the group's extInfo sets forbidQueryMember, showing a toast
     * instead. Otherwise each optional argument goes into the intent only when present, so the
     * profile page finds the extra absent rather than empty or null.
     */
    private void gotoAccount(String targetId,String targetType,String bizType, String userId, String remark, String from, String groupName,String self_groupName,String identity,GroupMemberVO memberVO){
        GroupVO groupInfo = this.groupInfo;
        if (groupInfo != null && ValueUtil.getBoolean(groupInfo.extInfo, "forbidQueryMember", false)) {
            TBToast.makeText(this, "群主已关闭查看用户资料功能").show();
            return;
        }
        Nav nav = Nav.from(this);
        Intent intent = nav.intentForUri("http://m.taobao.com/go/chat_account.htm");
        intent.putExtra(ACTION_TAO_ACCOUNT_USERID, userId);
        if (!TextUtils.isEmpty(remark)) {
            intent.putExtra(ACTION_TAO_ACCOUNT_REMARK, remark);
        }
        if(!TextUtils.isEmpty(from)) {
            intent.putExtra(ACTION_TAO_ACCOUNT_FROM, from);
        }
        if (!TextUtils.isEmpty(groupName)) {
            intent.putExtra(ACITON_TAO_ACCOUNT_GROUPNAME, groupName);
        }
        if (!TextUtils.isEmpty(self_groupName)) {
            intent.putExtra(ACITON_TAO_ACCOUNT_SELF_GROUPNAME, self_groupName);
        }
        if (!TextUtils.isEmpty(identity)) {
            intent.putExtra(ACTION_TAO_ACCOUNT_GROUP_IDENTITY, identity);
        }
        if(memberVO != null){
            intent.putExtra(ACTION_TAO_ACCOUNT_GROUP_MSG, memberVO);
        }
        if (targetId != null) {
            intent.putExtra("targetId", targetId);
        }
        if (targetType != null) {
            intent.putExtra("targetType", targetType);
        }
        if (bizType != null) {
            intent.putExtra("bizType", bizType);
        }
        startActivity(intent);
    }

    /**
     * Registers this activity with the shared event bus; onDestroy unregisters it so events stop
     * arriving after the screen is destroyed.
     */
    private void registerMsgReceiver() {
        if (Env.isDebug()) {
            MessageLog.d(TAG, "registerMsgReceiver");
        }
        EventBusHelper.getEventBusInstance().register(GroupChatMemberListActivity.this);
    }

    private void unRegisterMsgReceiver() {
        if (Env.isDebug()) {
            MessageLog.d(TAG, "unRegisterMsgReceiver");
        }
        EventBusHelper.getEventBusInstance().unregister(GroupChatMemberListActivity.this);
    }

    /**
     * Rebuilds the options menu so onPrepareOptionsMenu recomputes the confirm title and its
     * enabled state.
     */
    private void setMenuTitle() {
        supportInvalidateOptionsMenu();
    }

    /**
     * Scrolls the letter's header to the top and shows the large letter overlay at full opacity.
     * Letters with no section, or whose stored position is not below the list's current item
     * count, are ignored.
     */
    @Override
    public void onTouchingLetterChanged(final String s) {
        Integer pos = alphaIndexMap.get(s);
        if (pos == null || pos >= memberListRV.getItemCount()) {
            return;
        } else {
            layoutManager.scrollToPositionWithOffset(pos, 0);
            alphaOverlay.setVisibility(View.VISIBLE);
            alphaOverlay.setText(s);
            alphaOverlay.setAlpha(1f);
        }
    }

    /**
     * Makes the same jump on first touch, but does not show the overlay.
     */
    @Override
    public void onTouchingLetterDown(final String s) {
        Integer pos = alphaIndexMap.get(s);
        if (pos == null || pos >= memberListRV.getItemCount()) {
            return;
        } else {
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    /**
     * Fades the overlay from its current opacity to 0 over 300 ms, then restores opacity to 1 and
     * hides it, so the next letter shows fully opaque; nothing happens when it is already
     * transparent.
     */
    @Override
    public void onTouchingLetterUp(final String s) {
        float cur = alphaOverlay.getAlpha();
        if (cur != 0) {
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(alphaOverlay, "alpha", cur, 0);
            alphaAnim.setDuration(300);
            alphaAnim.setInterpolator(new AccelerateInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(alphaAnim);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    alphaOverlay.setAlpha(1);
                    alphaOverlay.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * 需要提示的删除群成员设置
     *
     * @return
     */
    private List<DeleteMemberConfigInfo> getDeleteMemberConfig() {
        // Holds one rule: groups with bizType "14" require confirmation with this text before
        // removal, and any other bizType deletes straight away.
        List<DeleteMemberConfigInfo> deleteMemberConfigInfoList = new ArrayList<>();
        deleteMemberConfigInfoList.add(new DeleteMemberConfigInfo("14",
            "是否确认将好友移出本群？ta所积累的红包也将在本群失效哦!"));
        return deleteMemberConfigInfoList;
    }

    /**
     * 提醒模式下过滤自己；自己为群主时额外添加“所有人”项
     * @param groupMemberVO
     * @param groupUserInfoList
     * @param groupUsersTemp
     * @return
     */
    private boolean atGroupMemberFilter(GroupMemberVO groupMemberVO, List<GroupMemberVO> groupUserInfoList,
                                        Map<String, List<GroupMemberListDataObject>> groupUsersTemp) {
        // Returns true when the member should be left out of the list. Only in mention mode is the
        // signed-in user skipped; when that user's role is "2" an "#ALL" entry goes into the
        // mention section, counting the list minus the viewer, so 10 members give "所有人(9)".
        if (isAtMember) {
            if (String.valueOf(groupMemberVO.targetId).equals(AccountContainer.getUserId(getIdentifier()))) {
                if ("2".equals(groupMemberVO.groupRole)) {
                    GroupMemberVO atGroupUserInfo = new GroupMemberVO();
                    atGroupUserInfo.targetId = "#ALL";
                    atGroupUserInfo.nickName = String.format("所有人(%1d)", groupUserInfoList.size()  - 1);
                    GroupMemberListDataObject abmd = new GroupMemberListDataObject();
                    abmd.setGroupUserInfo(atGroupUserInfo);
                    if (groupUsersTemp.get(GROUP_MEMBER_HIGHLIGHT_SECTION_AT_KEY) == null) {
                        groupUsersTemp.put(GROUP_MEMBER_HIGHLIGHT_SECTION_AT_KEY, new ArrayList<GroupMemberListDataObject>());
                    }
                    groupUsersTemp.get(GROUP_MEMBER_HIGHLIGHT_SECTION_AT_KEY).add(abmd);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 提醒返回的数据
     * @param atgmldo
     */
    private void atGroupMemberResult(GroupMemberListDataObject atgmldo) {
        // Hands the picked member back to the caller as userId and nickName extras and closes. The
        // "#ALL" entry returns the fixed name "所有人" instead of its counted label, so the count
        // never reaches the mention text.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("userId", atgmldo.getGroupUserInfo().targetId);
        if ("#ALL".equalsIgnoreCase(atgmldo.getGroupUserInfo().targetId)) {
            bundle.putString("nickName", "所有人");
        } else {
            bundle.putString("nickName", atgmldo.getGroupUserInfo().nickName);
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }



    /**
     * Layout manager that logs any exception thrown while laying out children and swallows it
     * instead of letting it propagate.
     */
    public static class LinearLayoutManagerWrap extends LinearLayoutManager {

        public LinearLayoutManagerWrap(Context context) {
            super(context);
        }

        public LinearLayoutManagerWrap(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public LinearLayoutManagerWrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                MessageLog.e(">>>>>LinearLayoutManagerWrap", MessageLog.getStackTrace(e));
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs a group bizType with the confirmation text shown before members are removed from such
     * a group.
     */
    private static class DeleteMemberConfigInfo {
        String bizType;
        String content;

        public DeleteMemberConfigInfo(String bizType, String content) {
            this.bizType = bizType;
            this.content = content;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(GroupChangeEvent groupChangeEvent) {
    }

    /**
     * 是否为字母索引
     * @param indicator
     * @return
     */
    @Override
    public boolean isAlphaIndex(String indicator) {
        // Every indicator the letter bar reports is accepted as a letter, whatever its value.
        return true;
    }
}
