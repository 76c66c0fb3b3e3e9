/*
 * Receives every channel event as the IChannelListener and fans it out to the registered callback
 * sets of the matching kind, ORing the per-callback results into one handled flag. Many paths pass
 * the incoming notify flag through shouldDing, which suppresses it while the PC client is marked
 * online unless the account asks to keep notifying. Public messages that arrive without a notify
 * flag are queued and drained on a HandlerThread. Deliveries with a notification broadcast their
 * identifier, so other dispatchers drop their copy of the same message or deliver it silently. For
 * the Wx app id, messages from conversations starting with "cnbotbot" go through a priority queue
 * and a pooled worker that holds each one until it is at least 800 ms old by server time. Login
 * events also trigger follow-up requests on SocketChannel, and logout tears down the check thread
 * and the broadcast receiver.
 */
package com.alibaba.mobileim.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IAmpMessageCallback;
import com.alibaba.mobileim.channel.event.IContactCallback;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IMessgaeReadedCallback;
import com.alibaba.mobileim.channel.event.IP2PMessageCallback;
import com.alibaba.mobileim.channel.event.IPluginCallback;
import com.alibaba.mobileim.channel.event.IPublicMessageCallback;
import com.alibaba.mobileim.channel.event.ITradeInfoCallback;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendItem;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.mimsc.UserChggroup;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import com.alibaba.mobileim.channel.service.IChannelListener;
import com.alibaba.mobileim.channel.service.OfflineMsgMgr;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.channel.wantu.WantuManager;
import com.alibaba.mobileim.config.ConfigFetcher;
import com.alibaba.mobileim.xplugin.fulllink.login.LoginFullLinkUtil;
import com.alibaba.util.ShortVideoProtocalProcesser;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one EgoAccount. Constructing it may register the shared receiver and, for
 * the Wx app id, starts the robot worker. logout() calls recycle() to undo the thread and receiver
 * parts.
 */
public class MessageDispatcher implements IChannelListener {
	
	private static final String TAG = "MessageDispatcher";
	private Context mContext;
	/**
	 * Callback sets are plain HashSets, so registering the same object twice keeps one entry and
	 * iteration order is unspecified. The add methods and the dispatch loops use them without
	 * locking.
	 */
	private Set<ILoginCallback> loginNotifys = new HashSet<ILoginCallback>();
	private Set<ITribeMessageCallback> tribeMsgCallbacks = new HashSet<ITribeMessageCallback>();
	
	private Set<IContactCallback> contactCallbacks = new HashSet<IContactCallback>();
	private Set<IP2PMessageCallback> messageCallbacks = new HashSet<IP2PMessageCallback>();
	private Set<IPluginCallback> pluginCallbacks = new HashSet<IPluginCallback>();

	private Set<IPublicMessageCallback> mPublicCallbacks = new HashSet<IPublicMessageCallback>();
	private Set<IMessgaeReadedCallback> mMessageReadCallbacks = new HashSet<IMessgaeReadedCallback>();
	private Set<IAmpMessageCallback> mAmpMessageCallbacks = new HashSet<IAmpMessageCallback>();
	private Set<ITradeInfoCallback> mTradeInfoCallbacks = (new HashSet<ITradeInfoCallback>());
	
	/**
	 * Holds public messages that arrived without a notify flag and wait for timeOutCheck or a peer
	 * broadcast. Every access to it locks on the list itself.
	 */
	private ArrayList<IDispatchMsg> mDispatchingMsgQueue = new ArrayList<IDispatchMsg>();
	
	/**
	 * Holds identifiers that a peer dispatcher has already delivered with a notification, as
	 * recorded by handleReceiveBroadCast. hasNotifyed looks them up, and an entry is dropped once
	 * the matching queued message is dispatched.
	 */
	private Map<String, IDispatchMsg> mDispatchedMsg = Collections.synchronizedMap(new HashMap<String, IDispatchMsg>());
	
	private EgoAccount mWxContext;
	
	/**
	 * Action shared by every dispatcher. The two extras carry the message identifier and the
	 * sender's hashCode, so a dispatcher can ignore its own broadcast.
	 */
	private static final String ACTION_BROADCAST_NOTIFYED = "com.alibaba.mobileim.action_broadcast_notifyed2";
	private static final String PARAM_SENDER_HASH_CODE = "param_sender_hash_code";
	private static final String PARAM_BROADCAST_MSGID = "param_broadcast_msgid";
	
	/**
	 * Created lazily by startTimeOutCheck on mThread, and both are nulled by recycle, so the next
	 * check after a logout builds a fresh thread.
	 */
	private Handler mCheckHandler;
	/**
	 * Static, so across all instances in the process only the dispatcher constructed while it is
	 * false registers mNotifyedReceive. recycle clears it after unregistering.
	 */
	private static boolean isAddReceiver = false;
	private HandlerThread mThread;
	/**
	 * Counts every exception thrown in robotReorderRunnable over the dispatcher's lifetime and is
	 * never reset. At 100 the worker rethrows and stops.
	 */
	private int robotMsgExceptionCount = 0;
	/**
	 * Holds login timing entries keyed by step name (consume_dns, consume_allot, consume_connect,
	 * consume_checkversion, consume_login, consume_renewal), each a list of "millis|status"
	 * strings. This class only reads it; getLoginTimeMap returns the live map for callers to fill.
	 */
	private Map<String, List<String>> mLoginTimeMap = new HashMap();

	static {
		ReportUtil.addClassCallTime(-276072134);
		ReportUtil.addClassCallTime(1433706140);
	}
	
	/**
	 * Binds the dispatcher to one account and one context. The context is kept for sending
	 * broadcasts, receiver registration and Wantu SDK init.
	 */
	public MessageDispatcher(EgoAccount wxContext,Context context){
		mWxContext = wxContext;
		mContext = context;
		// If registration throws, the flag stays false and the next constructed dispatcher tries
		// again.
		if (!isAddReceiver) {
			IntentFilter filter = new IntentFilter(ACTION_BROADCAST_NOTIFYED);
			try {
				mContext.registerReceiver(mNotifyedReceive, filter);
				isAddReceiver = true;
			} catch (Exception e) {
				WxLog.w(TAG, e);
			}
		}
		// The robot worker loops on a pool thread with no exit other than its exception limit. It
		// is started under the same Wx app id guard that onPushMessage uses to divert cnbotbot
		// messages into its queue.
		if (IMChannel.isWxAppId()) {
			WXThreadPoolMgr.getInstance().doAsyncRun(robotReorderRunnable );
		}
		
	}
	
	/**
	 * Called from logout. Quitting the looper drops any timeOutCheck posts still pending, while
	 * messages already in mDispatchingMsgQueue stay there until a later startTimeOutCheck runs a
	 * check.
	 */
	private void recycle() {
		if (mThread != null) {
			mThread.quit();
			mThread = null;
		}
		mCheckHandler = null;
		// Clearing the static flag after unregistering lets the next constructed dispatcher
		// register its own receiver.
		if (mContext != null && isAddReceiver) {
			try {
				mContext.unregisterReceiver(mNotifyedReceive);
				isAddReceiver = false;
			} catch (Exception e) {
				WxLog.w(TAG, e);
			}
		}
	}
	
