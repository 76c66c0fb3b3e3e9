/*
 * Loads one conversation's cloud-stored messages page by page, choosing for each request between
 * local storage and a server request. getCloudMessages and loadMoreCloudMessages record the UI
 * callback, notifier, count and query time, then move to the thread pool. There, TimeLinePresenter
 * says whether the range is already held locally, and CloudMessagePresenter reads local messages
 * or asks the server. Server replies come back through mCallBack, and every path ends in
 * postFinishMessages, which builds the list and posts onFinishSync on the main thread. Each server
 * request is guarded by a 10-second main-thread timer, and group context lookups use a separate
 * callback and timer.
 */
package com.alibaba.mobileim.lib.presenter.cloudmessage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetQStatRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify;
import com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class CloudMessageLoadManager implements ICloudMessageManager {

	static {
		ReportUtil.addClassCallTime(290460401);
		ReportUtil.addClassCallTime(-1890750331);
	}

	private static final String TAG = CloudMessageLoadManager.class.getSimpleName();

	/**
	 * Records time ranges already fetched; checkTimeInTimeLine decides whether a query can start
	 * from local storage.
	 */
	private TimeLinePresenter mTimeLinePresenter;

	private Context mContext;

	private CloudMessagePresenter mCloudMessagePresenter;
	private AutoCloudChatNotify mNotify;
	/**
	 * Lower bound for the query time in setQueryTime, and the test a cached first page must pass
	 * in getInitDataOrSyncRecentMessage.
	 */
	private long mConversationTime;
	/**
	 * queryTime 是message时间
	 */
	private long mQueryTime;
	
	/**
	 * 实际向服务端请求消息时使用的查询时间
	 */
	private long realQueryTime;
	/**
	 * 每次查询的条数
	 */
	private int mCount = 20;
    private String mConversationId;
    private List<Message> mMessageList; // 最终要加载到界面上的消息列表
	private IWxCallback mUICallBack;

	/**
	 * Second element of each server reply; an empty value means no older page exists, so the
	 * conversation is marked synced.
	 */
	private String mNextKey;
	
	/**
	 * Time of the last element of the latest server page, used as the lower bound when a type-1
	 * finish falls back to local storage.
	 */
	private long messageSmallTime;

	/**
	 * Zero acts as "no lower bound" in local queries and as the mark that the timeline reaches the
	 * oldest message.
	 */
	final private long MIN_CLOUD_MESSAGE_TIME = 0;
	private Handler mainHandler;
	/**
	 * 时间与查询边界时间相同的消息列表
	 */
	private List<Message> checkMessageTimeEqualList = null;
	private long mTribeId;
	private String mUserId;
	private Account mAccount;
	
    /**
     * Only this constructor calls init, which creates the presenters, the main handler and the
     * shared equal-time list.
     */
    public CloudMessageLoadManager(Context context, Account account, YWConversationType type, String userid, long tribeId, String conversationid){
    	this.mContext = context;
    	this.mAccount = account;
    	this.mTribeId = tribeId;
    	this.mConversationId = conversationid;
    	this.mUserId = userid;
    	init(type);
    }
    
    /**
     * Leaves the presenters and main handler unset, so the loading methods, which dereference
     * them, need the other constructor.
     */
    public CloudMessageLoadManager(Account account, Context context) {
    	this.mContext = context;
    	this.mAccount = account;
	}
    
    private void init(final YWConversationType type) {
    	mTimeLinePresenter = new TimeLinePresenter(mContext, mAccount, mUserId, mConversationId);
    	mCloudMessagePresenter = new CloudMessagePresenter(mContext, mAccount, type, mUserId,mConversationId, mTribeId);
	    // Registers the reply callback before any request can be issued, so server results from
	    // requestServerMessage reach mCallBack.
	    mCloudMessagePresenter.setCallBack(mCallBack);
	    mainHandler = new Handler(Looper.getMainLooper());
	    if(checkMessageTimeEqualList == null)
			checkMessageTimeEqualList = new ArrayList<Message>();
    }

    /**
     * Handles server pages: objects[0] is the message list, read as newest first so its last
     * element is the oldest, and objects[1] is the next key. A reply with fewer than two elements
     * becomes doError(0), which gives a type-4 finish from local storage. For example, with a
     * count of 20, 20 messages and key "k" set the synced flag and give a type-1 finish without a
     * timeline merge.
     */
    private IWxCallback mCallBack = new IWxCallback() {

	    @Override
	    public void onSuccess(Object... objects) {
		    if (objects == null || objects.length < 2) {
                doError(0);
			    return;
		    }
		    final List<Message> messages = (List<Message>) objects[0];
		    mNextKey = (String) objects[1];
		    if(messages != null && messages.size() > 0){
		    	messageSmallTime = messages.get(messages.size() - 1).getTime();
		    	if(messages.size() == mCount) {
                    CloudSynInfo.setSyncedMessage(mAccount.getLid() + mConversationId, true);
                }
		    }
		    if(TextUtils.isEmpty(mNextKey)){
		    	CloudSynInfo.setSyncedMessage(mAccount.getLid() + mConversationId, true);
		    	WxLog.e(TAG, "当nextkey 为空 messageSmallTime 拉到低 0");//结束拉取
		    	messageSmallTime = MIN_CLOUD_MESSAGE_TIME;
		    }
		    // The timeline is merged only on the last page, from realQueryTime down to 0, because
		    // an empty key has already forced messageSmallTime to zero.
		    if(mTimeLinePresenter != null && messages!= null && messages.size() > 0 && TextUtils.isEmpty(mNextKey)){
		    	mTimeLinePresenter.mergeTimeLine(realQueryTime, messageSmallTime);
		    }
		    if(TextUtils.isEmpty(mNextKey)){
		    	postFinishMessages(3, messages);
		    }else{
		    	postFinishMessages(1, messages);
		    }
		    clearTimer();
	    }

	    @Override
	    public void onError(int i, String s) {
		    doError(i);
		    clearTimer();
	    }

	    @Override
	    public void onProgress(int i) {
	    	
	    }
    };


	/**
	 * Converts server milliseconds to seconds and never lets the result fall below the
	 * conversation time; for example, 5,000,000 ms gives 5,000 s, which is raised to 5,200 if
	 * mConversationTime is 5,200.
	 */
	private void setQueryTime() {
		mQueryTime = mAccount.getServerTime() / 1000L;
		if(mQueryTime < mConversationTime){
			mQueryTime = mConversationTime;
		}
	}

	/**
	 * A call made while the presenter is still requesting is dropped with no callback; otherwise
	 * the latest caller's callback and notifier replace the previous ones.
	 */
	@Override
	public void getCloudMessages(IWxCallback uiCallBack, AutoCloudChatNotify notify, final long conversationTime, int count){
		if(mCloudMessagePresenter.isRequestingData()){
			WxLog.v(TAG, "isRequesting getCloudMessages return");
			return;
		}
		WxLog.i(TAG, "getCloudMessages " +  mConversationId);
	    this.mUICallBack = uiCallBack;
	    this.mNotify = notify;
	    this.mCount = count;
		this.mConversationTime = conversationTime;
		setQueryTime();
        WxLog.e(TAG, "--查询时间--" + mQueryTime+"");
	    getInitDataOrSyncRecentMessage();
	}
	
	private boolean isQianNiu() {
		return 1 == IMChannel.getAppId();
	}

	@Override
    public void loadMoreCloudMessages(IWxCallback uiCallBack, AutoCloudChatNotify notify, long queryTime, int count) {
		if (mCloudMessagePresenter.isRequestingData()) {
			WxLog.v(TAG, "isRequesting loadMoreCloudMessages return");
			return;
		}
        this.mUICallBack = uiCallBack;
        this.mNotify = notify;
        this.mQueryTime = queryTime;
        this.mCount = count;
	    WxLog.i(TAG,"loadMoreCloudMessages " + queryTime + " count " + mCount + " " + mConversationId);
	    getCloudMessages(mQueryTime);
    }

    @Override
    public void getCloudMsgContextMsgs(IWxCallback uiCallBack, final boolean isFast, final int rangeFlag,
                                       final long msgSendTime, final String sendId, final long uuid, final int count) {
		if (mCloudMessagePresenter.isRequestingData()) {
			WxLog.v(TAG, "isRequesting getCloudMsgContextMsgs return");
			return;
		}
        this.mCount = count;
        this.mUICallBack = uiCallBack;
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                startAtMessageTimer();
                mCloudMessagePresenter.requestTribeContextMessage(mSyncMsgContextCallback, isFast, rangeFlag, msgSendTime, sendId, uuid, count);
            }
        });
    }

    /**
     * For a conversation marked synced under account lid plus conversation id, the first page is
     * served locally only if it is non-empty and its oldest message is no older than
     * mConversationTime. For example, with a conversation time of 5,200, a last message at 5,150
     * sends the request to the server path.
     */
    private void getInitDataOrSyncRecentMessage(){
    	if(CloudSynInfo.checkSyncedCloudMessage(mAccount.getLid() + mConversationId)){//说明数据已经同步
	    	WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable(){
		    	@Override
		    	public void run() {
                    final List<Message> messages = mCloudMessagePresenter.getLocalMessage(mQueryTime,0, checkMessageTimeEqualList, mCount);
					if (messages != null && messages.size() > 0 && messages.get(messages.size() - 1).getTime() >= mConversationTime) {
					    WxLog.d(TAG, "--同步成功走本地--- size is " + messages.size() + " " + messages.get(messages.size() - 1).getTime() + " " + mQueryTime + " " +
						    mConversationTime);
                        postFinishMessages(4, messages);
					    return;
				    }else{
					    WxLog.e(TAG, "会话时间和消息时间不一样");
                        if(messages == null || messages.size() == 0){
						    WxLog.e(TAG, "本地消息为空");
                        }
					    getCloudMessages(mQueryTime);
					    return;
				    }
			    }
	    	});
	    	return;
	    }
	    setQueryTime();
	    WxLog.d(TAG, "--第一次同步消息时间---" + getFormatTime(mQueryTime) + " 秒值 " + mQueryTime);
	    getCloudMessages(mQueryTime);
    }
    
    /**
     * Tells the notifier on the main thread that syncing has started before the pool thread does
     * the lookup.
     */
    private void getCloudMessages(final long queryTime) {
	    startAutoSync();
    	WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable(){
	    	@Override
	    	public void run() {
				startLoadCloudMessage(queryTime);
			}
    	});
    }
    
    /**
     * When the query time lies in a fetched range, messages are read locally down to that range's
     * small time. An empty read asks the server from queryTime, and a full page of mCount finishes
     * locally as type 4. A short read asks the server from the range's small time, or finishes as
     * type 3 when that time is 0. For example, with a count of 20, 12 local messages and a small
     * time of 4,000, the server is queried from 4,000 and the 12 messages are not posted.
     */
    private void startLoadCloudMessage(long queryTime){
        if(mTimeLinePresenter.checkTimeInTimeLine(queryTime)){
	    	long smallTime = mTimeLinePresenter.getQueryTimeLineSmallTime();
	    	List<Message> tmp = mCloudMessagePresenter.getLocalMessage(queryTime, smallTime, checkMessageTimeEqualList,  mCount);
	    	if(tmp == null || tmp.size() == 0){
	    		realQueryTime = queryTime;
	    		requestMessage(realQueryTime);
	    		return;
	    	}else if(tmp != null && tmp.size() == mCount){
	    		postFinishMessages(4, tmp);
	    		return;
	    	}else if(tmp != null && tmp.size() < mCount){
	    		realQueryTime = mTimeLinePresenter.getQueryTimeLineSmallTime();
	    		if(realQueryTime == MIN_CLOUD_MESSAGE_TIME){
	    			postFinishMessages(3, tmp);
	    			return;
	    		}
	    	}
	    }else{
	    	realQueryTime = queryTime;
	    }
	    requestMessage(realQueryTime);
    }
    
    /**
     * Sends the field realQueryTime, which every caller sets to the argument first; with no
     * network it finishes as type 17 with whatever local messages exist below queryTime.
     */
    private void requestMessage(long queryTime){
	    if(!YWChannel.getInstance().getNetWorkState().isNetWorkNull()){
	        startTimer();
	        mCloudMessagePresenter.requestServerMessage(realQueryTime, MIN_CLOUD_MESSAGE_TIME, mCount);
	    }else{
	    	postFinishMessages(17, mCloudMessagePresenter.getLocalMessage(queryTime, MIN_CLOUD_MESSAGE_TIME, checkMessageTimeEqualList, mCount));
	    }
    }

	@Override
	public void recycleManager() {
		if(mCloudMessagePresenter != null)
			mCloudMessagePresenter.setCallBack(null);
		mUICallBack = null;
		mNotify = null;
		if(mMessageList != null)
			mMessageList.clear();
		if(checkMessageTimeEqualList != null)
			checkMessageTimeEqualList.clear();
		if(mTimeLinePresenter != null)
			mTimeLinePresenter.setInit(false);
	}
	
	private void doError(int type){
		WxLog.e(TAG, "doError " + type);
		switch (type) {
	        case 6:
		        CollectCloudDataHelper.collectCloseCloudMessageData();
		        postFinishMessages(6, null);
		        break;
            default:
                postFinishMessages(4, null);
                break;
	    }
	}

    /**
     * Runs on pool threads and builds mMessageList by type. Type 2 is the timeout, and type 3 uses
     * the given list or all local messages. Type 1 uses the given list or a local page down to
     * messageSmallTime, type 6 a local page, type 17 only the given list, and the default the
     * given list or a local page. Only the default keeps a non-null empty list as it is; types 1
     * and 3 fall back to local storage when it is empty.
     */
    private void postFinishMessages(final int type, final List<Message> messages) {
	    mMessageList = new ArrayList<Message>();
	    switch (type) {
		    case 2:
	            mMessageList = mCloudMessagePresenter.getLocalMessage(mQueryTime, MIN_CLOUD_MESSAGE_TIME, checkMessageTimeEqualList, mCount);
                CollectCloudDataHelper.collectTimeOutData(YWChannel.getInstance().getNetWorkState(), mAccount.getLid() + " " + mConversationId);
			    break;
		    case 3:
			    if(messages != null && messages.size() > 0){
			    	mMessageList.addAll(messages);
			    }else
		    		mMessageList = mCloudMessagePresenter.getLocalAllMessage(mQueryTime, MIN_CLOUD_MESSAGE_TIME);
			    break;
		    case 1:
			    if(messages != null && messages.size() > 0){
				    mMessageList.addAll(messages);
			    }else
			    	mMessageList = mCloudMessagePresenter.getLocalMessage(mQueryTime, messageSmallTime, checkMessageTimeEqualList,  mCount);
			    break;
            case 6:
		    	mMessageList = mCloudMessagePresenter.getLocalMessage(mQueryTime, MIN_CLOUD_MESSAGE_TIME, checkMessageTimeEqualList, mCount);
			    break;
		    case 17:
			    if (messages != null)
				    mMessageList.addAll(messages);
			    break;
		    default:
				if (messages != null)
					mMessageList.addAll(messages);
				else
					mMessageList = mCloudMessagePresenter.getLocalMessage(mQueryTime, MIN_CLOUD_MESSAGE_TIME, checkMessageTimeEqualList, mCount);
			    break;
	    }
	    if (mMessageList == null || mMessageList.isEmpty()) {
		    WxLog.i(TAG, "mMessageList size is 0");
	    }
	    if(mMessageList != null && mMessageList.size() >= 1){
	    	// Records messages sitting on the page boundaries into the shared list that every
	    	// later local query receives.
	    	checkMessageTimeIsEqual(mMessageList, mQueryTime, mMessageList.get(0).getTime());
	    }
	    if (type == 1 || type == 3) {
		    mCloudMessagePresenter.dealWithMessage(mMessageList, mQueryTime, mCount);
	    }

		// Copied before posting, because mMessageList is reassigned by the next call while the
		// main-thread runnable may still be pending.
		final List<YWMessage> finishList = new ArrayList<YWMessage>();
		if (mMessageList != null)
			finishList.addAll(mMessageList);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mNotify != null) {
					mNotify.onFinishSync(mConversationId, type, finishList, mUICallBack);
				}
			}
		});
    }

    @SuppressWarnings("unused")
	private void startAutoSync() {
		mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNotify != null) {
                    mNotify.onStartAutoSync(mUICallBack);
                }
            }
        });
    }

    /**
     * Fires on the main thread but moves to the pool, because the type-2 finish reads local
     * storage.
     */
    private Runnable mTimerRunnable = new Runnable(){
		@Override
		public void run() {
			WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable(){
				public void run(){
					WxLog.i("CloudMessageManager", "请求超时");
					clearTimer();
					postFinishMessages(2, null);
				}
			});
		}
    };
    
    /**
     * Runs on the main thread and reports failure straight to the UI callback; the removal also
     * drops any second pending copy of this runnable.
     */
    private Runnable mAtMessageTimerRunnable = new Runnable(){

		@Override
		public void run() {
			if(mUICallBack != null){
				mUICallBack.onError(0, "");
			}
			mainHandler.removeCallbacks(mAtMessageTimerRunnable);
		}
    	
    };
    
	/**
	 * Removing first keeps at most one timeout pending, so each new request restarts the full 10
	 * seconds.
	 */
	private void startTimer() {
		mainHandler.removeCallbacks(mTimerRunnable);
		mainHandler.postDelayed(mTimerRunnable, 10000L);
	}

    private void startAtMessageTimer() {
        mainHandler.removeCallbacks(mAtMessageTimerRunnable);
        mainHandler.postDelayed(mAtMessageTimerRunnable, 10000L);
    }

	/**
	 * Cancels both timers, so a reply on either the page path or the context path also stops the
	 * other path's timeout.
	 */
	private void clearTimer() {
		mainHandler.removeCallbacks(mTimerRunnable);
		mainHandler.removeCallbacks(mAtMessageTimerRunnable);
	}
    
    /**
     * Adds messages whose time equals either bound; entries build up across calls and are cleared
     * only by recycleManager.
     */
    private void checkMessageTimeIsEqual(List<Message> tmp, long bigTime, long smallTime){
    	if(tmp == null || tmp.size() == 0)
    		return;
    	for(Message message : tmp){
    		if(message.getTime() == bigTime || message.getTime() == smallTime){
    			checkMessageTimeEqualList.add(message);
    		}else
    			continue;
    	}
    }
    
    /**
     * Takes seconds and uses the deprecated Date getters in the default time zone, adding 1900 to
     * the year and 1 to the zero-based month.
     */
    private String getFormatTime(long l){
    	@SuppressWarnings("deprecation") 
		Date date = new Date(l * 1000);
    	return (date.getYear() + 1900) + "/" + (date.getMonth() + 1) + "/" + date.getDate() + "/" + date.getHours() + ":" + date.getMinutes() + ":" + date.getSeconds();
    }

	@Override
	public void getCloudState(final IWxCallback callback) {
		CloudGetQStatRequest request = new CloudGetQStatRequest();
		String actor = getActor();
		long now = mAccount.getServerTime()/1000L;
		request.addActor(actor);
		request.addNow(now);
		try {
			request.addToken(mAccount.getWXContext().asInterface().getCloudToken(),now, actor);
			request.addKey(mAccount.getWXContext().asInterface().getCloudUniqKey());
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}

		CloudTcpChannelSocket.request(mAccount.getWXContext(), new IWxCallback() {

			@Override
			public void onSuccess(Object... objects) {
				String bodyString = (String) objects[0];
				WxLog.e(TAG, "--getCloudState--" + bodyString);
				try {
					JSONObject object = new JSONObject(bodyString);
					int code = object.getInt("code");
					// Code 0 passes the state to the callback; other codes and parse failures are
					// reported as errors.
					if(code == 0){
						JSONObject result = object.getJSONObject("result");
						String stat = result.getString("stat");
						callback.onSuccess(stat);
					} else {
						callback.onError(code, bodyString);
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onError(0, e.getMessage());
				}
			}

			@Override
			public void onError(int errorCode, String errorInfo) {
				WxLog.e(TAG, "--getCloudState onError-- code" + errorCode + " info " + errorInfo);
				callback.onError(errorCode, errorInfo);
			}

			@Override
			public void onProgress(int progress) {}
			
		}, 8194, request.getRequestParamForTcpChannel());
	}

	/**
	 * Returns the account context's ID converted by AccountUtils.hupanIdToTbId.
	 */
	protected String getActor() {
        return AccountUtils.hupanIdToTbId(mAccount.getWXContext().getID());
	}

	@Override
	public void setCloudState(final boolean onOff, final IWxCallback callback) {
		HttpChannel.getInstance().enableMessageCloudSync(mAccount.getWXContext(), new IWxCallback() {

			@Override
			public void onSuccess(Object... objects) {
				Boolean ret = (Boolean)objects[0];
				if (ret) {
				    if (IMChannel.DEBUG)
					    WxLog.d(TAG, "漫游开关已开启！");
				} else {
				    if (IMChannel.DEBUG)
					    WxLog.d(TAG, "漫游开关已关闭！");
				}
				if (callback != null) {
					callback.onSuccess(ret);
				}
			}

			@Override
			public void onError(int errorCode, String errorInfo) {
				if (callback != null)
					callback.onError(errorCode, errorInfo);
			}

			@Override
			public void onProgress(int progress) {}
		}, onOff);
	}

	@Override
	public void onlySyncMsgAndSave(long startTime, long endTime, int count,
			IWxCallback callback) {
		WxLog.e(TAG, "--onlySyncMsgAndSave--");
	}

	@Override
	public void getCloudMessages(IWxCallback uiCallBack,
			AutoCloudChatNotify notify, List<YWMessage> unSendMsgs,
			boolean showNormalList, String nextKey, boolean isQCloudPluginOpen,
			boolean ywQCloudPlugin, boolean showEmotion, boolean isYWPluginOepn, long timestamp) {
		WxLog.e(TAG, "--getCloudMessages 老的--");
	}

	@Override
	public void cancelLoadMessage(String topic, Object body, AutoCloudChatNotify notify,  IWxCallback callback){
	}
	
	/**
	 * Clears both timers, then acts only on a reply of exactly one element, so other replies reach
	 * the UI with nothing. With more than one message, the last element is taken as the newest;
	 * for example, times 100, 150 and 200 merge the range 200 down to 100.
	 */
	private IWxCallback mSyncMsgContextCallback = new IWxCallback() {

        @Override
        public void onSuccess(Object... objects) {
            clearTimer();
            if (objects != null && objects.length == 1) {
            	final List<IMsg> imsgList = (List<IMsg>) objects[0];
            	if(mTimeLinePresenter != null && imsgList != null && imsgList.size() > 1){
            		long largeTimeStamp = imsgList.get(imsgList.size() - 1).getTime();
            		long smallTimeStamp = imsgList.get(0).getTime();
            		WxLog.i(TAG, "群聊@上下文消息 bigTime " + largeTimeStamp + " smallTime " + smallTimeStamp);
                    mTimeLinePresenter.mergeTimeLine(largeTimeStamp, smallTimeStamp);
            	}
            	mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUICallBack != null) {
                            mUICallBack.onSuccess(imsgList);
                        }
                    }
                });
            }
        }

        @Override
        public void onError(final int i, final String s) {
            clearTimer();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mUICallBack != null) {
                        mUICallBack.onError(i, s);
                    }
                }
            });
        }

        @Override
        public void onProgress(int i) {
        }
    };

}
