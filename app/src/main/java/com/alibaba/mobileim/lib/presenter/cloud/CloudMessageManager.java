/*
 * Fetches a conversation's message history from the cloud sync service, stores it in the local
 * message database, and delivers pages of messages to a chat screen through a weakly held
 * AutoCloudChatNotify. A pull enters through getCloudMessages and getCloudMessage.
 * initManagerCallback registers the caller, then a dedicated HandlerThread picks one of two paths:
 * read only from the local database, or run startGetSyncCloudMessage, which reads a local page and
 * calls syncMessage over HTTP whenever the synced-time-range table shows a gap. SyncMsgCallback
 * saves each network page, updates that table, and loops back to the local read. Every outcome
 * passes through postFinishMessages to the main thread. The mRequestFlag counter discards results
 * from superseded requests, and a 10-second timeout falls back to local data.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.cloud.message.VerifySyncPwdCallback;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetQStatRequest;
import com.alibaba.mobileim.channel.cloud.itf.CloudSyncRequestTimeDuration;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.account.IIMConfig;
import com.alibaba.mobileim.lib.presenter.message.MessageLoader;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.alibaba.mobileim.utility.IMUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端化消息拉取器
 *
 */
public class CloudMessageManager extends MessageLoader implements ICloudMessageManager {
	
	private final static String TAG = CloudMessageManager.class.getSimpleName();
	
	private IIMConfig mConfig;
	private String mUid; 
	private MsgPacker mPacker;
	
	/**
	 * Holds a result that postFinishMessages buffers when a user-started pull finishes before the
	 * 500 ms delayed runnable from initManagerCallback fires. mResultCode is -1 while nothing is
	 * buffered, and 88 once the delay has passed with nothing buffered, so later results are
	 * delivered at once.
	 */
	private List<Message> mMsgs;
	private long mStartTimeInMsgList;
	private int mResultCode;
	/**
	 * mStartEdgeMessage表示每次请求接口后，两边的edge值。
	 */
	private List<Message> mStartEdgeMessage;
	
	/**
	 * Generation counter for requests. Every new request, cancel, password/state change and
	 * timeout increments it. Async callbacks capture the value when they start and drop their
	 * result if it no longer matches. It is touched only through the synchronized getRequestFlag
	 * and increaseRequestFlag.
	 */
	private int mRequestFlag = 0;
	/**
	 * mThreadHandler runs database reads, inserts and network-result handling on this manager's
	 * own HandlerThread. mUIHandler runs notify callbacks and the timeout on the main looper.
	 */
	private HandlerThread mThread;
	private Handler mThreadHandler;
	private Handler mUIHandler;
	
	/**
	 * Time ranges, in seconds, already pulled from the cloud for this conversation. The
	 * conversation constructor loads it on the worker thread, and bindSyncSucTimeLine replaces it
	 * with what writeTimeLineFile returns.
	 */
	private List<CloudSyncRequestTimeDuration> mSyncSucTimeLine;
	/**
	 * Oldest time, in seconds, that a cloud sync may reach. setQStatBtime sets it to the later of
	 * the account's cloud open time and server time minus 2,592,000 seconds.
	 */
	private long MONTH = 0; //30天
	private CloudTimeLineManager cloudTimeLineMgr;
	
	/**
	 * Measured in seconds. After each local page it moves to the time of the page's first message,
	 * so the next getFromLocal continues from there.
	 */
	private long mOffsetTime = 0; // 往上翻页的offset，表示已经翻到哪一页
	/**
	 * Once true, every later startGetSyncCloudMessage answers from the local database instead of
	 * the network. It is set when a hole lies before MONTH, on error code 6, and after a
	 * cloud-state change succeeds.
	 */
	private boolean isInvalidServerTime = false; // 是否大于服务器缓存时间
	
	/**
	 * postFinishMessages sets this to true for result code 23 and to false for 24; onError sets it
	 * to false for code 4.
	 */
	private boolean mIsCloudOpen = true; //是否开启云端化消息，正常情况下默认是开启的，本地登陆时
											//会根据服务端返回的错误码来设置此值，当此值设置为false时就
											//不需要走自动拉取流程了，只需走手动下拉流程就可以了。
	private boolean mIsAlwaysGetFromLocal = false;
	/**
	 * A single reusable runnable on mUIHandler. setTimeOut swaps in the action it will run and
	 * reschedules it, and the delivery paths remove it once a result is handed out.
	 */
	private TimeOutRunnable mTimeOutRunnable;
	/**
	 * Non-null while a request is registered. initManagerCallback refuses a new request with code
	 * 8 while it is set. Delivery clears it. Being weak, the chat screen can be collected and
	 * results are then dropped.
	 */
	private WeakReference<AutoCloudChatNotify> mPNotify;
	/**
	 * The caller's callback. It is passed back unchanged as the last argument of every
	 * onFinishSync call.
	 */
	private IWxCallback mResult;
	/**
	 * Set to elapsedRealtime just before each sync request, so SyncMsgCallback can report the
	 * request duration in milliseconds.
	 */
	private long mStartSyncTime;
	/**
	 * Paging key returned by the last sync response and sent with the next syncMessage. It is
	 * reset to null when a response holds fewer than mMsgCount messages.
	 */
	private String mNextKey = null;
	
	//一次性获取的消息条数
	private int mMsgCount;
	//标记是否是第一次下拉
	private boolean mIsFristTimeUserActionSuc;
	//标记是否是用户主动下拉
	private boolean mIsUserAction;
	//是否是batch接口的下拉
	private boolean mIsBatchSuccess;
	
	/**
	 * Set by setOffsetTime when the caller's message list overlaps the newest synced range. On a
	 * first pull it makes getFromLocal ignore edge messages and selects result code 26.
	 */
	private boolean mIsFromMiddle;
	/**
	 * On a pull that is not the first, this is the time of the first message in the caller's list.
	 * The local-only branches and the ErrorLocal read fall back to it as the offset.
	 */
	private long mTempOffsetTime;
	
	//标记拉取消息的状态
	private final int ErrorLocal = 2;
	/**
	 * Internal read types passed to getMessageFromLocal and getFromLocal. They choose which result
	 * code is posted and whether edge messages are ignored. They are a separate numbering from the
	 * result codes sent to the notify.
	 */
	private final int SuccessLocal = 3;
	private final int NetError = 4;
	private final int TribeUnblocked = 5;
	private final int AlwaysFromLocal = 6;
	private final int SuccessCloud = 7;
	
	/**
	 * 与@消息相关
	 */

    private long uuid;
    /**
     * Receives the saved context messages on success, or onError(9, "Time out!") when the
     * 10-second timeout fires first.
     */
    private IWxCallback syncAtMsgContextCallback;

    /**
     * Set to true by getCloudMsgContextMsgs and to false by getCloudMessages. It marks which kind
     * of request was started last.
     */
    private boolean isSyncAtMsgContext;

    private YWTribe tribe;

	private String sendId;

	private long msgSendTime;

	private int rangeFlag;
	
	/**
	 * True while a context request is pending. AsyncTaskTimeOut then skips the local read and
	 * reports a timeout error to syncAtMsgContextCallback.
	 */
	private boolean isRoamingContext;

	private CloudAtMessageManager cloudAtMessageManager;

    /**
     * A count of 0 is ignored and the previous page size is kept; any other value, negative
     * included, is stored as given.
     */
    public void setMsgCount(int loadMsgCount){
        if(loadMsgCount != 0)
            mMsgCount = loadMsgCount;
    }

	/**
	 * 创建云端同步主Manager
	 * @param context
	 * @param wxAccount
	 */
	public CloudMessageManager(Context context, Account wxAccount){
		// Account-level constructor with no conversation. Unlike the conversation constructor, it
		// neither loads the synced-time table, sets the page size, nor fills mUid or mTribeId.
		super(context, wxAccount);
		IMUtil.checkProcess();
		mStartEdgeMessage = new ArrayList<Message>();
		
		mTimeOutRunnable = new TimeOutRunnable();
		
		// Each instance owns a started HandlerThread; recycleManager quits it.
		mThread = new HandlerThread("CloudMessageManager");
		mThread.start();
		mThreadHandler = new Handler(mThread.getLooper());
		mUIHandler = new Handler(Looper.getMainLooper());
		
		// -1 means no buffered result; see mMsgs.
		mResultCode = -1;

		cloudTimeLineMgr = CloudTimeLineManager.getInstance(mEgoAccount.getID());
		mPacker = MsgPacker.getMsgPacker(wxAccount.getLid());

		mConfig = mWxAccount.getInternalConfig();
		// MONTH must be set before any syncMessage call, because it bounds the oldest time
		// requested.
		setQStatBtime();
		// The preference is read on the worker thread. Because the handler runs posts in order,
		// this completes before any later getCloudMessage work on the same thread.
		mThreadHandler.post(new Runnable() {			
			@Override
			public void run() {		
				mIsAlwaysGetFromLocal = mConfig
						.getBooleanPrefs(mContext, "CloudMessageAlwaysGetFromLocal", false);
			}
		});
	}

	/**
	 * 创建用于在聊天窗口拉取消息使用的Manager
	 * @param conversationId
	 * @param context
	 * @param wxAccount
	 * @param conversationType
	 * @param tribeId
	 * @param uid
	 * @param msgCount
	 */
	public CloudMessageManager(String conversationId, Context context, Account wxAccount, final YWConversationType conversationType, long tribeId, String uid, int msgCount){
		super(context, wxAccount, conversationId, conversationType, tribeId);
		mStartEdgeMessage = new ArrayList<Message>();

		mTimeOutRunnable = new TimeOutRunnable();
	
		mResultCode = -1;
		mThread = new HandlerThread("CloudMessageManager");
		mThread.start();
		mThreadHandler = new Handler(mThread.getLooper());
		mUIHandler = new Handler(Looper.getMainLooper());

		cloudTimeLineMgr = CloudTimeLineManager.getInstance(mEgoAccount.getID());
		mPacker = MsgPacker.getMsgPacker(wxAccount.getLid());

		// P2P and SHOP conversations sync by the converted user id, and tribe types by tribe id.
		// syncMessage sends nothing for any other type.
		if((mConversationType == YWConversationType.P2P) || (mConversationType == YWConversationType.SHOP)){
			mUid = AccountUtils.hupanIdToTbId(uid);
		}else if((mConversationType == YWConversationType.Tribe) || (mConversationType == YWConversationType.HJTribe)){
			mTribeId = tribeId;
		}

		mMsgCount = msgCount;
		mConfig = mWxAccount.getInternalConfig();
		setQStatBtime();
		mThreadHandler.post(new Runnable() {			
			@Override
			public void run() {		
				// Posted first on the worker thread, so the timeline is loaded before any
				// startGetSyncCloudMessage queued later reads it.
				mSyncSucTimeLine = cloudTimeLineMgr.getSyncSucTimeLine(mConversationId, mUserId, mContext);
				mIsAlwaysGetFromLocal = mConfig
						.getBooleanPrefs(mContext, "CloudMessageAlwaysGetFromLocal", false);
			}
		});

		cloudAtMessageManager = new CloudAtMessageManager(context, wxAccount, conversationId, conversationType, tribeId, msgCount);
	}

