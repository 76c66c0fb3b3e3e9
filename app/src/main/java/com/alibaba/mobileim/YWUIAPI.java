/*
 * Serves as the UI-level entry point for one IM account. The constructor creates the core through
 * YWAPI.createIMCore, attaches a connection listener and mPushListener to it, queues smiley-cache
 * preparation off the main thread, binds the default action parsers and finally sets mPrepared.
 * The builder methods then produce Intents and Fragments for the built-in P2P, shop, tribe,
 * contacts and conversation-list screens, each carrying the UserContext and an account-type value
 * derived from mType. Incoming pushes pass through mPushListener, which decides whether to raise a
 * status-bar notification from mEnableNotification and mTopConversationId before telling the
 * registered IYWUIPushListener instances. Custom view, popup and float-view requests are only
 * relayed to their listener sets, and dump() writes kit version and signature details.
 */
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.callback.IYWProfileCallbackEx;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.extra.action.Multiaction;
import com.alibaba.mobileim.extra.action.UIWidget;
import com.alibaba.mobileim.extra.action.p2pconversation;
import com.alibaba.mobileim.extra.action.p2sconversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.plugin.action.ActionRuleManager;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.ICustomPopupWindowChangeListener;
import com.alibaba.mobileim.kit.chat.presenter.ICustomViewChangeListener;
import com.alibaba.mobileim.kit.chat.presenter.IFloatViewChangeListener;
import com.alibaba.mobileim.kit.common.IMPushNotificationHandler;
import com.alibaba.mobileim.kit.contact.IYWContactsFragmentMgr;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.IYWLoginStateCallback;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMMessageUtil;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.IYWCustomChatActivityListener;
import com.alibaba.mobileim.utility.KitSDKVersionWrapper;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportKit;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;
import com.ta.utdid2.device.UTDevice;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The constructor registers each instance with DumpCenter, so dump() is called whenever a
 * diagnostic dump is collected.
 */
public class YWUIAPI implements DumpCenter.IDumpListener {

	private static final String TAG = "YWUIAPI";
	protected static String slaunchClassName;
	private Intent mNotificationIntent = null;
	/**
	 * Holds the listeners that mPushListener calls through onMessageComing. Because this is a
	 * HashSet, registering the same listener twice keeps a single entry, and the order of the
	 * calls is not defined.
	 */
	private Set<IYWUIPushListener> mPushListeners = new HashSet<IYWUIPushListener>();
	@Deprecated
	private Set<IYWConversationItemClickListener> mConversationClickListeners = new HashSet<IYWConversationItemClickListener>();
	private IYWCustomChatActivityListener mCustomChatActivityListener;
	/**
	 * Holds the core created in the constructor. getAccount and getIMCore return this same object,
	 * and every conversation, contact and login lookup in this class goes through it.
	 */
	private YWIMCore mAccount;
	/**
	 * Listeners for the custom view. Like the popup and float-view sets below, it is a HashSet, so
	 * it holds no duplicates and gives no fixed call order.
	 */
	private Set<ICustomViewChangeListener> mListeners = new HashSet<ICustomViewChangeListener>();
    private Set<ICustomPopupWindowChangeListener>  mCustomPopupWindowListeners = new HashSet<ICustomPopupWindowChangeListener>();
    private Set<IFloatViewChangeListener> mFloatViewChangeListeners = new HashSet<IFloatViewChangeListener>();
    /**
     * Holds the last view given to showCustomView. hideCustomView clears it and notifies
     * listeners, while removeCustomView clears it silently.
     */
    private View mCustomView = null;
    /**
     * The constructor always sets this to open or wx. The builders still treat null as open, but
     * the two *FragmentClass methods compare only against open, so any value other than open
     * selects the TB class there.
     */
    private YWAccountType mType;
    /**
     * Starts true. When false, neither push handler raises notifications, and tribe pushes also
     * stop reaching IYWUIPushListener instances.
     */
    private boolean mEnableNotification = true;
	/**
	 * Zero means unset. getResId replaces zero with the default notification drawable on first
	 * read.
	 */
	private int mResId;
	private String mAppName;
	/**
	 * Conversation id set through setTopConversationId. A push in this conversation sets
	 * needShowNotification to false, and tribe pushes for it skip showNotification entirely.
	 */
	private String mTopConversationId;
    /**
     * Set to true as the constructor's last step. Most builders throw IllegalStateException while
     * it is false; getConversationFragment and the two *FragmentClass methods do not check it.
     */
    private boolean mPrepared;
    
