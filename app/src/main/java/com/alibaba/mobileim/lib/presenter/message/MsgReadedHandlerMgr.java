/*
 * Keeps per-conversation read-time data from the server and applies it to local conversations. A
 * bulk response (onReadTimesRsp) fills mUnreadTimeStampMap with the entries the server reports as
 * ahead of local state, and reports local read times back to the server for the rest. It then
 * marks the data ready and delivers any tribe messages saved earlier by saveOfflineTribeMsg.
 * Single notices (onReadTimesNotify) are posted to the main-thread handler and mark one
 * conversation, or every P2P conversation, as read. After offline push ends, stored last messages
 * are replayed into conversations, leftovers are marked read, and once the app is in the
 * foreground recent conversations and their messages are loaded.
 */
package com.alibaba.mobileim.lib.presenter.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IMessgaeReadedCallback;
import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.presenter.tribe.ITribeManager;
import com.alibaba.mobileim.lib.model.conversation.ConversationConstPrefix;
import com.alibaba.mobileim.lib.presenter.account.IAccount;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationIdFetcher;
import com.alibaba.mobileim.lib.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.lib.presenter.conversation.IConversation;
import com.alibaba.mobileim.lib.presenter.conversation.IConversationManager;
import com.alibaba.mobileim.utility.IMSyncRunInMainThread;
import com.alibaba.util.IMUtilConfig;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MsgReadedHandlerMgr implements IMessgaeReadedCallback,
		IMsgReadedHandlerItf {
	/**
	 * Loading state read by shouldReloeadRecent; reInit puts it back to init.
	 */
	public enum LoadState {
		init, wait, finish,
	}

	private static String TAG = MsgReadedHandlerMgr.class.getSimpleName();
	private IAccount mAccount;
	/**
	 * Maps a conversation id, as built by getConversationId, to the server's ReadTimeItem for that
	 * conversation. Most accesses are inside synchronized(this).
	 */
	private HashMap<String, ReadTimeItem> mUnreadTimeStampMap = new HashMap<String, ReadTimeItem>();
	/**
	 * Handler on the main looper; notices and the offline-push follow-up are posted here.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private static final int REQUEST_ERR = -1;

	private boolean mDataIsReady;
	/**
	 * Result code of the last bulk response, REQUEST_ERR until one arrives. When it is 0, a
	 * conversation missing from the map counts as fully read: getUnreadCount gives 0 and
	 * getUnreadMsgTimeStamp may give Long.MAX_VALUE.
	 */
	private int mRetCode = REQUEST_ERR;
	private LoadState mLoadState = LoadState.init;
	/**
	 * Tribe id and messages held by saveOfflineTribeMsg until pushOfflineTribeMsg delivers and
	 * clears them.
	 */
	private long mTribeId;
	private List<IMsg> mTribeMsgs;
	public static final String TRIBE_ID_PREFIX = "chntribe";
	
	public MsgReadedHandlerMgr(IAccount account) {
		mAccount = account;
	}
	
	/**
	 * Resets readiness, load state and result code; the map and any saved tribe messages are left
	 * as they are.
	 */
	public void reInit(){
		mDataIsReady = false;
		mLoadState = LoadState.init;
		mRetCode = REQUEST_ERR;
	}

	@Override
	public boolean shouldReloeadRecent() {
		return mLoadState != LoadState.finish;
	}

	/** Turns the handling of read-time notices from the server on or off (on at first). */
	public void enableMsgReadtimeNotify(boolean enable) {
		mMsgReadtimeNotifyEnabled = enable;
	}

	/**
	 * volatile, so a value written by enableMsgReadtimeNotify on one thread is seen by
	 * onReadTimesNotify on another.
	 */
	private volatile boolean mMsgReadtimeNotifyEnabled = true;

	@Override
	public void onReadTimesNotify(final ReadTimeItem readTime) {
		if (!mMsgReadtimeNotifyEnabled) {
			return;
		}
		mHandler.post(new Runnable() {
			public void run() {
				onReadTimesNotifyImpl(readTime);
			}
		});
	}

	@Override
	public void onReadTimesRsp(final List<ReadTimeItem> timeStampList,
			final int retCode) {
		// Called directly on the caller's thread; onReadTimesRspImpl hands its main work to
		// IMSyncRunInMainThread.
		onReadTimesRspImpl(timeStampList, retCode);
	}

	/**
	 * An empty contact means every P2P conversation is read: P2P entries leave the map and each
	 * P2P conversation is marked read. Otherwise the item is merged into the map with flag 0 and
	 * its one conversation is marked read.
	 */
	private void onReadTimesNotifyImpl(final ReadTimeItem readTimeStamp) {
		if (readTimeStamp == null) {
			WxLog.e(TAG, "onReadTimesNotifyImpl readTimeStamp is null");
			return;
		}
		if (!isEnableMsgReadedCloud()) {
			return;
		}
		// The map is updated before the account and manager checks below, so it changes even when
		// those checks return early.
		if(TextUtils.isEmpty(readTimeStamp.getContact())){
			removeAllNormalIm();
		}else{
			internalSetReadTime(readTimeStamp, 0);
		}

		IAccount wangXinAccount = mAccount;
		if (wangXinAccount == null) {
			WxLog.e(TAG, "onReadTimesNotifyImpl wangXinAccount is null");
			return;
		}
		ConversationManager conversationManager = (ConversationManager) wangXinAccount
				.getConversationManager();
		if (conversationManager == null) {
			WxLog.e(TAG, "onReadTimesNotifyImpl conversationManager is null");
			return;
		}
		List<YWConversation> conversationList = conversationManager
				.getConversationList();
		if (conversationList == null) {
			WxLog.e(TAG, "onReadTimesNotifyImpl conversationList is null");
			return;
		}
		if (TextUtils.isEmpty(readTimeStamp.getContact())) {
			for (YWConversation conversation : conversationList) {
				if (conversation == null) {
					continue;
				}
				String conversationId = ((IConversation)conversation).getConversationId();
				if (isNormalImMsg(conversationId)) {
					conversationManager.markAllRead(conversation, false);
				}
			}
		}else{
			String conversationId = getConversationId(readTimeStamp);
			YWConversation conversation = conversationManager.getConversation(conversationId);
			if(conversation != null){
				conversationManager.markAllRead(conversation, false);
			}
		}
	}

	private void onReadTimesRspImpl(final List<ReadTimeItem> timeStampList,
			final int retCode) {
		// A null list returns without setting mDataIsReady, so isDataReady stays false while cloud
		// read status is enabled.
		if (timeStampList == null) {
			WxLog.e(TAG, "timeStampList is null");
			return;
		}
		// With cloud read status off, the response counts as a success with nothing unread: code
		// 0, empty map, data ready.
		if (!isEnableMsgReadedCloud()) {
			mRetCode = 0;
			mUnreadTimeStampMap.clear();
			mDataIsReady = true;
			return;
		}
		WxLog.d(TAG, "onReadTimesRspImpl, size = " + timeStampList.size());
		IMSyncRunInMainThread syncRunObj = new IMSyncRunInMainThread();
		syncRunObj.syncRun(new Runnable() {
			@Override
			public void run() {
				mRetCode = retCode;
				// The map is cleared before refilling; if account or manager is missing the map
				// stays empty and mDataIsReady is not set.
				mUnreadTimeStampMap.clear();
				IAccount wangXinAccount = mAccount;
				if (wangXinAccount == null) {
					WxLog.e(TAG, "account is null");
					return;
				}
				IConversationManager conversationManager = wangXinAccount
						.getConversationManager();
				if (conversationManager == null) {
					WxLog.e(TAG, "conversationManager is null");
					return;
				}
				if (timeStampList != null) {
					for (ReadTimeItem timeStamp : timeStampList) {
						String conversationId = getConversationId(timeStamp);
						YWConversation conversation = conversationManager
								.getConversation(conversationId);
						WxLog.d(TAG, "conversationId = " + conversationId
								+ ", conversation = " + conversation);
						// No local conversation yet, so the server item is kept for later replay
						// and unread lookups.
						if (conversation == null) {
							internalSetReadTime(timeStamp, 1);
						} else {
							long localReadTimeStamp = ((IConversation)conversation)
									.getMsgReadTimeStamp();
							WxLog.d(TAG, "localReadTimeStamp = "
									+ localReadTimeStamp);
							// A local read time of 0 with no unread messages takes the
							// conversation's latest time as its read time, e.g. local 0, unread 0,
							// latest 1700 gives 1700, which is also saved.
							if(localReadTimeStamp == 0 && conversation.getUnreadCount() == 0){
								localReadTimeStamp = conversation.getLatestTime();
								if(localReadTimeStamp > 0){
									((IConversation)conversation).setMsgReadTimeStamp(localReadTimeStamp);
								}
							}
							WxLog.d(TAG, "localReadTimeStamp = "
									+ localReadTimeStamp + ", timeStamp = "
									+ timeStamp.getTimeStamp()
									+ ", lastMsgTime = "
									+ timeStamp.getLastMsgTime());
							// Example with server timeStamp 100 and lastMsgTime 150: local 90 is
							// behind the server read time and is stored; local 120 is behind the
							// last message and is stored; local 160 is ahead of both, so it is
							// sent to the server instead.
							if (localReadTimeStamp < timeStamp.getTimeStamp()) {
								internalSetReadTime(timeStamp, 1);
							} else if (localReadTimeStamp < timeStamp
									.getLastMsgTime()) {
								internalSetReadTime(timeStamp, 1);
							} else {
								sendMsgReadedToServer(conversation,
										localReadTimeStamp);
							}
						}
					}
				}
				// The ready flag and the saved tribe batch are handled only after the map has been
				// refilled.
				mDataIsReady = true;
				pushOfflineTribeMsg();
			}
		});
	}
	
	/**
	 * Only P2P entries are removed; tribe entries stay in the map.
	 */
	private void removeAllNormalIm(){
		synchronized(this){
			Iterator<Map.Entry<String, ReadTimeItem>> it = mUnreadTimeStampMap
					.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ReadTimeItem> entry = it.next();
				String key = entry.getKey();
				if(isNormalImMsg(key)) {
					it.remove();
				}
			}
		}
	}
	
	/**
	 * The saved batch goes to the conversation manager and to the tribe manager, to each only if
	 * it implements ITribeMessageCallback. The batch is cleared afterwards whether or not it was
	 * delivered.
	 */
	private void pushOfflineTribeMsg() {
		if (mTribeMsgs != null && mAccount != null) {
			IConversationManager im = mAccount.getConversationManager();
			if (im instanceof ITribeMessageCallback) {
				ITribeMessageCallback cb = (ITribeMessageCallback) im;
				cb.onTribeMessage(mTribeId, mTribeMsgs, true);
			}
			ITribeManager tribeManager = mAccount.getTribeManager();
			if (tribeManager instanceof ITribeMessageCallback) {
				ITribeMessageCallback cb = (ITribeMessageCallback) tribeManager;
				cb.onTribeMessage(mTribeId, mTribeMsgs, true);
			}
		}
		mTribeId = 0;
		mTribeMsgs = null;
	}

	/**
	 * flag only appears in the debug log: 1 from the bulk response, 0 from a notice. Items with an
	 * empty contact or a conversation id that shouldHandleMsgReaded rejects are ignored.
	 */
	private void internalSetReadTime(ReadTimeItem readTime, int flag) {
		synchronized (this) {
			if (readTime == null || TextUtils.isEmpty(readTime.getContact()))
				return;
			String conversationId = getConversationId(readTime);
			if (!shouldHandleMsgReaded(conversationId)) {
				return;
			}
			ReadTimeItem item = mUnreadTimeStampMap.get(conversationId);
			WxLog.d(TAG, "conversationId = " + conversationId + ", item = "
					+ item);
			// With no entry, or the same contact, the new item replaces the old one. Its read
			// timestamp is capped at server time in seconds, e.g. server time 1,700,000,500,000 ms
			// gives 1,700,000,500, and a timestamp of 1,700,000,600 is lowered to that.
			if (item == null || TextUtils.equals(item.getContact(), readTime.getContact())) {
				// 已读时间不超过服务器时间（秒）
				if (readTime != null && mAccount != null) {
					long timeStamp = readTime.getTimeStamp();
					long serverTime = mAccount.getServerTime() / 1000;
					if (timeStamp > serverTime) {
						readTime.setTimeStamp((int) serverTime);
					}
				}
				mUnreadTimeStampMap.put(conversationId, readTime);
			} else {
				// A different contact that maps to the same conversation id is merged: counts add
				// (3 and 2 give 5), the later last message wins, and the earlier read timestamp is
				// kept (100 and 80 give 80).
				item.setMsgCount(item.getMsgCount() + readTime.getMsgCount());
				if (item.getLastMsgTime() < readTime.getLastMsgTime()) {
					item.setLastMsgTime(readTime.getLastMsgTime());
					item.setLastMsgItem(readTime.getLastMsgItem());
				}
				if (item.getTimeStamp() > readTime.getTimeStamp()) {
					item.setTimeStamp(readTime.getTimeStamp());
				}
			}

			if (IMChannel.DEBUG) {
				StringBuilder sbu = new StringBuilder();
				sbu.append("flag=").append(flag).append(" ");
				sbu.append("readTimesInfo: ");
				sbu.append("userid=").append(readTime.getContact()).append(" ");
				sbu.append("timeStamp=").append(readTime.getTimeStamp())
						.append(" ");
				sbu.append("count=").append(readTime.getMsgCount()).append(" ");
				sbu.append("retCode=").append(mRetCode).append(" ");
				sbu.append("lastmsgtime :").append(readTime.getLastMsgTime());
				WxLog.i(TAG, sbu.toString());
			}
		}
	}

	/**
	 * Empty ids are rejected before the AccountUtils P2P check.
	 */
	private static boolean isNormalImMsg(String conversationId) {
		if (TextUtils.isEmpty(conversationId)) {
			return false;
		}
		return AccountUtils.isSupportP2PImAccount(conversationId);
	}

	/**
	 * Only P2P or tribe ids that are neither custom nor system-message conversations are tracked;
	 * internalSetReadTime and the update passes filter with this.
	 */
	public static boolean shouldHandleMsgReaded(String conversationId) {
		boolean isImMsg = isNormalImMsg(conversationId);
		boolean isTribeMsg = isTribeMsg(conversationId);
		return (isImMsg || isTribeMsg)
				&& !ConversationConstPrefix.isCustomConversation(conversationId)
				&& !ConversationConstPrefix
						.isSysMsgConversation(conversationId);
	}

	/**
	 * A tribe item whose contact lacks the "tribe" prefix gets it added, e.g. "123" gives
	 * "tribe123". All other items go through ConversationIdFetcher with the contact manager. A
	 * null item gives an empty id.
	 */
	private String getConversationId(ReadTimeItem readTime) {
		String conversationId = "";
		if (readTime == null) {
			return conversationId;
		}

		String userId = readTime.getContact();
		if (readTime.isTribe()
				&& !readTime.getContact().startsWith("tribe")) {
			conversationId = "tribe" + userId;
		} else {
			conversationId = ConversationIdFetcher.fetchConversationId((ContactManager) mAccount.getContactManager(), userId);
		}
		return conversationId;
	}

	/**
	 * Sets the count to 0 but keeps the entry, so getUnreadMsgTimeStamp still returns the stored
	 * read time.
	 */
	private void resetReadCount(String conversationId) {
		synchronized (this) {
			ReadTimeItem readTimes = mUnreadTimeStampMap.get(conversationId);
			if (readTimes != null) {
				readTimes.setMsgCount(0);
			}
		}
	}

	/**
	 * -1 means unknown: empty id, a null entry, or an id missing from the map while the last
	 * result code is not 0.
	 */
	@Override
	public int getUnreadCount(String userId) {
		int count = -1;
		synchronized (this) {
			if (!TextUtils.isEmpty(userId)) {
				if (mUnreadTimeStampMap.containsKey(userId)) {
					ReadTimeItem readTimes = mUnreadTimeStampMap.get(userId);
					if (readTimes != null) {
						count = readTimes.getMsgCount();
					}
				} else if (mRetCode == 0) {
					count = 0;
				}
			}
		}
		return count;
	}

	/**
	 * Returns the stored read timestamp if present. A missing id gives Long.MAX_VALUE only when
	 * the last response succeeded and the call is not for an online message; otherwise it gives 0.
	 */
	@Override
	public long getUnreadMsgTimeStamp(String userId, boolean bForOnlineMsg) {
		long time = 0;
		synchronized (this) {
			if (!TextUtils.isEmpty(userId)) {
				if (mUnreadTimeStampMap.containsKey(userId)) {
					ReadTimeItem readTimes = mUnreadTimeStampMap.get(userId);
					time = readTimes == null ? 0 : readTimes.getTimeStamp();
				} else if (!bForOnlineMsg && mRetCode == 0) {
					time = Long.MAX_VALUE;
				}
			}
		}
		return time;
	}

	@Override
	public void sendMsgReadedToServer(YWConversation conversation, long msgTimeStamp) {
		if (conversation == null) {
			WxLog.e(TAG, "sendMsgReadedToServer conversation is null");
			return;
		}
		
		// The conversation id is mapped to the server's form: ids that isCnhHupanUserId accepts
		// pass through hupanIdToTbId, and tribe ids become TRIBE_ID_PREFIX ids, e.g. "tribe123"
		// gives "chntribe123". The converted id is also the key used by resetReadCount.
		IConversation realConversation = (IConversation)conversation;
		
		String userId = realConversation.getConversationId();
		if (TextUtils.isEmpty(userId)) {
			WxLog.w(TAG, "sendMsgReadedToServer conversationId is null");
			return;
		}
		if (AccountUtils.isCnhHupanUserId(userId)) {
			userId = AccountUtils.hupanIdToTbId(userId);
		} else if (userId.startsWith("tribe")) {
			// 群id改为chntribe开头
			userId = userId.replace("tribe", TRIBE_ID_PREFIX);
		}
		resetReadCount(userId);

		IAccount wangXinAccount = mAccount;
		if (wangXinAccount == null) {
			WxLog.e(TAG, "sendMsgReadedToServer wangXinAccount is null");
			return;
		}
		final EgoAccount egoAccount = wangXinAccount.getWXContext();
		if (egoAccount == null) {
			WxLog.e(TAG, "sendMsgReadedToServer egoAccount is null");
			return;
		}
		// The timestamp is cast to int, and the call is made with a null callback.
		SocketChannel.getInstance().readP2PMessage(egoAccount, null, userId,
				(int) (msgTimeStamp), 10);
	}

	@Override
	public boolean isDataReady() {
		// With cloud read status off, data always counts as ready.
		return isEnableMsgReadedCloud() ? mDataIsReady: true;
	}

	@Override
	public void saveOfflineTribeMsg(long tribeId, List<IMsg> tribeMsgs) {
		mTribeId = tribeId;
		mTribeMsgs = tribeMsgs;
	}

	private boolean isEnableMsgReadedCloud() {
		return mAccount == null ? false : mAccount.isEnableMsgReadedCloud();
	}

	@Override
	public void onFinishPushOfflineMsg() {
		// The follow-up runs on the main looper 200 ms after offline push ends.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				internalOnFinishPushOfflineMsg();
			}
		}, 200);
	}

	/**
	 * Stored entries are replayed first, then conversations missing from the map are marked read,
	 * then the foreground check starts.
	 */
	private void internalOnFinishPushOfflineMsg() {
		updateConversationInReadTime();
		updateConversationNotInReadTime();
		/**
		 * 应用在前台时才开始漫游，否则每5秒重新检查一次
		 */
		if (mCheckCloudTime == null) {
			// Built once and reused. Removing pending copies before posting keeps at most one copy
			// queued, so repeated calls do not stack 5-second polls.
			mCheckCloudTime = new Runnable() {
				@Override
				public void run() {
					boolean isForeground = SysUtil.isForeground();
					if (isForeground) {
						mHandler.removeCallbacks(this);
						asyncCloudMessages();
					} else {
						mHandler.postDelayed(this, 5000);
					}
				}
			};
		}
		mHandler.removeCallbacks(mCheckCloudTime);
		mHandler.post(mCheckCloudTime);

	}

	Runnable mCheckCloudTime;

	/**
	 * 异步拉取漫游消息
	 */
	public void asyncCloudMessages() {
		WxLog.d(TAG, "asyncCloudMessages,开始漫游");
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				mAccount.getConversationManager()
						.getRecentConversations(
								20,
								IMUtilConfig.sEnableAutoSyncLatestConversation,
								false, new IWxCallback() {

									@Override
									public void onSuccess(Object... result) {
										WxLog.d("myg",
														"获取最近联系人成功，开始批量同步消息");
										// 同步
										checkLoadRecentMessage();
									}

									@Override
									public void onProgress(int progress) {

									}

									@Override
									public void onError(int code, String info) {
									}
								});
			}
		});

	}

	/**
	 * For a handled conversation missing from the map, getUnreadCount returns 0 only when the last
	 * response code was 0. In that case a conversation that still shows local unread messages is
	 * marked read; after a failed response it returns -1 and nothing changes.
	 */
	private void updateConversationNotInReadTime() {
		ConversationManager conversationManager = (ConversationManager) getConversationManager();
		if (conversationManager == null) {
			WxLog.e(TAG, "conversationManager is null");
			return;
		}
		List<YWConversation> conversationList = conversationManager
				.getConversationList();
		if (conversationList == null) {
			WxLog.e(TAG, "conversationList is null");
			return;
		}
		for (YWConversation conversation : conversationList) {
			if (conversation == null) {
				continue;
			}
			String conversationId = ((IConversation)conversation).getConversationId();
			if (!shouldHandleMsgReaded(conversationId)) {
				continue;
			}
			if(mUnreadTimeStampMap.containsKey(conversationId)){
				continue;
			}
			int unReadCount = getUnreadCount(conversationId);
			if (unReadCount == 0 && conversation.getUnreadCount() > 0) {
				conversationManager.markAllRead(conversation, false);
			}
		}
	}

	/**
	 * Each stored entry with a last message is replayed as a one-message list. Tribe ids go to the
	 * conversation manager, with the stored count, and to the tribe manager. P2P ids go to
	 * onPushMessage only when the stored count is above 0.
	 */
	private void updateConversationInReadTime() {
		IConversationManager conversationManager = getConversationManager();
		if (conversationManager == null) {
			WxLog.e(TAG, "conversationManamger is null");
			return;
		}
		Iterator<Map.Entry<String, ReadTimeItem>> it = mUnreadTimeStampMap
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ReadTimeItem> entry = it.next();
			ReadTimeItem readTime = entry.getValue();
			// Entries with lastMsgTime -1, no last message or an empty contact are skipped.
			if (readTime.getLastMsgTime() == -1 || readTime.getLastMsgItem() == null || TextUtils.isEmpty(readTime.getContact())) {
				continue;
			}
			String conversationId = entry.getKey();
			if (TextUtils.isEmpty(conversationId)) {
				continue;
			}
			IMsg msg = readTime.getLastMsgItem();
			if (msg != null) {
				List<IMsg> msgList = new ArrayList<IMsg>();
				msgList.add(msg);
				if (isTribeMsg(conversationId)) {
					long tribeId = -1;
					try {
						// The first "tribe" is stripped and the rest parsed, e.g. "tribe123" gives
						// 123; a non-numeric rest leaves -1 and the entry is skipped.
						tribeId = Long.valueOf(conversationId.replaceFirst(
								"tribe", ""));
					} catch (NumberFormatException e) {

					}
					if (tribeId != -1) {
						if (conversationManager instanceof ConversationManager) {
							ConversationManager cmgr = (ConversationManager) conversationManager;
							cmgr.onTribeMessage(tribeId, msgList, getUnreadCount(conversationId), false);
						}
						ITribeManager tribeManager = getTribeManager();
						if (tribeManager != null && tribeManager instanceof ITribeMessageCallback) {
							ITribeMessageCallback cb = (ITribeMessageCallback) tribeManager;
							cb.onTribeMessage(tribeId, msgList, false);
						}
					}
				} else if (AccountUtils.isSupportP2PImAccount(conversationId)) {
					if (conversationManager instanceof ConversationManager) {
						ConversationManager cmgr = (ConversationManager) conversationManager;
						int unReadCount = getUnreadCount(conversationId);
						WxLog.d(TAG, "unReadCount = " + unReadCount);
						if (unReadCount > 0) {
							cmgr.onPushMessage(conversationId, msgList,
									unReadCount, false);
						}
					}
				}
			}
		}
	}

	/**
	 * Both the "tribe" and TRIBE_ID_PREFIX forms count as tribe ids.
	 */
	public static boolean isTribeMsg(String id) {
		return !TextUtils.isEmpty(id) && (id.startsWith(TRIBE_ID_PREFIX) || id.startsWith("tribe"));
	}
	
	/**
	 * Logs and returns null when there is no account.
	 */
	private IConversationManager getConversationManager(){
		IAccount wangXinAccount = mAccount;
		if (wangXinAccount == null) {
			WxLog.e(TAG, "getConversationManager wangXinAccount is null");
		}else{
			return wangXinAccount
					.getConversationManager();
		}
		return null;
	}
	
	private ITribeManager getTribeManager() {
		IAccount wangXinAccount = mAccount;
		if (wangXinAccount == null) {
			WxLog.e(TAG, "getConversationManager wangXinAccount is null");
		}else{
			return wangXinAccount
					.getTribeManager();
		}
		return null;
	}

	/**
	 * 加载最近会话消息
	 * 
	 * @return 始终为true
	 */
	@Override
	public boolean checkLoadRecentMessage() {
		final IConversationManager mConversationManager = mAccount.getConversationManager();
		mConversationManager.loadRecentConversationMessages(0,
				new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
					}

					@Override
					public void onError(int code, String info) {
					}
					
					@Override
					public void onProgress(int progress) {
					}
				});
		return true;
	}

}
