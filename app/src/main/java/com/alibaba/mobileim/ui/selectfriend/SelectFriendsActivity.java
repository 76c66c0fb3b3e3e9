/*
 * Runs a contact picker that returns chosen people or tribes to the calling activity through
 * setResult. onCreate reads the intent extras to set the mode: the action, single or multiple
 * choice, whether tribes or one tribe's members are shown, a pick limit, and ids that are
 * pre-selected or excluded. It then builds the tab lists and a search filter over those same list
 * objects. In multiple choice, selections live in two paired structures: the checked maps the
 * adapters read to draw check boxes, and the id lists that give the count and the result.
 * Background loads and service callbacks fill the shared lists and then notify the adapters. While
 * open, the activity watches pushed messages so it can end with a "withdrawed" result if the
 * message being forwarded is withdrawn; its listeners and receiver are removed in onDestroy.
 */
package com.alibaba.mobileim.ui.selectfriend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.contact.AbstractContact;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileim.kit.common.IMProfileUtil;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.WXTribeMember;
import com.alibaba.mobileim.tribe.conversation.amp.AmpTribe;
import com.alibaba.mobileim.ui.comparator.ComparatorUtils;
import com.alibaba.mobileim.ui.selectfriend.adapter.ContactsSearchAdapter;
import com.alibaba.mobileim.ui.selectfriend.adapter.RecentAdapter;
import com.alibaba.mobileim.ui.selectfriend.adapter.SelectContactsAdapter;
import com.alibaba.mobileim.ui.selectfriend.adapter.SelectTribeAdapter;
import com.alibaba.mobileim.ui.selectfriend.adapter.SelectTribeMemberAdapter;
import com.alibaba.mobileim.ui.uicommon.OutsideUnclickableDialogManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMImageCache;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.NetworkUtil;
import com.alibaba.wxlib.util.QuickSort;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.qui.component.CoAlertDialog;
import com.taobao.qui.component.listitem.CoDoubleLineItemView;
import com.taobao.qui.component.listitem.CoSingleLineItemView;
import com.taobao.qui.component.tab.CoFlatTab;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles every click, scroll and item-click callback of its lists. onItemClick tells
 * the lists apart by comparing the parent view, and onClick tells views apart by their String tag.
 */