	/**
	 * callback和notify初始化，
	 * @param result
	 * @param notify
	 * @param isUserAction
	 * @return true:流程继续 代表callback和notify初始化成功， false:流程终止 代表初始化失败
	 */
	private boolean initManagerCallback(final IWxCallback result, final AutoCloudChatNotify notify, final boolean isUserAction){
		// Returns true only when a new request is registered. An empty conversation id posts code
		// 0. A null notify or callback reports code 0 to whatever notify is still registered. A
		// request already in flight (mPNotify set) gets code 8 and stays registered.
		boolean state = false;
		if(TextUtils.isEmpty(mConversationId)){
			if(IMChannel.DEBUG)
				WxLog.d(TAG, "会话id为空，漫游失败！");
			postFinishMessages(0, null);
		}else if((notify == null) || (result == null)){
			// The report goes to the previously registered notify, because the incoming null one
			// cannot be called.
			mUIHandler.post(new Runnable(){

				@Override
				public void run() {
					if(mPNotify != null){
						AutoCloudChatNotify pNotify = mPNotify.get();
						if(pNotify != null){
							WxLog.d(TAG, "请求失败");
							pNotify.onFinishSync(mConversationId, 0, null, result);
						}
					}
				}
				
			});
		}else{
			
		
			if(mPNotify != null){
				mUIHandler.post(new Runnable(){

					@Override
					public void run() {
						if(mPNotify != null){
							AutoCloudChatNotify pNotify = mPNotify.get();
							if(pNotify != null){
								WxLog.d(TAG, "正在请求");
								pNotify.onFinishSync(mConversationId, 8, null, result);
							}
						}
					}
					
				});
			}else{
				// Incrementing first makes callbacks still running for an older request compare
				// unequal and drop their results.
				increaseRequestFlag();
				mPNotify = new WeakReference<AutoCloudChatNotify>(notify);
				mResult = result;
				WxLog.d(TAG, "initManagerCallback, notify = " + notify + ", mPNotify = " + mPNotify);
				state = true;
				mUIHandler.post(new Runnable(){

					@Override
					public void run() {
						if(mPNotify != null){
							AutoCloudChatNotify pNotify = mPNotify.get();
							if(pNotify != null)
								pNotify.onStartAutoSync(mResult);
						}
					}
					
				});
				
				// A user pull opens a 500 ms window. Results that arrive earlier are buffered by
				// postFinishMessages and delivered when this runs. If nothing has arrived,
				// mResultCode becomes 88 and the later result goes straight to the notify. For
				// example, a local page ready after 120 ms is shown at 500 ms.
				if(isUserAction)
					mUIHandler.postDelayed(new Runnable(){

						@Override
						public void run() {
							if(mResultCode != -1)
								postFinishMessages(mResultCode, mMsgs);
							else{
								mResultCode = 88;
							}
						}
						
					}, 500);
			}
		}
		
		return state;
	}
	
	/**
	 * Runs the stored action at most once and then clears it, so a repeated post without a new
	 * action does nothing.
	 */
	private class TimeOutRunnable implements Runnable{
		private TimeOutAction timeout;
		@Override
		public void run() {
			if(timeout != null)
				timeout.doAction();
			timeout = null;
		}
		
		public void setTimeOutAction(TimeOutAction timeout){
			this.timeout = timeout;
		}
	}
	
	/**
	 * Timeout for one request, identified by the flag value captured when the timeout was armed.
	 * offsetTime is the caller's list time to fall back to, or 0.
	 */
	private class TimeOutAction implements CloudRequestAction{
		private int requestFlag = 0;
		private long offsetTime = 0;
		
		public TimeOutAction(int requestFlag, long offsetTime){
			this.requestFlag = requestFlag;
			this.offsetTime = offsetTime;
		}

		@Override
		public void doAction() {
			// Does nothing if a newer request began or nothing is registered. Otherwise it bumps
			// the flag, so a late network reply for this request is dropped. Example: armed at
			// flag 5, fires with flag still 5, flag becomes 6, and a SyncMsgCallback built with 5
			// then returns early.
			if((requestFlag != getRequestFlag()) || (mPNotify == null))
				return;
			else{
				increaseRequestFlag();
				if(IMChannel.DEBUG)
					WxLog.d(TAG, "TimeOutAction");
			}
			// The local read runs on an AsyncTask instead of the worker thread, which a slow
			// network step may still be holding.
			new AsyncTaskTimeOut(getRequestFlag(), offsetTime).execute();
		}
		
	}
	
	/**
	 * Fallback after a timeout. It reads one local page in the background and delivers it with
	 * code 2, or reports a timeout error for a context request.
	 */
	private class AsyncTaskTimeOut extends AsyncTask<Void, Void, List<Message>>{
		private int requestFlag = 0;
		private long offsetTime = 0;
		
		public AsyncTaskTimeOut(int requestFlag, long offsetTime){
			this.requestFlag = requestFlag;
			this.offsetTime = offsetTime;
		}
		@Override
		protected List<Message> doInBackground(Void... params) {
			List<Message> msgs = null;
			// Context requests read nothing, so result stays null and only the error callback
			// fires.
			if (!isRoamingContext) {
				// On a pull that is not the first, a nonzero caller time replaces the offset, so
				// the page continues below the messages already on screen.
				if (!mIsFristTimeUserActionSuc && offsetTime != 0){
					mOffsetTime = offsetTime;
				}
				msgs = getFromLocal(mOffsetTime, mStartEdgeMessage, mMsgCount);
				if(!msgs.isEmpty())
					mOffsetTime = msgs.get(0).getTime();
			}
					
			return msgs;
		}
		
		@Override
		protected void onPostExecute(List<Message> result) {
			// Clears the pending timeout and context mode so the next context request starts
			// fresh.
			if(isRoamingContext){
				mUIHandler.removeCallbacks(mTimeOutRunnable);
				if(syncAtMsgContextCallback!=null)
					syncAtMsgContextCallback.onError(9, "Time out!");
				WxLog.d(TAG, "漫游上下文超时。");
				isRoamingContext = false;
			}

			// Delivers only if no newer request started after this task was created. A null
			// result, from context mode, skips onFinishSync but still bumps the flag.
			if(mPNotify != null && requestFlag == getRequestFlag()){
				AutoCloudChatNotify pNotify = mPNotify.get();
				if(pNotify != null && result != null){
					pNotify.onFinishSync(mConversationId, 2, new ArrayList<YWMessage>(result), mResult);
					mMsgs = null;
					mResultCode = -1;
					mPNotify = null;
					mResult = null;
					WxLog.d(TAG, "onPostExecute, mPNotify = null");
					// The edge update runs here on the main thread; checkEdge is synchronized
					// against the worker thread's calls.
					if(!result.isEmpty())
						checkEdge(result, result.get(0).getTime());
				}
				increaseRequestFlag();
			}
			super.onPostExecute(result);
		}
		
		
	}

	/**
	 * Runs on the main thread: it cancels any pending timeout and schedules the new action 10,000
	 * ms later. Every call in this class passes false for isNeedToIncrease.
	 */
	private void setTimeOut(final boolean isNeedToIncrease, final TimeOutAction timeout){
		mUIHandler.post(new Runnable(){

			@Override
			public void run() {
				mUIHandler.removeCallbacks(mTimeOutRunnable);
				if(isNeedToIncrease)
					increaseRequestFlag();
				mTimeOutRunnable.setTimeOutAction(timeout);
				mUIHandler.postDelayed(mTimeOutRunnable, 10000);
			}
			
		});
	}

	/**
	 * May be called from any thread. Only the mIsCloudOpen update happens on the caller; buffering
	 * or delivery happens on the main thread.
	 */
	private void postFinishMessages(final int resultCode, final List<Message> msgs){
		if(resultCode == 23)
			mIsCloudOpen = true;
		else if(resultCode == 24)
			mIsCloudOpen = false;
		
		mUIHandler.post(new Runnable(){

			@Override
			public void run() {
				if(IMChannel.DEBUG){
					WxLog.d(TAG, "获取漫游消息成功, resultCode = " + resultCode);
					if(msgs != null)
						WxLog.d(TAG, "msgSize = " + msgs.size());
				}
				
				// Buffers instead of delivering when a user pull is inside its 500 ms window and
				// nothing is buffered yet. Code 21 from cancelLoadMessage is never buffered, so a
				// cancel reaches the notify at once.
				if(mResultCode == -1 && resultCode != 21 && mIsUserAction){
					if(mMsgs == null)
						mMsgs = new ArrayList<Message>();
					mMsgs.clear();
					if(msgs != null)
						mMsgs.addAll(msgs);
					mResultCode = resultCode;
				}else if (resultCode == 88 && (msgs == null || msgs.size() == 0)){
					// A code of 88 that carries no messages is dropped without touching the
					// registered notify.
					return;
				}else if(mPNotify != null){
					AutoCloudChatNotify pNotify = mPNotify.get();
					if(pNotify != null){
						// A result is being delivered, so the 10-second fallback must not also
						// fire.
						mUIHandler.removeCallbacks(mTimeOutRunnable);
						if(msgs == null || msgs.isEmpty())
							pNotify.onFinishSync(mConversationId, resultCode, null, mResult);
						else{
							pNotify.onFinishSync(mConversationId, resultCode, new ArrayList<YWMessage>(msgs), mResult);
						}
						// Clearing these lets the next initManagerCallback register a new request
						// instead of answering code 8.
						mMsgs = null;
						mResultCode = -1;
						mPNotify = null;
						mResult = null;
						WxLog.d(TAG, "postFinishMessages, mPNotify = null");
					}
					
					//将服务端同步回来的消息边界存储到mStartEdge，用于getFromLocal(*, mList, *)接口调用
					mThreadHandler.post(new Runnable(){//保证先添加好消息，再更新edge
						
						@Override
						public void run() {
							// Runs only for a non-empty page, using its first message's time as
							// the edge.
							if((msgs != null) && !msgs.isEmpty())
								checkEdge(msgs, msgs.get(0).getTime());
						} 
						
					});
				}
			}
			
		});
	}
	
