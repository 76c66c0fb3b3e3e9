/*
 * Keeps one conversation's in-memory message list (mList) in step with the local message database
 * and the cloud message managers. Loads come from the local store through an AsyncTask
 * (loadFromDb) or from cloud managers. Cloud managers report back through onFinishSync, which this
 * class implements; their results are filtered for duplicates, time-indexed, prepended and sorted
 * into mList. Pushed messages enter through onPushMessage, onPushSysMessage and
 * onPushContactSysMessage. These filter repeats with a static LRU key cache shared by all
 * instances plus the inherited mDistinct set, write the messages to the database and add them to
 * mList. Registered IMessageListener instances are told about changes, and in the push paths their
 * onItemComing results decide whether the list is cleared afterwards.
 */
package com.alibaba.mobileim.lib.presenter.message;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IImageContentMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MsgFeatureUtil;
import com.alibaba.mobileim.channel.message.dynamic.DynamicMsg;
import com.alibaba.mobileim.channel.message.template.TemplateMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.datamodel.IAtTargetDBModel;
import com.alibaba.mobileim.lib.model.datamodel.IDBModel;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.SystemMessage;
import com.alibaba.mobileim.lib.model.message.UpdateDynamicMessage;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify;
import com.alibaba.mobileim.lib.presenter.cloud.AutoSyncInfo;
import com.alibaba.mobileim.lib.presenter.cloud.CloudManagerFactory;
import com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager;
import com.alibaba.mobileim.lib.presenter.cloud.callback.ICloudAtMessageManager;
import com.alibaba.mobileim.utility.IMMessageUtil;
import com.alibaba.mobileim.utility.UIThreadArrayList;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.UIHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MessageList extends MessageLoader implements
		AutoCloudChatNotify {
	/**
	 * Caps both the static key cache below and the number of messages initCacheMessage reads to
	 * seed it.
	 */
	private static final int MAX_CACHE = 50;

	static {
		ReportUtil.addClassCallTime(-1962670972);
		ReportUtil.addClassCallTime(209734740);
	}

	public interface ICloudFastCallback {
		public void updateConversation(YWMessage msg);
	}

	private static final String TAG = "MessageList";
	/**
	 * Kept oldest first: sortList orders it by ascending time, local and cloud history is
	 * prepended at index 0, and getLastestMsg reads from the end. Pushed chat messages are
	 * appended, while system messages are placed at index 0.
	 */
	private List<YWMessage> mList = new UIThreadArrayList<YWMessage>();
	/**
	 * Filled only when the conversation id is "sysTribe". When onPushSysMessage updates an entry,
	 * it removes the old one and re-adds it at the end.
	 */
	public List<YWMessage> mTribeList = new ArrayList<YWMessage>(); // sysTribe会话的系统消息
	/**
	 * Handed to the @-message manager on each loadAtMsgFromCloud call.
	 */
	private List<YWMessage> mAtMsgList = new ArrayList<YWMessage>();
	/**
	 * HashSets, so registering the same listener twice keeps a single entry and it is notified
	 * once per event.
	 */
	private Set<IMessagePresenter.IMessageListener> mListeners = new HashSet<IMessagePresenter.IMessageListener>();
	private Set<IMessageInvisibleListener> messageInvisibleListeners = new HashSet<IMessageInvisibleListener>();
	/**
	 * Created lazily by the first @-message load and then reused for later ones.
	 */
	private ICloudAtMessageManager mCloudAtMsgMgr;
	/**
	 * Created lazily by whichever load runs first and reused afterwards; recycle releases it and
	 * sets it back to null.
	 */
	private ICloudMessageManager mCloudMsgMgr;
	/**
	 * Recomputed by getLastestMsg and getLatestSysMsg, and also set directly to the message
	 * produced when a subtype 65360 push is handled.
	 */
	private YWMessage mLastestMsg;
	/**
	 * When true, addMessage inserts new messages before the current last element, so that element
	 * stays at the end.
	 */
	private boolean isShowInputStatusMsg = false;
	/**
	 * True for P2P, Tribe, SHOP and HJTribe conversations; it decides whether loadMessage and
	 * loadMoreMessage go to the cloud or to the local database.
	 */
	private boolean mIsCloud = false;
	/**
	 * The single hint row added by changeTarget; each call removes the previous one before adding
	 * a new one.
	 */
	private Message mHintMessage;
	/**
	 * Static handler shared by all instances; results that must reach listeners or callbacks on
	 * its thread are posted through it.
	 */
	private static Handler handler = UIHandler.handler;
	private MsgPacker mPacker;
	private boolean mIsTribeUnBlocked = true;
	/**
	 * Running anchor passed to setMsgTimeIndexer for each message appended to the end of mList;
	 * removeAll resets it to 0.
	 */
	private long mIndexTime = 0;
	/**
	 * Re-read from AutoSyncInfo before every @-message request and forwarded to the manager.
	 */
	private boolean mIsBatchSuccess = false;
	private boolean mIsFirstTimeUserActionSuccess = false;
	/**
	 * Paging key forwarded with each @-message request.
	 */
	private String mNextKey = null;
	/**
	 * Static, so all conversations share it. Keys map to themselves and the cache is used as a
	 * bounded set of recently seen message keys. With capacity 50, adding a 51st key evicts the
	 * least recently used one, so an old repeat can pass as new.
	 */
	private static LruCache<String, String> mCacheMessages = new LruCache<String,String>(MAX_CACHE);
	/**
	 * Set or cleared on every doFinishSync according to whether resultType is 3.
	 */
	private boolean isNoMoreMessage = false;
	/**
	 * Lets the resultType 17 error reach a callback at most once per instance.
	 */
	private int notifyNetErrorCount = 0;

	/**
	 * Cloud loading is switched on for the four listed types; the packer is looked up per user id,
	 * so it can be shared by lists of the same user.
	 */
	public MessageList(Context context, Account account, String conversationId,
			YWConversationType conversationType) {
		super(context, account, conversationId, conversationType);
		if (mConversationType == YWConversationType.P2P ||
				mConversationType == YWConversationType.Tribe ||
				mConversationType == YWConversationType.SHOP ||
				mConversationType == YWConversationType.HJTribe) {
			mIsCloud = true;
		}
		mPacker = MsgPacker.getMsgPacker(mUserId);
	}

	/**
	 * Same as the first constructor but also carries the tribe id. The unblocked flag chooses the
	 * branch used by loadMsgContext.
	 */
	public MessageList(Context context, Account account, String conversationId,
			YWConversationType conversationType, long tribeId, boolean isTribeUnBlocked) {
		super(context, account, conversationId, conversationType, tribeId);
		if (mConversationType == YWConversationType.P2P ||
				mConversationType == YWConversationType.Tribe ||
				mConversationType == YWConversationType.SHOP ||
				mConversationType == YWConversationType.HJTribe) {
			mIsCloud = true;
		}
		mPacker = MsgPacker.getMsgPacker(mUserId);
		mIsTribeUnBlocked = isTribeUnBlocked;
	}

	/**
	 * Leaves mPacker unset and mIsCloud false. initCacheMessage uses this form just to read stored
	 * messages.
	 */
	public MessageList(Context context, String conversationId) {
		super(context, conversationId);
	}
	
	/**
	 * Returns the live inherited set, so callers' changes directly affect the duplicate checks
	 * here.
	 */
	public Set<String> getSysMsgIds(){
		return sysMsgIds;
		
	}
	/**
	 * Live inherited set used by onPushSysMessage to tell new system entries from updates.
	 */
	public Set<String> getTribeSysIds(){
		return tribeSysIds;
		
	}
	/**
	 * Returns the field itself, not a copy.
	 */
	public List<YWMessage> getTribeList(){
		return mTribeList;
		
	}

	/**
	 * 消息加载接口。非云端会话从本地加载，其余从云端加载。
	 * 
	 * @param triedNum
	 *            加载失败重试次数，这个值传递给cloud层。
	 * @param InternalCallback
	 *            消息更新完毕后的回调。
	 * @param msgMinTime
	 *            传递给云端加载的最小时间。
	 */
	public void loadMessage(final int triedNum,
			final IWxCallback InternalCallback, final long msgMinTime) {

		// Non-cloud conversations never touch the cloud managers; msgMinTime is ignored on this
		// path.
		if (!mIsCloud) {
			loadFromLocal(triedNum, InternalCallback);
			return;
		}

		loadFromCloud(triedNum, InternalCallback, msgMinTime);
	}

	/**
	 * 从云端同步最新的消息并保存，然后通知列表。
	 * 
	 * @param count
	 *            加载最新消息的条数
	 * @param callback
	 *            加载最新消息的回调接口
	 */
	public void reloadLatestMsg(final int count, final IWxCallback callback) {
		// Only P2P and SHOP conversations resync. For any other type the call returns without
		// invoking the callback.
		if (mConversationType != YWConversationType.P2P && mConversationType != YWConversationType.SHOP){
			return;
		}
		// A separate manager is created for each call, rather than reusing mCloudMsgMgr. It is
		// recycled in both the success and the error callback.
		final ICloudMessageManager cloudMessageManager = 
				CloudManagerFactory.createCloudMessageManager
				(mConversationId,mContext, mWxAccount, mConversationType, mTribeId, mConversationId, count);
		// The server time is in milliseconds; the cloud call takes seconds.
		long serverTime = mWxAccount.getServerTime()/1000;
		// 往前3600天
		long startTime = serverTime - 311040000L;
		cloudMessageManager.onlySyncMsgAndSave(serverTime, startTime, count, new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				// The manager's first result element is taken to be the synced message list.
				List<YWMessage> msgList = (List<YWMessage>)result[0];
				onReloadLatesgMsg(msgList, callback);
				cloudMessageManager.recycleManager();
			}
			
			@Override
			public void onProgress(int progress) {
			}
			
			@Override
			public void onError(int code, String info) {
				cloudMessageManager.recycleManager();
				if (callback != null) {
					callback.onError(code, info);
				}
			}
		});
	}
	
	/**
	 * Posts to the shared handler so the merge into mList happens on that thread. Result code 43
	 * makes doFinishSync call onItemComing instead of onItemChanged.
	 */
	private void onReloadLatesgMsg(final List<YWMessage> msgList, final IWxCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onFinishSync(mConversationId, 43, msgList, callback);
			}
		});
	}

	/**
	 * 只读取本地的数据库
	 * 
	 * @param loadCount
	 * @param msgMinTime
	 * @param queryFlag
	 * @param callback
	 */
	public void loadMessageFromlocal(int loadCount, long msgMinTime,
			boolean queryFlag, IWxCallback callback) {
		// Stores the inherited msgMinTime before the read. loadFromLocal also checks this field
		// when deciding whether to reload.
		this.msgMinTime = msgMinTime;
		loadFromDb(loadCount, queryFlag, callback, false);
	}

	/**
	 * 加载群AT消息列表。
	 * 
	 * @param tryNumTime
	 *            加载失败重试次数，这个值传递给cloud层。
	 * @param InternalCallback
	 *            消息更新完毕后的回调。
	 */
	public void loadAtMessage(int tryNumTime, IWxCallback InternalCallback) {
		// 只用来处理群的at消息，单聊不处理。
		loadAtMsgFromCloud(tryNumTime, InternalCallback);
	}
	
	/**
	 * 加载指定群AT消息的相关消息。
	 * 
	 * @param realAtMsg
	 *            AT消息
	 * @param tryNumTime
	 *            加载失败重试次数，这个值传递给cloud层。
	 * @param InternalCallback
	 *            消息更新完毕后的回调。
	 */
	public void loadAtMessage(YWMessage realAtMsg,int tryNumTime, IWxCallback InternalCallback) {
		// 只用来处理群的at消息，单聊不处理。
		if (mConversationType == YWConversationType.Tribe || mConversationType == YWConversationType.HJTribe){
			// The factory result is cached. If it returns null, the method returns without calling
			// the callback.
			if (mCloudAtMsgMgr == null) {
				mCloudAtMsgMgr = CloudManagerFactory
						.createCloudAtMessageManager(mConversationId, mContext,
								mWxAccount, mConversationType, mTribeId,
								tryNumTime);
			}
			if (mCloudAtMsgMgr == null)
				return;
			// The single @-message is wrapped in a list because the manager takes a list of
			// anchors.
			List<YWMessage> msgList = new ArrayList<YWMessage>();
			msgList.add(realAtMsg);
			// 嗨聚版群不支持这个接口
			if (mConversationType == YWConversationType.Tribe)
				mCloudAtMsgMgr.getCloudAtMessages(InternalCallback, msgList, mNextKey, 1, false, tryNumTime);
		}
	}
	/**
	 * Same flow as the overload above, with an extra index forwarded to the manager.
	 */
	public void loadAtMessage(YWMessage realAtMsg,int index,int tryNumTime, IWxCallback InternalCallback) {
		// 只用来处理群的at消息，单聊不处理。
		if (mConversationType == YWConversationType.Tribe || mConversationType == YWConversationType.HJTribe){
			if (mCloudAtMsgMgr == null) {
				mCloudAtMsgMgr = CloudManagerFactory
						.createCloudAtMessageManager(mConversationId, mContext,
								mWxAccount, mConversationType, mTribeId,
								tryNumTime);
			}
			if (mCloudAtMsgMgr == null)
				return;
			List<YWMessage> msgList = new ArrayList<YWMessage>();
			msgList.add(realAtMsg);
			
			// 嗨聚版群不支持这个接口
			if (mConversationType == YWConversationType.Tribe)
				mCloudAtMsgMgr.getCloudAtMessages(InternalCallback, msgList, mNextKey, 1, false, tryNumTime, index);
		}
	}

	/**
	 * 从云端加载群AT消息。
	 * 
	 * @param tryNumTime
	 *            加载失败重试次数，这个值传递给cloud层。
	 * @param InternalCallback
	 *            消息更新完毕后的回调。
	 */
	private void loadAtMsgFromCloud(int tryNumTime, IWxCallback InternalCallback) {
		// Only tribe-type conversations have @-message lists; other types return without calling
		// the callback.
		if(mConversationType != YWConversationType.Tribe && mConversationType != YWConversationType.HJTribe)
			return;
		// 只用来处理群的at消息，单聊不处理。
		if (mCloudAtMsgMgr == null) {
			mCloudAtMsgMgr = CloudManagerFactory
					.createCloudAtMessageManager(mConversationId, mContext,
							mWxAccount, mConversationType, mTribeId,
							tryNumTime);
		}
		if (mCloudAtMsgMgr == null)
			return;
		// Refreshed before each request so the manager sees the latest batch-sync outcome for this
		// conversation.
		mIsBatchSuccess = AutoSyncInfo.getAutoSyncSuccess(mConversationId);
		
		// 嗨聚版群不支持这个接口
		if (mConversationType == YWConversationType.Tribe)
			mCloudAtMsgMgr.getCloudAtMessages(InternalCallback, this,
					mAtMsgList, mIsBatchSuccess, mNextKey, 1, false,
					mIsFirstTimeUserActionSuccess, false);
	}

	/**
	 * @param tryNumTime
	 *            加载失败重试次数，这个值传递给cloud层。
	 * @param InternalCallback
	 *            消息更新完毕后的回调。
	 * @param msgMinTime
	 *            传递给云端加载的最小时间。
	 */
	private void loadFromCloud(int tryNumTime, IWxCallback InternalCallback,
			long msgMinTime) {
		// Uses the same type set as mIsCloud; any other type returns without invoking the
		// callback.
		if (mConversationType != YWConversationType.P2P && 
				mConversationType != YWConversationType.Tribe &&
				mConversationType != YWConversationType.SHOP &&
				mConversationType != YWConversationType.HJTribe)
			return;
		if (mCloudMsgMgr == null) {
			mCloudMsgMgr = CloudManagerFactory.createCloudMessageManager(
					mConversationId, mContext, mWxAccount, mConversationType,
					mTribeId, mConversationId, tryNumTime);
		}
		if(mCloudMsgMgr==null)
			return;
		// Shielded tribes page backward from the current server time in seconds. Other
		// conversations use getCloudMessages with the caller's minimum time.
		if(!isShieldTribe()){
			mCloudMsgMgr.getCloudMessages(InternalCallback, this, msgMinTime, tryNumTime);
		}else{ // 屏蔽群使用loadMoreCloudMessages接口，从当前服务器时间往前拉取
			WxLog.i(TAG, "loadShieldTribe Message");
			mCloudMsgMgr.loadMoreCloudMessages(InternalCallback, this, mWxAccount.getServerTime()/1000, tryNumTime);
		}
	}
	/**
	 * Only Tribe conversations are checked. The tribe id is parsed from the characters after the
	 * first five of the conversation id; for example "abcde42" gives 42. The result is true only
	 * when the tribe is known locally and its getMsgRecType is 0.
	 */
	private  boolean isShieldTribe(){
		if(mConversationType == YWConversationType.Tribe){
			String tribeConId =  mConversationId;
			long tribeId = Long.parseLong(tribeConId.substring(5));
			YWTribe tribe = mWxAccount.getTribeManager().getSingleTribe(tribeId);
			return tribe!=null && tribe.getMsgRecType()==0;
		}
		return false;
	}

	/**
	 * 非云端会话的加载接口
	 * 
	 * @param result
	 */
	private void loadFromLocal(int count, final IWxCallback result) {
		// A minimum time of 0 or less means a fresh load: the base state is cleared and messages
		// are read from the database. A positive value skips the read, and the callback just
		// receives the current mList on the handler.
		if (msgMinTime <= 0) {
			super.clear();
			loadFromDb(count, true, result, false);
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (result != null) {
						result.onSuccess(mList);
						return;
					}
				}
			});

		}
	}
	
	/**
	 * 本方法提供加载消息的上下文消息
	 * @param realAtMsg
	 * @param triedNum
	 * @param defaultLoadNum
	 * @param InternalCallback
	 */
	public void loadMsgContext(YWMessage realAtMsg, int triedNum, int defaultLoadNum, IWxCallback InternalCallback){
		// Reuses mCloudMsgMgr if it exists; here the factory's last argument is the retry count.
		if (mCloudMsgMgr == null) {
			mCloudMsgMgr = CloudManagerFactory.createCloudMessageManager(
					mConversationId, mContext, mWxAccount, mConversationType,
					mTribeId, mConversationId, triedNum);
		}
		if (mCloudMsgMgr == null)
			return;
		
		// Author ids carrying the hupan prefix are converted before the context request.
		String authorId = formatUserId(realAtMsg.getAuthorId());
		// Only a blocked Tribe passes false as the second argument; HJTribe and every other
		// conversation pass true.
		if (mConversationType == YWConversationType.Tribe && mIsTribeUnBlocked == false)//消息屏蔽的群
			mCloudMsgMgr.getCloudMsgContextMsgs(InternalCallback, false, defaultLoadNum, realAtMsg.getTime(), authorId, realAtMsg.getMsgId(), triedNum);
		else if (mConversationType == YWConversationType.HJTribe){
			//嗨聚版群
			mCloudMsgMgr.getCloudMsgContextMsgs(InternalCallback, true, defaultLoadNum, realAtMsg.getTime(), authorId, realAtMsg.getMsgId(), triedNum);
		}else{
			//普通群和单聊
			mCloudMsgMgr.getCloudMsgContextMsgs(InternalCallback, true, defaultLoadNum, realAtMsg.getTime(), authorId, realAtMsg.getMsgId(), triedNum);
		}
		
		
	}
	
	
	public boolean isNoMoreMessage(){
		return this.isNoMoreMessage;
	}

	/**
	 * 向前取新的消息
	 * 
	 * @param loadCount
	 * @param InternalCallback
	 */
	public void loadMoreMessage(int loadCount, final IWxCallback InternalCallback) {
		// 包装回调，回调为空时不转发
		IWxCallback InternalCallbackWrapper = new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				if (InternalCallback != null) {
					InternalCallback.onSuccess(result);
				}

			}

			@Override
			public void onError(final int errCode, final String info) {
				if (InternalCallback != null) {
					InternalCallback.onError(errCode, info);
				}
			}

			@Override
			public void onProgress(int progress) {
				if (InternalCallback != null) {
					InternalCallback.onProgress(progress);
				}

			}
		};
		if (!mIsCloud) {
			// The true flag marks a load-more, which pads short queries with a matching sleep
			// inside loadFromDb.
			loadFromDb(loadCount, true, InternalCallbackWrapper, true);
		} else {
			if (mCloudMsgMgr == null) {
				mCloudMsgMgr = CloudManagerFactory.createCloudMessageManager(
						mConversationId, mContext, mWxAccount,
						mConversationType, mTribeId, mConversationId, loadCount);
			}
			if (mCloudMsgMgr == null)
				return;
			// This is the same type set as mIsCloud, so every cloud conversation reaches the
			// request.
			if (mConversationType == YWConversationType.P2P || 
					mConversationType == YWConversationType.Tribe ||
					mConversationType == YWConversationType.SHOP || 
					mConversationType == YWConversationType.HJTribe) {
				long time;
				// The anchor is the oldest loaded message, at index 0 because the list is
				// ascending. An empty list pages back from the current server time in seconds. The
				// load count is passed as the manager's last argument here.
				if(null!=mList && mList.size()>0){
					time = mList.get(0).getTime();
				}else{
					time = mWxAccount.getServerTime()/1000;
				}

				mCloudMsgMgr.loadMoreCloudMessages(InternalCallbackWrapper,
						this, time, loadCount);
			}
			
		}
	}

	/**
	 * 直接从本地加载
	 * 
	 * @param loadCount
	 * @param minTime
	 * @param callback
	 */
	@Override
	public void loadLatestMessagesFromDB(int loadCount, long minTime,
			IWxCallback callback) {
		super.loadLatestMessagesFromDB(loadCount, minTime, callback);
	}

	@Override
	public void loadLatestMessagesFromDBWithSendId(int loadCount, long minTime,
			String sendId, IWxCallback callback) {
		super.loadLatestMessagesFromDBWithSendId(loadCount, minTime, sendId,
				callback);
	}

	/**
	 * Null input returns null. When the message has no author name, one is looked up from the
	 * author id before the packer converts the raw message into a Message.
	 */
	public Message unpackMsg(IMsg msg) {
		if (null == msg) {
			return null;
		}

		String authorName = msg.getAuthorName();
		if (TextUtils.isEmpty(authorName)) {
			authorName = this.getAuthorName(msg.getAuthorId(),
					msg.getAuthorName());
		}
		Message message;
		message = mPacker.unpackMessage(msg, authorName);
		return message;
	}

	/**
	 * 从本地读取消息的异步方法
	 * 
	 * @param loadMessageNum
	 * @param bQueryFlag
	 * @param modelResult
	 * @param isLoadMoreMessage
	 */
	private void loadFromDb(final int loadMessageNum, final boolean bQueryFlag,
			final IWxCallback modelResult, final boolean isLoadMoreMessage) {
		// Queries in doInBackground and merges in onPostExecute. The list field carries results
		// between the two steps, so mList is only touched in onPostExecute.
		new AsyncTask<Void, Void, Integer>() {
			private List<Message> list = new LinkedList<Message>();

			protected void onPreExecute() {
				if (modelResult != null) {
					modelResult.onProgress(0);
				}
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				long startTime = System.currentTimeMillis();

				// The two fixed system conversation ids are read through loadSysMessage; every
				// other id goes through loadMessages.
				if (TextUtils.equals(mConversationId, "sysfrdreq")
						|| TextUtils.equals(mConversationId, "sysTribe")){
					list = loadSysMessage(loadMessageNum);
					
				}
					
				else {
					WxLog.d(TAG, "start loadFromDb!");
					list = loadMessages(loadMessageNum, bQueryFlag, true);
				}

				long endTime = System.currentTimeMillis();
				long cost = endTime - startTime;
				// For a load-more, a query faster than 200 ms is followed by a sleep of the same
				// length. For example, a 80 ms query waits 80 ms more, about 160 ms in total; a
				// 250 ms query does not wait.
				boolean isShortTime = cost < 200 ? true : false;

				if (isShortTime) { // 查询耗时较短时，加载更多再延时同样的时间
					try {
						if (isLoadMoreMessage) {
							Thread.sleep(cost);
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				return list.size();
			}

			protected void onPostExecute(Integer result) {
				// Indexes the loaded batch against server time before it is prepended; the results
				// are older than what is shown, so they go in at index 0.
				IMMessageUtil.setMsgTimeIndexer(list,
						mWxAccount.getServerTime());
				WxLog.w(TAG, "end loadFromDb!");
				mList.addAll(0, list);
				for (IMessagePresenter.IMessageListener listener : mListeners) {
					listener.onItemChanged();
				}

				if (modelResult != null) {
					// The callback receives the whole merged mList, not only the rows just loaded.
					modelResult.onSuccess(mList);
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	public int size() {
		return mList.size();
	}

	public void addListener(IMessagePresenter.IMessageListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(IMessagePresenter.IMessageListener listener) {
		mListeners.remove(listener);
	}
	
	/**
	 * 添加会话不可见监听器
	 * 
	 * @param listener
	 */
	public void addListener(IMessageInvisibleListener listener) {
		messageInvisibleListeners.add(listener);
	}

	/**
	 * 删除会话不可见监听器
	 * 
	 * @param listener
	 */
	public void removeListener(IMessageInvisibleListener listener) {
		messageInvisibleListeners.remove(listener);
	}

	@Override
	public void clear() {
		// Listeners see an empty list before the base state is cleared.
		mList.clear();
		for (IMessagePresenter.IMessageListener listener : mListeners) {
			listener.onItemChanged();
		}
		super.clear();
	}

	/**
	 * 删除会话里所有数据和其缓存
	 */
	public void removeAll() {
		// Deletion is soft: every row of this conversation is marked deleted and read rather than
		// removed. The in-memory state is cleared first, and listeners are notified afterwards.
		mIndexTime = 0;
		mList.clear();
		super.clear();
		ContentValues values = new ContentValues();
		values.put("deleted", 1);
		values.put("hasRead", 1);
		DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI,
				mUserId, "conversationId=?",
				new String[] { mConversationId }, values);
		for (IMessagePresenter.IMessageListener listener : mListeners) {
			listener.onItemChanged();
		}
	}

	/**
	 * Only Message instances are handled; any other IMsg is returned unchanged. The return value
	 * is the new last message if the last item changed, otherwise the deleted one. For example,
	 * deleting c from [a,b,c] returns b, deleting a returns a, and deleting the only item returns
	 * null.
	 */
	public IMsg delMessage(IMsg msg, boolean userEnter) {
		if (!(msg instanceof Message)) {
			return msg;
		}
		YWMessage oldLastItem = null;
		if (mList.size() > 0) {
			oldLastItem = mList.get(mList.size() - 1);
		}

		mList.remove(msg);
		mDistinct.remove(getDistinctKey(((Message) msg).getConversationId(),
				msg));
		// Clears the author-keyed system-message marker so a later system message from this author
		// is treated as new.
		sysMsgIds.remove(msg.getAuthorId());

		// 重置锚点时间
		long anchor = 0;
		// Time anchors are recomputed from 0 over the remaining list, so the indexers stay
		// consistent after the gap is removed.
		for (YWMessage msgItem : mList) {
			anchor = setMsgTimeIndexer(((Message) msgItem), anchor);
		}

		// 需要时同时删除本地数据库中的该条消息
		if (userEnter) {
			deleteFromDB((Message) msg);
			if (msg.getAtFlag() > 0) {
				deleteAtMsgFromDB((Message) msg);
			}
		}

		for (IMessagePresenter.IMessageListener listener : mListeners) {
			listener.onItemChanged();
		}

		IMsg result = null;
		if (mList.size() > 0) {
			result = (IMsg) mList.get(mList.size() - 1);
		}

		if (result == oldLastItem) {
			return msg;
		} else {
			return result;
		}
	}

	/**
	 * Keeps one system message per author. A new author's message is inserted into the database
	 * and placed at index 0. A later message from the same author rewrites the existing
	 * SystemMessage, moves it to the front and leaves result false.
	 */
	public boolean onPushContactSysMessage(String conversationId,
			List<SystemMessage> list, int receiveMsgType) {
		boolean result = false;
		for (SystemMessage msg : list) {
			boolean cache;
			String key = getDistinctKey(msg.getConversationId(), msg);
			cache = isMessageKeyExist(key);
			
			// The key is registered after the lookup, so the lookup still sees whether it was
			// present before this message.
			addMessageKey(key);
			
			// Repeats are skipped only when receiveMsgType is positive; with 0 or less, a repeat
			// is processed again.
			if(cache && receiveMsgType > 0){
				WxLog.i(TAG, "onpush message duplicate" + msg.getMsgId() + msg.getContent());
				continue;
			}
			
			if (sysMsgIds.add(msg.getAuthorId())) {
				msg.setConversationId(conversationId);
				insertToDB(msg);
				mList.add(0, msg);
				WxLog.d(TAG, "onPushSysMessage, add to list");
				result = true;
			} else {
				YWMessage delItem = null;
				for (int i = 0, n = mList.size(); i < n; i++) {
					YWMessage item = mList.get(i);
					if (msg.getAuthorId().equals(item.getAuthorId())) {
						delItem = item;
						mList.remove(i);
						break;
					}
				}
				if (delItem != null && delItem instanceof SystemMessage) {
					SystemMessage sysMsg = (SystemMessage) delItem;
					sysMsg.setContent(msg.getContent());
					sysMsg.setTime(msg.getTime());
					sysMsg.setSubType(msg.getSubType());
					sysMsg.setAuthorName(msg.getAuthorName());
					sysMsg.setRecommender(msg.getRecommender());
					sysMsg.setMimeType(msg.getMimeType());
					updateToDB(sysMsg);
					mList.add(0, delItem);
					WxLog.d(TAG, "onPushSysMessage, add to list");
				}
			}
		}
		// Every listener's onItemComing is called. If none returns true, including when there are
		// no listeners, clear() empties the list.
		boolean toast = false;
		for (IMessagePresenter.IMessageListener listener : mListeners) {
			boolean temp = listener.onItemComing();
			if (!toast) {
				toast = temp;
			}

		}
		if (!toast) {
			clear();
		}
		return result;
	}

	public boolean onPushSysMessage(final String conversationId,
			List<SystemMessage> list, int receiveMsgType) {
		boolean result = false;
		for (SystemMessage msg : list) {
			// Subtype 128 messages skip duplicate checks and are always inserted and placed first.
			if (msg.getSubType() == 128) {
				msg.setConversationId(conversationId);
				insertToDB(msg);
				mList.add(0, msg);
				if ("sysTribe".equals(conversationId))
					mTribeList.add(msg);
				result = true;
				WxLog.i(TAG, "insertToDB");
			} else {
				String key = getDistinctKey(msg.getConversationId(), msg);
				boolean cache;
				cache = isMessageKeyExist(key);
				addMessageKey(key);
				// Unlike the contact variant, any non-zero receiveMsgType skips repeats, negative
				// values included.
				if(cache && receiveMsgType != 0){
					WxLog.i(TAG, "onpush message duplicate" + msg.getMsgId() + msg.getContent());
					continue;
				}
				YWMessage delItem = null;

				WxLog.i(TAG, "tribeList =" + mTribeList.size());
				WxLog.i(TAG,
		                "key = " + msg.getFrom() + msg.getAuthorId() + msg.getSubType() + msg.getTribeExtraInfo());
				// The identity is from + authorId + subType; for example, from "t1", author "u2"
				// and subtype 3 give "t1u23". Only the tribeSysIds add decides between insert and
				// update.
				sysMsgIds.add(msg.getFrom() + msg.getAuthorId() + msg.getSubType());
				if (tribeSysIds.add(msg.getFrom() + msg.getAuthorId() + msg.getSubType())) {
					msg.setConversationId(conversationId);
					insertToDB(msg);
					mList.add(0, msg);
					if ("sysTribe".equals(conversationId))
						mTribeList.add(msg);
					result = true;
					WxLog.i(TAG, "insertToDB");
				} else {
					// The search matches on author id plus subtype only, without the from field.
					for (int i = 0, n = mList.size(); i < n; i++) {
						final YWMessage item = mList.get(i);
						if ((msg.getAuthorId() + msg.getSubType()).equals(item.getAuthorId() + item.getSubType())) {
							delItem = item;
							mList.remove(i);
							break;
						}
					}

					// For "sysTribe", an entry missing from mList is looked for in mTribeList
					// instead.
					if (delItem == null && "sysTribe".equals(conversationId)){
						for (int i = 0, size = mTribeList.size(); i < size; i++) {
							final YWMessage item = mTribeList.get(i);
							if ((msg.getAuthorId() + msg.getSubType()).equals(item.getAuthorId() + item.getSubType())) {
								delItem = item;
								mTribeList.remove(i);
								break;
							}
						}
					}

					// The matched SystemMessage takes on the new fields, is persisted, and is
					// moved to the front. The push counts as new only when receiveMsgType is 0.
					if (delItem != null && delItem instanceof SystemMessage) {
						SystemMessage sysMsg = (SystemMessage) delItem;
						sysMsg.setFrom(msg.getFrom());
						sysMsg.setContent(msg.getContent());
						sysMsg.setTribeExtraInfo(msg.getTribeExtraInfo());
						sysMsg.setTime(msg.getTime());
						sysMsg.setSubType(msg.getSubType());
						sysMsg.setAuthorName(msg.getAuthorName());
						sysMsg.setRecommender(msg.getRecommender());
						sysMsg.setMimeType(msg.getMimeType());
						updateToDB(sysMsg);
						mList.add(0, delItem);
						if ("sysTribe".equals(conversationId))
							mTribeList.add(delItem);
			            if(receiveMsgType == 0) {
			              result = true;
			            }
						
			            WxLog.i(TAG, "updateToDB");
					}
				}
			}

		}
		boolean toast = false;
		for (IMessagePresenter.IMessageListener listener : mListeners) {
			boolean temp = listener.onItemComing();
			if (!toast) {
				toast = temp;
			}

		}
		if (!toast) {
			clear();
		}
		return result;
	}

	/**
	 * When something was added, onItemComing is called only until one listener returns true. If
	 * none does, the list is cleared. When nothing was added, UI listeners just get onUIChanged.
	 */
	public boolean onPushMessage(String conversationId, List<IMsg> messages) {
		boolean result = pushMessage(conversationId, messages);
		boolean toast = false;
		if (result) {
			for (IMessagePresenter.IMessageListener listener : mListeners) {

				if (!toast) {
					toast = listener.onItemComing();
				}
			}

			if (!toast) {
				clear();
			}

		} else {
			for (final IMessagePresenter.IMessageListener listener : mListeners) {
				if(null!=listener && listener instanceof IMessagePresenter.IMessageUIListener){
					((IMessagePresenter.IMessageUIListener)listener).onUIChanged();
				}
			}
		}
		WxLog.d(TAG,"@MESSAGE@RECEIVE","flag = "+result);
		return result;
	}

	/**
	 * Returns the anchor to carry into the next call, so a run of calls threads the anchor through
	 * consecutive messages.
	 */
	private long setMsgTimeIndexer(Message message, long time) {
		return IMMessageUtil.setMsgTimeIndexerImpl(message, time,
				mWxAccount.getServerTime());
		
	}

	/**
	 * Walks the batch, filtering, deduplicating and unpacking messages while updating mList in
	 * place. Rows for regular, @, ack and update writes are collected and written in batches after
	 * the loop. It returns true when at least one visible message was added or a subtype 65360
	 * message was handled.
	 */
	private boolean pushMessage(String conversationId, List<IMsg> messages) {

		Set<Integer> exceptions = new HashSet<Integer>();
		List<IDBModel> list = new ArrayList<IDBModel>();
		List<Message> atMsgList = new ArrayList<Message>(messages.size());
		boolean result = false;
		List<IDBModel> ackMsgs = new ArrayList<IDBModel>();
		Set<Message> temp = new HashSet<Message>();
		for (IMsg msg : messages) {
			WxLog.d(TAG,"@MESSAGE@RECEIVE","msgId = "+msg.getMsgId()+", msgType = "+msg.getSubType()+", pushMessage: msg = "+msg);
			// Subtype 9 messages whose content is exactly one of the two fixed strings are
			// dropped.
			if (msg.getSubType() == 9) {
				String content = msg.getContent();
				if ("itemsId=".equals(content) || ("$bizOrder.itemID:").equals(content)) {
					continue;
				}
			}
			// 自定义模板消息。根据show_type把模板内容存到对应位置，不加入消息列表
			if(msg.getSubType()==65 && msg instanceof TemplateMsg){
				resolveMessageShowType(msg);
				if (needResolveType(msg.getShowType()) && ConfigUtils.enableChatMenu(mWxAccount.getLid())) {
					TemplateMsg wmsg = (TemplateMsg) msg;
				
					if (wmsg.getTmpid()==20001 ||
							wmsg.getTmpid()==20002 ||
							wmsg.getTmpid()==20014) {
					
						String content = msg.getContent();
						SharedPreferences sp = IMPrefsTools.getPreferences(IMChannel.getApplication(),"showTypeContent");
						if (msg.getShowType().getValue() == YWEnum.MessageShowType.DIALOG.getValue()){
							sp.edit().putString(mWxAccount.getLid()+conversationId+"showTypeDialogTmp",content).apply();
							for (IMessageInvisibleListener listener : messageInvisibleListeners) {
								listener.OnInvisibleItemComing();
							}
						}else if (msg.getShowType().getValue() == YWEnum.MessageShowType.CHATTOP.getValue()){
							sp.edit().putString(mWxAccount.getLid()+conversationId+"showTypeChatTopTmp",content).apply();
							for (IMessageInvisibleListener listener : messageInvisibleListeners) {
								listener.OnInvisibleItemComing();
							}
						}else if (msg.getShowType().getValue() == YWEnum.MessageShowType.UNDERINPUT.getValue()){
							sp.edit().putString(mWxAccount.getLid()+conversationId+"showTypeUnderInputTmp",content).apply();
							for (IMessageInvisibleListener listener : messageInvisibleListeners) {
								listener.OnInvisibleItemComing();
							}
						}else if (msg.getShowType().getValue() == YWEnum.MessageShowType.UPONINPUT.getValue()){
							sp.edit().putString(mWxAccount.getLid()+conversationId+"showTypeUponInputTmp",content).apply();
							for (IMessageInvisibleListener listener : messageInvisibleListeners) {
								listener.OnInvisibleItemComing();
							}
						}
						continue;
					}
				}
				
			}

			// Subtype 7 keys are never cached. Subtypes 7 and 65360 bypass duplicate checks
			// entirely. Any other message is skipped on an LRU hit; addToDistinct runs only on a
			// miss, and a false result from it also skips the message.
			String key = getDistinctKey(conversationId, msg);
			WxLog.i(TAG,"@MESSAGE@RECEIVE","接收到消息, msgId = " + msg.getMsgId()+", msgTime = " + msg.getTime());
			boolean cache;
			cache = isMessageKeyExist(key);
			
			WxLog.i(TAG,"@MESSAGE@RECEIVE", "on push message, key = " + key+", existInCacheMsg = "+cache+", msg.getSubtype = "+
					msg.getSubType());
			if(msg.getSubType()!=7)
				addMessageKey(key);
			// subType 7 和 65360 不做去重
			if(msg.getSubType()==7||msg.getSubType()==65360){
			}else if((cache)||!addToDistinct(key, msg)){
				WxLog.d(TAG,"@MESSAGE@RECEIVE", "msgId = "+msg.getMsgId()+", onpush message duplicate: " + msg.getContent());
				continue;
			}

			
		    
			// Subtype 112 goes to dynamic-card handling unless the per-user config disables it;
			// when disabled, it is unpacked like an ordinary message.
			if(msg.getSubType() == 112 &&
					!ConfigUtils.disableTaoBaoSyriBexMessage(mUserId)){
		      result |= this.handleDynamicMsg((DynamicMsg)msg, conversationId, list);
		    }else if (msg.getSubType() != 7 && msg.getSubType()!=65360) {
				Message message = unpackMsg(msg);
				if (message == null) {
					exceptions.add(msg.getSubType());
					continue;
				}
				
				result = true;
                message.setConversationId(conversationId);
                WxLog.d(TAG,"@MESSAGE@RECEIVE", "msgId = "+message.getMsgId());
				// Ack messages are stored in ackMsgs and are never appended to mList; instead they
				// adjust the counts of the message they acknowledge.
				if (message.isAtMsgAck())
					ackMsgs.add(message);
				else
					list.add(message);
				if (message.getAtFlag() > 0) {
					atMsgList.add(message);
				}
				mIndexTime = setMsgTimeIndexer(message, mIndexTime);
				if (!message.isAtMsgAck()) {
					if(IMChannel.DEBUG){
						WxLog.d(TAG,"@MESSAGE@RECEIVE", "msgId = "+message.getMsgId()+", msgType = "+message.getSubType());
					}	
					mList.add(message);
					for (IMessagePresenter.IMessageListener listener : mListeners) {
						listener.onItemChanged();
					}
				} else {
					String AckUUID = message.getAtMsgAckUUid();
					for (YWMessage msgItem : mList) {
						if (msgItem instanceof Message) {
							if (String.valueOf(msgItem.getMsgId()).equals(
									AckUUID)) {
								String cvsId = msgItem.getConversationId();
								if (needUpdateUnreadCount(cvsId, AckUUID,
										message.getAuthorId())) {
									// The local names are crossed: readCount holds the unread
									// count. When it is positive, one moves from unread to read;
									// for example, unread 3 and read 1 become 2 and 2.
									int readCount = msgItem.getUnreadCount();
									int unReadCount = msgItem.getReadCount();
									if (readCount > 0) {
										((Message) msgItem)
												.setUnreadCount(readCount - 1);
										((Message) msgItem)
												.setReadCount(unReadCount + 1);
									}
								}
								// An ack authored by the current user also marks the acknowledged
								// @-message as read in memory.
								if (message.getAuthorId().equals(mUserId)) {
									((Message) msgItem).setAtMsgHasRead(true);
								}
							}
						}
					}
				}

			} else {
				// Subtype 7 can unpack into several messages. Together with withdraw results, they
				// go into temp and are written with updateToDB rather than inserted.
				if (msg.getSubType() == 7) {
					List<Message> mm = mPacker
							.unpackImageContentMsg((IImageContentMsg) msg);
					for (Message m : mm) {
						temp.add(m);
					}
				} else {
					mPacker.setAccount(mWxAccount);
					Message dbmessage = mPacker.unpackWithdrawMessage(mList,
							list, msg, conversationId);
					if (dbmessage != null) {
						temp.add(dbmessage);
						mLastestMsg = dbmessage;
					}
					// A subtype 65360 message counts as handled even when the packer returns null.
					result = true;
				}
			}
		}
		if (list.size() > 0) {
			DataBaseUtils.insertValue(mContext, Constract.Messages.CONTENT_URI, mUserId, list);
		}

		if (atMsgList.size() > 0) {
			ContentValues[] atValues = new ContentValues[atMsgList.size()];
			for (int i = 0; i < atMsgList.size(); i++) {
				atValues[i] = atMsgList.get(i).getAtMsgContentValues();
			}
			DataBaseUtils.insertValue(mContext,
					Constract.AtMessageRelated.CONTENT_URI, mUserId, atValues);
			saveAtMsgUsers(atMsgList);
		}

		if (ackMsgs.size() > 0) {

			ContentValues[] list2 = new ContentValues[ackMsgs.size()];
			int count = 0;
			for (int i = 0; i < ackMsgs.size(); i++) {
        // Acks authored by the current user get no target row, so list2 can hold gaps. For
        // example, three acks with the middle one own give [v0, null, v2], compacted to [v0, v2].
        if(!(ackMsgs.get(i) instanceof Message) || 
            !((Message)ackMsgs.get(i)).getAuthorId().equals(mUserId)){
          count++;
          list2[i] = ((IAtTargetDBModel) ackMsgs.get(i)).getAtMsgTargetAckValues();
        }
			}
			
			if(count>0) {
			  ContentValues[] list3 = new ContentValues[count];
          int j=0;
          for (ContentValues contentValues : list2) {
            if(contentValues != null){
              list3[j] = contentValues;
              j++;
            }
          }
          DataBaseUtils.replaceValue(mContext, Constract.AtUserList.CONTENT_URI, mUserId, list3);
			}
			
			// Runs for every ack, own ones included, after the target rows are written.
			updateUnreadCount(ackMsgs);
		}
		if (temp.size() > 0) {
			for (Message message : temp) {
				// Messages of the updateMemberNick subtype are not written back.
				if(message.getSubType() == WXType.WXTribeMsgType.updateMemberNick.getValue()){
					continue;
				}
				updateToDB(message);
			}
		}
		// Refreshes mLastestMsg from the updated list.
		getLastestMsg();
		return result;
	}

	/********************************* [动态卡片消息处理] *********************************/
	private boolean handleDynamicMsg(DynamicMsg msg, String conversationId, List<IDBModel> list){
	  boolean result = false;
	  Message message = this.mPacker.unpackMessage(msg, msg.getAuthorName());
	  message.setConversationId(conversationId);
	  if(message instanceof AddDynamicMessage){
	    this.handleAddDynamicMsg(message, list);
	    result = true;
	  }else if(message instanceof UpdateDynamicMessage){
	    this.handleUpdateDynamicMsg(message);
	    result = false;
	  }else{
	    this.notifyMsgListChanged();
	  }
	  return result;
	}
	
	/**
	 * An update is applied only when it is newer than the card's recent update time, both in
	 * memory and in the database. Older updates are only logged.
	 */
	private void handleUpdateDynamicMsg(Message message) {
		UpdateDynamicMessage updateMsg = (UpdateDynamicMessage) message;
		WxLog.i(TAG,
				"收到update消息 msgid=" + updateMsg.getMsgId() + ",bizUuid="
						+ updateMsg.bizUuid + ",bizType=" + updateMsg.bizType
						+ "bizAccount," + "=" + updateMsg.originMsgId);
		// 更新内存中的相关卡片
		for (YWMessage ywmsg : mList) {
			// In memory, every AddDynamicMessage whose id matches the origin id is marked with
			// status 1 and flagged for a UI refresh.
			if ((ywmsg.getMsgId() + "").equals(updateMsg.getOriginMsgId())) {
				if (ywmsg instanceof AddDynamicMessage) {
					AddDynamicMessage adddMsg = (AddDynamicMessage) ywmsg;
					if (adddMsg.getRecentUpdateTime() < updateMsg.getTime()) {
						WxLog.i(TAG, "内存中找到 msgid=" + updateMsg.getOriginMsgId()
								+ " to update");
						adddMsg.setStatus(1);
						adddMsg.setRecentUpdateTime(updateMsg.getTime());
						adddMsg.setNeedUpdateUI(true);
					}
				}
			}
		}

		// 更新db中的消息
		final String sel = new String("messageId=? and sendId=? and conversationId=?");
		final String lid = mWxAccount.getLid();

		final String[] selArgs = {
				String.valueOf(updateMsg.getOriginMsgId()),
				message.getAuthorId(), message.getConversationId() };
		Cursor cursor = null;
		Message msg = null;
		try {

			cursor = DataBaseUtils.doContentResolverQueryWrapper(
					YWChannel.getApplication(),
					Constract.Messages.CONTENT_URI, lid, null, sel, selArgs,
					"time asc, _id asc  limit 1");
			if (cursor != null && cursor.moveToFirst()) {
				msg = new AddDynamicMessage(cursor);
				WxLog.i(TAG,
						"数据库中找到 msgid=" + msg.getMsgId() + " to update");
				if (((AddDynamicMessage) msg).getRecentUpdateTime() < updateMsg
						.getTime()) {
					((AddDynamicMessage) msg).setRecentUpdateTime(updateMsg
							.getTime());
					((AddDynamicMessage) msg)
							.setStatus(1);
					((AddDynamicMessage) msg).updateTemplate(mContext, mUserId);
				}else {
					WxLog.i(TAG, updateMsg.getTime()
							+ " newsest update time is older than last "
							+ ((AddDynamicMessage) msg).getRecentUpdateTime());
				}
			} else {
				WxLog.i(TAG,
						"can not find msgid=" + updateMsg.getOriginMsgId()
								+ " to update");
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	private void handleAddDynamicMsg(Message message, List<IDBModel> list) {
		AddDynamicMessage addDynamicMessage = (AddDynamicMessage) message;
		
		WxLog.i(TAG, "收到add消息 msgid=" + addDynamicMessage.getMsgId()
				+ ",bizUuid=" + addDynamicMessage.bizUuid + ",bizType="
				+ addDynamicMessage.bizType);
		// The expansion is built before the card is queued, so the batch insert in pushMessage
		// stores it.
		addDynamicMessage.createAddExpand();
		list.add(addDynamicMessage);
		mList.add(message);
	 
	}
	
	/********************************* [end 动态卡片消息处理] *********************************/
	
	private void saveAtMsgUsers(List<Message> atMsgList) {
		for (int i = 0; i < atMsgList.size(); i++) {
			Message msg = atMsgList.get(i);
			// 只存自己发出去的group at消息
			if (msg.getAtFlag() == 1 && msg.getDirection() == 1
					&& msg.getAtMemberList() != null) {
				ContentValues[] list = new ContentValues[msg
						.getAtMemberList().size()];
				for (int j = 0; j < list.length; j++) {
					ContentValues values = new ContentValues();
					values.put("atMsgCvsId",
							msg.getConversationId());
					values.put("atMsgId", msg.getMsgId());
					values.put("uid",
							msg.getAtMemberList().get(j).get("uid"));
					values.put("showName",msg.getAtMemberList().get(j).get("displayName"));
					list[j] = values;
				}
				DataBaseUtils.replaceValue(mContext,
						Constract.AtUserList.CONTENT_URI, mUserId, list);
			}

		}
	}

	/**
	 * Only one hint of subtype -3 exists at a time: the old one is removed first. The new one is
	 * timed with server seconds and indexed like an appended message. Listeners get onItemComing,
	 * and their return values are ignored here.
	 */
	public void changeTarget(final String target, final String text) {
		if (mHintMessage != null) {
			mList.remove(mHintMessage);
		}
		mHintMessage = new Message();
		mHintMessage.setMsgId(WXUtil.getUUID());
		mHintMessage.setAuthorId(target);
		mHintMessage.setAuthorName(AccountUtils.getShortUserID((target)));
		mHintMessage.setSubType(-3);
		mHintMessage.setTime(mEgoAccount.getServerTime() / 1000);
		mHintMessage.setContent(text);
		mIndexTime = setMsgTimeIndexer(mHintMessage, mIndexTime);
		mList.add(mHintMessage);
		for (IMessagePresenter.IMessageListener listener : mListeners) {
			listener.onItemComing();

		}
	}

	/**
	 * Writes the message row first. At-flag 1 then fills target rows from the user list for group
	 * accounts, or from the member list otherwise. At-flag 2 targets all tribe members. Any
	 * positive flag adds an @-message related row.
	 */
	private void insertToDB(Message message) {
		DataBaseUtils.insertValue(mContext, Constract.Messages.CONTENT_URI,
				mUserId, message);
		if (message.getAtFlag() == 1) {
			// 更新unreadcount
			message.setReadCount(0);
			if (AccountUtils.isAliGroupAccount(mUserId)) {
				message.setUnreadCount(message.getAtUserList().size());
			} else {
				message.setUnreadCount(message.getAtMemberList().size());
			}
			ContentValues[] values = message.getAtMsgTargetsValues();
			DataBaseUtils.insertValue(mContext,
					Constract.AtUserList.CONTENT_URI, mUserId, values);
		}
		if(message.getAtFlag() == 2){
			Cursor cursor =  null;
			try{
				cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
						TribesConstract.TribeUsers.CONTENT_URI, mUserId,
						new String[] { "user_id" },
						"tribe_id=?",
						new String[] { String.valueOf(mTribeId) }, null);
				if(cursor != null && cursor.moveToFirst()){
					// The array has one slot per tribe member other than the current user, who is
					// skipped in the loop; the unread count is set to the same number.
					ContentValues[] values = new ContentValues[cursor.getCount() - 1];
					message.setReadCount(0);
					message.setUnreadCount(cursor.getCount() -1);
					int position = 0;
					do {
						String uid = cursor.getString(cursor.getColumnIndex("user_id"));
						if(!uid.equals(mUserId)){
							ContentValues value = new ContentValues();
							value.put("atMsgCvsId",message.getConversationId());
							value.put("uid",uid);
							value.put("atMsgId", message.getMsgId());
							value.put("readState", 0);					
							values[position] = value;
							position ++;
						}
					} while(cursor.moveToNext());
					
					DataBaseUtils.insertValue(mContext,
							Constract.AtUserList.CONTENT_URI, mUserId, values);
				}
			}catch (Exception ex){
				WxLog.d(TAG, ex.toString());
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
			
		}
		
		if(message.getAtFlag() > 0) {
      ContentValues values = message.getAtMsgContentValues();
      DataBaseUtils.insertValue(mContext,
          Constract.AtMessageRelated.CONTENT_URI, mUserId, values);
    }
	}

	/**
	 * Soft delete: the row is updated with deleted and hasRead set, matched on message id, sender,
	 * conversation and time.
	 */
	private void deleteFromDB(Message message) {
		ContentValues values = message.getContentValues();
		values.put("deleted", 1);
		values.put("hasRead", 1);
		String where = "messageId = ? and sendId = ? and conversationId = ? and time = ?";
		String[] select = { String.valueOf(message.getMsgId()),
				message.getAuthorId(), message.getConversationId(),
				String.valueOf(message.getTime()) };
		DataBaseUtils.updateValue(mContext, Constract.Messages.CONTENT_URI,
				mUserId, where, select, values);
	}

	/**
	 * Removes the message's related row and then every target row for the same message id and
	 * conversation.
	 */
	private void deleteAtMsgFromDB(Message message) {

		String where = "msgId=? and conversationId=? and senderId=?";
		String[] select = { String.valueOf(message.getMsgId()),
				message.getConversationId(), message.getAuthorId() };
		DataBaseUtils.deleteValue(mContext,
				Constract.AtMessageRelated.CONTENT_URI, mUserId, where, select);
		// delete all the related atmsg
		DataBaseUtils
				.deleteValue(
						mContext,
						Constract.AtUserList.CONTENT_URI,
						mUserId,
						"atMsgId=? and atMsgCvsId=?",
						new String[] { String.valueOf(message.getMsgId()),
								message.getConversationId() });
	}

	public List<YWMessage> getList() {
		return mList;
	}
	
	/**
	 * Reads up to MAX_CACHE stored messages through a throwaway instance, then reseeds the static
	 * key cache. Because the cache is shared, clearing it also drops the keys of every other
	 * conversation.
	 */
	public static void initCacheMessage(Context context, String conversationId){
		List<Message> list = new MessageList(context,conversationId).loadMessages(MAX_CACHE, true, false);
		clearMesssageKey();
		for (Message msg : list){
			String key = getDistinctKey(msg.getConversationId(), msg,conversationId);
			addMessageKey(key);
		}
	}

	/**
	 * 往内存中添加消息，可选是否同时写入数据库
	 */
    public boolean addMessage(YWMessage message, boolean isInsertToDB) {
    	String key = getDistinctKey(message.getConversationId(), (IMsg) message);
		addMessageKey(key);
        if (addToDistinct(key, (IMsg) message)) {
        	
        	WxLog.d(TAG, "@MESSAGE@SEND", 
        			"addMessage mDistinct add, msgId = " + message.getMsgId());

            if(isShowInputStatusMsg) {
            	if (mList.size() > 0) {
                    mList.add(mList.size() - 1, message);
                } else {
                    mList.add(message);
                }
            }else{
            	 mList.add(message);
            }
            if (isInsertToDB) {
                WxLog.d(TAG, "@MESSAGE@SEND", 
                		"addMessage insertToDB, msgId = " + message.getMsgId());
                insertToDB((Message) message);
            }
            mIndexTime = setMsgTimeIndexer((Message) message, mIndexTime);
            for (IMessagePresenter.IMessageListener listener : mListeners) {
                listener.onItemChanged();
                if (isInsertToDB) {
                    listener.onItemUpdated();
                }
            }
            return true;
        }
        return false;
    }

	/**
	 * Places a security-tip row of subtype -3 right after the first message with msgId; the tip's
	 * id is msgId + 1. If no message matches, a blank Message that was never added is returned.
	 */
	public Message insertMessage(final long msgId, boolean isInsertToDB) {
		Message message = new Message();
		for (YWMessage msg : mList) {
			if (msg.getMsgId() != msgId) {
				continue;
			}
			int position = mList.indexOf(msg);
			message.setMsgId(msg.getMsgId() + 1);
			message.setConversationId(msg.getConversationId());
			message.setTime(msg.getTime());
			message.setAuthorId(msg.getAuthorId());
			message.setSubType(-3);
			message.setContent(mContext.getString(R.string.security_tips));
			mList.add(position + 1, message);
			if (isInsertToDB) {
				insertToDB(message);
			}
			for (IMessagePresenter.IMessageListener listener : mListeners) {
				listener.onItemChanged();
			}
			// The loop stops right after mList is modified, so the iterator is not advanced past
			// the insertion.
			break;
		}

		return message;
	}

	/**
	 * 在消息列表里插入违规提示tips文本
	 * 
	 * @param msgId
	 *            违规文本消息的ID
	 * @param censorWords
	 *            提示文本
	 * @param isInsertToDB
	 *            动作标志（true插入到数据库false不插入到数据库）
	 * @param aciton
	 *            2为已发送，1为发送失败
	 * @param sendState
	 *            为1时按aciton更新发送状态
	 * @return 消息内容相关
	 */
	public Message insertMessage(final long msgId, final List<String> censorWords, boolean isInsertToDB, final int aciton, final int sendState) {
		Message message = new Message();
		for (YWMessage msg : mList) {
			if (msg.getMsgId() != msgId) {
				continue;
			}
			// The send state changes only when sendState is 1; the message is written back either
			// way.
			if (sendState == 1) {
				if (aciton == 2) {
					((Message)msg).setHasSend(YWMessageType.SendState.sended);
				} else if (aciton == 1) {
					((Message)msg).setHasSend(YWMessageType.SendState.failed);
				}
			}
			
			updateToDB((Message)msg);
			int position = mList.indexOf(msg);
			// position advances after each insert, so tips stay in word order after the message.
			int num = censorWords.size();
			for (int i = 0; i < num; i++) {
				if (mList.size() <= position + 1 || (mList.size() > position + 1 && (mList.get(position + 1) == null || mList.get(position + 1 ).getMessageBody().getContent() == null)) ||(
						mList.size() > position + 1 && mList.get(position + 1) != null && (mList.get(position + 1) instanceof IImageContentMsg) && mList.get(position + 1).getContent() != null
					&& !mList.get(position + 1 ).getMessageBody().getContent().equalsIgnoreCase(censorWords.get(i)))) {
					// The id is offset by the word index and the action so tips for the same
					// message get different ids; each word gets its own Message object.
					message = new Message();
					// For example, msgId 100 with action 2 gives tips 102 and 103 for the first
					// two words.
					message.setMsgId(msg.getMsgId() + i + aciton);
					message.setConversationId(msg.getConversationId());
					message.setTime(msg.getTime());
					message.setAuthorId(msg.getAuthorId());
					message.setSubType(-3);
					message.setContent(censorWords.get(i));
					mList.add(position + 1, message);
					if (isInsertToDB) {
						insertToDB(message);
					}	
					position += 1;
				}
			}
			for (IMessagePresenter.IMessageListener listener : mListeners) {
				listener.onItemChanged();
			}
			break;
		}

		// Returns the last tip created, or a blank unattached Message if none was added.
		return message;
	}

	/**
	 * Walks back from the end past hint rows (-3), rows flagged by isNoLastRct and nick-update
	 * rows. If every row is skipped, the element at index 0 is kept anyway. On an empty list, the
	 * previous mLastestMsg is returned.
	 */
	public YWMessage getLastestMsg() {

		if (mList.size() > 0) {
			mLastestMsg = mList.get(mList.size() - 1);
			
			int i = mList.size() - 1;
			
			while (mLastestMsg.getSubType() == -3// 错误消息
					|| MsgFeatureUtil.isNoLastRct((com.alibaba.mobileim.channel.message.IMsg) mLastestMsg)// 广播或媒体库消息
					||mLastestMsg.getSubType() == WXType.WXTribeMsgType.updateMemberNick.getValue()
					)
			{
				if((--i) >= 0)
					mLastestMsg = mList.get(i);
				else
					break;
			}
		}
		return mLastestMsg;
	}

	/**
	 * System lists put the newest item at index 0, so the first element is taken here.
	 */
	public YWMessage getLatestSysMsg() {
		if (mList.size() > 0) {
			mLastestMsg = mList.get(0);
			return mLastestMsg;
		}
		return null;
	}

	/**
	 * Only writes back audio messages (subtype 2) whose body is already marked read; read state is
	 * not changed here.
	 */
	public void markAllRead() {
		for (YWMessage msg : mList) {
			if (msg.getSubType() == 2) {
				YWAudioMessageBody audio = (YWAudioMessageBody) msg
						.getMessageBody();
				if (audio.getHasRead() == YWMessageType.ReadState.read) {
					updateToDB((Message) msg);
				}
			}
		}
	}

	@Override
	public void onStartAutoSync(IWxCallback callback) {
		if (callback != null) {
			callback.onProgress(0);
		}
	}
	
	@Override
	public void onFinishSync(String conversationId, int resultType,
			List<YWMessage> lists, IWxCallback callback) {
		if(IMChannel.DEBUG){
			WxLog.d(TAG,"yiqiu.wsh onFinishSync:"+resultType+" "+conversationId);
		}
        doFinishSync(resultType, lists, callback);
	}

	/**
	 * Drops messages that addToDistinct rejects, changing the passed list in place, and returns
	 * that same list (or null).
	 */
	private List<YWMessage> removeRepetition(List<YWMessage> lists) {

		if (lists != null && !lists.isEmpty()) {
			List<YWMessage> removeList = new ArrayList<YWMessage>();
			String key = null;
			String cvsId = null;
			for (YWMessage msg : lists) {
				cvsId = msg.getConversationId();
				key = getDistinctKey(cvsId, (IMsg) msg);
				if (!addToDistinct(key, (IMsg) msg)) {
					removeList.add(msg);
				}
			}
			for (YWMessage remove : removeList) {
				lists.remove(remove);
			}
		}
		return lists;
	}

	/**
	 * Result code 3 marks the end of history, and 28 skips distinct filtering. The batch is
	 * indexed from anchor 0, stripped of rows already in mList, prepended and sorted. The callback
	 * gets onSuccess first, and then onError for code 2, or once per instance for code 17.
	 */
	private void doFinishSync(int resultType, List<YWMessage> result,
			IWxCallback callback) {

		if (result != null) {
				WxLog.i("CloudMessageLoadManager","MessageList message size is " + result.size()+"code is "+resultType);
		}
        if (null == mList) {
            if (callback != null) {
                callback.onSuccess(0);
            }
            return;
        }
		if(resultType == 3){
			isNoMoreMessage = true;
		}else{
			isNoMoreMessage = false;
		}
		
		if(resultType != 28){
			result = removeRepetition(result);
		}
		
		if(result != null){
			setIndexerAndDistinct(result);
			removeDuplicateById(mList,result);
			WxLog.e("CloudMessageLoadManager","removeDuplicateById 后 size is " + result.size() );
			// Prepended and then sorted, so the merged list stays oldest first even when the batch
			// overlaps shown rows in time.
			mList.addAll(0, result);
			sortList(mList);
		}
		 
		for (IMessagePresenter.IMessageListener listener : mListeners) {
			if(resultType == 43){
				listener.onItemComing();
			}else{
				listener.onItemChanged();
			}
			
		}
		if (callback != null) {
			callback.onSuccess(result);
		}
		switch(resultType){
		case 17:
			if(notifyNetErrorCount>0 || callback==null){
				break;
			}
			notifyNetErrorCount++;
			callback.onError(17, "");
			break;
		case 2:
			if(callback!=null){
				callback.onError(2, "");
			}
			break;
		}

	}

	/**
	 * Compares every pair, O(n × m). A new message matching a shown one on id, time and author is
	 * removed from the new list.
	 */
	private void removeDuplicateById(List<YWMessage> oldMsgList,
			List<YWMessage> newMsgList) {
		if (newMsgList == null || newMsgList.size() <= 0 || oldMsgList == null
				|| oldMsgList.size() <= 0) {
			return;
		}

		List<YWMessage> duplicateMsgList = new ArrayList<YWMessage>();

		for (YWMessage newMsg : newMsgList) {
			for (YWMessage msg : oldMsgList) {
				if ((newMsg.getMsgId() == msg.getMsgId())
						&& (newMsg.getTime() == msg.getTime())
						&& (newMsg.getAuthorId().equals(msg.getAuthorId()))) {
					duplicateMsgList.add(newMsg);
					WxLog.d(TAG, "removeDuplicateById: msgId = " + newMsg.getMsgId() 
							+" msgTime = "+newMsg.getTime()+" msg.getAuthorId = "+msg.getAuthorId());
				}
			}
		}

		if (duplicateMsgList.size() > 0) {
			newMsgList.removeAll(duplicateMsgList);
		}
	}

	// 设置时间索引
	private void setIndexerAndDistinct(List<YWMessage> result) {
		long anchor = 0;
		for (YWMessage msg : result) {
			anchor = setMsgTimeIndexer(((Message) msg), anchor);
		}
	}

	/**
	 * 清除cloudList中时间小于oldMiniTime的元素
	 * 
	 * @param oldMiniTime
	 * @param cloudList
	 * @return 清除后cloudList的size
	 */
	private int removeDuplicate(long oldMiniTime, List<YWMessage> cloudList) {
		if (cloudList.isEmpty()) {
			return 0;
		}
		List<YWMessage> removeList = new ArrayList<YWMessage>();
		for (int i = 0; i < cloudList.size(); i++) {
			if (cloudList.get(i).getTime() < oldMiniTime) {
				removeList.add(cloudList.get(i));
			}
		}
		cloudList.removeAll(removeList);
		return cloudList.size();
	}

	/**
	 * 去掉oldCloudList中与newCloudList重复的消息，合并到newCloudList并排序
	 * 
	 * @param oldCloudList
	 * @param newCloudList
	 * @return 合并后newCloudList的size
	 */
	private int removeDuplicateAndSort(List<YWMessage> oldCloudList,
			List<YWMessage> newCloudList) {
		if (newCloudList == null || oldCloudList == null
				|| oldCloudList.isEmpty()) {
			return 0;
		}
		List<YWMessage> removeList = new ArrayList<YWMessage>();
		for (YWMessage cloudMsg : oldCloudList) {
			for (YWMessage msg : newCloudList) {
				if (msg.getMsgId() == cloudMsg.getMsgId()
						&& msg.getTime() == cloudMsg.getTime()) {
					removeList.add(cloudMsg);
					WxLog.d(TAG, "yiqiu.wsh cloudMsg == "
							+ cloudMsg.getMessageBody().getContent());
				}
			}
		}
		oldCloudList.removeAll(removeList);
		newCloudList.addAll(0, oldCloudList);
		sortList(newCloudList);
		return newCloudList.size();
	}

	private void sortList(List<YWMessage> list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		// 按时间升序排序，时间相同按msgId升序
		Collections.sort(list, new Comparator<YWMessage>() {

			// Ties on time fall back to msgId; equal time and id compare as 0, and
			// Collections.sort keeps their existing order.
			public int compare(YWMessage o1, YWMessage o2) {
				if (o1.getTime() > o2.getTime()) {
					return 1;
				} else if (o1.getTime() < o2.getTime()) {
					return -1;
				} else {
					if (o1.getMsgId() > o2.getMsgId()) {
						return 1;
					} else if (o1.getMsgId() < o2.getMsgId()) {
						return -1;
					}
				}
				return 0;

			}
		});
	}

	/**
	 * Only the history manager is released; mCloudAtMsgMgr is kept.
	 */
	public void recycle() {

		if (null != mCloudMsgMgr) {
			mCloudMsgMgr.recycleManager();
			mCloudMsgMgr = null;
		}

	}

	/**
	 * 切换可否同步群消息的开关
	 * 
	 * @param state
	 *            true 可以同步 false 不可以同步
	 */
	public void setSyncState(boolean state, IWxCallback callback) {
		// Has no effect, and the callback is not called, until mCloudMsgMgr has been created by a
		// load.
		if (null != mCloudMsgMgr) {
			mCloudMsgMgr.setCloudState(state, callback);
		}
	}

	/**
	 * 取消拉取历史消息请求
	 */
	public void cancelLoadMessage(String msgId, Object extraObj, IWxCallback mLoadCallBack) {
		// Has no effect when no history manager exists.
		if (null != mCloudMsgMgr) {
			mCloudMsgMgr.cancelLoadMessage(msgId, extraObj, this, mLoadCallBack);
		}
	}

	/**
	 * 更新AtMessageRelated 里面每条@消息已读和未读人的数目
	 * 
	 * @param ackMsgs
	 */

	private void updateUnreadCount(List<IDBModel> ackMsgs) {
		Cursor cursor = null;
		for (IDBModel dbModel : ackMsgs) {
			if (dbModel instanceof Message) {
				Message ackMsg = (Message) dbModel;
				try {
					cursor = DataBaseUtils
							.doContentResolverQueryWrapper(
									mContext,
									Constract.AtMessageRelated.CONTENT_URI,
									mUserId,
									new String[] {
											"readCount",
											"unReadCount",
											"senderId" },
									"msgId=? and conversationId=?",
									new String[] {
											String.valueOf(ackMsg
													.getAtMsgAckUUid()),
											ackMsg.getConversationId() }, null);
					if (cursor != null && cursor.moveToFirst()) {
						int readCount = cursor.getInt(cursor
								.getColumnIndex("readCount"));
						int unreadCount = cursor.getInt(cursor
								.getColumnIndex("unReadCount"));
						String senderId = cursor.getString(cursor
								.getColumnIndex("senderId"));
						++readCount;
						if (unreadCount > 0) {
							--unreadCount;
						}
						ContentValues values = new ContentValues();
						if (ackMsg.getAuthorId().equals(mUserId)) {
							values.put("readState", 1);
						}
						values.put("readCount",
								readCount);
						values.put("unReadCount",
								unreadCount);

						DataBaseUtils
								.updateValue(
										mContext,
										Constract.AtMessageRelated.CONTENT_URI,
										mUserId,
										"msgId=? and conversationId=? and senderId=?",
										new String[] {
												ackMsg.getAtMsgAckUUid(),
												ackMsg.getConversationId(),
												senderId }, values);
					}
				} catch (Exception ex) {
					// 忽略单条更新失败
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

			}
		}
	}

	/**
	 * 判断AtUserList中的记录是否需要为本ackMsg更新已读未读数
	 * 
	 * @param conversationId
	 * @param atMsgUUID
	 * @param uid
	 * @return
	 */
	private boolean needUpdateUnreadCount(String conversationId,
			String atMsgUUID, String uid) {
		Cursor cursor = null;
		try {
			cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext,
					Constract.AtUserList.CONTENT_URI, mUserId, new String[] {
							"uid",
							"readState" },
					"atMsgCvsId=? and atMsgId=?",
					new String[] { conversationId, atMsgUUID }, null);

			if (cursor != null && cursor.moveToFirst()) {
				int notReadNum = 0;
				int allCount = cursor.getCount();
				do {
					String atUid = cursor.getString(cursor
							.getColumnIndex("uid"));

					int readState = cursor.getInt(cursor
							.getColumnIndex("readState"));

					// 1.自己已读
					if (uid.equals(atUid) && readState == 1) {
						return false;
					}
					// 2.统计非本人的记录
					if (!uid.equals(atUid)) {
						notReadNum++;
					}
				} while (cursor.moveToNext());

				// 3.本人不在列表中
				if (notReadNum == allCount) {

					return false;
				}

			}
			return true;
		} catch (Exception ex) {
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 非cntaobao开头且带hupan前缀的id转换为淘宝id
	 * 
	 * @param userId
	 * @return
	 */
	private String formatUserId(String userId) {
		if (!userId.startsWith("cntaobao") && userId.startsWith(AccountUtils.getHupanPrefix()))
			return AccountUtils.hupanIdToTbId(userId);
		else return userId;
	}
	
	
	public void showInputStatus(IContact contact) { }
	
	public void stopInputStatus() { }
	
	public void notifyMsgListChanged(){
	  for (IMessagePresenter.IMessageListener listener : this.mListeners) {
	      listener.onItemChanged();
	    }
	}
	
	/**
	 * True exactly for the four show types that pushMessage stores in preferences.
	 */
	boolean needResolveType(YWEnum.MessageShowType showType){

		//对话框类型
		if (showType.getValue() == YWEnum.MessageShowType.DIALOG.getValue()){
			return true;
		} else if (showType.getValue() == YWEnum.MessageShowType.CHATTOP.getValue()){
			//聊天顶部
			return true;
		} else if (showType.getValue() == YWEnum.MessageShowType.UNDERINPUT.getValue()){
			return true;
		} else if (showType.getValue() == YWEnum.MessageShowType.UPONINPUT.getValue()){
			return true;
		} 
				
		
		return false;
	
	}
	
	/**
	 * A missing or unparsable show_type, or a missing ext-info map, is printed and ignored,
	 * leaving the show type unchanged.
	 */
	void resolveMessageShowType(IMsg msg ){
	
		try {
			
			String value = msg.getMsgExInfo().get("show_type");
			if (!TextUtils.isEmpty(value)){
				Integer data = Integer.parseInt(value);
				msg.setShowType(YWEnum.MessageShowType.valueOf(data.intValue()));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否存在key
	 * @param key
	 * @return
	 */
	private static boolean isMessageKeyExist(String key){
		if(key==null)return false;
		String temp = mCacheMessages.get(key);
		if(temp!=null){
			return true;
		}
		return false;
	}
	
	
	/**
	 * Null keys are ignored, so messages without a key are never tracked.
	 */
	public static void addMessageKey(String key){
		if(key==null)return;
		mCacheMessages.put(key, key);
	}
	
	public static void removeMessageKey(String key){
		if(key==null)return;
		mCacheMessages.remove(key);
	}
	
	/**
	 * Empties the cache for every conversation.
	 */
	private static void clearMesssageKey(){
		mCacheMessages.evictAll();
	}

}
