/*
 * Loads the @-mention messages of a group conversation, choosing between the local database and a
 * cloud sync over HTTP, and asks the server for each message's read state before handing results
 * to the caller. A load posts its work to a worker handler and bumps a class-wide request counter.
 * User-initiated loads also arm a ten-second timer on the main looper: a successful cloud answer
 * for the current counter cancels it, and if it fires first, a local fallback runs instead. Cloud
 * pages are deduplicated against the at-message table, stored, merged with any local page already
 * shown, and passed to checkAtMsgIsReallyRead, whose SyncAtMsgIsReadCallback writes read counts
 * back and delivers the list only while its captured counter still matches. Static fields copied
 * from the latest constructed instance give the static helpers their account, tribe id, context
 * and user id.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.WxThreadHandler;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetQStatRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.callback.ICloudAtMessageManager;
import com.alibaba.mobileim.lib.presenter.cloudmessage.CloudMessagePresenter;
import com.alibaba.mobileim.lib.presenter.message.MessageLoader;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudAtMessageManager extends MessageLoader implements
        ICloudAtMessageManager {
    /**
     * Together with mIsCloudOpen, this decides whether a load may reach the cloud; when set, every
     * getCloudAtMessages overload reads only from the local database.
     */
    private boolean mIsAlwaysGetFromLocal = false;//是否总是从本地取消息
    private CloudMessagePresenter mCloudMessagePresenter;//云消息接口类
    private boolean mIsCloudOpen = true;//是否开启了云消息
    /**
     * Upper bound of the current sync window: the server time divided by 1000, or the time of the
     * last message the caller already holds; the timeout fallback also moves it to the first local
     * message's time.
     */
    private long mOffsetTime;
    /**
     * Paging key passed to syncTribeAtMessage; each request overwrites it with the caller's key,
     * and a non-empty cloud page replaces it with the key the server returned.
     */
    private String mNextKey = null;

    private List<YWMessage> mStartEdgeMessage = new ArrayList<YWMessage>();    //从mStartEdgeMessage开始往前取本地消息
    /**
     * One timer runnable serves every request of this instance, so arming a new timeout or
     * finishing a local load removes whatever was pending.
     */
    private TimeOutRunnable mTimeOutRunnable = new TimeOutRunnable();    //请求云消息超时定时器上下文
    private long mStartSyncTime = 0;    //开始同步消息的时间
    /**
     * Class-wide, not per instance: each request and each fired timeout increments it, and
     * callbacks compare the value they captured with it to tell whether they still belong to the
     * latest request.
     */
    private static int mRequestFlag = 0;    //请求漫游消息标志
    public static final String TAG = "CloudAtMessageManager@tribe";
    /**
     * Local page already delivered during a non-fast load; when the cloud then returns more, these
     * messages are put in front of the converted cloud messages.
     */
    private List<Message> loadMoreList;
    private boolean isLoadMore = false;
    /**
     * Callback of the latest request, reused by the timeout fallback to deliver local messages.
     */
    private IWxCallback timeoutActionCallback;
    /**
     * Worker handler for database and request work; mUIHandler below runs the timer and result
     * delivery on the main looper.
     */
    private Handler mThreadHandler = WxThreadHandler.getInstance().getHandler();
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private MsgPacker mPacker;
    /**
     * Page size used for local reads and cloud requests; the five-argument constructor sets it to
     * 20.
     */
    private int mMsgCount;

    // 供静态方法使用
    private static long sTribeId;
    /**
     * These statics are overwritten by every constructor, so the static helpers always act for the
     * most recently created manager; checkAtMsgIsReallyRead does nothing while sEgoAccount is null
     * or sTribeId is 0.
     */
    private static EgoAccount sEgoAccount;
    private static Context sContext;
    private static String sUserId;

    static {
        ReportUtil.addClassCallTime(-555132165);
        ReportUtil.addClassCallTime(-1567249636);
    }

    /**
     * Only the constructors that take a conversation id create mCloudMessagePresenter, which
     * saveCloudAtMessages calls for every stored cloud batch.
     */
    public CloudAtMessageManager(Context context, Account wxAccount) {
        super(context, wxAccount);
        mPacker = MsgPacker.getMsgPacker(wxAccount.getLid());
        sTribeId = mTribeId;
        sEgoAccount = mEgoAccount;
        sContext = context;
        sUserId = wxAccount.getLid();
    }

    public CloudAtMessageManager(Context context, Account wxAccount,
                                 String conversationId, YWConversationType type, long tribeId, int count) {
        super(context, wxAccount, conversationId, type, tribeId);
        // The tribe id argument replaces mTribeId only for Tribe and HJTribe conversations; for
        // other types the value the superclass stored is kept and copied to sTribeId.
        if (mConversationType == YWConversationType.Tribe || mConversationType == YWConversationType.HJTribe) {
            mTribeId = tribeId;
        }
        mPacker = MsgPacker.getMsgPacker(wxAccount.getLid());
        mMsgCount = count;
        sTribeId = mTribeId;
        sEgoAccount = mEgoAccount;
        sContext = context;
        sUserId = wxAccount.getLid();
        mCloudMessagePresenter = new CloudMessagePresenter(context, wxAccount, sUserId, conversationId);
    }

    public CloudAtMessageManager(Context context, Account wxAccount,
                                 String conversationId, YWConversationType type, long tribeId) {
        this(context, wxAccount, conversationId, type, tribeId, 20);
    }


    @Override
    protected List<Message> loadMessages(int count, boolean loadMore, boolean isUserAction) {
        // Every page load goes to loadAtMessages with only the count; the loadMore and
        // isUserAction flags are not passed on.
        return loadAtMessages(count);
    }

    @Override
    protected String getAuthorName(String authorId, String defaultName) {
        return super.getAuthorName(authorId, defaultName);
    }

    //本地消息查询
    @Override
    protected List<Message> getAtMsgFromLocal(IWxCallback callback, List<YWMessage> startKeys, int msgCount) {
        List<Message> messageList = super.getAtMsgFromLocal(callback, startKeys, msgCount);
        mUIHandler.removeCallbacks(mTimeOutRunnable);
        return messageList;
    }

    //本地消息查询
    @Override
    protected List<Message> getAtMsgFromLocal(IWxCallback callback, List<YWMessage> startKeys, int direction, int msgCount) {
        List<Message> messageList = super.getAtMsgFromLocal(callback, startKeys, direction, msgCount);
        mUIHandler.removeCallbacks(mTimeOutRunnable);
        return messageList;
    }

    @Override
    protected void updateToDB(Message message) {
        super.updateToDB(message);
    }

    @Override
    protected void clear() {
        super.clear();
    }

    /**
     * Decision order on the worker thread: no network, cloud switched off or always-local, and
     * atFlag 0 all read locally; otherwise a first successful user load or a fast load syncs one
     * week from the cloud, and any other user load reads locally with mOffsetTime set to server
     * time. A non-user call skips the timer and goes straight to the cloud.
     */
    @Override
    public void getCloudAtMessages(final IWxCallback callback, AutoCloudChatNotify notify, final List<YWMessage> startKeys, final boolean prev, final String nextKey, final int atFlag, final boolean isUserAction, final boolean isFirstTimeUserActionSuc, final boolean isFast) {
        // Stored before posting, so a second call made before the worker runs replaces the key and
        // callback of the first.
        mNextKey = nextKey;
        timeoutActionCallback = callback;
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mOffsetTime = 0;
                if (isUserAction) {
                    // Bumping the counter first makes callbacks of older requests stale; the
                    // timeout captures the new value, so it acts only if no newer request starts
                    // within the ten seconds.
                    increaseRequestFlag();
                    setTimeOut(false, new TimeOutAction(getRequestFlag(), 0));//启动超时接口进行本地消息展示
                    if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {//无网显示从本地取消息
                        if (!isFirstTimeUserActionSuc) {
                            mOffsetTime = 0;
                        }
                        // Local reads cancel the timer armed above through the getAtMsgFromLocal
                        // override.
                        getAtMsgFromLocal(callback, startKeys, mMsgCount);
                    } else if (!mIsCloudOpen || mIsAlwaysGetFromLocal) {
                        if (!isFirstTimeUserActionSuc) {
                            mOffsetTime = 0;
                        }
                        getAtMsgFromLocal(callback, startKeys, mMsgCount);
                    } else {
                        if (atFlag == 0) {//没有被@,直接本地取就好了
                            if (!isFirstTimeUserActionSuc) {
                                mOffsetTime = 0;
                            }
                            getAtMsgFromLocal(callback, startKeys, mMsgCount);
                            return;
                        } else {
                            // The first load syncs the week that ends at the current server time.
                            if (isFirstTimeUserActionSuc) {//第一次加载@消息,同步一周内的消息
                                getLatestRecAtMsgInDB();
                                mOffsetTime = mWxAccount.getServerTime() / 1000;
                                // Example: a server time of 1,700,000,000,000 gives mOffsetTime
                                // 1,700,000,000 and a window down to 1,699,395,200, which is
                                // 604800 lower.
                                syncCloudAtMsgs(mOffsetTime, mOffsetTime - 604800, callback, mMsgCount);
                            } else {
                                if (isFast) {
                                    getLatestRecAtMsgInDB();
                                    mOffsetTime = mWxAccount.getServerTime() / 1000;
                                    syncCloudAtMsgs(mOffsetTime, mOffsetTime - 604800, callback, mMsgCount);
                                } else {
                                    mOffsetTime = mWxAccount.getServerTime() / 1000;
                                    getAtMsgFromLocal(callback, startKeys, mMsgCount);
                                }
                            }
                        }
                    }
                } else {//只走同步
                    // Background sync: no timer is armed, so nothing is read locally if the cloud
                    // does not answer; the counter is bumped just before syncCloudAtMsgs so
                    // SyncAtMsgCallback captures the new value.
                    getLatestRecAtMsgInDB();
                    mOffsetTime = mWxAccount.getServerTime() / 1000;
                    increaseRequestFlag();
                    syncCloudAtMsgs(mOffsetTime, mOffsetTime - 604800, callback, mMsgCount);
                }
            }
        });
    }

    /**
     * Paging load continuing from the caller's msgList, whose last element's time becomes the
     * upper bound of the cloud window; msgList must be non-empty when the cloud branch is reached,
     * because its last index is read.
     */
    @Override
    public void getCloudAtMessages(IWxCallback callback, List<YWMessage> msgList, final String nextKey, int atFlag, boolean isFast, int msgCount) {
        mNextKey = nextKey;
        timeoutActionCallback = callback;
        mThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                mOffsetTime = 0;
                // Unlike the first overload, every call here counts as user-driven: the counter is
                // bumped and the local fallback timer armed.
                increaseRequestFlag();
                setTimeOut(false,
                        new TimeOutAction(getRequestFlag(), 0));//启动超时接口进行本地消息展示
                if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {//无网显示从本地取消息
                    getAtMsgFromLocal(callback, msgList, msgCount);
                } else {
                    if (!mIsCloudOpen || mIsAlwaysGetFromLocal ) {//关闭了开关或者设置了一直取本地
                        getAtMsgFromLocal(callback, msgList, msgCount);
                        return;
                    } else if (atFlag == 0) {//没有被@,直接本地取就好了
                        getAtMsgFromLocal(callback, msgList, msgCount);
                        return;
                    } else {//从云端同步一周的消息
                        if (isFast) {
                            getLatestRecAtMsgInDB();
                            // Fast mode skips the local page and asks the cloud for a full
                            // msgCount page ending at the last given message's time.
                            mOffsetTime = msgList.get(msgList.size() - 1).getTime();
                            syncCloudAtMsgs(mOffsetTime, mOffsetTime - 604800, callback, msgCount);
                        } else {
                            // The local page is handed to the callback through getAtMsgFromLocal
                            // and also kept in loadMoreList for merging with cloud results.
                            loadMoreList = getAtMsgFromLocal(callback, msgList, msgCount);//已经取出来展示了
                            // The cloud is asked only for the shortfall: with msgCount 20 and 12
                            // local messages, 8 are requested, and SyncAtMsgCallback later puts
                            // the 12 in front of the cloud batch; a null local result counts as 0.
                            if (loadMoreList == null || loadMoreList.size() < msgCount) {
                                if (msgList.get(msgList.size() - 1) != null) {
                                    mOffsetTime = msgList.get(msgList.size() - 1).getTime();
                                } else {
                                    mOffsetTime = mWxAccount.getServerTime() / 1000;
                                }
                                int count = 0;
                                if (loadMoreList != null) {
                                    count = loadMoreList.size();
                                }
                                // Marks the next cloud answer as a continuation, so
                                // SyncAtMsgCallback merges the pages and then clears this state.
                                isLoadMore = true;
                                syncCloudAtMsgs(mOffsetTime, mOffsetTime - 604800, callback, msgCount - count);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Same flow as the overload above, with a paging direction passed to the local reads; its
     * non-fast cloud window reaches 311040000 below mOffsetTime instead of 604800.
     */
    @Override
    public void getCloudAtMessages(IWxCallback callback, List<YWMessage> msgList, final String nextKey, int atFlag, boolean isFast, int msgCount,final int direction) {
        mNextKey = nextKey;
        timeoutActionCallback = callback;
        mThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                mOffsetTime = 0;
                increaseRequestFlag();
                setTimeOut(false,
                        new TimeOutAction(getRequestFlag(), 0));//启动超时接口进行本地消息展示
                if (YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {//无网显示从本地取消息
                    getAtMsgFromLocal(callback, msgList, direction, msgCount);
                } else {
                    if (!mIsCloudOpen || mIsAlwaysGetFromLocal ) {//关闭了开关或者设置了一直取本地
                        getAtMsgFromLocal(callback, msgList, direction, msgCount);
                        return;
                    } else if (atFlag == 0) {//没有被@,直接本地取就好了
                        getAtMsgFromLocal(callback, msgList, direction, msgCount);
                        return;
                    } else {//从云端同步消息
                        if (isFast) {
                            getLatestRecAtMsgInDB();
                            mOffsetTime = msgList.get(msgList.size() - 1).getTime();
                            syncCloudAtMsgs(mOffsetTime, mOffsetTime - 604800, callback, msgCount);
                        } else {
                            loadMoreList = getAtMsgFromLocal(callback, msgList, direction, msgCount);//已经取出来展示了
                            if (loadMoreList == null || loadMoreList.size() < msgCount) {
                                if (msgList.get(msgList.size() - 1) != null) {
                                    mOffsetTime = msgList.get(msgList.size() - 1).getTime();
                                } else {
                                    mOffsetTime = mWxAccount.getServerTime() / 1000;
                                }
                                int count = 0;
                                if (loadMoreList != null) {
                                    count = loadMoreList.size();
                                }
                                isLoadMore = true;
                                syncCloudAtMsgs(mOffsetTime, mOffsetTime - 311040000, callback, msgCount - count);
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void loadMoreCloudMessages(IWxCallback callback,
                                      AutoCloudChatNotify notify, long end, int msgCount) {

    }

    @Override
    public void getCloudMessages(IWxCallback callback,
                                 AutoCloudChatNotify notify, long endTime, int pageSize) {

    }

    @Override
    public void getCloudMessages(IWxCallback callback,
                                 AutoCloudChatNotify notify, final List<YWMessage> startKeys, final boolean prev, final String nextKey, boolean isUserAction, boolean isFirstTimeUserActionSuc, boolean isCloudOpen, boolean isAlwaysGetFromLocal, long startSyncTime) {

    }

    @Override
    public void getCloudMsgContextMsgs(IWxCallback callback,
                                       final boolean bEdge, int wxOpItem, long endTime, String nextKey, long aUser, int conversationType) {

    }

    /**
     * Own account id converted with hupanIdToTbId; used as the actor and as the token subject of
     * the switch-state request.
     */
    protected String getActor() {
        return AccountUtils.hupanIdToTbId(mEgoAccount.getID());
    }

    @Override
    public void recycleManager() {
        WxLog.d(TAG, "recycleManager, mPNotify = null");
    }

    /**
     * Asks the server over the TCP channel for the user's roaming switch. The request carries the
     * actor, the server time divided by 1000 and the cloud token and unique key; if reading those
     * throws, the error is logged and the request is still sent.
     */
    @Override
    public void getCloudState(final IWxCallback callback) {//获取漫游开关
        CloudGetQStatRequest requestParam = new CloudGetQStatRequest();
        String actor = getActor();
        long serviceTs = mEgoAccount.getServerTime() / 1000;
        requestParam.addActor(actor);
        requestParam.addNow(serviceTs);
        try {
            requestParam.addToken(mEgoAccount.asInterface().getCloudToken(), serviceTs, actor);
            requestParam.addKey(mEgoAccount.asInterface().getCloudUniqKey());
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        CloudTcpChannelSocket.request(mEgoAccount, new IWxCallback() {//发送tcp请求获取开关状态
            @Override
            public void onSuccess(Object... result) {
                // The first result is cast to String and parsed as the response JSON.
                String str = (String) result[0];
                try {
                    JSONObject jo = new JSONObject(str);
                    int code = jo.getInt("code");
                    // Only code 0 with a "result.stat" field reaches callback.onSuccess. Other
                    // codes and JSON parse failures are reported through callback.onError.
                    if (0 == code) {
                        JSONObject joResult = jo.getJSONObject("result");
                        String stat = joResult.getString("stat");
                        callback.onSuccess(stat);//返回当前用户漫游开关状态
                    } else {
                        callback.onError(code, str);
                    }
                } catch (JSONException ee) {
                    callback.onError(0, ee.getMessage());
                }
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {

            }
        }, 8194, requestParam.getRequestParamForTcpChannel());
    }

    @Override
    public void setCloudState(boolean isOpen, final IWxCallback callback) {
    }

    @Override
    public void cancelLoadMessage(String conversationID, Object callbackFilter,
                                  AutoCloudChatNotify callback, IWxCallback newCallback) {
    }

    /**
     * Receives one cloud page for a sync started by syncCloudAtMsgs; flag is the request counter
     * at that moment, and start and end are the window, used only when logging failures.
     */
    private class SyncAtMsgCallback implements IWxCallback {
        private final IWxCallback resultCallback;
        private int flag;
        private long start;
        private long end;

        static {
            ReportUtil.addClassCallTime(1951682639);
            ReportUtil.addClassCallTime(851513030);
        }

        private SyncAtMsgCallback(IWxCallback callback, int flag, long start, long end) {
            this.resultCallback = callback;
            this.flag = flag;
            this.start = start;
            this.end = end;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(final Object... result) {
            // The cloud answered the current request, so the local fallback must not fire as well.
            if (flag == getRequestFlag()) {
                mUIHandler.removeCallbacks(mTimeOutRunnable);
            }
            // Result handling moves to the worker thread because saving and merging write to the
            // database.
            mThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A valid result is exactly a message list followed by the next key; anything
                    // else is reported as a failure on the main thread and logged.
                    if (null == result || result.length != 2) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (resultCallback != null) {
                                    resultCallback.onError(0, mContext.getString(R.string.cloud_msg_fail));
                                }
                            }
                        });
                        CloudAtMessageManager.this.onError(0, start, end);
                        return;
                    }
                    List<IMsg> msgArrayList = (List<IMsg>) result[0];
                    String nextKey = (String) result[1];
                    // Only a non-empty page updates mNextKey and is stored; the stored batch then
                    // goes through the read-state check before it is delivered.
                    if (msgArrayList != null && msgArrayList.size() > 0) {
                        mNextKey = nextKey;
                        saveCloudAtMessages(msgArrayList, mConversationId);
                        // Continuation of a non-fast load: cloud messages are converted to
                        // Message, the local page already shown is inserted at index 0, and the
                        // load-more state is cleared.
                        if (loadMoreList != null || isLoadMore) {
                            isLoadMore = false;
                            List<IMsg> list = converMessages(msgArrayList);
                            if (loadMoreList != null) {
                                list.addAll(0,loadMoreList);
                            }
                            loadMoreList = null;
                            //没有任何消息时直接回调
                            if(list.size() == 0){
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(list);
                                }
                            }
                            // checkAtMsgIsReallyRead returns without calling back on an empty
                            // list, which is why the empty case above calls resultCallback itself,
                            // on the worker thread.
                            checkAtMsgIsReallyRead(list,new SyncAtMsgIsReadCallback(list, flag, resultCallback));
                        }else {
                            checkAtMsgIsReallyRead(msgArrayList,new SyncAtMsgIsReadCallback(msgArrayList, flag, resultCallback));
                        }
                    } else {
                        // A null or empty page ends any load-more state; only an empty non-null
                        // list is reported, as an empty success on the main thread, so a null list
                        // delivers nothing.
                        isLoadMore = false;
                        loadMoreList = null;
                        if (null != msgArrayList) {
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (resultCallback != null) {
                                        resultCallback.onSuccess(new ArrayList<Message>());
                                    }
                                }
                            });
                        }

                    }
                }

            });
        }

        @Override
        public void onError(final int errorCode, String info) {
            long endSyncTime = SystemClock.elapsedRealtime();
            long startSyncTime = mStartSyncTime;
            mUIHandler.removeCallbacks(mTimeOutRunnable);
            if (null != resultCallback) {
                resultCallback.onError(0, mContext.getString(R.string.cloud_msg_fail));
            }
            mThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    CloudAtMessageManager.this.onError(errorCode, start, end);
                }
            });
        }

        @Override
        public void onProgress(int arg0) {
        }
    }

    /**
     * Stores the @ messages of a cloud batch that the at-message table does not yet hold and
     * returns them. It unpacks and deduplicates the batch, builds one OR-joined selection over the
     * candidates, drops from the candidate map every row the query finds, keeps entries with
     * atFlag > 0, inserts those and starts a read-state check whose results are only written to
     * the database. When unpacking yields nothing, the null or empty list from rmDupTribeMsgs is
     * returned unchanged.
     */
    public static List<Message> insertCloudTribeAtMessage(List<IMsg> msgArrayList, Context context, String conversationId, String userId, boolean isJustNeedAtMsgs) {
        List<Message> atMsgList = rmDupTribeMsgs(msgArrayList, context, userId, conversationId);
        if (atMsgList != null && atMsgList.size() > 0) {
            String tribeOldMsgIds = "";
            List<String> selectionArgs = new ArrayList<String>();
            for (int i = 0; i < atMsgList.size(); i++) {
                long msgId = atMsgList.get(i).getMsgId();
                String senderId = atMsgList.get(i).getAuthorId();
                atMsgList.get(i).setConversationId(conversationId);
                atMsgList.get(i).setHasSend(YWMessageType.SendState.received);
                String coversationId = atMsgList.get(i).getConversationId();
                // A candidate without sender, without conversation or with msgId 0 adds no clause,
                // so it is never matched against the table and stays in the map built below.
                if (TextUtils.isEmpty(senderId)
                        || TextUtils.isEmpty(coversationId)
                        || msgId == 0)
                    continue;
                // Each candidate adds "msgId=N and conversationId=? and senderId=?" with N inline
                // and two bound arguments; SQL binds AND tighter than OR, so each triple is tested
                // as a group. Example: ids 5 and 7 give "msgId=5 and conversationId=? and
                // senderId=? or msgId=7 and ..." with four arguments.
                if (tribeOldMsgIds.length() == 0)
                    tribeOldMsgIds += "msgId" + "="
                            + msgId + " and " + "conversationId" + "=?"
                            + " and " + "senderId" + "=?";
                else
                    tribeOldMsgIds += " or " + "msgId" + "="
                            + msgId + " and " + "conversationId" + "=?"
                            + " and " + "senderId" + "=?";
                selectionArgs.add(coversationId);
                selectionArgs.add(senderId);
            }


            //消除重复
            Map<String, Message> map = new LinkedHashMap<String, Message>(msgArrayList.size());
            Iterator<IMsg> iter = msgArrayList.iterator();
            MsgPacker mMsgPacker = MsgPacker.getMsgPacker(userId);
            while (iter.hasNext()) {
                IMsg msgItem = iter.next();

                if (msgItem == null) {
                    continue;
                }
                Message message = mMsgPacker.unpackMessage(msgItem, msgItem.getAuthorName());
                if (message == null) {
                    continue;
                }
                message.setConversationId(conversationId);
                message.setHasSend(YWMessageType.SendState.received);
                long msgId = message.getMsgId();
                String covId = message.getConversationId();
                // Key is msgId + authorId + conversationId, e.g. 123, "u1" and "tribe9" give
                // "123u1tribe9"; the rows read below are keyed the same way, so equal keys mean
                // the message is already stored.
                String key = msgId + message.getAuthorId() + covId;
                map.put(key, message);
            }


            Cursor cursor = null;
            try {
                cursor =
                        DataBaseUtils.doContentResolverQueryWrapper(
                                context,
                                Constract.AtMessageRelated.CONTENT_URI,
                                userId,
                                null,
                                tribeOldMsgIds,
                                selectionArgs.toArray(new String[selectionArgs.size()]),
                                null);
                // Every returned row already exists in the at-message table, so its key is removed
                // and only unseen messages remain.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        long msgId = cursor.getLong(cursor.getColumnIndex("msgId"));
                        String authorId = cursor.getString(cursor.getColumnIndex("senderId"));
                        String covId = cursor.getString(cursor.getColumnIndex("conversationId"));
                        String key = msgId + authorId + covId;
                        if (map.get(key) != null) {
                            map.remove(key);
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            List<Message> cacheList=new ArrayList<Message>();
            for (Map.Entry <String,Message>entry:map.entrySet()){
                if(entry.getValue()==null){
                    continue;
                }
                // Only messages with a positive atFlag are kept; the ordinary messages of the
                // batch are not written to the at-message table.
                if(entry.getValue().getAtFlag()>0){
                    cacheList.add(entry.getValue());
                }

            }
            if(cacheList.size()>0){
                insertAtMsgsToDB(context, cacheList, isJustNeedAtMsgs, userId);
                List<IMsg> newMsgArrayList = new ArrayList<IMsg>();
                newMsgArrayList.addAll(cacheList);
                // Passes a null result callback and the current counter, so the read-state
                // response only updates the stored rows.
                checkAtMsgIsReallyRead(newMsgArrayList, new SyncAtMsgIsReadCallback(newMsgArrayList, getRequestFlag(), null));

            }
            return cacheList;
        }
        return atMsgList;
    }


    /**
     * Store at messages to database, always marked as cloud messages.
     *
     * @param contentResolver context used for the content resolver.
     * @param atMsgList       at messages to store.
     */
    private static void insertAtMsgsToDB(Context contentResolver, List<Message> atMsgList, boolean isCloud, String userId) {
        int length = atMsgList.size();
        if (length > 0) {
            Message msg;
            {
                ContentValues[] values = new ContentValues[length];
                for (int i = 0; i < length; ++i) {
                    msg = atMsgList.get(i);
                    if (msg != null && msg.getAtFlag()>0) {
                        msg.setCloud(true);
                        values[i] = msg.getAtMsgContentValues();
                        values[i].put("_sqlReplace", true);
                    }
                }
                WxLog.d(TAG, "values length:" + values.length);
                DataBaseUtils.replaceValue(contentResolver, Constract.AtMessageRelated.CONTENT_URI, userId,
                        values);
            }

        }
    }


    /**
     * 更新数据库服务端的已读未读消息数
     */
    private static void updateAtMsgReadState(Context context, String userId, List<IMsg> msgArrayList) {
        // Writes readState (1 or 0), readCount and unReadCount back to the row matched by msgId,
        // conversation id and sender; an empty or null list writes nothing.
        if (msgArrayList == null || msgArrayList.size() == 0) {
            return;
        }

        // Default conversation id, e.g. sTribeId 42 gives "tribe42"; a Message in the list
        // overwrites it, and the variable keeps that value for the entries after it.
        String conversationId="tribe"+sTribeId;
        for (IMsg msg : msgArrayList) {
            ContentValues values = new ContentValues();
            values.put("readState", msg.isAtMsgHasRead() ? 1 : 0);
            // MessageItem and Message carry the counts on different types, so each is cast
            // separately; other IMsg types write only readState.
            if(msg instanceof MessageItem){
                values.put("readCount", ((MessageItem) msg).getReadCount());
                values.put("unReadCount", ((MessageItem) msg).getUnreadCount());
            }else if(msg instanceof Message){
                values.put("readCount", ((Message) msg).getReadCount());
                values.put("unReadCount", ((Message) msg).getUnreadCount());
                conversationId=((Message) msg).getConversationId();
            }
            String whereClause = "msgId=? and conversationId=? and senderId=?";
            String[] whereArgs = {String.valueOf(msg.getMsgId()),conversationId,msg.getAuthorId()};
            DataBaseUtils.updateValue(context, Constract.AtMessageRelated.CONTENT_URI, userId, whereClause, whereArgs, values);
        }

    }

    /**
     * Merges the server's read counts into msgList, stores them, and delivers the list on the main
     * thread when flag still equals the request counter.
     */
    static class SyncAtMsgIsReadCallback implements IWxCallback {
        private List<IMsg> msgList;
        private int flag;
        private IWxCallback resultCallback;

        static {
            ReportUtil.addClassCallTime(-624076081);
            ReportUtil.addClassCallTime(851513030);
        }

        public SyncAtMsgIsReadCallback(List<IMsg> msgArrayList, int flag, IWxCallback resultCallback) {
            this.msgList = msgArrayList;
            this.flag = flag;
            this.resultCallback = resultCallback;
        }

        @Override
        public void onSuccess(Object... result) {//{"result":{"msgs":[{"read":..,"unread":..,"uuid":..}]}}
            try {
                // A response without "result" or "msgs" leaves msgs null, so nothing is written,
                // but the list is still delivered.
                JSONObject jsonResult = new JSONObject(result[0].toString());
                JSONArray msgs = null;
                WxLog.d(TAG, "result[0].toString():" + result[0].toString());
                if (jsonResult.has("result")) {
                    JSONObject resultObject = jsonResult.getJSONObject("result");
                    if (resultObject.has("msgs")) {
                        msgs = resultObject.getJSONArray("msgs");
                        JSONObject msgsItem;
                        for (int i = 0; i < msgs.length(); i++) {
                            msgsItem = msgs.getJSONObject(i);
                            // Entries whose read and unread are both 0 carry no counts and are
                            // skipped.
                            if ((msgsItem.getInt("read") + msgsItem.getInt("unread")) == 0) {
                                continue;
                            }
                            for (IMsg msg : msgList) {
                                // Direction 1 messages get only the read flag, true when read is
                                // exactly 1; direction 0 messages get both counts. Matching is
                                // msgId against uuid, so an entry updates every message in the
                                // list with that id.
                                if (msg.getDirection() == 1) {
                                    if (msg.getMsgId() == msgsItem.getLong("uuid")) {
                                        if (msgsItem.getInt("read") == 1) {
                                            msg.setAtMsgHasRead(true);
                                        } else {
                                            msg.setAtMsgHasRead(false);
                                        }
                                    }
                                }
                                if (msg.getDirection() == 0) {
                                    if (msg.getMsgId() == msgsItem.getLong("uuid")) {
                                        if(msg instanceof MessageItem){
                                            ((MessageItem) msg).setReadCount(msgsItem.getInt("read"));
                                            ((MessageItem) msg).setUnreadCount(msgsItem.getInt("unread"));
                                        }
                                        if(msg instanceof Message){
                                            ((Message) msg).setReadCount(msgsItem.getInt("read"));
                                            ((Message) msg).setUnreadCount(msgsItem.getInt("unread"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Counts are stored even for a stale request; only delivery depends on the flag
                // check below.
                if (msgs != null && msgs.length() > 0) {
                    updateAtMsgReadState(sContext, sUserId, msgList);
                }
                if (flag != getRequestFlag()) {
                    return;
                }
                // A fresh main-looper Handler is used because this nested class is static and
                // cannot reach mUIHandler.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCallback != null) {
                            resultCallback.onSuccess(msgList);
                        }
                    }
                });
                WxLog.d(TAG, "漫游消息成功回调执行:resultCallback.onSuccess(msgList)：");
            } catch (JSONException e) {
                e.printStackTrace();
                onError(0, e.getMessage());
            }
        }

        @Override
        public void onError(int i, String s) {
            // Errors, including JSON parse errors routed here from onSuccess, still deliver
            // msgList as a success with unchanged read states, and without comparing flag to the
            // request counter.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(msgList);
                    }
                }
            });

        }

        @Override
        public void onProgress(int i) {

        }
    }


    /**
     * 向服务端查询@消息的已读未读状态
     */
    private static void checkAtMsgIsReallyRead(List<IMsg> msgArrayList, IWxCallback callback) {

        // Returns without calling back when there is no account, no tribe id or nothing to check,
        // so callers handle empty lists themselves.
        if (sEgoAccount == null
                || sTribeId == 0
                || msgArrayList == null
                || msgArrayList.size() == 0) {
            return;
        }
        // One [formatted author id, msgId] pair per message, e.g. two messages give [[idA, 5],
        // [idB, 7]], sent for the tribe in sTribeId.
        List<List<Object>> list = new ArrayList<>();
        for (IMsg imsg : msgArrayList) {
            List<Object> msgList = new ArrayList<>();
            msgList.add(formatUserId(imsg));
            msgList.add(imsg.getMsgId());
            list.add(msgList);
        }
        WxLog.d(TAG, "checkAtMsgIsReallyRead()---list:" + list.toString());
        HttpChannel.getInstance().syncTribeAtMsgUnReadCount(sEgoAccount, callback, sTribeId, list);
    }

    /**
     * Ids starting with "cntaobao" pass through; ids with the hupan prefix are converted with
     * hupanIdToTbId; all other ids, group accounts included, come back unchanged.
     */
    private static String formatUserId(IMsg imsg) {
        String userId = imsg.getAuthorId();
        //非cntaobao开头的湖畔账号转换成cntaobao账号
        if (!imsg.getAuthorId().startsWith("cntaobao")) {
            if (imsg.getAuthorId().startsWith(AccountUtils.getHupanPrefix())) {
                userId = AccountUtils.hupanIdToTbId(imsg.getAuthorId());
            } else if (AccountUtils.isAliGroupAccount(imsg.getAuthorId())) {
                userId = imsg.getAuthorId();
            }
        }
        return userId;
    }


    /**
     * Unpacks the batch and keeps one Message per msgId + conversation id, e.g. id 123 in "tribe9"
     * keys as "123tribe9". A later duplicate replaces the earlier value, but LinkedHashMap keeps
     * the first arrival's position. Returns null only for a null list; null items and items the
     * packer cannot unpack are dropped.
     */
    private static List<Message> rmDupTribeMsgs(List<IMsg> msgArrayList, Context context, String userId, String conversationId) {
        if (msgArrayList == null)
            return null;
        MsgPacker mMsgPacker = MsgPacker.getMsgPacker(userId);
        Map<String, Message> map = new LinkedHashMap<String, Message>(msgArrayList.size());
        Iterator<IMsg> iter = msgArrayList.iterator();
        List<Message> cacheList = new ArrayList<Message>();
        while (iter.hasNext()) {
            IMsg msgItem = iter.next();
            if (msgItem == null) {
                continue;
            }
            Message message = mMsgPacker.unpackMessage(msgItem, msgItem.getAuthorName());
            if (message == null) {
                continue;
            }
            message.setConversationId(conversationId);
            String msgKey = message.getMsgId() + message.getConversationId();
            map.put(msgKey, message);
        }
        for (Map.Entry<String, Message> entry : map.entrySet()) {
            cacheList.add(entry.getValue());
        }


        return cacheList;
    }

    /**
     * Read by callbacks on several threads; the counter is only incremented, so a captured value
     * matches only until the next request or fired timeout.
     */
    private static synchronized int getRequestFlag() {
        return mRequestFlag;
    }

    private synchronized void increaseRequestFlag() {
        ++mRequestFlag;
    }

    /**
     * Only logs, and only in debug builds; no retry or state change follows a failure.
     */
    private synchronized void onError(int ret, long start, long end) {
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, "漫游消息失败, retCode = " + ret + ", startTime = " + start + ", endTime = " + end);
        }
    }

    /**
     * Arming, cancelling and firing of the shared timer all run on the main looper. The previous
     * pending timeout is removed first, then the action is stored and fired after 10000 ms;
     * increaseFirst bumps the counter before arming, and every call in this code passes false.
     */
    private void setTimeOut(final boolean increaseFirst, final TimeOutAction timeOutAction) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mUIHandler.removeCallbacks(mTimeOutRunnable);
                if (increaseFirst) {
                    increaseRequestFlag();
                }
                mTimeOutRunnable.setTimeOutAction(timeOutAction);
                mUIHandler.postDelayed(mTimeOutRunnable, 10000);
            }
        });
    }

    /**
     * Runs the stored action once and clears it, so a runnable posted again without a new action
     * does nothing.
     */
    private class TimeOutRunnable implements Runnable {
        private TimeOutAction timeout;

        static {
            ReportUtil.addClassCallTime(659303349);
            ReportUtil.addClassCallTime(-1390502639);
        }

        @Override
        public void run() {
            if (null != timeout) {
                timeout.doAction();
            }
            timeout = null;
        }

        public void setTimeOutAction(TimeOutAction timeOutAction) {
            timeout = timeOutAction;
        }
    }

    /**
     * Local fallback after a timeout: reads a page from the database in the background starting
     * from mStartEdgeMessage, moves mOffsetTime to the first local message's time, and on the main
     * thread delivers the page to timeoutActionCallback if the counter still equals the value
     * captured in doAction.
     */
    private class AsyncTaskTimeOut extends AsyncTask<Void, Void, List<Message>> {

        private int requestFlag = 0;
        private long offsetTime = 0;

        static {
            ReportUtil.addClassCallTime(1840348809);
        }

        public AsyncTaskTimeOut(int flag, long offsetTime) {
            requestFlag = flag;
            this.offsetTime = offsetTime;
        }

        @Override
        protected List<Message> doInBackground(Void... params) {
            // A non-zero offset overrides mOffsetTime; every TimeOutAction in this code is created
            // with 0, so the current value is kept.
            if (offsetTime != 0) {
                mOffsetTime = offsetTime;
            }
            if(timeoutActionCallback == null){
                return null;
            }
            List<Message> localList = getAtMsgFromLocal(timeoutActionCallback, mStartEdgeMessage, mMsgCount);
            if (!localList.isEmpty()) {
                mOffsetTime = localList.get(0).getTime();
            }
            return localList;
        }

        @Override
        protected void onPostExecute(List<Message> list) {
            if (requestFlag == getRequestFlag() && list != null) {
                if(timeoutActionCallback!=null)
                    timeoutActionCallback.onSuccess(list);
                // Bumping again after delivery makes any cloud answer still on its way for this
                // request stale.
                increaseRequestFlag();
            }
            super.onPostExecute(list);
        }

    }

    /**
     * Runs when no cloud answer cancelled the timer in time. It acts only if no newer request
     * started, then bumps the counter so the read-state delivery of the older request is dropped,
     * and starts the fallback with the new value.
     */
    private class TimeOutAction implements CloudRequestAction {

        private int requestFlag = 0;
        private long offsetTime = 0;

        static {
            ReportUtil.addClassCallTime(-319218482);
            ReportUtil.addClassCallTime(-1430128989);
        }

        public TimeOutAction(int flag, long offsetTime) {
            requestFlag = flag;
            this.offsetTime = offsetTime;
        }

        @Override
        public void doAction() {
            if (requestFlag != getRequestFlag()) {
                return;
            }
            increaseRequestFlag();
            if (IMChannel.DEBUG) {
                WxLog.d(TAG, "TimeOutAction");
            }
            new AsyncTaskTimeOut(getRequestFlag(), offsetTime).execute();
        }

    }

    @Override
    public void onlySyncMsgAndSave(long start, long end, int serverFlag, IWxCallback callback) {
        throw new WXRuntimeException("not impl");
    }

    @Override
    protected List<Message> getFromLocal(long startMsgId, List<Message> conversationMsgs,
                                         int pageSize) {
        return null;
    }


    private void syncCloudAtMsgs(long start, long end, IWxCallback callback, int count) {
        // Captures the current request counter in SyncAtMsgCallback, so callers bump the counter
        // before calling here; start is the upper time of the window, end the lower, count the
        // page size and mNextKey the paging key.
        HttpChannel.getInstance().syncTribeAtMessage(mEgoAccount, mTribeId, start, end, count, mNextKey, false, new SyncAtMsgCallback(callback, getRequestFlag(), start, end));
    }

    /**
     * 获取云消息并做合并处理和存储
     */
    public void saveCloudAtMessages(List<IMsg> list, final String mConversationId) {
        List<Message> strcList = new ArrayList<Message>();
        if (list != null && list.size() > 0) {
            for (IMsg msg : list) {
                Message result = mPacker.unpackMessage(msg, null);
                if (result != null) {
                    strcList.add(result);
                }
            }
        }

        // Only messages with atFlag > 0 reach the at-message table; the full batch is then stored
        // via mCloudMessagePresenter.
        insertCloudTribeAtMessage(list, mContext, mConversationId, mUserId, true);
        //同时保存消息
        mCloudMessagePresenter.insertCloudTribeMessage(list);
    }

    /**
     * Unpacks each non-null item to a Message stamped with this conversation id, dropping items
     * the packer rejects; the returned list is new, so callers may add to it.
     */
    private List<IMsg> converMessages(List<IMsg> msgArrayList) {
        List<IMsg> msgArray = new ArrayList<IMsg>();
        if (msgArrayList != null && msgArrayList.size() > 0) {
            for (IMsg msg : msgArrayList) {//转换成Message
                if (msg == null) {
                    continue;
                }
                Message result = mPacker.unpackMessage(msg, null);
                if (result == null) {
                    continue;
                }
                result.setConversationId(mConversationId);
                msgArray.add(result);
            }
        }
        return msgArray;
    }



    /**
     * 获取数据库中最新一条@消息的发送时间，不早于服务器时间的一周前
     */
    private long getLatestRecAtMsgInDB() {
        // Reads the newest sendTime with an ordering clause that also carries "limit 1". Example:
        // a server time giving 1,000,000 yields weekBefore 395,200; a newest row at 500,000
        // returns 500,000, while a row at 300,000 or an empty table returns 395,200.
        long serverTime = mWxAccount.getServerTime() / 1000;
        //从服务器时间的前一周开始取
        long weekBefore = serverTime - 604800;
        Cursor cursor = null;
        try {
            cursor = DataBaseUtils.doContentResolverQueryWrapper(mContext, Constract.AtMessageRelated.CONTENT_URI,
                    mUserId,
                    new String[]{"sendTime"},
                    null, null, "sendTime" + " desc " + "limit " + 1);
            if (cursor != null && cursor.moveToFirst()) {
                long latestTime = cursor.getLong(cursor.getColumnIndex("sendTime"));
                if (latestTime > weekBefore) {
                    return latestTime;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return weekBefore;
    }

}