	/**
	 * 刷新时间线表，通过返回的消息列表和请求接口的starttime，endtime，刷新时间表
	 */
	private void bindSyncSucTimeLine(List<IMsg> cloudMsgs,long startUTCtime, long endUTCtime) {
		// Marks as synced only what the reply actually covered. Example with mMsgCount 20 and a
		// request from 1000 down to 500: 20 messages with the last at 800 bind 1000..800 and keep
		// the next key; 12 messages bind the whole 1000..500 and clear the next key.
		cloudTimeLineMgr.sortList(mSyncSucTimeLine);
		// 如果下拉下来的消息满接口的count数，则关联当前时间线表，如果没满接口的count数，则mNextKey 置Null,把开始时间刷到结束时间
		if (cloudMsgs  != null && cloudMsgs.size() >= mMsgCount ) {
			if(cloudMsgs  != null){	
			    // Uses the last message's time, so the unfetched part of the range stays a hole
			    // for the next pull.
			    cloudTimeLineMgr.bindTime(mSyncSucTimeLine, startUTCtime, cloudMsgs.get(cloudMsgs.size() - 1).getTime()); //记录下拉时间，防止加载消息是跳页
			}
		} else {
			mNextKey = null;
			cloudTimeLineMgr.bindTime(mSyncSucTimeLine, startUTCtime, endUTCtime);
		}
		// The file write returns the updated list, which replaces the in-memory copy.
		mSyncSucTimeLine = cloudTimeLineMgr.writeTimeLineFile(mConversationId, mSyncSucTimeLine, mUserId,mContext); //更新已经下拉过的时间线表
	}
	/**
	 * 保存漫游消息,并返回漫游消息，返回消息用于第一次下拉的验证
	 * @param list
	 */
	private List<IMsg> saveCloudMsgSync(List<IMsg> list){

		// Unpacks each non-null IMsg, marks it as read, then inserts the batch through the single
		// or tribe path by conversation type. The returned list holds every unpacked message,
		// including ones already in the database.
		List<IMsg> msgList = new ArrayList<IMsg>();
		if (list != null && list.size() > 0){
			Iterator<IMsg> it = list.iterator();
			while (it.hasNext()) {
				IMsg msg = it.next();
				if (msg != null) {
					Message wxMsg = mPacker.unpackMessage(msg, msg.getAuthorName());
					if (wxMsg != null) {
						wxMsg.setHasRead(YWMessageType.ReadState.read);
						msgList.add(wxMsg);
					}
				}
			}
		}
		// Other conversation types are unpacked but not stored.
		if((mConversationType == YWConversationType.P2P) || (mConversationType == YWConversationType.SHOP))
			insertCloudSingleMessage(msgList, mContext, mConversationId, mUserId, true, true);
		else if((mConversationType == YWConversationType.Tribe) || (mConversationType == YWConversationType.HJTribe))
			insertCloudTribeMessage(msgList, mContext, mConversationId, mUserId, true);
		
		return msgList;
	}
	/**
	 * 处理时间线表空穴
	 * @param start 漫游的开始时间
	 */
	private void fixTimeLineHole(long start){

		// Finds the unsynced range around mOffsetTime. An end time of -1 means the range has no
		// lower bound.
		CloudSyncRequestTimeDuration timeDu = cloudTimeLineMgr.getInEmptyTime(mSyncSucTimeLine, mOffsetTime, false);
		WxLog.d(TAG, "fixTimeLineHole, offsetTime = " + getFormatTime(mOffsetTime));
		WxLog.d(TAG, "fixTimeLineHole, startTime = " + getFormatTime(timeDu.getStartTime()) + ", endTime = " + getFormatTime(timeDu.getEndTime()));
		WxLog.d(TAG, "fixTimeLineHole, MONTH = " + getFormatTime(MONTH));
		// A hole starting before MONTH cannot be filled from the cloud. With the invalid flag set,
		// startGetSyncCloudMessage serves the local page, so this recursion stops after one step.
		if(timeDu.getStartTime() < MONTH){ //timeLine表超出月份范围
			isInvalidServerTime = true;
			startGetSyncCloudMessage(getRequestFlag());
		}else if ( mSyncSucTimeLine!= null && !mSyncSucTimeLine.isEmpty() && start> mSyncSucTimeLine.get(0).getStartTime()){ // 当开始时刻在时间线表上的前部分			
				// The requested start is newer than the first synced range, so only the gap
				// between them is fetched.
				syncMessage(start, mSyncSucTimeLine.get(0).getStartTime());	
		}else if(timeDu.getEndTime() != -1){
			// A bounded hole is fetched exactly.
			syncMessage(timeDu.getStartTime(), timeDu.getEndTime());	
			
		}else{
			// An unbounded hole is fetched down to MONTH. When the hole starts exactly at MONTH,
			// the lower bound moves 2,592,000 seconds further back.
			long endTime = MONTH;
			if(timeDu.getStartTime() <= MONTH){
				endTime = timeDu.getStartTime() - 30*24*3600;
			}
			syncMessage(timeDu.getStartTime(), endTime);
		}
		
	}
	/**
	 * 验证消息，并且将边界消息存储到mList中
	 * @param msgs
	 * @param start
	 */
	private synchronized void checkEdge(List<Message> msgs, long start){
		long msgtime = 0;

		// A new edge time discards the old entries; the same time appends to them.
		if(mStartEdgeMessage.isEmpty()){
			mStartEdgeMessage.add(0, new Message());
			mStartEdgeMessage.get(0).setTime(start);
		}else if(mStartEdgeMessage.get(0).getTime() != start){
			mStartEdgeMessage.clear();
			mStartEdgeMessage.add(0, new Message());
			mStartEdgeMessage.get(0).setTime(start);
		}
		
		for(Message msg: msgs){
			msgtime = msg.getTime();
			if(msgtime == start)
				mStartEdgeMessage.add(msg);
		}
	}
	/**
	 * All times are in seconds. Example: server time 10,000,000,000 ms gives 10,000,000 s, and
	 * minus 2,592,000 gives 7,408,000. An open time of 8,000,000 is later, so MONTH is 8,000,000.
	 * An open time of 0 or 5,000,000 gives 7,408,000.
	 */
	private void setQStatBtime(){
		long openTime = mEgoAccount.getCloudOpenTime();
		if(openTime <= 0){
			MONTH = mWxAccount.getServerTime()/1000 - 30*24*3600;
		}else if(openTime > mWxAccount.getServerTime()/1000 - 30*24*3600){
			MONTH = openTime;
		}else{
			MONTH = (mWxAccount.getServerTime()/1000) - 30*24*3600;
		}
	}
	
	/**
	 * 调用HTTP同步云端消息接口(同步云端消息)
	 * @param startUTCtime
	 * @param endUTCtime
	 */
	private void syncMessage(final long startUTCtime, final long endUTCtime) {
		// startUTCtime is the newer bound and endUTCtime the older one, both in seconds; callers
		// pass, for example, (mOffsetTime, MONTH).
		final String startTime = getFormatTime(startUTCtime);
		final String endTime = getFormatTime(endUTCtime);
		WxLog.d(TAG + "@mList", "startTime:" + startTime + "   endTime:" + endTime);
		if((mConversationType == YWConversationType.P2P) || (mConversationType == YWConversationType.SHOP)){
			mStartSyncTime = SystemClock.elapsedRealtime();
			// The callback captures the current request flag, so a cancel or timeout issued before
			// the reply makes it ignore the data.
			HttpChannel.getInstance().syncP2PMessages(mEgoAccount, mUid, startUTCtime, endUTCtime, mMsgCount,mNextKey, true, YWAPI.getYWSDKGlobalConfig().enableShopCloudMessage(), new SyncMsgCallback(getRequestFlag(), startUTCtime, endUTCtime, true, false));
			if(IMChannel.DEBUG)
				WxLog.d(TAG, "开始漫游单聊消息, userId = " + mUid + ", startTime =" + startTime + ", endTime = " + endTime + ", msgCount = " + mMsgCount + ", needVerify = true");
		}else if((mConversationType == YWConversationType.Tribe) || (mConversationType == YWConversationType.HJTribe)){
			WxLog.i(TAG, "sync tribe msg");
			mStartSyncTime = SystemClock.elapsedRealtime();
			// Tribe syncs pass false for the P2P flag, so the duration is reported under the tribe
			// page name.
			HttpChannel.getInstance().syncTribeMessages(mEgoAccount, mTribeId, startUTCtime, endUTCtime, mMsgCount,mNextKey, true,new SyncMsgCallback(getRequestFlag(), startUTCtime, endUTCtime, false, false));
			if(IMChannel.DEBUG)
				WxLog.d(TAG, "开始漫游群聊消息" + "tribeId = " + mTribeId + ", startTime =" + startTime + ", endTime = " + endTime + ", msgCount = " + mMsgCount + ", needVerify = true");
		}
	}
	
	/**
	 * Handles one sync reply. The captured flag and time range are used to drop stale replies and
	 * to update the synced-time table.
	 */
	private class SyncMsgCallback implements IWxCallback{
		private int flag;
		private long start;
		private long end;
		private boolean mIsP2P;
		private boolean mIsTribeAt;
		
		private SyncMsgCallback(int flag, long start, long end, boolean isP2P, boolean isTribeAt){
			this.flag = flag;
			this.start = start;
			this.end = end;
			this.mIsP2P = isP2P;
			this.mIsTribeAt = isTribeAt;
		}

