/*
 * Shows the members of one tribe in a list and lets the signed-in member, when their tag allows
 * it, change member roles, expel members and invite new ones. init reads the intent extras, builds
 * the header, search overlay and bottom bar, and registers tribe and profile listeners. It then
 * fills the list from TribeMemberListCache, or else asks mTribeService for local members
 * (mLocalCallback), then server members (mCallback), which both end in initMember and
 * buildContactList on the main thread. mContactList is the shared list that the adapter, the
 * search filter, the tribe-change callbacks and the expel and role actions all read or change.
 * Expelled member lids are collected in mRemovedMembers and returned as the activity result in
 * onBackPressed.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.account.IProfileAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.channel.itf.tribe.TribeMembersPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.UserInfoDisplayManager;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.WXTribeMember;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.mobileim.tribeinfo.ui.contact.TribeMemberListCache;
import com.alibaba.mobileim.tribeinfo.ui.util.ComparatorUtils;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.utility.YWTitleViewTool;
import com.alibaba.mobileim.widget.IProcessView;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportContactsSearchAdapter;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.listitem.CoSingleLineItemView;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 成员列表
 */
public class TribeMemberActivity extends TribeBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IProcessView {

    /**
     * Request code for the select-friends screen opened from onClick; onActivityResult acts only
     * on this code together with RESULT_OK.
     */
    private static final int INVITE_TO_JOIN_TRIBE_CODE = 1001;
    /**
     * Read from EXTRA_ID in init; a value of 0 makes init finish the activity before any loading
     * starts.
     */
    private long mTribeId;
    private ListView listView;
    /**
     * Rows shown by the adapter; the same instance is handed to the adapter and the search filter,
     * and buildContactList clears and refills it rather than replacing it.
     */
    private List<IWxContact> mContactList = new ArrayList<IWxContact>();
    /**
     * Filled only in REMOVE mode with members that cannot be removed (idTag 4 or the signed-in
     * user); used only to add to the member count in the title.
     */
    private List<IWxContact> mUnRemovableContactList = new ArrayList<IWxContact>();
    private UserContext mUserContext;
    private TribeMemberColumnAdapter mAdapter;// 自定义适配器
    /**
     * Created with no looper argument, so it binds to the thread that constructs the activity,
     * which is the main thread; callbacks post view updates through it.
     */
    private Handler mHandler = new Handler();
    /**
     * When true the adapter shows check boxes and a row tap selects a member for the bottom bar
     * instead of opening a profile.
     */
    private boolean mIsManageMode = false;
    private Button mCancelBtn;
    private YWIMKit mIMKit;
    private LinearLayout mTribeMemberManageView;
    private TextView mSetTribeManagerView;
    private TextView mCancelTribeManagerView;
    private TextView mExpelTribeMemberView;
    private CoSingleLineItemView mAddTribeMemberView;
    /**
     * Created in initSearch over mContactList; writes its matches into mSearchContactList.
     */
    private TribeContactSearchFilter mFilter;
    /**
     * 是否是阿里员工
     */
    private boolean isAliRen = false;
    /**
     * Lids of members expelled here, kept without duplicates; a lid is taken out again when that
     * member rejoins, and the list is returned under "removed_tribe_members".
     */
    private ArrayList<String> mRemovedMembers = new ArrayList<String>();

    public static final String EXTRA_ID = "extra_id";
    /**
     * Intent extra holding NORMAL, ADD or REMOVE; read into mAddRemoveNormalMode, default NORMAL.
     */
    public static final String EXTRA_ADD_REMOVE_NORMAL = "EXTRA_ADD_REMOVE_NORMAL";
    /**
     * When present, its string replaces the computed title in init.
     */
    public static final String SET_ACTIVITY_TITLE = "setActivityTitle";
    /**
     * When true, mLocalCallback fetches the raw server response and unpacks the members by hand
     * instead of using mCallback directly.
     */
    public static final String FROM_LIGHT_SERVICE_CHATTING_GROUP = "fromLightServiceChattingGroup";
    public static final String MEMBER_SELECT = "MEMBER_SELECT";
    public static final String TAG = "TribeMemberActivity";
    private CoTitleBar coTitleBar;
    /**
     * The single right-hand title action; setTitleText and updateTitle change its text, listener
     * and visibility according to tribe type, mode and the signed-in user's tag.
     */
    private TextAction textAction = new TextAction("");
    /**
     * Largest visibleItemCount reported by onScroll so far; it only grows and is passed to the
     * adapter on each scroll.
     */
    private int maxVisibleCount;
    /**
     * Bound to the looper of the constructing thread; the expel, role and refresh paths post their
     * adapter updates through it.
     */
    private Handler mUIHandler = new Handler(Looper.myLooper());
    /**通用（选择）设置*/
    public static final int NORMAL = 0;
    /**增加*/
    public static final int ADD = 1;
    /**删除*/
    public static final int REMOVE = 2;

