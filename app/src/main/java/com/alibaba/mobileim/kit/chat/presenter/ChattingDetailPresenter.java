/*
 * Drives a chat screen: it resolves or creates the conversation named by the launch bundle, loads
 * its messages into a list view, and turns taps, long-presses and send requests into calls on the
 * messaging SDK. The expected order is constructor, then initView to resolve the conversation,
 * then setAdapter, then loadInfo to register listeners and load the first page. Load results
 * arrive through the shared MyPresenterResult callback, which filters the list, refreshes the
 * adapter and restores the scroll position. Each outgoing message gets a SendMessageResult that
 * broadcasts upload progress and moves cached preview bitmaps to the uploaded url. onResume,
 * onPause and onDestroy keep the top-conversation id, unread state and registered listeners in
 * step with the screen.
 */
package com.alibaba.mobileim.kit.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.FileTransferMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.config.ConfigManager;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.IYWSecurityListener;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWFileMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWSecurityMessageSender;
import com.alibaba.mobileim.conversation.YWVideoMessageBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.IChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.view.IChattingDetailView;
import com.alibaba.mobileim.kit.chat.view.IListView;
import com.alibaba.mobileim.kit.chat.widget.translate.TranslateManager;
import com.alibaba.mobileim.kit.common.IMPushNotificationHandler;
import com.alibaba.mobileim.kit.imageviewer.ShowImageActivity;
import com.alibaba.mobileim.lib.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.lib.model.message.IMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.lib.presenter.hongbao.HongbaoManager;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMImageCache;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.OriginalImageRelatedProcesser;
import com.alibaba.mobileim.utility.ShortVideoKitProcesser;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.utility.custommsg.DeviceMsg;
import com.alibaba.mobileim.utility.custommsg.DeviceMsgKProcesser;
import com.alibaba.mobileim.utility.custommsg.DeviceMsgPProcesser;
import com.alibaba.mobileim.xplugin.expressionpkg.ExpressionPkgPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginKitFactory;
import com.alibaba.mobileim.xplugin.filetransfer.FileTransferPluginCoreFactoryMgr;
import com.alibaba.mobileim.xplugin.filetransfer.FileTransferPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferKit;
import com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferPluginCoreFactory;
import com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferPluginKitFactory;
import com.alibaba.mobileim.xplugin.tribe.TribePluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeChattingDetailPresenter;
import com.alibaba.mobileim.xplugin.videochat.VideoChatPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.videochat.interfacex.IXVideoChatPluginKitFactory;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.FirstTimeUtil;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情展示Presenter
 */
public abstract class ChattingDetailPresenter {
    /**
     * The EXTRA_* strings are bundle keys read by the constructor and initView, and the upload
     * action and extra names label the local broadcasts sent by SendMessageResult, so receivers
     * elsewhere must use these same strings.
     */
    public static final String ASYNC_REANDER_FRAGMENT = "async_render_fragment";
    public static final int AUTO_CLOUD_MESSAGE_REQUEST = 71;
    /**
     * failSendMsg passes the same code 33 and text as literals rather than through these
     * constants, so editing the constants alone does not change what it reports.
     */
    public static final int CODE_UPLOAD_FAIL = 33;
    public static final String INFO_UPLOAD_FAIL = "upload framePic or video failed";
    public static final String CURRENT_LONG_USERID = "currentLongUserId";
    public static final String EXTRA_LONG_USERID = "extraLongUserId";
    public static final String EXTRA_CVSID = "conversationId";
    public static final String EXTRA_CVS_TYPE = "conversationType";
    public static final String EXTRA_MYCOMPUTER = "extraMyComputer";
    public static final String CHAT_FROM_NOTIFICATION = "chatFromNotification";
    public static final String EXTRA_RECEIVERID = "receiverId";
    public static final String EXTRA_TRIBEID = "extraTribeId";
    public static final String EXTRA_APPKEY = "extraAppKey";
    public static final String EXTRA_GROUPID = "extraGroupId";
    public static final String EXTRA_USERID = "extraUserId";
    public static final String EXTRA_TEMP_INTO_CONVERSATIONLIST = "EXTRA_TEMP_INTO_CONVERSATIONLIST";
    /**
     * @see YWChattingFragmentMode
     */
    public static final String EXTRA_OPEN_CHAT_FROM = "openChatFrom";
    /**
     * Sent by SendMessageResult.onProgress for image and gif uploads, carrying the preview
     * content, the current url, the progress value and the message id so a receiver can update the
     * matching row.
     */
    public static final String CURRENT_UPLOAD_PROGRESS_ACTION = "com.alibaba.mobileim.progress";
    public static final String CURRENT_UPLOAD_PROGRESS = "upload_progress";
    public static final String CURRENT_UPLOAD_MSGID = "upload_msg_id";
    public static final String CURRENT_UPLOAD_URL = "upload_url";
    public static final String PRE_UPLOAD_URL = "pre_upload_url";

    /**
     * Sent when an image or gif send finishes; UPLOAD_RESULT is true from onSuccess and false from
     * onError, and CURRENT_UPLOAD_MSGID identifies the message.
     */
    public static final String UPLOAD_PROGRESS_RESULT_ACTION = "com.alibaba.mobileim.upload.result";
    public static final String UPLOAD_RESULT = "upload_result";

    /**
     * Video uploads use this separate action, with UPLOAD_VIDEO_STATUS set to the doing, success
     * or fail value below, instead of the boolean result used for images.
     */
    public static final String UPLOAD_VIDEO_PROGRESS_RESULT_ACTION = "com.alibaba.mobileim.wx.uploadvideo.progress";
    public static final String UPLOAD_VIDEO_STATUS = "upload_video_status";
    public static final String UPLOAD_VIDEO_STATUS_DOING = "doing";
    public static final String UPLOAD_VIDEO_STATUS_SUCCSESS = "success";
    public static final String UPLOAD_VIDEO_STATUS_FAIL = "fail";

    /**
     * The custom-expression action is broadcast locally after saveCustomExpression succeeds, so
     * expression panels can reload their list.
     */
    public static final String UPDATE_CUSTOM_EXPRESSION_ACTION = "updateCustomExpressionAction";
    public static final String UPDATE_OTHER_EXPRESSION_ACTION = "updateOtherExpressionAction";
    public static final String EXTRA_LOAD_SPECIFIC_MSG_TIME = "extra_load_msg";
    public static final String EXTRA_AT_MSG = "atMsgId";
    public static final String EXTRA_MSG_RECEIVE_TYPE = "msgRecType";
    public static final String EXTRA_CHANGE_TO_MAINACCOUNT = "extra_change_to_mainaccount";

    public static final String EXTRA_ESERVICE_CONTACT = "eservicecontact";

    /**
     * The page size actually used for loading comes from the aliwx_once_read_msg_size integer
     * resource read in initView, not from this constant.
     */
    public static final int MAX_ONCE_READ_MSG_SIZE = 99;
    private static final String TAG = "ChattingDetailPresenter";
    public static final String EXTRA_VIDEO_CHAT_ROOM_ID = "VideoChatRoomId";
    public static final String EXTRA_VIDEO_CHAT_UID = "VideoChatRoomUID";
    public static final String EXTRA_VIDEO_CHAT_NICK = "VideoChatNick";
    public static final String EXTRA_VIDEO_CHAT_AvatarUrl = "VideoChatAvatarUrl";
    public static final String EXTRA_VIDEO_CHAT_Title = "VideoChatTitle";
    public static final String EXTRA_VIDEO_CHAT_Introduction = "VideoChatintroduction";

    /**
     * 是否由基础模块装配的淘工作插件
     */
    private boolean integratedTribeModule;
    /**
     * Read from EXTRA_MYCOMPUTER in the constructor; it gates device-message handling in
     * onItemClick and is forwarded to the image viewer, short-video and file-transfer handlers.
     */
    protected boolean mIsMyComputerConv;
    /**
     * Set only by the creation pass in initView and read through getIsConversationFirstCreated.
     */
    private boolean mIsConversationFistCreated;
    protected String mPageName;
    /**
     * Holds the last trade focus message created by showTradeFocusMessage; getTradeFocusMsgToSend
     * compares its content with sent messages in the list.
     */
    private Message mTradeFocusMsg;
    protected View parentView;
    /**
     * Bound to the main looper, so SDK callbacks arriving on other threads post their view work
     * here.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private IChattingDetailView view;
    protected YWCloudManager mCloudManager;
    protected Bundle bundle;// 传递过来的Intent 参数
    protected boolean hasNewMsgCome;// 是否有新的消息过来
    protected Activity context;
    protected Fragment mFragment;
    protected IListView mListView;
    protected IChattingDetailAdapter adapter;
    protected String conversationName;
    /**
     * Page size for the first load and for loadMoreMsg(); it is read from resources in initView,
     * so it is 0 if initView has not run.
     */
    private int onceReadSize;

    private EServiceContact mEserviceContact;
    public String userId;