		@Override
		public void onSuccess(final Object... result) {
			// The duration is measured from mStartSyncTime, which the most recent syncMessage
			// overwrote.
			long cost = SystemClock.elapsedRealtime()-mStartSyncTime;
			if(mIsP2P){
				UTWrapper.commitCustomUTEvent("Page_P2PChat", 65121, false, null, "1", String.valueOf(cost), null);
			}else if(mIsTribeAt){
				UTWrapper.commitCustomUTEvent("Page_TribeChatAtMsgs", 65122, false, null, "1", String.valueOf(cost), null);
			}else{
				UTWrapper.commitCustomUTEvent("Page_TribeChat", 65122, false, null, "1", String.valueOf(cost), null);
			}
			mThreadHandler.post(new Runnable(){

				@Override
				public void run() {
					// A reply must be [message list, next key]; any other shape is handled as
					// error 0, falling back to a local read.
					if(flag != getRequestFlag())
						return;
					else if((result == null) || (result.length != 2)){
						CloudMessageManager.this.onError(0, start, end);
						return;
					}
					List<IMsg> msgs = (List<IMsg>) result[0];
					String nextKey = (String)result[1];
					// A null message list posts nothing, so the armed timeout delivers the local
					// fallback.
					if(msgs != null){
						mNextKey = nextKey;
						saveCloudMsgSync(msgs);
						bindSyncSucTimeLine(msgs, start, end);  //以漫游开始和结束时间刷新时间表
						// Checked again after the database work, because a timeout or cancel may
						// have arrived while saving.
						if(flag != getRequestFlag())
							return;
						// Loops back to the local read, which now sees the saved messages and
						// either delivers a full page or syncs the next hole.
						startGetSyncCloudMessage(getRequestFlag());
						//开始获取云端消息
						WxLog.d(TAG, "漫游消息成功，msgSize = " + msgs.size() + ", nextKey = " + nextKey);
					}
				}
				
			});
		}

		@Override
		public void onProgress(int arg0) {
			
		}

		@Override
		public void onError(final int errCode, String arg1) {
			// Error handling moves to the worker thread, where onError may read local pages.
			long cost = SystemClock.elapsedRealtime()-mStartSyncTime;
			if(mIsP2P){
				UTWrapper.commitCustomUTEvent("Page_P2PChat", 65121, true, null, "0", String.valueOf(cost), null);
			}else{
				UTWrapper.commitCustomUTEvent("Page_TribeChat", 65122, true, null, "0", String.valueOf(cost), null);
			}
			mThreadHandler.post(new Runnable(){

				@Override
				public void run() {
					CloudMessageManager.this.onError(errCode, start, end);
				}
				
			});
		}
		
	}
	
	
	/**
	 * 设置云端状态回调函数
	 */
	private class CloudSetQStatJsonInterpret implements IWxCallback{
		private long startTime;
		private long endTime;
		private int requestFlag = 0;
		private IWxCallback callback;

		public CloudSetQStatJsonInterpret(IWxCallback callback, int requestFlag){
			this.requestFlag = requestFlag;
			this.callback = callback;
		}
		@Override
		public void onSuccess(Object... object) {
			// object[0] is expected to be the Boolean new state. Replies for a superseded request
			// are ignored.
			final Boolean state = (Boolean) object[0];
			if((requestFlag != getRequestFlag()))
				return;
			// With a callback, the new state is reported as code 23 or 24 and then passed to the
			// callback; the invalid-time flag makes later pulls read local data. setSyncState only
			// builds this with a non-null callback.
			if(callback != null){
				if((mContext != null)){
					setQStatBtime();
					isInvalidServerTime = true;
					if(state){
						if(IMChannel.DEBUG)
							WxLog.d(TAG, "漫游开关已开启！");
						postFinishMessages(23, null);
					}else{
						if(IMChannel.DEBUG)
							WxLog.d(TAG, "漫游开关已关闭！");
						postFinishMessages(24, null);
					}
					mUIHandler.post( new Runnable(){
						@Override
						public void run() {
							callback.onSuccess(state);
						}
						
					});
				}
			}else if((mContext != null)){
				// Without a callback, the pull continues from local data.
				setQStatBtime();
				isInvalidServerTime = true;
				startGetSyncCloudMessage(getRequestFlag());
			}
		}

		@Override
		public void onProgress(int arg0) {
			
		}

		@Override
		public void onError(final int code, final String info) {
			mUIHandler.post(new Runnable(){

				@Override
				public void run() {
					if(callback != null)
						callback.onError(code, info);
				}
				
			});
			// startTime and endTime keep their default 0 here and are only logged by onError; the
			// error code drives the branch taken.
			mThreadHandler.post(new Runnable(){

				@Override
				public void run() {
					if(callback != null)
						CloudMessageManager.this.onError(code, startTime, endTime);
				}
				
			});
		}
	}
	
	/**
	 * 漫游密码校验回调函数
	 *
	 */
	private class CloudAuthQPwdJsonInterpret implements IWxCallback{
		private long startTime;
		private long endTime;
		private IWxCallback mCallback;
		
		public CloudAuthQPwdJsonInterpret(IWxCallback callback){
			mCallback = callback;
		}
		
		@Override
		public void onSuccess(Object... object) {
			// A successful check posts code 20 to the registered notify before calling the
			// caller's callback.
			if(mCallback != null){
				if(IMChannel.DEBUG)
					WxLog.d(TAG, "漫游密码校验成功!");
				postFinishMessages(20, null);
				mUIHandler.post( new Runnable(){
					@Override
					public void run() {
						mCallback.onSuccess();
					}
					
				})	;
			}
		}

		@Override
		public void onProgress(int arg0) {
			
		}

		@Override
		public void onError(final int code, final String info) {
			// setSyncPassword only builds this with a non-null callback, which the error path
			// below relies on.
			if(IMChannel.DEBUG)
				WxLog.d(TAG, "漫游密码校验失败，code = " + code + ", info = " + info);
			postFinishMessages(0, null);
			mUIHandler.post(new Runnable(){

				@Override
				public void run() {
					mCallback.onError(code, info);
				}
				
			});
			mThreadHandler.post(new Runnable(){

				@Override
				public void run() {
					CloudMessageManager.this.onError(code, startTime, endTime);
				}
				
			});
		}
		
	}
	
	/**
	 * 处理服务错误，并从本地获取消息
	 * @param retCode
	 * @param start
	 * @param end
	 */
	private synchronized void onError(final int retCode, long start, long end){
		if(IMChannel.DEBUG)
			WxLog.d(TAG, "漫游消息失败, retCode = " + retCode + ", startTime = " + getFormatTime(start) + ", endTime = " + getFormatTime(end));
		// No notify is registered, or it has been collected, so there is no one to report to.
		if(mPNotify == null || (mPNotify.get()== null)){
			if(mPNotify == null){
				WxLog.d(TAG, "mPNotify = null");
			}else{
				WxLog.d(TAG, "mPNotify.get() = null");
			}
			return;
		}else{					
			// Error code meanings follow the existing case comments. Codes 0 and any unlisted code
			// fall back to a local page posted with result code 4.
			switch(retCode){
			// Cancels the timeout and bumps the flag, so in-flight replies are dropped. The local
			// page is posted before the code-10 runnable, so that runnable sees whatever mPNotify
			// is left after delivery.
			case 4: //用户没开通漫游
				mUIHandler.removeCallbacks(mTimeOutRunnable);
				increaseRequestFlag();
				mIsCloudOpen = false;
				
				//从本地获取消息
				getMessageFromLocal(AlwaysFromLocal);
				mUIHandler.post( new Runnable(){
					@Override
					public void run() {
						if (mPNotify != null) {
							AutoCloudChatNotify pNotify = mPNotify.get();
							if (pNotify != null) {								
								WxLog.d(TAG, "漫游状态没有开启, 漫游消息失败");
								pNotify.onFinishSync(mConversationId, 10, null, mResult);
							}
						}
					}
				});
				break;
			// Nothing is read locally. The notify gets code 9 and is unregistered, so the caller
			// must set the password before pulling again.
			case 5: //漫游认证校验失效，要重新校验
				mUIHandler.removeCallbacks(mTimeOutRunnable);
				increaseRequestFlag();
				mUIHandler.post( new Runnable(){
					@Override
					public void run() {
						if (mPNotify != null) {
							AutoCloudChatNotify pNotify = mPNotify.get();
							if (pNotify != null) {								
								WxLog.d(TAG, "当前请求的认证校验失效，需重新设置");
								pNotify.onFinishSync(mConversationId, 9, null, mResult);
							}
							mPNotify = null;
						}
					}
				});
				break;
			// Server failure: serve the local page.
			case 0: //漫游服务器正在异常
				getMessageFromLocal(ErrorLocal);
				break;
			// Marks the time range invalid, so startGetSyncCloudMessage answers from local data.
			case 6: //传入时间不合法
				isInvalidServerTime = true; 
				startGetSyncCloudMessage(getRequestFlag());
				break;						
			default:
				//其他情况，本地获取消息
				getMessageFromLocal(ErrorLocal);
				break;
			}
		}
	}
	
	/**
	 * 把utc时间转化成能显示的时间
	 *
	 */
	private String getFormatTime(long time){
		// Takes seconds and builds a local-time string for logs only; month, day and time fields
		// are not zero-padded.
		Date date = new Date(time*1000);
		return date.getYear() + 1900 + "/" + (date.getMonth() + 1) + "/" + date.getDate() + "/" + 
				date.getHours() + ":" + date.getMinutes() + ":" + date.getSeconds();
	}
	
	/**
	 * Synchronized on this, the same monitor as checkEdge and onError.
	 */
	private synchronized int getRequestFlag(){
		return mRequestFlag;
	}
	
	private synchronized void increaseRequestFlag(){
		mRequestFlag++;
	}