    static {
        ReportUtil.addClassCallTime(-717321033);
        ReportUtil.addClassCallTime(1480088762);
        ReportUtil.addClassCallTime(54921071);
        ReportUtil.addClassCallTime(1038424275);
        ReportUtil.addClassCallTime(-1327182098);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * This reads mTribe, which is set only when the tribe id is non-zero and the service knows the
     * tribe. When mTribe is null this returns false.
     */
    private boolean isEnterpriseTribe() {
        return  mTribe != null && mTribe.getTribeType()== YWTribeType.CHATTING_ENTERPRISE;
    }

    /**
     * Shows the loading dialog, creating it on first use and reusing it later; does nothing once
     * the activity is finishing.
     */
    @Override
    public void onProcess() {
        if(isFinishing()){
            return;
        }
        if(dialog == null){
            // The last two arguments make the dialog indeterminate false and cancelable, so the
            // user can dismiss it with back.
            dialog = ProgressDialog.show(TribeMemberActivity.this, getResources().getString(R.string.tribe), getResources().getString(R.string.tribe_member_loading), false, true);
        }else{
            dialog.show();
        }
    }

    /**
     * Hides the loading dialog if it is showing; safe to call when it was never created because of
     * the null check.
     */
    @Override
    public void finishProcess() {
        if(isFinishing()){
            return;
        }
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private Dialog dialog;
    private ListView mSearchListView;
    private List<ISearchable> mSearchContactList = new ArrayList<ISearchable>();
    private View mSearchContactsLayout;
    private EditText mSearchText;
    private View mSearchView;
    private View mHeaderView;
    /**
     * Set by buildContactList to the first entry whose lid equals the user context's long user id;
     * null until a list has been built, and updateTitle hides the manage controls while it is
     * null.
     */
    private IWxContact mLoginUser;
    private IXSupportContactsSearchAdapter mSearchAdapter;
    /**
     * Member picked in manage mode; set to null when the pick is undone, and the set, cancel and
     * expel buttons act on it.
     */
    private IWxContact mSelectedMember;
    private YWTribe mTribe;
    /**
     * Height in pixels of 45 density-independent pixels, set by setTabBarHeight and used to scroll
     * the header up when search opens.
     */
    private int tabBarHeight;
    private int mAddRemoveNormalMode;
    /**
     * Tribe type code from the "tribe_type" extra, defaulting to the ordinary chatting tribe; it
     * decides title text, divider style and which role actions appear.
     */
    private int tribeType = YWTribeType.CHATTING_TRIBE.type;
    private IYWTribeChangeListener mTribeChangeListener;
    private IContactProfileUpdateListener mProfileListener;
    /**
     * Lid to Contact map built on the WxThreadHandler thread after each load; the profile listener
     * looks members up here to rebuild their spelling.
     */
    private HashMap<String, Contact> mContactMap = new HashMap<String, Contact>();
    private IYWTribeService mTribeService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        setTheme(R.style.Aliwx_ContentOverlay);
        setContentView(R.layout.wx_tribe_member_layout);
        setTitleTheme();
        init();
    }

    /**
     * First loading stage, fed by mTribeService.getMembers; on error it falls back to a server
     * fetch through mCallback, and on success it shows the local members and then fetches from the
     * server as well, so the list is built twice.
     */
    private IWxCallback mLocalCallback = new IWxCallback() {

        @Override
        public void onError(int arg0, String arg1) {
            mTribeService.getMembersFromServer(mCallback, mTribeId);
        }

        @Override
        public void onProgress(int arg0) {

        }

        @Override
        public void onSuccess(Object... arg0) {
            // Only a result carrying exactly one argument is read as the contact list; anything
            // else skips straight to the server fetch.
            if (arg0 != null && arg0.length == 1) {
                List<IYWContact> contacts = (List<IYWContact>) arg0[0];
                initMember(contacts);
            }
            // For light-service groups the raw ImRspTribe is unpacked here; otherwise the server
            // fetch reports to mCallback, which already yields contacts.
            if (getIntent().hasExtra(FROM_LIGHT_SERVICE_CHATTING_GROUP)
                    && getIntent().getBooleanExtra(
                    FROM_LIGHT_SERVICE_CHATTING_GROUP, false)) {
                try {
                    mTribeService.getMembersFromServer(new IWxCallback() {
                        @Override
                        public void onSuccess(Object... arg0) {
                            if (arg0 != null && arg0.length == 1) {
                                List<IYWContact> contacts = new ArrayList<IYWContact>();
                                if (arg0[0] instanceof ImRspTribe) {
                                    ImRspTribe rsp = (ImRspTribe)arg0[0];
                                    // The packer turns the response bytes into TribeMember
                                    // records, which are then wrapped as WXTribeMember objects
                                    // with nick and role copied across.
                                    TribeMembersPacker tribeMembersPacker = new TribeMembersPacker();
                                    tribeMembersPacker.unpackData(rsp.getRspData());
                                    List<TribeMember> members = tribeMembersPacker.getMembers();
                                    // When the unpacked member list is empty, mCallback is not
                                    // called and the list built from local data stays.
                                    if (members != null && members.size() > 0) {
                                        for (TribeMember tribeMember : members) {
                                            if (tribeMember != null) {
                                                String uid = tribeMember.getUid();
                                                // The uid is turned into a long user id by
                                                // Base64Util; the nick is passed through
                                                // Base64Util.decode only when the uid starts with
                                                // "u", otherwise it is used as is.
                                                WXTribeMember member = new WXTribeMember(
                                                        Base64Util.fetchDecodeLongUserId(uid));
                                                member.setTribeNick(uid != null && uid.startsWith("u") ? Base64Util.decode(tribeMember
                                                        .getNick()) : tribeMember.getNick());
                                                member.setRole(tribeMember.getRole());
                                                contacts.add(member);
                                            }
                                        }
                                        // Forwarding to mCallback sends the unpacked members down
                                        // the same initMember path as the ordinary server result.
                                        if (mCallback != null) {
                                            mCallback.onSuccess(contacts);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(int arg0,
                                            String arg1) {
                            if (mCallback != null) {
                                mCallback.onError(arg0, arg1);
                            }
                        }

                        @Override
                        public void onProgress(int arg0) {
                        }
                    }, mTribeId);
                } catch (Exception e) {
                    // Any exception from the request or the unpacking is logged and the local list
                    // stays on screen.
                    WxLog.e("WxRuntimeException", e.getMessage(), e);
                }

            } else {
                mTribeService.getMembersFromServer(mCallback, mTribeId);
            }
        }

    };
    /**
     * Final loading stage; success rebuilds the list from server members, while error only closes
     * the loading dialog on the main thread and leaves the current rows.
     */
    private IWxCallback mCallback = new IWxCallback() {

        @Override
        public void onError(int arg0, String arg1) {
                mHandler.post(new Runnable() {

                @Override
                public void run() {
                    finishProcess();
                }
            });
        }

        @Override
        public void onProgress(int arg0) {

        }

        @Override
        public void onSuccess(Object... arg0) {
            if (arg0 != null && arg0.length == 1) {
                List<IYWContact> contacts = (List<IYWContact>) arg0[0];
                WxLog.d("TribeMember","getMembers size:" + contacts.size());
                initMember(contacts);
            }
        }
    };

    /**
     * Converts each contact with the tribe manager, sorts with tribeMemberComparator, then posts
     * the list swap and title update to the main thread; separately, on the WxThreadHandler
     * thread, it rebuilds mContactMap and the pinyin spelling used for search from a second
     * conversion of the same contacts.
     */
    @SuppressWarnings("unchecked")
    private void initMember(final List<IYWContact> contacts) {
        WxLog.d("TribeMember","start initMember");
        IXTribeManager itf = getIMKit().getIMCore().getWXTribeManager();
        final List<IWxContact> localContactList = new ArrayList<IWxContact>();
        long s = System.currentTimeMillis();
        // For a null or empty input the posted update still runs with an empty list, which clears
        // mContactList; if the tribe manager is null the list also stays empty.
        if(contacts!=null &&contacts.size()>0) {
            if (itf != null) {
                for (IYWContact contact : contacts) {
                    localContactList.add(itf.IYWContact2IWxContact(mTribeId, contact));
                }
            }
            WxLog.d(TAG, "IYWContact2IWxContact time:" + (System.currentTimeMillis() - s));
            s = System.currentTimeMillis();
            // Sorting happens before the post, so the main thread only copies an ordered list.
            Collections.sort(localContactList, ComparatorUtils.tribeMemberComparator);
            WxLog.d(TAG, "IYWContact2IWxContact sort time:" + (System.currentTimeMillis() - s));
        }
        // buildContactList must run before the title calls, because setTitleText counts
        // mContactList and updateTitle needs mLoginUser that buildContactList sets.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                buildContactList(localContactList);
                mAdapter.notifyDataSetChangedWithAsyncLoad();
                finishProcess();
                setTitleText();
                updateTitle();
            }
        });
        if (contacts != null && contacts.size() > 0 && itf != null) {
            final IXTribeManager finalItf = itf;
            WxThreadHandler.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The map is cleared first so members who left since the last load are dropped
                    // from it.
                    mContactMap.clear();
                    for(IYWContact contact:contacts) {
                        IWxContact c = finalItf.IYWContact2IWxContact(mTribeId, contact);
                        mContactMap.put(c.getLid(), ((Contact)c));
                        String showName;
                        // Key is "tribe" plus the tribe id, for example tribe 123 gives
                        // "tribe123"; it is empty when mTribe was not found.
                        String key = mTribe == null ? "" : "tribe" + mTribe.getTribeId();
                        showName = UserInfoDisplayManager.getInstance().getTribeShowNameWhenTribeNickAvaliable(key,  mUserContext, c.getUserId(), c.getAppKey(), c.getTribeNick(),false);
                        // The spelling is rebuilt only when a display name comes back; an empty
                        // name keeps the old spelling.
                        if (!TextUtils.isEmpty(showName)) {
                            ((Contact) c).generatePureSpell(showName);
                        }
                    }
                }
            });

        }

    }

