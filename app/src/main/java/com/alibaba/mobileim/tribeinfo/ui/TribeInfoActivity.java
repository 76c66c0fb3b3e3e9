/*
 * Backs the settings screen for one tribe chat, including its member avatars, its switches and the
 * quit or disband actions. onCreate binds the views and then calls init. init shows the cached
 * tribe, replaces it with the server copy, merges in the caller's own role, nick and flags, and
 * loads members from local storage and then from the server. mTribe, mRole and the member lists
 * are shared by every path, and SDK callbacks post their view work to mUIHandler. updateView reads
 * mTribe, so it only runs once a tribe is loaded. Editor screens return through onActivityResult,
 * which writes the results back into mTribe and the rows.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.account.IProfileAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMsgRecType;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IContactProfileUpdateListener;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.mobileim.tribeinfo.ui.contact.TribeMemberListCache;
import com.alibaba.mobileim.tribeinfo.ui.util.ComparatorUtils;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.IMUITools;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.utility.YWTitleViewTool;
import com.alibaba.mobileim.widget.TribeHeadLoadHelper;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeHeadImageView;
import com.taobao.qui.component.listitem.CoDoubleLineItemView;
import com.taobao.qui.component.menuitem.CoMenuNavView;
import com.taobao.qui.component.menuitem.CoMenuNormalView;
import com.taobao.qui.component.menuitem.CoMenuSwitchView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群设置界面
 *
 */
public class TribeInfoActivity extends TribeBaseActivity implements OnClickListener, IContactProfileUpdateListener, IHeadImageView {

    /**
     * Log tag for the WxLog lines about member loading and gallery sizing.
     */
    private final static String TAG = "TribeInfoActivity";
    //约定请求码，方便处理返回值
    private static final int SET_TRIBE_MSG_REC_TYPE = 1;
    /**
     * Each editor screen returns under its own code so onActivityResult can tell which row to
     * update.
     */
    private static final int SET_TRIBE_CHECK_MODE = 2;
    private static final int SET_TRIBE_NAME = 3;
    private static final int SET_TRIBE_NOTICE = 4;
    private static final int SET_MY_NICK = 5;
    /**
     * Used both for the member rows and for the gallery's remove button. Either way, the removed
     * lids come back in one result branch.
     */
    private static final int MANAGE_TRIBE_MEMBER = 6;
    /**
     * The friend picker uses this code (1001). The staff selector for enterprise tribes uses this
     * code plus one (1002), and onActivityResult reads different extras for each.
     */
    private static final int INVITE_TO_JOIN_TRIBE_CODE = 1001;
    /**
     * Resolves member head URLs per conversation. It is built in init and used by
     * addContactViewToGallery and updateHeadGallery.
     */
    private ContactHeadParser mContactHeadParser;

    /**
     * Supplies the tribe conversation, top state and deletion, and is set in init before any click
     * can reach it.
     */
    private YWConversationManager mConversationManager;

    private IYWTribeService mTribeService;

    /**
     * Comes from the "tribe_id" intent extra. It is 0 when the extra is missing, and every service
     * call and listener filter keys on it.
     */
    private long mTribeId;

    /**
     * Long form of the login id. The quit and remove handlers compare it with the app-key prefix
     * plus short id built for the event's user.
     */
    private String mLoginLongId;

    private TextView mBack;

    /**
     * The bottom text button. updateView labels it quit or disband, and its taps reach the
     * quite_tribe branch of onClick.
     */
    private TextView mDisbandTribe;
    //是否需要显示群成员的昵称，在本群形象展现的地方需要用到该字段
    private boolean mShowMemberNick;
    /**
     * Bound to the looper of the thread that constructs the activity (the main thread), so every
     * post here runs UI work there.
     */
    private Handler mUIHandler = new Handler(Looper.myLooper());
    /**
     * Copy-on-write, because SDK callbacks modify this list while UI runnables iterate it.
     * Iteration works on a snapshot and cannot throw ConcurrentModificationException.
     */
    private List<IWxContact> mTribeMemberList = new CopyOnWriteArrayList<IWxContact>();

    /**
     * Number of avatars in the first and second gallery line. updateMemberAvatarGallery sets them,
     * and restoreContactView reads them to place the add button.
     */
    private int mGallerySizeLine1;
    private int mGallerySizeLine2;
    /**
     * Avatar slots per line from getHeadCount. The value is refreshed at the start of every
     * gallery update.
     */
    private int mMaxGallerySizePerLine;