	/**
	 * Dedupes each conversation's list against itself and the database through
	 * insertCloudSingleMessage, for both maps. It then passes all returned messages to
	 * insertMsgsToDB once. The result maps each conversation id to its messages, or to an empty
	 * list.
	 */
	static Map<String, List<Message>> insertMsgsWithOneTransaction(Context context, Map<String, List<IMsg>> p2pMsgMap, Map<String, List<IMsg>> tribeMsgMap, String userId){
		List<Message> valuesList = new ArrayList<Message>();
		Map<String, List<Message>> msgMap = new HashMap<String, List<Message>>();
		if(p2pMsgMap != null && !p2pMsgMap.isEmpty()){
			Iterator<Map.Entry<String, List<IMsg>>> it = p2pMsgMap.entrySet().iterator(); 
			while(it.hasNext()){
				Map.Entry<String, List<IMsg>> entry = it.next();
				// Tribe entries below also use the single-chat insert, so the tribe at-message
				// handling is not applied here.
				List<Message> resultsList = insertCloudSingleMessage(entry.getValue(), context, entry.getKey(), userId, true, false);
				if(resultsList != null)
					msgMap.put(entry.getKey(), resultsList);
				else
					msgMap.put(entry.getKey(), new ArrayList<Message>());
				if((resultsList != null) && !resultsList.isEmpty())
					valuesList.addAll(resultsList);
			}
		}

		if(tribeMsgMap != null && !tribeMsgMap.isEmpty()){
			Iterator<Map.Entry<String, List<IMsg>>> it = tribeMsgMap.entrySet().iterator(); 
			while(it.hasNext()){
				Map.Entry<String, List<IMsg>> entry = it.next();
				List<Message> resultsList = insertCloudSingleMessage(entry.getValue(), context, entry.getKey(), userId, true, false);
				if(resultsList != null)
					msgMap.put(entry.getKey(), resultsList);
				else
					msgMap.put(entry.getKey(), new ArrayList<Message>());
				if((resultsList != null) && !resultsList.isEmpty())
					valuesList.addAll(resultsList);
			}
		}

		// An empty combined list makes insertMsgsToDB do nothing.
		insertMsgsToDB(context, valuesList, true, userId);
		
		return msgMap;
	}

	/**
	 * Steps: dedupe the input, build a query for rows already stored, unpack the input again keyed
	 * the same way, drop keys found in the database, and insert the rest. Example: ids 11, 12 and
	 * 12 from one sender become two messages; if 11 is stored, only 12 is inserted and returned.
	 * The needToInsert argument does not change any step.
	 */
	static List<Message> insertCloudSingleMessage(List<IMsg> messageList,Context context,String ConversationId,String userId, boolean isSync, boolean needToInsert){

		// For a null input this returns an empty list, so the method then returns that empty list.
		List<Message> messages = rmDupSingleMsgs(messageList, context, userId, ConversationId);
        if(messages != null && messages.size() > 0) {
        	

        	// The clauses are joined with OR. SQL binds AND tighter, so each (messageId, sendId,
        	// conversationId) triple forms its own group.
        	StringBuilder sql = new StringBuilder();
        	List<String> args = new ArrayList<String>();
        	for (int i = 0; i < messages.size(); i++) {
        		
        		long msgId = messages.get(i).getMsgId();
        		String sendId = messages.get(i).getAuthorId();
        		messages.get(i).setConversationId(ConversationId);
        		messages.get(i).setHasSend(YWMessageType.SendState.received);
        		String receiveId = ConversationId;
        		long msgTime = messages.get(i).getTime();

            // A message with no server id is matched by time, sender and conversation instead.
            if (!TextUtils.isEmpty(sendId) && !TextUtils.isEmpty(receiveId) && msgId != 0) {
					if (i == 0) {
						sql.append("messageId").append("=?")
								.append(" and ").append("sendId").append("=?")
								.append(" and ").append("conversationId").append("=?")
								.append("");
						args.add(String.valueOf(msgId));
						args.add(sendId);
						args.add(receiveId);
					} else {
						sql.append(" or ").append("messageId").append("=?")
								.append(" and ").append("sendId").append("=?")
								.append(" and ").append("conversationId").append("=?");
						args.add(String.valueOf(msgId));
						args.add(sendId);
						args.add(receiveId);
					}
            	}else if(msgId == 0){
            		if (i == 0) {
						sql.append("time").append("=?")
						.append(" and ").append("sendId").append("=?")
						.append(" and ").append("conversationId").append("=?");
						args.add(String.valueOf(msgTime));
						args.add(sendId);
						args.add(receiveId);
					} else {
						sql.append(" or ").append("time").append("=?")
								.append(" and ").append("sendId").append("=?")
								.append(" and ").append("conversationId").append("=?");
						args.add(String.valueOf(msgTime));
						args.add(sendId);
						args.add(receiveId);
					}
            	}
			}
			
			// The second pass keys messages by id + author id + conversation id, matching the key
			// rebuilt from each cursor row.
			MsgPacker msgPacker = MsgPacker.getMsgPacker(userId);
	        Map<String, Message> resultMap = new LinkedHashMap<String, Message>(messageList.size());
			for (IMsg imsg : messageList) {
            	if(imsg != null){
            		Message msg = msgPacker.unpackMessage(imsg, imsg.getAuthorId());
            		if(msg != null){
            			msg.setConversationId(ConversationId);
            			msg.setHasSend(YWMessageType.SendState.received);
            			long msgId = msg.getMsgId();
                		String sendId = msg.getAuthorId();
                		String receiveId = msg.getConversationId();
						resultMap.put(msgId + sendId+ receiveId, msg);
            		}
            	}
			}
			
			// The cursor is always closed in finally, even if reading a column throws.
			Cursor cursor = null;
			try {
				cursor = DataBaseUtils.doContentResolverQueryWrapper(
						context, Constract.Messages.CONTENT_URI, userId, null, sql.toString(), args.toArray(new String[args.size()]),
						null);
				if ((cursor != null) && (cursor.getCount() > 0)) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						long db_msgId = cursor.getLong(cursor
								.getColumnIndex("messageId"));
						String db_sendId = cursor.getString(cursor
								.getColumnIndex("sendId"));
						String db_receiveId = cursor.getString(cursor
								.getColumnIndex("conversationId"));
						// Messages already stored are removed, leaving only new ones in their
						// first-seen order.
						if(resultMap.get(db_msgId + db_sendId+ db_receiveId) != null)
							resultMap.remove(db_msgId + db_sendId+ db_receiveId);
						cursor.moveToNext();
					}
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
			
			
			messages = new ArrayList<Message>();
			Iterator<Map.Entry<String, Message>> mapIterator = resultMap.entrySet().iterator();
			while(mapIterator.hasNext())
				messages.add(mapIterator.next().getValue());
			
	        // Only the new messages are written, and only they are returned.
	        insertMsgsToDB(context, messages, isSync, userId);
        }
        
        return messages;
    }
	
	/**
	 * Unpacks each non-null IMsg and keys it by id + author + conversation. The LinkedHashMap
	 * keeps the first position of a key, but a later duplicate overwrites its value. For example,
	 * inputs A1, B, A2 sharing A's key give [A2, B].
	 */
	private static List<Message> rmDupSingleMsgs(List<IMsg> dupMsgs, Context context, String userId, String conversationId){
		long start = System.currentTimeMillis();
		List<Message> messages = new ArrayList<Message>();
        if(dupMsgs != null) {
			MsgPacker msgPacker = MsgPacker.getMsgPacker(userId);
	        Map<String, Message> resultMap = new LinkedHashMap<String, Message>(dupMsgs.size());
			for (IMsg imsg : dupMsgs) {
            	if(imsg != null){
            		Message msg = msgPacker.unpackMessage(imsg, imsg.getAuthorName());
            		if(msg != null){
            			msg.setConversationId(conversationId);
            			long msgId = msg.getMsgId();
                		String sendId = msg.getAuthorId();
                		String receiveId = msg.getConversationId();
                		// The key is a plain string concatenation with no separator.
                		resultMap.put(String.valueOf(msgId) + sendId + receiveId, msg);
            		}
            	}
			}
			Iterator<Map.Entry<String, Message>> mapIterator = resultMap.entrySet().iterator();
			while(mapIterator.hasNext())
			{
				Map.Entry<String, Message> entry = mapIterator.next();
				messages.add(entry.getValue());
			}
			
			WxLog.v(TAG, "rmDupSingleMsgs, time = " + (System.currentTimeMillis() - start));
        }
        return messages;
    }
	