    /**
     * Registered on the message loader in initConversation and removed in onDestroy; it refreshes
     * the list when messages arrive or change.
     */
    private IYWMessageListener mModelListener = new IYWMessageListener() {

        @Override
        public void onItemComing() {
            //以下代码是把状态消息进行过滤
            if (chattingDetaiList != null && chattingDetaiList.size() > 0) {
                int size = chattingDetaiList.size();
                if (chattingDetaiList.get(size-1) != null) {
                    IMsg iMsg = (IMsg)chattingDetaiList.get(size-1);
                    WxLog.d(TAG,"@MESSAGE@RECEIVE","msgId = " + iMsg.getMsgId() + ", msgType = " + iMsg.getSubType());
                    // Only the newest entry is checked here; a member-nick update at the end of
                    // the list skips the refresh entirely, while MyPresenterResult.onSuccess
                    // removes such entries on each load.
                    if (iMsg.getSubType() == WXType.WXTribeMsgType.updateMemberNick.getValue()) {
                        return;
                    }
                }
            }

            adapter.notifyDataSetChangedWithAsyncLoad();
            // When the user is at the bottom the list follows the new message; otherwise the list
            // view is told that an item arrived off screen.
            if (isLastVisible) {
                mListView.scollListToPosition(chattingDetaiList.size());
            } else {
                mListView.onInvisibleItemComing();
            }
        }

        @Override
        public void onItemUpdated() {
            if (adapter != null) {
                adapter.notifyDataSetChangedWithAsyncLoad();
            }
        }

        @Override
        public void onInputStatus(byte iStatus) {
        }
    };
    /**
     * Registered on the message sender in initConversation and removed in onDestroy; it collects
     * message ids that need an auth check before they can be sent.
     */
    private IYWSecurityListener mSecurityListener = new IYWSecurityListener() {

        @Override
        public void onNeedAuthCheck(final long msgId, final String cvsId, final String sessionId) {
            WxLog.d(TAG,"onNeedAuthCheck msgId:" + msgId);
            // Every id is queued, even after the dialog has been posted, so resendCheckcodeMsgs
            // later resends all of them; the flag only limits the dialog to one post.
            checkCodeList.add(msgId);
            if (!checkCodeFlag) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        view.onNeedAuthCheck(msgId, cvsId, sessionId);
                    }
                });
                checkCodeFlag = true;
            }

        }

    } ;
    /**
     * Assigned in initView; resendMsgInternal reads it, so a resend before initView would find it
     * unset.
     */
    private NetWorkState mNetWork;

    /**
     * Read from EXTRA_TEMP_INTO_CONVERSATIONLIST; when true, initView asks the manager to update
     * the conversation's position in the conversation list.
     */
    private boolean tempIntoConvList;

    private IContactManager mContactManager;
    protected YWConversationManager mConversationManager;
    protected YWConversation mConversation;

    /**
     * Starts empty, is replaced in initView by the resolved conversation's id, and is published as
     * the top conversation by initConversation and onResume.
     */
    protected volatile String conversationId = "";
    /**
     * Assigned only in initConversation from the message loader; load-more changes its size
     * without reassignment, which is how MyPresenterResult compares preSize with the new size.
     */
    protected List<YWMessage> chattingDetaiList;
    protected List<YWMessage> atMessageList;
    /**
     * One instance serves the first page and every load-more, so its preSize, cloud-view flag and
     * scroll setting carry over between loads.
     */
    protected MyPresenterResult mPresenterResult = new MyPresenterResult();
    /**
     * Starts true so that messages arriving before the list reports its position scroll into view.
     */
    private boolean isLastVisible = true;
    /**
     * Set by the screen that shows a merged-forward message; when true the long-press menu drops
     * delete, resend, more, reload, expression, withdraw and convert entries.
     */
    protected boolean isViewMergedForwardMsg;
    /**
     * Withdraw window in seconds, compared against message age in isSupportWithdrawMessage and
     * divided by 60 for the first-time tip in sendMsg.
     */
    private int mWithdrawTimeGap;
    private AlertDialog mPwdDialog;
    /**
     * Created once by showInfoDialog and reused, so later calls change only its title and message.
     */
    private AlertDialog alertInfoDialog;
    /**
     * Item id and message type of the trade focus card; set by setTradeFocusMsg and cleared by
     * resetTradeFocusMsg once a card is sent, and an empty id means no card is pending.
     */
    private String tradeFocusItemId;
    private int tradeFocusMsgType;
    /**
     * Callback for set-top requests; only failure is visible, as a toast using the activity
     * context.
     */
    protected IWxCallback setTopResult = new IWxCallback() {

        @Override
        public void onSuccess(Object... arg0) {
        }

        @Override
        public void onProgress(int arg0) {
        }

        @Override
        public void onError(int arg0, String arg1) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_conversation_top_fail_tip, context);
        }
    };

    protected UserContext mUserContext;
	/**
	 * Used for the routing config lookup and passed to the viewers; it is a separate value from
	 * mUserContext.getLongUserId, which the routing requests and withdraw check use.
	 */
	private final String longUserId;
    /**
     * Fetched in the constructor from the user context's short id and app key; account,
     * conversation and contact services below are all reached through it.
     */
    private final YWIMKit imkit;
	/**
	 * Advice objects are stored for subclasses; this class does not call them.
	 */
	protected final BaseAdvice baseAdvice;
    protected final BaseAdvice baseAdviceUI;
    protected final BaseAdvice baseAdviceOperation;
    /**
     * Null when no tribe plugin factory is installed; every use below checks for null first.
     */
    private IXTribeChattingDetailPresenter mXTribeChattingDetailPresenterImpl;

    /**
     * The same object as mFragment, viewed as the aspect interface that supplies menu hooks,
     * resend handling and feature switches.
     */
    private final AspectChattingFragment mAspectChattingFragment;

    /**
     * When positive, initConversation loads messages around this time instead of the newest page;
     * setLoadSpecificMsgTime must be called before loadInfo for it to apply.
     */
    protected long loadSpecificMsgTime;

	/**
	 * Unread count captured in initConversation before the conversation is marked read; 0 until
	 * then or when no conversation exists.
	 */
	private int mUnreadMsgCountWhenInit;

	/**
	 * mFragment一般是ChattingFragment
	 */
	public ChattingDetailPresenter(Activity context, Fragment mFragment, Bundle bundle, View parentView,
                                   IChattingDetailView view, BaseAdvice baseAdvice, BaseAdvice baseAdviceUI, BaseAdvice baseAdviceOperation, String longUserId, String pageName) {
		// Fields are filled in argument order; the user context check comes after the fragment
		// cast and tribe plugin lookup, so either of those can fail first.
		this.context = context;

        this.mFragment = mFragment;
        // mFragment must implement AspectChattingFragment; this cast throws ClassCastException at
        // construction otherwise, before any other field is set.
        this.mAspectChattingFragment = (AspectChattingFragment)mFragment;
        this.parentView = parentView;
		this.bundle = bundle;
        // integratedTribeModule is written only in the branch without a tribe plugin, where it is
        // set to false.
        if(TribePluginKitFactoryMgr.getInstance().getPluginFactory() != null){
            mXTribeChattingDetailPresenterImpl = TribePluginKitFactoryMgr.getInstance().getPluginFactory().createTribeChattingDetailPresenter();
        }else{
            integratedTribeModule = false;
            mXTribeChattingDetailPresenterImpl = null;
        }
		// The bundle must carry a UserContext under "user_context"; without it construction fails
		// with WXRuntimeException, so callers cannot build a presenter for an unknown account.
		mUserContext = (UserContext) bundle.getParcelable("user_context");
		if(mUserContext == null){
			throw new WXRuntimeException("mUserContext is null");
		}
		this.view = view;
        this.mPageName = pageName;
        mIsConversationFistCreated = false;
        mIsMyComputerConv = bundle.getBoolean(EXTRA_MYCOMPUTER, false);
        this.baseAdvice = baseAdvice;
        this.baseAdviceUI = baseAdviceUI;
        this.baseAdviceOperation = baseAdviceOperation;
        this.longUserId = longUserId;

        // All account-level services used later come from this kit instance, so the user context
        // must match the account that owns the conversation.
        imkit = YWAPI.getIMKitInstance(mUserContext.getShortUserId(), mUserContext.getAppkey());
		// The withdraw window is read from the account's shared preferences under
		// "RevokeMessageTime".
		mWithdrawTimeGap = mUserContext.getIMCore().getWxAccount().getInternalConfig().getCommonIntPrefs(context, "RevokeMessageTime");
        // A stored value of 0 means "not configured", so the withdraw window falls back to 120
        // seconds; sendMsg divides this by 60 for its tip, giving 2 minutes.
        if(mWithdrawTimeGap == 0){
        	mWithdrawTimeGap = 120;
        }
    }

	public boolean isViewMergedForwardMsg() {
		return isViewMergedForwardMsg;
	}

	public void setViewMergedForwardMsg(boolean isViewMergedForwardMsg) {
		this.isViewMergedForwardMsg = isViewMergedForwardMsg;
	}

	public void setLoadSpecificMsgTime(long loadSpecificMsgTime) {
		this.loadSpecificMsgTime = loadSpecificMsgTime;
	}
    
    /**
     * Meaningful only after loadInfo, since initConversation records the count.
     */
    public int getUnreadMsgCountWhenInit() {
		return mUnreadMsgCountWhenInit;
	}

    /**
     * 初始化数据
     */
    public boolean initView() {
        // Bundle.getInt returns 0 when the key is absent, so a missing conversation type compares
        // as 0 against the type values below.
        int cvsType = bundle.getInt(EXTRA_CVS_TYPE);
        conversationId = bundle.getString(EXTRA_CVSID);
        userId = bundle.getString(EXTRA_USERID);
        tempIntoConvList = bundle.getBoolean(EXTRA_TEMP_INTO_CONVERSATIONLIST, false);
        mEserviceContact = (EServiceContact) bundle.getSerializable(EXTRA_ESERVICE_CONTACT);
        // In the check below && binds tighter than ||, so it passes for any type other than P2P
        // and SHOP, even when both ids are empty.
        String appKey = bundle.getString(EXTRA_APPKEY);

        // Check param:
        if (cvsType != YWConversationType.P2P.getValue()
                && cvsType != YWConversationType.SHOP.getValue()
                || !TextUtils.isEmpty(conversationId)
                || !TextUtils.isEmpty(userId)){
            //参数正确
        }else{
            //cvsType为私聊或商家，且conversationId，userId都为空的情况为参数错，需要报错
            conversationId = "";
            // Example: a P2P open with no conversationId and no userId lands here, clears the id,
            // closes the activity and returns false before any manager is touched.
            context.finish();
            return false;
        }

        // Taken here so resendMsgInternal can test for a missing network later.
        mNetWork = YWChannel.getInstance().getNetWorkState();
        // If the manager is null the whole lookup below is skipped and mConversation keeps
        // whatever value it had.
        mConversationManager = imkit.getAccount().getConversationManager();
        // getLong returns 0 when absent, so a tribe open without EXTRA_TRIBEID looks up tribe 0.
        long tribeId = bundle.getLong(EXTRA_TRIBEID);
        if (mConversationManager != null) {
            // Tribe and AMPTribe conversations are looked up by tribeId; all other types go
            // through conversationId first, then userId with appKey, the EService contact or the
            // plain userId, in that order.
            if (cvsType != YWConversationType.Tribe.getValue() && cvsType != YWConversationType.AMPTribe.getValue()) {// 设置会话创建的类型
                if (!TextUtils.isEmpty(conversationId)){
                    mConversation = mConversationManager.getConversationById(conversationId);
                    if (mConversation == null) {// 有可能之前没创建，这里创建下
                        // A conversation created in this branch is made as a custom P2P
                        // conversation and does not set mIsConversationFistCreated, because the
                        // creation pass below is skipped once mConversation is non-null.
                        mConversation = mConversationManager.getConversationCreater().createCustomConversation(conversationId, YWConversationType.P2P);
                    }
                } else if (!TextUtils.isEmpty(userId)){
                    if (!TextUtils.isEmpty(appKey)){
                        // With an app key this only looks up; if nothing exists, the creation pass
                        // below builds an app contact from the same userId and appKey.
                        mConversation = mConversationManager.getConversationByUserId(userId, appKey);
                    } else if (mEserviceContact!= null){
                        mConversation = mConversationManager.getConversationCreater().createConversation(mEserviceContact);
                    } else {
                        mConversation = mConversationManager.getConversationByUserId(userId);
                    }

                }

            } else {
                // HJTribe is not in this branch, so an HJTribe open is first looked up by
                // conversationId or userId like a P2P chat.
                mConversation = mConversationManager.getConversation(tribeId);
            }
        }

        mCloudManager = imkit.getAccount().getCloudManager();
        mContactManager = imkit.getIMCore().getWxAccount().getContactManager();
        // The integer resource fixes how many messages each page reads.
        onceReadSize = context.getResources().getInteger(R.integer.aliwx_once_read_msg_size);

        // This second pass creates a conversation when lookup found none; only a conversation made
        // here marks mIsConversationFistCreated, which callers read through
        // getIsConversationFirstCreated.
        if (mConversation == null) {// 有可能之前没创建，这里创建下
            if (cvsType == YWConversationType.Tribe.getValue()) {
                mConversation = mConversationManager.getConversationCreater().createTribeConversation(tribeId);
            } else if(cvsType == YWConversationType.AMPTribe.getValue()) {
                mConversation = mConversationManager.getConversationCreater().createAMPChildTribeConversation(conversationId);
            } else if(cvsType == YWConversationType.HJTribe.getValue()) {
                // The id is "tribe" followed by the tribe number, for example tribeId 123 gives
                // "tribe123".
                mConversation = mConversationManager.getConversationCreater().createCustomConversation("tribe" + tribeId, YWConversationType.HJTribe);
            } else {
                if (!TextUtils.isEmpty(userId)){
                    if (!TextUtils.isEmpty(appKey)){
                        IYWContact iywContact = YWContactFactory.createAPPContact(userId, appKey);
                        mConversation = mConversationManager.getConversationCreater().createConversationIfNotExist(iywContact);
                    } else if (mEserviceContact != null){
                        mConversation = mConversationManager.getConversationCreater().createConversation(mEserviceContact);
                    } else {
                        mConversation = mConversationManager.getConversationCreater().createConversationIfNotExist(userId);
                    }
                }
            }
            mIsConversationFistCreated = true;
        }
        // Returns false without finishing the activity, unlike the parameter check above; the
        // caller decides what to do with the screen.
        if (mConversation == null) {
            WxLog.e(TAG, "initView mConversation is null");
            return false;
        }
        if (tempIntoConvList){
            // Runs after the conversation is known, so the manager can place this conversation in
            // the list even if it was just created.
            mConversationManager.updateConversationPositionInCvsList(mConversation);
        }

        if(mXTribeChattingDetailPresenterImpl != null){
            // The tribe plugin receives the main handler so it can post its own view updates.
            mXTribeChattingDetailPresenterImpl.init(context,mConversation,mConversationManager,imkit,handler);
        }


        // && binds tighter than ||, so the null check applies only to HJTribe; the Tribe case
        // relies on the return above to guarantee a conversation.
        if (cvsType == YWConversationType.Tribe.getValue() || cvsType == YWConversationType.HJTribe.getValue() && mConversation != null) {
            if(mXTribeChattingDetailPresenterImpl != null){
                mXTribeChattingDetailPresenterImpl.handleMySelfInfo(cvsType,tribeId);
            }
        }

        if(mConversation == null){
            conversationId = "";
            context.finish();
            return false;
        }else{
            // conversationId is replaced by the resolved conversation's own id, so later code uses
            // that id and not the raw bundle value.
            conversationId = mConversation.getConversationId();
        }

        // 分流
        if (mEserviceContact != null && mEserviceContact.isNeedByPass(mContactManager) || IMChannel.DEBUG) {
            // The flag is read per longUserId from the "im_common" config group.
            String flag = ConfigManager.getConfig(longUserId, "im_common", "enable_new_dispatch");
            // The remote config flag "1" (case-insensitive) picks the new routing endpoint; any
            // other value, including null, keeps the older one.
            if ("1".equalsIgnoreCase(flag)) {
                asyncNewFengLiu(mEserviceContact);
            }else{
                asyncFengLiu(mEserviceContact);
            }
        }
        return true;
    }

    public void showInfoDialog(String title, String msg) {

        // No dialog is built or shown for a missing or finishing activity, so the call is dropped
        // rather than queued.
        if (context == null || context.isFinishing()) {
            return;
        }

        // One dialog is built and then reused; later calls only replace title and message, so the
        // builder options of the first call stay in effect.
        if (alertInfoDialog == null) {
            int confirmRes = R.string.aliwx_confirm;
            WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context, 1009, null, null);
            alertInfoDialog = builder.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(confirmRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
        } else {
            alertInfoDialog.setTitle(title);
            alertInfoDialog.setMessage(msg);
        }
        alertInfoDialog.show();

    }

    /**
     * 子类必须调用的初始化操作
     */
    protected void initConversation() {
        // Stays 0 when there is no conversation, so the mark-read step at the end is skipped.
        int unReadCount = 0;
        if (mConversation != null) {
            unReadCount = mConversation.getUnreadCount();
            mUnreadMsgCountWhenInit = unReadCount;
            // Listeners are added on every call, and onDestroy removes them once; calling this
            // more than once per presenter would register them again.
            mConversation.getMessageLoader().addMessageListener(mModelListener);
            ((YWSecurityMessageSender) mConversation.getMessageSender()).addSecurityListener(mSecurityListener);
            int size = onceReadSize;

            // A positive time loads 100 messages around that point with a separate callback that
            // does not scroll; otherwise the first page of onceReadSize messages uses the shared
            // mPresenterResult.
            if (loadSpecificMsgTime > 0) {
                MyPresenterResult result = new MyPresenterResult();
                result.setScroll(false);
                // The third argument is passed as false and the callback is a fresh
                // MyPresenterResult, so its preSize and cloud-view flag are not shared with later
                // load-more calls.
                chattingDetaiList = mConversation.getMessageLoader().loadMessage(100, loadSpecificMsgTime, false, result);
            } else {
                chattingDetaiList = mConversation.getMessageLoader().loadMessage(size, mPresenterResult);
            }
        }
        // The top conversation id is set even when mConversation is null, using whatever initView
        // left in conversationId.
        imkit.setTopConversationId(this.conversationId);

        // The unread count is read before loading, so the mark-read and notification cancel run
        // only when this open actually had unread messages.
        if (unReadCount > 0) {
            mConversationManager.markReaded(mConversation);
            IMPushNotificationHandler.getInstance(mUserContext).cancelNotification();
        }
    }

    /**
     * @param listView 消息List的View
     * @return 加载出来的第一页消息
     */
    public List<YWMessage> loadInfo(IListView listView) {
        // mListView must be set before initConversation, because the load callbacks write to the
        // list view.
        mListView = listView;
        initConversation();

        onLoadMsg();

        // Returns the loader's list, which callbacks may still be filling; it is null if no
        // conversation was resolved.
        return chattingDetaiList;
    }

    protected List<Long> checkCodeList = new ArrayList<Long>();

    /**
     * Each queued message id is matched against the loaded list and resent; ids whose message is
     * no longer loaded are dropped by the clear below.
     */
    public void resendCheckcodeMsgs() {
        // The nested loop compares every queued id with every loaded message; for 3 ids and 50
        // messages that is 150 comparisons, and a match is resent each time it is found.
        for (Long msgId : checkCodeList) {

            WxLog.d(TAG,"resendCheckcodeMsgs：" + msgId);
            for (YWMessage msg : chattingDetaiList) {
                if (msg.getMsgId() == msgId) {
                    resendMsgInternal(msg);
                }
            }
        }
        checkCodeList.clear();
        // Clearing the flag lets the next auth-check request post the dialog again.
        checkCodeFlag = false;

    }
    /**
     * Set on the first auth-check request so the check dialog is posted only once, even when many
     * messages need checking; cleared by resendCheckcodeMsgs and resetCheckcodeFlag.
     */
    private boolean checkCodeFlag = false;
    /**
     * Drops the queued ids without resending them and redraws so rows reflect the cleared state.
     */
    public void resetCheckcodeFlag() {
        WxLog.d(TAG, "resetCheckcodeFlag");
        checkCodeFlag = false;
        checkCodeList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Written by onLoadMsg and by MyPresenterResult.onSuccess, both on the main thread, so the
     * posted runnable sees the latest value.
     */
    private boolean msgLoad = false;

    /**
     * Forwards only isSyncCloud to the cloud manager with no callback; mCloudManager is set in
     * initView, so this must come after it.
     */
    public void setSyncCloudState(boolean isSyncCloud, boolean isUseCloud){
        mCloudManager.setCloudState(isSyncCloud, null);
    }

    // 显示Loading View界面 或者 展示从云旺拿到的消息列表
    protected void onLoadMsg() {
        // msgLoad is set true by the load success callback; if loading finished before this posted
        // runnable runs, the loading view is not shown at all.
        msgLoad = false;
        // Posting defers the check until after the current main-thread work, giving a synchronous
        // load the chance to set msgLoad first.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (!msgLoad){
                    mListView.onLoadMsg();
                }
            }
        });
    }

    public void onItemClick(int position, View v) {
        // Positions outside the loaded list are ignored, which covers headers or footers the list
        // view may report.
        if (position >= 0 && position < chattingDetaiList.size()) {
            YWMessage msg = chattingDetaiList.get(position);
            if (msg == null) {
                return;
            }
            // Sub-types 1 and 4 open the image viewer, 3 opens short video, 66 covers voice-chat
            // and device messages, and 113 is file transfer; other values do nothing on click.
            switch (msg.getSubType()) {
                case 1:
                case 4:
                    onImageMessageClick(v, msg, false);
                    break;
                case 3://短视频模块
                    // The static flag blocks a second tap from opening the video twice; onPause
                    // clears it.
                    if (!ShortVideoKitProcesser.mHasClickedIMVideo) {
                        ShortVideoKitProcesser.mHasClickedIMVideo = true;
                        ShortVideoKitProcesser.onClickShortVideoItem(msg, view, mFragment, mIsMyComputerConv, longUserId, mUserContext, mConversation,false,conversationId);
                        if (adapter != null && adapter instanceof ChattingDetailAdapter) {
                            ((ChattingDetailAdapter) adapter).setReadllyReaded(msg);
                        }
                    }
                    break;
                case 66:
                    YWMessageBody body = msg.getMessageBody();
                    
                    // A custom body flagged as an internal voice-chat message opens the voice chat
                    // screen and returns, so the device-message handling below never sees it.
                    if(body instanceof YWCustomMessageBody && ((YWCustomMessageBody)body).isInternalVoiceChatMsg()) {
                    	// The channel id is a non-negative random int joined by "_" to the current
                    	// milliseconds, for example "12345_1700000000000".
                    	String channelId = "" + Math.abs(new Random().nextInt()) + "_" + System.currentTimeMillis(); 
                    	// The contact is looked up by the short form of the conversation id; if it
                    	// is null, the avatar extra is simply left out.
                    	IYWContact data = imkit.getContactService().getWXIMContact(AccountUtils.getShortUserID(msg.getConversationId()));
                        IXVideoChatPluginKitFactory factory = VideoChatPluginKitFactoryMgr.getInstance().getPluginFactory();
                		// Without the video chat plugin the tap does nothing and still returns.
                		if(factory != null){
                			Intent voiceChatActivity = factory.createVideoChatKit().getVoiceChatActivityy(context);
                        	voiceChatActivity.putExtra("EXTRA_CALLING_TYPE", 256);
                        	voiceChatActivity.putExtra("EXTRA_CHANNEL_ID", channelId);
                        	voiceChatActivity.putExtra("EXTRA_OPEN_TYPE", 2);
                            voiceChatActivity.putExtra("VideoChatNick", imkit.getIMCore().getShowName());
                            if(data != null) {
                            	voiceChatActivity.putExtra("VideoChatAvatarUrl", data.getAvatarPath());
                            }
                        	voiceChatActivity.putExtra("EXTRA_TARGET_ID", msg.getConversationId());
                        	voiceChatActivity.putExtra("user_context", imkit.getUserContext());
                        	context.startActivity(voiceChatActivity);
                		}
                    	return;
                    }
                    
                	// Device messages are handled only in the "my computer" conversation; JSON
                	// that fails to parse is logged and ignored, and only device type 2 opens as
                	// an image.
                	if(mIsMyComputerConv && DeviceMsgPProcesser.isQianniuDeviceMsg(msg)){
        				try {
        					DeviceMsg deviceMsg = DeviceMsgPProcesser.unpackDeviceMessage(msg);
        					if(SysUtil.isDebug()) WxLog.d("ChattingDetailPresenter@dv", "is device custom msg");
        					// 设备图片消息
        					if (deviceMsg.getType() == 2) {
        						DeviceMsgKProcesser.createDeviceImageMessage(deviceMsg, (Message) msg);
        						onImageMessageClick(v, msg, true);
        					}
        				} catch (JSONException e) {
        					if(SysUtil.isDebug()) WxLog.d("ChattingDetailPresenter@dv", "not device custom msg");
        				}
                	}
                    break;
                case 113:
                    // Both the plugin factory and the kit it creates may be null; either one
                    // leaves the tap without effect.
                    IXFileTransferPluginKitFactory factory = FileTransferPluginKitFactoryMgr.getInstance().getPluginFactory();
                    if(factory != null){
                        IXFileTransferKit xFileTransferKit =  factory.createFileTransferKit();
                        if(xFileTransferKit != null){
                            xFileTransferKit.onClickFileTransferItem(msg, view, mFragment, mIsMyComputerConv, longUserId, mUserContext, mConversation,false,conversationId);
                            if (adapter != null && adapter instanceof ChattingDetailAdapter) {
                                ((ChattingDetailAdapter) adapter).setReadllyReaded(msg);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The viewer opens only after read-storage permission is granted; denial ends silently.
     */
    private void onImageMessageClick(View v, final YWMessage msg, final boolean isDeviceImg){
    	// Only the message content is logged before the permission request; the viewer work waits
    	// for the callback.
    	WxLog.d(TAG,"onItemClick, msgContent = " + msg.getContent());
        final View targetView = v;
        RequestPermissionUtil.requestReadSdCardPermission(mFragment, new com.alibaba.wxlib.util.IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                View targetContainer;
                View subContainer1 = targetView.findViewById(R.id.right_gif_stub);
                // The right-side gif stub is used when present and visible, otherwise the left
                // one; if neither exists the click does nothing.
                if (subContainer1 == null || subContainer1.getVisibility() == View.GONE) {
                    targetContainer = targetView.findViewById(R.id.left_gif_stub);
                } else {
                    targetContainer = subContainer1;
                }
                if (targetContainer == null) {
                    return;
                }
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtra("fragmentType", "multiImageViewer");
                intent.putExtra(EXTRA_MYCOMPUTER, mIsMyComputerConv);
                intent.putExtra(EXTRA_LONG_USERID, longUserId);
                intent.putExtra("user_context", mUserContext);
                // The live conversation id is preferred, then the cached field; with neither the
                // viewer is opened without an id and an error is logged.
                if(!TextUtils.isEmpty(mConversation.getConversationId())) {
                    intent.putExtra("conversation_id", mConversation.getConversationId());
                }else if(!TextUtils.isEmpty(conversationId)){
                    intent.putExtra("conversation_id", conversationId);
                }else{
                    WxLog.e(TAG, "onItemClick: conversationId == null ");
                }
                if (isDeviceImg) {
                    intent.putExtra("need_device_img", true);
                } else {
                    intent.putExtra("need_device_img", false);
                }
                intent.putExtra("current_message", msg);
                // SINGLE_TOP reuses an image viewer already on top instead of stacking a second
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int errCode, String desc) {

            }
        });
    }
    /**
     * Shared load callback for the first page and load-more; preSize is recorded in onProgress
     * before the list grows so onSuccess can scroll back to the old position.
     */
    private class MyPresenterResult implements IWxCallback {

        /**
         * Set when progress 50 reports a cloud request, and cleared by success or error after
         * hiding the cloud view.
         */
        private boolean isShowCloudView = false;

        /**
         * Size of the list before the current load; written in onProgress and compared with the
         * new size in onSuccess.
         */
        private int preSize = 0;
        /**
         * When false, onSuccess leaves the scroll position alone; initConversation uses this for
         * the time-specific load and setScroll changes it for the shared instance.
         */
        public boolean  bScroll = true;
        public void setScroll(boolean bScroll) {
            this.bScroll = bScroll;
        }

        @Override
        public void onSuccess(Object... data) {
            // Without a list view nothing runs, not even msgLoad = true, so a pending onLoadMsg
            // runnable would still show the loading view.
            if(mListView == null){
                return;
            }

            //以下代码是把状态消息进行过滤
            Iterator<YWMessage> iterator = chattingDetaiList.iterator();
            while (iterator.hasNext()) {
                YWMessage message = iterator.next();
                if(message.getSubType() == WXType.WXTribeMsgType.updateMemberNick.getValue()){
                    iterator.remove();
                }
            }


            //当云端获取消息或读取db完成时，使用此标志确定是否需要滑到新消息的位置
            if (preSize == chattingDetaiList.size()) {
                // Example: preSize 20 and size still 20 means nothing new arrived, so auto-scroll
                // is on; 20 growing to 35 turns it off so the user's place is kept.
                mListView.setListAutoScroll(true);
            } else {
                mListView.setListAutoScroll(false);
            }
            msgLoad = true;
            if (isShowCloudView) {
                mListView.hideCloudView();
                isShowCloudView = false;
            }
            adapter.notifyDataSetChanged();
            if (bScroll) {
                // Example: with 20 messages before and 35 after, position 15 is where the old
                // first message now sits.
                mListView.setListToPosition(chattingDetaiList.size() - preSize);//滚动到加载前的位置
            }
            // Async image loading and the trade focus message wait 100 ms so the adapter refresh
            // above is applied first.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Because this runs after every successful load, load-more included, a pending
                    // trade focus card can be sent after any page arrives.
                    adapter.loadAsyncTask();
                    showTradeFocusMessage();
                }
            }, 100);
            // finishLoadMsg is called on every success, after the refresh and any scroll.
            mListView.finishLoadMsg();
        }

        @Override
        public void onProgress(int progress) {
            // Every progress report records the current size, so preSize reflects the list just
            // before it grows.
            if (chattingDetaiList != null) {
                preSize = chattingDetaiList.size();
            }
            // Progress 50 signals that the cloud request has started, so the local loading view is
            // swapped for the cloud view.
            if (progress == 50) { // 表示 开始 向云旺请求读取消息
                mListView.finishLoadMsg();
                mListView.showCloudView();
                isShowCloudView = true;
            }
        }

        /**
         * @param errCode 请求云旺失败时，返回错误码
         */
        @Override
        public void onError(final int errCode, String description) {
            if (!context.isFinishing()) {
                // Error code 5 is treated as a call that must never happen; in debug builds it
                // crashes while the activity is still alive.
                if (errCode == 5 && IMChannel.DEBUG) {
                    throw new WXRuntimeException("can't be call");
                }
            }
            if (mListView != null) {
                if (isShowCloudView) {
                    mListView.hideCloudView();
                    isShowCloudView = false;
                }
                mListView.finishLoadMsg();
            }
        }
    }

    /**
     * The list view is told first so it can show its loading state, then the next page of
     * onceReadSize messages is requested with the shared callback.
     */
    public void loadMoreMsg() {
        if (mListView != null) {
            mListView.onloadMoreMsg();
        }
        if (mConversation != null) {
            mConversation.getMessageLoader().loadMoreMessage(onceReadSize, mPresenterResult);
        }
    }

    /**
     * Same as loadMoreMsg() but with a caller-chosen page size; the scroll setting of the shared
     * callback applies to both.
     */
    public void loadMoreMsg(int size) {
        if (mListView != null) {
            mListView.onloadMoreMsg();
        }
        if (mConversation != null) {
            mConversation.getMessageLoader().loadMoreMessage(size, mPresenterResult);
        }
    }

    /**
     * 列表是否已经到顶
     */
    public boolean isNoMoreMessage() {
        // Only the Conversation implementation can report the end of history; any other type
        // returns false, so load-more stays available.
        if (mConversation instanceof Conversation) {
            return ((Conversation) mConversation).isNoMoreMessage();
        }
        return false;
    }

    /**
     * Menu entries are added in a fixed order and the click handler matches them back by their
     * localized text, so labels must stay distinct.
     */
    protected void showOnItemLongClickDialog(int position, String title, View v) {
        if (position >= 0 && position < chattingDetaiList.size()) {
            final YWMessage message = chattingDetaiList.get(position);
            if(message == null) {
                return;
            }
            final String[] strs;
            ArrayList<String> strings = new ArrayList<String>();// 复制,转发,删除
            // Text messages (sub-type 0) get copy and, when allowed, a translate or back-translate
            // entry chosen by status 18 or 19.
            if (message.getSubType() == 0) {
                strings.add(context.getResources().getString(R.string.aliwx_copy));
                if (mAspectChattingFragment.enableSingleMsgTranslate()) {
                    // The translate status is queried twice from the same message and adapter;
                    // status 18 adds translate and 19 adds back-translate.
                    if (TranslateManager.getInstance().getShowTranslateEntranceStatus(message, adapter).status == 18) {
                        strings.add(context.getResources().getString(R.string.aliwx_translate));
                    } else if (TranslateManager.getInstance().getShowTranslateEntranceStatus(message, adapter).status == 19) {
                        strings.add(context.getResources().getString(R.string.aliwx_back_translate));
                    }
                }
            }

            // The add-expression entry needs the expression plugin, the global custom-expression
            // switch and an image or gif message.
            if (ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory() != null && YWAPI.getYWSDKGlobalConfig().enableCustomExpression() && (message.getSubType() == 1 || message.getSubType() == 4)) {
                strings.add(context.getResources().getString(R.string.aliwx_add_custom_expression));
            }

            // Convert-to-text is offered only for audio with recognized text, when automatic
            // recognition is off and the text is not already shown.
            if(YWAPI.getYWSDKGlobalConfig().enableRecognizeAudio2Text(mUserContext) && message.getSubType() == 2
                    && !TextUtils.isEmpty(((YWAudioMessageBody)message.getMessageBody()).getAudioText()) && !YWAPI.getYWSDKGlobalConfig().enableAutoRecognizeAudio2Text()
                    && !(((YWAudioMessageBody)message.getMessageBody()).getShowText())){
                strings.add(context.getResources().getString(R.string.aliwx_convert_text));
            }

            //下面是缓存到本地的素材菜单
            if ((message.getSubType() == 1 || message.getSubType() == 4) && ((YWImageMessageBody) message.getMessageBody()).getDownloadState() != null
                    && ((YWImageMessageBody) message.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.success) {
                // A gif is checked by its original-resolution content and an image by its original
                // content, each hashed to an MD5 file name in the storage directory.
                File file =message.getSubType()==4? new File(StorageConstant.getFilePath(), WXUtil.getMD5FileName(((YWImageMessageBody) message.getMessageBody()).getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE))):new File(StorageConstant.getFilePath(), WXUtil.getMD5FileName(((YWImageMessageBody) message.getMessageBody()).getOriContent()));
                if (file.exists()) {
                    strings.add(context.getResources().getString(R.string.aliwx_copy));
                }
            }

            // Reloads the withdraw window if it is 0; the constructor already replaces 0 with 120,
            // so this matters only if it is reset elsewhere.
            if(mWithdrawTimeGap == 0){
            	mWithdrawTimeGap = mUserContext.getIMCore().getWxAccount().getInternalConfig().getCommonIntPrefs(context, "RevokeMessageTime");
            }
            // The withdraw entry appears only when isSupportWithdrawMessage passes with the gap
            // reloaded above.
            if (isSupportWithdrawMessage(message)) {
            	strings.add(context.getResources().getString(R.string.aliwx_with_draw));
            }
            // Resend is offered only for the logged-in user's own messages still in the init send
            // state.
            if(message.getHasSend() == YWMessageType.SendState.init
                    && TextUtils.equals(imkit.getIMCore().getLoginUserId(), message.getAuthorUserId())){
                strings.add(context.getResources().getString(R.string.aliwx_re_send));
            }

            // The label reflects the current state: hide when times are visible, show when they
            // are not.
            if (mConversation.isMessageTimeVisible()) {
                strings.add(context.getString(R.string.hide_msg_time));
            } else {
                strings.add(context.getString(R.string.show_msg_time));
            }
            strings.add(context.getResources().getString(R.string.aliwx_del_message));//删除

            // For received images (1) or audio (2) whose download failed, the reload entry is
            // added; its click resets the download state so the message is downloaded again.
            if((message.getSubType() == 1 || message.getSubType() == 2)
                    && ((YWFileMessageBody) message.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail
                    && !TextUtils.equals(imkit.getIMCore().getLoginUserId(), message.getAuthorUserId())){
                strings.add(context.getResources().getString(R.string.aliwx_reload_again));
            }

            //下面是添加更多功能的菜单
            strings.add(context.getResources().getString(R.string.aliwx_menu_more));

			// 在查看合并转发的消息 进行一些特殊处理
			if (isViewMergedForwardMsg()) {
				// ArrayList.remove by text drops the first matching entry and ignores entries that
				// were never added.
				strings.remove(context.getResources().getString(R.string.aliwx_del_message)); 
				strings.remove(context.getResources().getString(R.string.aliwx_re_send)); 
				strings.remove(context.getResources().getString(R.string.aliwx_menu_more));
				strings.remove(context.getResources().getString(R.string.aliwx_receiver_again));
				strings.remove(context.getResources().getString(R.string.aliwx_reload_again));
				strings.remove(context.getResources().getString(R.string.aliwx_add_custom_expression));
                strings.remove(context.getResources().getString(R.string.aliwx_with_draw));
                strings.remove(context.getResources().getString(R.string.aliwx_convert_text));
            }

            ///给于开发者可以自定义添加或删除信息长按菜单
            mAspectChattingFragment.onMessageLongClickForShowMenu(mAspectChattingFragment, message, strings);



            // The array is built after the aspect hook runs, so any items the hook added or
            // removed are what the click handler matches against.
            strs = new String[strings.size()];
            strings.toArray(strs);

            // The builder receives the conversation and message along with its mode number.
            WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context, 1004, mConversation, message);
            AlertDialog dialog = builder.setTitle(title)
                    .setItems(strs, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Items are matched by their localized text, so two actions with the
                            // same string cannot be told apart; the first matching branch wins.
                            if(which < strs.length){
                                //应用可以直接对该长按事件进行处理，如果返回true，交由应用处理，不会在内部继续其他处理，如果返回false，交由云旺内部处理
                                if (mAspectChattingFragment.onMessageMenuClick(mAspectChattingFragment, message, strs[which])) {
                                    WxLog.d(TAG, "onMessageMenuClick return true");
                                    return;
                                }
                                // Deletion goes through the message loader, which then notifies
                                // mModelListener so the list refreshes.
                                if (context.getResources().getString(R.string.aliwx_del_message).equals(strs[which])) {//删除消息
                                    mConversation.getMessageLoader().deleteMessage(message);
                                } else if (context.getResources().getString(R.string.aliwx_with_draw).equals(strs[which])) {
                                	// The withdraw is sent as a new message through sendMsg, so it
                                	// gets the same send callback and can trigger the first-time
                                	// withdraw tip.
                                	YWMessage withDawMessage = YWMessageChannel.createWithdrawMessage(message);
                                	sendMsg(withDawMessage);
                                }else if (context.getResources().getString(R.string.aliwx_re_send).equals(strs[which])) {//消息重发
                                    resendMsgInternal(message);
                                    UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Message_Resend");
                                } else if (context.getResources().getString(R.string.aliwx_copy).equals(strs[which])) { // 复制
                                    UTWrapper.controlClick(ChattingFragment.extraUtPageName, "Message_Copy");
                                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    String content = message.getMessageBody().getContent();
                                    switch (message.getSubType()) {
                                        case 1:
                                            content = ((YWImageMessageBody) message.getMessageBody()).getOriContent();
                                            break;
                                        case 4:
                                            content = ((YWImageMessageBody) message.getMessageBody()).getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE);
                                            break;
                                    }
                                    if(TextUtils.isEmpty(content)){
                                        return;
                                    }
                                    if (message.getSubType() == 1 || message.getSubType() == 4) {
                                        // Content already under the local storage path is copied
                                        // as it is; otherwise the MD5-named path in that directory
                                        // is copied, whether or not the file exists yet.
                                        if(content.startsWith(StorageConstant.getFilePath())){
                                            cmb.setText(content);
                                            return;
                                        }
                                        String fileName = WXUtil.getMD5FileName(content);
                                        String path = StorageConstant.getFilePath() + File.separator + fileName;
                                        File savedFile = new File(path);
                                        if (savedFile.exists()) {
                                            cmb.setText(path);
                                        } else {
                                            try {
                                                cmb.setText(path);
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {
                                            cmb.setText(content);
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (context.getResources().getString(R.string.aliwx_receiver_again).equals(strs[which]) || context.getResources().getString(R.string.aliwx_reload_again).equals(strs[which])) {// 重新接收
                                    // Resetting the state to init lets the next refresh start the
                                    // download again; other sub-types only get the refresh.
                                    if (message.getSubType() == 1) {
                                        ((YWImageMessageBody) message.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                                    } else if (message.getSubType() == 2) {
                                        ((YWAudioMessageBody) message.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                                    }
                                    adapter.notifyDataSetChangedWithAsyncLoad();
                                } else if (context.getString(R.string.hide_msg_time).equals(strs[which]) || context.getString(R.string.show_msg_time).equals(strs[which])) {
                                    // Toggling visibility notifies the adapter through the
                                    // listener installed in setAdapter.
                                    mConversation.setMessageTimeVisible(!mConversation.isMessageTimeVisible());
                                    if (context.getString(R.string.show_msg_time).equals(strs[which])) {
                                        UTWrapper.controlClick(mPageName, "Message_ViewTime");
                                    }
                                } else if (context.getResources().getString(R.string.aliwx_menu_more).equals(strs[which])) {
                                    // Entering select mode needs the concrete adapter because the
                                    // selected list and mode live on it.
                                    if (adapter != null && adapter instanceof ChattingDetailAdapter) {
                                        UTWrapper.controlClick(mPageName, "SelectTribesTransfer");
                                        ((ChattingDetailAdapter) adapter).getSelectedList().add(message);
                                        ((ChattingDetailAdapter) adapter).setSelectMode(true);
                                        // Turning off message time already triggers a refresh
                                        // through the visibility listener, so an explicit refresh
                                        // is needed only when time was hidden.
                                        if (mConversation.isMessageTimeVisible()) {
                                            mConversation.setMessageTimeVisible(false);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        WxLog.e(TAG, "onClick: unsupported adapter ");
                                    }
                                } else if (context.getResources().getString(R.string.aliwx_add_custom_expression).equals(strs[which])) {
                                    // The message is passed on as is; saveCustomExpression casts
                                    // its body to an image body.
                                    saveCustomExpression(message);
                                } else if (context.getResources().getString(R.string.aliwx_convert_text).equals(strs[which])) {
                                    ((YWAudioMessageBody)message.getMessageBody()).setShowText(true);
                                    ((Conversation)mConversation).updateToDB((Message)message);
                                    adapter.notifyDataSetChanged();
                                } else if (context.getResources().getString(R.string.aliwx_translate).equals(strs[which])) {
                                    // Translation takes a list, here holding only the pressed
                                    // message.
                                    ArrayList<YWMessage> messages = new ArrayList<YWMessage>();
                                    messages.add(message);
                                    adapter.doTranslate(messages);
                                } else if (context.getResources().getString(R.string.aliwx_back_translate).equals(strs[which])) {
                                    ArrayList<YWMessage> messages = new ArrayList<YWMessage>();
                                    messages.add(message);
                                    adapter.doBackTranslate(messages);
                                }
                            }

                        }
                    }).setNegativeButton(context.getResources().getString(R.string.aliwx_cancel),
                            new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog; no action is taken on the
                                // message.
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).create();
            dialog.show();
        }

    }

    public void saveCustomExpression(YWMessage msg) {
        // Images larger than 2 MB (2 * 1024 * 1024 = 2,097,152 bytes) are refused as custom
        // expressions.
        if (((YWImageMessageBody) msg.getMessageBody()).getFileSize() > 2 * 1024 * 1024) {
            IMNotificationUtils.getInstance().showToast(context.getString(R.string.aliwx_expression_size_info), context);
        } else {
            IXExpressionPkgPluginKitFactory factory = ExpressionPkgPluginKitFactoryMgr.getInstance().getPluginFactory();
            // Without the expression plugin the user sees an add-failed toast, which is the same
            // outcome the size check avoids.
            if (factory != null) {
                UTWrapper.controlClick("", "Expression_AddToExpression");
                factory.createExpressionPkgKit().saveCustomExpressions(context, imkit.getIMCore().getWxAccount(), msg, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        IMNotificationUtils.getInstance().showToast(context, context.getString(R.string.aliwx_expressio_added));
                        // The broadcast goes out only after the kit reports success; errors show
                        // the kit's description as a toast.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(UPDATE_CUSTOM_EXPRESSION_ACTION));
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(int errCode, String desc) {
                        IMNotificationUtils.getInstance().showToast(context, desc);
                    }
                });
            } else {
                IMNotificationUtils.getInstance().showToast(context, context.getString(R.string.aliwx_add_failed));
            }
        }
    }

	/**
	 * 是否支持消息撤回
	 **/
	private boolean isSupportWithdrawMessage(YWMessage message) {
		// Example: server time 1,000,000,000 ms gives 1,000,000 s; a message stamped 999,900 is
		// 100 s old, within a 120 s window, so withdraw is offered.
		int subType = message.getSubType();
		// Withdraw needs the feature on for this account, a sent message, a sub-type other than 65
		// and 227, a non-AMPTribe conversation, and an age within mWithdrawTimeGap seconds; server
		// time is divided by 1000 to match the seconds of getTime.
		return YWAPI.getYWSDKGlobalConfig().enableWithdrawMessage(mUserContext.getLongUserId())
				&& message.getHasSend() == YWMessageType.SendState.sended
				&& subType != 65
				&& subType != 227
				&& (imkit.getIMCore().getServerTime()/1000 - message.getTime()) <= mWithdrawTimeGap
				&&mConversation.getConversationType()!= YWConversationType.AMPTribe;
	}


	/**
     * 保证adapter调用顺序是 : initView ---> setAdapter
     */
	public void setAdapter(IChattingDetailAdapter adapter) {
		this.adapter = adapter;
		// The conversation is cast to Conversation here, so a ChattingDetailAdapter can only be
		// set on a conversation of that class, and it must already be resolved by initView.
		if (adapter instanceof ChattingDetailAdapter) {
			((Conversation) mConversation).setMessageTimeVisibilityChangeListener((ChattingDetailAdapter) adapter);
		}
    }

    /**
     * Removes the listeners added in initConversation; the tribe plugin is destroyed only when a
     * message loader exists.
     */
    public void onDestroy() {
        // With no conversation there is nothing to unregister, since initConversation only
        // registers when one exists.
        if (mConversation != null) {
            if (mConversation.getMessageLoader() != null) {
                mConversation.getMessageLoader().removeMessageListener(mModelListener);
                if(mXTribeChattingDetailPresenterImpl != null){
                    mXTribeChattingDetailPresenterImpl.onDestroy();
                }
            }
            // The visibility listener is cleared by casting to Conversation, matching the
            // registration in setAdapter.
            if (mConversation.getMessageSender() != null) {
                ((YWSecurityMessageSender) mConversation.getMessageSender()).removeSecurityListener(mSecurityListener);
            }
            ((Conversation) mConversation).setMessageTimeVisibilityChangeListener(null);
        }
    }

    public void onPause() {
        // An empty top id means no conversation is in front while paused; onResume restores it.
        imkit.setTopConversationId("");

        // Messages that arrived while the screen was open are marked read again on pause.
        int unReadCount = 0;
        if (mConversation != null) {
        	unReadCount = mConversation.getUnreadCount();
        }
        if (unReadCount > 0) {
            mConversationManager.markReaded(mConversation);
        }

        // Clearing the static flag lets the next tap on a short video open it again.
        ShortVideoKitProcesser.mHasClickedIMVideo = false;
    }

    /**
     * 初始化清除聊天和聊天记录的对话框
     */
    public void initClearMsgDialog() {
        // The dialog cannot be dismissed by tapping outside; only confirm deletes, and it deletes
        // every message through the loader.
        String title = context.getString(R.string.aliwx_confirm_clear_msg);
        WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context, 1008, null, null);
        builder.setMessage(title)
                .setCancelable(false)
                .setPositiveButton(R.string.aliwx_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mConversation != null) {
                            mConversation.getMessageLoader().deleteAllMessage();
                        }
                    }
                })
                .setNegativeButton(R.string.aliwx_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 重新接收消息的dialog
     */
    public void regetMsg(final YWMessage msg) {
        // Confirm resets image, audio or video download state to init so the refresh downloads
        // again; the dialog is shown only while the activity is alive.
        WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context, 1006, null, null);
        AlertDialog dialog = builder.setTitle(R.string.aliwx_receiver_again)
                .setCancelable(false)
                .setNegativeButton(R.string.aliwx_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.aliwx_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (msg.getSubType() == 1) {
                            ((YWImageMessageBody) msg.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                        } else if (msg.getSubType() == 2) {
                            ((YWAudioMessageBody) msg.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                        }else if (msg.getSubType() == 3) {
                            ((YWVideoMessageBody) msg.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                        }
                        adapter.notifyDataSetChangedWithAsyncLoad();
                    }
                }).create();
        if (!context.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 重发消息
     *
     * @param msg
     */
    public void resendMsg(final YWMessage msg) {

        WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context, 1005, null, null);
        // A null msg passes the first test and fails on the next branch; the title follows the
        // first match, in order: unsent or failed, failed image, audio or video download, sending,
        // sent.
        if (msg != null && (msg.getHasSend() == YWMessageType.SendState.init || msg.getHasSend() == YWMessageType.SendState.failed)) {// 待发送状态
            builder.setTitle(R.string.aliwx_re_send_msg);
        } else if (msg.getSubType() == 1 && ((YWImageMessageBody) msg.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {// 下载图片失败
            builder.setTitle(R.string.aliwx_re_sync_msg);
        } else if (msg.getSubType() == 2 && ((YWAudioMessageBody) msg.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {// 下载语音失败
            builder.setTitle(R.string.aliwx_re_sync_msg);
        } else if (msg.getSubType() == 3 && ((YWVideoMessageBody) msg.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {// 下载视频失败
            builder.setTitle(R.string.aliwx_re_sync_msg);
        } else if (msg.getHasSend() == YWMessageType.SendState.sending) {// 发送中
            builder.setTitle(R.string.aliwx_re_sync_msg_ing);
        } else if (msg.getHasSend() == YWMessageType.SendState.sended) {// 已发送
            builder.setTitle(R.string.aliwx_re_sync_msg_finish);
        }

        // Cancel only closes; the action on confirm repeats the same state tests used to pick the
        // title.
        builder.setCancelable(false)
                .setNegativeButton(R.string.aliwx_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.aliwx_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unsent or failed messages are resent; failed downloads are reset to init
                        // so the next refresh downloads them again.
                        if (msg != null && (msg.getHasSend() == YWMessageType.SendState.failed || msg.getHasSend() == YWMessageType.SendState.init)) {
                            resendMsgInternal(msg);
                        } else if (msg.getSubType() == 1 && ((YWImageMessageBody) msg.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {// 重新下载图片
                            ((YWImageMessageBody) msg.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                            adapter.notifyDataSetChangedWithAsyncLoad();
                        } else if (msg.getSubType() == 2 && ((YWAudioMessageBody) msg.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {// 重新下载语音
                            ((YWAudioMessageBody) msg.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                            adapter.notifyDataSetChangedWithAsyncLoad();
                        } else if (msg.getSubType() == 3 && ((YWVideoMessageBody) msg.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {// 重新下载视频
                            ((YWVideoMessageBody) msg.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
                            adapter.notifyDataSetChangedWithAsyncLoad();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 发送消息
     *
     * @param message
     */
    public void sendMsg(final YWMessage message) {
        // Logging happens only when the message has a body, but the code below reads the message
        // even when this check fails.
        if (message != null && message.getMessageBody() != null){
        	WxLog.i(TAG,"@MESSAGE@SEND","开始发送消息：" + "msgId = " + message.getMsgId() + ", msgType = " + message.getSubType());
        }
        // Images (1), gifs (4) and sub-type 65360 pass their content and video (3) its frame
        // picture so the preview bitmap can be moved to the uploaded url; others get no preview.
        SendMessageResult result = null;
            if (message.getSubType() == 1) {
                result = new SendMessageResult(message.getMessageBody().getContent(), message);
            } else if (message.getSubType() == 3) {
                result = new SendMessageResult(((YWVideoMessageBody) message.getMessageBody()).getFramePic(), message);
            } else if (message.getSubType() == 4) {
                result = new SendMessageResult(message.getMessageBody().getContent(), message);
            }else if (message.getSubType() == 65360) {
                result = new SendMessageResult(message.getMessageBody().getContent(), message);
            } else {
                result = new SendMessageResult(message);
            }

        if (message.getSubType() == 0){
            Map<String, Object> argMap = new HashMap<String, Object>();
            argMap.put("event", "SendMessage");
        } else if (message.getSubType() == 2){
            Map<String, Object> argMap = new HashMap<String, Object>();
            argMap.put("event", "SendAudioMessage");
        } else if (message.getSubType() == 1){
            Map<String, Object> argMap = new HashMap<String, Object>();
            argMap.put("event", "SendPicture");
        } else if (message.getSubType() == 4){
            Map<String, Object> argMap = new HashMap<String, Object>();
            argMap.put("event", "SendGif");
        } else if (message.getSubType() == 3){
            Map<String, Object> argMap = new HashMap<String, Object>();
            argMap.put("event", "SendVideo");
        }else if (message.getSubType() == 67){
            Map<String, Object> argMap = new HashMap<String, Object>();
            argMap.put("event", "SendAutoReply");
        }


        // 120 is passed as the send timeout to the sender.
        mConversation.getMessageSender().sendMessage(message, 120, result);
        // After a withdraw message (65360) the first time after install, a tip shows the window in
        // minutes, for example 120 / 60 = 2.
        if(message.getSubType() == 65360 && FirstTimeUtil.isFirstTimeAfterInstallation(FirstTimeUtil.FirstTimeAction.WITHDRAW_MESSAGE)){
        	showInfoDialog(context.getString(R.string.function_declaration), String.format(context.getString(R.string.withdraw_function_tip), mWithdrawTimeGap/60));
        }
    }

    /**
     * Chooses the callback the same way as sendMsg without the extra preview case, then resends
     * through the conversation with the same 120 timeout.
     */
    public void reSendMessage(final YWMessage message) {
        SendMessageResult result = null;
        if (message.getSubType() == 1) {
            result = new SendMessageResult(message.getMessageBody().getContent(), message);
        } else if (message.getSubType() == 3) {
            result = new SendMessageResult(((YWVideoMessageBody) message.getMessageBody()).getFramePic(), message);
        } else if (message.getSubType() == 4) {
            result = new SendMessageResult(message.getMessageBody().getContent(), message);
        } else {
            result = new SendMessageResult(message);
        }

        mConversation.reSendMsg(message, 120, result);
    }

    /**
     * The adapter is refreshed on success, progress and error alike, so every state change of the
     * message is redrawn.
     */
    public void reallySendMsg(final YWMessage message) {
        ((Conversation)mConversation).reallySendMessage(message, new IWxCallback() {
            @Override
            public void onSuccess(Object... result){
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onProgress(int progress){
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(int errCode, String description){
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Marks the message as failed with code 33; only the error callback refreshes the list.
     */
    public void failSendMsg(final YWMessage message) {
        ((Conversation)mConversation).failSendMsg(message, new IWxCallback() {
            @Override
            public void onSuccess(Object... result){
            }
            @Override
            public void onProgress(int progress){
            }
            @Override
            public void onError(int errCode, String description){
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
            }
        }, 33, "upload framePic or video failed");
    }

    /**
     * Upload and send callback for one message; it broadcasts progress and results keyed by
     * message id and moves cached preview bitmaps to the uploaded url.
     */
    protected class SendMessageResult implements IWxCallback {
        /**
         * mMessage is the message being sent, preViewContent the local content shown before
         * upload, and mImageMessage the image body when there is one.
         */
        private YWMessage mMessage;
        private String preViewContent;
        private YWImageMessageBody mImageMessage = null;

        protected SendMessageResult(YWMessage message) {
            mMessage = message;
        }

        /**
         * Only an image body is kept in mImageMessage; any other body leaves it null, so
         * generateHasOriginalImageTag does nothing for it.
         */
        protected SendMessageResult(String content, YWMessage message) {
            preViewContent = content;
            mMessage = message;
            if (mMessage.getMessageBody() instanceof YWImageMessageBody) {
                mImageMessage = (YWImageMessageBody)mMessage.getMessageBody();
            } else if (mMessage.getMessageBody() instanceof YWVideoMessageBody) {
                mImageMessage = null;
            }
        }

        /**
         * Only sub-types 1, 3 and 4 produce a url; other messages, including 65360 with a preview,
         * return null and so send no upload broadcasts.
         */
        private String getPicUrl() {
            String url = null;
            if (mMessage != null) {
                if (mMessage.getSubType() == 1) {
                    url = mMessage.getContent();
                } else if (mMessage.getSubType() == 3) {
                    url = ((YWVideoMessageBody) mMessage.getMessageBody()).getFramePic();
                } else if (mMessage.getSubType() == 4) {
                    url = mMessage.getContent();
                }
            }
            return url;
        }


        /**
         * 成功后跟新图片缓存
         */
        public void updateBitmapCache() {
            // Copies the preview bitmap from preViewContent to the current url; with no url the
            // static method does nothing.
            ChattingDetailPresenter.updateBitmapCache(preViewContent, getPicUrl());
        }



        /**
         * Marks that an original-image file exists for the image's original-resolution content so
         * viewers can offer it.
         */
        private void generateHasOriginalImageTag() {
        	if(mImageMessage!=null){
        		OriginalImageRelatedProcesser.generateTagHasOriginalImageFile(this.mImageMessage.getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE));
        	}
        }



        @Override
        public void onSuccess(Object... arg0) {
            WxLog.d(TAG,"@MESSAGE@SEND","send message success");
            if (mMessage != null) {
                WxLog.d(TAG,"@MESSAGE@SEND","msgId = " + mMessage.getMsgId());
            }
            // When a withdrawn message was a file transfer (113), the transferred file is deleted
            // once the withdraw succeeds; its data comes from the message's temporary string, and
            // a nonzero unpack result skips deletion.
            if (mMessage != null && mMessage.getSubType() == 65360 && ((Message)mMessage).getOriginalMsgType() == 113) {
                String memTempString = ((Message) mMessage).getMemTempString();
                if(!TextUtils.isEmpty(memTempString)){
                    final FileTransferMsg fileTransferMsg = new FileTransferMsg();
                    int ret = fileTransferMsg.unpackData(memTempString);
                    if(ret == 0){
                        IXFileTransferPluginCoreFactory factory = FileTransferPluginCoreFactoryMgr.getInstance().getPluginFactory();
                        if(factory != null){
                            factory.createFileTransferCore().deleteFile(mUserContext.getIMCore().getWxAccount().getWXContext(),
                                    fileTransferMsg.getNodeId(),
                                    fileTransferMsg.getParentId(),
                                    fileTransferMsg.getNodeName(),
                                    fileTransferMsg.getNodeSize(),
                                    fileTransferMsg.getNodeType(),
                                    fileTransferMsg.getMd5(),
                                    new IWxCallback() {
                                        @Override
                                        public void onSuccess(Object... result) {
                                            WxLog.d(TAG, "@MESSAGE@SEND", "delete file success, nodeName = " + fileTransferMsg.getNodeName());
                                        }

                                        @Override
                                        public void onProgress(int progress) {

                                        }

                                        @Override
                                        public void onError(int errCode, String description) {
                                            WxLog.d(TAG, "@MESSAGE@SEND", "delete file error, code = " + errCode + ", info = " + description);
                                        }
                                    });
                        }else {
                            // A missing file transfer core plugin crashes debug builds only;
                            // release builds skip the deletion.
                            if(SysUtil.isDebug()){
                                throw new RuntimeException(FileTransferPluginCoreFactoryMgr.getInstance().getPluginNotFoundHint());
                            }
                        }
                    }
                }
            }

            // Broadcasts are sent only for image, gif and video messages, the sub-types for which
            // getPicUrl returns a value.
            if (getPicUrl() != null) {
                if (mMessage.getSubType() == 3) {
                    Intent intent = new Intent(UPLOAD_VIDEO_PROGRESS_RESULT_ACTION);
                    intent.putExtra(CURRENT_UPLOAD_URL, getPicUrl());
                    intent.putExtra(UPLOAD_VIDEO_STATUS, UPLOAD_VIDEO_STATUS_SUCCSESS);
                    intent.putExtra(CURRENT_UPLOAD_MSGID, mMessage.getMsgId());
                    LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
                }else if(mMessage.getSubType() == 67){
                	//AUTO_REPLY消息不需要图片上传更新
                }else {
                    Intent intent = new Intent(UPLOAD_PROGRESS_RESULT_ACTION);
                    intent.putExtra(PRE_UPLOAD_URL, preViewContent);
                    intent.putExtra(CURRENT_UPLOAD_URL, getPicUrl());
                    intent.putExtra(UPLOAD_RESULT, true);
                    intent.putExtra(CURRENT_UPLOAD_MSGID, mMessage.getMsgId());
                    LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
                }
            }
            // Caches are updated after the broadcasts, then the original-image tag is written and
            // the list redrawn.
            updateBitmapCache();
            generateHasOriginalImageTag();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onProgress(int progress) {
            // The cache is updated only once the url differs from the local preview, meaning the
            // server url is known.
            if (getPicUrl() != null && !getPicUrl().equals(preViewContent) && !TextUtils.isEmpty(getPicUrl())) {
                updateBitmapCache();
            }
            if (getPicUrl() != null) {
                if (mMessage.getSubType() == 3) {
                    Intent intent = new Intent(UPLOAD_VIDEO_PROGRESS_RESULT_ACTION);
                    intent.putExtra(CURRENT_UPLOAD_URL, getPicUrl());
                    intent.putExtra(UPLOAD_VIDEO_STATUS, UPLOAD_VIDEO_STATUS_DOING);
                    intent.putExtra(CURRENT_UPLOAD_PROGRESS, progress);
                    intent.putExtra(CURRENT_UPLOAD_MSGID, mMessage.getMsgId());
                    LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(CURRENT_UPLOAD_PROGRESS_ACTION);
                    intent.putExtra(PRE_UPLOAD_URL, preViewContent);
                    intent.putExtra(CURRENT_UPLOAD_URL, getPicUrl());
                    intent.putExtra(CURRENT_UPLOAD_PROGRESS, progress);
                    intent.putExtra(CURRENT_UPLOAD_MSGID, mMessage.getMsgId());
                    LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
                }
            }

        }

        /**
         * @param errCode 错误码
         */
        @Override
        public void onError(final int errCode, final String description) {
            // Error -4 gets a network-specific log line; every other code logs the code and
            // description.
            if(errCode == -4){
                WxLog.i(TAG,"@MESSAGE@SEND","发送消息失败,未能连接到服务器，请确认网络是否正常, msgId = " + mMessage.getMsgId());
            }else{
                WxLog.i(TAG,"@MESSAGE@SEND","发送消息失败,错误码： " + errCode + ", 错误信息：" + description + ", msgId = " + mMessage.getMsgId());
            }
            // Error 1003 shows the server's description to the user when there is one.
            if(errCode == 1003 && !TextUtils.isEmpty(description)){
                showInfoDialog(YWChannel.getApplication().getString(R.string.aliwx_prompt), description);
            }
            // Failure broadcasts are sent only for media with a url, mirroring onSuccess and
            // onProgress.
            if (getPicUrl() != null) {
                if(mMessage.getSubType() == 3){
                    Intent intent = new Intent(UPLOAD_VIDEO_PROGRESS_RESULT_ACTION);
                    intent.putExtra(CURRENT_UPLOAD_URL, getPicUrl());
                    intent.putExtra(UPLOAD_VIDEO_STATUS, UPLOAD_VIDEO_STATUS_FAIL);
                    intent.putExtra(CURRENT_UPLOAD_MSGID, mMessage.getMsgId());
                    LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
                }else{
                    Intent intent = new Intent(UPLOAD_PROGRESS_RESULT_ACTION);
                    intent.putExtra(CURRENT_UPLOAD_URL, getPicUrl());
                    intent.putExtra(UPLOAD_RESULT, false);
                    intent.putExtra(CURRENT_UPLOAD_MSGID, mMessage.getMsgId());
                    LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
                }
                
                // For media messages, error 206 adds the description to the chat as a local system
                // message.
                if(errCode == 206 && !TextUtils.isEmpty(description)){
                    YWMessage systemMsg = YWMessageChannel.createLocalSystemMessage(description);
                    if(systemMsg != null){
                        sendMsg(systemMsg);
                    }
                    
                }
                
            }
            // The list is redrawn after every error so the failed state shows.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * The url is sent as a plain text message through the normal send path.
     */
    public void sendGoodsUrlMessage(String url) {
        YWMessage message = YWMessageChannel.createTextMessage(url);
        sendMsg(message);
    }

    /**
     * 重发消息
     *
     * @param msg
     */
    public void resendMsgInternal(final YWMessage msg) {

        // Resend stops early when there is no network or the login is not finished; the user gets
        // a toast and the message state is unchanged.
        if (mNetWork.isNetWorkNull()) {
            // No network means a toast and return, before any state or adapter change.
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, context);
            return;
        }
        if(imkit.getAccount().getLoginState() != YWLoginState.success){
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_server_unconnected, context);
            return;
        }

        if(msg instanceof  Message && ((Message)msg).getSubType() == 66){
            Message customMsg = (Message) msg;
            // Custom messages (66) with no extension info get the transparent flag stored under
            // "cstmMsgTrans" before resending.
            if(customMsg.getMsgExInfo() == null || customMsg.getMsgExInfo().size() == 0){
                YWMessageBody body = customMsg.getMessageBody();
                if(body instanceof YWCustomMessageBody){
                    customMsg.setMsgExInfo("cstmMsgTrans", String.valueOf(((YWCustomMessageBody)body).getTransparentFlag()));
                }
            }
        }

        // The list is redrawn before the resend starts, after any custom-message extension info
        // was set.
        adapter.notifyDataSetChanged();

        IWxCallback result;
        // Templates (65) with a hongbao_id resend through HongbaoManager; everything else goes to
        // the application hook, short-video reupload, or reSendMessage.
        boolean hongbao = msg.getSubType() == 65 && msg instanceof TemplateMessage
                && !TextUtils.isEmpty(((TemplateMessage) msg).getExtraValue("hongbao_id"));
        if (!hongbao) {

            // If the aspect hook returns true the application has resent the message and nothing
            // else happens here.
            if (mAspectChattingFragment.onResendMessage(mFragment, msg, mConversation)) {
                //已由应用自行处理重发
            } else if(msg.getSubType() == 3 && ((Message)msg).getLocalMessageFromType() != null 
                    && ((Message)msg).getLocalMessageFromType().equals("STVideo")){
                // A short video with both picture and resource already on http urls only needs the
                // message sent; otherwise the files are uploaded again first.
                if(((Message)msg).getPic().startsWith("http") && ((Message)msg).getResource().startsWith("http")){
                    reallySendMsg(msg);
                }else{
                    ShortVideoKitProcesser.startReUploadVideo(msg.getMsgId(), ((Message)msg).getPic(), ((Message)msg).getResource());
                }
            }else {
                reSendMessage(msg);
            }
        } else {
            // Any Throwable from building the callback or resending through HongbaoManager is
            // logged and swallowed, so a failed hongbao resend leaves the message as it was.
            try {
                result = new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // The success path runs on the main handler because it changes the message
                        // and refreshes the adapter.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                com.alibaba.mobileim.lib.model.message.Message message = (com.alibaba.mobileim.lib.model.message.Message) msg;
                                message.setHasSend(YWMessageType.SendState.sended);
                                if(mConversation instanceof Conversation){
                                ((Conversation)mConversation).updateToDB(message);
                            }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int errCode, String description) {
                    }
                };
            	
				// 空指针保护
				if(imkit != null && imkit.getIMCore() != null && imkit.getIMCore().getWxAccount() != null){
					HongbaoManager.getInstance().resendHongbaoMsg(imkit.getIMCore().getWxAccount(),msg, result);
                }
            } catch (Throwable e) {
                WxLog.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * 即时更新图像缓存，left和rightTheSame的需要更新
     *
     * @param preViewContent
     * @param picUrl
     */
    public static void updateBitmapCache(String preViewContent, String picUrl) {
        // Does nothing without a picUrl; the preview bitmap cached under the local key is saved
        // again under the uploaded url.
        if (picUrl != null) {
            // The in-memory cache instance is chosen by the number passed to getInstance.
            IMBitmapCache bitmapCache = IMBitmapCache.getInstance(2);
            if (bitmapCache != null) {
                Bitmap bmp = bitmapCache.get(preViewContent);
                if (bmp != null) {
                    bitmapCache.save(picUrl, bmp);
                    WxLog.d(TAG,"@MESSAGE@SEND","get bitmapCache after" + picUrl);
                }
            }
            //left和rightTheSame的需要更新
            if (!TextUtils.isEmpty(preViewContent) && !TextUtils.isEmpty(picUrl)) {
                // The disk cache is copied only when a local path became an http url; the
                // thumbnail key is tried first, then the original-image key with "r" appended.
                if (!preViewContent.equals(picUrl) && !preViewContent.startsWith("http") && picUrl.startsWith("http")) {
                    IMImageCache picSendThreadCached = IMImageCache.findOrCreateCache(YWChannel.getApplication(), StorageConstant.getFilePath());
                    if (picSendThreadCached != null) {
                        Bitmap b1 = picSendThreadCached.getBitmap(preViewContent);
                        if (b1 != null) {
                            picSendThreadCached.putBitmap(picUrl, b1);
                            if(IMChannel.DEBUG) WxLog.d("ChattingDetailPresenter@OriginalPic", " [leftRightTheSame] picSendThreadCached thumbnail pic update before! url = " + preViewContent);
                            if(IMChannel.DEBUG) WxLog.d("ChattingDetailPresenter@OriginalPic", " [leftRightTheSame] picSendThreadCached thumbnail pic update after! url = " + picUrl);
                        } else {
                            // rightTheSame 更新原图缓存
                            String oriUrl = preViewContent + "r";
                            Bitmap bitmap = picSendThreadCached.getBitmap(oriUrl);
                            if (null != bitmap) {
                                // 更新缓存
                                String newOriUrl = picUrl + "r";
                                picSendThreadCached.putBitmap(newOriUrl, bitmap);
                                if(IMChannel.DEBUG) WxLog.d("ChattingDetailPresenter@OriginalPic", " [right] picSendThreadCached thumbnail pic update before! url = " + oriUrl);
                                if(IMChannel.DEBUG) WxLog.d("ChattingDetailPresenter@OriginalPic", " [right] picSendThreadCached thumbnail pic update after! url = " + newOriUrl);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the top conversation id cleared in onPause.
     */
    public void onResume() {
        imkit.setTopConversationId(this.conversationId);
    }

    /**
     * The list view reports whether its last row is visible; incoming messages and
     * scollListToPosition follow it.
     */
    public void setLastVisible(boolean isLastVisible) {
        this.isLastVisible = isLastVisible;
    }

    /**
     * Asks the manager to pin this conversation; nothing happens before initView resolves one.
     */
    public void onSetConversationTop() {
        if (mConversation != null) {
            mConversationManager.setTopConversation(mConversation);
        }
    }

    /**
     * Scrolls to the end only while the last row is visible, so a user reading older messages is
     * not moved.
     */
    public void scollListToPosition() {
        if (isLastVisible) {
            mListView.scollListToPosition(chattingDetaiList.size());
        }

    }

    /**
     * The card is sent on the next successful load, when showTradeFocusMessage runs.
     */
    public void setTradeFocusMsg(String tradeFocusItemId, int msgType) {
        this.tradeFocusItemId = tradeFocusItemId;
        tradeFocusMsgType = msgType;
    }

    /**
     * An empty item id makes showTradeFocusMessage do nothing until setTradeFocusMsg is called
     * again.
     */
    public void resetTradeFocusMsg() {
        this.tradeFocusItemId = "";
        tradeFocusMsgType = 0;
    }

    /**
     * Returns null when there is no focus message, for sub-type 56, for an empty list, or when the
     * newest sent sub-type 9 message has the same content.
     */
    private IMessage getTradeFocusMsgToSend() {
        // The search walks from the newest message back and stops at the first sent message of
        // sub-type 9; with none found, the focus message is returned.
        if (mTradeFocusMsg == null) {
            return null;
        }
        if (mTradeFocusMsg.getSubType() == 56) {
            return null;
        }
        if (chattingDetaiList.size() <= 0) {
            return null;
        } else {
            for (int i = chattingDetaiList.size() - 1; i >= 0; i--) {
                YWMessage message = chattingDetaiList.get(i);
                if (message.getSubType() == 9
                        && message.getHasSend() == YWMessageType.SendState.sended) {
                    if (message.getMessageBody().getContent().equals(mTradeFocusMsg.getContent())) {
                        return null;
                    } else {
                        return mTradeFocusMsg;
                    }
                }
            }
            return mTradeFocusMsg;
        }
    }

    /**
     * Sends the trade focus card when the conversation is empty, or when the last message differs
     * from it in type or item; an identical last message is not repeated unless custom focus is
     * enabled.
     */
    private void showTradeFocusMessage() {
        if (!TextUtils.isEmpty(tradeFocusItemId)) {
            // mConversation is read here without a null check, so the later checks do not cover
            // this call.
            YWMessage message = mConversation.getLastestMessage();
            // This branch passes the long login id as sender, while the branch below passes
            // getLoginUserId.
            if (message == null) {
                mTradeFocusMsg = YWMessageChannel.createTradeFocusMessage(tradeFocusItemId,
                        imkit.getIMCore().getLongLoginUserId(), this.conversationId,
                        tradeFocusMsgType,imkit.getAccount().getServerTime() / 1000);
                if (mConversation != null) {
                    mConversation.getMessageSender().sendMessage(mTradeFocusMsg, 120, new IWxCallback() {

                        @Override
                        public void onSuccess(Object... arg0) {
                            ((ChattingFragment) mFragment).scrollToBottom(true);
                        }

                        @Override
                        public void onProgress(int arg0) {

                        }

                        @Override
                        public void onError(int arg0, String arg1) {

                        }
                    });
                }
                // Resetting here clears the pending card after it is sent into an empty
                // conversation.
                resetTradeFocusMsg();
            } else if (!mAspectChattingFragment.enableCustomFocusAdvice() && message.getSubType() == tradeFocusMsgType && (message.getMessageBody().getContent().equals(tradeFocusItemId))) {
            	return;
            } else {
                mTradeFocusMsg = YWMessageChannel.createTradeFocusMessage(tradeFocusItemId,
                        imkit.getIMCore().getLoginUserId(), this.conversationId,
                        tradeFocusMsgType,imkit.getAccount().getServerTime() / 1000);
                resetTradeFocusMsg();
                if (mConversation != null) {
                    mConversation.getMessageSender().sendMessage(mTradeFocusMsg, 120, new IWxCallback() {

                        @Override
                        public void onSuccess(Object... arg0) {
                            ((ChattingFragment) mFragment).scrollToBottom(true);
                        }

                        @Override
                        public void onProgress(int arg0) {

                        }

                        @Override
                        public void onError(int arg0, String arg1) {

                        }
                    });
                }
            }
        }
    }



    /**
     * True only when initView's creation pass ran.
     */
    public boolean getIsConversationFirstCreated() {
        return mIsConversationFistCreated;
    }

    public boolean isLastVisible() {
        return isLastVisible;
    }

	public boolean isMyComputerConv() {
		return mIsMyComputerConv;
	}

    public AspectChattingFragment getmAspectChattingFragment() {
        return mAspectChattingFragment;
    }

    /**
     * Affects only the shared callback; the time-specific load in initConversation uses its own
     * instance.
     */
    public void setScroll(boolean scroll) {
        if (mPresenterResult != null) {
            mPresenterResult.setScroll(scroll);
        }
    }


    /**
     * Static, so every presenter advances the same counter in the debug test path of
     * asyncNewFengLiu.
     */
    static int testValue = 0;

    /**
     * Older routing path: needs a contact with non-empty parameters; "toId" is taken out of the
     * copied map and turned into a full account id before the request.
     */
    private void asyncFengLiu(EServiceContact eessToken) {
        if (eessToken == null || eessToken.getEserviceParam() == null) {
            return;
        }
        if (eessToken.getEserviceParam().isEmpty()) {
            WxLog.d(TAG, "getEserviceParam is empty");
            return;
        }
        // The parameters are copied so that removing "toId" does not change the contact's own map.
        Map<String, String> params = new HashMap<>(eessToken.getEserviceParam());
        String from = mUserContext.getLongUserId();
        String toId = params.remove("toId");
        // Ali group senders resolve the target through the app key prefix; other senders get the
        // cn-taobao prefix.
        if (AccountUtils.isAliGroupAccount(from)) {
            toId = AccountUtils.hupanIdToTbId(AccountInfoTools.getPrefix(imkit.getUserContext().getAppkey()) + toId);
        } else {
            toId = AccountUtils.addCnTaobaoPrefix(toId);
        }
        // The request runs asynchronously; only success changes the conversation, and errors are
        // logged.
        HttpChannel.getInstance().asyncRedirectChildAccountForLongUserId(from, toId, params, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                try {
                    String account = (String) result[0];
                    // Only the first result element is read, as the routed account; any failure is
                    // logged and rethrown only in debug.
                    handleFenliuResult(account);
                } catch (Exception e) {
                    WxLog.e(TAG, "handleFenliuResult e=" + e.getMessage());
                    if(IMChannel.DEBUG){
                        throw e;
                    }

                }
            }

            @Override
            public void onError(int code, String info) {
                WxLog.e(TAG, "asyncRedirectChildAccountForLongUserId code=" + code + " info=" + info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * The target is changed only for a P2P conversation with a non-empty account and an EService
     * contact, after converting the account with tbIdToHupanId.
     */
    private void handleFenliuResult(String account) {
        WxLog.d(TAG, "handleFenliuResult account=" + account + " mEserviceContact=" + mEserviceContact);
        if (!TextUtils.isEmpty(account) && mEserviceContact != null) {
            if (mConversation != null && mConversation instanceof P2PConversation && !TextUtils.isEmpty(account)) {
                ((P2PConversation) mConversation).setTargetId(AccountUtils.tbIdToHupanId(account));
            }
        }
    }

    private void asyncNewFengLiu(EServiceContact eessToken) {
        // In debug builds without a contact, a test contact is built from the conversation id and
        // cycles through shop, order and item ids on each call, using testValue % 3.
        if (eessToken == null && IMChannel.DEBUG) {
            eessToken = new EServiceContact(AccountUtils.getShortUserID(conversationId), AccountUtils.getPrefixFromUserId(conversationId));
            testValue++;
            WXType.WXEnvType type = IMChannel.getEnvType();
            // Example: the first call makes testValue 1 and adds a shopId, the second 2 adds an
            // orderId, the third 0 adds an itemId, and the cycle repeats.
            switch (testValue % 3) {
                case 1:
                    if(type == WXType.WXEnvType.daily || type == WXType.WXEnvType.test){
                        eessToken.getEserviceParam().put("shopId","45379710");
                    }else {
                        eessToken.getEserviceParam().put("shopId","58498313");
                    }
                    break;
                case 2:
                    if(type == WXType.WXEnvType.daily || type == WXType.WXEnvType.test){
                        eessToken.getEserviceParam().put("orderId","192390961309180");
                    }else {
                        eessToken.getEserviceParam().put("orderId","22532442632267106");
                    }
                    break;
                case 0:
                    if(type == WXType.WXEnvType.daily || type == WXType.WXEnvType.test){
                        eessToken.getEserviceParam().put("itemId","2000100631944");
                    }else {
                        eessToken.getEserviceParam().put("itemId","43660997838");
                    }
                    break;
                default:
                    eessToken.getEserviceParam().put("itemId","2000100631944");
                    break;
            }

        }
        if (eessToken == null || eessToken.getEserviceParam() == null) {
            return;
        }
        if (eessToken.getEserviceParam().isEmpty()) {
            WxLog.d(TAG, "getEserviceParam is empty");
            return;
        }

        // Copied for the same reason as in asyncFengLiu: removing "toId" leaves the contact
        // untouched.
        Map<String, String> params = new HashMap<>(eessToken.getEserviceParam());
        // The new routing uses the sender id converted with hupanIdToTbId, unlike the older path.
        String from = AccountUtils.hupanIdToTbId(mUserContext.getLongUserId());




        // The contact's app key, when present, chooses the target prefix instead of the user
        // context app key.
        final String appkey = eessToken.getAppkey();
        String toId = params.remove("toId");
        // With no app key on the contact, the user context app key gives the target prefix.
        if (TextUtils.isEmpty(appkey)) {
            //默认使用userContext里的appkey
            toId = AccountUtils.hupanIdToTbId(AccountInfoTools.getPrefix(imkit.getUserContext().getAppkey()) + toId);
        } else {
            // 使用接待设置的appkey
            toId = AccountUtils.hupanIdToTbId(AccountInfoTools.getPrefix(appkey) + toId);
        }

        // 导购账号不参与分流
        if (AccountUtils.isAliGroupAccount(toId)) {
            // Only group-account targets are checked against the shopping-guide list; a guide
            // target ends routing before any request.
            if(mContactManager.isShoppingGuide(AccountUtils.getShortUserID(toId))){
                WxLog.d(TAG, "导购，不参与分流：" + toId);
                return;
            }
        }
        // The result handler parses JSON and may change the conversation target; request errors
        // are only logged.
        HttpChannel.getInstance().asyncNewRedirectChildAccount(from, toId, params, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                try {
                    String account = (String) result[0];
                    handleNewFenliuResult(account);
                } catch (Exception e) {
                    WxLog.e(TAG, "handleFenliuResult e=" + e.getMessage());
                    if(IMChannel.DEBUG){
                        throw e;
                    }

                }

            }

            @Override
            public void onError(int code, String info) {
                WxLog.e(TAG, "asyncRedirectChildAccountForLongUserId code=" + code + " info=" + info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * The result is JSON; "dispatchedNick" becomes the P2P target and the full JSON is kept as
     * routing data. Invalid JSON leaves the account null, so nothing changes.
     */
    private void handleNewFenliuResult(String param) {
        // In debug builds parsing is attempted even without a contact or parameter.
        WxLog.i(TAG, "handleFenliuResult param=" + param + " mEserviceContact=" + mEserviceContact);
        if ((!TextUtils.isEmpty(param) && mEserviceContact != null) || IMChannel.DEBUG) {
            String account = null;
            try {
                account = new JSONObject(param).optString("dispatchedNick");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mConversation != null && mConversation instanceof P2PConversation && !TextUtils.isEmpty(account)) {
                ((P2PConversation) mConversation).setTargetId(AccountUtils.tbIdToHupanId(account));
                ((P2PConversation) mConversation).setFengliuData(param);
            }
        }
    }

}