	@Override
	public void onInputStatus(byte inputStatus, String userId){
		for(IP2PMessageCallback callback:messageCallbacks){
			callback.onInputStatus(inputStatus, userId);
		}
	}
	@Override
	public boolean onPushMessage(String userId, List<MessageItem> messages, int msgCollectionType, String uuid, boolean dingdong) {
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "@MESSAGE@RECEIVE", "onPushMessage" + 
					", uuid = " + uuid+ 
					", dingdong = " + dingdong + ", appid = "+IMChannel.sAppId + ", msgCollectionType = " + msgCollectionType);
		}
		// Robot conversations are diverted: each item is tagged with its conversation id and a
		// true notify flag, then handed to robotReorderRunnable through the priority queue. The
		// batch is reported as handled before any callback sees it. A null list falls through to
		// the normal path.
		boolean isWxAppId = IMChannel.isWxAppId();
		if (isWxAppId) {
			if (userId != null && userId.startsWith("cnbotbot")) {
				if (messages != null) {
					for (MessageItem offerMsgItem : messages) {
						WxLog.d(TAG, "@MESSAGE@RECEIVE", "onPushMessage: offerMsgItem = " + offerMsgItem + "  " + priorityBlockingQueue+", msgId = "+offerMsgItem.getMsgId());
						offerMsgItem.getAdditionalProperties().put("conversationId", userId);
						offerMsgItem.getAdditionalProperties().put("dingdong", true);
						priorityBlockingQueue.offer(offerMsgItem);
					}
					return true;
				}
			}
		}

		// Every callback receives its own copy of the list and shouldDing(true), whatever the
		// incoming dingdong. The result is true if any callback handled the batch.
		boolean bHandled = false;
		if(messageCallbacks != null&&messageCallbacks.size() > 0) {
			for(IP2PMessageCallback callback:messageCallbacks){
				//无论消息是否处理了，都要继续通知所有监听
				boolean ret = callback.onPushMessage(userId, new ArrayList<IMsg>(messages), shouldDing(true));
				bHandled |= ret;
				WxLog.d(TAG, "@MESSAGE@RECEIVE", "onPushMessage" + ", " + callback + " is notified, dingdong=true");
			}
		} else {
			// With no callbacks registered this throws in debug builds and otherwise returns
			// false.
			if(IMChannel.DEBUG){
				throw new IllegalStateException("messageCallbacks is empty");
			}
		}
		WxLog.d(TAG, "@MESSAGE@RECEIVE", "onPushMessage bHandled = " + bHandled);
		return bHandled;
	}
	@Override
	public boolean onPushPlugin(NotifyPlugin plugin, int msgCollectionType, String uuid, boolean dingdong) {
		WxLog.d(TAG, "onPushPlugin() called with: " + "plugin = [" + plugin + "], msgType = [" + msgCollectionType + "], uuid = [" + uuid + "], dingdong = [" + dingdong + "]");
		// Plugin id 2 is subject to the PC-online rule of shouldDing; other plugins keep the
		// incoming flag. The push counts as handled if any plugin callback returns true.
		boolean bHandled = false;
		for(IPluginCallback callback:pluginCallbacks){
			boolean ret = callback.onPushPlugin(plugin, msgCollectionType, shouldPluginDing(plugin, dingdong));
			bHandled |= ret;
		}
		return bHandled;
	}
	@Override
	public boolean onPushPlugins(List<NotifyPlugin> plugins, int msgCollectionType, String uuid, boolean dingdong) {
		WxLog.d(TAG, "onPushPlugins() called with: " + "plugins = [" + plugins + "], msgType = [" + msgCollectionType + "], uuid = [" + uuid + "], dingdong = [" + dingdong + "]");
		// The list overload notifies if at least one plugin would, per the ORed helper further
		// down.
		boolean bHandled = false;
		for(IPluginCallback callback:pluginCallbacks){
			boolean ret = callback.onPushPlugin(plugins, msgCollectionType, shouldPluginDing(plugins, dingdong));
			bHandled |= ret;
		}
		return bHandled;
	}

	@Override
	public boolean onContactNotify(byte operateType, String userId, String displayName, String uuid, String tribeRemark, boolean dingdong) {
		// Contact callbacks return nothing, so the event counts as handled as soon as one callback
		// is registered.
		boolean bHandled = false;
		for(IContactCallback callback:contactCallbacks){
			callback.onContactOperate(operateType, userId, displayName, uuid, shouldDing(dingdong));
			bHandled = true;
		}
		return bHandled;
	}
	@Override
	public void onRecommendFriend(List<FriendRecommendItem> list, String uuid, boolean dingdong) {
		for(IContactCallback callback:contactCallbacks){
			callback.onRecommendFriend(list, shouldDing(dingdong));
		}

	}
	@Override
	public boolean onTribeInvite(long tribeId, String tribeName, int tribeMemberSize, String userId, String invitorId, String uuid, String tribeRemark, boolean dingdong) {
		for(ITribeMessageCallback callback:tribeMsgCallbacks){
			callback.onTribeInvite(tribeId, tribeName, tribeMemberSize, userId, invitorId, uuid, shouldDing(dingdong));
		}
		// True means at least one tribe callback exists, not that any of them acted.
		return tribeMsgCallbacks.size()>0;
	}
	@Override
	public boolean onTribeMessage(long tribeId, List<MessageItem> messageItems, String uuid, boolean dingdong) {
				
		// An empty list skips the callbacks yet still returns true when callbacks are registered.
		// onTribeSysMessage below follows the same rule.
		if (messageItems.size() > 0) {
			for (ITribeMessageCallback tribeMsgCallback : tribeMsgCallbacks) {
				tribeMsgCallback.onTribeMessage(tribeId, new ArrayList<IMsg> (messageItems),shouldDing(dingdong));
				WxLog.d(TAG, "@MESSAGE@RECEIVE", "onTribeMessage" + ", tribeMsgCallback = " + tribeMsgCallback+", uuid = "+ uuid+" notified, dingdong =" + dingdong);
			}
		}
		return tribeMsgCallbacks.size()>0;
	}
	@Override
	public boolean onTribeSysMessage(long tribeId, List<MessageItem> messageItemList, String uuid, boolean dingdong) {
		if (messageItemList.size() > 0) {
		    for (ITribeMessageCallback tribeMsgCallback : tribeMsgCallbacks) {
		    	tribeMsgCallback.onTribeSysMessage(tribeId, new ArrayList<ITribeSysMsg>(messageItemList),
		    			shouldDing(dingdong));
		    	WxLog.d(TAG, "@MESSAGE@RECEIVE",
		    			"onTribeSysMessage" + ", tribeMsgCallback = " + tribeMsgCallback+", uuid = "+ uuid+" notified, dingdong =" + dingdong);
		    }
		}
		return tribeMsgCallbacks.size()>0;
	}
	@Override
	public void onOtherPlatformLoginStateChange(final int appid, final int clientPlatform, final int onlineState) {
		WxLog.d(TAG, "onOtherPlatformLoginStateChange " + "appId:" + appid + " devType:" + clientPlatform + " status:" + onlineState);
		
		//记录PC旺旺登录状态
		if(appid == 6 &&  clientPlatform == 0 ) {
			mWxContext.setPCWWOnline(onlineState == WXType.WXOnlineState.online.getValue());
		}
		
		for(ILoginCallback loginCallback: loginNotifys){
			loginCallback.onOtherPlatformLoginStateChange(appid, clientPlatform, onlineState);
		}
	}
	@Override
	public void loginSuccess(String uid, String loginId,
			String[] strAddressList, String authCookie, String logonServer,
			String status, String fullstatus, String clientVersion,
			long serverTime) {
		// The wake lock taken in doLoggingIn is released before notifying, here and likewise in
		// loginFail and reConLoginSuccess.
		AlarmReceiver.releaseLoginWakeLock();
		WxLog.d(TAG, "loginSuccess, loginNotifys.size="+loginNotifys.size());
		for(ILoginCallback loginCallback: loginNotifys){
			// Each callback gets the server address, then the version, then success, in that
			// order. A throwing callback is logged and the loop moves on to the next one.
			try {
				loginCallback.onServerAddressNotify(logonServer);
				loginCallback.onVersionNotify(status, clientVersion);
				loginCallback.onLoginSuccess(loginId, fullstatus);
				WxLog.d(TAG, "loginSuccess "+loginCallback + " is notified.");
			} catch (Exception e) {
				WxLog.e(TAG, "loginSuccess: ", e);
			}
		}
		// Passes 0 to the degrade strategy, where loginFail passes the failure code.
		// initLoginSuccess then restores presence and starts the post-login requests.
		DegradeStrategyMgr.getInstance().handleLoginFinish(0);
		initLoginSuccess();
	}

	/**
	 * Builds a comma-separated report from mLoginTimeMap. Each step reads "millis|status" from its
	 * first entry, except consume_connect, which sums the millis of all its entries. Status "true"
	 * adds 1, "false" adds 2, and anything else adds nothing. A non-zero ec is appended and the
	 * trailing comma removed. Example: consume_dns ["120|true"], consume_connect
	 * ["30|false","45|true"] and ec 5 give "dns=120,dnsStatus=1,ct=75,ctStatus=1,ec=5".
	 */
	public String getTBSTimeArray(int ec) {
		StringBuilder sb = new StringBuilder();

		// 计算dns解析
		List<String> consume_dns_list = mLoginTimeMap.get("consume_dns");
		if (consume_dns_list != null && consume_dns_list.size() > 0) {
			String consumeString = consume_dns_list.get(0);
			if (consumeString != null) {
				String[] split = consumeString.split("\\|");
				if (split != null && split.length >= 1) {
					String consume_dns = split[0];
					try {
						// Long.parseLong runs before the append, so a non-numeric value adds
						// nothing for this step and the exception is swallowed.
						sb.append("dns=" + Long.parseLong(consume_dns) + ",");

						if (split.length == 2) {
							String dnsStatus = split[1];
							if (!TextUtils.isEmpty(dnsStatus) && dnsStatus.equals("true")) {
								sb.append("dnsStatus=" + 1 + ",");
							} else if (!TextUtils.isEmpty(dnsStatus) && dnsStatus.equals("false")) {
								sb.append("dnsStatus=" + 2 + ",");
							}
						}
					} catch (Exception e) {
						if (IMChannel.DEBUG) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		// 计算分流
		List<String> consume_allot_list = mLoginTimeMap.get("consume_allot");
		// Allot, checkversion, login and renewal follow the dns pattern: first entry only, the
		// parsed value, then an optional status.
		if (consume_allot_list != null && consume_allot_list.size() > 0) {
			String consumeString = consume_allot_list.get(0);
			String[] split = consumeString.split("\\|");
			if (split != null && split.length >= 1) {
				String consume_allot = split[0];
				try {
					sb.append("allot=" + Long.parseLong(consume_allot) + ",");

					if (split.length == 2) {
						String allotStatus = split[1];
						if (!TextUtils.isEmpty(allotStatus) && allotStatus.equals("true")) {
							sb.append("allotStatus=" + 1 + ",");
						} else if (!TextUtils.isEmpty(allotStatus) && allotStatus.equals("false")) {
							sb.append("allotStatus=" + 2 + ",");
						}
					}
				} catch (Exception e) {
					if (IMChannel.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
		// 计算连接时间
		List<String> consume_connect_list = mLoginTimeMap.get("consume_connect");
		if (consume_connect_list != null && consume_connect_list.size() > 0) {
			long consume_connect = 0;
			String[] split = null;
			// A bad entry is left out of the sum, but split still ends on the last entry, so that
			// entry alone decides ctStatus.
			for (String consumeString : consume_connect_list) {
				split = consumeString.split("\\|");
				if (split != null && split.length >= 1) {
					String  connectTime = split[0];
					try {
						consume_connect += Long.parseLong(connectTime);
					} catch (Exception e) {
						if (IMChannel.DEBUG) {
							e.printStackTrace();
						}
					}
				}
			}

			// ct is appended even when every entry failed to parse, as ct=0.
			sb.append("ct=" + consume_connect + ",");

			if (split != null && split.length == 2) {
				String connectTimeStatus = split[1];
				if (!TextUtils.isEmpty(connectTimeStatus) && connectTimeStatus.equals("true")) {
					sb.append("ctStatus=" + 1 + ",");
				} else if (!TextUtils.isEmpty(connectTimeStatus) && connectTimeStatus.equals("false")) {
					sb.append("ctStatus=" + 2 + ",");
				}
			}
		}
		// 计算协商加密
		List<String> consume_checkversion_list = mLoginTimeMap.get("consume_checkversion");
		if (consume_checkversion_list != null && consume_checkversion_list.size() > 0) {
			String consume_checkversion = consume_checkversion_list.get(0);
			String[] split = consume_checkversion.split("\\|");
			if (split != null && split.length >= 1) {
				String consume = split[0];
				try {
					sb.append("cv=" + Long.parseLong(consume) + ",");

					if (split.length == 2) {
						String status = split[1];
						if (!TextUtils.isEmpty(status) && status.equals("true")) {
							sb.append("cvStatus=" + 1 + ",");
						} else if (!TextUtils.isEmpty(status) && status.equals("false")) {
							sb.append("cvStatus=" + 2 + ",");
						}
					}
				} catch (Exception e) {
					if (IMChannel.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
		// 计算登录时间
		List<String> consume_login_list = mLoginTimeMap.get("consume_login");
		if (consume_login_list != null && consume_login_list.size() > 0) {
			String consume_login = consume_login_list.get(0);
			String[] split = consume_login.split("\\|");
			if (split != null && split.length >= 1) {
				String loginTime = split[0];
				try {
					sb.append("login=" + Long.parseLong(loginTime) + ",");

					if (split.length == 2) {
						String status = split[1];
						if (!TextUtils.isEmpty(status) && status.equals("true")) {
							sb.append("loginStatus=" + 1 + ",");
						} else if (!TextUtils.isEmpty(status) && status.equals("false")) {
							sb.append("loginStatus=" + 2 + ",");
						}
					}
				} catch (Exception e) {
					if (IMChannel.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
		List<String> consume_renewal_list = mLoginTimeMap.get("consume_renewal");
		if (consume_renewal_list != null && consume_renewal_list.size() > 0) {
			String consumeString = consume_renewal_list.get(0);
			String[] split = consumeString.split("\\|");
			if (split != null && split.length >= 1) {
				String consume_dns = split[0];
				try {
					sb.append("renewal=" + Long.parseLong(consume_dns) + ",");
					if (split.length == 2) {
						String dnsStatus = split[1];
						if (!TextUtils.isEmpty(dnsStatus) && dnsStatus.equals("true")) {
							sb.append("renewalStatus=" + 1 + ",");
						} else if (!TextUtils.isEmpty(dnsStatus) && dnsStatus.equals("false")) {
							sb.append("renewalStatus=" + 2 + ",");
						}
					}

				} catch (Exception e) {
					if (IMChannel.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}

		if (ec != 0) {
			sb.append("ec=" + ec + ",");
		}

		// Removes the trailing comma; an empty map with ec 0 gives an empty string.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Restores presence after a login or reconnect. An offline account goes back to stealth if
	 * that was its last state, otherwise to online. For account type 0 the local state (online
	 * when the account was offline) is then sent to the server. The session list request is always
	 * sent, the e-service status only for app id 1, and the Wantu SDK and upload token are set up
	 * last.
	 */
	private void initLoginSuccess() {
		WxLog.d(TAG, "initLoginSuccess ");
		WXType.WXOnlineState state = mWxContext.getOnlineState();
		if(state != WXType.WXOnlineState.online){
			if(state == WXType.WXOnlineState.offline){
				//默认上线状态为online
				state = WXType.WXOnlineState.online;
				if(mWxContext.getLastOnlineState() == WXType.WXOnlineState.stealth){
					mWxContext.setOnlineState(WXType.WXOnlineState.stealth);
				}else{
					mWxContext.setOnlineState(state);
				}
			}
			if(mWxContext.getLoginParam().getAccountType() == 0){
				SocketChannel.getInstance().changeOnlineStatus(mWxContext, state, 10);
			}
		}
		//获取在线终端列表
		SocketChannel.getInstance().getLogonSessionInfo(mWxContext, null, 10);
		if(IMChannel.getAppId() == 1 ){
			//获取客服端的状态
			SocketChannel.getInstance().getEServicceStatus(mWxContext);
		}

		ShortVideoProtocalProcesser.WantuSDKInit(mContext);

		// 登录后获取下wantu上传token
		WantuManager.getInstance().preGetWantuUploadToken(mWxContext);
	}
	
	private void startGetOfflineMessages(){
		OfflineMsgMgr.reqOfflineMsg(mWxContext);
		WxLog.d(TAG, "startGetOfflineMessages: ");
	}
	
	@Override
	public void loginFail(String uid, int code, String description, String status, String fullstatus) {
		WxLog.d(TAG, "loginFail, uid="+uid + " errcode="+code);
		AlarmReceiver.releaseLoginWakeLock();

        // For these failure codes the stored password and token are cleared unless the password
        // type is password or auth; any other code leaves them intact.
        if (code == 1
                || code == 2  || code == 35 
                || code == 37 || code == 3 
                || code == 254 || code == 38
                || code == 32 || code == -3
                || code == 128) {
            if (mWxContext.getLoginParam().getPwdType() != WXType.WXPwdType.password
                    && mWxContext.getLoginParam().getPwdType() != WXType.WXPwdType.auth) {
                mWxContext.getLoginParam().setPassword(null);
                mWxContext.getLoginParam().setToken(null);
            }
        }
		// Callbacks get onVersionNotify with status and fullstatus before onFail.
		for(ILoginCallback loginCallback: loginNotifys){
			loginCallback.onVersionNotify(status, fullstatus);//忽略其他字段；
			loginCallback.onFail(code);
			WxLog.d(TAG, "loginFail, "+loginCallback + " is notified.");
		}
        // After notifying, the socket session is logged out and the degrade strategy receives the
        // failure code.
        SocketChannel.getInstance().logout(mWxContext);
		DegradeStrategyMgr.getInstance().handleLoginFinish(code);

	}

	@Override
	public void logonKickedOff(byte reason, String time, String description) {
		LoginFullLinkUtil.messageDispatcherKickoff(mWxContext.getAccount(), mWxContext.getServerTime());
		WxLog.d(TAG, "logonKickedOff, type="+(int) reason + " remark="+description );
		for(ILoginCallback loginCallback: loginNotifys){
			loginCallback.onForceDisconnect(reason, time, description);
			WxLog.d(TAG, "logonKickedOff, "+loginCallback );
		}
	}
	
	/**
	 * Registration only adds to the sets. Only the amp set has a matching remove, so every other
	 * callback stays registered for the dispatcher's life.
	 */
	public void addLoginNotify(ILoginCallback loginnotify){
		WxLog.d(TAG, "addLoginNotify "+loginnotify);
		loginNotifys.add(loginnotify);
	}
	public void addTribeMsgCallback(ITribeMessageCallback callback) {
		tribeMsgCallbacks.add(callback);
	}
	public void addContactCallback(IContactCallback callback){
		contactCallbacks.add(callback);
	}
	public void addMessageCallback(IP2PMessageCallback callback){
		WxLog.d(TAG, "addMessageCallback "+callback);
		messageCallbacks.add(callback);
	}
	public void addAmpMessageCallback(IAmpMessageCallback callback){
		WxLog.d(TAG, "addAmpMessageCallback "+callback);
		mAmpMessageCallbacks.add(callback);
	}
	public void removeAmpMessageCallback(IAmpMessageCallback callback) {
		WxLog.d(TAG, "removeAmpMessageCallback "+callback);
		mAmpMessageCallbacks.remove(callback);
	}
	public void addTradeInfoCallback(ITradeInfoCallback callback){
		mTradeInfoCallbacks.add(callback);
	}
	public void addMessageReadCallback(IMessgaeReadedCallback notify){
		mMessageReadCallbacks.add(notify);
	}
	public void addPluginCallback(IPluginCallback callback){
		pluginCallbacks.add(callback);
	}
	@Override
	public void reConLoginSuccess(){
		WxLog.d(TAG, "reConLoginSuccess.");
		AlarmReceiver.releaseLoginWakeLock();
		// A reconnect notifies onReLoginSuccess instead of the three loginSuccess calls, then runs
		// the same initLoginSuccess.
		for(ILoginCallback loginCallback: loginNotifys){
			loginCallback.onReLoginSuccess();
			WxLog.d(TAG, "reConLoginSuccess. "+loginCallback + " is notified.");
		}
		initLoginSuccess();
	}
	
	@Override
	public void doLoggingIn(){
		WxLog.d(TAG, "doLoggingIn.");
		// The wake lock acquired here is released by whichever of loginSuccess, loginFail or
		// reConLoginSuccess follows.
		AlarmReceiver.acquireLoginWakeLock();
		for(ILoginCallback loginCallback: loginNotifys){
			loginCallback.onLogining();
			WxLog.d(TAG, "doLoggingIn, "+loginCallback + " is notified.");
		}
	}

	@Override
	public void logout(){
		WxLog.d(TAG, "logout notifyed.");
		for(ILoginCallback loginCallback: loginNotifys){
			loginCallback.onLogout();
			WxLog.d(TAG, "logout "+loginCallback + " is notified.");
		}
		// recycle runs only after every login callback has been told.
		recycle();
	}
	
	
	/**
	 * used for offline messages callback
	 */
	@Override
	public boolean onPushMessages(Map messages, int msgCollectionType, String messageIdentify, boolean dingdong){
		// Requires a non-empty map and a non-empty identifier, otherwise returns false. Past this
		// check it returns true even when no callback is registered.
		if(messages != null && !messages.isEmpty() && !TextUtils.isEmpty(messageIdentify)){
			if(IMChannel.DEBUG){
				WxLog.d(TAG, "@MESSAGE@RECEIVE", "onPushMessages offlineMsg " + 
						"uuid=" + messageIdentify + ", dingdong=" + dingdong + ", appid="+IMChannel.sAppId + ", msgCollectionType=" + msgCollectionType+ ", messages = " + messages.toString());
			}
			// Sorts a robot conversation's list in place before any callback sees it, so the
			// caller's list is reordered too.
			reorderRobotMsgs((Map<String, List<IMsg>>) messages);
			if(messageCallbacks != null&& messageCallbacks.size() > 0){
				for(IP2PMessageCallback callback:messageCallbacks){
					//无论消息是否处理了，都要继续通知所有监听
					Map<String, List<IMsg>> newMap = new HashMap<String, List<IMsg>>(messages);
					callback.onPushMessages(newMap, shouldDing(dingdong));
					WxLog.d(TAG, "@MESSAGE@RECEIVE", "onPushMessages offlineMsg" + ", IP2PMessageCallback = " + callback+", uuid = "+ messageIdentify+" notified, dingdong =" + dingdong);
				}
			}
			WxLog.d(TAG, "@MESSAGE@RECEIVE", "onPushMessages bHandled"+true);
			return true;		
		}
		return false;
	}
	
	
	/**
	 * Sorts the first conversation whose id starts with "cnbotbot" by ascending send time, then
	 * stops, so at most one robot conversation per map is sorted, chosen by the map's iteration
	 * order. Example: send times 300, 100, 200 become 100, 200, 300. Pairs that are not both
	 * MessageItem compare as equal, and Collections.sort is stable, so they keep their relative
	 * order.
	 */
	private void reorderRobotMsgs(Map<String, List<IMsg>> messages) {
		for (Map.Entry<String, List<IMsg>> entry : messages.entrySet()) { // 按照发送时间排序
			String conversationId = entry.getKey();
			final List<IMsg> msgItemList = entry.getValue();
			if (conversationId.startsWith("cnbotbot")) {
				Collections.sort(msgItemList, new Comparator<IMsg>() {
					//进行升序排列
					@Override
					public int compare(IMsg obj1, IMsg obj2) {
						if (obj1 instanceof MessageItem && obj2 instanceof MessageItem) {
							long value = ((MessageItem) obj1).getMsgSendTimeMillis() - ((MessageItem) obj2).getMsgSendTimeMillis();
							if (value > 0) {
								return 1;
							} else if (value < 0) {
								return -1;
							}
						}
						return 0;
					}
				});
				break;
			}
		}
	}
	
	
	@Override
	public boolean onPushPublicMessage(String userId, List<MessageItem> messages, String messageIdentify, boolean dingdong){
		if(IMChannel.DEBUG){
			WxLog.d(TAG, "onPushPublicMessage " + 
					"uuid=" + messageIdentify +" dingdong="+dingdong+ " appid="+IMChannel.sAppId);
		}
		boolean bHandled = false;
		// A notified copy broadcasts its identifier first. A peer holding the same message in its
		// queue then delivers it silently, and a peer that has not received it yet records it as
		// already notified. Callbacks here get the raw dingdong, not shouldDing.
		if(dingdong){
			if(mPublicCallbacks.size() > 0 && messages != null && messages.size() > 0) {
				DispatchMsgWrapper preDispatchMsg = new DispatchMsgWrapper();
				preDispatchMsg.setMsgIdentify(messageIdentify);
				broadCastMsgNotifyed(preDispatchMsg);
			}				
			for(IPublicMessageCallback callback:mPublicCallbacks){
				boolean ret = callback.onPushPublicMessage(userId, new ArrayList<MessageItem>(messages), dingdong);
				bHandled |= ret;
			}
			WxLog.d(TAG, "onPushPublicMessage"+", "+mPublicCallbacks + " is notified, dingdong=true.");
		}else{
			// Without a notify flag, params are added as user id then list, the order
			// dispatchDelayedMsg reads back for PubPrivate_Online_Msg. The notify time is the
			// enqueue time, so the zero-delay check dispatches it at once unless a peer announced
			// it first.
			if (messages != null && messages.size() > 0){
				DispatchMsgWrapper preDispatchMsg = new DispatchMsgWrapper();
				preDispatchMsg.setDispatchMsgType(IDispatchMsg.DispatchMsgType.PubPrivate_Online_Msg);
				preDispatchMsg.setMsgIdentify(messageIdentify);
				preDispatchMsg.setTimeToNotify(System.currentTimeMillis()+0);
				preDispatchMsg.addParam(userId);
				preDispatchMsg.addParam(messages);
				if(hasNotifyed(preDispatchMsg)){
					if(IMChannel.DEBUG){
						WxLog.d(TAG, "hasNotifyed " +
								"uuid=" + messageIdentify);
					}
					// The peer record is not removed on this branch, so a later non-notified copy
					// with the same id is also delivered silently.
					for(IPublicMessageCallback callback:mPublicCallbacks){
						boolean ret = callback.onPushPublicMessage(userId, new ArrayList<MessageItem>(messages), dingdong);
						bHandled |= ret;
					}
					WxLog.d(TAG, "onPushPublicMessage"+", "+mPublicCallbacks + " is notified, dingdong=false.");
				}else{
					if(IMChannel.DEBUG){
						WxLog.d(TAG, "addMsgToDispatchingQueue pubMsg " +
								"uuid=" + messageIdentify+" timeOut="+0);
					}
					addMsgToDispatchingQueue(preDispatchMsg);
					startTimeOutCheck(0);
					bHandled = true;
				}
			}
		}
		return bHandled;
	}
	
	
	@Override
	public boolean onPushPublicMessages(Map messages, String messageIdentify, boolean dingdong){
		boolean bHandled = false;
		// App ids 2 and 3 start as handled, but only when the map and identifier pass the check
		// below; otherwise the method returns false for them too.
		if( IMChannel.sAppId == 2 || IMChannel.sAppId == 3){
			bHandled = true;
		}
		if(messages != null && !messages.isEmpty() && !TextUtils.isEmpty(messageIdentify)){
			if(IMChannel.DEBUG){
				WxLog.d(TAG, "onPushPublicMessages offlineMsg " + 
						"uuid=" + messageIdentify +" dingdong="+dingdong+ " appid="+IMChannel.sAppId);
			}
			if(dingdong){
				if(mPublicCallbacks.size() > 0){
					DispatchMsgWrapper preDispatchMsg = new DispatchMsgWrapper();
					preDispatchMsg.setMsgIdentify(messageIdentify);
					broadCastMsgNotifyed(preDispatchMsg);
				}
				for(IPublicMessageCallback callback:mPublicCallbacks){
					boolean ret = callback.onPushPublicMessages(new HashMap<String, List<MessageItem>>(messages), dingdong);
					bHandled |= ret;
				}
				WxLog.d(TAG, "onPushPublicMessages offlineMsg, "+"mPublicCallbacks "+mPublicCallbacks + " uuid:" + messageIdentify+" notified, dingdong="+dingdong);
			}else{
				DispatchMsgWrapper preDispatchMsg = new DispatchMsgWrapper();
				preDispatchMsg.setDispatchMsgType(IDispatchMsg.DispatchMsgType.PubPrivate_Offline_Msg);
				preDispatchMsg.setMsgIdentify(messageIdentify);
				preDispatchMsg.setTimeToNotify(System.currentTimeMillis()+0);
				// The map is the only param, read back as paramList.get(0) for
				// PubPrivate_Offline_Msg.
				preDispatchMsg.addParam(messages);
				if(hasNotifyed(preDispatchMsg)){		
					if(IMChannel.DEBUG){
						WxLog.d(TAG, "offlinePubMsg hasNotifyed " +
								"uuid=" + messageIdentify);
					}
					for(IPublicMessageCallback callback:mPublicCallbacks){
						boolean ret = callback.onPushPublicMessages(new HashMap<String, List<MessageItem>>(messages), false);
						bHandled |= ret;
					}
					WxLog.d(TAG, "onPushPublicMessages offlineMsg, "+"mPublicCallbacks "+mPublicCallbacks + " uuid:" + messageIdentify+" notified, dingdong="+dingdong);
				}else{
					if(IMChannel.DEBUG){
						WxLog.d(TAG, "addMsgToDispatchingQueue offlinePublicMsg " +
								"uuid=" + messageIdentify+" timeOut="+0);
					}

					// Queuing leaves bHandled as set above, so outside app ids 2 and 3 a queued
					// batch returns false, unlike the single-message variant.
					addMsgToDispatchingQueue(preDispatchMsg);
					startTimeOutCheck(0);
				}
			}
			WxLog.d(TAG, "onPushPublicMessages bHandled"+bHandled);
			return bHandled;
		}
		return false;
	}
	
	public void addPublicCallback(IPublicMessageCallback callback){
		mPublicCallbacks.add(callback);
	}
	
	/**
	 * 两个消息已读的接口
	 *
	 */
	
	@Override
	public void onMessageReadTimeNotify(ReadTimeItem readMsg) {
		// Null entries in the read callback set are skipped.
		for(IMessgaeReadedCallback callback : mMessageReadCallbacks){
			if(callback != null){
				callback.onReadTimesNotify(readMsg);
			}
		}
	}
	
	@Override
	public void onMessageReadTimeRsp(List<ReadTimeItem> readMsgs, int ec) {
		for(IMessgaeReadedCallback callback : mMessageReadCallbacks){
			if(callback != null){
				callback.onReadTimesRsp(readMsgs, ec);
			}
		}
	}
	
	/**
	 * P2P消息已读回调接口
	 */
	@Override
	public void onMessageReadTime(String uuid, int ec) {
		for(IP2PMessageCallback callback:messageCallbacks){
			callback.onReadTime(uuid, ec);
		}
	}
	
	@Override
	public void onTribeMessageReadTime(long tribeCode, int ec) {
		for(ITribeMessageCallback callback:tribeMsgCallbacks){
			callback.onTribeReadTime(tribeCode, ec);
		}		
	}
	
	@Override
	public void onMessageReadTimes(List<ReadTimeItem> messages,boolean dingdong) {
		// P2P, tribe and public read lists are copied per callback. These read paths pass dingdong
		// through without shouldDing.
		for(IP2PMessageCallback callback:messageCallbacks){
			callback.onReadTimes(new ArrayList<IReadedNotify>(messages), dingdong);
		}
	}	
	
	@Override
	public void onTribeMessageReadTimes(List<ReadTimeItem> messages, boolean dingdong) {
		for(ITribeMessageCallback callback:tribeMsgCallbacks){
			callback.onTribeReadTimes(new ArrayList<IReadedNotify>(messages), dingdong);
		}
	}
	
	@Override
	public void onPubMessageReadTime(String uuid, int ec) {
		for(IPublicMessageCallback callback : mPublicCallbacks){
			callback.onPublicReadTime(uuid, ec);
		}
	}

	@Override
	public void onPubMessageReadTimes(List<ReadTimeItem> messages, boolean dingdong) {
		for(IPublicMessageCallback callback : mPublicCallbacks){
			callback.onPublicReadTimes(new ArrayList<ReadTimeItem>(messages), dingdong);
		}
	}
	
	
	/**
	 * Null is ignored. timeOutCheck and handleReceiveBroadCast lock the same list, so an add never
	 * interleaves with their scans.
	 */
	private synchronized void addMsgToDispatchingQueue(IDispatchMsg msg) {
		if (msg == null) {
			return;
		}
		synchronized (mDispatchingMsgQueue) {
			mDispatchingMsgQueue.add(msg);
		}
	}
	private void addMsgToDispatchedQueue(IDispatchMsg msg) {
		if (msg == null) {
			return;
		}
		// Keyed by identifier, so a second record for the same id replaces the first.
		mDispatchedMsg.put(msg.getMsgIdentify(), msg);
	}
	
	private void removeMsgFromDispatchedQueue(IDispatchMsg msg) {
		if (msg == null) {
			return;
		}
		mDispatchedMsg.remove(msg.getMsgIdentify());
	}
	
	/**
	 * Sends the identifier with this instance's hashCode. handleReceiveBroadCast on the same
	 * instance discards it, while other registered dispatchers act on it.
	 */
	private void broadCastMsgNotifyed(IDispatchMsg msg) {
		if (msg == null) {
			return;
		}
		if (IMChannel.DEBUG) {
			WxLog.d(TAG, "broadCastMsgNotifyed msgid=" + msg.getMsgIdentify() + " appid=" + IMChannel.sAppId);
		}
		Intent intent = new Intent(ACTION_BROADCAST_NOTIFYED);
		intent.putExtra(PARAM_BROADCAST_MSGID, msg.getMsgIdentify());
		intent.putExtra(PARAM_SENDER_HASH_CODE, hashCode());
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Creates the thread and handler on first use or after recycle. Each call posts another
	 * timeOutCheck after timeout milliseconds; both callers pass 0.
	 */
	private void startTimeOutCheck(long timeout) {
		if (mCheckHandler == null) {
			mThread = new HandlerThread("dispatchTimeOutCheckThread");
			mThread.start();
			mCheckHandler = new Handler(mThread.getLooper());
		}
		mCheckHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				timeOutCheck();
			}
		}, timeout);
		
	}
	
	/**
	 * True when a peer broadcast for this identifier arrived before the message itself.
	 */
	private boolean hasNotifyed(IDispatchMsg msg) {
		if (msg == null) {
			return false;
		}
		return mDispatchedMsg.containsKey(msg.getMsgIdentify());
	}
	
	/**
	 * Runs on the check thread. For each message whose notify time has passed, it first broadcasts
	 * the identifier so peers drop or silence their copy. It then delivers with a notification
	 * unless a peer announced the same id first, clears that record and removes the message. Both
	 * producers set the notify time to the enqueue time, so every queued message is due at the
	 * first check.
	 */
	private void timeOutCheck() {
		synchronized (mDispatchingMsgQueue) {
			int dispatchingSize = mDispatchingMsgQueue.size();
			Iterator<IDispatchMsg> iterator = mDispatchingMsgQueue.iterator();
			while (iterator.hasNext()) {
				IDispatchMsg msg = iterator.next();
				if (msg.getTimeToNotify() <= System.currentTimeMillis()) {
					broadCastMsgNotifyed(msg);
					boolean notifyFlag = !hasNotifyed(msg);
					dispatchDelayedMsg(msg, notifyFlag);
					removeMsgFromDispatchedQueue(msg);
					iterator.remove();
				}
			}
		}		
	}
	
	/**
	 * Unpacks the params by message type: the online types hold a conversation id then a list, and
	 * the offline types hold one map. P2P types still pass notifyFlag through shouldDing, while
	 * public types hand it over unchanged. An unknown type throws only in debug builds and is
	 * otherwise dropped.
	 */
	private void dispatchDelayedMsg(IDispatchMsg msg, boolean notifyFlag) {
		if (msg == null || messageCallbacks == null) {
			return;
		}
		List<Object> paramList = msg.getParamList();
		IDispatchMsg.DispatchMsgType type = msg.getMsgType();
		if (type == IDispatchMsg.DispatchMsgType.P2P_Online_Msg) {
			for (IP2PMessageCallback callback : messageCallbacks) {
				String conversationId = (String) paramList.get(0);
				List<MessageItem> messageItemList = (List<MessageItem>)paramList.get(1);
				callback.onPushMessage(conversationId, new ArrayList<IMsg>(messageItemList), shouldDing(notifyFlag));
				WxLog.d(TAG, "dispatchDelayedMsg" + ", " + callback+ " notified. dingdong=" + notifyFlag);
			}
		} else if (type == IDispatchMsg.DispatchMsgType.P2P_Offline_Msg) {
			for (IP2PMessageCallback callback : messageCallbacks) {
				Map<String, List<IMsg>> messages = (Map<String, List<IMsg>>)paramList.get(0);
				callback.onPushMessages(new HashMap<String, List<IMsg>> (messages), shouldDing(notifyFlag));
				WxLog.d(TAG, "dispatchDelayedMsg offlineMsg" + ", " + callback+ " notified. dingdong=" + notifyFlag);
			}			
    	} else if (type == IDispatchMsg.DispatchMsgType.PubPrivate_Online_Msg) {
    		String conversationId = (String) paramList.get(0);
    		List<MessageItem> messageItemList = (List<MessageItem>)paramList.get(1);
    		for (IPublicMessageCallback callback : mPublicCallbacks) {
    			callback.onPushPublicMessage(conversationId, new ArrayList<MessageItem>(messageItemList), notifyFlag);
    			WxLog.d(TAG, "dispatchDelayedMsg publicMsg" + ", " + mPublicCallbacks+ " notified. dingdong=" + notifyFlag);
    		}
    	} else if (type == IDispatchMsg.DispatchMsgType.PubPrivate_Offline_Msg) {
    		for (IPublicMessageCallback callback : mPublicCallbacks) {
    			Map<String, List<MessageItem>> messages = (Map<String, List<MessageItem>>)paramList.get(0); 
    			callback.onPushPublicMessages(new HashMap<String, List<MessageItem> >(messages), notifyFlag);
    			WxLog.d(TAG, "dispatchDelayedMsg offlinePublicMsg" + ", " + mPublicCallbacks+ " notified. dingdong=" + notifyFlag);
    		}
    	} else {
    		if (IMChannel.DEBUG) {
    			throw new RuntimeException("should deal with new msgType=" + type);
    		}
    	}
	}
		
	
	/**
	 * Reacts to a peer's notified delivery. Example: the peer delivers "m1" with a notification
	 * and broadcasts. If "m1" is queued here, it is removed and delivered with dingdong false. If
	 * not, "m1" is recorded, so a later non-notified "m1" finds hasNotifyed true and goes to
	 * callbacks at once, also without a notification.
	 */
	private void handleReceiveBroadCast(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		// A missing extra reads as 0 and is never taken for this instance.
		int senderHashCode = intent.getIntExtra(PARAM_SENDER_HASH_CODE, 0);
		if (senderHashCode != 0 && senderHashCode == hashCode()) {
			// from self
			return;
		}
		String msgId = intent.getStringExtra(PARAM_BROADCAST_MSGID);
		if (TextUtils.isEmpty(msgId)) {
			WxLog.e(TAG, "handleReceiveBroadCast msgId is null");
			return;
		}
		IDispatchMsg dispatchMsg = null;
		synchronized (mDispatchingMsgQueue) {
			for (int index = 0; index < mDispatchingMsgQueue.size(); index++) {
				IDispatchMsg msgWrapper = mDispatchingMsgQueue.get(index);
				if (msgId.equals(msgWrapper.getMsgIdentify())) {
					// Only the first match is removed; the loop breaks right after, so the shifted
					// indices are never visited.
					mDispatchingMsgQueue.remove(index);
					dispatchMsg = msgWrapper;
					break;
				}
			}
		}
		if (dispatchMsg != null) {
			dispatchDelayedMsg(dispatchMsg, false);
			removeMsgFromDispatchedQueue(dispatchMsg);
		} else {
			IDispatchMsg preDispatchMsg = new DispatchMsgWrapper();
			preDispatchMsg.setMsgIdentify(msgId);
			addMsgToDispatchedQueue(preDispatchMsg);
		}
	}
	
	/**
	 * If the account keeps notifying while the PC client is online, the flag passes through;
	 * otherwise a PC-online account gets no notification. Example: dingdong true,
	 * notify-when-online off and PC online give false; the same with PC offline gives true.
	 */
	private boolean shouldDing(boolean dingdong){
		if (mWxContext.isNotifyMsgWhenPCWWOnline()) {
			return dingdong;
		}
		if(mWxContext.isPCWWOnline()){
			return false;
		}
		return dingdong;
	}

	/**
	 * Only plugin id 2 follows the PC-online rule; every other id keeps the incoming flag.
	 */
	private boolean shouldPluginDing(NotifyPlugin plugin, boolean dingdong){
		if (plugin.getPluginid() == 2) {
			return shouldDing(dingdong);
		} else {
			return dingdong;
		}
	}

	/**
	 * The result is ORed over the per-plugin results. An empty list returns the
	 * flag unchanged.
	 */
	private boolean shouldPluginDing(List<NotifyPlugin> plugins, boolean dingdong){
		// Example: plugins with ids 2 and 5, dingdong true, PC online and notify-when-online off.
		// Id 2 yields false and id 5 yields true, so the result is true.
		boolean ding = plugins.isEmpty() && dingdong;
		for (NotifyPlugin plugin : plugins) {
			ding |= shouldPluginDing(plugin, dingdong);
		}
		return ding;
	}

	@Override
	public void onMsgFilter(long msgId, String fromId) {
		// Sender ids recognized as cnTaobao ids are converted with tbIdToHupanId before callbacks
		// see them; other ids pass unchanged.
		String uid = null;
		if(AccountUtils.isCnTaobaoUserId(fromId)){
			uid = AccountUtils.tbIdToHupanId(fromId);
		}else{
			uid = fromId;
		}
		for(IP2PMessageCallback callback:messageCallbacks){
			callback.onMsgFilter(msgId, uid);
		}
		
	}

	@Override
	public void onMsgSecurity(long secMsgId, String msgId, List<String> secTypes, int scence) {
		// The same conversion is applied to the msgId argument, which callbacks receive as the
		// user id.
		String uid = null;
		if(AccountUtils.isCnTaobaoUserId(msgId)){
			uid = AccountUtils.tbIdToHupanId(msgId);
		}else{
			uid = msgId;
		}
		for(IP2PMessageCallback callback:messageCallbacks){
			callback.onMsgSecurity(secMsgId, uid, secTypes, scence);
		}
	}

	@Override
	public void onOrderStatusChange(long tradeId, String orderNo, int status) {
		for(ITradeInfoCallback callback:mTradeInfoCallbacks){
			callback.onOrderStatusChange(tradeId, orderNo, WXType.WxOrderStatus.valueOf(status));
		}
	}

	@Override
	public boolean onPushSyncContactMsg(String targetId, MessageItem messageItem, boolean dingdong) {
		// Sync messages bypass shouldDing and always report handled, even with no callback.
		for(IP2PMessageCallback callback:messageCallbacks){
			callback.onPushSyncContactMsg(targetId, messageItem, dingdong);
			WxLog.d(TAG, "onPushSyncContactMsg, "+callback + " is notified, dingdong=true.");
		}
		return true;
	}
	
	@Override
	public void onNeedAuthCheck(long authSeq, String receivrId, String context) {
		for(IP2PMessageCallback callback:messageCallbacks){
			callback.onNeedAuthCheck(authSeq, receivrId, context);
		}
	}

	@Override
	public void onUpdateData(String status, String succRsp, String key, String value) {
		WxLog.v(TAG, "onUpdateData:"+key+" "+value);

		// An empty status drops the update before either key is examined.
		if (TextUtils.isEmpty(status)) {
			return;
		}

		if ("renewal_session".equals(key)) {
			WxLog.i(TAG, "onUpdateData");
			// Both fields are read before anything is stored, so a missing id or secret throws
			// JSONException, which is logged, and neither value is written. Keys are prefixed with
			// succRsp, so succRsp "a" gives "a_sessionId" and "a_secret".
			try {
				// 更新云端返回的sessionID和secret存储到本地
				JSONObject jsonObject = new JSONObject(value);
				String sessionID = jsonObject.getString("id");
				String secret = jsonObject.getString("secret");
				String sessionIDKey = succRsp + "_" + "sessionId";
				String secretKey = succRsp + "_" + "secret";
				// 存储
				WXSecurityStoreWrapper.putString(sessionIDKey, sessionID);
				WXSecurityStoreWrapper.putString(secretKey, secret);
			} catch (JSONException e) {
				WxLog.w(TAG, "onUpdateData", e);
			}
		} else if ("track".equals(key)) {
			// Only payloads whose name is "login" are processed. The step array is collapsed into
			// a map keyed by step name, so a repeated step keeps its last entry.
			try {
				JSONObject jsonObject = new JSONObject(value);
				String loginNme = jsonObject.optString("name");
				if ("login".equals(loginNme)) {
					int consume = jsonObject.optInt("comsume");
					int result = jsonObject.optInt("result");
					Map<String, String> preparedMap = new HashMap<String, String>();
					JSONArray jsonArray = jsonObject.optJSONArray("steps");
					if (jsonArray != null) {
						Map<String, Integer[]> stepsMap = new HashMap<String, Integer[]>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject stepObj = jsonArray.optJSONObject(i);
							if (stepObj != null) {
								String stepName = stepObj.optString("name");
								int stepConsume = stepObj.optInt("comsume");
								int stepResult = stepObj.optInt("result");
								stepsMap.put(stepName, new Integer[] { stepResult, stepConsume });
							}
						}
						if (stepsMap.size() > 0) {
							for (Map.Entry<String, Integer[]> entry : stepsMap.entrySet()) {
								String key2 = entry.getKey();
								Integer[] value2 = entry.getValue();
								// Each known step maps to the field names getTBSTimeArray writes.
								// Result 0 gives status "1" and anything else "2"; since optInt
								// returns 0 for a missing field, an absent result also gives "1".
								// Example: {"name":"allot","comsume":80,"result":3} gives allot
								// "80" and allotStatus "2".
								if ("allot_dns".equals(key2)) {
									preparedMap.put("dns", String.valueOf(value2[1]));
									if (value2[0] == 0) {
										preparedMap.put("dnsStatus", "1");
									} else {
										preparedMap.put("dnsStatus", "2");
									}
								} else if ("allot".equals(key2)) {
									preparedMap.put("allot", String.valueOf(value2[1]));
									if (value2[0] == 0) {
										preparedMap.put("allotStatus", "1");
									} else {
										preparedMap.put("allotStatus", "2");
									}
								} else if ("connect2ims".equals(key2)) {
									preparedMap.put("ct", String.valueOf(value2[1]));
									if (value2[0] == 0) {
										preparedMap.put("ctStatus", "1");
									} else {
										preparedMap.put("ctStatus", "2");
									}
								} else if ("exchangekey".equals(key2)) {
									preparedMap.put("cv", String.valueOf(value2[1]));
									if (value2[0] == 0) {
										preparedMap.put("cvStatus", "1");
									} else {
										preparedMap.put("cvStatus", "2");
									}
								} else if ("loginstep".equals(key2)) {
									preparedMap.put("login", String.valueOf(value2[1]));
									if (value2[0] == 0) {
										preparedMap.put("loginStatus", "1");
									} else {
										preparedMap.put("loginStatus", "2");
									}
								} else if ("renewal".equals(key2)) {
									preparedMap.put("renewal", String.valueOf(value2[1]));
									if (value2[0] == 0) {
										preparedMap.put("renewalStatus", "1");
									} else {
										preparedMap.put("renewalStatus", "2");
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNtfEsSysMsg(int sysmsgtype, Bundle bundle) {
		if (bundle == null) {
			WxLog.e(TAG, "onNtfEsSysMsg bundle is null");
			return;
		}
		// For type 0, onService must parse as a byte (-128 to 127). A non-numeric or out-of-range
		// value is logged and no callback runs.
		if (sysmsgtype == 0) {
			//客服端上线响应
			String onService = bundle.getString("onService");
			String timestamp = bundle.getString("timestamp");
			if (TextUtils.isEmpty(onService) || TextUtils.isEmpty(timestamp)) {
				WxLog.e(TAG, "onNtfEsSysMsg bundle value err onService=" + onService + " timestamp=" + timestamp);
				return;
			}
			try {
				byte onlineState = Byte.valueOf(onService).byteValue();
				for(ILoginCallback loginCallback : loginNotifys){
					if(loginCallback != null){
						loginCallback.onEServiceStatusUpdate(onlineState);
						WxLog.d(TAG, "onEServiceStatusUpdate "+loginCallback + " is notified.");
					}
				}
			} catch (NumberFormatException e) {
				WxLog.d(TAG, "onNtfEsSysMsg: " + e);
			}
		} else if (sysmsgtype == 2) {
			//对手的客服端上线或下线响应
			String toId = bundle.getString("toId");
			if (TextUtils.isEmpty(toId)) {
				WxLog.e(TAG, "onNtfEsSysMsg bundle value err toId is empty");
				return;
			}
			// Type 2 needs a non-empty toId, which goes to every P2P callback; any other type is
			// ignored.
			for(IP2PMessageCallback callback : messageCallbacks){
				if(callback != null){
					callback.onConversationAccountChanged(toId);
				}
			}
		}
	}

	public Map<String, List<String>> getLoginTimeMap() {
		return mLoginTimeMap;
	}
	
	@Override
	public void onNtfGroupOperate(int event, List<UserChggroup> changeList, long sysversion){
		for (IContactCallback callback : contactCallbacks) {
			callback.onGroupInfoChanged(event, changeList, sysversion);
		}
	}

	@Override
	public boolean onOtherTribeMsg(String notifyMsg, String notifyId, int gid, int infoVersion, String uuid, boolean dingdong) {
		for (ITribeMessageCallback tribeMsgCallback : tribeMsgCallbacks) {
			tribeMsgCallback.onOtherTribeMsg(notifyMsg, notifyId, gid, infoVersion, uuid, shouldDing(dingdong));
		}
		// True whenever a tribe callback is registered.
		return tribeMsgCallbacks.size()>0;
	}

	@Override
	public void onMsgReallyRead(List<IMsg> readIm,String fromId) {
		for(IP2PMessageCallback callback:messageCallbacks){
			callback.onMsgReallyReaded(readIm, fromId);
			WxLog.d(TAG, "onMsgReallyRead, "+callback);
		}
	}

	@Override
	public void onAmpMessage(byte[] data, Map<String, String> meta) {
		if (IMChannel.DEBUG) {
			// Concatenating the byte array logs its type and identity hash, not the payload.
			WxLog.d(TAG,"onAmpMessage" + " msg=" + data);
		}
		for(IAmpMessageCallback callback:mAmpMessageCallbacks){
			callback.onAmpMessagePush(data, meta);
		}
		
	}

	@Override
	public void onConfigChanged(List<String> types) {
		// Delegates the changed config types to ConfigFetcher for this account.
		ConfigFetcher.getInstance().getAllConfig(mWxContext, types);
	}
	
    /**
     * Raw, unbounded queue without a comparator, so items are ordered by their natural ordering
     * and must implement Comparable. take blocks the robot worker while the queue is empty.
     */
    private PriorityBlockingQueue priorityBlockingQueue = new PriorityBlockingQueue();

    // 机器人消息发送时间距今不足800ms时重新入队，之后再逐条推送
    private Runnable robotReorderRunnable = new Runnable() {
        @Override
        public void run() {
            // Takes the head item and measures its age against server time. Items at least 800 ms
            // old go out singly, with the conversation id and notify flag stored by onPushMessage;
            // younger items are put straight back. Example: sent at 9500 with server time 10000
            // gives 500, so it is requeued; at server time 10300 it reaches 800 and is pushed.
            while (true) {
                try {
                	MessageItem messageItem = (MessageItem) priorityBlockingQueue.take();
					long ts = mWxContext.getServerTime();
					long timeInterval = ts - messageItem.getMsgSendTimeMillis();
					if (timeInterval >= 800) {
						List<MessageItem> msgItemList = new ArrayList<>();
						msgItemList.add(messageItem);
						WxLog.d(TAG, "Run: push timeInterval = " + timeInterval + "  item = " + messageItem);
						if (messageCallbacks != null && messageCallbacks.size() > 0) {
							for (IP2PMessageCallback callback : messageCallbacks) {
								callback.onPushMessage((String) messageItem.getAdditionalProperties().get("conversationId"), new ArrayList<IMsg>(msgItemList), shouldDing((Boolean) messageItem.getAdditionalProperties().get("dingdong")));
							}
						}
					} else {
						// Because the item is requeued right away, the loop keeps taking and
						// returning it until it is old enough.
						priorityBlockingQueue.offer(messageItem);
					}
                } catch (Exception e) {
					// Each failure increments the lifetime counter. The 100th rethrows as
					// RuntimeException, which ends the loop and the worker.
					robotMsgExceptionCount ++;
					e.printStackTrace();
					if (robotMsgExceptionCount >= 100) {
						WxLog.e(TAG, "run: robotMsgExceptionCount is greater than 100");
						throw new RuntimeException(e);
					}
                }
            }
        }
    };

    /**
     * Registered only when the static flag allowed it; it forwards each broadcast to
     * handleReceiveBroadCast on this instance.
     */
    private BroadcastReceiver mNotifyedReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleReceiveBroadCast(context, intent);
        }
    };
}