    /**
     * Bound to the main looper and used only to queue the smiley-cache warm-up from the
     * constructor.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    static{
		Log.e("SdkInfo", "openIMKit gitCommit:"+KitSDKVersionWrapper.getCommintInfo());
		Log.e("SdkInfo", "openIMKit gitBranch:"+KitSDKVersionWrapper.getBranchInfo());
	}
    
	/**
	 * A null or empty appKey selects the wx account type, and any other key keeps open. The steps
	 * run in this order: register for dumps, pick mType, create the core, attach listeners, queue
	 * cache preparation, bind action parsers, then mark the instance prepared.
	 */
	protected YWUIAPI(String userId, String appKey, long userSite) {
		WxLog.d("myg", "create YWUIAPI!");
		DumpCenter.addListener(this);
		mType = YWAccountType.open;
		if (TextUtils.isEmpty(appKey)) {
			mType = YWAccountType.wx;
		}
		mAccount = YWAPI.createIMCore(userId, appKey, userSite);
		// Only disconnects are acted on; both reconnect callbacks do nothing.
		mAccount.addConnectionListener(new IYWConnectionListener() {
			
			@Override
			public void onReConnecting() {
			}
			
			@Override
			public void onReConnected() {
			}
			
			@Override
			public void onDisconnect(int code, String info) {
				// Codes 0 and -2 are not logged. Every other code, including -3, is logged under
				// im@login together with its info text.
				if (code != 0 && code != -2) {
					LogHelper.i("im@login",
							"[Login-onDisconnect]" + info + " 错误码：" + code);
				}
				// Only codes 0 and -3 trigger cleanup. Both recycle the bitmap cache, and only -3
				// also recycles the push notification handler for this user context.
				if (code == 0 || code == -3) {
					WxLog.i(TAG, "logout");
					IMBitmapCache.recycleCache();
					if(code == -3){
						IMPushNotificationHandler.recycle(getUserContext());
					}
					// The clear-activity local broadcast goes out only when YWAPI's multi-account
					// kit map is empty. Logging out one of several accounts therefore leaves
					// activities running.
					if(YWAPI.getMultiAccountIMKitMap().size() == 0){
						Intent intent = new Intent("action_clear_activity");
						LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
					}
				} 
			}
		});
		// mPushListener is assigned by a field initializer, and field initializers run before the
		// constructor body, so the listener is already non-null here.
		mAccount.getConversationManager().addPushListener(mPushListener);
		// The post puts the task on the main thread's queue, and that task hands the real work to
		// the thread pool. IMSmilyCache.prepare therefore runs on a pool thread and never inside
		// this constructor call.
		handler.post(new Runnable() {
			@Override
			public void run() {
				WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
					
					@Override
					public void run() {
						// Skips preparation when the cache reports it is already prepared, so
						// building several instances does not repeat it.
						if(!IMSmilyCache.getInstance().isHasPrepared()){
							IMSmilyCache.prepare(YWChannel.getApplication());
						}
					}
				});
			}
		});
		// getIMCore() returns mAccount, so this call must stay after mAccount is assigned or
		// getUserContext would fail on a null core.
		initDefaultActionRule(getIMCore().getUserContext());
		mPrepared = true;
	}


	/**
	 * Binds four parsers by action name in the ActionRuleManager singleton, and only for names not
	 * yet bound. A parser bound earlier, by the app or by another instance, is kept. The
	 * p2pconversation parser therefore keeps the user context of whichever instance bound it
	 * first.
	 */
	private void initDefaultActionRule(UserContext mUserContext) {
		if (!ActionRuleManager.getInstance().containsAction(
				"p2sconversation")) {
			ActionRuleManager.getInstance().bindActionParser(
					"p2sconversation", new p2sconversation());
		}
		if (!ActionRuleManager.getInstance().containsAction("p2pconversation")) {
			ActionRuleManager.getInstance().bindActionParser("p2pconversation", new p2pconversation(mUserContext));
		}

		if (!ActionRuleManager.getInstance().containsAction("multiaction")) {
			ActionRuleManager.getInstance().bindActionParser("multiaction",
					new Multiaction());
		}

		if (!ActionRuleManager.getInstance().containsAction("uiwidget")) {
			ActionRuleManager.getInstance().bindActionParser("uiwidget",
					new UIWidget());
		}
	}


	/**
	 * Delegates with userSite 0.
	 */
	protected YWUIAPI(String userId, String appKey) {
		this(userId, appKey, 0);
	}

    /**
     * Reads through the core on every call, so it always reflects the core's current user context.
     */
    public UserContext getUserContext() {
        return getIMCore().getUserContext();
    }

	public View getCustomView() {
		return mCustomView;
	}

	/**
	 * Clears the stored view without calling onCustomViewHide, unlike hideCustomView.
	 */
	public void removeCustomView() {
		mCustomView = null;
	}

	public void addCustomViewListener(ICustomViewChangeListener listener) {
		mListeners.add(listener);
	}

	public void removeCustomViewListener(ICustomViewChangeListener listener) {
		if (mListeners != null) {
			mListeners.remove(listener);
		}
	}

	/**
	 * Stores the view first so getCustomView returns it while listeners run. Listeners must not
	 * add or remove themselves inside the callback, because HashSet's iterator would throw
	 * ConcurrentModificationException.
	 */
	public void showCustomView(View customView) {
		mCustomView = customView;
		for (ICustomViewChangeListener listener : mListeners) {
			listener.onCustomViewShow(customView);
		}
	}

	/**
	 * 隐藏自定义的窗口
	 */
	public void hideCustomView() {
		mCustomView = null;
		for (ICustomViewChangeListener listener : mListeners){
			listener.onCustomViewHide();
		}

	}
	
	/**
     * 添加自定义PopupWindowListener
     * @param listener
     */
    public void addCustomPopupWindowListener(ICustomPopupWindowChangeListener listener){
        mCustomPopupWindowListeners.add(listener);
    }

    /**
     * 移除自定义PopupWindowListener
     * @param listener
     */
    public void removeCustomPopupWindowListener(ICustomPopupWindowChangeListener listener){
        if (mCustomPopupWindowListeners != null){
            mCustomPopupWindowListeners.remove(listener);
        }
    }

    /**
     * 设置要显示的PopupWindow，该方法会回调用ICustomPopupWindowChangeListener#onCustomPopupWindowShow()
     * @param popupWindowContentView
     */
    public void showCustomPopupWindow(View popupWindowContentView) {
        // Unlike showCustomView, this does not store the view; with no listeners registered the
        // call has no effect.
        for (ICustomPopupWindowChangeListener  listener :  mCustomPopupWindowListeners){
            listener.onCustomPopupWindowShow(popupWindowContentView);
        }
    }
	
	/**
     * 关闭PopupWindow
     */
    public void dismissCustomPopupWindow() {
        for (ICustomPopupWindowChangeListener  listener :  mCustomPopupWindowListeners){
            listener.onCustomPopupWindowDismiss();
        }
    }
    
    /**
     * 添加自定义FloatView Listener
     * @param listener
     */
	public void addFloatViewListener(IFloatViewChangeListener listener) {
		mFloatViewChangeListeners.add(listener);
	}

    /**
     * 移除自定义FloatView Listener
     * @param listener
     */
	public void removeFloatViewListener(IFloatViewChangeListener listener) {
		// No null guard here, but HashSet.remove accepts null and simply returns false.
		mFloatViewChangeListeners.remove(listener);
	}

    /**
     * 显示自定义FloatView
     *
     * @param floatContentView
     */
	public void showFloatView(View floatContentView) {
		// Only relays the view to the listeners; nothing is stored, so there is no getter for it.
		for (IFloatViewChangeListener listener : mFloatViewChangeListeners) {
			listener.onFloatViewShow(floatContentView);
		}
	}

    /**
     * 移除FloatView
     */
	public void hideFloatView() {
		for (IFloatViewChangeListener listener : mFloatViewChangeListeners) {
			listener.onFloatViewHide();
		}
	}
	
	/**
	 * 获取群的聊天窗口Activity的Intent
	 * @param tribeId
	 * @return
	 */
	public Intent getTribeChattingActivityIntent(long tribeId) {
		// Throws IllegalStateException if mPrepared is false. Otherwise it returns an intent aimed
		// at WxChattingActvity in the application context, carrying extraTribeId, an empty
		// extraAppKey, the Tribe conversation type and the account type under the key
		// "YWAccountType", the simple class name.
		if(!mPrepared){
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Intent intent = null;
		if (TextUtils.isEmpty(String.valueOf(tribeId))) {
		} else {
			HashMap<String, String> mhash = new HashMap<String, String>();
			mhash.put("event", "chat");
			intent = getIntent();
			intent.setClass(YWChannel.getApplication(), WxChattingActvity.class);
			intent.putExtra("user_context", getUserContext());
			intent.putExtra("extraTribeId", tribeId);
			intent.putExtra("extraAppKey", "");
            intent.putExtra("conversationType", YWConversationType.Tribe.getValue());
			// A null mType falls back to open's value. The same fallback repeats in every builder
			// below.
			if (mType == null) {
				intent.putExtra(YWAccountType.class.getSimpleName(),
						YWAccountType.open.getValue());
			} else {
				intent.putExtra(YWAccountType.class.getSimpleName(),
						mType.getValue());
			}
		}
		return intent;
	}

	/**
	 * 获取点对点聊天窗口Activity的Intent
	 * @param targetUserId 目标账号的userid
	 * @return
	 */
	public Intent getChattingActivityIntent(String targetUserId) {
		// Delegates with an empty appkey, so the target is looked up with no appkey given.
		return getChattingActivityIntent(targetUserId,"");
	}

	/**
	 * 获取点对点聊天窗口Activity的Intent
	 * @param setting EServiceContact信息
	 * @return
	 */
	public Intent getChattingActivityIntent(EServiceContact setting) {
		// setting.userId is read before the prepared check, so a null setting throws
		// NullPointerException rather than IllegalStateException.
		String targetUserId = setting.userId;
		if(!mPrepared){
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Intent intent = null;
		// An empty or null userId leaves intent as null, and null is returned.
		if (TextUtils.isEmpty(targetUserId)) {
		} else {
			HashMap<String, String> mhash = new HashMap<>();
			mhash.put("event", "chat");
			intent = getIntent();
			intent.setClass(YWChannel.getApplication(), WxChattingActvity.class);
			intent.putExtra("user_context", getUserContext());
			// Unlike the fragment built from an EServiceContact, which uses the P2P type and
			// lowercases the id, this intent keeps the userId as given and uses the SHOP
			// conversation type.
			intent.putExtra("extraUserId", targetUserId);
			intent.putExtra("extraAppKey", "");
            intent.putExtra("extra_change_to_mainaccount", setting.changeToMainAccount);
            intent.putExtra("eservicecontact", setting);
            intent.putExtra("conversationType", YWConversationType.SHOP.getValue());
			if (mType == null) {
				intent.putExtra(YWAccountType.class.getSimpleName(),
						YWAccountType.open.getValue());
			} else {
				intent.putExtra(YWAccountType.class.getSimpleName(),
						mType.getValue());
			}
		}
		return intent;
	}
	
	/**
	 * 获取点对点聊天窗口Activity的Intent
	 * @param targetUserId 目标账号的userid
	 * @param targetAppkey 目标账号的appkey
	 * @return
	 */
	public Intent getChattingActivityIntent(String targetUserId, String targetAppkey) {
		if(!mPrepared){
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Intent intent = null;
		if (TextUtils.isEmpty(targetUserId)) {
		} else {
			HashMap<String, String> mhash = new HashMap<>();
			mhash.put("event", "chat");
			intent = getIntent();
			intent.setClass(YWChannel.getApplication(), WxChattingActvity.class);
			intent.putExtra("user_context", getUserContext());
			// Lowercases the id with the default locale, so "Alice" is sent as "alice"; the appkey
			// is passed unchanged.
			intent.putExtra("extraUserId", targetUserId.toLowerCase());
			intent.putExtra("extraAppKey", targetAppkey);
            intent.putExtra("conversationType", YWConversationType.P2P.getValue());
			if (mType == null) {
				intent.putExtra(YWAccountType.class.getSimpleName(),
						YWAccountType.open.getValue());
			} else {
				intent.putExtra(YWAccountType.class.getSimpleName(),
						mType.getValue());
			}
		}
		return intent;
	}
	
    /**
     * 从url中获取conversationIntent
     */
	public Intent getChattingActivityIntentFromUrl(String url){
		Intent intent = null;
		if (!TextUtils.isEmpty(url)) {
            String targetId = new TbWwChatOverrideHandler().handle(url);
            if (!TextUtils.isEmpty(targetId)) {
            	intent = getChattingActivityIntent(targetId);
            }
            else{
            	targetId = new TmallWwChatOverrideHandler().handle(url);
                if (!TextUtils.isEmpty(targetId)) {
                	intent = getChattingActivityIntent(targetId);
                }
            }
        }
		return intent;
	}

	/**
	 * Seeds a new intent with user_context; callers add the remaining extras and set the target
	 * class.
	 */
	private Intent getIntent() {
		Intent intent = new Intent();
		intent.putExtra("user_context", getUserContext());
		return intent;
	}

	/**
	 * 获取点对点聊天窗口的Fragment
	 * @param sUserId 目标账号的userid
	 * @return
	 */
	public Fragment getChattingFragment(String sUserId) {
		return getChattingFragment(sUserId,"");
	}

	/**
	 *	获取点对点聊天窗口的Fragment
	 * @param sUserId 目标账号的userid
	 * @param sAppkey	目标账号的appkey
	 * @return
	 */
	public Fragment getChattingFragment(String sUserId, String sAppkey) {
		if(!mPrepared){
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Fragment fragment = null;
		if (TextUtils.isEmpty(sUserId)) {
		} else {
			fragment = new ChattingFragment();
			Bundle args = getBundle();
			args.putString("extraUserId", sUserId.toLowerCase());
			args.putString("extraAppKey", sAppkey);
			args.putInt("conversationType", YWConversationType.P2P.getValue());
			args.putParcelable("user_context", getUserContext());
			if (mType == null) {
				args.putInt(YWAccountType.class.getSimpleName(),
						YWAccountType.open.getValue());
			} else {
				args.putInt(YWAccountType.class.getSimpleName(),
						mType.getValue());
			}

			fragment.setArguments(args);
		}
		return fragment;
	}

	/**
	 * 获取自己的电脑聊天窗口的Fragment
	 * @return
	 */
	public Fragment getComputerChattingFragment() {
		if(!mPrepared){
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Fragment fragment = new ChattingFragment();
		Bundle args = getBundle();
		args.putParcelable("user_context", getUserContext());
		args.putString("extraUserId", getUserContext().getShortUserId().toLowerCase());
		args.putString("extraAppKey", getUserContext().getAppkey());
		args.putBoolean("extraMyComputer", true);
        args.putInt("conversationType", YWConversationType.P2P.getValue());
		if (mType == null) {
			args.putInt(YWAccountType.class.getSimpleName(),
					YWAccountType.open.getValue());
		} else {
			args.putInt(YWAccountType.class.getSimpleName(),
					mType.getValue());
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 已废弃，空实现
	 */
	@Deprecated
	public void getContactsFragment() {
	}

	/**
	 * 获取联系人页面的Fragment控制器
	 *
	 * @return
	 */
	public IYWContactsFragmentMgr getYWContactsFragmentMgr() {
		// Needs both the prepared state and a registered plugin factory; either one missing throws
		// IllegalStateException, the second with the manager's hint text. A new support kit is
		// created on every call.
		if (!mPrepared) {
			throw new IllegalStateException("必须先调用prepare方法");
		}

		Bundle bundle = new Bundle();

		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (factory == null) {
			throw new IllegalStateException(SupportPluginKitFactoryMgr
					.getInstance().getPluginNotFoundHint());
		}
		IXSupportKit xSupportKit = factory.createSupportKit();

		IYWContactsFragmentMgr iywContactsFragmentMgr = null;
		// A null or open mType picks the open contacts fragment. Any other type picks the TB one.
		if (mType == null || mType == YWAccountType.open) {
			bundle.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
			iywContactsFragmentMgr = xSupportKit.getOpenContactsFragment();
		} else {
			bundle.putInt(YWAccountType.class.getSimpleName(), mType.getValue());
			iywContactsFragmentMgr = xSupportKit.getTBContactsFragment();
		}

		bundle.putParcelable("user_context", getUserContext());
		// Puts the arguments on the fragment held by the manager that the chosen kit method
		// returned, then returns that manager.
		iywContactsFragmentMgr.getFragment().setArguments(bundle);
		return iywContactsFragmentMgr;
	}

	/**
	 * 获取点对点聊天窗口的Fragment
	 * @param setting
	 * @return
	 */
	public Fragment getChattingFragment(EServiceContact setting) {
		String targetUserId = setting.userId;
		if(!mPrepared){
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Fragment fragment = null;
		if (TextUtils.isEmpty(targetUserId)) {
		} else {
			HashMap<String, String> mhash = new HashMap<String, String>();
			mhash.put("event", "chat");
			fragment = new ChattingFragment();
			Bundle args = getBundle();
			args.putInt("conversationType", YWConversationType.P2P.getValue());
			args.putString("extraUserId", targetUserId.toLowerCase());
			args.putString("extraAppKey", "");
			args.putBoolean("extra_change_to_mainaccount", setting.changeToMainAccount);
			args.putSerializable("eservicecontact", setting);
			args.putParcelable("user_context", getUserContext());
			if (mType == null) {
				args.putInt(YWAccountType.class.getSimpleName(),
						YWAccountType.open.getValue());
			} else {
				args.putInt(YWAccountType.class.getSimpleName(),
						mType.getValue());
			}

			fragment.setArguments(args);
		}
		return fragment;
	}
	
	/**
	 * 获取群聊天窗口的Fragment
	 * @param tribeId 目标群账号id
	 * @return
	 */
	public Fragment getTribeChattingFragment(long tribeId) {
		if(!mPrepared){
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Fragment fragment = null;
		if (TextUtils.isEmpty(String.valueOf(tribeId))) {
		} else {
			HashMap<String, String> mhash = new HashMap<String, String>();
			mhash.put("event", "chat");
			fragment = new ChattingFragment();
			Bundle args = getBundle();
			args.putLong("extraTribeId", tribeId);
			args.putString("extraAppKey", "");
            args.putInt("conversationType", YWConversationType.Tribe.getValue());
			args.putParcelable("user_context", getUserContext());
			if (mType == null) {
				args.putInt(YWAccountType.class.getSimpleName(),
						YWAccountType.open.getValue());
			} else {
				args.putInt(YWAccountType.class.getSimpleName(),
						mType.getValue());
			}

			fragment.setArguments(args);
		}
		return fragment;
	}
	
	/**
	 * Same as the single-argument version, plus EXTRA_TEMP_INTO_CONVERSATIONLIST set to the
	 * caller's flag.
	 */
	public Fragment getTribeChattingFragment(long tribeId, boolean tempIntoConvList) {
		if(!mPrepared){
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Fragment fragment = null;
		if (TextUtils.isEmpty(String.valueOf(tribeId))) {
		} else {
			HashMap<String, String> mhash = new HashMap<String, String>();
			mhash.put("event", "chat");
			fragment = new ChattingFragment();
			Bundle args = getBundle();
			args.putLong("extraTribeId", tribeId);
			args.putString("extraAppKey", "");
            args.putInt("conversationType", YWConversationType.Tribe.getValue());
            args.putBoolean("EXTRA_TEMP_INTO_CONVERSATIONLIST", tempIntoConvList);
			args.putParcelable("user_context", getUserContext());
			if (mType == null) {
				args.putInt(YWAccountType.class.getSimpleName(),
						YWAccountType.open.getValue());
			} else {
				args.putInt(YWAccountType.class.getSimpleName(),
						mType.getValue());
			}

			fragment.setArguments(args);
		}
		return fragment;
	}
       /**
	 * 获取群聊天窗口的Fragment
	 * @param tribeId 目标群账号id
	 * @return
	 */
	public Fragment getTribeChattingFragment(long tribeId, boolean tempIntoConvList, YWConversationType ywConversationType) {
		if(!mPrepared){
			throw new IllegalStateException("必须先调用prepare方法");
		}
		Fragment fragment = null;
		if (TextUtils.isEmpty(String.valueOf(tribeId))) {
		} else {
			HashMap<String, String> mhash = new HashMap<String, String>();
			mhash.put("event", "chat");
			fragment = new ChattingFragment();
			Bundle args = getBundle();
			args.putLong("extraTribeId", tribeId);
			args.putString("extraAppKey", "");
            args.putInt("conversationType", ywConversationType.getValue());
            args.putBoolean("EXTRA_TEMP_INTO_CONVERSATIONLIST", tempIntoConvList);
			args.putParcelable("user_context", getUserContext());
			if (mType == null) {
				args.putInt(YWAccountType.class.getSimpleName(),
						YWAccountType.open.getValue());
			} else {
				args.putInt(YWAccountType.class.getSimpleName(),
						mType.getValue());
			}

			fragment.setArguments(args);
		}
		return fragment;
	}


	/**
	 * Seeds a new Bundle with user_context; the fragment builders put the remaining arguments on
	 * it.
	 */
	private Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("user_context", getUserContext());
		return bundle;
	}

	/**
	 * 获取聊天窗口的Fragment的class
	 * @return
	 */
	public Class<? extends Fragment> getChattingFragmentClass() {
		return ChattingFragment.class;
	}
	
	/**
	 * 获取聊天列表Activity的Intent
	 * @return
	 */
	public Intent getConversationActivityIntent() {
	    if(!mPrepared){
            throw new IllegalStateException("必须先调用prepare方法");
        }
	    IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
	    if (factory == null) {
	        throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
	    }
	    IXSupportKit xSupportKit = factory.createSupportKit();
		Intent intent = xSupportKit.getConversationActivityIntent(YWChannel.getApplication());
		if (mType == null) {
			intent.putExtra(YWAccountType.class.getSimpleName(),
					YWAccountType.open.getValue());
		} else {
			intent.putExtra(YWAccountType.class.getSimpleName(),
					mType.getValue());
		}
		intent.putExtra("user_context", getUserContext());
		return intent;
	}

	/**
	 * 获取聊天列表的Fragment
	 * @return
	 */
	public Fragment getConversationFragment() {
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (factory == null) {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
		IXSupportKit xSupportKit = factory.createSupportKit();
		if (xSupportKit == null) {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}

		Bundle bundle = new Bundle();

		Fragment fragment = null;
		// As with contacts, a null or open mType picks the open fragment and any other value picks
		// the TB fragment. The bundle key here is the literal "YWAccountType".
		if (mType == null || mType == YWAccountType.open) {
			bundle.putInt("YWAccountType", YWAccountType.open.getValue());
			fragment = xSupportKit.getOpenConversationFragment();
		} else {
			bundle.putInt("YWAccountType", mType.getValue());
			fragment = xSupportKit.getTBConversationFragment();
		}

		bundle.putParcelable("user_context", getUserContext());
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * 获取聊天列表Fragment的class
	 * @return
	 */
	public Class<? extends Fragment> getConversationFragmentClass() {
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (factory == null) {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
		IXSupportKit xSupportKit = factory.createSupportKit();
		return mType == YWAccountType.open ? xSupportKit.getOpenConversationFragmentClass() : xSupportKit.getTBConversationFragmentClass();
	}

	/**
	 * 获取联系人列表Fragment的class
	 * @return
	 */
	public Class<? extends Fragment> getContactsFragmentClass() {
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (factory == null) {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
		IXSupportKit xSupportKit = factory.createSupportKit();
		return mType == YWAccountType.open ? xSupportKit.getOpenContactsFragmentClass() : xSupportKit.getTBContactsFragmentClass();
	}
	/**
	 * 
	 * @deprecated
	 */
	@Deprecated
	public void setResId(int resId) {
		WxLog.i(TAG, "prepare");
		if (resId != 0) {
			this.mResId = resId;
		}
	}

	/**
	 * 获取所有会话的未读消息数量
	 * @return
	 */
	public int getUnreadCount() {

		YWConversationManager conversationManager = mAccount.getConversationManager();
		return conversationManager != null ? conversationManager.getAllUnreadCount() : 0;
	}

    /**
     * 注册推送消息的监听器
     * @param listener
     */
	public void registerPushListener(IYWUIPushListener listener) {
		WxLog.i(TAG, "registerPushListener");
		if (listener != null) {
			mPushListeners.add(listener);

		}
	}

	/**
	 * 解除注册推送消息的监听器
	 * @param listener
	 */
	public void unRegisterPushListener(IYWUIPushListener listener) {
		WxLog.i(TAG, "unRegisterPushListener");
		if (listener != null) {
			mPushListeners.remove(listener);
		}
	}


	/**
	 * 为某个会话视图注册一个会话单击监听器
	 * @deprecated
	 */
	@Deprecated
	public void registerConversationClickListener(
			IYWConversationItemClickListener listener) {
		WxLog.i(TAG, "registerPushListener");
		if (listener != null && !mConversationClickListeners.contains(listener)) {
			mConversationClickListeners.add(listener);
		}
	}

	/**
	 * 解除某个会话视图注册的一个会话单击监听器
	 * @deprecated
	 */
	@Deprecated
	public void unRegisterConversationClickListener(
			IYWConversationItemClickListener listener) {
		WxLog.i(TAG, "unRegisterPushListener");
		if (listener != null) {
			mConversationClickListeners.remove(listener);
		}
	}

	/**
	 * Returns true only when YWChannel's app id equals 100. When it does, both push handlers skip
	 * notifications: P2P pushes still reach the listeners, but tribe pushes do not.
	 */
	private boolean isTrip() {
		int appId = YWChannel.getAppId();
		if (appId == 100) {
			return true;
		}
		return false;
	}

	/**
	 * 获取个人信息回调接口，用于提供头像信息、昵称
	 * @return
	 */
	public IYWContactProfileCallback getProfileCallback() {
		return mAccount.getContactManager().getContactProfileCallback();
	}
	
	public IYWContactHeadClickCallback getContactHeadClickCallback(){
		return mAccount.getContactManager().getContactHeadClickCallback();
	}

    /**
     * 获取IYWContactHeadClickListener
     * @return 卖家自定义监听头像事件（点击事件和长按事件）的Listener
     */
    public IYWContactHeadClickListener getContactHeadClickListener(){
        return mAccount.getContactManager().getContactHeadClickListener();
    }

    /**
     * 获取IYWProfileCallbackEx
     * @return 提供获取个人信息的接口回调
     */
	public IYWProfileCallbackEx getProfileCallbackEx() {
		return mAccount.getContactManager().getContactProfileCallbackEx();
	}

	/**
	 * Receives every push from the core's conversation manager. The P2P and tribe overloads apply
	 * different gates, described inside each.
	 */
	private IYWPushListener mPushListener = new IYWPushListener() {
		@Override
		public void onPushMessage(IYWContact userInfo, YWMessage message) {
			WxLog.i(TAG, "onPushMessage:" + message.getConversationId());
			boolean isTransMsg = IMMessageUtil.isTransParentMessage((IMsg) message);
			boolean isPrivateMsg = IMMessageUtil.isPrivateImageMessage((IMsg) message);
			boolean isNoremindMsg = !isNotify(message);

			if(message.getSubType() != 7){
				boolean dingdong = true;
				if (!isTrip() && (!isTransMsg || isPrivateMsg)
						&& !isNoremindMsg && mEnableNotification) {
					// A push in the top conversation still reaches showNotification below, but
					// with needShowNotification set to false.
					if (TextUtils.equals(mTopConversationId, message.getConversationId())) {
						IMPushNotificationHandler.getInstance(getUserContext()).setNeedShowNotification(false);
					} else {
						IMPushNotificationHandler.getInstance(getUserContext()).setNeedShowNotification(true);
					}
					// Skips showNotification for the user's own messages; dingdong is always true
					// here, so only the author check decides.
					if (!TextUtils.equals(message.getAuthorUserId(), mAccount.getLoginUserId()) && dingdong) {
						IMPushNotificationHandler.getInstance(getUserContext()).setMsgReceiverId(mAccount.getLongLoginUserId());
						IMPushNotificationHandler.getInstance(getUserContext()).showNotification(message, 
								mAccount.getConversationService().getConversationByConversationId(
										message.getConversationId()), mAccount.getConversationManager() 
								.getConversationList(), YWConversationType.P2P,mType);
					}
				}

				if (mPushListeners != null && mPushListeners.size() > 0) {
					for (IYWUIPushListener item : mPushListeners) {
						item.onMessageComing();
					}
				}
			}
		}

		// Reads the conversation's read timestamp from the core and passes it, with the login id,
		// to IMMessageUtil.isNotify.
		private boolean isNotify(YWMessage msg) {
			long conversationReadTimeStamp = mAccount.getConversationService().
					getConversationReadTimeStamp(msg, msg.getConversationId());

			return IMMessageUtil.isNotify((IMsg)msg,conversationReadTimeStamp,mAccount.getLongLoginUserId());
		}

		@Override
		public void onPushMessage(YWTribe tribe, YWMessage message) {
			WxLog.d(TAG, "@MESSAGE@RECEIVE", "[onPushMessage, isTrip = " + isTrip() + ", tribeName = "
					+ tribe.getTribeName() + "");
			WxLog.d(TAG, "@MESSAGE@RECEIVE", "msgId = " + message.getMsgId() + ", msgType = " + message.getSubType());
			boolean isTransMsg = false;
			if ((message.getSubType() == 66 || message.getSubType() == 17)
					&& message.getMessageBody() instanceof YWCustomMessageBody) {
				YWCustomMessageBody messageBody = (YWCustomMessageBody) message.getMessageBody();
				if (messageBody.getTransparentFlag() == 1) {
					isTransMsg = true;
				}
			}
			// Subtype 7 pushes are dropped, and isNotify is computed only after this check.
			if(message.getSubType() != 7){
			boolean isNoremindMsg = !isNotify(message);
			boolean dingdong = true;
			// Adds one condition the P2P path does not have: at-message acknowledgements are
			// excluded. When any condition fails, listeners are not told either.
			if (!isTrip() && !isTransMsg && !isNoremindMsg && dingdong && mEnableNotification && !message.isAtMsgAck()) {
				//群成员昵称更新消息不做处理
				int subType = message.getSubType();
				// Returns before the listener calls, so member nickname updates never reach
				// IYWUIPushListener.
				if (subType == WXType.WXTribeMsgType.updateMemberNick.getValue()) {
					return;
				}
				if (TextUtils.equals(mTopConversationId, message.getConversationId())) {
					IMPushNotificationHandler.getInstance(getUserContext()).setNeedShowNotification(false);
				} else {
					IMPushNotificationHandler.getInstance(getUserContext()).setNeedShowNotification(true);
				}
				// Reduces to two conditions: the author is not the logged-in user and the
				// conversation is not the top one. Unlike the P2P path, a top-conversation tribe
				// message never reaches showNotification.
				if (!TextUtils.equals(message.getAuthorUserId(), mAccount.getLoginUserId()) && dingdong
						&& mEnableNotification && !message.isAtMsgAck() && !TextUtils.equals(mTopConversationId, message.getConversationId())
						&& !TextUtils.equals(message.getAuthorUserId(), mAccount.getLoginUserId())) {
					IMPushNotificationHandler.getInstance(getUserContext()).setMsgReceiverId(mAccount.getLongLoginUserId());
					IMPushNotificationHandler.getInstance(getUserContext()).showNotification(message, 
							mAccount.getConversationService().getConversationByConversationId(
									message.getConversationId()), mAccount.getConversationManager()
                            .getConversationList(), YWConversationType.Tribe,mType);
				}
				if (mPushListeners != null && mPushListeners.size() > 0) {
					for (IYWUIPushListener item : mPushListeners) {
						// Logs the message content once per registered listener.
						WxLog.d(TAG, "@MESSAGE@RECEIVE", "你设置的消息监听器收到消息 ：" + message.getMessageBody().getContent());
						item.onMessageComing();
					}
				}
			}
			}
		}
	};

    /**
     * 获取YWAccount对象
     * @deprecated
     * @return 消息服务、联系人管理、会话管理、推送管理、登录管理全部收口到IMCore<br>
     * 应用层需使用{@link #getIMCore()}取代，该接口已不再使用
     */
	@Deprecated
	public YWAccount getAccount() {
		return mAccount;
	}

    /**
     * 获取YWIMCore对象
     * @return 消息服务、联系人管理、会话管理、推送管理、登录管理全部收口到IMCore
     */
    public YWIMCore getIMCore(){
        return mAccount;
    }

    /**
     * 设置是否启用状态栏通知
     * @param bEnable
     */
    public void setEnableNotification(boolean bEnable){
        mEnableNotification = bEnable;
    }

	/**
	 * Substitutes the default notification drawable whenever the field is zero, and stores it so
	 * later reads return it directly.
	 */
	public int getResId() {
		if(mResId == 0){
			mResId = R.drawable.aliwx_notification_bg;
		}
		return mResId;
	}

	public String getAppName() {
		return mAppName;
	}

    /**
     * 获取注册的会话回调
     * @deprecated
     * @return
     */
	@Deprecated
	public Set<IYWConversationItemClickListener> getConversationItemClickListeners() {
		// Returns the field itself, so changes a caller makes to the returned set alter the
		// registered listeners.
		return mConversationClickListeners;
	}

	@Deprecated
	public void setAppName(String appName) {
		this.mAppName = appName;
	}

	public void setNotificationIntent(Intent intent) {
		mNotificationIntent = intent;
	}

	public Intent getNotificationIntent() {
		return mNotificationIntent;
	}

	protected IYWLoginStateCallback getLoginStateListner() {
		return mAccount.getLoginStateCallback();
	}
	
	/**
	 * Pass null to clear it; TextUtils.equals then matches only conversations whose id is also
	 * null.
	 */
	public void setTopConversationId(String topConversationId) {
		mTopConversationId = topConversationId;
	}
	
	public String getTopConversationId() {
		return mTopConversationId;
	}

    /**
     * 获取IYWCrossContactProfileCallback回调
     * @return 提供获取个人信息的接口回调
     */
	public IYWCrossContactProfileCallback getCrossProfileCallback() {
		return mAccount.getContactManager().getCrossContactProfileCallback();
	}
	
	/**
	 * Uses the same two handlers, in the same order, as getChattingActivityIntentFromUrl but only
	 * reports whether either gives a non-empty id. The url goes to the handlers unchecked, even
	 * when empty.
	 */
	public static boolean shouldHandleUrlForChatting(String url){
		boolean handle = false;
		TbWwChatOverrideHandler overrideHandler = new TbWwChatOverrideHandler();
        String targetId = overrideHandler.handle(url);
        if (!TextUtils.isEmpty(targetId)) {
            handle = true;
        }else{
        	TmallWwChatOverrideHandler tmallOverrideHandler = new TmallWwChatOverrideHandler();
            targetId = tmallOverrideHandler.handle(url);
            if (!TextUtils.isEmpty(targetId)) {
                handle = true;
            }
        }
		return handle;
	}

	/**
	 * Cancels this user context's notifications through the push notification handler.
	 */
	public void clearNotification() {
		IMPushNotificationHandler.getInstance(getUserContext()).syncCancelNotification();		
	}
	
    /**
     * dump SDK版本、签名等摘要信息，协助排查问题
     */
	@Override
	public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		writer.println("openIMKit Info:");
		writer.println("  branch:" + KitSDKVersionWrapper.getBranchInfo());
		writer.println("  commit:" + KitSDKVersionWrapper.getCommintInfo());
		
		writer.println("OpenIM signature:");
		String signature = SysUtil.sSignature;
		writer.println("  signature:" + signature);
		writer.println("  ttid:" + SysUtil.sTTID);		
		try{
			writer.println("  utdid:" + UTDevice.getUtdid(IMChannel.getApplication()));
		}catch(Throwable e){
			
		}
	}
	
	/**
	 * Setting null makes all three custom-intent getters return null.
	 */
	public void setCustomChatActivityListener(IYWCustomChatActivityListener activityListener){
		this.mCustomChatActivityListener = activityListener;
	}
	
	/**
	 * The listener receives the prefix for appKey followed by the talker exactly as given, while
	 * the extras store the talker lowercased. The result is null when no listener is set or the
	 * listener returns null. Unlike the built-in intents, no user_context extra is added here.
	 */
	public Intent getP2PCustomChatActivityIntent(String talker, String appKey){
		 if (mCustomChatActivityListener != null){
	            String targetId = AccountInfoTools.getPrefix(appKey) + talker;
	            Intent intent = mCustomChatActivityListener.getCustomChatActivityIntent(getUserContext().getLongUserId(), targetId, YWConversationType.P2P);
				if (intent != null) {
					intent.putExtra("extraUserId", talker.toLowerCase());
					intent.putExtra("extraAppKey", appKey);
			        intent.putExtra("conversationType", YWConversationType.P2P.getValue());
					if (mType == null) {
						intent.putExtra(YWAccountType.class.getSimpleName(),
								YWAccountType.open.getValue());
					} else {
						intent.putExtra(YWAccountType.class.getSimpleName(),
								mType.getValue());
					}
					return intent;
				}
	        }
	        return null;
	}
	
	/**
	 * The listener receives the tribe id as decimal text, so 12345 becomes "12345", while
	 * extraTribeId keeps the long value. The result is null when no listener is set or it returns
	 * null.
	 */
	public Intent getTribeCustomChatActivityIntent(long tribeId){
		if(mCustomChatActivityListener != null){
			Intent intent = mCustomChatActivityListener.getCustomChatActivityIntent(getUserContext().getLongUserId(), String.valueOf(tribeId), YWConversationType.Tribe);
			if (intent != null) {
				intent.putExtra("extraTribeId", tribeId);
				intent.putExtra("extraAppKey", "");
		        intent.putExtra("conversationType", YWConversationType.Tribe.getValue());
				if (mType == null) {
					intent.putExtra(YWAccountType.class.getSimpleName(),
							YWAccountType.open.getValue());
				} else {
					intent.putExtra(YWAccountType.class.getSimpleName(),
							mType.getValue());
				}
				return intent;
			}
		}
		return null;
	}

    /**
     * 获取自定义的AMPTribe CustomChatActivityIntent
     * @param aTribeId
     * @param ampConversationId
     * @return
     */
    public Intent getAMPTribeCustomChatActivityIntent(String aTribeId,String ampConversationId){
        if(mCustomChatActivityListener != null){
            Intent intent = mCustomChatActivityListener.getCustomChatActivityIntent(getUserContext().getLongUserId(), aTribeId, YWConversationType.AMPTribe);
            if (intent != null) {
                intent.putExtra("extraTribeId", aTribeId);
                intent.putExtra("extraAppKey", "");
                intent.putExtra("conversationType", YWConversationType.AMPTribe.getValue());
                intent.putExtra("conversationId", ampConversationId);
                if (mType == null) {
                    intent.putExtra(YWAccountType.class.getSimpleName(),
                            YWAccountType.open.getValue());
                } else {
                    intent.putExtra(YWAccountType.class.getSimpleName(),
                            mType.getValue());
                }
                return intent;
            }
        }
        return null;
    }
}