    private List<IWxContact> mTribeMemberAvatarList = new CopyOnWriteArrayList<IWxContact>();
    /**
     * Per-line slices of the shown avatars. restoreContactView redraws straight from these without
     * sorting or slicing again.
     */
    private List<IWxContact> mTribeMemberAvatarList1 = new ArrayList<IWxContact>();
    private List<IWxContact> mTribeMemberAvatarList2 = new ArrayList<IWxContact>();
    /**
     * Caller's role. updateView re-derives it from mTribe, and the role-change event can set it
     * too. It gates editing, the gallery buttons and the cloud-message switch.
     */
    private YWTribeRole mRole;
    /**
     * True when the caller gets no add button. It is set in updateMemberAvatarGallery and read by
     * the runnable that method posts.
     */
    private boolean isNormalMember;
    /**
     * Hint text under the member area, shown only for enterprise and work tribes.
     */
    private TextView mEnterpriseInnerHint;
    /**
     * Set by isAliXiaoEr from the account profile. When true, it clears isNormalMember for every
     * type except CHATTING_WORK, so the add button appears.
     */
    private boolean isAliRen = false;
    /**
     * 0 means no add/remove pair is placed. 1, 2 and 3 choose which gallery lines receive the two
     * buttons.
     */
    private int finalIcase;
    /**
     * Applies the server member list after the local list has been shown. It replaces
     * mTribeMemberList wholesale and re-slices the gallery. Errors leave the local list in place.
     */
    IWxCallback callback = new IWxCallback() {

        // Runs with the server member list. The conversion is done here and the list swap is
        // posted.
        @Override
        public void onSuccess(Object... result) {
            // Only a single-element result is accepted. Anything else keeps the current list.
            if (result != null && result.length == 1) {
                // The single element must be a List of IYWContact, because the cast is unchecked
                // and iteration would fail otherwise.
                List<IYWContact> data = (List<IYWContact>) result[0];
                final List<IWxContact> list = new ArrayList<IWxContact>();
                // The tribe manager converts SDK contacts into IWxContact for this tribe id, the
                // same way the other member paths do.
                IXTribeManager tribeManager = getIMKit().getIMCore().getWXTribeManager();
                for (IYWContact iContact : data) {
                    list.add(tribeManager.IYWContact2IWxContact(mTribeId, iContact));
                }

                // The swap is posted so it lands on the looper thread that built mUIHandler.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clear and addAll on the copy-on-write list. A reader that started
                        // between the two calls keeps iterating the snapshot it began with.
                        mTribeMemberList.clear();
                        mTribeMemberList.addAll(list);
                        // updateMemberAvatarGallery reads mTribe's type for the add permission, so
                        // the call waits until a tribe is loaded.
                        if (mTribe != null) {
                            updateMemberAvatarGallery(mTribeMemberList);
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int errCode, String description) {
        }

        @Override
        public void onProgress(int progress) {
        }

    };
    //群资料相关
    private View mRootLayout;
    /**
     * Title bar whose text is replaced per tribe type in updateView.
     */
    private CoTitleBar coTitleBar;
    //群资料的开头
    private CoDoubleLineItemView mTribeInfo;
    /**
     * Two member-count rows. Enterprise and work layouts hide the first and show the second, and
     * the text setters below always write both.
     */
    private CoMenuNavView tribeMemberNumberItem;
    private CoMenuNavView tribeMemberNumberItem2;
    private CoMenuNormalView clearMsgItem;
    /**
     * The whole member block. Tapping it opens the member list, like the count rows.
     */
    private RelativeLayout tribe_member_layout;
    private RelativeLayout mTribeHeadLayout;
    /**
     * The two avatar lines. Every redraw empties them and adds one view per avatar plus any
     * buttons.
     */
    private LinearLayout mTribeMemberHeadGallery1;
    private LinearLayout mTribeMemberHeadGallery2;

    /**
     * Arrow next to the tribe head, hidden in initView.
     */
    private ImageView tribe_head_nav;
    private CeDivider tribe_info_top_line;

    private CeDivider tribe_info_bottom_line;
    /**
     * Tribe head in the head layout. Enterprise and work tribes show it, and mTribeHeadHelper
     * loads its image.
     */
    private WXNetworkImageView mTribeHead2;
    //群资料的结尾

    //群设置相关
    private CoMenuNavView tribeNameItem;
    private CoMenuNavView tribeQrCodeItem;
    private CoMenuNavView tribeNoticeItem;
    private CoMenuNavView tribeMyNickItem;

    /**
     * Switch for the device-wide preference that controls whether member nicks are shown.
     */
    private CoMenuSwitchView tribeShowNickItem;

    private CoMenuNavView tribeMsgRecTypeItem;
    private CoMenuNavView tribeCheckModeItem;

    /**
     * Switch bound to the ONLY_RECEIVE receive type. It is shown for group, enterprise and work
     * tribes.
     */
    private CoMenuSwitchView chatNoDisturbItem;
    private CoMenuNormalView disbandTribeItem;
    /**
     * Switch for conversation pinning. It always reflects the conversation's stored top flag.
     */
    private CoMenuSwitchView chatSetTopItem;

    private CeDivider quit_tribe_top_line;
    /**
     * Divider shown only in the enterprise and work layouts.
     */
    private View mPart1Divider;

    private CoMenuSwitchView tribeRecAtMsgItem;
    private CoMenuSwitchView tribeCloudRecentMsgsItem;

    // 头像操作工具类
    private TribeHeadLoadHelper mTribeHeadHelper;
    /**
     * Handles picking, uploading and previewing the tribe head. onActivityResult offers each
     * result to it first.
     */
    private TribeHeadModifyHelper headModifyHelper;
    //群设置的结尾
    private IXTribeItem mTribe;

    /**
     * Fallback image for notice image tags missing from the smiley cache. It is decoded once and
     * reused for later notices.
     */
    private Drawable defaultDrawable;

    /**
     * Tribe conversation that init guarantees to exist. Head parsing and history clearing use it.
     */
    private YWConversation mConversation;
    private String mConversationId;

    /**
     * The same instance is registered in initTribeChangeListener and removed in onDestroy.
     */
    private IYWTribeChangeListener mTribeChangeListener;

    static {
        // Runs once when the class loads and passes fixed ids to ReportUtil. Nothing in this
        // activity reads them back.
        ReportUtil.addClassCallTime(-272861621);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-769852265);
        ReportUtil.addClassCallTime(-480439343);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set after super.onCreate but before setContentView, so the layout inflates
        // with the overlay theme.
        super.onCreate(savedInstanceState);
        setTheme(R.style.Aliwx_ContentOverlay);
        setContentView(R.layout.activity_tribe_info);
        setTitleTheme();
        // View lookups must finish before init, because init calls updateView at once when a
        // cached tribe exists.
        initView();
        init();
        // The employee profile lookup runs only for app ids 1 and 2. For all other apps isAliRen
        // stays false.
        if(YWAPI.getAppId() == 1 || YWAPI.getAppId() == 2){
            isAliXiaoEr();
        }

        // Profile changes redraw the avatar gallery through onProfileUpdate. The listener is
        // removed in onDestroy.
        mUserContext.getIMCore().getContactService().addProfileUpdateListener(this);
        mContext = this;
    }

    private Context mContext;


    /**
     * Asks the server whether the login account is an employee. A flag of 1 widens the add
     * permission, so the gallery is re-sliced to make room for the + button.
     */
    private void isAliXiaoEr() {
        try {
            // The request is asynchronous. Until it answers, isAliRen stays false and the gallery
            // uses the narrower permission.
            HttpChannel.getInstance().asyncGetAccountProfile(this.getIMKit().getIMCore().getWxAccount().getWXContext(),new IWxCallback() {
                      public void onSuccess(Object... arg0) {
                          if(arg0 != null && arg0.length == 1){
                              // The single result must be an IProfileAccount, because the cast is
                              // unchecked.
                              IProfileAccount account = (IProfileAccount) arg0[0];
                              int result =  account.getIsAliEmployee();
                              if(result == 1){
                                  isAliRen = true;
                                  // Re-slicing starts on the callback thread.
                                  // updateMemberAvatarGallery posts its own view work to
                                  // mUIHandler.
                                  updateMemberAvatarGallery(mTribeMemberList);
                              }else{
                                  isAliRen = false;
                              }
                          }

                      }
                      public void onProgress(int arg0) {
                      }
                  // Request errors are ignored, so isAliRen keeps its current value.
                  public void onError(int arg0, String arg1) {
                  }
            });
        }catch (Exception e){
            // Any failure starting the request falls back to the non-employee layout.
            isAliRen = false;
        }

    }


    /**
     * The local tribe is shown immediately if cached. The server copy then replaces it, and the
     * member's own role, nick and flags are merged on top.
     */
    private void init() {
        // Taken from the user context. It must be set before the tribe listener runs, because the
        // quit and remove checks compare against it.
        mLoginLongId = mUserContext.getLongUserId();
        mConversationManager = getIMKit().getIMCore().getConversationService();
        mTribeService = getIMKit().getTribeService();
        // A missing extra gives 0, and that 0 is then used for every lookup below.
        mTribeId = getIntent().getLongExtra("tribe_id", 0L);
        // The local conversation is looked up first. Only a miss creates one.
        mConversation = mConversationManager.getTribeConversation(mTribeId);
        // A conversation is created when none exists, so mConversation and mConversationId are
        // never null after this point. Clearing history and head parsing rely on that.
        if (mConversation == null) {
            mConversation = mConversationManager.getConversationCreater().createTribeConversation(mTribeId);
        }
        mConversationId = mConversation.getConversationId();
        // Defaults to true when the preference has never been written.
        mShowMemberNick = IMPrefsTools.getBooleanPrefs(this, "showTribeMemberNick", true);
        mContactHeadParser = new ContactHeadParser(this, mUserContext, null, 1, 0);
        mTribeHeadHelper = new TribeHeadLoadHelper(this, mUserContext);

        // Cached local tribe. When null, the first updateView waits for the server answer or the
        // self-info merge.
        mTribe = (IXTribeItem) mTribeService.getTribe(mTribeId);
        if (mTribe != null) {
            updateView();
        }
        // getTribeMyselfInfo runs on both success and failure, so the role and receive settings
        // are still fetched when the tribe fetch fails.
        mTribeService.getTribeFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // A null or empty success result is ignored entirely. getTribeMyselfInfo is not
                // called in that case.
                if(result != null && result.length>0){
                    mTribe = (IXTribeItem) result[0];
                    // updateView is posted because it touches views and this callback may arrive
                    // on another thread.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateView();
                        }
                    });
                    //获取群成员自己在群内的相关信息
                    getTribeMyselfInfo();
                }
            }

            @Override
            public void onError(int code, String info) {
                getTribeMyselfInfo();
            }

            @Override
            public void onProgress(int progress) {
            }
        }, mTribeId);

        // This needs mRootLayout, which only exists after initView, so init must stay after
        // initView in onCreate.
        headModifyHelper = new TribeHeadModifyHelper(this, mUserContext, mTribeId,this,mRootLayout);
        headModifyHelper.setHeadShape(0);

        //需要在初始化头像块之前，计算出每行头像的个数
        mMaxGallerySizePerLine = getHeadCount();
        //初始化群头像块
        initMemberAvatarGallery();
        // The listener is registered last, once mTribeId, mLoginLongId and the services are set,
        // because its handlers read all of them.
        initTribeChangeListener();
    }

    //群操作界面，从服务器端获取群成员自己相关的信息
    private void getTribeMyselfInfo() {
        // Merges only the caller's own fields (role, nick, receive type, @ flag, properties) into
        // mTribe, and mirrors the receive type and @ flag into the per-user settings cache.
        mTribeService.getMySelfInfoInTribe(mTribeId, new IWxCallback() {

            // result[0] must be an IXTribeItem.
            @Override
            public void onSuccess(Object... result) {
            	// When no tribe was loaded yet, the self-info object itself becomes mTribe and
            	// nothing is cached.
            	if(mTribe == null){
            		// Without a prior tribe, the self-info object stands in as the whole tribe,
            		// and the settings cache is not written.
            		mTribe = (IXTribeItem) result[0];
            	}else{
                IXTribeItem serverInfo  = (IXTribeItem)result[0];
                // Only these five fields are copied. Name, type, icon and member count keep the
                // values from the full fetch.
                mTribe.setRole(serverInfo.getRole());
                mTribe.setMyTribeNick(serverInfo.getMyTribeNick());
                mTribe.setMsgRecType(serverInfo.getMsgRecType());
                mTribe.setAtFlag(serverInfo.getAtFlag());
                mTribe.setTribeProperties(serverInfo.getTribeProperties());
                //把群消息接受类型缓存起来
                if (YWIMPersonalSettings.getInstance(getIMKit().getIMCore().getLongLoginUserId()).getTribeSettingCache()
                        .get(mTribeId) != null) {
                    YWTribeSettingsModel model = YWIMPersonalSettings.getInstance(
                            getIMKit().getIMCore().getLongLoginUserId()).getTribeSettingCache().get(mTribeId);
                    model.setFlag(serverInfo.getMsgRecType());
                    model.setAtFlag(serverInfo.getAtFlag());
                } else {
                    YWTribeSettingsModel model = new YWTribeSettingsModel(
                            serverInfo.getMsgRecType(),serverInfo.getAtFlag());
                    // The new model is stored under the tribe id reported by the server object.
                    YWIMPersonalSettings.getInstance(getIMKit().getIMCore().getLongLoginUserId()).getTribeSettingCache()
                            .put(serverInfo.getTribeId(), model);
                }
            	}
                // The redraw shows the merged nick and flags and re-derives mRole from the merged
                // role.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                    }
                });
            }

            @Override
            public void onError(int result, String description) {
                // Error 9 shows the "me not in tribe" kick dialog and error 1 shows the "tribe
                // does not exist" one. Other codes are ignored.
                if (result == 9) {
                    // Both errors use the kick dialog. Only the message differs.
                    TribeErrorToast.showKickDialog(TribeInfoActivity.this, getResources().getString(R.string.tribe_me_not_exist));
                } else if (result == 1) {
                    TribeErrorToast.showKickDialog(TribeInfoActivity.this, getResources().getString(R.string.tribe_not_exist));
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private void initView() {
    	
    	// System bar styling is set before any view lookups.
    	YWTitleViewTool.initSystemBarForActivity(null, this, mUserContext);

        mPart1Divider = findViewById(R.id.part1_divider);

        // Passed to TribeHeadModifyHelper in init, which therefore must run after this lookup.
        mRootLayout = findViewById(R.id.tribe_info_root_layout);
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        // Default title. updateView replaces it for groups, enterprise and work tribes.
        coTitleBar.setTitle(getString(R.string.tribe_settings));
        // The title bar's back action goes through onBackPressed, so the tribe_op navigation there
        // applies as well.
        coTitleBar.setBackActionListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Info row with the tribe icon, name and number. Enterprise and work layouts hide it.
        mTribeInfo = (CoDoubleLineItemView) findViewById(R.id.tribe_info);

        //群资料相关
        tribe_member_layout = (RelativeLayout) findViewById(R.id.tribe_member_layout);
        // Taps on the member block reach the same branch of onClick as the second member row.
        tribe_member_layout.setOnClickListener(this);

        tribe_info_top_line = (CeDivider) findViewById(R.id.tribe_info_top_line);
        tribe_info_bottom_line = (CeDivider) findViewById(R.id.tribe_info_bottom_line);
        tribe_head_nav = (ImageView) findViewById(R.id.tribe_head_nav);
        // Hidden here, and nothing else in this class shows it again.
        tribe_head_nav.setVisibility(View.GONE);
        mTribeHeadLayout = (RelativeLayout) findViewById(R.id.tribe_head_layout);
        mTribeHead2 = (WXNetworkImageView) findViewById(R.id.tribe_head);

        // Both member-count rows are bound before the gallery lines.
        initMemberNumberItem();
        mEnterpriseInnerHint = (TextView) findViewById(R.id.enterprise_inner_hint);
        mTribeMemberHeadGallery1 = (LinearLayout) findViewById(R.id.gallery);
        mTribeMemberHeadGallery2 = (LinearLayout) findViewById(R.id.gallery2);
        //群资料相关

        //群设置相关
        tribeNameItem = (CoMenuNavView) findViewById(R.id.tribe_name_menu_item);
        // Every row registers this activity as its listener. onClick dispatches on the view id,
        // and a row without a matching branch does nothing.
        tribeNameItem.setOnClickListener(this);

        tribeQrCodeItem = (CoMenuNavView) findViewById(R.id.tribe_qrcode_menu_item);
        tribeQrCodeItem.setOnClickListener(this);

        tribeNoticeItem = (CoMenuNavView) findViewById(R.id.tribe_notice_menu_item);
        tribeNoticeItem.setOnClickListener(this);

        tribeMyNickItem = (CoMenuNavView) findViewById(R.id.tribe_nick_menu_item);
        tribeMyNickItem.setOnClickListener(this);

        tribeShowNickItem = (CoMenuSwitchView) findViewById(R.id.show_nick_menu_item);
        // The show-nick switch only flips the device preference and does not contact the server.
        tribeShowNickItem.setOnClickListener(this);

        tribeMsgRecTypeItem = (CoMenuNavView) findViewById(R.id.msg_rec_type_menu_item);
        tribeMsgRecTypeItem.setOnClickListener(this);

        //接收@自己的信息
        tribeRecAtMsgItem = (CoMenuSwitchView) findViewById(R.id.receive_tribe_at_msg_menu_item);
        // Turning this switch off is refused unless the receive type is NOT_RECEIVE.
        tribeRecAtMsgItem.setOnClickListener(this);

        tribeCheckModeItem = (CoMenuNavView) findViewById(R.id.tribe_verify_menu_item);
        tribeCheckModeItem.setOnClickListener(this);

        //云端保存消息
        tribeCloudRecentMsgsItem = (CoMenuSwitchView) findViewById(R.id.tribe_cloud_recent_msgs_menu_item);
        // Only the host or a manager can change this switch. For anyone else it flips back with a
        // toast.
        tribeCloudRecentMsgsItem.setOnClickListener(this);

        //置顶
        chatSetTopItem = (CoMenuSwitchView) findViewById(R.id.set_top_menu_item);
        chatSetTopItem.setOnClickListener(this);
        //消息接收类型
        chatNoDisturbItem = (CoMenuSwitchView) findViewById(R.id.tribe_no_disturb_menu_item);
        // Toggles between RECEIVE_AND_REMIND and ONLY_RECEIVE through modifyTribeMsgRecType.
        chatNoDisturbItem.setOnClickListener(this);
        //解散群
        disbandTribeItem = (CoMenuNormalView) findViewById(R.id.disband_tribe_menu_item);
        // Acts only for enterprise tribes, where updateView shows it to the host.
        disbandTribeItem.setOnClickListener(this);

        //清空记录
        clearMsgItem = (CoMenuNormalView) findViewById(R.id.clear_msg_menu_item);
        // Opens a confirm dialog with a null op, which clears the conversation's messages.
        clearMsgItem.setOnClickListener(this);

        //退出群
        mDisbandTribe = (TextView) findViewById(R.id.quite_tribe);
        // The divider above the quit button. The work layout hides it together with the button.
        quit_tribe_top_line = (CeDivider) findViewById(R.id.quit_tribe_top_line);

        // The quit button goes to the quite_tribe branch of onClick, which picks quit or disband
        // by type and role.
        mDisbandTribe.setOnClickListener(this);
        //群设置相关
    }

    /**
     * 初始化群成员按钮
     */
    private void initMemberNumberItem() {
        // Both rows open TribeMemberActivity with EXTRA_ADD_REMOVE_NORMAL 1, while the gallery's
        // remove button passes 2.
        tribeMemberNumberItem = (CoMenuNavView) findViewById(R.id.tribe_member_menu_item);
        tribeMemberNumberItem.setOnClickListener(this);
        tribeMemberNumberItem2 = (CoMenuNavView) findViewById(R.id.tribe_member_menu_item_2);
        tribeMemberNumberItem2.setOnClickListener(this);

    }
    
    
    private void initTribeChangeListener() {
        // Each handler first drops events whose tribe id differs from mTribeId.
        mTribeChangeListener = new IYWTribeChangeListener() {

            // Invitations need no change on this screen.
            @Override
            public void onInvite(YWTribe tribe, YWTribeMember operator) {
            }

            @Override
            public void onUserJoin(final YWTribe tribe, YWTribeMember user) {
                // Events for other tribes are dropped, because the listener is registered on the
                // shared tribe service.
                if (tribe.getTribeId() != mTribeId) {
                    return;
                }
                //更新mTribeMemberAvatarList
                IXTribeManager wxTribeManager = getIMKit().getIMCore().getWXTribeManager();
                // Converted the same way as the loaded members, so lids compare like for like.
                IWxContact contact = wxTribeManager.IYWContact2IWxContact(mTribeId, user);
                // Deduplication is by lid, so a repeated join event does not add a second avatar.
                boolean hasSame = false;
                // Iterates a snapshot of the copy-on-write list, so concurrent swaps cannot break
                // the loop.
                for (IWxContact item : mTribeMemberList) {
                    if (item.getLid().equals(contact.getLid())) {
                        hasSame = true;
                        break;
                    }
                }

                if (!hasSame) {
                    // The add and re-slice run on the event thread. Only the count and the row
                    // redraw are posted.
                    mTribeMemberList.add(contact);
                    updateMemberAvatarGallery(mTribeMemberList);
                }

                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The member count is the one the tribe manager has already raised for
                        // this join on the event's tribe.
                        mTribe.setMemberCount(tribe.getMemberCount());
                        // updateView also overwrites the count label that the gallery update set.
                        updateView();
                    }
                });

            }

            // A quit by someone else lowers the count by one. A quit by the caller shows only the
            // kick dialog.
            @Override
            public void onUserQuit(final YWTribe tribe, YWTribeMember user) {
                if (tribe.getTribeId() != mTribeId) {
                    return;
                }
                // The user id is the app-key prefix plus the short id, which is the same form as
                // mLoginLongId and getLid().
                String userId = AccountInfoTools.getPrefix(user.getAppKey()) + user.getUserId();
                // If the caller quit, a kick dialog is shown and the local lists are left
                // untouched.
                if (mLoginLongId.equals(userId)) {
                    // The message is a format string filled with the tribe name.
                    String message = String.format(getString(R.string.kit_out_tribe_info),
                            tribe.getTribeName());
                    TribeErrorToast.showKickDialog(TribeInfoActivity.this, message);
                    return;
                }

                //更新mTribeMemberAvatarList
                boolean hasSame = false;
                // Same id form as userId above, kept final for the comparisons below.
                final String quitUserId = AccountInfoTools.getPrefix(user.getAppKey()) + user.getUserId();
                // The full list is only pruned and re-sliced when the leaver is currently shown as
                // an avatar. Otherwise the gallery stays as it is.
                for (IWxContact item : mTribeMemberAvatarList) {
                    if (item.getLid().equals(quitUserId)) {
                        hasSame = true;
                        break;
                    }
                }
                if (hasSame) {
                    // Removing from the copy-on-write list inside its own for-each is allowed. The
                    // loop walks its old snapshot and stops right after.
                    for (IWxContact item : mTribeMemberList) {
                        if (item.getLid().equals(quitUserId)) {
                            mTribeMemberList.remove(item);
                            break;
                        }
                    }
                    updateMemberAvatarGallery(mTribeMemberList);
                }

                // The count change and redraw are posted so they run on the looper that built
                // mUIHandler.
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The count is decremented whether or not the leaver was in the local
                        // list.
                        mTribe.setMemberCount(mTribe.getMemberCount() - 1);
                        updateView();
                    }
                });

            }

            // Same flow as a quit, except the member count is not changed here.
            @Override
            public void onUserRemoved(final YWTribe tribe, YWTribeMember user) {
                if (tribe.getTribeId() != mTribeId) {
                    return;
                }
                //被移除的是自己
                String userId = AccountInfoTools.getPrefix(user.getAppKey()) + user.getUserId();
                // When the removed user is the caller, only the kick dialog is shown and the lists
                // stay as they are.
                if (mLoginLongId.equals(userId)) {
                    String message = String.format(getString(R.string.kit_out_tribe_info),
                            tribe.getTribeName());
                    TribeErrorToast.showKickDialog(TribeInfoActivity.this, message);
                    return;
                }

                //更新mTribeMemberAvatarList
                boolean hasSame = false;
                // The removed id is built from app-key prefix plus short id, the same form as
                // getLid().
                final String removeUserId = AccountInfoTools.getPrefix(user.getAppKey()) + user.getUserId();

                for (IWxContact item : mTribeMemberAvatarList) {
                    if (item.getLid().equals(removeUserId)) {
                        hasSame = true;
                        break;
                    }
                }
                if (hasSame) {
                    // Only the first contact with that lid is removed.
                    for (IWxContact item : mTribeMemberList) {
                        if (item.getLid().equals(removeUserId)) {
                            mTribeMemberList.remove(item);
                            break;
                        }
                    }
                    updateMemberAvatarGallery(mTribeMemberList);
                }

                // Unlike a quit, removal does not adjust mTribe's member count here.
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Redraws the rows from mTribe as it stands.
                        updateView();
                    }
                });

            }

            @Override
            public void onTribeDestroyed(YWTribe tribe) {
                if (tribe.getTribeId() != mTribeId) {
                    return;
                }
                //解散本群
                String message = tribe.getTribeName()
                        + getString(R.string.kit_out_tribe_disbanded);
                TribeErrorToast.showKickDialog(TribeInfoActivity.this, message);
            }

            @Override
            public void onTribeInfoUpdated(final YWTribe tribe) {
                if (tribe.getTribeId() != mTribeId) {
                    return;
                }
                // The replacement is done on the UI thread so that updateView and click handlers
                // never see mTribe swapped mid-use.
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        //群属性发生了变更
                        if (tribe.getTribeId() == mTribe.getTribeId()) {
                            // mTribe is replaced without calling updateView, so the rows keep
                            // their text until the next redraw, for example in onResume.
                            mTribe = getIMKit().getIMCore().getWXTribeManager().YWTribe2WXTribe(tribe);
                        }
                    }
                });

            }

            @Override
            public void onTribeRoleChanged(final YWTribe tribe, final YWTribeMember user) {
                if (tribe.getTribeId() != mTribeId) {
                    return;
                }
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        //变更的是自己
                        if (user.getUserId().equals(AccountUtils.getShortUserID(mLoginLongId))) {

                            // Role codes other than 1, 2 and 4 leave mRole unchanged.
                            if (user.getTribeRole() == 1) {
                                // 群主
                                mRole = YWTribeRole.TRIBE_HOST;
                            } else if (user.getTribeRole() == 2) {
                                // 管理员
                                mRole = YWTribeRole.TRIBE_MANAGER;
                            } else if (user.getTribeRole() == 4) {
                                // 普通成员
                                mRole = YWTribeRole.TRIBE_MEMBER;
                            }

                            updateView();
                        }
                    }
                });

            }

            // Manager changes are not handled here. Only the caller's own role change reaches
            // onTribeRoleChanged's body.
            @Override
            public void onTribeManagerChanged(YWTribe tribe, YWTribeMember member) {
            }
        };
        // Added to the shared tribe service, so events for every tribe arrive here. That is why
        // each handler checks the id.
        mTribeService.addTribeListener(mTribeChangeListener);
    }


    private void initMemberAvatarGallery() {

        // Shows the locally stored members first, then asks the server (see callback) for the
        // current list.
        mTribeService.getMembers(new IWxCallback() {

            // Receives the locally stored members. A null result, or a null first element, leaves
            // the screen unchanged.
            @Override
            public void onSuccess(Object... result) {
                // The conversion runs on the callback thread. Only the list swap and gallery
                // update are posted to the UI thread.
                final Object[] r = result;
                final List<IWxContact> list = new ArrayList<IWxContact>();
                // Only r[0] is checked. A non-null empty list still clears the gallery list and
                // triggers the server refresh.
                if (r != null && r[0] != null) {
                    // A copy is iterated, so the SDK's own list is not walked while it might
                    // change.
                    List<IYWContact> data = new ArrayList<IYWContact>((List<IYWContact>) result[0]);
                    WxLog.d(TAG, "getMembers size:" + data.size());
                    IXTribeManager tribeManager = getIMKit().getIMCore().getWXTribeManager();
                    for (IYWContact iContact : data) {
                        //SDK返回的是YWContact，需要转换成IWxContact
                        IWxContact contact = tribeManager.IYWContact2IWxContact(mTribeId, iContact);
                        list.add(contact);
                    }
                }

                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (r != null && r[0] != null) {
                            // This second copy only feeds the log line. The swap uses the already
                            // converted list.
                            List<IYWContact> data = new ArrayList<IYWContact>((List<IYWContact>) r[0]);
                            WxLog.d(TAG, "getMembers size:" + data.size());

                            mTribeMemberList.clear();
                            mTribeMemberList.addAll(list);
                            // The shared cache holds the same list instance, so later changes to
                            // mTribeMemberList are seen through it. The cache is cleared in
                            // onDestroy.
                            TribeMemberListCache.getInstance().setTribeMemberList(mTribeMemberList);
                            updateMemberAvatarGallery(mTribeMemberList);

                            // The server refresh is only requested after a non-null local result.
                            mTribeService.getMembersFromServer(callback, mTribeId);
                        }
                    }
                });
            }

            // When the local load fails, the server refresh is never requested.
            @Override
            public void onError(int errCode, String description) {
            }

            @Override
            public void onProgress(int progress) {
            }

        }, mTribeId);

    }

    //计算两行头像块各自显示的头像数量，并刷新头像块
    private void updateMemberAvatarGallery(final List<IWxContact> list) {

        // The per-line capacity is recomputed on every call, so a width change since init is
        // picked up before the two lines are split.
        mMaxGallerySizePerLine = getHeadCount();
        // A null or empty list returns at once, so whatever avatars are on screen stay.
        if (list != null && list.size() > 0) {
            int real_size = list.size();
            int icase = 0;
            // 进行判断需要展示的contact数量
            if (real_size < mMaxGallerySizePerLine) {
                mGallerySizeLine1 = real_size;
                mGallerySizeLine2 = 0;
            } else if (real_size == mMaxGallerySizePerLine) {
                mGallerySizeLine1 = mMaxGallerySizePerLine;
                mGallerySizeLine2 = 0;
            } else if (real_size > mMaxGallerySizePerLine && real_size < mMaxGallerySizePerLine * 2) {
                mGallerySizeLine1 = mMaxGallerySizePerLine;
                mGallerySizeLine2 = real_size - mGallerySizeLine1;
            } else if (real_size == mMaxGallerySizePerLine * 2) {
                mGallerySizeLine1 = mMaxGallerySizePerLine;
                mGallerySizeLine2 = mMaxGallerySizePerLine;
            } else {
                mGallerySizeLine1 = mMaxGallerySizePerLine;
                mGallerySizeLine2 = mMaxGallerySizePerLine;
            }

            WxLog.i(TAG, "mGallerySizeLine1 = " + mGallerySizeLine1);
            WxLog.i(TAG, "mGallerySizeLine2 = " + mGallerySizeLine2);


            //管理员 和 群主 具有添加成员和移除成员的权限
            isNormalMember =
                    (mTribe.getTribeType() != YWTribeType.CHATTING_GROUP
                    && mTribe.getTribeType() != YWTribeType.CHATTING_ENTERPRISE && mRole == YWTribeRole.TRIBE_MEMBER && !isAliRen)
                    || mTribe.getTribeType() == YWTribeType.CHATTING_WORK;


            // Logged after the permission is computed, with the role that the button placement
            // below uses.
            WxLog.i(TAG, "mRole = " + mRole);

            /**
             * 要考虑可以增删的Drawable需要占一个位置的情况
             */
            if (!isNormalMember && needAddAndRemove()) { //需要添加增删按钮
                if (real_size <= mMaxGallerySizePerLine - 2) {//要考虑到增删按钮占头像位置的情况
                    mGallerySizeLine1 = real_size;
                    mGallerySizeLine2 = 0;
                    icase = 1;
                } else if (real_size == mMaxGallerySizePerLine - 1) {
                    mGallerySizeLine1 = mMaxGallerySizePerLine - 1;
                    mGallerySizeLine2 = 0;
                    icase = 2;
                } else if (real_size >= mMaxGallerySizePerLine) {
                    mGallerySizeLine1 = mMaxGallerySizePerLine;
                    mGallerySizeLine2 = Math.min(real_size - mGallerySizeLine1, mMaxGallerySizePerLine - 2);
                    icase = 3;
                }
            } else if (!isNormalMember) {//不需要添加增删按钮，只留出加号的位置
                if (real_size == mMaxGallerySizePerLine) {
                    mGallerySizeLine1 -= 1;
                    WxLog.i(TAG, "mGallerySizeLine1 = " + mGallerySizeLine1);
                } else if (real_size >= mMaxGallerySizePerLine * 2) {
                    mGallerySizeLine2 -= 1;
                }
            }

            // Sorting happens before slicing, so the avatars shown are the first entries in
            // comparator order, not the server order.
            IMUtil.sortList(list, ComparatorUtils.tribeMemberComparator);

            //更新之前，快速将以前的数据都清空
            mTribeMemberAvatarList.clear();
            mTribeMemberAvatarList1.clear();
            mTribeMemberAvatarList2.clear();

            // The slice never exceeds list.size(), because every branch above keeps line1 + line2
            // at or below real_size.
            for (int i = 0; i < mGallerySizeLine1 + mGallerySizeLine2; i++) {
                // The combined list and the per-line lists are filled in one pass, so they always
                // agree on order.
                mTribeMemberAvatarList.add(list.get(i));
                if (i < mGallerySizeLine1) {
                    mTribeMemberAvatarList1.add(list.get(i));
                } else if (i >= mGallerySizeLine1) {
                    mTribeMemberAvatarList2.add(list.get(i));
                }
            }

            // The case is kept in a field so that the posted runnable and the later
            // restoreContactView place the +/− buttons in the same lines the avatar split was
            // computed for.
            finalIcase = icase;
            // The view rebuild is posted, while the slicing above runs on the calling thread.
            mUIHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The count label uses the full member list size, not the number of avatars
                    // shown.
                    setMemberNumberItemRightText(list.size() + getString(R.string.kit_people));
                    // Both lines are emptied first, so repeated updates do not stack duplicate
                    // views.
                    mTribeMemberHeadGallery1.removeAllViews();
                    mTribeMemberHeadGallery2.removeAllViews();

                    //重新加载
                    if (mTribeMemberAvatarList.size() > 0) {
                        // The log prints the avatar count, despite its mTribeMemberList label.
                        WxLog.i(TAG, "mTribeMemberList.size() = " + mTribeMemberAvatarList.size());
                        for (int j = 0; j < mTribeMemberAvatarList1.size(); j++) {
                            addContactViewToGallery(mTribeMemberAvatarList1.get(j), mTribeMemberHeadGallery1);
                        }
                        for (int j = 0; j < mTribeMemberAvatarList2.size(); j++) {
                            mTribeMemberHeadGallery2.setVisibility(View.VISIBLE);
                            addContactViewToGallery(mTribeMemberAvatarList2.get(j), mTribeMemberHeadGallery2);
                        }
                        // Avatars are drawn once with whatever heads are at hand, then redrawn
                        // after the asynchronous head load finishes.
                        updateHeadGallery();
                    }

                    if (!isNormalMember) { //管理员 和 群主 具有添加成员和移除成员的权限
                        if (needAddAndRemove()) {
                            // This button placement must stay in step with the icase values chosen
                            // above. Otherwise a button lands in a line whose slot was not
                            // reserved.
                            if (finalIcase == 1) { //增删按钮都放在第一行
                                addDrawableToGallery(R.drawable.aliwx_icon_add_big, mTribeMemberHeadGallery1, true);
                                addDrawableToGallery(R.drawable.aliwx_icon_delete_big, mTribeMemberHeadGallery1, false);
                            } else if (finalIcase == 2) {
                                addDrawableToGallery(R.drawable.aliwx_icon_add_big, mTribeMemberHeadGallery1, true);
                                addDrawableToGallery(R.drawable.aliwx_icon_delete_big, mTribeMemberHeadGallery2, false);
                            } else if (finalIcase == 3) {
                                addDrawableToGallery(R.drawable.aliwx_icon_add_big, mTribeMemberHeadGallery2, true);
                                addDrawableToGallery(R.drawable.aliwx_icon_delete_big, mTribeMemberHeadGallery2, false);
                            }
                        } else {
                            // Line 2 holds avatars only when line 1 is full, so + goes to
                            // whichever line still has its reserved free slot.
                            if (mGallerySizeLine2 > 0) {
                                mTribeMemberHeadGallery2.setVisibility(View.VISIBLE);
                                addDrawableToGallery(R.drawable.aliwx_icon_add_big, mTribeMemberHeadGallery2, true);
                            } else {
                                addDrawableToGallery(R.drawable.aliwx_icon_add_big, mTribeMemberHeadGallery1, true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes the same text into both member rows, whichever one this tribe type shows.
     */
    private void setMemberNumberItemRightText(String text) {
        tribeMemberNumberItem.setRightText(text);
        tribeMemberNumberItem2.setRightText(text);
    }

    /**
     * Only the host of an enterprise tribe gets the remove (−) button in the gallery.
     */
    private boolean needAddAndRemove() {
        return isEnterpriseTribe() && mRole == YWTribeRole.TRIBE_HOST ;
    }

    //添加 + 按钮 或 - 按钮，需要知道添加的是哪一个，便于确定添加到那个Gallery上
    private void addDrawableToGallery(int res, LinearLayout parent, final boolean add) {
        // Buttons get the avatar size and right margin, so they line up with the heads.
        int head_size = getResources().getDimensionPixelSize(R.dimen.tribe_info_gallery_head_size);
        int len = getResources().getDimensionPixelSize(R.dimen.tribe_info_head_margin);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(head_size, head_size);
        lp.setMargins(0, 0, len, 0);
        // A null parent adds nothing, including no click handler.
        if (parent != null) {
            CeHeadImageView iv = new CeHeadImageView(this);
            parent.addView(iv, lp);
            iv.setImageDrawable(getResources().getDrawable(res));
            iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Enterprise tribes use the staff selector (request code 1002) with user ids
                    // pre-selected, or the member screen in remove mode (2). Other types use the
                    // plugin friend picker with lids (request code 1001).
                    if (isEnterpriseTribe()) {
                        if (add) { //增加群成员
                            // Implicit intent by action string. If no installed activity handles
                            // it, startActivityForResult throws ActivityNotFoundException.
                            Intent intent = new Intent("com.taobao.qianniu.activity.SELECT");
                            intent.putExtra("type", "invite_tribe_member");
                            intent.putExtra("tribeId", mTribeId);
                            //当前群拥有的成员
                            ArrayList<String> added = new ArrayList<String>();
                            // Current members are passed by getUserId() as must-select entries.
                            // The friend picker branch below passes lids instead.
                            for (IContact contact : mTribeMemberList) {
                                if (contact != null) {
                                    added.add(contact.getUserId());
                                }
                            }
                            intent.putStringArrayListExtra("must_selected_staff", added);
                            // This code tells onActivityResult to read "selected_openids" and
                            // invite with the enterprise call.
                            startActivityForResult(intent, INVITE_TO_JOIN_TRIBE_CODE + 1);
                        } else { //移除群成员
                            Intent intent = new Intent();
                            // The member screen opens with EXTRA_ADD_REMOVE_NORMAL 2. The lids it
                            // removes come back under MANAGE_TRIBE_MEMBER.
                            intent.setClass(TribeInfoActivity.this, TribeMemberActivity.class);
                            intent.putExtra("user_context", mUserContext);
                            intent.putExtra("tribe_type", mTribe.getTribeType().type);
                            intent.putExtra("extra_id", mTribeId);
                            intent.putExtra("EXTRA_ADD_REMOVE_NORMAL", 2);
                            startActivityForResult(intent, MANAGE_TRIBE_MEMBER);
                        }
                    } else {
                        // The support plugin supplies the friend picker, and a missing factory
                        // throws before any intent is built.
                        IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
                        if (factory == null) {
                            // Without a support plugin factory there is no friend picker, so this
                            // fails immediately instead of starting a null intent.
                            throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
                        }
                        // The picker is asked for multi-selection without tribes, using the action
                        // flag that requests the chosen friends back.
                        Intent multiChooseIntent = factory.createSupportKit().getSelectFriendsActivityIntent(TribeInfoActivity.this);
                        multiChooseIntent.putExtra("user_context", mUserContext);
                        multiChooseIntent.putExtra("action_param_flag", "actionGetSelectedFriends");
                        multiChooseIntent.putExtra("show_tribe", false);
                        multiChooseIntent.putExtra("needMultiChoose", true);
                        ArrayList<String> added = new ArrayList<String>();
                        for (IContact contact : mTribeMemberList) {
                            if (contact != null) {
                                added.add(contact.getLid());
                            }
                        }
                        // Existing members go in "userIds" as lids, and the tribe id is added
                        // alongside.
                        multiChooseIntent.putStringArrayListExtra("userIds", added);
                        multiChooseIntent.putExtra("tribe_id", mTribeId);
                        // The result comes back under INVITE_TO_JOIN_TRIBE_CODE, where the
                        // "contactList" extra is read.
                        startActivityForResult(multiChooseIntent, INVITE_TO_JOIN_TRIBE_CODE);
                    }

                }
            });
        }
    }

    private void addContactViewToGallery(IWxContact contact, LinearLayout parent) {
        // The same dimensions as the buttons, so avatars and buttons share one grid.
        int head_size = getResources().getDimensionPixelSize(R.dimen.tribe_info_gallery_head_size);
        int len = getResources().getDimensionPixelSize(R.dimen.tribe_info_head_margin);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(head_size, head_size);
        lp.setMargins(0, 0, len, 0);
        if (parent != null) {
            // Final, because both parser callbacks set this view's image later.
            final CeHeadImageView view = new CeHeadImageView(this);
            parent.addView(view, lp);
            // The lid is split into short id and app key for the parser.
            String lid = contact.getLid();
            // Head URLs are resolved per conversation. A cached URL is loaded without forcing a
            // refresh. On error the parser supplies a bitmap directly.
            mContactHeadParser.parse(mConversation.getConversationId(), AccountInfoTools.getShortUserID(lid), AccountInfoTools.getAppkeyFromUserId(lid), true, new ContactHeadParser.ContactHeadParserCallback() {

                @Override
                public void onSuccess(String url, boolean fromCache) {
                    // A new loader per success binds the URL to this exact view, with a default
                    // head while loading.
                    YWImageLoadHelper loadHelper = new YWImageLoadHelper(
                            TribeInfoActivity.this, view);
                    loadHelper.setDefaultImageResource(R.drawable.aliwx_head_default);
                    loadHelper.setImageUrl(url, !fromCache);
                }

                @Override
                public void onError(Bitmap bitmap) {
                    // The parser supplies the bitmap directly on error.
                    view.setImageBitmap(bitmap);
                }
            });
        }
    }
    
	/**
	 * Both type helpers read mTribe, so a tribe must already be loaded when they run.
	 */
	private boolean isEnterpriseTribe(){
		return mTribe.getTribeType() == YWTribeType.CHATTING_ENTERPRISE;
	}

	private boolean isWorkTribe(){
		return mTribe.getTribeType() == YWTribeType.CHATTING_WORK;
	}

    /**
     * Rebuilds both gallery lines from the already computed avatar lists without re-slicing. It is
     * used after head loading and profile updates, so the avatar order and icase from the last
     * updateMemberAvatarGallery stay in force.
     */
    private void restoreContactView() {
        // Views are removed before re-adding, so each call yields exactly one view per avatar plus
        // the buttons.
        mTribeMemberHeadGallery1.removeAllViews();
        mTribeMemberHeadGallery2.removeAllViews();
        if (mTribeMemberAvatarList.size() > 0) {
            WxLog.i(TAG, "mTribeMemberList.size() = " + mTribeMemberAvatarList.size());
            for (int j = 0; j < mTribeMemberAvatarList1.size(); j++) {
                addContactViewToGallery(mTribeMemberAvatarList1.get(j), mTribeMemberHeadGallery1);
            }
            for (int j = 0; j < mTribeMemberAvatarList2.size(); j++) {
                mTribeMemberHeadGallery2.setVisibility(View.VISIBLE);
                addContactViewToGallery(mTribeMemberAvatarList2.get(j), mTribeMemberHeadGallery2);
            }
        }

		// This role/type test gates the +/− buttons on redraw. It is written independently of
		// isNormalMember, so changes to either condition have to be mirrored in the other.
		if (!isWorkTribe()&&(mRole == YWTribeRole.TRIBE_HOST || mRole == YWTribeRole.TRIBE_MANAGER||isAliRen||mTribe.getTribeType() == YWTribeType.CHATTING_GROUP
				||isEnterpriseTribe())) { //管理员 和 群主 具有添加成员和移除成员的权限
            // Uses the same placement as the gallery update's runnable, driven by the stored
            // finalIcase and line sizes.
            if (needAddAndRemove()) {
                if (finalIcase == 1) { //增删按钮都放在第一行
                    addDrawableToGallery(R.drawable.aliwx_icon_add_big, mTribeMemberHeadGallery1, true);
                    addDrawableToGallery(R.drawable.aliwx_icon_delete_big, mTribeMemberHeadGallery1, false);
                } else if (finalIcase == 2) {
                    addDrawableToGallery(R.drawable.aliwx_icon_add_big, mTribeMemberHeadGallery1, true);
                    addDrawableToGallery(R.drawable.aliwx_icon_delete_big, mTribeMemberHeadGallery2, false);
                } else if (finalIcase == 3) {
                    addDrawableToGallery(R.drawable.aliwx_icon_add_big, mTribeMemberHeadGallery2, true);
                    addDrawableToGallery(R.drawable.aliwx_icon_delete_big, mTribeMemberHeadGallery2, false);
                }
            } else {
                if (mGallerySizeLine2 > 0) {
                    mTribeMemberHeadGallery2.setVisibility(View.VISIBLE);
                    addDrawableToGallery(R.drawable.aliwx_icon_add_big, mTribeMemberHeadGallery2, true);
                } else {
                    addDrawableToGallery(R.drawable.aliwx_icon_add_big, mTribeMemberHeadGallery1, true);
                }
            }
        }
    }


    //异步加载头像，完成后重新刷新头像块
    private void updateHeadGallery() {
        // Once the parser has fetched heads, the gallery is rebuilt on the UI thread so the new
        // images replace the defaults.
        mContactHeadParser.loadAsyncHead(new IWxCallback() {
            // The result payload is ignored. Success only triggers a posted redraw with the loaded
            // heads.
            @Override
            public void onSuccess(Object... result) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	restoreContactView();
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
            }

            // On failure the first draw with default heads stays on screen.
            @Override
            public void onError(int errCode, String description) {
            }
        });
    }

    /**
     * Redraws every setting row from mTribe and re-derives mRole from it. mTribe must be non-null,
     * which is why onResume skips this when nothing has loaded yet.
     */
    private void updateView() {
    	// A new loader is built on each redraw for the tribe icon in the info row.
    	YWImageLoadHelper loadHelper = new YWImageLoadHelper(
                this, mTribeInfo.getHeadImageView());
    	loadHelper.setDefaultImageResource(R.drawable.aliwx_head_default);
    	loadHelper.setImageUrl(mTribe.getTribeIcon());
        mTribeInfo.setTitleText(mTribe.getTribeName());
        // A zero count leaves the label set by the gallery in place.
        if (mTribe.getMemberCount() > 0) {
            setMemberNumberItemRightText(mTribe.getMemberCount() + getString(R.string.kit_people));
        }


        tribeNameItem.setRightText(mTribe.getTribeName());
        // The cloud-message switch is set from the tribe flag on every redraw, which also
        // overrides any pending toggle.
        tribeCloudRecentMsgsItem.setChecked(mTribe.getCloudRecentMsgsFlag());
        // The role is re-derived here from mTribe on every redraw.
        mRole = YWTribeRole.getEnumDescription(mTribe.getRole());

        // There are four layouts: ordinary tribes (CHATTING_TRIBE, HJ_TRIBE), CHATTING_GROUP,
        // enterprise and work. Any other type changes only the rows set above.
        if (mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE || mTribe.getTribeType() == YWTribeType.HJ_TRIBE) {
        	//普通群样式
        	coTitleBar.setTitle(getResources().getString(R.string.tribe_settings));
        	mRole = YWTribeRole.getEnumDescription(mTribe.getRole());
            mTribeInfo.setContentText(getString(R.string.kit_tribe_number)+ mTribe.getTribeId());
            // The stored int is mapped to its enum, and a null result means the value is unknown.
            YWTribeMsgRecType msgRec = YWTribeMsgRecType.getEnumType(mTribe.getMsgRecType());
            // An unknown receive type is shown as "receive and remind".
            if (msgRec != null) {
                tribeMsgRecTypeItem.setRightText(msgRec.description);
            } else {
                tribeMsgRecTypeItem.setRightText(YWTribeMsgRecType.RECEIVE_AND_REMIND.description);
            }

            //群内昵称
            if (mTribe != null && !TextUtils.isEmpty(mTribe.getMyTribeNick())) {
                tribeMyNickItem.setRightText(mTribe.getMyTribeNick());
            } else {
                tribeMyNickItem.setRightText(mUserContext.getShortUserId());
            }
            //解散群、退出群
            if (mRole == YWTribeRole.TRIBE_HOST) {
                // The host's button disbands the tribe. Everyone else's button quits it.
                mDisbandTribe.setText(R.string.disband_tribe);
            } else {
                mDisbandTribe.setText(R.string.quite_tribe);
            }
            // Any nonzero flag shows the @ switch as on.
            if (mTribe.getAtFlag() == 0) {
                tribeRecAtMsgItem.setChecked(false);
            } else {
                tribeRecAtMsgItem.setChecked(true);
            }

            // Only the host and managers can edit the name and check mode. For others the rows are
            // neither clickable nor show a nav arrow.
            if (mRole != YWTribeRole.TRIBE_HOST && mRole != YWTribeRole.TRIBE_MANAGER) {
                tribeNameItem.setClickable(false);
                tribeCheckModeItem.setClickable(false);
                tribeNameItem.setNeedNav(false);
                tribeCheckModeItem.setNeedNav(false);
                // The notice row loses its arrow for non-managers but stays clickable.
                tribeNoticeItem.setNeedNav(false);
            } else {
                tribeNameItem.setClickable(true);
                tribeCheckModeItem.setClickable(true);
                tribeNameItem.setNeedNav(true);
                tribeCheckModeItem.setNeedNav(true);
                tribeNoticeItem.setNeedNav(true);
            }
            // An empty bulletin shows the placeholder text. Otherwise setTribeNotice renders it as
            // HTML.
            if (TextUtils.isEmpty(mTribe.getTribeBulletin())) {
                tribeNoticeItem.setSubText(getResources().getString(R.string.tribe_bulletin_null));
            } else {
            	setTribeNotice(mTribe.getTribeBulletin());
            }

            int nMode = mTribe.getCheckMode();
            // The check mode must map to a known YWTribeCheckMode, because its description is read
            // directly.
            YWTribeCheckMode mode = YWTribeCheckMode.getEnumType(nMode);
            tribeCheckModeItem.setRightText(mode.description);
            // The switch follows the preference loaded in init or toggled in onClick.
            if (mShowMemberNick) {
                tribeShowNickItem.setChecked(true);
            } else {
                tribeShowNickItem.setChecked(false);
            }

            mTribeInfo.setVisibility(View.VISIBLE);
            //群设置相关
            setMemberNumberItemText(getResources().getString(R.string.aliwx_tribe_member));
            tribeNameItem.setText(getResources().getString(R.string.tribe_name));
            tribeQrCodeItem.setText(getResources().getString(R.string.tribe_qrcode));

            tribeNoticeItem.setVisibility(View.VISIBLE);
            tribeShowNickItem.setVisibility(View.VISIBLE);
            tribeMyNickItem.setVisibility(View.VISIBLE);
            tribeMsgRecTypeItem.setVisibility(View.VISIBLE);
            tribeCheckModeItem.setVisibility(View.VISIBLE);
            tribeRecAtMsgItem.setVisibility(View.VISIBLE);
            // Ordinary tribes use the receive-type chooser instead of these switches and hide the
            // head layout.
            chatNoDisturbItem.setVisibility(View.GONE); //普通群不显示免打扰
            chatSetTopItem.setVisibility(View.GONE); //普通群不显示置顶
            mTribeHeadLayout.setVisibility(View.GONE); //普通群不显示群头像

            disbandTribeItem.setVisibility(View.GONE); //普通群不显示解散群
            mEnterpriseInnerHint.setVisibility(View.GONE);
        } else if (mTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
            // Groups relabel the shared rows and hide every ordinary-tribe-only row.
            coTitleBar.setTitle(getString(R.string.group_setting));
            setMemberNumberItemText(getResources().getString(R.string.group_member));
            tribeNameItem.setText(getResources().getString(R.string.group_name));
            tribeQrCodeItem.setText(getResources().getString(R.string.group_qrcode));

            tribeNoticeItem.setVisibility(View.GONE);
            tribeMyNickItem.setVisibility(View.GONE);
            tribeShowNickItem.setVisibility(View.GONE);
            tribeMsgRecTypeItem.setVisibility(View.GONE);
            tribeCheckModeItem.setVisibility(View.GONE);
            tribeRecAtMsgItem.setVisibility(View.GONE);

            // Groups always quit from here, since no host check is made.
            mDisbandTribe.setText(R.string.quit_chat_group);
            chatNoDisturbItem.setVisibility(View.VISIBLE);

            // getEnumType must return a value here. The ordinary-tribe branch above guards against
            // null, but this one does not.
            updateGroupMsgReceiveType(YWTribeMsgRecType.getEnumType(mTribe.getMsgRecType()).type);

            chatSetTopItem.setVisibility(View.GONE);
            disbandTribeItem.setVisibility(View.GONE);

            mTribeInfo.setVisibility(View.VISIBLE);
            mTribeHeadLayout.setVisibility(View.GONE);
            mEnterpriseInnerHint.setVisibility(View.GONE);

        }else if (isEnterpriseTribe()) {
			//企业群样式
			coTitleBar.setTitle(getString(R.string.enterprise_tribe_setting));
			
			// The info row and its dividers are hidden in this layout, and the member block loses
			// its top margin.
			tribe_info_top_line.setVisibility(View.GONE);
			tribe_info_bottom_line.setVisibility(View.GONE);
			
			IMUITools.removeMarginTop(tribe_member_layout);
			
            mTribeInfo.setVisibility(View.GONE); //不显示群资料的群名等信息
            
            // Only the second member row is shown for enterprise tribes.
            tribeMemberNumberItem.setVisibility(View.GONE);
            tribeMemberNumberItem2.setVisibility(View.VISIBLE);
            
            setMemberNumberItemText(getResources().getString(R.string.enterprise_tribe_member));
            tribeNameItem.setText(getResources().getString(R.string.enterprise_tribe_name));
            tribeNameItem.setNeedTopLine(false);
            tribeQrCodeItem.setText(getResources().getString(R.string.enterprise_tribe_qrcode));

            // The QR row's bottom line is inset on the left in this layout.
            tribeQrCodeItem.needBottomLineLeftMargin(true);
            tribeNoticeItem.setVisibility(View.GONE);
            tribeMyNickItem.setVisibility(View.GONE);
            tribeShowNickItem.setVisibility(View.GONE);
            tribeMsgRecTypeItem.setVisibility(View.GONE);
            tribeCheckModeItem.setVisibility(View.GONE);
            tribeRecAtMsgItem.setVisibility(View.GONE);
            mDisbandTribe.setText(R.string.quite_tribe);
            chatNoDisturbItem.setVisibility(View.VISIBLE);
            
            //显示企业群内部提示
            mEnterpriseInnerHint.setVisibility(View.VISIBLE);
            // A negative top margin pulls the hint 5dp upward.
            IMUITools.setMarginTop(mEnterpriseInnerHint, -IMUITools.dip2px(mEnterpriseInnerHint.getContext(),5));

            disbandTribeItem.setVisibility(View.GONE);
            // Only the host or a manager can open the name editor here.
            if (mRole == YWTribeRole.TRIBE_HOST || mRole == YWTribeRole.TRIBE_MANAGER) {
                tribeNameItem.setClickable(true);
                tribeNameItem.setNeedNav(true);
            } else {
                tribeNameItem.setClickable(false);
                tribeNameItem.setNeedNav(false);
            }

            // The no-disturb switch is derived from the stored receive type, which must map to a
            // known value.
            updateGroupMsgReceiveType(YWTribeMsgRecType.getEnumType(mTribe.getMsgRecType()).type);

            chatSetTopItem.setVisibility(View.VISIBLE);
            chatSetTopItem.setNeedTopLine(false);
            // The top switch mirrors the conversation's current pinned state.
            updateConversationIsTopView(mTribeId);
            //显示群头像
            mTribeHeadLayout.setVisibility(View.VISIBLE);
            // The helper loads this tribe's head into the head layout.
            mTribeHeadHelper.setHeadView(mTribeHead2, mTribeId);
            // The disband row appears only for the host, read from mTribe rather than from mRole.
            if (YWTribeRole.TRIBE_HOST == YWTribeRole.getEnumDescription(mTribe.getRole())) {
                disbandTribeItem.setVisibility(View.VISIBLE);
                disbandTribeItem.setNeedBottomLine(true);
                disbandTribeItem.needBottomLineLeftMargin(true);

                // With the disband row shown, the clear row drops its top line and top margin.
                clearMsgItem.setNeedTopLine(false);
                IMUITools.removeMarginTop(clearMsgItem);
            } else {
                disbandTribeItem.setVisibility(View.GONE);
            }
            
            mPart1Divider.setVisibility(View.VISIBLE);
            
            tribeNameItem.needTopLineLeftMargin(false);
            tribeNameItem.setNeedBottomLine(true);
            tribeNameItem.needBottomLineLeftMargin(true);

        }else if (isWorkTribe()) {
			//工作群样式
			coTitleBar.setTitle(getString(R.string.enterprise_tribe_setting));

            // Work tribes hide the info row like enterprise tribes do.
            mTribeInfo.setVisibility(View.GONE); //不显示群资料的群名等信息

			tribe_info_top_line.setVisibility(View.GONE);
			tribe_info_bottom_line.setVisibility(View.GONE);
			
			IMUITools.removeMarginTop(tribe_member_layout);
			
            tribeMemberNumberItem.setVisibility(View.GONE);
            tribeMemberNumberItem2.setVisibility(View.VISIBLE);
            
            setMemberNumberItemText(getResources().getString(R.string.enterprise_tribe_member));
            tribeNameItem.setText(getResources().getString(R.string.enterprise_tribe_name));
            tribeNameItem.setNeedTopLine(false);
            
            // Work tribes hide the QR code row.
            tribeQrCodeItem.setVisibility(View.GONE);
            tribeQrCodeItem.needBottomLineLeftMargin(true);
            tribeNoticeItem.setVisibility(View.GONE);
            tribeMyNickItem.setVisibility(View.GONE);
            tribeShowNickItem.setVisibility(View.GONE);
            tribeMsgRecTypeItem.setVisibility(View.GONE);
            tribeCheckModeItem.setVisibility(View.GONE);
            tribeRecAtMsgItem.setVisibility(View.GONE);
            mDisbandTribe.setText(R.string.quite_tribe);
            chatNoDisturbItem.setVisibility(View.VISIBLE);
            
            //显示工作群内部提示
            mEnterpriseInnerHint.setVisibility(View.VISIBLE);
            // The enterprise hint view is reused with the work-tribe text.
            mEnterpriseInnerHint.setText(R.string.work_tribe_inner_hint);
            IMUITools.setMarginTop(mEnterpriseInnerHint, -IMUITools.dip2px(mEnterpriseInnerHint.getContext(),5));

            disbandTribeItem.setVisibility(View.GONE);

            // The name is read-only in work tribes, whatever the role.
            tribeNameItem.setClickable(false);
            tribeNameItem.setNeedNav(false);
            
            updateGroupMsgReceiveType(YWTribeMsgRecType.getEnumType(mTribe.getMsgRecType()).type);

            chatSetTopItem.setVisibility(View.VISIBLE);
            chatSetTopItem.setNeedTopLine(false);
            // The top switch also loses its top margin here, unlike the enterprise layout.
            IMUITools.removeMarginTop(chatSetTopItem);
            updateConversationIsTopView(mTribeId);
            //显示群头像
            mTribeHeadLayout.setVisibility(View.VISIBLE);
            mTribeHeadHelper.setHeadView(mTribeHead2, mTribeId);
            //工作群不显示清空群聊天记录这一栏
            clearMsgItem.setVisibility(View.GONE);
            mPart1Divider.setVisibility(View.VISIBLE);
            // Work tribes hide the quit/disband button and its divider entirely.
            mDisbandTribe.setVisibility(View.GONE);
            tribeNameItem.needTopLineLeftMargin(false);
            tribeNameItem.setNeedBottomLine(true);
            tribeNameItem.needBottomLineLeftMargin(true);
            quit_tribe_top_line.setVisibility(View.GONE);

        }
    }



    /**
     * Sets the label of both member rows to the same text.
     */
    private void setMemberNumberItemText(String text) {
        tribeMemberNumberItem.setText(text);
        tribeMemberNumberItem2.setText(text);
    }

	@Override
	public void onClick(View v) {
		// The intent is built for every click, though only some branches start an activity.
		Intent intent = new Intent();
		intent.putExtra("user_context", mUserContext);
		int id = v.getId();
		if (id == R.id.set_top_menu_item) {
			//会话置顶
			YWConversation tribeConversation = mConversationManager.getTribeConversation(mTribeId);
			//把取反后的ischecked设置给服务器
			setConversationTop(mTribeId, !tribeConversation.isTop());
		} else if (id == R.id.disband_tribe_menu_item) {
			// The disband row only acts for enterprise tribes. Ordinary tribes disband through the
			// quit button.
			if (isEnterpriseTribe()) {
				// Uses the same confirm flow as disbanding an ordinary tribe from the quit button.
				showConfirmDialog(getString(R.string.kit_title_disband_tribe),
						"tribe_disband");
			}
		} else if (id == R.id.tribe_head_layout || id == R.id.head) {
			// 点击头像不做处理
		} else if (id == R.id.tribe_member_menu_item) {
			// Member list opened with EXTRA_ADD_REMOVE_NORMAL 1. Removed lids come back under
			// MANAGE_TRIBE_MEMBER.
			intent.setClass(TribeInfoActivity.this, TribeMemberActivity.class);
			intent.putExtra("user_context", mUserContext);
			intent.putExtra("tribe_type", mTribe.getTribeType().type);
			intent.putExtra("extra_id", mTribeId);
			intent.putExtra("EXTRA_ADD_REMOVE_NORMAL", 1);
			startActivityForResult(intent, MANAGE_TRIBE_MEMBER);
		}
		else if (id == R.id.tribe_member_menu_item_2 || id == R.id.tribe_member_layout) {
			// Same target and extras as the first member row.
			intent.setClass(TribeInfoActivity.this, TribeMemberActivity.class);
			intent.putExtra("user_context", mUserContext);
			intent.putExtra("tribe_type", mTribe.getTribeType().type);
			intent.putExtra("extra_id", mTribeId);
			intent.putExtra("EXTRA_ADD_REMOVE_NORMAL", 1);
			startActivityForResult(intent, MANAGE_TRIBE_MEMBER);
		} else if (id == R.id.tribe_name_menu_item) {
			// Name and nick share EditTribeInfoActivity. The tribe_op extra picks the field, and
			// each returns under its own request code.
			intent.setClass(TribeInfoActivity.this, EditTribeInfoActivity.class);
			intent.putExtra("user_context", mUserContext);
			intent.putExtra("tribe_id", mTribeId);
			intent.putExtra("tribe_op", "edit_tribe_name");
			startActivityForResult(intent, SET_TRIBE_NAME);
		} else if (id == R.id.tribe_qrcode_menu_item) {
			// The QR code screen starts without a result, and the tribe type goes in as an extra.
			intent.setClass(TribeInfoActivity.this, TribeQRCodeActivity.class);
			intent.putExtra("user_context", mUserContext);
			intent.putExtra("tribe_type", mTribe.getTribeType().type);
			intent.putExtra("tribe_id", mTribeId);
			startActivity(intent);
		} else if (id == R.id.tribe_notice_menu_item) {
			// The edited notice comes back in "edit_tribe_notice" under SET_TRIBE_NOTICE.
			intent.setClass(TribeInfoActivity.this, EditTribeNoticeActivity.class);
			intent.putExtra("user_context", mUserContext);
			intent.putExtra("tribe_id", mTribeId);
			startActivityForResult(intent, SET_TRIBE_NOTICE);
		} else if (id == R.id.tribe_nick_menu_item) {
			intent.setClass(TribeInfoActivity.this, EditTribeInfoActivity.class);
			intent.putExtra("user_context", mUserContext);
			intent.putExtra("tribe_id", mTribeId);
			intent.putExtra("tribe_op", "edit_my_nick");
			// The current nick is passed so the editor can start from it.
			intent.putExtra("tribe_my_nick", mTribe.getMyTribeNick());
			startActivityForResult(intent, SET_MY_NICK);
		} else if (id == R.id.msg_rec_type_menu_item) {
			intent.setClass(TribeInfoActivity.this, SetTribeMsgRecTypeActivity.class);
			intent.putExtra("user_context", mUserContext);
			// The current type is passed in. The chosen type returns as the result code itself.
			intent.putExtra("tribe_msg_rec_type", mTribe.getMsgRecType());
			intent.putExtra("tribe_id", mTribe.getTribeId());
			startActivityForResult(intent, SET_TRIBE_MSG_REC_TYPE);
		} else if (id == R.id.tribe_verify_menu_item) {
			intent.setClass(TribeInfoActivity.this, SetTribeCheckModeActivity.class);
			intent.putExtra("user_context", mUserContext);
			// The chosen check mode returns as the result code, like the receive type.
			intent.putExtra("tribe_check_mode", mTribe.getCheckMode());
			intent.putExtra("tribe_id", mTribe.getTribeId());
			startActivityForResult(intent, SET_TRIBE_CHECK_MODE);
		}else if (id == R.id.tribe_cloud_recent_msgs_menu_item) {
			// By the time onClick runs, the switch has already toggled, so isChecked is the
			// requested value. It is reverted on failure or for non-managers.
			final boolean isChecked = tribeCloudRecentMsgsItem.isChecked();
			if (mRole == YWTribeRole.TRIBE_HOST || mRole == YWTribeRole.TRIBE_MANAGER) {
				// The flag sent is the switch's state after the tap. Success re-applies it, and an
				// error posts the opposite.
				mTribeService.modifyTribeCloudRecentMsgsFlag(new IWxCallback() {
					@Override
					public void onSuccess(Object... arg0) {
						mUIHandler.post(new Runnable() {

							@Override
							public void run() {
								tribeCloudRecentMsgsItem.setChecked(isChecked);
							}
						});

					}

					@Override
					public void onProgress(int arg0) {
					}

					@Override
					public void onError(int arg0, String arg1) {
						mUIHandler.post(new Runnable() {

							@Override
							public void run() {
								tribeCloudRecentMsgsItem.setChecked(!isChecked);
							}
						});
					}
				}, mTribeId,tribeCloudRecentMsgsItem.isChecked());
			} else {
				// For non-managers the tap is undone at once and a toast explains that management
				// rights are needed.
				tribeCloudRecentMsgsItem.setChecked(!isChecked);
				IMNotificationUtils.getInstance().showToast(getString(R.string.aliyw_tribe_manage), this);
			}
		} else if (id == R.id.title_back) {
			// This id is not registered in initView; the title bar uses its own back listener.
			onBackPressed();
		} else if (id == R.id.receive_tribe_at_msg_menu_item) {
			// @ messages can always be turned on. Turning them off is only allowed when the tribe
			// receive type is NOT_RECEIVE. Otherwise the switch snaps back on with a toast.
			if(mTribe.getAtFlag() == 0){
				// 1：接收@消息
				setTribeAtMessageReceiveType(1);
			}else{
				if (mTribe.getMsgRecType() != YWTribeMsgRecType.NOT_RECEIVE.type) {
					IMNotificationUtils.getInstance().showToast(getString(R.string.tribe_at_msg_rec_setting_notify), this);
					// The switch is forced back on, because the tap has already toggled it off.
					tribeRecAtMsgItem.setChecked(true);
					return ;
				}
				// 0：不接收@消息
				setTribeAtMessageReceiveType(0);
			}
		} else if (id == R.id.show_nick_menu_item) {
			// This is a device preference only. The value is read again in init of the next screen
			// instance.
			if (mShowMemberNick) {
				// The field and the preference change together, so a redraw shows the same state
				// as the next screen will.
				mShowMemberNick = false;
				IMPrefsTools.setBooleanPrefs(this, "showTribeMemberNick", false);
				tribeShowNickItem.setChecked(false);

			} else {
				mShowMemberNick = true;
				IMPrefsTools.setBooleanPrefs(this, "showTribeMemberNick", true);
				tribeShowNickItem.setChecked(true);
			}

		} else if (id == R.id.clear_msg_menu_item) {
			// 清空聊天，需要谨慎对待
			showConfirmDialog(getResources().getString(R.string.clear_msg_confirm), null);
		}else if (id == R.id.quite_tribe) {
			// With a tribe loaded, the dialog depends on type and role. Enterprise members always
			// quit here, and the host disbands through the separate row.
			if (mTribe != null) {
				if (mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE|| mTribe.getTribeType() == YWTribeType.HJ_TRIBE) {
					// In ordinary tribes the host disbands and everyone else quits.
					if (YWTribeRole.TRIBE_HOST == YWTribeRole.getEnumDescription(mTribe.getRole())) {
						showConfirmDialog(getString(R.string.kit_title_disband_tribe),
								"tribe_disband");
					} else {
						showConfirmDialog(getString(R.string.kit_title_quit_tribe),
								"tribe_quite");
					}
				} else if (mTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
					// Groups use the group-specific quit text with the same quit action.
					showConfirmDialog(getString(R.string.kit_title_quit_group),
							"tribe_quite");
				} else if (isEnterpriseTribe()) {
					showConfirmDialog(getString(R.string.kit_title_quit_tribe),
							"tribe_quite");
				}
			} else {//群信息为空时，先从服务器获取群信息
				// Without a tribe the tap only starts the same load sequence as init. No dialog
				// opens, so the user must tap again once it has loaded.
				mTribeService.getTribeFromServer(new IWxCallback() {

					@Override
					public void onSuccess(Object... result) {
						if(result != null && result.length>0){
							mTribe = (IXTribeItem) result[0];
							mUIHandler.post(new Runnable() {
								@Override
								public void run() {
									updateView();
								}
							});
							//获取群成员自己在群内的相关信息
							getTribeMyselfInfo();
						}
					}

					@Override
					public void onError(int code, String info) {
						getTribeMyselfInfo();
					}

					@Override
					public void onProgress(int progress) {
					}
				}, mTribeId);
			}

		} else if (id == R.id.tribe_no_disturb_menu_item) {
			YWTribeMsgRecType msgRec = YWTribeMsgRecType.getEnumType(mTribe.getMsgRecType());
			// The no-disturb switch toggles between "receive and remind" and "receive only". Any
			// other state, including unknown, becomes "receive only".
			if (msgRec != null && msgRec.type == YWTribeMsgRecType.RECEIVE_AND_REMIND.type) {
				// A RECEIVE_AND_REMIND tribe switches to ONLY_RECEIVE when the no-disturb switch
				// is tapped.
				modifyTribeMsgRecType(YWTribeMsgRecType.ONLY_RECEIVE.type);
			} else if (msgRec != null && msgRec.type == YWTribeMsgRecType.ONLY_RECEIVE.type) {
				modifyTribeMsgRecType(YWTribeMsgRecType.RECEIVE_AND_REMIND.type);
			} else {
				modifyTribeMsgRecType(YWTribeMsgRecType.ONLY_RECEIVE.type);
			}
		}
	}

    /**
     * The UI is updated optimistically before the request. ModifyTribeMsgReceiveCallback restores
     * it from mTribe on error, and mTribe itself is not changed here.
     */
    private void modifyTribeMsgRecType(int opType) {
        // With no network, nothing is changed and only a toast is shown.
        if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
            // With no network nothing changes, so the switch keeps its state.
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, this);
            return;
        }
        //更新当前群的接收群消息类型
        updateGroupMsgReceiveType(opType);
        if (opType == YWTribeMsgRecType.RECEIVE_AND_REMIND.type) {
            // RECEIVE_AND_REMIND maps to unblockTribe, ONLY_RECEIVE to receiveNotAlertTribeMsg and
            // NOT_RECEIVE to blockTribe. Any other value changes only the switch.
            mTribeService.unblockTribe(mTribe, new ModifyTribeMsgReceiveCallback(opType));
        } else if (opType == YWTribeMsgRecType.ONLY_RECEIVE.type) {
            mTribeService.receiveNotAlertTribeMsg(mTribe, new ModifyTribeMsgReceiveCallback(opType));
        } else if (opType == YWTribeMsgRecType.NOT_RECEIVE.type) {
            mTribeService.blockTribe(mTribe, new ModifyTribeMsgReceiveCallback(opType));
        }
    }

    /**
     * The result carries nothing on success. On error the switch is re-derived from mTribe's
     * stored receive type.
     */
    public class ModifyTribeMsgReceiveCallback implements IWxCallback {

        private int mMsgReceiveType;

        static {
            // Runs once when the inner class loads and passes fixed ids to ReportUtil.
            ReportUtil.addClassCallTime(-1336123518);
            ReportUtil.addClassCallTime(851513030);
        }

        /**
         * Stores the type that was requested when the call was made.
         */
        ModifyTribeMsgReceiveCallback(int msgReceiveType) {
            mMsgReceiveType = msgReceiveType;
        }

        @Override
        public void onSuccess(Object... result) {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onError(int code, String description) {
            // This runs on the callback thread.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // mTribe's receive type was not touched by the request, so the switch returns
                    // to the previous state.
                    updateGroupMsgReceiveType(mTribe.getMsgRecType());
                }
            });
            // The toast includes the error code, which TribeErrorToast resolves.
            TribeErrorToast.show(TribeInfoActivity.this, getString(R.string.kit_set_receive_state), code);

        }
    }

    @Override
    public void onProfileUpdate(String userId, String appKey) {
        // Any contact's profile change redraws the gallery from the existing slices. userId and
        // appKey are not used.
        restoreContactView();
    }

    /**
     * The no-disturb switch is on only for ONLY_RECEIVE. RECEIVE_AND_REMIND, NOT_RECEIVE and
     * unknown values all show it off.
     */
    private void updateGroupMsgReceiveType(int opType) {
        if (opType == YWTribeMsgRecType.RECEIVE_AND_REMIND.type) {
            chatNoDisturbItem.setChecked(false);
        } else if (opType == YWTribeMsgRecType.ONLY_RECEIVE.type) {
            chatNoDisturbItem.setChecked(true);
        } else {
            chatNoDisturbItem.setChecked(false);
        }
    }

    /**
     * op selects the action: "tribe_quite" quits, "tribe_disband" disbands, and null clears the
     * local history of this conversation.
     */
    private void showConfirmDialog(String message, final String op) {
        // Not cancelable, so only the confirm or cancel buttons close it.
        WxAlertDialog.Builder builder = new WxAlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The op is compared by string value. An unknown non-null op falls
                                // through to clearing history.
                                if (op != null && op.equals("tribe_quite")) {
                                    //退出群
                                    mTribeService.exitFromTribe(new IWxCallback() {

                                        @Override
                                        public void onSuccess(Object... result) {
                                            // The toast text depends on tribe type. Work tribes
                                            // get no toast or local cleanup but still finish.
                                            if (mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE
                                                    || mTribe.getTribeType() == YWTribeType.HJ_TRIBE) {
                                                quiteTribeSuccess(mTribeId, getResources().getString(R.string.quite_tribe_success));
                                            } else if (mTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
                                                quiteTribeSuccess(mTribeId, getString(R.string.quit_chat_group_success));
                                            } else if (isEnterpriseTribe()) {
                                                quiteTribeSuccess(mTribeId, getResources().getString(R.string.quite_tribe_success));
                                            }
                                            // After leaving, this screen finishes and a local
                                            // broadcast asks the chat screen to close as well.
                                            finish();
                                            // A local broadcast with action "finish_wx_chatting"
                                            // reaches any receiver registered for it in this app.
                                            Intent intent = new Intent("finish_wx_chatting");
                                            LocalBroadcastManager.getInstance(TribeInfoActivity.this).sendBroadcast(intent);
                                        }

                                        @Override
                                        public void onError(int arg0, String describe) {
                                            // On failure only a type-specific toast is shown, and
                                            // the screen stays open.
                                            if (mTribe.getTribeType() == YWTribeType.CHATTING_TRIBE
                                                    || mTribe.getTribeType() == YWTribeType.HJ_TRIBE) {
                                                IMNotificationUtils.getInstance().showToast(getResources().getString(R.string.quite_tribe_fail), TribeInfoActivity.this);
                                            } else if (mTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
                                                IMNotificationUtils.getInstance().showToast(getString(R.string.quit_chat_group_fail), TribeInfoActivity.this);
                                            } else if (isEnterpriseTribe()) {
                                                IMNotificationUtils.getInstance().showToast(getResources().getString(R.string.quite_tribe_fail), TribeInfoActivity.this);
                                            }
                                        }

                                        @Override
                                        public void onProgress(int arg0) {
                                        }
                                    }, mTribeId);
                                } else if (op != null && op.equals("tribe_disband")) {
                                    // Disband success always runs the cleanup, whatever the tribe
                                    // type.
                                    mTribeService.disbandTribe(new IWxCallback() {

                                        @Override
                                        public void onSuccess(Object... result) {
                                            // Uses the same cleanup as quitting, with the disband
                                            // success text.
                                            quiteTribeSuccess(mTribeId, getResources().getString(R.string.disband_tribe_success));
                                            finish();
                                            Intent intent = new Intent("finish_wx_chatting");
                                            LocalBroadcastManager.getInstance(TribeInfoActivity.this).sendBroadcast(intent);
                                        }

                                        @Override
                                        public void onError(int code, String info) {
                                            // Only a toast on failure, and the screen stays open.
                                            IMNotificationUtils.getInstance().showToast(getResources().getString(R.string.disband_tribe_fail), TribeInfoActivity.this);
                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                        }
                                    }, mTribeId);
                                } else {//清空聊天记录
                                    mConversation.getMessageLoader().deleteAllMessage();
                                }
                            }
                        }).setNegativeButton(R.string.aliwx_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel only dismisses and changes nothing.
                                dialog.dismiss();
                            }
                        }
                );
        builder.create().show();

    }

    /**
     * Deletes the tribe conversation and its cached receive settings, so no stale entry remains
     * for a tribe the user left.
     */
    private void quiteTribeSuccess(final long tid, String message) {
        // The toast is shown at once, and the conversation deletion is posted.
        IMNotificationUtils.getInstance().showToast(message, this);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The conversation is looked up again by tid and skipped when it is already gone.
                YWConversation conversation = mConversationManager.getTribeConversation(tid);
                if (conversation != null) {
                    mConversationManager.deleteConversation(conversation);
                }
                //删除本地SettingsCache
                YWIMPersonalSettings.getInstance(getIMKit().getIMCore().getLongLoginUserId()).getTribeSettingCache().remove(mTribeId);
            }
        });
    }

    /**
     * 设置群置顶
     *
     * @param tid   群ID
     * @param isTop 是否置顶
     */
    private void setConversationTop(final long tid, final boolean isTop) {
        // Posted, so the lookup and comparison run on the looper that built mUIHandler.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                final YWConversation conversation = mConversationManager.getTribeConversation(tid);
                if (conversation != null) {
                    //仅在置顶状态需要改变时才设置
                    if ((isTop && !conversation.isTop()) || (!isTop && conversation.isTop())) {
                        // Success and error both re-read the stored flag, so the switch ends up
                        // showing the real state either way.
                        mConversationManager.setTopConversation(conversation, isTop, new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                updateConversationIsTopView(tid);
                            }

                            @Override
                            public void onError(int code, String info) {
                                updateConversationIsTopView(tid);
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * With no conversation the switch is left unchanged.
     */
    private void updateConversationIsTopView(long tid) {
        YWConversation conversation = mConversationManager.getTribeConversation(tid);
        if (conversation != null) {
            if (conversation.isTop()) {
                chatSetTopItem.setChecked(true);
            } else {
                chatSetTopItem.setChecked(false);
            }
        }
    }


    /**
     * 更新@消息接收方式
     *
     * @param type 1：接收@消息，0：不接收@消息
     */
    private void setTribeAtMessageReceiveType(int type) {
        // As with the receive type, the switch is flipped first. AtMsgRecFlagSetCallback restores
        // it from mTribe.getAtFlag() on error.
        updateAtMessageReceiveType(type);
        // 0 blocks and 1 unblocks @ messages. Any other value changes only the switch.
        if (type == 0) {
            mTribeService.blockAtMessage(mTribe, new AtMsgRecFlagSetCallback(type));
        } else if (type == 1) {
            mTribeService.unblockAtMessage(mTribe, new AtMsgRecFlagSetCallback(type));
        }
    }

    private void updateAtMessageReceiveType(int type) {
        // Only type 1 checks the switch. Every other value unchecks it.
        tribeRecAtMsgItem.setChecked(type == 1);
    }

    class AtMsgRecFlagSetCallback implements IWxCallback {
        private int type;

        static {
            // Runs once when the inner class loads and passes fixed ids to ReportUtil.
            ReportUtil.addClassCallTime(1956340864);
            ReportUtil.addClassCallTime(851513030);
        }

        public AtMsgRecFlagSetCallback(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(Object... result) {

        }

        @Override
        public void onError(int arg0, String arg1) {
            // The switch is restored from mTribe, which the request did not change.
            mUIHandler.post(new Runnable() {

                @Override
                public void run() {

                    updateAtMessageReceiveType(mTribe.getAtFlag());

                }
            });
            // A generic server-error toast. The error code is not shown.
            IMNotificationUtils.getInstance().showToast(R.string.server_error, TribeInfoActivity.this);
        }

        @Override
        public void onProgress(int arg0) {
        }

    }

    /**
     * 设置群公告
     *
     * @param notice 群公告内容
     */
    private void setTribeNotice(String notice) {
        // An empty notice is ignored. The caller shows the "no notice" text instead.
        if (TextUtils.isEmpty(notice)) {
            return;
        }

        // Setting the raw text first means the row shows something if the call below throws.
        try {
        	// The raw text is shown first, so the row has content even if the HTML pass below
        	// fails to apply.
        	tribeNoticeItem.setSubText(notice);
        } catch (Exception e) {
            WxLog.d(TAG, "setTribeNotice: " + e + "with notice = " + notice);
        }

        // 适配群公告的表情
        Spanned spanned = Html.fromHtml(notice, new Html.ImageGetter(){
            @Override
            public Drawable getDrawable(final String source) {
                Drawable drawable;
                drawable = IMSmilyCache.getInstance().getSmilyDrawable(TribeInfoActivity.this, source);
                if (drawable != null) {
                    // Smileys are drawn square, with both sides equal to the smiley column width.
                    int width = getResources().getDimensionPixelSize(R.dimen.smily_column_width);
                    int height = width;
                    drawable.setBounds(0, 0, width, height);
                } else {
                    // The fallback bitmap is decoded on the first miss only and then shared by
                    // later misses.
                    if(defaultDrawable == null){
                        Bitmap onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tribe_bulletin_default);
                        defaultDrawable =
                                new BitmapDrawable(getResources(),onBitmap);
                        defaultDrawable.setBounds(0,0, getResources().getDimensionPixelSize(R.dimen.tribe_bulletin_default_width),
                                getResources().getDimensionPixelSize(R.dimen.tribe_bulletin_default_height));
                    }
                    drawable = defaultDrawable;
                }
                return drawable;
            }
        }, null);
        // Parsing may call the image getter for many sources, so the row is not touched if the
        // activity has started finishing meanwhile.
        if (isFinishing()) {
            return;
        }
        
        // 为超链接添加颜色
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned) ;
        // One appearance span covers the whole text, giving links and plain text their own
        // colours.
        ssb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 
        		 getResources().getDimensionPixelSize(R.dimen.font_second_grade),
        		 getResources().getColorStateList(R.color.right_sliding_small_text_color),
        		 getResources().getColorStateList(R.color.text_color_link)),
                0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The styled text replaces the raw text set earlier.
        tribeNoticeItem.setSubText(ssb);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an editor redraws the rows, because onActivityResult runs before onResume
        // and may have changed mTribe.
        if (mTribe == null) return;
        updateView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared member cache and both listeners are released here, so nothing keeps calling
        // back into a destroyed activity.
        TribeMemberListCache.getInstance().clearmTribeMemberList();
        // The same listener instance that was registered in initTribeChangeListener is removed.
        mTribeService.removeTribeListener(mTribeChangeListener);
        mUserContext.getIMCore().getContactService().removeProfileUpdateListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //只进行activity返回值的处理，而网络操作等耗时的操作，则放到帮助类中进行进一步处理
        if (headModifyHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == SET_TRIBE_MSG_REC_TYPE) {
            // For this request the result code is the new receive type itself. An unchanged value
            // does nothing.
            if (mTribe == null || resultCode == mTribe.getMsgRecType()) {
                return;
            }
            if (mTribe != null) {
                mTribe.setMsgRecType(resultCode);
            }
            // The new type must map to a known YWTribeMsgRecType, because its description is read
            // directly.
            tribeMsgRecTypeItem.setRightText(YWTribeMsgRecType.getEnumType(resultCode).description);
            // Any receiving mode other than NOT_RECEIVE turns the @ switch back on in the UI,
            // matching the rule enforced in onClick.
            if (resultCode != YWTribeMsgRecType.NOT_RECEIVE.type &&  mTribe.getAtFlag() == 0) {
                tribeRecAtMsgItem.setChecked(true);
            }
        } else if (requestCode == SET_TRIBE_CHECK_MODE) {
            // The result code must map to a known check mode.
            YWTribeCheckMode mode = YWTribeCheckMode.getEnumType(resultCode);
            tribeCheckModeItem.setRightText(mode.description);
            // 同步更新本地群属性中的验证方式
            Map <String, String> map = mTribe.getTribeProperties();
            // The new check mode is written into the local properties map under "checkmode", so
            // later reads of mTribe see it without a refetch.
            map.put("checkmode", String.valueOf(resultCode));
            mTribe.setTribeProperties(map);
        } else if (requestCode == SET_TRIBE_NAME) {
            if (data != null) {
                // The new name arrives in "edit_tribe_name" and is stored on mTribe, so later
                // redraws keep it.
                String name = data.getStringExtra("edit_tribe_name");
                tribeNameItem.setRightText(name);
                mTribe.setTribeName(name);


            }
        } else if (requestCode == SET_TRIBE_NOTICE) {
            if (data != null) {
                // The row gets plain text here, without setTribeNotice's HTML and smiley handling.
                String notice = data.getStringExtra("edit_tribe_notice");
                tribeNoticeItem.setSubText(notice);
                mTribe.getTribeProperties().put("bulletin", String.valueOf(notice));
            }
        } else if (requestCode == SET_MY_NICK) {
            if (data != null) {
                // The new nick is kept on mTribe, so the nick editor starts from it next time.
                String nick = data.getStringExtra("edit_my_nick");
                tribeMyNickItem.setRightText(nick);
                mTribe.setMyTribeNick(nick);
            }
        } else if (requestCode == MANAGE_TRIBE_MEMBER) {
            if (data != null) {
                // Removed members come back as lids in "removed_tribe_members".
                final List<String> removedMembers = data.getStringArrayListExtra("removed_tribe_members");
                // Matching the removed lids against the lists runs off the UI thread. Only the
                // label and gallery update are posted back.
                WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
                    @Override
                    public void run() {
                        final List<IWxContact> removedList = new ArrayList<IWxContact>();
                        boolean containsRemoved = false;
                        // First pass: stop at the first shown avatar whose lid is among the
                        // removed ones.
                        for (IWxContact item : mTribeMemberAvatarList) {
                            for (String removeMembers : removedMembers) {
                                if (item.getLid().equals(removeMembers)) {
                                    containsRemoved = true;
                                    break;
                                }
                            }
                            if (containsRemoved) {
                                break;
                            }
                        }
                        //先判断如果被移去的群成员中包含群头像，那么就重新其gallery
                        if (containsRemoved) {
                            // Second pass, run only when a shown avatar is affected: every removed
                            // contact in the full list is collected.
                            for (IWxContact item : mTribeMemberList) {
                                for (String removeMembers : removedMembers) {
                                    if (item.getLid().equals(removeMembers)) {
                                        removedList.add(item);
                                        break;
                                    }
                                }
                            }
                            if (removedList.size() > 0) {
                                for (IWxContact removeItem : removedList) {
                                    // The matches are removed after the scan, so the scan itself
                                    // never sees a shrinking snapshot.
                                    mTribeMemberList.remove(removeItem);
                                }
                            }
                        }
                        mUIHandler.post(new Runnable() {
                            public void run() {
                                // The label shows mTribe's member count, reduced by this removal.
                                // Nothing is updated if the removal would empty the tribe.
                                if (mTribe.getMemberCount() - removedMembers.size() > 0) {
                                    // With 10 members and 3 removed, the count becomes 7, and both
                                    // rows show "7" plus the people suffix.
                                    mTribe.setMemberCount(mTribe.getMemberCount() - removedMembers.size());
                                    //更新群成员个数
                                    setMemberNumberItemRightText(mTribe.getMemberCount() + getString(R.string.kit_people));
                                    if (removedList.size() > 0) {
                                        //更新群头像块
                                        updateMemberAvatarGallery(mTribeMemberList);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        } else if (requestCode == INVITE_TO_JOIN_TRIBE_CODE && resultCode == RESULT_OK) {
            // Read only when the result is RESULT_OK. "tribeList" is fetched as well.
            final ArrayList<String> friends = data.getStringArrayListExtra("contactList");
            final ArrayList<String> tribes = data.getStringArrayListExtra("tribeList");
            // 目前tribes没用到
            if (mTribe != null && friends != null && mTribe.getTribeType() == YWTribeType.CHATTING_GROUP) {
                mTribeService.inviteMembers(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        IMNotificationUtils.getInstance().showToast(getString(R.string.tribe_member_add_success), TribeInfoActivity.this);
                    }

                    @Override
                    public void onProgress(int arg0) {
                    }

                    @Override
                    public void onError(int error, String info) {
                        TribeErrorToast.show(TribeInfoActivity.this, getString(R.string.tribe_member_add), error);
                    }
                }, mTribeId, friends,mTribe.getTribeType());
            } else if (mTribe != null && friends != null && isEnterpriseTribe()) {

				// Enterprise tribes use the same call but pass CHATTING_GROUP as the type.
				mTribeService.inviteMembers(new IWxCallback() {
					@Override
					public void onSuccess(Object... arg0) {
						IMNotificationUtils.getInstance().showToast(
								getString(R.string.tribe_member_add_success),
								TribeInfoActivity.this);
					}

					@Override
					public void onError(int error, String info) {
						TribeErrorToast.show(TribeInfoActivity.this,
								getString(R.string.tribe_member_add), error);
					}

					@Override
					public void onProgress(int arg0) {
					}
				}, mTribeId, friends, YWTribeType.CHATTING_GROUP);
			} else {

				// All other tribes send invitations, so the toasts speak of an invite sent rather
				// than members added.
				mTribeService.inviteMembers(new IWxCallback() {
					@Override
					public void onSuccess(Object... arg0) {
						IMNotificationUtils.getInstance().showToast(
								getString(R.string.tribe_invite_send_success),
								TribeInfoActivity.this);
					}

					@Override
					public void onError(int error, String info) {
						TribeErrorToast.show(TribeInfoActivity.this,
								getString(R.string.tribe_invite_send), error);
					}

					@Override
					public void onProgress(int arg0) {
					}
				}, mTribeId, friends);
			}
		} else if (requestCode == INVITE_TO_JOIN_TRIBE_CODE + 1
				&& resultCode == RESULT_OK) {
			// The staff selector returns open ids in "selected_openids". They are used only for
			// enterprise tribes.
			final ArrayList<String> openIds = data.getStringArrayListExtra("selected_openids");
			if (mTribe != null && openIds != null && isEnterpriseTribe()) {

						mTribeService.inviteMembers(new IWxCallback() {
							@Override
							public void onSuccess(Object... arg0) {
								IMNotificationUtils
										.getInstance()
										.showToast(
												getString(R.string.kit_member_add_success),
												TribeInfoActivity.this);
							}

							@Override
							public void onError(int error, String info) {
								TribeErrorToast.show(TribeInfoActivity.this,
										getString(R.string.kit_add_member),
										error);
							}

							@Override
							public void onProgress(int arg0) {
							}
						}, mTribeId, openIds, YWTribeType.CHATTING_GROUP);
			}
		}
   }

   /**
    * Returns how many 60dp avatar slots fit across the screen width. For example, 1080px at
    * density 3.0 is 360dp; (int)(360.5) / 60 gives 6. The cast applies to the rounded dp value,
    * and the division is integer division.
    */
   private int getHeadCount() {
       float dpi = getResources().getDisplayMetrics().density;
       // Screen width converted from pixels to dp by dividing by density.
       float widthDp = getResources().getDisplayMetrics().widthPixels /dpi;
       return (int) (widthDp + 0.5f) / 60;
   }

   @Override
   public void onBackPressed() {
       // super.onBackPressed finishes the activity. The tribe_op extra then decides whether the
       // chat opens next.
       super.onBackPressed();
       Intent intent = getIntent();
       if (intent != null) {
           // tribe_op is whatever the opener put into the launch intent.
           String op = intent.getStringExtra("tribe_op");
           // After creating or joining, back leads into the tribe chat, preferring a custom chat
           // screen when one is provided.
           if(!TextUtils.isEmpty(op)&&(op.equals("tribe_create") || op.equals("tribe_join"))){
               finish();
               //优先使用自定义的群聊天界面
               Intent tribeActivityIntent  = getIMKit().getTribeCustomChatActivityIntent(mTribeId);
               if(tribeActivityIntent == null){
                   tribeActivityIntent = getIMKit().getTribeChattingActivityIntent(mTribeId);
               }
               startActivity(tribeActivityIntent);
           }else if(!TextUtils.isEmpty(op)&&op.equals("tribe_chatting")){
               finish();
           }
   	}
   }

    /**
     * Only the host and managers get the edit menu. Everyone else can only preview the large head.
     */
    private void showHeadSettingDialog() {
        // The role is read from mTribe directly, not from mRole.
        if (YWTribeRole.TRIBE_HOST == YWTribeRole.getEnumDescription(mTribe.getRole()) ||
                YWTribeRole.TRIBE_MANAGER == YWTribeRole.getEnumDescription(mTribe.getRole())) {

            String[] items = new String[]{getResources().getString(R.string.preview_big_head_pic), getResources()
                    .getString(R.string.set_photo_choice),
                    getResources().getString(R.string.set_album_choice),
                    getResources().getString(R.string.delete_tribe_head)};

            // Four items in fixed order. The click handler maps indices 0 to 3 onto the same
            // order.
            WxAlertDialog.Builder builder = new WxAlertDialog.Builder(this).setTitle(getResources().getString(R.string.set_tribe_head_title))
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The item indices follow the order of the items array above: preview,
                            // camera, album, delete.
                            if (which == 0) {
                                headModifyHelper.showBigHeadWindow();
                            } else if (which == 1) {
                                //拍照
                                headModifyHelper.chooseCameraHead();
                            } else if (which == 2) {
                                //从相册选择
                                headModifyHelper.chooseAlbumHead();
                            } else {
                                //删除头像
                                headModifyHelper.deleteHead();
                            }
                        }

                    }).setNegativeButton(getResources().getString(R.string.aliwx_cancel),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Cancel closes the menu without touching the head.
                                    dialog.cancel();
                                }

                            });
            builder.create().show();
        } else {
            // Members without edit rights go straight to the large preview.
            headModifyHelper.showBigHeadWindow();
        }
    }
    
    @Override
    public void setImageBitmap(Bitmap bitmap) {
    	// Called through IHeadImageView by the head helper that init created with this activity.
    	// The new head appears in the info row.
    	mTribeInfo.getHeadImageView().setImageBitmap(bitmap);
    }

    /**
     * Local paths need no handling on this screen.
     */
    @Override
    public void setImagePath(String path) {
    }

	@Override
	public void setServerPath(String path) {
		// Only the local model is updated with the uploaded head path.
		mTribe.setTribeIcon(path);
	}
}