public class SelectFriendsActivity extends IMBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
    private static final String TAG = "SelectFriendsActivity";

    /**
     * These are the values of mCurrentTab, in the order the tabs are added. TAB_TRIBE exists only
     * when isShowTribe is true at the time initViews runs.
     */
    public static final int TAB_RECENT = 0;
    public static final int TAB_CONTACTS = 1;
    public static final int TAB_TRIBE = 2;

    /**
     * 好友联系人列表
     */
    private List mContactList = new ArrayList();

    /**
     * Online status per friend, filled by the syncCrossContactsOnlineStatus callback. The same map
     * object is handed to SelectContactsAdapter, so put calls here reach the adapter without
     * passing it again.
     */
    private HashMap<String, Integer> mContactOnlineStatus = new HashMap<String, Integer>();
    /**
     * 最近联系人列表
     */
    private List<YWConversation> mRecentList = new ArrayList<YWConversation>();
    /**
     * 最近联系人列表(用于搜索)
     */
    private List mRecentContactList = new ArrayList();

    private TextView mForwardName;
    private WXNetworkImageView mForwardHead;

    private LayoutInflater inflater;

    private int max_visible_item_count = 0;
    private ListView mContactListView;
    private ListView mRecentListview;
    private ListView mTribeListview;
    private ListView mTribeMemberListview;

    private IYWConversationService mConversationManager;
    private PopupWindow mConfirmPopupWindow;
    private PopupWindow mSuccessPopupWindow;

    private Button mSelectConfirm;
    private Button mSelectCancel;
    /**
     * The value from getMyAction. showConfirmPopUpWindow, isReachedLimitInPickMode and the start
     * button compare it with "actionGetSelectedFriends", "actionSendProfileCard" and
     * Intent.ACTION_SEND. Any other value falls through to the forward popup.
     */
    private String action;

    /**
     * Any local broadcast with this action finishes every open instance, through
     * FinishBroadcastReceiver.
     */
    public static final String BROADCAST_ACTION_FINISH_ACTIVITY = "broadcastActionFinishActivity";


    private List<YWTribeMember> mTribeMemberList = new ArrayList<YWTribeMember>();
    /**
     * Ids kept out of the friend list and the recent list. It is only filled by
     * initSelectionGallery, so in single-choice mode it stays empty and nothing is excluded.
     */
    private Set<String> mInitIds = new HashSet<String>();
    private Set<String> mPreSelectedIds = new HashSet<String>();
    /**
     * User id to checked state, shared by the contact, recent and tribe-member adapters.
     * Unchecking stores false instead of removing the key, so a key being present does not mean
     * the id is selected.
     */
    private Map<String, Boolean> mCheckedMap = new HashMap<String, Boolean>();
    /**
     * Picked user ids in the order they were picked. This order is kept in the "contactList"
     * result, and the size of this list is part of getSelectSize.
     */
    private List<String> mSelectIds = new ArrayList<String>();
    /**
     * Created while the activity object is built, so it posts to that thread's looper. Callbacks
     * use it to get back there before they touch views or adapters.
     */
    private Handler mHandler = new Handler();
    /**
     * The tab click listeners return early when their tab is already current, so tapping the
     * current tab again does nothing.
     */
    private int mCurrentTab = TAB_RECENT;
    private ListView mSearchListView;
    /**
     * The one result list of the search. ContactsSearchFilter writes its matches into it and
     * ContactsSearchAdapter reads it, and searchFriends may add a network-search entry at the end.
     */
    private List<ISearchable> mSearchContactList = new ArrayList<ISearchable>();
    private ContactsSearchFilter mFilter;
    private ContactsSearchAdapter mSearchAdapter;
    private EditText mSearchText;
    private Button mCancelBtn;
    private View mSearchLayout;
    private View mSearchContactsLayout;
    private AlertDialog alertDialog;
    private View switchLayout;

    //最大可选择的好友数量
    private static int MAX_CHOOSE_NUMBER = Integer.MAX_VALUE;

    private SelectContactsAdapter mFriendsAdapter;
    private IYWContactService mContactManager;
    /**
     * Stays false unless the logged-in user's contact has its employee flag set to 1. It may turn
     * true later, when the contact lookup started in onCreate returns.
     */
    private boolean canSearchOnNetwork = false;

    private TextView mSelectedView;
    private TextView mStartBtn;

    private RecentAdapter mRecentAdapter;
    /**
     * Turned off by the "show_tribe" extra or by a missing tribe service. It decides whether the
     * tribe tab, the tribe list and tribe conversations in the recent list exist.
     */
    private boolean isShowTribe = true;
    private SelectTribeMemberAdapter mTribeMemberAdapter;

    public static final String RESULT_TRIBE_MEMBER_LIST = "tribeMemberList";
    /**
     * Multiple-choice mode, from the "needMultiChoose" extra. When false, a tap on an item opens a
     * confirm dialog or popup instead of toggling a check box.
     */
    private boolean isChecked = false;
    /**
     * When true, only the member list of the tribe in TRIBE_ID is built. The tab bar is hidden,
     * and the recent list, the friend list and the confirm popup are not created.
     */
    private boolean isShowTribeMember = false;
    /**
     * 群相关接口服务类
     */
    private IYWTribeService mTribeManager;
    /**
     * Created by initTribes only, so it stays null when tribes are hidden. RecentAdapter receives
     * it, and the null case does no harm there because tribe conversations are then left out of
     * the recent list.
     */
    private Map<Long, Boolean> mTribeCheckedMap;
    private List<Long> mTribeSelectIds;
    /**
     * Shows and dismisses the withdraw dialog. onDestroy asks it to dismiss that dialog and its
     * popup.
     */
    private OutsideUnclickableDialogManager mOutsideUnclickableDialogManager;

    /**
     * This constant holds the same string as RESULT_TRIBE_MEMBER_LIST, so both names refer to the
     * same intent key.
     */
    public static final String SHOW_TRIBE_MEMBER = "tribeMemberList";
    public static final String ACTION_PARAM_FLAG = "action_param_flag";
    private String mFrom = null;
    public static final String EXTRA_CUSTOM_TITLE = "customTitle";
    private CoFlatTab mTabLayout;
    private CoTitleBar coTitleBar;
    /**
     * Raw list of tribes. Its items are cast to IXTribeItem on click. It is null when tribes are
     * hidden, and otherwise it is the same list object that the tribe adapter and the search
     * filter hold.
     */
    private List mTribeList;
    public static final String TRIBE_ID = "tribeId";
    public static final String EXTRA_PRE_SELECTED_IDS = "pre_select_ids";
    public static final String EXTRA_PRE_SELECTED_IDS_NOT_SHOWN = "pre_select_ids_not_shown";
    public static final String EXTRA_USERIDS = "userIds";
    /**
     * Created by initRecentList. getSelectSize counts the room id list together with the tribe and
     * user id lists.
     */
    private Map<String, Boolean> mRoomCheckedMap;
    private List<String> mRoomSelectIds;
    private Activity context;
    private SelectTribeAdapter mTribeAdapter;
    /**
     * The single progress dialog, created on the first baseShowProgressDialog call and reused
     * after that.
     */
    private ProgressDialog dialog;
    /**
     * Used only when the local tribe list was empty. It accepts a one-element result that holds a
     * list, appends that list to mTribeList, re-sorts with the shared tribe comparator and redraws
     * the tribe list. Errors are ignored, so the tribe tab stays empty.
     */
    private IWxCallback mGetTribesResult = new IWxCallback() {
        @Override
        public void onSuccess(final Object... result) {
            if (result != null && result.length == 1) {
                SelectFriendsActivity.this.mTribeList.addAll((List) result[0]);
                if (SelectFriendsActivity.this.mTribeList.size() > 0) {
                    Collections.sort(SelectFriendsActivity.this.mTribeList, ComparatorUtils.tribeComparator);
                }
                SelectFriendsActivity.this.mTribeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onError(int code, String info) {
        }
    };

    /**
     * The intent action takes priority, then the ACTION_PARAM_FLAG extra. Missing values give ""
     * and never null.
     */
    public static String getMyAction(Intent intent) {
        if (intent == null) {
            return "";
        }
        if (!TextUtils.isEmpty(intent.getAction())) {
            return intent.getAction();
        }
        if (intent.getExtras() == null) {
            return "";
        }
        // For example, an intent with no action whose extras map ACTION_PARAM_FLAG to
        // "actionGetSelectedFriends" gives "actionGetSelectedFriends".
        String flag = intent.getExtras().getString(ACTION_PARAM_FLAG);
        if (flag == null) {
            return "";
        }
        return flag;
    }

    /**
     * Set near the start of onCreate. addListeners and removeListeners check it for null before
     * they use it.
     */
    private YWIMKit ywimKit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the views inflated from the layout pick up
        // its attributes.
        setTheme(R.style.Aliwx_ConverationStyle_default);
        setContentView(R.layout.aliwx_select_friend);
        context = this;

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        ywimKit = getIMKit();

        // MAX_CHOOSE_NUMBER is static. A limit set here stays in effect for later instances that
        // do not pass this extra.
        if (getIntent().hasExtra("maxChooseNumberLimit")) {
            MAX_CHOOSE_NUMBER = getIntent().getIntExtra("maxChooseNumberLimit", Integer.MAX_VALUE);
        }

        action = getMyAction(getIntent());
        // The activity closes here when getMyAction gave an empty string. With a non-empty action,
        // onCreate goes on.
        if (TextUtils.isEmpty(action) &&
                !action.equals(Intent.ACTION_SEND) &&
                !action.equals("actionGetSelectedFriends")) {
            finish();
            return;
        }
        // The extra defaults to false, so callers get single choice unless they ask for multiple
        // choice.
        if (!getIntent().getBooleanExtra("needMultiChoose", false)) {
            isChecked = false;
        } else {
            isChecked = true;
        }


        // The extra defaults to true, so tribes are shown unless the caller sets it to false.
        if (!getIntent().getBooleanExtra("show_tribe", true)) {
            isShowTribe = false;
        }
        isShowTribeMember = getIntent().getBooleanExtra(SHOW_TRIBE_MEMBER, false);
        // Without a tribe service, both tribe modes are switched off. This must happen before
        // initViews, which decides whether to add the tribe tab.
        if (ywimKit.getTribeService() == null) {
            isShowTribeMember = false;
            isShowTribe = false;
        }

        // Both services come from the IM core. The conversation service is checked for null
        // further down, before any list is built.
        mConversationManager = ywimKit.getIMCore().getConversationService();
        mContactManager = ywimKit.getIMCore().getContactService();

        // The logged-in user's contact is read from the local contact manager. When it is null,
        // neither branch below runs and network search stays off.
        Contact contact = (Contact) ywimKit.getIMCore().getWxAccount().getContactManager().getContact(ywimKit.getIMCore().getLongLoginUserId());
        //阿里员工才可以进行网络搜索
        if (contact != null && contact.getIsAliEmployee() == 0) {
            // A cached flag of 0 is asked again through the callback form of getContact. Only a
            // returned Contact whose flag is 1 turns network search on, and this can happen after
            // the user has started typing.
            ywimKit.getIMCore().getWxAccount().getContactManager().getContact(ywimKit.getIMCore().getLongLoginUserId(), new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    if (result != null && result[0] != null && result[0] instanceof Contact) {
                        if (((Contact) result[0]).getIsAliEmployee() == 1) {
                            canSearchOnNetwork = true;
                        }
                    }
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(int code, String info) {
                }
            });
        } else if (null != contact && contact.getIsAliEmployee() == 1) {
            // A cached flag of 1 turns network search on at once, with no lookup.
            canSearchOnNetwork = true;
        }

        IMImageCache.findOrCreateCache(context, StorageConstant.getFilePath());


        // Nothing below can run without the conversation service, so the activity closes before
        // any view is built.
        if (mConversationManager == null) {
            finish();
            return;
        }
        // initViews runs first because it sets up the title bar and the tabs. Each tab listener
        // relies on list fields that the later init methods set.
        initViews();
        // initSelectionGallery fills mInitIds. It must run before the contact and recent lists are
        // built, because both exclude those ids.
        if (isChecked) {
            initSelectionGallery();
        }

        // initTribes runs before initRecentList because RecentAdapter is given mTribeCheckedMap,
        // which initTribes creates. It also runs before initSearch, which adds mTribeList to the
        // filter.
        if (isShowTribe) {
            initTribes();
        }
        // Pre-selected ids count as checked from the start. They go into both the map (for the
        // check boxes) and the list (for the count and the result).
        if (getIntent().hasExtra(EXTRA_PRE_SELECTED_IDS)) {
            ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_PRE_SELECTED_IDS);
            mPreSelectedIds.clear();
            for (int i = 0; i < list.size(); i++) {
                mPreSelectedIds.add(list.get(i));
                mCheckedMap.put(list.get(i), true);
                mSelectIds.add(list.get(i));
            }
            if (isChecked) {
                // setGallerySelection uses views that only initSelectionGallery looks up. In
                // single-choice mode the pre-selected ids are still recorded, but the count view
                // is left alone.
                setGallerySelection();
            }
        }
        // Tribe-member mode shows only that tribe's member list. The recent list, the contact list
        // and the confirm popup are never created, so those fields stay null.
        if (!isShowTribeMember) {
            // Order matters here: the recent list is built before the friend list, and the confirm
            // popup last. The popup must exist before any single-choice tap calls
            // showConfirmPopUpWindow.
            initRecentList();
            initAlphaContacts();
            initConfirmPopupview();
            mRecentListview.setVisibility(View.VISIBLE);
            mCurrentTab = TAB_RECENT;
        } else {
            initTribeMemberList();
        }

        // initSearch registers the lists that are filled so far. Lists filled later reach the
        // filter because it holds the same list objects, or, for tribe members, through
        // addSearchList.
        initSearch();


        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
        // this app through the same manager reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_FINISH_ACTIVITY);
        LocalBroadcastManager.getInstance(this).registerReceiver(FinishBroadcastReceiver, intentFilter);
        // init is called right after construction and before the manager is asked to show a dialog
        // in handleWithDrawMsg.
        mOutsideUnclickableDialogManager = new OutsideUnclickableDialogManager(this);
        mOutsideUnclickableDialogManager.init();
        // These extras describe the message being forwarded. handleWithDrawMsg compares incoming
        // withdraw notices against them.
        extraMsg = (YWMessage) getIntent().getSerializableExtra("message");
        // A missing conversation type reads as 0. getShowText uses this value to choose between
        // the tribe and P2P profile lookups.
        extraConversationType = getIntent().getIntExtra("conversation_type", 0);
        extraConversationId = getIntent().getStringExtra("conversation_id");
        // Listeners are added last, after the extras they compare against are set. They are
        // removed in onDestroy.
        addListeners();
    }


    /**
     * 隐藏键盘
     */
    @Override
    protected void hideKeyBoard() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocusView.getWindowToken(),
                    0);
        }
    }

    private void initViews() {
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);

        // A non-empty EXTRA_CUSTOM_TITLE replaces the default "select contacts" title.
        String title = getIntent().getStringExtra(EXTRA_CUSTOM_TITLE);
        //设置当前activity 的标题
        if (!TextUtils.isEmpty(title)) {
            coTitleBar.setTitle(title);
        } else {
            coTitleBar.setTitle(getString(R.string.aliwx_select_contacts));
        }
        // Back in the title bar hides the keyboard and ends with RESULT_CANCELED and no data, the
        // same result as the system back key.
        coTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mTabLayout = (CoFlatTab) findViewById(R.id.select_tab_layout);
        mTabLayout.setTabType(CoFlatTab.TabType.SMALL);
        // The recent tab is added first, so setDefaultSelectedTab(0) below selects it, which
        // matches mCurrentTab starting as TAB_RECENT.
        mTabLayout.addTab(getResources().getString(R.string.aliwx_recent_friends), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentTab == TAB_RECENT) {
                    return;
                }
                UTWrapper.controlClick(IMUtil.getActivityPageName(SelectFriendsActivity.this), "SelectRecentContactsTransfer");
                // The tribe list view is only looked up in initTribes, so it is touched only when
                // tribes are shown.
                if (isShowTribe) {
                    mTribeListview.setVisibility(View.GONE);
                }
                mRecentListview.setVisibility(View.VISIBLE);
                mContactListView.setVisibility(View.GONE);
                mCurrentTab = TAB_RECENT;
                // A tab switch refreshes the list that becomes visible and rebinds the title tap
                // to scroll that list, because refreshAdapter and onScrollStateChanged only work
                // on visible lists.
                mRecentAdapter.notifyDataSetChangedWithAsyncLoad();
                setBackToListTop(mRecentListview, R.id.title);
            }
        });
        mTabLayout.addTab(getResources().getString(R.string.aliwx_wangwang_friends), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentTab == TAB_CONTACTS) {
                    return;
                }
                UTWrapper.controlClick(IMUtil.getActivityPageName(SelectFriendsActivity.this), "SelectContactsTransfer");
                if (isShowTribe) {
                    mTribeListview.setVisibility(View.GONE);
                }
                mContactListView.setVisibility(View.VISIBLE);
                mRecentListview.setVisibility(View.GONE);
                mCurrentTab = TAB_CONTACTS;
                mFriendsAdapter.notifyDataSetChangedWithAsyncLoad();
                setBackToListTop(mContactListView, R.id.title);

            }
        });
        if (isShowTribe) {
            mTabLayout.addTab(getResources().getString(R.string.tribe), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCurrentTab == TAB_TRIBE) {
                        return;
                    }
                    UTWrapper.controlClick(IMUtil.getActivityPageName(SelectFriendsActivity.this), "SelectTribesTransfer");
                    mTribeListview.setVisibility(View.VISIBLE);
                    mContactListView.setVisibility(View.GONE);
                    mRecentListview.setVisibility(View.GONE);
                    mCurrentTab = TAB_TRIBE;
                    mTribeAdapter.notifyDataSetChanged();
                    setBackToListTop(mTribeListview, R.id.title);
                }
            });
        }
        mTabLayout.setDefaultSelectedTab(0);
        if (isShowTribeMember) {
            // The tabs are still added but hidden in tribe-member mode. Their listeners reach list
            // views that are not created in that mode, and the hidden bar keeps those listeners
            // from being used.
            mTabLayout.setVisibility(View.GONE);
        }
    }


    private void initAlphaContacts() {
        // The adapter is bound to the still-empty mContactList. The task below fills that list in
        // place, so the adapter never needs a new list.
        mFriendsAdapter = new SelectContactsAdapter(context, mContactList, mCheckedMap, isChecked, ywimKit, mContactOnlineStatus);
        mContactListView = (ListView) findViewById(R.id.select_contacts_listview);
        mContactListView.setAdapter(mFriendsAdapter);
        mContactListView.setOnItemClickListener(this);
        mContactListView.setOnScrollListener(this);

        // The friend cache is read and pinyin is generated away from the main thread. Only
        // onPostExecute, which runs on the main thread, touches mContactList.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            private List<AbstractContact> contactList;


            @Override
            protected Void doInBackground(Void... params) {
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG, "doInBackground: " + System.currentTimeMillis());
                }
                contactList = new ArrayList<AbstractContact>();
                // The values of the friends map in the contact cache are the only source of the
                // friend list. Contacts outside that map are not offered on this tab.
                Collection<Contact> contactCollection = ywimKit.getIMCore().getContactManager().getContactsCache().getFriendsMaps().values();
                for (Contact contact : contactCollection) {
                    // The logged-in user and ids starting with "cnbotbot" are left out of the
                    // friend list.
                    if (contact.getLid().equals(ywimKit.getIMCore().getLongLoginUserId())) {//过滤本身
                        continue;
                    }
                    if (!TextUtils.isEmpty(contact.getLid()) && contact.getLid().startsWith("cnbotbot")) {
                        continue;
                    }

                    // Pinyin is generated on the background thread before sorting, so it is in
                    // place for the sort and the section indexer.
                    if (contact.getShortPinyins() == null) {
                        contact.generateSpell();
                    }
                    contactList.add(contact);
                }
                if (contactList != null && contactList.size() > 0) {
                    // The friends are sorted as an array, then wrapped back into a list. The
                    // wrapped list is fixed-size, which is fine because it is only copied from.
                    AbstractContact[] contactArray = contactList.toArray(new AbstractContact[contactList.size()]);
                    QuickSort.quicksort(contactArray);
                    contactList = Arrays.asList(contactArray);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The shared list is only replaced on the main thread. The adapter and the search
                // filter keep references to mContactList itself.
                if (contactList != null) {
                    mContactList.clear();
                    mContactList.addAll(contactList);
                }
                // The size check lets an empty friend list skip the exclusion pass.
                int size = mContactList.size();

                if (size > 0) {
                    // Contacts to drop are collected first and removed afterwards. Removing inside
                    // the index loop would shift the later items and skip the one after each
                    // removal.
                    List removeContactList = new ArrayList();
                    for (int i = 0; i < mContactList.size(); i++) {
                        AbstractContact contact = (AbstractContact) mContactList.get(i);
                        // Ids passed in through EXTRA_USERIDS or EXTRA_PRE_SELECTED_IDS_NOT_SHOWN
                        // are not offered as friends.
                        if (mInitIds != null && mInitIds.contains(contact.getLid())) {
                            removeContactList.add(contact);
                        }
                    }
                    // 去除部分人
                    if (removeContactList.size() > 0) {
                        for (Iterator iterator = removeContactList.iterator(); iterator.hasNext(); ) {
                            AbstractContact temp = (AbstractContact) iterator.next();
                            mContactList.remove(temp);
                        }
                    }
                }
                // User ids of the friends that remain after exclusion, so profile info is only
                // requested for contacts that are actually shown.
                final List<String> wxAppContactList = new ArrayList<String>();
                for (int i = 0; i < mContactList.size(); i++) {
                    wxAppContactList.add(((AbstractContact) mContactList.get(i)).getUserId());
                }
                if (IMChannel.DEBUG) {
                    WxLog.d(TAG, "onPostExecute: " + System.currentTimeMillis());
                }
                // The section indexer is rebuilt before the notify because it is derived from the
                // current contents of mContactList.
                mFriendsAdapter.updateIndexer();
                mFriendsAdapter.notifyDataSetChangedWithAsyncLoad();

                // Both the success and the error callback rebuild the indexer and refresh the
                // list, so the friends are shown even when loading their profile info fails.
                ywimKit.getIMCore().getContactManager().loadContactInfo(wxAppContactList, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        mFriendsAdapter.updateIndexer();
                        mFriendsAdapter.notifyDataSetChangedWithAsyncLoad();
                        WxLog.d(TAG, "loadContactInfo:onSuccess " + System.currentTimeMillis());
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String info) {
                        mFriendsAdapter.updateIndexer();
                        mFriendsAdapter.notifyDataSetChangedWithAsyncLoad();
                    }
                });

                IYWContactService contactService = ywimKit.getContactService();
                // Online status is asked for the same list object the adapter shows. The callback
                // fills mContactOnlineStatus and then redraws the list.
                contactService.syncCrossContactsOnlineStatus(mContactList, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // The online status is keyed by the app key prefix plus the user id, the
                        // same form as a long user id.
                        Map<YWAppContactImpl, IYWOnlineContact> map = (Map<YWAppContactImpl, IYWOnlineContact>) result[0];
                        // A null map leaves the status map unchanged and skips the redraw.
                        if (map != null) {
                            Iterator<Map.Entry<YWAppContactImpl, IYWOnlineContact>> entries = map.entrySet().iterator();
                            while (entries.hasNext()) {
                                Map.Entry<YWAppContactImpl, IYWOnlineContact> entry = entries.next();
                                IYWOnlineContact iywOnlineContact = entry.getValue();
                                YWAppContactImpl ywAppContact = entry.getKey();
                                mContactOnlineStatus.put(AccountInfoTools.getPrefix(ywAppContact.getAppKey()) + ywAppContact.getUserId(),
                                        iywOnlineContact.getOnlineStatus());
                            }
                            mFriendsAdapter.notifyDataSetChanged();
                            WxLog.d(TAG, "syncCrossContactsOnlineStatus:onSuccess " + System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        WxLog.i(TAG, "onError: 获取在线状态失败" + (code + info));
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
                super.onPostExecute(aVoid);
            }
        };
        task.execute();
    }

    private void initTribeMemberList() {
        // The tribe service is non-null here, because onCreate turns isShowTribeMember off when
        // the service is missing.
        mTribeManager = ywimKit.getTribeService();
        mTribeMemberAdapter = new SelectTribeMemberAdapter(context, mTribeMemberList, mCheckedMap, isChecked, ywimKit);
        mTribeMemberListview = (ListView) findViewById(R.id.tribe_member_listview);
        mTribeMemberListview.setAdapter(mTribeMemberAdapter);
        mTribeMemberListview.setOnItemClickListener(this);
        mTribeMemberListview.setOnScrollListener(this);
        mTribeMemberListview.setVisibility(View.VISIBLE);
        // A missing TRIBE_ID gives 0L, and that value is still passed to getMembersFromServer.
        long tribeId = getIntent().getLongExtra(TRIBE_ID, 0L);

        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (result != null && result.length == 1) {
                    // Members are added to the search filter as well, since in this mode they are
                    // the only searchable people.
                    if (result[0] instanceof ArrayList<?>) {
                        ArrayList<YWTribeMember> tempList = (ArrayList<YWTribeMember>) result[0];
                        if (tempList != null && tempList.size() > 0) {
                            mTribeMemberList.addAll(tempList);
                            // mFilter is created by initSearch, which onCreate calls after this
                            // method. This callback relies on arriving after that call.
                            mFilter.addSearchList(tempList);
                            // The refresh is posted, so the adapter is notified on the thread that
                            // owns mHandler.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mTribeMemberAdapter.notifyDataSetChangedWithAsyncLoad();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {

            }
        };

        // Members come only from the server. Nothing is read locally first, so the list stays
        // empty until the callback returns.
        mTribeManager.getMembersFromServer(callback, tribeId);
    }

    /**
     * 初始化搜索功能
     */
    private void initSearch() {
        // The String tags set in this method are the keys onClick compares against. A view without
        // one of these tags is ignored there.
        mSearchLayout = findViewById(R.id.search_layout);
        mSearchLayout.setOnClickListener(this);
        mSearchLayout.setTag("search_layout");
        mSearchText = (EditText) findViewById(R.id.aliwx_search_key);
        mSearchText.addTextChangedListener(new MyTextWatcher());
        mCancelBtn = (Button) findViewById(R.id.aliwx_cancel_search);
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setTag("aliwx_cancel_search");
        mCancelBtn.setOnClickListener(this);

        mSearchContactsLayout = findViewById(R.id.search_contacts_layout);
        mSearchContactsLayout.setOnClickListener(this);
        mSearchContactsLayout.setTag("search_contacts_layout");

        mSearchListView = (ListView) findViewById(R.id.search_contacts_listview);
        // The adapter gets the same mSearchContactList that the filter writes into, so filter
        // results show up after a notify with no list hand-off.
        mSearchAdapter = new ContactsSearchAdapter();
        mSearchAdapter.init(this, mSearchContactList, ywimKit);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setOnScrollListener(this);
        mSearchListView.setOnItemClickListener(this);
        // Returning true on an empty query consumes the touch after the search has been closed.
        // With text present, the touch goes on to the list so items can be clicked.
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard();
                if (TextUtils.isEmpty(mSearchText.getText().toString())) {
                    hideSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Lists are registered by reference, so the friends that onPostExecute adds to
        // mContactList later are searched without registering again.
        mFilter = new ContactsSearchFilter(mSearchContactList);
        // In tribe-member mode the friend and recent lists are left out, so only tribe members
        // (added later) and any tribes are searchable.
        if (!isShowTribeMember) {
            if (mContactList != null) {
                mFilter.addSearchList(mContactList);
            }

            if (mRecentContactList != null) {
                mFilter.addSearchList(mRecentContactList);
            }
        }

        if (mTribeList != null) {
            mFilter.addSearchList(mTribeList);
        }
        mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
    }

    private void hideSearch() {
        // Closing the search shows the search bar again but keeps the result list and the typed
        // text. Only the cancel button clears the text.
        mSearchContactsLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        hideKeyBoard();
    }

    private void initRecentList() {
        // The room map and room list are created together, so getSelectSize finds the list
        // non-null once this method has run.
        mRoomCheckedMap = new HashMap<String, Boolean>();
        mRoomSelectIds = new ArrayList<String>();
        mRecentListview = (ListView) findViewById(R.id.recent_listview);
        mRecentListview.setOnItemClickListener(this);
        mRecentListview.setOnScrollListener(this);
        // The adapter takes all three checked maps so it can draw each conversation kind.
        // mTribeCheckedMap is null when tribes are hidden.
        mRecentAdapter = new RecentAdapter(SelectFriendsActivity.this, mRecentList, mTribeCheckedMap, mCheckedMap, mRoomCheckedMap, isChecked, ywimKit);
        mRecentListview.setAdapter(mRecentAdapter);
        handlerRecent();
    }


    /**
     * Only P2P, SHOP and (when tribes are shown) Tribe conversations are listed, and "cnbotbot"
     * ids are skipped. With no local conversations, 20 recent ones are requested, and
     * PresenterResult calls this method again.
     */
    private void handlerRecent() {
        // The list is cleared first because PresenterResult runs this method again after the
        // server load, and the earlier pass would otherwise leave stale items.
        mRecentList.clear();
        List<YWConversation> tempList = ywimKit.getConversationService().getConversationList();
        if (tempList != null && tempList.size() > 0) {
            for (YWConversation conversation : tempList) {
                String conv = conversation.getConversationId();
                if (!TextUtils.isEmpty(conv) && conv.startsWith("cnbotbot")) {
                    continue;
                }
                if (conversation.getConversationType() == YWConversationType.P2P || conversation.getConversationType() == YWConversationType.SHOP) {
                    mRecentList.add(conversation);
                } else if (conversation.getConversationType() == YWConversationType.Tribe) {
                    if (isShowTribe) {
                        mRecentList.add(conversation);
                    }
                }
            }
            // Created on the first match only, so a pass with nothing to remove allocates no list.
            List<YWConversation> headIdList = null;
            for (YWConversation conversation : mRecentList) {
                YWConversationType type = conversation.getConversationType();
                if (type == YWConversationType.P2P || type == YWConversationType.SHOP) {
                    String cvsid = conversation.getConversationId();
                    // The contact is looked up by the short form of the conversation id. Only P2P
                    // and SHOP conversations reach this line.
                    AbstractContact contactTemp = (AbstractContact) mContactManager.getWXIMContact(AccountUtils.getShortUserID(cvsid));
                    // Excluded ids and the two special service conversations are collected first
                    // and removed after the loop, since removing while iterating would fail.
                    if (mInitIds.contains(cvsid) || cvsid.equals(getString(R.string.aliwx_wangxin_team_cvsid)) || cvsid.equals(getString(R.string.aliwx_hongbao_cvsid))) {
                        if (headIdList == null) {
                            headIdList = new ArrayList<YWConversation>();
                        }
                        headIdList.add(conversation);
                    }
                    // Contacts of type 1 and excluded ids are kept out of the searchable recent
                    // list.
                    if (contactTemp.getType() != 1 && !mInitIds.contains(cvsid)) {
                        mRecentContactList.add(contactTemp);
                    }
                }
            }
            //从最近联系人中移除已指定的及特殊会话
            if (headIdList != null) {
                for (YWConversation cvs : headIdList) {
                    mRecentList.remove(cvs);
                }
            }
        } else {
            // The adapter below is still notified, with an empty list. Items appear once
            // PresenterResult posts a second run of this method.
            mConversationManager.getRecentConversations(20, true, false, new PresenterResult());
        }
        mRecentAdapter.notifyDataSetChangedWithAsyncLoad();
    }

    private void initTribes() {
        mTribeManager = ywimKit.getTribeService();
        // The size is read right after the call, so this code relies on getAllTribes returning a
        // list.
        mTribeList = mTribeManager.getAllTribes();
        if (mTribeList.size() > 0) {
            Collections.sort(mTribeList, ComparatorUtils.tribeComparator);
        }

        // Tribe selection has its own map and list, keyed by the numeric tribe id, apart from the
        // user-id structures.
        mTribeCheckedMap = new HashMap<Long, Boolean>();
        mTribeSelectIds = new ArrayList<Long>();
        mTribeListview = (ListView) findViewById(R.id.select_tribes_list);
        // The adapter wraps the same mTribeList object, so later appends by mGetTribesResult show
        // after a notify.
        mTribeAdapter = new SelectTribeAdapter(this, mTribeList, mTribeCheckedMap, isChecked);
        mTribeListview.setAdapter(mTribeAdapter);
        mTribeListview.setOnItemClickListener(this);
        mTribeListview.setOnScrollListener(this);
        // The server is only asked when there are no local tribes. mGetTribesResult adds the
        // fetched tribes to the same list.
        if (mTribeList == null || mTribeList.size() == 0) {
            mTribeManager.getAllTribesFromServer(this.mGetTribesResult);
        }
    }

    //加载amp的群
    private void loadTribeFromAmp() {
        // Any missing link in the chain to the bridge ends the method after a log line, and no
        // tribes are added.
        if (mUserContext == null || mUserContext.getIMCore() == null || (mUserContext.getIMCore().getWxAccount()
                == null || mUserContext.getIMCore().getWxAccount().getAmpSdkBridge() == null)) {
            WxLog.i(TAG, "loadTribeFromAmp null");
            return;
        }
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(final Object... result) {
                if (result != null && result.length == 1) {
                    // The list is changed and re-sorted on the UI thread, because the adapter
                    // reads it there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTribeList.addAll((List) result[0]);
                            if (mTribeList.size() > 0) {
                                Collections.sort(mTribeList, ComparatorUtils.tribeComparator);
                            }
                            mTribeAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onError(final int code, final String info) {
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        // Tribes from this bridge are appended to mTribeList, so the tribe tab and the search
        // filter, which hold that list, both see them.
        mUserContext.getIMCore().getWxAccount().getAmpSdkBridge().loadTribe(callback);
    }

    /**
     * The target is a contact, a tribe or a tribe member. The action decides what happens: a
     * dialog that returns one id, a dialog that returns a profile card, or the shared forward
     * popup.
     */
    private void showConfirmPopUpWindow(final Object target) {
        // In this action a single tap ends the activity after a confirm dialog. Contacts are
        // returned in "contactList" and tribes in "tribeList".
        if (action.equals("actionGetSelectedFriends")) {
            if (target instanceof IWxContact) {
                final IWxContact tempContact = (IWxContact) target;
                WxAlertDialog.Builder builder = new WxAlertDialog.Builder(this);
                if (!TextUtils.isEmpty(tempContact.getShowName())) {
                    builder.setMessage(getString(R.string.aliwx_transfer_to) + tempContact.getShowName());
                } else {
                    builder.setMessage(getString(R.string.aliwx_transfer_confirm));
                }
                builder.setPositiveButton(R.string.aliwx_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent data = new Intent();
                        ArrayList<String> uidList = new ArrayList<String>();
                        // The contact goes back as its Lid in a one-item list, the same
                        // "contactList" key that the multi-choice start button uses.
                        uidList.add(String.valueOf(tempContact.getLid()));
                        data.putStringArrayListExtra("contactList", uidList);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
                // A null negative listener lets the button just close the dialog. The activity
                // stays open and the user can pick again.
                builder.setNegativeButton(R.string.aliwx_cancel, null);
                builder.create().show();
            } else if (target instanceof YWTribe) {
                final YWTribe tempTribe = (YWTribe) target;
                WxAlertDialog.Builder builder = new WxAlertDialog.Builder(this);
                if (!TextUtils.isEmpty(tempTribe.getTribeName())) {
                    builder.setMessage(getString(R.string.aliwx_transfer_to_tribe) + tempTribe.getTribeName());
                } else {
                    builder.setMessage(getString(R.string.aliwx_transfer_confirm));
                }
                builder.setPositiveButton(getString(R.string.aliwx_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent data = new Intent();
                        ArrayList<String> uidList = new ArrayList<String>();
                        // Amp tribes are returned by their own string id, not by the numeric tribe
                        // id.
                        if (tempTribe instanceof AmpTribe) {
                            uidList.add(((AmpTribe) tempTribe).getAmpTribeId());
                        } else {
                            uidList.add(String.valueOf(tempTribe.getTribeId()));
                        }
                        data.putStringArrayListExtra("tribeList", uidList);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
                builder.setNegativeButton(getString(R.string.aliwx_cancel), null);
                builder.create().show();
            }
        } else if (action.equals("actionSendProfileCard")) {
            // The target is cast to IWxContact and to Contact. The confirm handler returns the
            // whole Contact object under the "contact" extra, not an id.
            final IWxContact profileContact = (IWxContact) target;
            final Contact tempContact = (Contact) profileContact;
            WxAlertDialog.Builder builder = new WxAlertDialog.Builder(this);
            // With an empty show name no message is set, and the dialog shows only its buttons.
            if (!TextUtils.isEmpty(tempContact.getShowName())) {
                builder.setMessage(getString(R.string.aliwx_send_profile_card) + profileContact.getShowName());
            }
            builder.setPositiveButton(R.string.aliwx_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent data = new Intent();
                    data.putExtra("contact", tempContact);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            builder.setNegativeButton(R.string.aliwx_cancel, null);
            builder.create().show();
        } else {
            // This branch covers every other action, ACTION_SEND included. It fills the popup's
            // head and name and stores the target on the confirm button before showing the popup.
            IWxContact tempContact = null;
            YWTribe tempTribe = null;
            if (target instanceof IWxContact) {
                tempContact = (IWxContact) target;
            } else if (target instanceof YWTribe) {
                tempTribe = (YWTribe) target;
            }
            // The head and name views come from initForwardView, which runs only when
            // initConfirmPopupview inflates the popup.
            if (mForwardHead != null && mForwardName != null) {
                if (tempContact != null) {
                    mForwardName.setText(tempContact.getShowName());
                    String path = tempContact.getAvatarPath();
                    if (TextUtils.isEmpty(path)) {
                        mForwardHead.setImageBitmap(IMBitmapCache.getInstance(1).getDefaultHead(true));
                    } else {
                        mForwardHead.setEnable(true);
                        mForwardHead.setIMImageUrl(path);
                    }
                } else if (tempTribe != null) {
                    // A tribe without an icon path shows the app logo drawable, while a contact
                    // without an avatar shows the default head bitmap.
                    mForwardName.setText(tempTribe.getTribeName());
                    String path = tempTribe.getTribeIcon();
                    if (TextUtils.isEmpty(path)) {
                        mForwardHead.setImageResource(R.drawable.aliww_logo);
                    } else {
                        mForwardHead.setEnable(true);
                        mForwardHead.setIMImageUrl(path);
                    }
                }
            }

            if (mSelectConfirm != null) {
                if (tempContact != null) {
                    // The plain tag carries the id and the tag keyed by
                    // R.id.select_friends_confirm carries the object. Both are replaced on every
                    // call, so they always describe the last target shown.
                    mSelectConfirm.setTag(tempContact.getLid());
                    mSelectConfirm.setTag(R.id.select_friends_confirm, tempContact);
                } else if (tempTribe != null) {
                    mSelectConfirm.setTag(tempTribe.getTribeId());
                    mSelectConfirm.setTag(R.id.select_friends_confirm, tempTribe);
                }
            }
            // Showing a popup on a finishing activity's window is skipped.
            if (!isFinishing()) {
                mConfirmPopupWindow.showAtLocation((View) findViewById(R.id.select_friend_main), Gravity.CENTER, 0, 0);
            }
        }
    }

    private void initConfirmPopupview() {
        // The popup is built once. Later calls keep the existing window, and
        // showConfirmPopUpWindow only updates its contents.
        if (mConfirmPopupWindow == null) {
            View popupview = null;
            popupview = View.inflate(this, R.layout.aliwx_select_normal_popupview, null);
            initForwardView(popupview);
            if (popupview != null) {
                // The popup is focusable, and it has a background drawable set, which PopupWindow
                // needs before outside touches can dismiss it.
                mConfirmPopupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                mConfirmPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                // SOFT_INPUT_ADJUST_RESIZE lets the popup resize when the keyboard opens over it.
                mConfirmPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                initConfirmView(popupview);
            }
        }
    }

    /**
     * The popup is created on the first call only, so the flag passed the first time fixes the
     * layout for every later call.
     */
    private void showSuccessPopUpWindow(boolean flag) {
        if (mSuccessPopupWindow == null) {
            View popuview = null;
            if (flag) {
                popuview = View.inflate(this, R.layout.aliwx_select_success_popupview, null);
                Button selectSuccessBtn = (Button) popuview.findViewById(R.id.select_success_btn);
                // When mFrom is set, the button text is the back label followed by mFrom.
                if (!TextUtils.isEmpty(mFrom)) {
                    selectSuccessBtn.setText(getString(R.string.aliwx_back) + mFrom);
                }
                if (!flag) {
                    selectSuccessBtn.setVisibility(View.GONE);
                } else {
                    selectSuccessBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            } else {
                popuview = View.inflate(this, R.layout.aliwx_select_success_normal_popupview_, null);
            }
            // Focusable and full-screen, so while it shows, it takes the touches meant for the
            // lists below.
            mSuccessPopupWindow = new PopupWindow(popuview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        if (!isFinishing()) {
            mSuccessPopupWindow.showAtLocation((View) findViewById(R.id.select_friend_main), Gravity.CENTER, 0, 0);
        }
    }

    private void initForwardView(View popuview) {
        // Both views belong to the popup layout. They are looked up in the inflated popup view,
        // not in the activity.
        mForwardHead = (WXNetworkImageView) popuview.findViewById(R.id.select_forward_head);
        mForwardName = (TextView) popuview.findViewById(R.id.select_forward_name);
    }

    private void initConfirmView(View popupview) {
        // The activity is the click listener for both buttons. onClick matches them by String tag.
        mSelectConfirm = (Button) popupview.findViewById(R.id.select_friends_confirm);
        mSelectConfirm.setOnClickListener(this);
        mSelectCancel = (Button) popupview.findViewById(R.id.select_friends_cancle);
        mSelectCancel.setOnClickListener(this);
    }


    /**
     * The withdraw message behind the current dialog. The profile listener reads it to rebuild the
     * dialog text.
     */
    private YWMessage cachedWithdrawMsg;
    /**
     * Set each time a withdraw dialog is built. onDestroy passes it to the dialog manager to
     * dismiss.
     */
    private CoAlertDialog handleWithDrawDialog = null;
    private String extraConversationId;
    private int extraConversationType;
    private YWMessage extraMsg;
    /**
     * Pushed P2P and tribe messages both go to handleWithDrawMsg. Both listeners are registered in
     * addListeners and removed in removeListeners.
     */
    private IYWP2PPushListener mP2PPushListener = new IYWP2PPushListener(){
        @Override
        public void onPushMessage(IYWContact user, List<YWMessage> messages) {
            handleWithDrawMsg(messages);
        }
    };

    private IYWTribePushListener mTribePushListener = new IYWTribePushListener(){
        @Override
        public void onPushMessage(YWTribe group, List<YWMessage> messages) {
            handleWithDrawMsg(messages);
        }
    };

    /**
     * Profile changes can arrive after the withdraw dialog is shown. This listener puts the
     * author's updated display name into that dialog.
     */
    private IContactProfileUpdateListener mContactProfileUpdateListener = new IContactProfileUpdateListener(){
        @Override
        public void onProfileUpdate(String account, String appKey) {
            if(handleWithDrawDialog != null){
                if(cachedWithdrawMsg != null && handleWithDrawDialog.isShowing()){
                    // The dialog text is only refreshed while it is showing, and only when the
                    // updated profile belongs to the author of the withdrawn message.
                    if(account != null && AccountInfoTools.getLongUserId(appKey, account).equals(cachedWithdrawMsg.getAuthorId())){
                        String msgBody = getShowText(cachedWithdrawMsg);
                        if(!TextUtils.isEmpty(msgBody)){
                            handleWithDrawDialog.setMessage(msgBody);
                        }
                    }
                }
            }
        }
    };

    private void handleWithDrawMsg(List<YWMessage> messages){
        // The list is iterated directly, so a null messages list would throw. Null entries inside
        // it are skipped.
        for(YWMessage msg : messages){
            if(msg == null) {
                continue;
            }
            // Only messages with this subtype are handled as withdraw notices. Their content must
            // be JSON with "fromid", "toid" and "msgid", or the JSONException branch skips them.
            if(msg.getSubType() == 0xff50){
                try {
                    JSONObject jsonbody = new JSONObject(msg.getContent());
                    String fromId = jsonbody.getString("fromid");
                    String toId = jsonbody.getString("toid");
                    String msgId = jsonbody.getString("msgid");
                    // Both ids are converted first, so they compare in the same form as the
                    // logged-in user id and the conversation id.
                    fromId = AccountUtils.tbIdToHupanId(fromId);
                    toId = AccountUtils.tbIdToHupanId(toId);
                    // A digits-only target is a tribe. It gets the "tribe" prefix so it matches
                    // the conversation-id form: "12345" becomes "tribe12345".
                    if(toId != null && TextUtils.isDigitsOnly(toId)){
                        toId = "tribe" + toId;
                    }else if(!mUserContext.getLongUserId().equals(fromId)){
                        if(!mUserContext.getLongUserId().equals(toId)){//不是和自己有关的撤回消息，不处理
                            // This returns, not continues, so the remaining messages in the same
                            // push are not looked at.
                            return;
                        }
                        toId = fromId;
                    }
                    // Only a withdraw of the very message being forwarded matters. The message id,
                    // the conversation id and the author must all match the extras read in
                    // onCreate.
                    if(extraMsg == null || !msgId.equals(String.valueOf(extraMsg.getMsgId()))
                            || extraConversationId == null || !extraConversationId.equals(toId)
                            || !fromId.equals(extraMsg.getAuthorId())){
                        continue;
                    }
                    // Kept so a later profile update can rebuild the dialog text with the author's
                    // newer name.
                    cachedWithdrawMsg = msg;

                    // The dialog cannot be cancelled. Confirming it ends the activity with
                    // RESULT_CANCELED and type "withdrawed", so the caller learns that the forward
                    // source is gone.
                    CoAlertDialog.Builder builder = new WxAlertDialog.Builder(this);

                    // The title, a non-cancelable flag and the single confirm button make
                    // confirming the only way to close the dialog.
                    builder.setMessage(getShowText(msg))
                            .setTitle(R.string.aliwx_ft_withdraw_title)
                            .setCancelable(false)
                            .setPositiveButton(R.string.aliwx_iknow, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                    Intent i = new Intent();
                                    i.putExtra("type", "withdrawed");
                                    setResult(Activity.RESULT_CANCELED, i);
                                    finish();
                                }
                            });
                    handleWithDrawDialog = builder.create();
                    // The dialog is shown through the manager, which keeps outside touches from
                    // closing it.
                    mOutsideUnclickableDialogManager.showDialog(handleWithDrawDialog);
                } catch (JSONException e) {
                    // Malformed JSON only skips this message; the loop goes on with the next one.
                    continue;
                }
                // At most one withdraw dialog is raised per push. The first message with this
                // subtype that gets past the checks above ends the loop.
                break;
            }
        }
    }

    /**
     * The text is the author's name followed by the withdraw notice string. The name is, in order,
     * the profile callback's show name, then the message's author user name, then the short form
     * of the author id.
     */
    private String getShowText(YWMessage msg){
        //是否为群聊
        boolean isTribe = false;
        // Both tribe kinds use the tribe-chat profile lookup. Every other type uses P2P.
        if(extraConversationType == YWConversationType.Tribe.getValue() ||
                extraConversationType == YWConversationType.HJTribe.getValue()){
            isTribe = true;
        }
        //profile回调
        IYWContact cnt = IMProfileUtil.getCustomProfileInfo(mUserContext, msg, isTribe ? YWProfileCallbackParam.ProfileType.TribeChat : YWProfileCallbackParam.ProfileType.P2pChat);
        //默认userName
        String msgAuthor = msg.getAuthorUserName();
        // A profile with an empty show name still replaces the author name here. The empty check
        // below then falls back to the author user name.
        if(cnt != null){
            msgAuthor = cnt.getShowName();
        }
        //如果profile回调为空，并且消息生成处为空，则按照id进行筛选
        if(TextUtils.isEmpty(msgAuthor)){
            msgAuthor = msg.getAuthorUserName();
            if(TextUtils.isEmpty(msgAuthor)){
                msgAuthor = AccountUtils.getShortUserID(msg.getAuthorId());
            }
        }
        // The notice text comes from the application's resources, not the activity's, so it does
        // not depend on this activity being alive.
        return msgAuthor + SysUtil.getApplication().getResources().getString(R.string.aliwx_ft_withdraw_forward_desc);
    }

    private void searchFriends() {
        // mSearchText is set in initSearch. A null check covers calls made before that.
        if (mSearchText != null) {
            final String searchWord = mSearchText.getText().toString();
            // Filter does its matching off the main thread and calls this listener back on the
            // thread that called filter, here the main thread, so the adapter can be notified
            // directly.
            mFilter.filter(searchWord, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    // The network-search entry is appended after the local filter results, so it
                    // always shows last. It is only added for users allowed network search and for
                    // a non-empty word.
                    if (canSearchOnNetwork && !TextUtils.isEmpty(searchWord)) {
                        // The entry holds only the typed text. Tapping it in onItemClick starts
                        // the server lookup that fills in its id, name and icon.
                        WxExtraInfo info = new WxExtraInfo();
                        info.setInfo(searchWord);
                        mSearchContactList.add(info);
                    }
                    mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initSelectionGallery() {
        // Both extras are optional. Either one being missing adds nothing to mInitIds.
        ArrayList<String> ids = null;
        ids = getIntent().getStringArrayListExtra(EXTRA_USERIDS);
        ArrayList<String> extIds = getIntent().getStringArrayListExtra(EXTRA_PRE_SELECTED_IDS_NOT_SHOWN);


        // Null entries in the extra lists are skipped, so mInitIds never holds null.
        if (ids != null) {
            for (String id : ids) {
                if (id != null) {
                    mInitIds.add(id);
                }
            }
        }
        if (extIds != null) {
            for (String id : extIds) {
                if (id != null) {
                    mInitIds.add(id);
                }
            }
        }

        // Each view is looked up only if its field is still null, so calling this again does not
        // add a second click listener to the start button.
        if (switchLayout == null) {
            switchLayout = findViewById(R.id.switcherLayout);
        }
        switchLayout.setVisibility(View.VISIBLE);
        if (mSelectedView == null) {
            mSelectedView = (TextView) findViewById(R.id.selected_count);

        }
        if (mStartBtn == null) {
            mStartBtn = (TextView) findViewById(R.id.start);
            // The "start" tag is what onClick matches to build and return the result.
            mStartBtn.setOnClickListener(this);
            mStartBtn.setTag("start");
        }
        // This draws the starting count, normally zero with Start disabled, before any
        // pre-selected ids are applied in onCreate.
        setGallerySelection();
    }

    private void setGallerySelection() {
        // Needs mStartBtn, mSelectedView and switchLayout, which initSelectionGallery sets. That
        // is why it is only called in multiple-choice mode.
        int count = getSelectSize();

        // Start is enabled only when the count is not zero. Colours follow the same state.
        if (count != 0) {
            mStartBtn.setEnabled(true);
            mStartBtn.setBackgroundColor(getResources().getColor(R.color.qui_brand_blue));
            mSelectedView.setTextColor(getResources().getColor(R.color.qui_brand_blue));
        } else {
            mStartBtn.setEnabled(false);
            mStartBtn.setBackgroundColor(getResources().getColor(R.color.qui_text_lighter));
            mSelectedView.setTextColor(getResources().getColor(R.color.qui_text_lighter));
        }

        // The count is put into the format string. For example, two users and one tribe picked
        // give count 3.
        mSelectedView.setText(String.format(getString(R.string.aliwx_selected_contact_count), Integer.valueOf(count)));
        switchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enterPage here and leavePage in onPause bracket the time this page is in front for the
        // tracking wrapper.
        UTWrapper.enterPage(this);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mContactListView != null && mContactListView.getVisibility() == View.VISIBLE) {
        }
        // Avatars are loaded only once scrolling stops, and only for the list that is visible.
        if (mRecentListview != null && mRecentListview.getVisibility() == View.VISIBLE && scrollState == SCROLL_STATE_IDLE) {
            if (mRecentAdapter != null) {
                mRecentAdapter.loadAsyncTask();
            }
        }
        if (mSearchContactsLayout != null && mSearchContactsLayout.getVisibility() == View.VISIBLE && scrollState == SCROLL_STATE_IDLE) {
            if (mSearchAdapter != null) {
                mSearchAdapter.loadAsyncTask();
            }
        }
        if (mTribeMemberListview != null && mTribeMemberListview.getVisibility() == View.VISIBLE && scrollState == SCROLL_STATE_IDLE) {
            if (mTribeMemberAdapter != null) {
                mTribeMemberAdapter.loadAsyncTask();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs and popups still showing are dismissed before the window goes away.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        if (mConfirmPopupWindow != null && mConfirmPopupWindow.isShowing()) {
            mConfirmPopupWindow.dismiss();
        }
        if (mSuccessPopupWindow != null && mSuccessPopupWindow.isShowing()) {
            mSuccessPopupWindow.dismiss();
        }
        if (mRecentAdapter != null) {
            // The recent adapter is the only adapter recycled here. It is null in tribe-member
            // mode, hence the check.
            mRecentAdapter.recycle();
        }
        if (mOutsideUnclickableDialogManager != null) {
            mOutsideUnclickableDialogManager.dismissDialog(handleWithDrawDialog);
            mOutsideUnclickableDialogManager.dismissmPopupWindow();
        }
        // These match the registration in onCreate and the call to addListeners.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(FinishBroadcastReceiver);
        removeListeners();
    }

    /**
     * 收到结束广播后关闭Activity
     */
    BroadcastReceiver FinishBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's content is not read. Receiving the action is enough to finish.
            SelectFriendsActivity.this.finish();
        }
    };


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click to the list's default handling after the keyboard is
        // hidden.
        hideKeyBoard();
        return false;
    }

    /**
     * The selection count adds tribe ids, room ids and user ids. The tribe and room lists are null
     * until initTribes or initRecentList has run.
     */
    private int getSelectSize() {
        int count = 0;
        int size = 0;
        if (mTribeSelectIds != null) {
            count = mTribeSelectIds.size();
        }
        if (mRoomSelectIds != null) {
            size = mRoomSelectIds.size();
        }
        // For example, 2 tribe ids, 0 room ids and 3 user ids give 5. That total is what
        // MAX_CHOOSE_NUMBER is compared against.
        count += size;
        count += mSelectIds.size();
        return count;
    }

    private boolean isReachedLimitInPickMode() {
        // Outside ACTION_SEND this always returns false, and only MAX_CHOOSE_NUMBER limits the
        // picks.
        int count = getSelectSize();
        // In ACTION_SEND mode only one contact may be picked. A count of exactly 1 blocks any
        // further additions.
        if (action.equals(Intent.ACTION_SEND)) {
            return count == 1;
        }
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        UTWrapper.leavePage(this);
    }

    @Override
    public void onClick(View v) {
        // A view whose tag is not a String, such as the confirm button once it holds an id, gets a
        // null tag here and matches no branch.
        String tag = v.getTag() instanceof String ? (String) v.getTag() : null;
        if ("start".equals(tag)) {
            ArrayList<String> ids = null;
            ids = getIntent().getStringArrayListExtra(EXTRA_PRE_SELECTED_IDS_NOT_SHOWN);
            // The start button only produces a result for this action. Pre-selected ids that were
            // not shown are appended only when at least one contact was picked.
            if (action.equals("actionGetSelectedFriends")) {
                Intent intent = new Intent();
                ArrayList<String> list = new ArrayList<String>();
                // With no user picked, the "contactList" extra is left out altogether, even when
                // the not-shown ids exist.
                if (mSelectIds != null && mSelectIds.size() > 0) {
                    for (String id : mSelectIds) {
                        list.add(String.valueOf(id));
                    }
                    //已选择的联系人在前，未显示的预选联系人在后
                    if (ids != null) {
                        for (int i = 0; i < ids.size(); i++) {
                            list.add(ids.get(i));
                        }
                    }
                    intent.putStringArrayListExtra("contactList", list);
                }
                // Tribe ids are sent as strings under "tribeList", in the order they were picked.
                if (isShowTribe) {
                    if (mTribeSelectIds != null && mTribeSelectIds.size() > 0) {
                        ArrayList<String> list2 = new ArrayList<String>();
                        for (Long id : mTribeSelectIds) {
                            list2.add(String.valueOf(id));
                        }
                        intent.putStringArrayListExtra("tribeList", list2);
                    }
                }

                // The result is RESULT_OK even if neither extra was set. Start is disabled while
                // the count is zero, though.
                setResult(RESULT_OK, intent);
                finish();
                // The close animation is turned off only in the Wx app.
                if (IMChannel.isWxAppId()) {
                    overridePendingTransition(0, 0);
                }
            }
        } else if ("search_layout".equals(tag)) {
            // Clearing the text runs the text watcher, so the half-transparent background is set
            // and an empty search runs before the keyboard opens.
            mSearchContactsLayout.setVisibility(View.VISIBLE);
            mSearchText.setText("");
            mSearchText.requestFocus();
            mSearchContactsLayout.invalidate();
            mSearchAdapter.notifyDataSetChanged();
            mSearchLayout.setVisibility(View.GONE);
            showKeyBoard();
        } else if ("aliwx_cancel_search".equals(tag)) {
            // Clearing the text runs an empty search through the watcher before the search layout
            // is hidden.
            mSearchText.setText("");
            hideSearch();
        } else if ("select_friends_confirm".equals(tag)) {
            v.getTag();
        } else if ("select_friends_cancle".equals(tag)) {
        }
    }

    private void refreshAdapter() {
        // Only lists that are visible are refreshed. A hidden list is refreshed by its tab
        // listener when it is shown again.
        if (null != mRecentListview && mRecentListview.getVisibility() == View.VISIBLE) {
            mRecentAdapter.notifyDataSetChangedWithAsyncLoad();
        }
        if (null != mContactListView && mContactListView.getVisibility() == View.VISIBLE) {
            mFriendsAdapter.notifyDataSetChangedWithAsyncLoad();
        }
        if (mTribeListview != null && mTribeListview.getVisibility() == View.VISIBLE) {
            mTribeAdapter.notifyDataSetChanged();
        }
        if (mTribeMemberListview != null && mTribeMemberListview.getVisibility() == View.VISIBLE) {
            mTribeMemberAdapter.notifyDataSetChanged();
        }
    }

    private void showMyDialog(String message) {
        // A finishing activity cannot show dialogs, so the call is ignored.
        if (isFinishing()) {
            return;
        }
        // One dialog is reused. Its message is replaced on every call, and it is re-shown so the
        // new text appears.
        if (alertDialog == null) {
            // The positive button's listener does nothing. The message passed to the builder is
            // set again below on every call anyway.
            alertDialog = new WxAlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create();
        }
        alertDialog.setMessage(message);
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.show();
    }

    public Intent getP2PIntent(Context context, String conversationId) {
        // The first 8 characters of the conversation id are used as the app key prefix, and the
        // rest is the short user id.
        String prefix = conversationId.substring(0, 8);
        // A conversation id shorter than 8 characters makes substring throw
        // StringIndexOutOfBoundsException. For example, "ABCDEFGHxyz" gives the prefix "ABCDEFGH".
        return ywimKit.getChattingActivityIntent(AccountUtils.getShortUserID(conversationId), AccountInfoTools.getAppKey(prefix));
    }


    public Intent getTribeIntent(Context context, String conversationId) {
        // The tribe id is what remains after "tribe" is removed: "tribe12345" gives 12345. A
        // non-numeric rest throws NumberFormatException.
        String tribeIdStr = conversationId.replace("tribe", "");
        long tribeId = Long.valueOf(tribeIdStr);
        Intent intent = ywimKit.getTribeChattingActivityIntent(tribeId);
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing tribe chat activity in the task come to the
        // front, and the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the confirm popup is up, so the activity is not left with the
        // popup still attached.
        if (mConfirmPopupWindow != null && mConfirmPopupWindow.isShowing()) {
            return;
        }
        // The result is set before the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent view's identity selects the branch. Lists not created in the current mode are
        // null, so their comparisons just fail.
        if (parent == mRecentListview) {
            if (position < mRecentList.size()) {
                YWConversation conversation = mRecentList.get(position);
                if (conversation == null) {
                    return;
                }
                YWConversationType type = conversation.getConversationType();
                if (isChecked) {
                    // Recent rows are CoSingleLineItemView. Its check box is toggled in place, and
                    // the adapter redraws from the maps later.
                    CheckBox check = ((CoSingleLineItemView) view).mCheckBox;
                    // The limit is only checked when adding; unchecking is always allowed, even at
                    // the limit.
                    if (getSelectSize() >= MAX_CHOOSE_NUMBER && !check.isChecked()) {
                        IMNotificationUtils.getInstance().showToast(getResources().getString(R.string.aliwx_max_choose_number, MAX_CHOOSE_NUMBER), this);
                        return;
                    }
                    // The toggle happens first, so every check.isChecked() after it reads the new
                    // state.
                    check.toggle();
                    if (type == YWConversationType.Tribe) {
                        // The tribe comes from the conversation body. A null tribe leaves the
                        // tribe map and list unchanged, but the check box has already been
                        // toggled.
                        YWTribe tribe = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe();
                        if (tribe != null) {
                            long tribeId = tribe.getTribeId();
                            // The checked map and the id list are kept in step. Adapters read the
                            // map; the result and the count come from the list.
                            mTribeCheckedMap.put(tribeId, check.isChecked());
                            if (check.isChecked()) {
                                mTribeSelectIds.add(tribeId);
                            } else {
                                // tribeId is a long. It cannot narrow to remove(int), so it is
                                // boxed and remove(Object) removes the value, not an index.
                                mTribeSelectIds.remove(tribeId);
                            }
                        }
                    } else {
                        // The map is keyed by the conversation id, while the id list gets the
                        // contact's Lid. A contact that cannot be found updates the map only.
                        String userId = conversation.getConversationId();
                        if (userId != null) {
                            mCheckedMap.put(userId, check.isChecked());
                            IWxContact contact = (IWxContact) mContactManager.getWXIMContact(AccountUtils.getShortUserID(userId));
                            if (contact != null) {
                                if (check.isChecked()) {
                                    mSelectIds.add(contact.getLid());
                                } else {

                                    mSelectIds.remove(contact.getLid());
                                }
                            }
                        }
                    }
                    mRecentAdapter.notifyDataSetChangedWithAsyncLoad();
                    setGallerySelection();
                } else {
                    // In single choice a recent tribe conversation passes its YWTribe, and a P2P
                    // or SHOP conversation passes its contact, to the shared confirm step.
                    if (type == YWConversationType.Tribe) {

                        YWTribe tribe = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe();
                        if (tribe != null) {
                            showConfirmPopUpWindow(tribe);
                        }

                    } else if (type == YWConversationType.P2P || type == YWConversationType.SHOP) {
                        String userId = conversation.getConversationId();
                        if (userId != null) {
                            IYWContact contact = mContactManager.getWXIMContact(AccountUtils.getShortUserID(userId));
                            if (contact != null) {
                                showConfirmPopUpWindow(contact);
                            }
                        }
                    }
                }
            }
        } else if (parent == mTribeListview) {
            // The bounds check guards against a position beyond the tribe list, for example when
            // the tapped row is not a tribe item.
            if (position < mTribeList.size()) {
                IXTribeItem tribe = (IXTribeItem) mTribeList.get(position);
                if (tribe != null) {
                    if (isChecked) {
                        // The tribe map is updated before the adapter is notified, so the redraw
                        // shows the new state at once.
                        CheckBox check = ((CoSingleLineItemView) view).mCheckBox;
                        check.toggle();
                        mTribeCheckedMap.put(tribe.getTribeId(), check.isChecked());
                        mTribeAdapter.notifyDataSetChanged();
                        if (check.isChecked()) {
                            mTribeSelectIds.add(tribe.getTribeId());
                        } else {
                            // Explicit boxing makes this remove(Object), so the id value is
                            // removed rather than a position.
                            mTribeSelectIds.remove(Long.valueOf(tribe.getTribeId()));
                        }
                        setGallerySelection();
                    } else {
                        showConfirmPopUpWindow(tribe);
                    }
                }
            }
        } else if (parent == mContactListView) {
            // Unlike the recent and tribe branches, there is no bounds check here. The position is
            // used directly against mContactList.
            AbstractContact contact = (AbstractContact) mContactList.get(position);
            if (contact != null) {
                if (isChecked) {
                    // Friend rows are CoDoubleLineItemView, unlike the single-line rows of the
                    // recent and tribe lists.
                    CheckBox check = ((CoDoubleLineItemView) view).mCheckBox;
                    // The single-pick rule of ACTION_SEND is checked before the general maximum,
                    // so the user sees the more specific message.
                    if (!check.isChecked() && isReachedLimitInPickMode()) {
                        Toast.makeText(this, getString(R.string.aliwx_multisend_limit), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (getSelectSize() >= MAX_CHOOSE_NUMBER && !check.isChecked()) {
                        IMNotificationUtils.getInstance().showToast(getResources().getString(R.string.aliwx_max_choose_number, MAX_CHOOSE_NUMBER), this);
                        return;
                    }
                    check.toggle();
                    // The map is written before refreshAdapter, so any visible list that shows
                    // this friend redraws with the new state.
                    mCheckedMap.put(contact.getLid(), check.isChecked());
                    refreshAdapter();
                    if (check.isChecked()) {
                        mSelectIds.add(contact.getLid());
                    } else {
                        mSelectIds.remove(contact.getLid());
                    }
                    setGallerySelection();
                } else {
                    showConfirmPopUpWindow(contact);
                }
            }
        } else if (parent == mSearchListView) {
            // The search list can change under a pending tap when a new filter result arrives, so
            // the position is checked against its current size.
            if (position >= 0 && position < mSearchContactList.size()) {
                final ISearchable searchObj = mSearchContactList.get(position);
                if (isChecked) {
                    // Search results are only ever added, never toggled. Picking one that is
                    // already checked just closes the search.
                    if (searchObj instanceof AbstractContact) {//处理人员点击
                        // The limit is checked before the checked state. At the limit, tapping a
                        // result that is already selected shows the toast instead of closing the
                        // search.
                        if (getSelectSize() >= MAX_CHOOSE_NUMBER) {
                            IMNotificationUtils.getInstance().showToast(getResources().getString(R.string.aliwx_max_choose_number, MAX_CHOOSE_NUMBER), this);
                            return;
                        }
                        String userId = ((AbstractContact) searchObj).getLid();
                        Boolean isCheckedObj = mCheckedMap.get(userId);
                        if (isCheckedObj != null && isCheckedObj == Boolean.TRUE) {
                            hideSearch();
                        } else {
                            mCheckedMap.put(userId, true);
                            refreshAdapter();
                            mSelectIds.add(userId);
                            setGallerySelection();
                            hideSearch();
                        }
                    } else if (searchObj instanceof YWTribeMember) {//处理群成员点击
                        if (getSelectSize() >= MAX_CHOOSE_NUMBER) {
                            IMNotificationUtils.getInstance().showToast(getResources().getString(R.string.aliwx_max_choose_number, MAX_CHOOSE_NUMBER), this);
                            return;
                        }
                        // Members are cast to WXTribeMember to get the uid used as their key in
                        // mCheckedMap and mSelectIds.
                        String uid = ((WXTribeMember) searchObj).getUid();
                        Boolean isCheckedObj = mCheckedMap.get(uid);
                        if (isCheckedObj != null && isCheckedObj == Boolean.TRUE) {
                            hideSearch();
                        } else {
                            mCheckedMap.put(uid, true);
                            refreshAdapter();
                            mSelectIds.add(uid);
                            setGallerySelection();
                            hideSearch();
                        }
                    } else if (searchObj instanceof WxExtraInfo) {//处理远端联系人点击
                        WxExtraInfo wxExtra = (WxExtraInfo) searchObj;
                        // A network-search placeholder has no user id until the server lookup
                        // fills it in. A first tap resolves it, and a second tap selects it.
                        if (wxExtra.getLongUserId() == null) {
                            // The text stored in the entry is the typed search word. It becomes
                            // the user part of the lookup id.
                            final String ids = wxExtra.getInfo();
                            if (!NetworkUtil.isNetworkAvailable(context)) {
                                IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, context);
                                return;
                            }
                            // 0 selects the default loading text. The dialog is dismissed in both
                            // the success and the error path.
                            baseShowProgressDialog(0);
                            String appkeyPrefix = AccountInfoTools.getPrefix(ywimKit.getAccount().getAppKey());
                            // The lookup id is the current app key's prefix followed by the typed
                            // text.
                            ywimKit.getIMCore().getWxAccount().getContactManager().getContact(appkeyPrefix + ids, new IWxCallback() {
                                @Override
                                public void onSuccess(final Object... result) {
                                    // Callbacks may arrive off the main thread, so the dialog and
                                    // adapter work is posted to mHandler.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            baseDismissProgressDialog();
                                            // A result that is not an IWxContact is treated the
                                            // same as an error, and the not-found toast is shown.
                                            if (result != null && (result[0] instanceof IWxContact)) {
                                                //服务器端带回来的联系人信息
                                                IWxContact contact = (IWxContact) result[0];
                                                ((WxExtraInfo) searchObj).setShowName(contact.getShowName());
                                                ((WxExtraInfo) searchObj).setIcon(contact.getAvatarPath());
                                                ((WxExtraInfo) searchObj).setLongUserId(contact.getLid());
                                                // After this the entry has a long user id, so the
                                                // next tap on it takes the selection branch below.
                                                mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
                                            } else {
                                                showFriendNotFoundDialog();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onError(int code, String info) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            baseDismissProgressDialog();
                                            showFriendNotFoundDialog();
                                        }
                                    });
                                }
                            });
                        } else {
                            //已经有userId了，添加到选择列表里面去
                            if (getSelectSize() >= MAX_CHOOSE_NUMBER) {
                                IMNotificationUtils.getInstance().showToast(getResources().getString(R.string.aliwx_max_choose_number, MAX_CHOOSE_NUMBER), this);
                                return;
                            }
                            String infoLongUserId = wxExtra.getLongUserId();
                            Boolean isCheckedObj = mCheckedMap.get(infoLongUserId);
                            if (isCheckedObj != null && isCheckedObj == Boolean.TRUE) {
                                hideSearch();
                            } else {
                                mCheckedMap.put(infoLongUserId, true);
                                refreshAdapter();
                                mSelectIds.add(infoLongUserId);
                                setGallerySelection();
                                hideSearch();
                            }
                        }
                    }
                } else {
                    if (searchObj instanceof AbstractContact) {
                        showConfirmPopUpWindow((AbstractContact) searchObj);
                    } else if (searchObj instanceof IXTribeItem) {
                        showConfirmPopUpWindow((IXTribeItem) searchObj);
                    }
                }
            }
        } else if (parent == mTribeMemberListview) {
            // The member at the tapped position is cast to WXTribeMember for its uid.
            WXTribeMember member = (WXTribeMember) mTribeMemberList.get(position);
            if (member != null) {
                if (isChecked) {
                    // Member rows are looked up by the check box id inside the row, not through an
                    // item view class.
                    CheckBox check = (CheckBox) view.findViewById(R.id.recent_select_box);
                    if (getSelectSize() >= MAX_CHOOSE_NUMBER && !check.isChecked()) {
                        IMNotificationUtils.getInstance().showToast(getResources().getString(R.string.aliwx_max_choose_number, MAX_CHOOSE_NUMBER), this);
                        return;
                    }
                    check.toggle();
                    mCheckedMap.put(member.getUid(), check.isChecked());
                    refreshAdapter();
                    if (check.isChecked()) {
                        mSelectIds.add(member.getUid());
                    } else {
                        mSelectIds.remove(member.getUid());
                    }
                    setGallerySelection();
                } else {
                    // The member goes to the shared confirm step as the target.
                    showConfirmPopUpWindow(member);
                }
            }
        }
    }

    private void showFriendNotFoundDialog() {
        // The not-found notice is a toast. No dialog is shown.
        IMNotificationUtils.getInstance().showToast(R.string.aliwx_search_friend_not_found_message, this);
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Every change, including setText("") from onClick, runs searchFriends, so each keystroke
         * filters again.
         */
        @Override
        public void afterTextChanged(Editable s) {

            // An empty query shows the half-transparent background over the list; typing switches
            // it to the solid background.
            if (TextUtils.isEmpty(s.toString())) {
                mSearchContactsLayout.setBackgroundColor(getResources().getColor(R.color.aliwx_halftransparent));
            } else {
                mSearchContactsLayout.setBackgroundColor(getResources().getColor(R.color.aliwx_common_bg_color));
            }
            searchFriends();
        }
    }

    private void showKeyBoard() {
        // With nothing focused the keyboard is not requested. onClick calls requestFocus before
        // this for that reason.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focusView, 0);
        }
    }

    private class PresenterResult implements IWxCallback {
        @Override
        public void onSuccess(Object... result) {
            // The reload is posted to mHandler, so handlerRecent and its adapter notify run on the
            // activity's thread whatever thread this callback uses.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlerRecent();
                }
            });

            if (result != null && result.length > 0) {
                @SuppressWarnings("unchecked")
                List<YWConversation> tempList = (List<YWConversation>) result[0];
            }
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onError(int code, String info) {
        }

    }

    @Override
    public void baseDismissProgressDialog() {
        // The dialog can only be dismissed on the main thread, so calls from other threads are
        // posted to the main looper.
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    baseDismissProgressDialogImpl();
                }
            });
        } else {
            baseDismissProgressDialogImpl();
        }
    }

    private void baseDismissProgressDialogImpl() {
        // This method must only run on the main thread. The public method above posts to the main
        // looper first when called from another thread.
        SysUtil.checkIsMainThread();
        // A finishing activity skips the dismiss. The dialog goes away with the window.
        if (isFinishing()) {
            return;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void baseShowProgressDialog(int resid) {
        // A zero id means the default loading text. The dialog is created once, so only the first
        // call's text is used.
        if (resid == 0) {
            resid = R.string.aliwx_loading;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(resid));
            dialog.setIndeterminate(true);
        }
        // The dialog is only shown if it is not already showing, so repeated calls while loading
        // show one dialog.
        if (dialog != null && !isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

    }

    /**
     * 设置标题栏点击后回到列表顶部
     */
    protected void setBackToListTop(final AbsListView view, int id) {
        // Each call replaces the title's click listener, so only the list passed most recently is
        // scrolled by a title tap.
        View vt = findViewById(id);
        if (vt != null) {
            vt.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(View v) {
                    // Tapping the title scrolls the given list back to its first item.
                    if (view != null && view.getAdapter() != null && view != null && view.getAdapter() != null) {
                        // setSelection(0) jumps to the first item without animation. Lists without
                        // an adapter are skipped.
                        view.setSelection(0);
                    }
                }
            });
        }
    }

    public void addListeners() {
        // The contact service is cast to YWContactManagerImpl because the profile listener methods
        // are called on that class.
        if(ywimKit != null){
            ywimKit.getIMCore().getConversationService().addP2PPushListener(mP2PPushListener);
            ywimKit.getIMCore().getConversationService().addTribePushListener(mTribePushListener);
            ((YWContactManagerImpl)ywimKit.getIMCore().getContactService()).addProfileUpdateListener(mContactProfileUpdateListener);
        }
    }

    public void removeListeners() {
        // The same listener objects are removed that addListeners added, so each add has a
        // matching remove in onDestroy.
        if(ywimKit != null){
            ywimKit.getIMCore().getConversationService().removeP2PPushListener(mP2PPushListener);
            ywimKit.getIMCore().getConversationService().removeTribePushListener(mTribePushListener);
            ((YWContactManagerImpl)ywimKit.getIMCore().getContactService()).removeProfileUpdateListener(mContactProfileUpdateListener);
        }
    }

}