    /**
     * In REMOVE mode splits members into removable rows and mUnRemovableContactList; for input [A
     * tag 4, self tag 0, B tag 2] it gives rows [B] and unremovable [A, self]. In other modes
     * every member becomes a row. Either way mLoginUser is the first entry matching the user
     * context.
     */
    private void buildContactList(List<IWxContact> contacts) {
        if(mAddRemoveNormalMode==REMOVE) {
            mContactList.clear();
            mUnRemovableContactList.clear();
            boolean found = false;
            for (int i = 0; i < contacts.size(); i++) {
                IWxContact accountContact = contacts.get(i);
                // A member stays out of the removable rows when its idTag is 4 or it is the
                // signed-in account.
                if (accountContact.getIdTag() != 4 &&
                        !AccountUtils.equalAccount(accountContact.getLid(), mUserContext.getLongUserId())) {
                    mContactList.add(accountContact);
                } else {
                    // The found flag keeps the first match as mLoginUser if the account appears
                    // more than once.
                    if (!found && AccountUtils.equalAccount(accountContact.getLid(), mUserContext.getLongUserId())) {
                        mLoginUser = accountContact;
                        found = true;
                    }
                    mUnRemovableContactList.add(accountContact);
                }

            }
        }else{
            boolean found = false;
            mContactList.clear();
            for (int i = 0; i < contacts.size(); i++) {
                IWxContact accountContact = contacts.get(i);
                mContactList.add(accountContact);
                if (!found && AccountUtils.equalAccount(accountContact.getLid(), mUserContext.getLongUserId())) {
                    mLoginUser = accountContact;
                    found = true;
                }
            }
        }

    }

    @Override
    protected void setBackListener(){
        // Shows the title-bar back arrow and routes it through onBackPressed so the removed-member
        // result is set the same way as with the system back key.
        coTitleBar.setBackActionVisible(true);
        coTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TribeMemberActivity.this.onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The keyboard is hidden first so it does not stay open over the screen being returned to.
        hideKeyBoard();
        // A result is set only when at least one member was expelled; otherwise the result is left
        // as it was.
        if (mRemovedMembers.size() > 0) {
            Intent i = new Intent();
            i.putStringArrayListExtra("removed_tribe_members", mRemovedMembers);
            setResult(RESULT_OK, i);
        }
        super.onBackPressed();
    }