	/**
	 * Builds one ContentValues per message, flags each message as cloud-sourced, and inserts the
	 * whole array in one insertValue call. A null list entry leaves a null slot in the array, and
	 * an empty list skips the call. isSync is not read.
	 */
	private static void insertMsgsToDB(Context context, List<Message> resultList, boolean isSync, String userId){
		final int length = resultList.size();
		if (length>0) {
            ContentValues[] values = new ContentValues[length];
            for(int i=0;i<length;i++){
                Message localMsg = resultList.get(i);
                if(localMsg != null) {
                    localMsg.setCloud(true);
                    values[i] = localMsg.getContentValues();
                    // Each row carries _sqlReplace set to true for the insert path.
                    values[i].put("_sqlReplace", true);
                }
            }
            DataBaseUtils.insertValue(context, Constract.Messages.CONTENT_URI, userId, values);
        }
	}
	/**
	 * Same dedupe-and-insert steps as insertCloudSingleMessage, with one extra first step. If
	 * isSync is true and any message carries an at flag, the whole list is also passed to
	 * CloudAtMessageManager.
	 */
	public static List<Message> insertCloudTribeMessage(List<IMsg> msgsList,Context context,String ConversationId,String userId, boolean isSync){
		
		// The filtered list is only tested for emptiness; the full list is what gets passed on.
		List<IMsg> atMsgs = getAtMsgsFromCLoudMsgs(msgsList);
		if(atMsgs != null && atMsgs.size() > 0 && isSync){
			CloudAtMessageManager.insertCloudTribeAtMessage(msgsList,context,ConversationId,userId, !isSync);
		}
		
		// rmDupTribeMsgs returns null for a null input, and the method then returns that null.
		List<Message> messages = rmDupTribeMsgs(msgsList, context, userId, ConversationId);
        if(messages != null && messages.size() > 0) {
			StringBuilder sql = new StringBuilder();
			List<String> args = new ArrayList<String>();
			for (int i = 0; i < messages.size(); i++) {
				long msgId = messages.get(i).getMsgId();
				String sendId = messages.get(i).getAuthorId();
				messages.get(i).setConversationId(ConversationId);
				messages.get(i).setHasSend(YWMessageType.SendState.received);
				String cvsId = messages.get(i).getConversationId();
				long time = messages.get(i).getTime();
				WxLog.d(TAG, "msgContent = " + messages.get(i).getContent() + ", msgId = " + msgId);
				// Unlike the single-chat path, the arguments are added after the if/else, so each
				// clause gets exactly its three values.
				if (!TextUtils.isEmpty(sendId) && !TextUtils.isEmpty(cvsId) && msgId != 0) {
					if (i == 0) {
						sql.append("messageId").append("=?")
								.append(" and ").append("sendId").append("=?")
								.append(" and ").append("conversationId").append("=?");
					} else {
						sql.append(" or ").append("messageId").append("=?")
								.append(" and ").append("sendId").append("=?")
								.append(" and ").append("conversationId").append("=?");
					}
					args.add(String.valueOf(msgId));
					args.add(sendId);
					args.add(cvsId);
				}else if(msgId == 0){
					if (i == 0) {
						sql.append("time").append("=?")
						.append(" and ").append("sendId").append("=?")
						.append(" and ").append("conversationId").append("=?");
					} else {
						sql.append(" or ").append("time").append("=?")
								.append(" and ").append("sendId").append("=?")
								.append(" and ").append("conversationId").append("=?");
					}
					// String.valueOf turns a null sender or conversation into the text "null"
					// instead of a null argument.
					args.add(String.valueOf(time));
					args.add(String.valueOf(sendId));
					args.add(String.valueOf(cvsId));
				}
			}
            
            // The map is keyed by the same string the cursor loop rebuilds from each stored row.
            Map<String, Message> resultMap = new LinkedHashMap<String, Message>(msgsList.size());
			for (IMsg imsg : msgsList) {
            	if(imsg != null){
            		Message msg = MsgPacker.getMsgPacker(userId).unpackMessage(imsg, imsg.getAuthorName());
            		if(msg != null){
            			msg.setConversationId(ConversationId);
            			msg.setHasSend(YWMessageType.SendState.received);
            			long msgId = msg.getMsgId();
	            		String sendId = msg.getAuthorId();
	            		String cvsId = msg.getConversationId();
	            		resultMap.put(String.valueOf(msgId) + sendId + cvsId, msg);
            		}
            	}
			}
			
			Cursor cursor = null;
			try {
				cursor = DataBaseUtils.doContentResolverQueryWrapper(
						context, Constract.Messages.CONTENT_URI, userId, null, sql.toString(), args.toArray(new String[args.size()]),
						null);

				if ((cursor != null) && (cursor.getCount() > 0)) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						long db_msgId = cursor.getLong(cursor
								.getColumnIndex("messageId"));
						String db_sendId = cursor.getString(cursor
								.getColumnIndex("sendId"));
						String db_cvsId = cursor.getString(cursor
								.getColumnIndex("conversationId"));
						// A stored row removes its matching key, so only messages not yet in the
						// database are inserted and returned.
						if(resultMap.get(db_msgId + db_sendId + db_cvsId) != null)
							resultMap.remove(db_msgId + db_sendId + db_cvsId);
						cursor.moveToNext();
					}
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}

			messages = new ArrayList<Message>();
			Iterator<Map.Entry<String, Message>> mapIterator = resultMap.entrySet().iterator();
			while(mapIterator.hasNext())
				messages.add(mapIterator.next().getValue());
			insertMsgsToDB(context, messages, isSync, userId);
        }
        return messages;
    }
	
	/**
	 * Same dedupe as rmDupSingleMsgs, but a null input yields null instead of an empty list.
	 */
	private static List<Message> rmDupTribeMsgs(List<IMsg> dupMsgs, Context context,String userId, String conversationId){
		List<Message> messages = null;
        if(dupMsgs != null) {
			MsgPacker msgPacker = MsgPacker.getMsgPacker(userId);
	        Map<String, Message> resultMap = new LinkedHashMap<String, Message>(dupMsgs.size());
			messages = new ArrayList<Message>();
			for (IMsg imsg : dupMsgs) {
            	if(imsg != null){
            		Message msg = msgPacker.unpackMessage(imsg, imsg.getAuthorName());
            		if(msg != null){
            			msg.setConversationId(conversationId);
            			long msgId = msg.getMsgId();
		        		String sendId = msg.getAuthorId();
		        		String cvsId = msg.getConversationId();
		        		resultMap.put(String.valueOf(msgId) + sendId + cvsId, msg);
            		}
            	}
			}

			Iterator<Map.Entry<String, Message>> mapIterator = resultMap.entrySet().iterator();
			while(mapIterator.hasNext())
			{
				Map.Entry<String, Message> entry = mapIterator.next();
				messages.add(entry.getValue());
			}
        }
        return messages;
    }


	/**
	 * Cancels the pending timeout and bumps the flag, so any running pull's results are dropped
	 * before the password check.
	 */
	public void setSyncPassword(String password, final IWxCallback callback){
		
		mUIHandler.removeCallbacks(mTimeOutRunnable);
		increaseRequestFlag();
		// With a missing password or callback, code 0 is posted to whatever notify is still
		// registered, and no request is sent.
		if((password == null) || (callback == null)){
			postFinishMessages(0, null);
		}else{
			authQPwd(password, callback);
		}
		
	}
	
	/**
	 * The flag is captured after the increment, so the state reply is accepted only if no later
	 * request starts.
	 */
	public void setSyncState(boolean state, final IWxCallback callback){
		
		mUIHandler.removeCallbacks(mTimeOutRunnable);
		increaseRequestFlag();
		if(callback == null){
			postFinishMessages(0, null);
		}else{
			HttpChannel.getInstance().enableMessageCloudSync(mEgoAccount, new CloudSetQStatJsonInterpret(callback, getRequestFlag()), state);
		}
		
	}
	
	private void authQPwd(String password, final IWxCallback callback){
		// The password is verified through VerifySyncPwdCallback, and the outcome returns through
		// CloudAuthQPwdJsonInterpret.
		new VerifySyncPwdCallback(mEgoAccount, IMChannel.getAppId(), new CloudAuthQPwdJsonInterpret(callback), password).request();
	}

	@Override
	public void setCloudState(final boolean state, final IWxCallback callback) {
		// Only the local flag and its stored preference change; no request is sent and the
		// callback is not used. The flag takes effect on the next getCloudMessages, which rereads
		// the preference.
		mIsAlwaysGetFromLocal = !state;
		mConfig.setBooleanPrefs(mContext, "CloudMessageAlwaysGetFromLocal", mIsAlwaysGetFromLocal);
	    WxLog.d(TAG, "setCloudState: mIsAlwaysGetFromLocal = " + mIsAlwaysGetFromLocal);	
	}

	@Override
	public void setCloudPassword(String password, IWxCallback callback) {
		setSyncPassword(password, callback);
		
	}

	/**
	 * Fetches messages around one tribe message, using its send time, sender and uuid. This sets
	 * context mode and bumps the flag, then arms the 10-second timeout with offset 0, so a timeout
	 * reports error 9 to result.
	 */
	public void getCloudMsgContextMsgs(IWxCallback result,boolean isFrist ,int rangeFlag , long msgSendTime ,String sendId,long uuid,int count){
		this.sendId = sendId;
		this.msgSendTime = msgSendTime;
		this.rangeFlag = rangeFlag;
		this.isSyncAtMsgContext = true;
		this.uuid = uuid;
		this.syncAtMsgContextCallback = result;
		this.isRoamingContext = true;
		increaseRequestFlag();

		setTimeOut(false, new TimeOutAction(getRequestFlag(), 0));

		// isFrist is inverted before being sent; the reply goes to SyncMsgContextCallback with the
		// new flag.
		HttpChannel.getInstance().syncTribeContextMessage(mWxAccount.getWXContext(), mTribeId, msgSendTime , sendId , uuid , count, rangeFlag, !isFrist,new SyncMsgContextCallback(result, getRequestFlag()));
	}
	
	/**
	 * Saves context messages and hands them to the caller's callback. Replies for a superseded
	 * request are ignored.
	 */
	private class SyncMsgContextCallback implements IWxCallback{

		private IWxCallback callback;
		private int flag;
		
		public SyncMsgContextCallback(IWxCallback callback,int requestFlag){
			this.callback = callback;
			flag = requestFlag;
		}
		
		@Override
		public void onSuccess(final Object... result) {
			mThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					// A changed flag or a reply that is not a one-element array ends here, leaving
					// the timeout to report.
					if(flag != getRequestFlag())
						return;
					else if(result == null||(result.length != 1)){
						return;
					}else{
						List<IMsg> msgs = (List<IMsg>) result[0];
						WxLog.d(TAG, "漫游消息上下文成功,消息条数：" + msgs.size());
						// The returned list holds every unpacked message, new or not; the database
						// receives only new ones.
						final List<IMsg> messages = saveCloudMsgSync(msgs);
						if(messages.size() > 0){
							IMsg lastMsg = messages.get(0);
							IMsg endLastMsg = messages.get(messages.size() - 1);
							// The first and last saved messages' times become the range bound in
							// the synced-time table.
							bindSyncSucTimeLine(messages, lastMsg.getTime(), endLastMsg.getTime());
						}
						mUIHandler.post(new Runnable(){

							@Override
							public void run() {
								// The timeout and context mode are cleared only if still current,
								// but the callback receives the messages either way.
								if(flag == getRequestFlag()){
									mUIHandler.removeCallbacks(mTimeOutRunnable);
									isRoamingContext = false;
								}
								if(callback != null)
									callback.onSuccess(messages);
							}
							
						});
					}				
				}
				
			});	
		}

		@Override
		public void onProgress(int arg0) {
			
		}

		@Override
		public void onError(final int code, final String info) {
			WxLog.d(TAG, "漫游消息上下文失败,code: "+code+" info: "+info);
			// Errors go only to the caller's callback; the manager's state is not changed here.
			mUIHandler.post(new Runnable(){

				@Override
				public void run() {
					if(callback != null)
						callback.onError(code, info);
					
				}
				
			});
		}
		
	}
	
	/**
	 * Handles a pull that the user did not start, such as a chat window opening. It resets the
	 * offset to now and clears edges, then reads a page from start 0. The page is delivered with
	 * code 16, or followed by a cloud sync for some tribes.
	 */
	private void startGetLocalInitCloudMessage(int requestFlag){
		mOffsetTime = mWxAccount.getServerTime()/1000;
		mStartEdgeMessage.clear();
		final List<Message> localmsgs = getFromLocal(0, mStartEdgeMessage, mMsgCount);
		if(IMChannel.DEBUG)
			WxLog.d(TAG, "开始从本地获取漫游消息！");
	//打开聊天窗口判断群是否开启了漫游
		if(mConversationType == YWConversationType.Tribe){
			// Applies only to Tribe, not HJTribe, and only when local messages exist. For example,
			// conversation id "tribe12345" gives tribe id 12345; a non-numeric suffix makes
			// parseLong throw.
			if((localmsgs != null) && (localmsgs.size() > 0)){
				String tribeIdStr = mConversationId.substring("tribe".length());
				long tribeId = Long.parseLong(tribeIdStr);
				this.tribe = mWxAccount.getTribeManager().getSingleTribe(tribeId);

				// When the tribe's message receive type is 0, the pull syncs from now down to the
				// time of the last local message in the page, and the local page is not posted.
				if(tribe!= null && (tribe.getMsgRecType() == 0 ))
					syncMessage(mWxAccount.getServerTime()/1000, localmsgs.get(localmsgs.size() - 1).getTime());
				else
					postFinishMessages(16, localmsgs);
			}
			else
				postFinishMessages(16, localmsgs);
		}else
			postFinishMessages(16, localmsgs);
	 }
	/**
	 * 拉取漫游消息入口函数，
	 * 该函数做的工作：
	 * 1、根据是否是用户手动下拉区分两种操作
	 * 2、如果是手动下拉，则判断是否需要漫游
	 * @param result
	 * @param notify
	 * @param msgList
	 */
	public void getCloudMessage(final IWxCallback result, final AutoCloudChatNotify notify, final List<YWMessage> msgList, final boolean isBatchSuccess,final String nextKey,final boolean isTribeblock, final boolean isUserAction ,final boolean isFristTimeUserActionSuc,final boolean isFast){
		
		// Stops with error 0 when no new request was registered, for example when one is already
		// running.
		if (!initManagerCallback(result, notify, isUserAction)) {
			if (result != null)
				result.onError(0, "initManagerCallback return false");
			return;
		}
		
		 
		// The caller's first message time caps the start time used by getFromLocal; 0 means no
		// cap.
		if(msgList != null && msgList.size()>0 ){
			mStartTimeInMsgList = msgList.get(0).getTime();
		}else{
			mStartTimeInMsgList = 0;
		}
		// All branching runs on the worker thread, after the timeline load queued by the
		// constructor.
		mThreadHandler.post(new Runnable(){

			@Override
			public void run() {				
				mIsBatchSuccess = isBatchSuccess;
				mIsFristTimeUserActionSuc = isFristTimeUserActionSuc;
 				mIsUserAction = isUserAction;
				mIsFromMiddle = false;
				mTempOffsetTime = 0;
				// Only a pull that is not the first takes a fallback offset from the caller's
				// list.
				if(!mIsFristTimeUserActionSuc && msgList != null && !msgList.isEmpty()){
					mTempOffsetTime = msgList.get(0).getTime();
				}
				// User pulls arm the 10-second timeout for the current flag before any read or
				// request.
				if(isUserAction){
					setTimeOut(false, new TimeOutAction(getRequestFlag(), mTempOffsetTime));
					// No network: read locally and post code 17.
					if(YWChannel.getInstance().getNetWorkState().isNetWorkNull()){ //网络不可用
						if (!mIsFristTimeUserActionSuc) {
							mOffsetTime = mTempOffsetTime;
						}
						getMessageFromLocal(NetError);
					}else if(!mIsCloudOpen || mIsAlwaysGetFromLocal){ //漫游没有开启 或者误开启（用户强制设置不走漫游）
						if (!mIsFristTimeUserActionSuc) {
							mOffsetTime = mTempOffsetTime;
						}
						getMessageFromLocal(AlwaysFromLocal);
					}else{ //漫游开启走正常逻辑
						// A blocked tribe reads locally and posts 28, 19 or 18.
						if(isTribeblock){
							if (!mIsFristTimeUserActionSuc) {
								mOffsetTime = mTempOffsetTime;
							}
							getMessageFromLocal(TribeUnblocked);
						}else {
							// After a successful first pull, continue from the current
							// mOffsetTime.
							if(mIsFristTimeUserActionSuc){ //如果是第一次下拉成功
								WxLog.d(TAG, "mIsBatchSuccess = " + mIsBatchSuccess + "第一次下拉成功完成，开始走正常的云端化消息收取逻辑");
									startGetSyncCloudMessage(getRequestFlag()); //修改时间线，继续拉
							}else{
								// Fast mode skips the local read and syncs from now down to MONTH.
								if(isFast){
									mOffsetTime = mWxAccount.getServerTime()/1000; //把mOffsetTime设为当前时间
									syncMessage(mOffsetTime,MONTH);
								}else{
									WxLog.d(TAG, "mIsBatchSuccess = " + mIsBatchSuccess + "没有开始第一次下拉 || 第一次下拉没成功，设定OffsetTime");							
				                     // Otherwise the offset comes from comparing the caller's list
				                     // with the newest synced range; see setOffsetTime.
				                     CloudSyncRequestTimeDuration timeduration = cloudTimeLineMgr.getLatestTime(mSyncSucTimeLine);
				                     mOffsetTime = setOffsetTime(new ArrayList<YWMessage>(msgList), timeduration);
				                     WxLog.d(TAG, "mNextKey = " + mNextKey + ", mOffsetTime = " + getFormatTime(mOffsetTime));
				                     startGetSyncCloudMessage(getRequestFlag());
								}										
							}					
						}
					}
				}else{ //开始从本地漫游
					// Not started by the user: load the initial local page.
					WxLog.d(TAG, "mIsBatchSuccess = " + mIsBatchSuccess + "打开聊天窗口，开始从本地获取漫游消息");
					startGetLocalInitCloudMessage(getRequestFlag());
				}
			}
			
		});
	}
	
	/**
	 * Serves a page, fetching from the cloud first whenever the local data does not cover it.
	 * Example with mMsgCount 20: a local read of 15 calls fixTimeLineHole, whose sync reply saves
	 * messages and calls this again. The loop ends with a full page that matches the timeline, or
	 * with a local answer once the invalid flag is set.
	 */
	private void startGetSyncCloudMessage(final int requestFlag){

		if(IMChannel.DEBUG)
			WxLog.d(TAG, "漫游开启时间：" + getFormatTime(mEgoAccount.getCloudOpenTime()));			
		List<Message> msgs = null;
		// Past the server's limit: answer from local data.
		if(isInvalidServerTime){
			getMessageFromLocal(SuccessLocal);
			WxLog.d(TAG, "超出服务器缓存时间，开始从本地获取消息");
			return;
		}else if(mSyncSucTimeLine.isEmpty()){
			if(mOffsetTime == 0)
				mOffsetTime = mWxAccount.getServerTime()/1000;
			syncMessage(mOffsetTime, MONTH);
		}else{
			// The page is read with SuccessCloud, which decides whether edge messages are ignored
			// on a first pull.
			msgs = getFromLocal(mOffsetTime, mStartEdgeMessage, mMsgCount, SuccessCloud);
			// An empty local page means a gap, so the sync starts at the start of the table's
			// first empty range.
			if(msgs.isEmpty()){ //本地库缺失消息
				fixTimeLineHole(cloudTimeLineMgr.getEmptyTime(mSyncSucTimeLine).getStartTime());				
			}else{
				long firstMsgTime = msgs.get(0).getTime();
				boolean isInvalidMsgs = false;
				// The page must lie in a synced range between the offset and its first message
				// time. Otherwise the database may be missing messages inside it.
				if(!(cloudTimeLineMgr.checkTimeLineEmpty(mSyncSucTimeLine, mOffsetTime, firstMsgTime))){ //当前获取到的消息与当前同步要求不一致
					isInvalidMsgs = true;
				}
				// A page that is out of step with the timeline, or short, triggers a sync at the
				// current offset instead of delivery.
				if((isInvalidMsgs) || (msgs.size() < mMsgCount)){ //当前消息列表与时间线不同步或不足
						fixTimeLineHole(mOffsetTime);
				}else{
					// Advance the offset so the next pull continues past this page.
					mOffsetTime = msgs.get(0).getTime();											
					if(mIsFristTimeUserActionSuc){ //如果是第一次下拉成功
						if(IMChannel.DEBUG)
							WxLog.d(TAG, "第一次下拉已经完成过了，走正常的漫游逻辑！");
						postFinishMessages(1, msgs);
					}else{
						// On a first pull, code 40 means the batch step failed, 26 means the list
						// overlapped the synced range, and 1 otherwise.
						if(!mIsBatchSuccess){ //第一次下拉并且batch接口没有调用成功
							if(IMChannel.DEBUG)
								WxLog.d(TAG, "用户第一次下拉，并且batch接口没有调用成功！");
							postFinishMessages(40, msgs);
						}else if(mIsBatchSuccess && mIsFromMiddle){ //在开了漫游开关的时间点的消息中间
							if(IMChannel.DEBUG)
								WxLog.d(TAG, "用户第一次下拉，并且batch接口成功，并且存在向中间查消息的情况！");
							postFinishMessages(26, msgs);							
						}else{
							if(IMChannel.DEBUG)
						            WxLog.d(TAG, "用户第一次下拉，并且batch接口成功，从最后一条去重加入消息！");
							postFinishMessages(1, msgs);
						}
					}
					
				}
			}
		} 
	}

	/**
	 * Chooses where a first pull starts reading, by comparing the caller's list with the end of
	 * the newest synced range. Index 0 is read as the list's end time and the last index as its
	 * start time. With no list or a failed batch step, the current offset is kept.
	 */
	private long setOffsetTime(ArrayList<YWMessage> list, CloudSyncRequestTimeDuration timeduration){
		// In this early return, mIsFromMiddle keeps the false set by getCloudMessage.
		if(list == null || list.isEmpty() || !mIsBatchSuccess){
			return mOffsetTime;
		}
		int size = list.size();
		long listStartTime = list.get(size - 1).getTime();
		long listEndTime = list.get(0).getTime();
		long timelineEnd = timeduration.getEndTime();
		// The synced range reaches the last element's time, so the list lies inside it: keep the
		// offset.
		if(timelineEnd >= listStartTime){
			mIsFromMiddle = true;
			return mOffsetTime;
		}else if (listEndTime >= timelineEnd) {
			mIsFromMiddle = false;
			return listEndTime;	
		}else{
			// Otherwise, pick the element closest at or after the synced end. Example: times 100,
			// 150 and 200 with a synced end of 140 give 150; an exact match at 140 would be taken
			// at once.
			mIsFromMiddle = true;
			long minTime = Long.MAX_VALUE;
			long guessTime;
			long calculateTime=0;
			for(YWMessage message : list){
                          guessTime = message.getTime() - timelineEnd;
						  if(guessTime == 0){
                                  calculateTime = message.getTime();
						          break;
                            }else if(guessTime > 0 && guessTime < minTime){
                                  minTime = guessTime;
                                  calculateTime = message.getTime();
                            }
			}
			// In this branch the last element lies after the synced end, so some element always
			// qualifies.
			return  calculateTime;
		}
	}
	
	/**
	 * Adjusts the start time and edge list before delegating to MessageLoader.getFromLocal.
	 * Example: a start of 500 with mStartTimeInMsgList 450 reads from 450; a value of 0 applies no
	 * cap.
	 */
	protected List<Message> getFromLocal(long start, List<Message> startMessage, int  mPageCount,int type) {
		WxLog.d(TAG + "@mList", "start in getFromLocal():  " + getFormatTime(start) + " mStartTimeInMsgList:"+getFormatTime(mStartTimeInMsgList));
			if (start > mStartTimeInMsgList && mStartTimeInMsgList != 0) {
				start = mStartTimeInMsgList;
			}
			
			// On a first pull that overlapped the synced range or whose batch step failed,
			// boundary messages are not excluded, so messages at the edge time can be read.
			if((!mIsFristTimeUserActionSuc) && (mIsFromMiddle || !mIsBatchSuccess) && (type == SuccessLocal || type == ErrorLocal || type == SuccessCloud)){
				//不使用边界消息查询
				startMessage = new ArrayList<Message>();
			}
			// For ErrorLocal on a first pull, the offset falls back to the caller's list time.
			// This takes effect on the next read, since start is already fixed.
			if((!mIsFristTimeUserActionSuc) && (type == ErrorLocal)&&(mTempOffsetTime!=0)){
				mOffsetTime = mTempOffsetTime;
			}
			
			if((!mIsFristTimeUserActionSuc) && (mIsFromMiddle) && (mIsBatchSuccess) && (type == SuccessCloud)){
				startMessage = new ArrayList<Message>();
			}
		// The type argument is not passed on; it only shaped start and startMessage.
		return super.getFromLocal(start, startMessage, mPageCount);
	}
	
	/**
	 * Reads one local page at mOffsetTime, moves the offset to the page's first message, and turns
	 * the read type into a result code for postFinishMessages.
	 */
	private void getMessageFromLocal(int type) {
		if(IMChannel.DEBUG)
			WxLog.d(TAG, "开始从本地漫游消息，type = " + type);
		// Called on the worker thread, so the database read stays off the main thread.
		List<Message> msgs = getFromLocal(mOffsetTime, mStartEdgeMessage, mMsgCount, type);
		if(!msgs.isEmpty())
			mOffsetTime = msgs.get(0).getTime();
		if(IMChannel.DEBUG)
			WxLog.d(TAG, "mOffsetTime = " + mOffsetTime);
		// Unlisted types post nothing.
		switch (type) {
			case NetError:
				postFinishMessages(17, msgs);
				break;
			case ErrorLocal:
				postFinishMessages(4, msgs);
				break;
			// Blocked tribe: 28 on a first pull; afterwards 19 for a short page and 18 for a full
			// one.
			case TribeUnblocked:
				if(!mIsFristTimeUserActionSuc)
					postFinishMessages(28, msgs);
				else if (msgs.size() < mMsgCount)
					postFinishMessages(19, msgs);
				else
					postFinishMessages(18, msgs);
				break;
			// Example with mMsgCount 20: 20 messages give 33, and 7 give 34.
			case AlwaysFromLocal:
				if (msgs.size() >= mMsgCount)
					postFinishMessages(33, msgs);
				else
					postFinishMessages(34, msgs);
				break;
			// After a successful first pull, a short page gives 3 and a full one 4. Otherwise the
			// codes match startGetSyncCloudMessage's first-pull choice (40, 26 or 1).
			case SuccessLocal:
				if(mIsFristTimeUserActionSuc){
					if(msgs.size() < mMsgCount){
						postFinishMessages(3, msgs);
					}else{
						postFinishMessages(4, msgs);
					}	
				}else{
					if(!mIsBatchSuccess)
						postFinishMessages(40, msgs);
					else
						if(mIsBatchSuccess && mIsFromMiddle)
							postFinishMessages(26, msgs);
						else
							postFinishMessages(1, msgs);
				}
				break;				
		default:
			break;
		}		
	}
	

	@Override
	public void getCloudMessages(IWxCallback result,
			final AutoCloudChatNotify notify,final List<YWMessage> list, final boolean isBatchSuccess,
			final String nextKey,final boolean isTribeblock,final boolean isUserAction, final boolean isFristOpenCloudTimeActionSuc ,final boolean isFast) {

		isSyncAtMsgContext = false;
			
		// Rereads the preference on the calling thread, so a setCloudState change applies to this
		// pull.
		mIsAlwaysGetFromLocal = mConfig
				.getBooleanPrefs(mContext, "CloudMessageAlwaysGetFromLocal", false);
		WxLog.d(TAG, "getCloudMessages: mIsAlwaysGetFromLocal = " + mIsAlwaysGetFromLocal);
		
		mWxAccount.getPrefix();
		
        // For the APPID_OPENIM app id and for app id 2, the tribe-block flag is always treated as
        // false.
        int appid = IMChannel.getAppId();
        boolean isTribeBlock = isTribeblock;
        if(appid == WXConstant.APPID.APPID_OPENIM)
        {
			isTribeBlock = false;
        }
        if(appid == 2)
        {
        	isTribeBlock = false;
        }
		getCloudMessage(result, notify, list, isBatchSuccess, nextKey, isTribeBlock, isUserAction , isFristOpenCloudTimeActionSuc , isFast);
	}


	@Override
	public void cancelLoadMessage(String tips, Object objc,
			AutoCloudChatNotify notify, IWxCallback result) {
		// Bumping the flag makes running replies and timeouts for the old request stale. The given
		// notify is registered to receive the cancel code.
		increaseRequestFlag();
		mPNotify = new WeakReference<AutoCloudChatNotify>(notify);
		mResult = result;
		// This exact tips string gives code 42, which postFinishMessages can buffer within a user
		// pull's window. Anything else gives 21, which is delivered at once.
		if (!TextUtils.isEmpty(tips)) {
			if (tips.equals("CALCEL_LOAD_MESSAGE_WITHOUT_CALLBACK")) {
				postFinishMessages(42, null);
				return;
			}
		}
		postFinishMessages(21, null);
	}
	

	@Override
	public void recycleManager() {
		// The notify is dropped so later results go nowhere.
		mPNotify = null;
		// After quit, posts to mThreadHandler are not run, so this instance cannot serve further
		// pulls.
		if(mThread != null)
			mThread.quit();
		WxLog.d(TAG, "recycleManager, mPNotify = null");
	}

    /**
     * The callback gets onSuccess for code 0 with a "result.stat" value. Other codes and JSON
     * errors are reported through onError. Token errors are logged and the request is still sent.
     */
    @Override
	public void getCloudState(final IWxCallback callback) {
		 CloudGetQStatRequest request = new CloudGetQStatRequest();

		 String actor = getActor();
		 // Server time in seconds, used both as the request's now field and when building the
		 // token.
		 long now = mEgoAccount.getServerTime() / 1000;
         request.addActor(actor);
         request.addNow(now);
         
         try {
         	request.addToken(mEgoAccount.asInterface().getCloudToken(), now, actor);
 			request.addKey(mEgoAccount.asInterface().getCloudUniqKey());
 		 } catch (Exception e) {
 			 WxLog.e("WxException", e.getMessage(), e);
 		 }
         
		 // The response is parsed here, and the caller's callback is invoked directly from these
		 // callbacks without being posted to the main thread.
		 CloudTcpChannelSocket.request(mEgoAccount, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				// result[0] is expected to be the JSON response text.
				String reponse = (String)result[0];
				try {
					JSONObject jsonObject = new JSONObject(reponse);
					if(jsonObject != null){
						int retCode = jsonObject.getInt("code");
						if(retCode == 0){
						    JSONObject resultObjecgt = jsonObject.getJSONObject("result");
							String stat = resultObjecgt.getString("stat");
							callback.onSuccess(stat);
						} else {
							callback.onError(retCode, reponse);
						}
	                }
				} catch (JSONException e) {
					callback.onError(0, e.getMessage());
				}
			}

			@Override
			public void onProgress(int progress) {
				
			}

			@Override
			public void onError(final int errCode, final String errMsg){
				callback.onError(errCode, errMsg);
			}
		}, 8194, request.getRequestParamForTcpChannel());
	}
    /**
     * The account id is converted with hupanIdToTbId. Subclasses may override this to change the
     * actor sent.
     */
    protected String getActor() {
        String actor =  mEgoAccount.getID();
        return AccountUtils.hupanIdToTbId(actor);
    }

	/**
	 * Returns the messages whose at flag is positive. insertCloudTribeMessage only checks whether
	 * this list is empty.
	 */
	private static List<IMsg> getAtMsgsFromCLoudMsgs(List<IMsg> cloudMsgs) {
		List<IMsg> atMsgs = new ArrayList<IMsg>();
		for(IMsg msg : cloudMsgs){
			if(msg.getAtFlag() > 0){
				atMsgs.add(msg);
			}
		}
		return atMsgs;
	}


}