    /**
     * Order matters: the user context is needed for the IM kit and tribe service, the tribe id
     * must be non-zero before any loading, and the loading dialog is shown before members are
     * requested so the load callbacks can close it.
     */
    private void init() {
        mUserContext = getIntent().getParcelableExtra("user_context");
        // Without a user context nothing can be loaded, so the activity finishes at once.
        if(mUserContext==null){
            finish();
            return;
        }
        YWTitleViewTool.initSystemBarForActivity(null, this, mUserContext);
        mIMKit = YWAPI.getIMKitInstance(mUserContext.getLongUserId());
        mTribeService = mIMKit.getTribeService();
        mTribeId = getIntent().getLongExtra(EXTRA_ID, 0);
        if (mTribeId != 0) {
            // mTribe stays null when the service does not know the tribe; isEnterpriseTribe,
            // isWorkTribe and the spelling key all handle that.
            mTribe = mTribeService.getTribe(mTribeId);
        }
        mAddRemoveNormalMode = getIntent().getIntExtra(EXTRA_ADD_REMOVE_NORMAL,NORMAL);
        if (mTribeId == 0) {
            finish();
            return;
        }
        onProcess();
        // The type is read again further down with the same key and default, so both reads agree.
        tribeType = getIntent().getIntExtra("tribe_type",
                YWTribeType.CHATTING_TRIBE.type);
        // The adapter receives mContactList itself, which later loads fill in place.
        mAdapter = new TribeMemberColumnAdapter(this, mContactList,mTribeId, tribeType, mUserContext);
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        if (getIntent().hasExtra(SET_ACTIVITY_TITLE)) {
            setTitle(getIntent().getStringExtra(SET_ACTIVITY_TITLE));
        } else {
            setTitleText();
        }
        setBackListener();
        tribeType = getIntent().getIntExtra("tribe_type",
                YWTribeType.CHATTING_TRIBE.type);
        // Header row holding the search entry and the add-member row; it shifts list positions by
        // the header count in the click handlers.
        mHeaderView = View.inflate(this, R.layout.tribe_member_header_layout, null);
        mSearchView = mHeaderView.findViewById(R.id.search_iv);
        mSearchView.setOnClickListener(this);
        mAddTribeMemberView = (CoSingleLineItemView)mHeaderView.findViewById(R.id.add_tribe_member);
        mAddTribeMemberView.setType(CoSingleLineItemView.ItemType.BIG);
        mAddTribeMemberView.setHeadImageView(getResources().getDrawable(R.drawable.aliwx_add_tribe_member));
        mAddTribeMemberView.setTitleText(getResources().getString(R.string.add_tribe_member));
        // Add-member row starts hidden and is shown for chatting groups, after the profile check
        // in isAliXiaoEr reports flag 1, or when manage mode is turned on.
        mAddTribeMemberView.setVisibility(View.GONE);
        mAddTribeMemberView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        listView.addHeaderView(mHeaderView);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Chatting groups get no dividers and always show the add-member row.
        if (tribeType == YWTribeType.CHATTING_GROUP.type) {
            listView.setDividerHeight(0);
            mAddTribeMemberView.setVisibility(View.VISIBLE);
        }
        mTribeMemberManageView = (LinearLayout) findViewById(R.id.tribe_member_manage_layout);
        mSetTribeManagerView = (TextView) findViewById(R.id.set_tribe_manager);
        mSetTribeManagerView.setOnClickListener(this);
        // Bottom-bar buttons start not clickable; onItemClick enables them once a member is picked
        // in manage mode.
        mSetTribeManagerView.setClickable(false);
        mCancelTribeManagerView = (TextView) findViewById(R.id.cancel_tribe_manager);
        mCancelTribeManagerView.setOnClickListener(this);
        mCancelTribeManagerView.setClickable(false);
        mExpelTribeMemberView = (TextView) findViewById(R.id.expel_tribe_member);
        mExpelTribeMemberView.setOnClickListener(this);
        mExpelTribeMemberView.setClickable(false);
        // initSearch throws IllegalStateException when the support plugin factory is missing, so
        // the screen cannot open without it.
        initSearch();
        initTribeChangeListener();

        // The profile check runs only when YWAPI reports app id 1 or 2.
        if (YWAPI.getAppId() == 1 || YWAPI.getAppId() == 2) {
            isAliXiaoEr();
        }
        // A non-empty cached list is shown directly and the service is not asked; otherwise the
        // local-then-server chain starts with mLocalCallback.
        final List<IWxContact> list = TribeMemberListCache.getInstance().getTribeMemberList();
        if(list!=null && list.size()>0){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    buildContactList(list);
                    mAdapter.notifyDataSetChangedWithAsyncLoad();
                    finishProcess();
                    setTitleText();
                    updateTitle();
                }
            });
            if (list != null && list.size() > 0) {
                // As in initMember, the lookup map and search spellings are rebuilt on the
                // WxThreadHandler thread so the main thread only builds rows.
                WxThreadHandler.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mContactMap.clear();
                        for (int i = 0; i < list.size(); i++) {
                            IWxContact contact = list.get(i);
                            // Cached entries are cast to Contact, so the cache must hold Contact
                            // instances.
                            mContactMap.put(contact.getLid(), ((Contact)contact));
                            String showName;
                            String key = mTribe == null ? "" : "tribe" + mTribe.getTribeId();
                            showName = UserInfoDisplayManager.getInstance().getTribeShowNameWhenTribeNickAvaliable(key,  mUserContext, contact.getUserId(), contact.getAppKey(), contact.getTribeNick(),false);
                            if (!TextUtils.isEmpty(showName)) {
                                ((Contact) contact).generatePureSpell(showName);
                            }
                        }
                    }
                });

            }

        }else {
            mTribeService.getMembers(mLocalCallback, mTribeId);
        }
        initProfileUpdateListener();
    }

    /**
     * On any profile change the adapter redraws, the changed member's spelling is rebuilt on the
     * WxThreadHandler thread if it is in mContactMap, and the search adapter redraws.
     */
    private void initProfileUpdateListener() {
        mProfileListener = new IContactProfileUpdateListener() {
            @Override
            public void onProfileUpdate(String appKey, String uid) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if(mContactMap != null){
                    // AccountInfoTools.getLongUserId builds the same lid form used as the key when
                    // mContactMap was filled.
                    final Contact c = mContactMap.get(AccountInfoTools.getLongUserId(uid, appKey));
                    if(c!=null){
                        WxThreadHandler.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                String showName;
                                String key = mTribe == null ? "" : "tribe" + mTribe.getTribeId();
                                showName = UserInfoDisplayManager.getInstance().getTribeShowNameWhenTribeNickAvaliable(key,  mUserContext, c.getUserId(), c.getAppKey(), c.getTribeNick(),false);
                                // Unlike the loading paths, the name is passed to
                                // generatePureSpell here without an empty check.
                                c.generatePureSpell(showName);
                            }
                        });

                    }
                }
                if (mSearchAdapter != null) {
                    mSearchAdapter.notifyDataSetChanged();
                }
            }
        };
        // Registered here and removed in onDestroy through unintProfileUpdateListener.
        mIMKit.getContactService().addProfileUpdateListener(mProfileListener);
    }

    private void unintProfileUpdateListener() {
        mIMKit.getContactService().removeProfileUpdateListener(mProfileListener);
    }

    /**
     * 获取是否是阿里员工
     */
    private void isAliXiaoEr() {
        HttpChannel.getInstance().asyncGetAccountProfile(getIMKit().getIMCore().getWxAccount().getWXContext(), new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // Only a single-argument result is read; a flag of 1 sets isAliRen and shows the
                // add-member row, any other value clears isAliRen, and errors leave both
                // unchanged.
                if (result != null && result.length == 1) {
                    int isAliEmployee = ((IProfileAccount)result[0]).getIsAliEmployee();
                    if (isAliEmployee == 1) {
                        isAliRen = true;
                        // The view change is posted to mHandler so it happens on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAddTribeMemberView.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        isAliRen = false;
                    }
                }
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Makes sure textAction is in the title bar, then sets the title: the manage title in manage
     * mode for ordinary tribes, otherwise a type label plus a member count. Enterprise tribes also
     * get the action set for the current mode; work tribes get it hidden.
     */
    private void setTitleText() {
        if(textAction==null){
            textAction=new TextAction("");
        }
        if(!coTitleBar.contains(textAction)) {
            coTitleBar.addRightAction(textAction);
        }

        // Groups, enterprise and work tribes never use the manage title here, even in manage mode.
        if (mIsManageMode && tribeType != YWTribeType.CHATTING_GROUP.type &&
                tribeType != YWTribeType.CHATTING_ENTERPRISE.type&&
                tribeType != YWTribeType.CHATTING_WORK.type) {
            coTitleBar.setTitle(getResources().getString(R.string.manage_tribe_members));
        } else {
            StringBuilder sb;
            if(tribeType == YWTribeType.CHATTING_GROUP.type){
                sb = new StringBuilder(getResources().getString(R.string.group_member));
            }else if(tribeType == YWTribeType.CHATTING_ENTERPRISE.type){
                sb = new StringBuilder(getResources().getString(R.string.aliwx_tribe_member));
            }else if(tribeType == YWTribeType.CHATTING_WORK.type){
                sb = new StringBuilder(getResources().getString(R.string.aliwx_tribe_member));
            }else {
                sb = new StringBuilder(getResources().getString(R.string.aliwx_tribe_member));
            }
            // In REMOVE mode the count adds the unremovable members, for example 5 rows plus 2
            // unremovable gives "(7" plus the people label; with no rows yet it falls back to the
            // tribe's stored member count, and an unknown tribe shows no count.
            int size = 0;
            if (mContactList != null && mContactList.size() > 0) {
                if(mAddRemoveNormalMode == REMOVE && mUnRemovableContactList !=null && mUnRemovableContactList.size()>0){
                    size = mContactList.size() + mUnRemovableContactList.size();
                }else{
                    size = mContactList.size();
                }
                sb.append("(" + size + getString(R.string.kit_people) + ")");
            } else {
                // This local tribe shadows the field and is looked up fresh, so a count is shown
                // even when init found no tribe.
                YWTribe mTribe = mTribeService.getTribe(mTribeId);
                if(mTribe != null){
                    size = mTribe.getMemberCount();
                    sb.append("(" + size + getString(R.string.kit_people) + ")");
                }
            }
            coTitleBar.setTitle(sb.toString());
        }

        if(isEnterpriseTribe()){
            if(textAction!=null){
                coTitleBar.showAction(textAction);
                // In ADD mode the action opens the select screen with the user ids of current
                // members as must-select entries, using request code 1002.
                if(mAddRemoveNormalMode==ADD){
                    textAction.setText(getResources().getString(R.string.add));
                    textAction.setActionListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("com.taobao.qianniu.activity.SELECT");
                            intent.putExtra("type", "invite_tribe_member");
                            intent.putExtra("tribeId", mTribeId);
                            ArrayList<String> arrayList = new ArrayList<>();
                            for(IContact contact:mContactList){
                                if(contact!=null) {
                                    arrayList.add(contact.getUserId());
                                }
                            }
                            intent.putStringArrayListExtra("must_selected_staff", arrayList);
                            startActivityForResult(intent, 1002);
                        }
                    });
                }else if(mAddRemoveNormalMode==REMOVE) {
                    textAction.setText(getResources().getString(R.string.remove));
                    if(mAdapter!=null){
                        mAdapter.setShowCheckBox(true);
                        mAdapter.notifyDataSetChanged();
                    }
                    mIsManageMode = true;
                    if(coTitleBar!=null) {
                        coTitleBar.setTitle(getString(R.string.delete_tribe_members));
                    }
                    coTitleBar.hideAction(textAction);
                }else if(mAddRemoveNormalMode==NORMAL){
                    coTitleBar.hideAction(textAction);
                }
            }
        }else if(isWorkTribe()){
            coTitleBar.hideAction(textAction);
        }
    }

    private boolean isWorkTribe() {
        return mTribe != null && mTribe.getTribeType() == YWTribeType.CHATTING_WORK;
    }

    /**
     * Enterprise and work tribes never show the bottom bar here. For others the manage action
     * appears only when mLoginUser is known, the tribe is not a chatting group, and the user's
     * idTag is 4 or 2; its listener toggles manage mode and reruns both title methods.
     */
    private void updateTitle() {
        if(isEnterpriseTribe()||isWorkTribe()){
            mTribeMemberManageView.setVisibility(View.GONE);
            return;
        }
        if(!coTitleBar.contains(textAction)){
            coTitleBar.addRightAction(textAction);
        }
        if (mLoginUser == null || tribeType == YWTribeType.CHATTING_GROUP.type ||
                (mLoginUser.getIdTag() != 4 &&
                        mLoginUser.getIdTag() != 2)) {
            coTitleBar.hideAction(textAction);
            mTribeMemberManageView.setVisibility(View.GONE);
        } else {
            coTitleBar.showAction(textAction);
            if (mIsManageMode) {
                textAction.setText(getResources().getString(R.string.aliwx_finish));
                // The finish action leaves manage mode, hides check boxes and the add-member row,
                // and recomputes the title.
                textAction.setActionListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mAddTribeMemberView.setVisibility(View.GONE);
                        mAdapter.setShowCheckBox(false);
                        mAdapter.notifyDataSetChanged();
                        mIsManageMode = false;
                        setTitleText();
                        updateTitle();
                    }
                });
                mTribeMemberManageView.setVisibility(View.VISIBLE);
                mAddTribeMemberView.setVisibility(View.VISIBLE);
            } else {
            	textAction.setText(getResources().getString(R.string.aliyw_tribe_manage));
                // The manage action enters manage mode, shows check boxes and the add-member row,
                // and recomputes the title.
                textAction.setActionListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
						 mAddTribeMemberView.setVisibility(View.VISIBLE);
                        mAdapter.setShowCheckBox(true);
                        mAdapter.notifyDataSetChanged();
                        mIsManageMode = true;
                        setTitleText();
                        updateTitle();
                    }
                });
                // Outside manage mode the bottom bar and add-member row are hidden.
                mTribeMemberManageView.setVisibility(View.GONE);
                mAddTribeMemberView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every callback first ignores events for other tribes. Membership events change mContactList
     * and post an adapter refresh, role events update the matching entry's idTag in place, and
     * events about the signed-in user show the kick dialog or refresh the title actions.
     */
    private void initTribeChangeListener() {

        mTribeChangeListener = new IYWTribeChangeListener() {
            public void onTribeInfoUpdated(YWTribe tribe) {

            }

            public void onUserJoin(YWTribe tribe, YWTribeMember member) {
                if (tribe.getTribeId() != mTribeId) {
                    //不是同一个群的回调，不处理
                    return;
                }
                // The event member is converted the same way as loaded members, so its idTag
                // follows the tribe role mapping.
                IWxContact accountContact = IYWContact2IWxContact(mTribeId, member);
                mContactList.add(accountContact);
                refreshAdapter();
                // A member who rejoins is dropped from the removed-member result.
                if (mRemovedMembers.contains(accountContact.getLid())) {
                    mRemovedMembers.remove(accountContact.getLid());
                }
                setTitleText();
            }

            public void onUserQuit(YWTribe tribe, YWTribeMember member) {
                if (tribe.getTribeId() != mTribeId) {
                    //不是同一个群的回调，不处理
                    return;
                }
                // The event member is matched to the signed-in user by prefixing its user id with
                // the prefix for its app key and comparing with mLoginUser's lid.
                if (mLoginUser.getLid().equals(AccountInfoTools.getPrefix(member.getAppKey()) + member.getUserId())) {
                    String dialogContent = String.format(getResources().getString(R.string.tribe_user_quit), tribe.getTribeName());
                    TribeErrorToast.showKickDialog(TribeMemberActivity.this, dialogContent);
                } else {
                    IWxContact accountContact = IYWContact2IWxContact(mTribeId, member);
                    // List.remove matches by equals, so the row goes only when the converted
                    // contact equals an entry in the list.
                    mContactList.remove(accountContact);
                    refreshAdapter();
                }
                setTitleText();
            }

            public void onUserRemoved(YWTribe tribe, YWTribeMember member) {
                if (tribe.getTribeId() != mTribeId) {
                    //不是同一个群的回调，不处理
                    return;
                }
                // Here the check compares against the user context's long user id rather than
                // mLoginUser.
                if (mUserContext.getLongUserId().equals(AccountInfoTools.getPrefix(member.getAppKey()) + member.getUserId())) {
                    String dialogContent = String.format(getResources().getString(R.string.tribe_been_kickoff), tribe.getTribeName());
                    TribeErrorToast.showKickDialog(TribeMemberActivity.this, dialogContent);
                } else {
                    IWxContact accountContact = IYWContact2IWxContact(mTribeId, member);
                    mContactList.remove(accountContact);
                    refreshAdapter();
                }
                setTitleText();
            }

            public void onTribeDestroyed(YWTribe tribe) {
                if (tribe.getTribeId() != mTribeId) {
                    //不是同一个群的回调，不处理
                    return;
                }
                String dialogContent = String.format(getResources().getString(R.string.tribe_been_disbanded), tribe.getTribeName());
                TribeErrorToast.showKickDialog(TribeMemberActivity.this, dialogContent);
            }

            @Override
            public void onTribeManagerChanged(YWTribe tribe, YWTribeMember member) {
                if (tribe.getTribeId() != mTribeId) {
                    //不是同一个群的回调，不处理
                    return;
                }
                IWxContact accountContact = IYWContact2IWxContact(mTribeId, member);
                if (mContactList != null && mContactList.size() > 0) {
                    for (IContact contact : mContactList) {
                        if (AccountUtils.equalAccount(contact.getLid(), accountContact.getLid())) {
                            ((IWxContact)contact).setIdTag(accountContact.getIdTag());
                            break;
                        }
                    }

                    refreshAdapter();

                    if (accountContact.getLid().equals(mLoginUser.getLid())) {
                        mLoginUser = accountContact;

                        updateTitle();
                    }

                }
                setTitleText();
            }

            @Override
            public void onInvite(YWTribe tribe, YWTribeMember member) {

            }

            // Same idTag update as onTribeManagerChanged, but it returns early on an empty list
            // and does not call setTitleText.
            @Override
            public void onTribeRoleChanged(YWTribe tribe, YWTribeMember member) {
                if (tribe.getTribeId() != mTribeId) {
                    //不是同一个群的回调，不处理
                    return;
                }
                IWxContact accountContact = IYWContact2IWxContact(mTribeId, member);
                if (mContactList == null || mContactList.size() <= 0) {
                    return;
                }
                for (IContact contact : mContactList) {
                    if (AccountUtils.equalAccount(contact.getLid(), accountContact.getLid())) {
                        ((IWxContact)contact).setIdTag(accountContact.getIdTag());
                        break;
                    }
                }
                refreshAdapter();
                if (AccountUtils.equalAccount(accountContact.getLid(), mLoginUser.getLid())) {
                    mLoginUser = accountContact;
                    updateTitle();
                }
            }
        };
        mTribeService.addTribeListener(mTribeChangeListener);
    }

    /**
     * Posts the refresh to mUIHandler so callbacks from other threads do not touch the adapter
     * directly.
     */
    private void refreshAdapter() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChangedWithAsyncLoad();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is SCROLL_STATE_IDLE, so queued asynchronous row loading runs only once
        // the list stops.
        if (scrollState == 0 && mAdapter != null) {
            mAdapter.loadAsyncTask();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        maxVisibleCount = visibleItemCount > maxVisibleCount ? visibleItemCount : maxVisibleCount;
        if (mAdapter != null) {
            mAdapter.setMaxVisibleItem(maxVisibleCount);
        }
    }

    /**
     * Resolves the tapped member from whichever list was tapped; main-list positions are offset by
     * the header count, so with one header position 3 maps to index 2 and the header itself maps
     * to -1 and gives no member.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IContact contact = null;
        if (parent == mSearchListView) {
            if (position >= 0 && position < mSearchContactList.size()) {
                ISearchable itf = mSearchContactList.get(position);
                // Only search results that are Contact instances are handled; a pick closes the
                // search overlay.
                if (itf != null && itf instanceof Contact) {
                    contact = (IContact) itf;
                    hideSearch();
                }
            }
        } else {
            int headerViewCount = listView.getHeaderViewsCount();
            if (mContactList == null || (position - headerViewCount) < 0 ||
                    (position - headerViewCount) >= mContactList.size()) {
                contact = null;
            } else {
                contact = mContactList.get(position - headerViewCount);
            }
        }
        // In manage mode the adapter toggles the row's check state and reports whether it was
        // unchecked; an uncheck clears the selection and greys out the bottom bar.
        if (mIsManageMode) {
            if (contact != null) {
                int id_tag = ((IWxContact)contact).getIdTag();
                boolean isRemove = mAdapter.onItemClick(view, contact.getLid());
                mAdapter.notifyDataSetChanged();
                if (isRemove) {
                    mSelectedMember = null;
                    initTribeManageView();
                } else {
                    mSelectedMember = (IWxContact)contact;
                    // Target idTag 4, or both target and signed-in user at idTag 2, disables every
                    // button.
                    if (id_tag == 4 ||
                            (id_tag == 2 &&
                                    mLoginUser.getIdTag() == 2)) {
                        mSetTribeManagerView.setTextColor(getResources().getColor(R.color.qui_text_lighter));
                        mSetTribeManagerView.setClickable(false);
                        mCancelTribeManagerView.setTextColor(getResources().getColor(R.color.qui_text_lighter));
                        mCancelTribeManagerView.setClickable(false);
                        mExpelTribeMemberView.setBackgroundColor(getResources().getColor(R.color.qui_text_lighter));
                        mExpelTribeMemberView.setClickable(false);
                    } else {
                        // A signed-in user with idTag 2 may only expel; any other signed-in user
                        // may also set a manager on a plain member or cancel one on an idTag 2
                        // member.
                        if (mLoginUser.getIdTag() == 2){
                            mSetTribeManagerView.setTextColor(getResources().getColor(R.color.qui_text_lighter));
                            mSetTribeManagerView.setClickable(false);
                            mCancelTribeManagerView.setTextColor(getResources().getColor(R.color.qui_text_lighter));
                            mCancelTribeManagerView.setClickable(false);
                            mExpelTribeMemberView.setBackgroundColor(getResources().getColor(R.color.qui_brand_blue));
                            mExpelTribeMemberView.setClickable(true);
                        } else {
                            if (id_tag == 2) {
                                mSetTribeManagerView.setTextColor(getResources().getColor(R.color.qui_text_lighter));
                                mSetTribeManagerView.setClickable(false);
                                mCancelTribeManagerView.setTextColor(getResources().getColor(R.color.qui_brand_blue));
                                mCancelTribeManagerView.setClickable(true);
                            } else {
                                mSetTribeManagerView.setTextColor(getResources().getColor(R.color.qui_brand_blue));
                                mSetTribeManagerView.setClickable(true);
                                mCancelTribeManagerView.setTextColor(getResources().getColor(R.color.qui_text_lighter));
                                mCancelTribeManagerView.setClickable(false);
                            }
                            mExpelTribeMemberView.setBackgroundColor(getResources().getColor(R.color.qui_brand_blue));
                            mExpelTribeMemberView.setClickable(true);
                        }
                    }
                    // Enterprise and work tribes hide both role buttons and show the bar only in
                    // REMOVE mode; other tribes show either the set or the cancel button depending
                    // on the target's idTag.
                    if(tribeType == YWTribeType.CHATTING_ENTERPRISE.type||tribeType == YWTribeType.CHATTING_WORK.type){
                        mSetTribeManagerView.setVisibility(View.GONE);
                        mCancelTribeManagerView.setVisibility(View.GONE);
                        if(mAddRemoveNormalMode==REMOVE) {
                            mTribeMemberManageView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        if (id_tag == 2) {
                            mSetTribeManagerView.setVisibility(View.GONE);
                            mCancelTribeManagerView.setVisibility(View.VISIBLE);
                        } else {
                            mSetTribeManagerView.setVisibility(View.VISIBLE);
                            mCancelTribeManagerView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            // Outside manage mode a tap asks the head-click callback for a profile intent, trying
            // onShowProfileActivity first and then onDisposeProfileHeadClick; if both return null
            // nothing opens.
            if (contact != null) {
                IYWContactHeadClickCallback callback = getIMKit().getContactService().getContactHeadClickCallback();
                if (callback != null) {
                    Intent it = callback.onShowProfileActivity(AccountInfoTools.getShortUserID(contact.getLid()), AccountInfoTools.getAppkeyFromUserId(contact.getLid()));
                    if (it == null) {
                        it = callback.onDisposeProfileHeadClick(TribeMemberActivity.this, AccountInfoTools.getShortUserID(contact.getLid()), AccountInfoTools.getAppkeyFromUserId(contact.getLid()));
                    }
                    if(it != null) {
                        startActivity(it);
                    }
                }
            }
        }
    }


    /**
     * Returns false, leaving the long click unconsumed, when the signed-in user's idTag is neither
     * 4 nor 2 or the position is not a member row; otherwise it consumes it, showing a menu only
     * for ordinary tribes.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mLoginUser.getIdTag() != 4 &&
                mLoginUser.getIdTag() != 2) {
            return false;
        }
        final IWxContact contact;
        int headerViewCount = listView.getHeaderViewsCount();
        if (mContactList == null || (position - headerViewCount) < 0 ||
                (position - headerViewCount) >= mContactList.size()) {
            contact = null;
        } else {
            contact = mContactList.get(position - headerViewCount);
        }
        if (contact == null) {
            return false;
        }
        // Long presses on oneself, on an idTag 4 member, or between two idTag 2 members are
        // consumed without a menu.
        if (AccountUtils.equalAccount(contact.getLid(), mLoginUser.getLid())
                || contact.getIdTag() == 4) {
            return true;
        } else if (mLoginUser.getIdTag() == 2 &&
                contact.getIdTag() == 2) {
            return true;
        } else {
            YWTribe tribe = mTribeService.getTribe(mTribeId);
            YWTribeType type = tribe.getTribeType();
            if (type != YWTribeType.CHATTING_GROUP && type != YWTribeType.CHATTING_ENTERPRISE&& type!=YWTribeType.CHATTING_WORK) {
                String[] items = null;
                // An idTag 2 user gets only the expel item; others get a set-or-cancel manager
                // item first and expel second.
                if (mLoginUser.getIdTag() == 2) {
                    items = new String[1];
                    items[0] = getResources().getString(R.string.expel_tribe_member);
                } else {
                    items = new String[2];
                    items[1] = getResources().getString(R.string.expel_tribe_member);
                    if (2 == contact.getIdTag()) {
                        items[0] = getResources().getString(R.string.cancel_tribe_manager);
                    } else {
                        items[0] = getResources().getString(R.string.aliyw_tribe_set_tribe_manager);
                    }
                }
                final String[] itm = items;
                (new WxAlertDialog.Builder(this)).
                        setTitle(getResources().getString(R.string.manage_tribe_members)).
                        setItems(items, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The progress dialog is shown before the action; the chosen item
                                // is matched by its text against the same string resources used to
                                // build the menu.
                                baseShowProgressDialog();
                                if (itm[which].equals(getResources().getString(R.string.aliyw_tribe_set_tribe_manager))) {
                                    // Role 2 sets a manager and role 3 cancels one;
                                    // modifyTribeMemberRole maps the success result back to idTag
                                    // 2 or 0.
                                    modifyTribeMemberRole(contact, 2);
                                } else if (itm[which].equals(getResources().getString(R.string.cancel_tribe_manager))) {
                                    modifyTribeMemberRole(contact, 3);
                                } else if (itm[which].equals(getResources().getString(R.string.expel_tribe_member))) {
                                    expelTribeMember(contact);
                                }
                            }
                        }).
                        setNegativeButton(getResources().getString(R.string.aliwx_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
            }
            return true;
        }
    }

    /**
     * Sends the new role through the tribe manager. With no network it closes any progress dialog
     * and shows a toast instead; on success it posts the idTag change, a redraw and a title
     * update, and on error it closes the dialog and shows an error toast.
     */
    private void modifyTribeMemberRole(final IWxContact contact, final int role) {
        if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
            baseDismissProgressDialog();
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, TribeMemberActivity.this);
            return;
        }
        baseShowProgressDialog();
        mIMKit.getIMCore().getWxAccount().getTribeManager().setMemberLevel(mTribeId, contact.getLid(), role, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mIsManageMode) {
                            mAdapter.clearCheckedStatus();
                        }
                        // Only role 2 gives idTag 2; any other role, such as 3 for cancel, gives
                        // idTag 0.
                        if (role == 2) {
                            contact.setIdTag(2);
                        } else {
                            contact.setIdTag(0);
                        }
                        mAdapter.notifyDataSetChanged();
                        setTitleText();
                        // Resetting the bar means the user must pick a member again before the
                        // next action.
                        initTribeManageView();
                    }
                });
                // The dialog is closed right after posting, without waiting for the posted update
                // to run.
                baseDismissProgressDialog();
            }

            @Override
            public void onError(final int code, String errorMessage) {
                baseDismissProgressDialog();
                TribeErrorToast.show(TribeMemberActivity.this, getResources().getString(R.string.tribe_manager_set), code);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Asks the tribe service to expel the member; on success the row is removed and its lid
     * recorded, and on failure the dialog closes and an error toast shows. With no network it
     * stops early with a toast.
     */
    private void expelTribeMember(final IWxContact contact) {
        if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
            baseDismissProgressDialog();
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, TribeMemberActivity.this);
            return;
        }
        baseShowProgressDialog();
        // The service is given the tribe id and the member's short user id taken from the lid.
        mTribeService.expelMember(new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // The contact is removed from the list inside the posted UI refresh, and its
                // lid is recorded once so that onBackPressed can return it.
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mContactList.remove(contact);
                        if (mIsManageMode) {
                            mAdapter.clearCheckedStatus();
                        }
                        mAdapter.notifyDataSetChanged();
                        setTitleText();
                        initTribeManageView();
                    }
                });
                baseDismissProgressDialog();
                // The lid is recorded at most once so the returned list has no duplicates.
                String userId = contact.getLid();
                if (!mRemovedMembers.contains(userId)) {
                    mRemovedMembers.add(userId);
                }
            }

            @Override
            public void onError(final int code, String errorMessage) {
                baseDismissProgressDialog();
                TribeErrorToast.show(TribeMemberActivity.this, getResources().getString(R.string.tribe_member_del), code);
            }

            @Override
            public void onProgress(int progress) {

            }
        }, mTribeId, AccountUtils.getShortUserID(contact.getLid()));
    }

    /**
     * Greys out and disables all three bottom-bar buttons without changing their visibility; used
     * after a pick is undone or an action finishes.
     */
    private void initTribeManageView() {
        mSetTribeManagerView.setTextColor(getResources().getColor(R.color.qui_text_lighter));
        mSetTribeManagerView.setClickable(false);
        mCancelTribeManagerView.setTextColor(getResources().getColor(R.color.qui_text_lighter));
        mCancelTribeManagerView.setClickable(false);
        mExpelTribeMemberView.setBackgroundColor(getResources().getColor(R.color.qui_text_lighter));
        mExpelTribeMemberView.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the tribe listener, closes any progress dialog and removes the profile
        // listener; the null checks cover an activity that finished early in init before these
        // were set.
        if (mTribeService != null) {
            mTribeService.removeTribeListener(mTribeChangeListener);
        }
        baseDismissProgressDialog();
        if (mIMKit != null) {
            unintProfileUpdateListener();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches clicks from the header rows, the bottom bar and the search overlay by view id.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.add_tribe_member) {
            // Enterprise tribes open the select action with members' user ids and request code
            // 1002; other tribes open the plugin's select-friends screen with members' lids and
            // INVITE_TO_JOIN_TRIBE_CODE, throwing if the plugin factory is missing.
            if(tribeType == YWTribeType.CHATTING_ENTERPRISE.type){
                Intent intent = new Intent("com.taobao.qianniu.activity.SELECT");
                intent.putExtra("type", "invite_tribe_member");
                intent.putExtra("tribeId", mTribeId);
                ArrayList<String> arrayList = new ArrayList<>();
                for(IContact contact:mContactList){
                    if(contact!=null) {
                        arrayList.add(contact.getUserId());
                    }
                }
                intent.putStringArrayListExtra("must_selected_staff", arrayList);
                startActivityForResult(intent,1002);
            }else{
                // 添加“选择联系人”界面拾取器，此界面拾取门户的选人页面
                IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
                if(factory == null){
                    throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
                }
                Intent intent = factory.createSupportKit().getSelectFriendsActivityIntent(TribeMemberActivity.this);
                intent.putExtra("user_context", mUserContext);
                intent.putExtra("action_param_flag", "actionGetSelectedFriends");
                intent.putExtra("show_tribe", false);
                intent.putExtra("needMultiChoose", true);
                ArrayList<String> arrayList = new ArrayList<String>();
                for(IContact contact:mContactList){
                    if(contact!=null) {
                        arrayList.add(contact.getLid());
                    }
                }
                intent.putStringArrayListExtra("userIds",arrayList);
                intent.putExtra("tribe_id", mTribeId);
                startActivityForResult(intent, INVITE_TO_JOIN_TRIBE_CODE);
            }
        } else if (viewId == R.id.set_tribe_manager) {
            // These bottom-bar buttons are clickable only after onItemClick has set
            // mSelectedMember.
            modifyTribeMemberRole(mSelectedMember, 2);
        } else if (viewId == R.id.cancel_tribe_manager) {
            modifyTribeMemberRole(mSelectedMember, 3);
        } else if (viewId == R.id.expel_tribe_member) {
            expelTribeMember(mSelectedMember);
        } else if (viewId == R.id.search_iv) {
            // Scrolls so the first row sits tabBarHeight pixels above the top, then opens the
            // search overlay with empty text, focus and the soft keyboard.
            listView.setSelectionFromTop(0, -tabBarHeight);
            mSearchContactsLayout.setVisibility(View.VISIBLE);
            mSearchText.setText("");
            mSearchText.requestFocus();
            mSearchContactsLayout.invalidate();
            mSearchAdapter.notifyDataSetChanged();
            mSearchView.setVisibility(View.GONE);
            showKeyBoard();
        } else if (viewId == R.id.cancel_search) {
            hideSearch();
            hideKeyBoard();
        }
    }

    /**
     * Converts 45 density-independent pixels to pixels; at density 3.0 this gives 135.
     */
    private void setTabBarHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        displaymetrics = getResources().getDisplayMetrics();
        tabBarHeight = (int) (45 * displaymetrics.density);
    }

    /**
     * Casts each element to IWxContact; a null or empty input gives an empty list.
     */
    private List<IWxContact> IContactList2IWxContact(List<IContact> contactList) {
        List<IWxContact> contacts = new ArrayList<IWxContact>();
        if (contactList != null && contactList.size() > 0) {
            for (IContact contact : contactList) {
                contacts.add((IWxContact)contact);
            }
        }
        return contacts;
    }

    @SuppressWarnings("unused")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a confirmed result from the select-friends screen is handled; the chosen ids come
        // from the "contactList" extra.
        if (requestCode == INVITE_TO_JOIN_TRIBE_CODE && resultCode == RESULT_OK) {
            ArrayList<String> contactIds = data.getStringArrayListExtra("contactList");
            ArrayList<String> tribeIds = data.getStringArrayListExtra("tribeList");
            YWTribe tribe = mTribeService.getTribe(mTribeId);
            // Chatting groups and enterprise tribes use the invite call that takes the tribe type
            // and report success as members added; every other case uses the three-argument call
            // and reports an invitation sent.
            if (tribe != null && contactIds != null && tribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
                mTribeService.inviteMembers(new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        IMNotificationUtils.getInstance().showToast(R.string.tribe_member_add_success, TribeMemberActivity.this);
                    }

                    @Override
                    public void onError(final int code, String errorMessage) {
                        TribeErrorToast.show(TribeMemberActivity.this, getResources().getString(R.string.tribe_member_add), code);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, mTribeId, contactIds, tribe.getTribeType());
            } else if (tribe != null && contactIds != null && tribe.getTribeType()==YWTribeType.CHATTING_ENTERPRISE) {
                mTribeService.inviteMembers(new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        IMNotificationUtils.getInstance().showToast(R.string.tribe_member_add_success, TribeMemberActivity.this);
                    }

                    @Override
                    public void onError(final int code, String errorMessage) {
                        TribeErrorToast.show(TribeMemberActivity.this, getResources().getString(R.string.tribe_member_add), code);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, mTribeId, contactIds, tribe.getTribeType());

            } else {
                mTribeService.inviteMembers(new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        IMNotificationUtils.getInstance().showToast(R.string.tribe_invite_send_success, TribeMemberActivity.this);
                    }

                    @Override
                    public void onError(final int code, String errorMessage) {
                        TribeErrorToast.show(TribeMemberActivity.this, getResources().getString(R.string.tribe_invite_send), code);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, mTribeId, contactIds);
            }
        }

        // The superclass still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    private void initSearch(){
		// tabBarHeight is set before the search views so the search click can use it.
		setTabBarHeight();
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
	    // The search overlay needs the support plugin's adapter, so a missing factory stops the
	    // screen with IllegalStateException.
	    if(factory != null){
    		mSearchText = (EditText)findViewById(R.id.search_key);
    		mSearchText.addTextChangedListener(new MyTextWatcher());
    		mCancelBtn = (Button)findViewById(R.id.cancel_search);
    		mCancelBtn.setVisibility(View.VISIBLE);
    		mCancelBtn.setOnClickListener(this);
    		mSearchContactsLayout = findViewById(R.id.search_contacts_layout);
    		mSearchContactsLayout.setOnClickListener(this);
    		mSearchListView = (ListView)findViewById(R.id.search_contacts_listview);
    		if(mUserContext == null){
    		    return;
    		}
    		mSearchAdapter = factory.createSupportKit().createContactsSearchAdapter();
    		// The search adapter shows mSearchContactList, the same list the filter fills.
    		mSearchAdapter.init(this, mSearchContactList, mIMKit);
    		mSearchListView.setAdapter((ListAdapter) mSearchAdapter);
    		// setOverScrollMode exists from API level 9, hence the version check.
    		if(Build.VERSION.SDK_INT>=9){
    		    mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    		}
    		mSearchListView.setOnScrollListener(this);
    		mSearchListView.setOnItemClickListener(this);
    		// Any touch on the results hides the keyboard; when the search text is empty the
    		// overlay also closes and the touch is consumed.
    		mSearchListView.setOnTouchListener(new View.OnTouchListener() {
    			
    			@Override
    			public boolean onTouch(View touchedView, MotionEvent event) {
    				hideKeyBoard();
    	    		if(TextUtils.isEmpty(mSearchText.getText().toString())){
    	    			hideSearch();
    	    			return true;
    	    		}
    				return false;
    			}
    		});
    		List<IWxContact> searchSourceList = mContactList;
    		mFilter = new TribeContactSearchFilter(mUserContext, mSearchContactList);
    		// The filter searches mContactList, so it searches whatever members the last load or
    		// change left in it.
    		mFilter.addSearchList((List) searchSourceList);
	    }else{
	    	throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
	    }
	}
    
    
    /**
     * Only afterTextChanged acts: an empty query gives the overlay a half-transparent background,
     * any text gives the normal background, and every change runs a new search.
     */
    private class MyTextWatcher implements TextWatcher {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
    		if(TextUtils.isEmpty(s.toString())){
    			mSearchContactsLayout.setBackgroundColor(getResources().getColor(R.color.aliwx_halftransparent));
    		} else {
    		    mSearchContactsLayout.setBackgroundColor(getResources().getColor(R.color.aliwx_common_bg_color));
    		}
    		searchFriends();
		}
	}
    
	private void hideSearch(){
		mSearchContactsLayout.setVisibility(View.GONE);
		mSearchView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The keyboard is shown for the focused view, so mSearchText must have requested focus first;
	 * with no focused view nothing happens.
	 */
	private void showKeyBoard(){
		View view = getCurrentFocus();
		if(view != null){
	        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);   
	        inputManager.showSoftInput(view, 0);
		}
	}
	 
	/**
	 * android.widget.Filter runs the match off the main thread and calls the listener on it
	 * afterwards, where the search adapter redraws.
	 */
	@SuppressWarnings("deprecation")
	private void searchFriends(){
		if(mSearchText != null){
			String key = mSearchText.getText().toString();
	    	mFilter.filter(key, new Filter.FilterListener() {

	    		@Override
	    		public void onFilterComplete(int count) {
	    			mSearchAdapter.notifyDataSetChangedWithAsyncLoad();
	    		}
	    	});
		}
	}
    
    /**
     * Gets the shared contact for the member's uid from the contacts cache, or creates and saves
     * it, and sets its idTag from the tribe role: role 1 gives 4, role 2 gives 2, anything else 0.
     * A non-empty tribe nick is stored on the contact and saved to the tribe manager, and the nick
     * spelling is always regenerated.
     */
    private IWxContact IYWContact2IWxContact(long tribeId, IYWContact iywContact) {
        // The cast requires the tribe listener to deliver members that implement IXTribeMember.
        IXTribeMember tribeMember = (IXTribeMember) iywContact;
        IWxContact contact = mIMKit.getIMCore().getWXContactManager().getContactsCache().getUserOrSave(tribeMember.getUid(), "", false);
        if (tribeMember.getTribeRole() == 1) {
            contact.setIdTag(4);
        } else if (tribeMember.getTribeRole() == 2) {
            contact.setIdTag(2);
        } else {
            contact.setIdTag(0);
        }
        String tribeNick = tribeMember.getTribeNick();
        if (!TextUtils.isEmpty(tribeNick)) {
            contact.setTribeNick(tribeNick);
            mIMKit.getIMCore().getWXTribeManager().saveNewNick(tribeMember.getUserId(), tribeId, contact.getTribeNick());
        }
        contact.generalTribeNickSpell();
        return contact;
    }
}
