/*
 * Fetches the newest roaming messages for a list of recent conversations and reports them through
 * one caller callback. loadRecentMessage stores the callback and posts a two-minute timeout, then
 * a worker thread splits the conversations in two. One-on-one and shop conversations go into a
 * single batch request, and each group conversation gets its own request. Server callbacks unpack
 * messages and bind sync timelines on the worker thread. The pending-request counter and the
 * callback are updated through posts to the main-thread handler. When the counter reaches zero, or
 * on an early finish or timeout, the singleton is recycled and its thread quit, so the next
 * getInstance builds a fresh one.
 */
package com.alibaba.mobileim.lib.presenter.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.itf.CloudSyncRequestTimeDuration;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigManager;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.UpdateDynamicMessage;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.conversation.ITribeConversation;
import com.alibaba.mobileim.lib.presenter.message.MsgPacker;
import com.alibaba.wxlib.log.LogHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 漫游最近消息同步管理器
 * <br>Detail:
 * 1、单聊收取使用批量接口
 * 2、群组使用快速接口
 */
public class CloudConversationRecentMsgMgr implements ICloudConversationManager {

    private static final String TAG = "CloudConversationRecentMsgMgr";

    private Context mContext;
    /**
     * Worker thread behind mWorkHandler; recycle quits it, so each instance serves a single load
     * cycle.
     */
    private HandlerThread mThread;
    // 处理按照请求数拆分的请求
    private Handler mWorkHandler;
    // 处理漫游过程成功和失败回调
    private Handler mUIHandler;
    // 记录剩余的请求数,都拉取完了才可以回调
    private int mTotalReqCount = 0;
    private String mUserId;
    // 表示时间戳全局相同,用于更新时间线
    private long mTimeStamp = 0;
    /**
     * Caller callback for the current load; it is null before a load and after recycle, so late
     * results skip notification.
     */
    private IWxCallback mCallBack;
    /**
     * Lazily created singleton; recycleMgr resets it to null.
     */
    private static CloudConversationRecentMsgMgr mMgr;
    /**
     * Per-user packer that gets this account in the constructor; it unpacks cloud messages and
     * handles withdrawn ones.
     */
    private MsgPacker mPacker;
    // 记录请求的load类型
    private int type = 0;
    //加载单聊消息的开始时间
    private long mSyncBatchP2PMessagesTime;
    //加载群消息的开始时间
    private long mSyncTribeMessagesTime;
    //插入batch消息的回调
    private IWxCallback mInsertBatchMsgsToDBCallback;
    /**
     * Timeout guard that loadRecentMessage posts for two minutes; it recycles the manager without
     * calling the caller callback, and every normal finish removes it first.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            recycleMgr();
        }
    };
    private Account mAccount;

    static {
        ReportUtil.addClassCallTime(-106486409);
        ReportUtil.addClassCallTime(-1609488853);
    }

    /**
     * Starts the worker thread at construction, so each instance owns a running HandlerThread
     * until recycle quits it.
     */
    private CloudConversationRecentMsgMgr(Context context, Account account) {
        mContext = context;
        mThread = new HandlerThread("CloudRecentMsgMgr");
        mThread.start();
        mWorkHandler = new Handler(mThread.getLooper());
        // The counter, timestamp and caller callbacks are all touched inside runnables posted to
        // this main-looper handler.
        mUIHandler = new Handler(mContext.getMainLooper());
        mUserId = account.getLid();
        mAccount = account;
        mPacker = MsgPacker.getMsgPacker(mUserId);
        mPacker.setAccount(mAccount);
    }

    /**
     * Only the first call's context and account are used until recycleMgr clears mMgr; the check
     * is not synchronized.
     */
    public static CloudConversationRecentMsgMgr getInstance(Context context, Account account) {
        if (mMgr == null) {
            mMgr = new CloudConversationRecentMsgMgr(context, account);
        }
        return mMgr;
    }

    // 对多个结果汇聚
    private void updateResult(final String conversationId, final List<Message> msglist, final String nextKey) {
        // Settles one request on the main thread and passes its messages on as a one-entry map,
        // together with the shared timestamp and the paging key.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null id or list sends an empty map, but the request still counts as settled.
                Map<String, List<Message>> map = new HashMap<>();
                mTotalReqCount--;
                if (conversationId != null && msglist != null) {
                    map.put(conversationId, msglist);
                }
                if (mCallBack != null) {
                    mCallBack.onSuccess(mTimeStamp, map, nextKey);
                }
                // Completion needs the count to be exactly zero, e.g. 3 pending requests finish
                // only on the third call.
                if (mTotalReqCount == 0 && mCallBack != null) {
                    WxLog.d("", "kestrel.a 批量请求消息全部结束 成功");
                    // The no-argument onSuccess marks the end of the whole run, after the
                    // per-conversation onSuccess calls.
                    mCallBack.onSuccess();
                    //资源清理
                    mUIHandler.removeCallbacks(mTimeOutRunnable);
                    mTimeStamp = 0;
                    mTotalReqCount = 0;
                    recycleMgr();
                }
            }
        });
    }

    /**
     * Removes several pending requests at once. It is posted on the same main-thread handler as
     * setReqCount, so when both come from the worker thread the count is set before it is reduced.
     */
    private void decreaseReqCount(final int count) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mTotalReqCount -= count;
            }
        });
    }

    private void updateResult(final Map<String, List<Message>> msgMap) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty map returns before decrementing, so it settles no request.
                if (msgMap == null || msgMap.isEmpty())
                    return;
                // Each map entry settles one conversation, e.g. a count of 5 and a 3-entry map
                // leave 2.
                mTotalReqCount -= msgMap.size();
                LogHelper.d("im@roaming", "[Roaming-updateResult]cloud conversation mTotalReqCount =" + mTotalReqCount);
                if (mCallBack != null) {
                    mCallBack.onSuccess(mTimeStamp, msgMap, "");
                }
                // Uses <= 0 rather than == 0, so a count pushed below zero still ends the run.
                if (mTotalReqCount <= 0 && mCallBack != null) {
                    LogHelper.i("im@roaming", "[Roaming-updateResult]漫游最近联系人消息全部成功结束 !");
                    LogHelper.d("im@roaming", "[Roaming-updateResult]cloud conversation recent msg success!");
                    WxLog.d("", "kestrel.a 批量请求消息全部结束 成功");
                    mCallBack.onSuccess();
                    //UIHandler资源清理
                    mUIHandler.removeCallbacks(mTimeOutRunnable);
                    //资源清理
                    mTimeStamp = 0;
                    mTotalReqCount = 0;
                    recycleMgr();
                }
            }
        });
    }

    /**
     * Settles one failed request: type 4 marks the one-on-one batch request and 5 a group request.
     * Each type goes to onError with a short text label.
     */
    private void updateResultOnError(final int type,final String info) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mTotalReqCount--;
                String errId = "";
                if (mCallBack != null) {
                    if (type == 4) {
                        errId = "P2P_batch 接口失败";
                    } else if (type == 5) {
                        errId = "tribe_fast 接口失败";
                    }
                    LogHelper.i("im@roaming", "[Roaming-updateResultOnError]漫游最近联系人消息失败 ! 错误码：" + type + " 错误信息：" + errId);
                    mCallBack.onError(type, errId);
                }
                // When the last pending request ends in failure, the run still ends through
                // onSuccess(info), where info is the conversation id or user id from the failing
                // callback.
                if (mTotalReqCount == 0 && mCallBack != null) {
                    LogHelper.i("im@roaming", "[Roaming-updateResultOnError]漫游最近联系人消息部分失败 !");
                    mCallBack.onSuccess(info);
                    //UIHandler资源清理
                    mUIHandler.removeCallbacks(mTimeOutRunnable);
                    //资源清理
                    mTimeStamp = 0;
                    mTotalReqCount = 0;
                    recycleMgr();
                }
            }
        });
    }

    // 结束流程并回调客户端
    private void finishReqOnError(final int code, final String info) {
        // Ends the run at once, whatever the number of pending requests, then resets shared state
        // and recycles.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Code 3 comes from an empty conversation list or from nothing to request.
                if (code == 3) { // 为空的情况下也当作成功
                    if (mCallBack != null) {
                        mCallBack.onSuccess(info);
                    }
                } else {
                    if (mCallBack != null) {
                        mCallBack.onError(code, info);
                    }
                }
                //UIHandler资源清理
                mUIHandler.removeCallbacks(mTimeOutRunnable);
                mTimeStamp = 0;
                mTotalReqCount = 0;
                //资源清理
                recycleMgr();
            }
        });
    }


    @Override
    public void loadRecentMessage(final int loadMsgType, final List<YWConversation> csvList, IWxCallback callback) {
        LogHelper.d("im@roaming", "[Roaming-loadRecentMessage]start load conversationlist recent msg  loadMsgType== " + loadMsgType);
        // A callback that is still set means an earlier load has not been recycled. The old
        // callback gets progress 50, and if the account's im_common config value is non-empty, the
        // new request is dropped instead of replacing it.
        if (mCallBack != null) {
            mCallBack.onProgress(50);
            if (mAccount != null) {
                String value = ConfigManager.getConfig(mAccount.getLid(), "im_common", "CLOUD_REQUEST_BUG_FIX1");
                if(IMChannel.DEBUG) {
                    WxLog.d(TAG, "loadRecentMessage value=" + value);
                }
                if(!TextUtils.isEmpty(value))
                    return;
            }
        }
        // The callback must not be null here, because onProgress is called on it straight away.
        mCallBack = callback;
        mCallBack.onProgress(0);
        if (csvList == null || csvList.isEmpty()) {
            LogHelper.i("im@roaming", "[Roaming-loadRecentMessage]漫游失败 会话为空");
            LogHelper.d("im@roaming", "[Roaming-loadRecentMessage]no conversation load recent msg");
            finishReqOnError(3, null);
            return;
        }
        // The worker gets a copy, so later changes to the caller's list do not reach it.
        final List<YWConversation> csvCopyList = new ArrayList<YWConversation>(csvList);
        // 1000 * 60 * 2 = 120,000 ms, two minutes.
        mUIHandler.postDelayed(mTimeOutRunnable, 1000 * 60 * 2);
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.i("im@roaming", "[Roaming-loadRecentMessage]开始漫游最近会话列表的最新消息，每个会话批量取20条");
                LogHelper.d("im@roaming", "[Roaming-loadRecentMessage]conversation list size=" + csvCopyList.size()
                        + " start load msgs");
                int errorCode = loadMsgs(loadMsgType,csvCopyList);
                // 6 means requests were dispatched and their results will end the run. The only
                // other code loadMsgs returns is 3, which ends the run now, and finishReqOnError
                // turns it into success.
                if (errorCode != 6) {
                    LogHelper.d("im@roaming", "[Roaming-loadRecentMessage]load msg error code=" + errorCode);
                    LogHelper.i("im@roaming","[Roaming-loadRecentMessage]漫游失败 错误码 =" +errorCode);
                    finishReqOnError(errorCode, null);
                }
            }
        });
    }

    @Override
    public void setInsertBatchMsgsToDBCallback(IWxCallback callback) {
        mInsertBatchMsgsToDBCallback = callback;
    }

    /**
     * Only load types 0 and 1 add the conversation. Any other type leaves both lists empty, so
     * loadMsgs returns 3 and the run ends as an empty success.
     */
    private void addConversationByType(int loadType, List<YWConversation> conversationList, YWConversation conversation) {
        if (conversationList == null)
            return;
        switch (loadType) {
            case 0:
                conversationList.add(conversation);
                break;
            case 1:
                conversationList.add(conversation);
                break;
        }

    }

    /**
     * method:loadMsgs 批量请求消息
     * 单聊使用批量接口，群聊使用快速接口
     */
    private int loadMsgs(int loadType,List<YWConversation> csvList) {
        if (csvList == null) {
            return 3;
        }
        WxLog.d("myg","csvList = " + csvList.size());
        List<YWConversation> P2PList = new ArrayList<YWConversation>();
        List<YWConversation> TribeList = new ArrayList<YWConversation>();
        // SHOP and P2P go to the batch list, Tribe only when it implements ITribeConversation;
        // other types are skipped and never counted.
        for (YWConversation conversation : csvList) {
            YWConversationType type = conversation.getConversationType();
            WxLog.v("im@roaming","[Roaming-loadMsgs]conversation type=" + type.toString() + " unread_type="+loadType);
            switch (type) {
                case SHOP:
                case P2P:
                    addConversationByType(loadType, P2PList, conversation);
                    break;
                case Tribe:
                    if (conversation instanceof ITribeConversation) {
                        addConversationByType(loadType, TribeList, conversation);
                    }
                    break;
                default:
                    break;
            }
        }

        int TribeSize = TribeList.size();
        int P2PSize = P2PList.size();
        LogHelper.d("im@roaming", "[Roaming-loadMsgs]P2Psize = " + P2PSize + ", TribeSize = " + TribeSize);
        // P2PSize now holds the total of both lists, e.g. 12 one-on-one and 3 groups give 15.
        P2PSize += TribeSize;
        if (P2PSize == 0) {
            return 3;
        } else {
            // The count is posted before any request is sent, so the main-thread queue sets it
            // ahead of any result or decrease posted later.
            setReqCount(P2PSize);
            // Kept in the shared type field that both load methods log.
            this.type = loadType;
            loadP2PBatchMessage(P2PList);
            loadTribeFastMessage(TribeList);
            return 6;// 返回6，正常的返回，表示可以同步消息
        }
    }

    private void setReqCount(final int P2PSize) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mTotalReqCount = P2PSize;
                mTimeStamp = 0;
            }
        });

    }

    /**
     * method:loadTribeFastMessage
     * btime默认为当前时间往前3600天（秒级），假如已有同步时间线
     * 且其起始时间更晚，则使用时间线的起始时间。
     */
    private void loadTribeFastMessage(List<YWConversation> TribeList) {
        if (TribeList == null || TribeList.isEmpty()) {
            return;
        }
        LogHelper.d("im@roaming", "[Roaming-loadTribeFastMessage]loadTribeFastMessage type = " + type);
        Map<String, Long> reqTimeMap = new HashMap<String, Long>();
        mSyncTribeMessagesTime = SystemClock.elapsedRealtime();
        for (YWConversation conversation : TribeList) {

            String conversationId = conversation.getConversationId();

            // Example: etime 1,700,000,000 gives btime 1,388,960,000, since 3600 * 24 * 60 * 60 is
            // 311,040,000 seconds, a product that fits in an int.
            long etime = System.currentTimeMillis() / 1000; // 当前时间秒级表示
            long btime = etime - 3600 * 24 * 60 * 60; // 往前推3600天，单位秒

            //查找已同步的时间线
            List<CloudSyncRequestTimeDuration> requestList = CloudTimeLineManager.getInstance(mAccount.getLid()).getSyncSucTimeLine(conversationId, mUserId, mContext);
            // Only the first timeline entry is checked; if its start time is later than btime, the
            // request begins there instead.
            if (!requestList.isEmpty()) {
                if (requestList.get(0).getStartTime() > btime) {//有时间戳 使用时间戳记录
                    btime = requestList.get(0).getStartTime();
                    LogHelper.d("im@roaming", "[Roaming-loadTribeFastMessage]loadTribeFastMessage conversatonId" + conversationId + "btime = " + btime);
                }
            }

            reqTimeMap.put(conversationId,btime);

            // Each group gets its own request for up to 20 messages and its own callback, so each
            // one settles one unit of the count.
            if (conversation instanceof ITribeConversation) {
                Account account = mAccount;
                // Passes etime as the callback's start and btime as its end.
                HttpChannel.getInstance().syncTribeMessages(account.getWXContext(), ((ITribeConversation) conversation).getTribeId(), etime, btime, 20, null, false, new TribleMessageCallback(etime, btime, conversationId));
            }
        }
    }



    /**
     * method:loadP2PBatchMessage
     */
    private void loadP2PBatchMessage(List<YWConversation> P2PList) {
        if (P2PList == null || P2PList.isEmpty()) {
            return;
        }
        LogHelper.d("im@roaming", "[Roaming-loadP2PBatchMessage]loadP2PBatchMessage type = " + type);
        int unreadtype = type;
        final Map<String, Long> reqTimeMap = new HashMap<String, Long>();
        int requestCount = P2PList.size();
        // Example: 45 conversations send the first 40 and call decreaseReqCount(5), leaving the
        // count at 40 plus the number of groups.
        for(int i = 0; i < requestCount; i++) {
            // At most 40 conversations go into one batch request, and the rest are not requested.
            // They are taken off the request count set in loadMsgs.
            if (i == 40) { // 批量请求，超过40个的会话忽略
                decreaseReqCount(requestCount - 40);
                break;
            }
            String uid = P2PList.get(i).getConversationId();
            // Same 3600-day default window as for groups, computed per conversation.
            long btime = System.currentTimeMillis()/1000 - 3600 * 24 * 60 * 60;
            //查找已同步的时间线
            List<CloudSyncRequestTimeDuration> requestList = CloudTimeLineManager.getInstance(mAccount.getLid()).getSyncSucTimeLine(uid, mUserId, mContext);
            if (requestList != null && !requestList.isEmpty()) {
                if (requestList.get(0).getStartTime() > btime) {//有时间戳 使用时间戳记录
                    btime = requestList.get(0).getStartTime();
                }
            }
            // 湖畔id转换为淘宝id
            if (AccountUtils.isCnhHupanUserId(uid)) {
                uid = AccountUtils.hupanIdToTbId(uid);
            }
            reqTimeMap.put(uid, btime);
        }
        mSyncBatchP2PMessagesTime = SystemClock.elapsedRealtime();
        IWxCallback syncBatchP2PMessagesCallback = new P2PMessageCallback(reqTimeMap);
        // One request covers all keys, up to 20 messages each, and its single callback settles the
        // whole batch.
        HttpChannel.getInstance().syncBatchP2PMessages(mAccount.getWXContext(),reqTimeMap,20,syncBatchP2PMessagesCallback);

    }

    /**
     * Every outcome of a group request ends in exactly one call that settles one unit of the
     * count.
     */
    class TribleMessageCallback implements IWxCallback {
        private long mStartTime = 0;
        private long mEndTime = 0;
        private String mConverstationId = null;

        static {
            ReportUtil.addClassCallTime(-1735392273);
            ReportUtil.addClassCallTime(851513030);
        }

        /**
         * start receives the request's etime and end its btime, as passed in loadTribeFastMessage.
         */
        public TribleMessageCallback(long start,long end,String conversationId) {
            mStartTime = start;
            mEndTime = end;
            mConverstationId = conversationId;
        }

        @Override
        public void onError(int errCode, String information) {
            updateResultOnError(5,mConverstationId);
            long cost = SystemClock.elapsedRealtime() - mSyncTribeMessagesTime;
        }

        @Override
        public void onSuccess(final Object... result) {
            // Unpacking and timeline binding run on the worker thread; only the settlement is
            // posted back to the main thread.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Expects exactly the message list and a paging tag; any other shape counts as
                    // a group failure.
                    if (result != null && result.length == 2) {
                        List<IMsg> msgList = (List<IMsg>) result[0];
                        //分页标记
                        String nextTag = (String) result[1];
                        //如果消息是撤回消息，处理撤回
                        mPacker.handleCloudWithdrawMessage(msgList,mConverstationId);
                        List<Message> tmpList = unpackCloudMsg(msgList);

                        // Binds from mStartTime to the last message's time, or records an empty
                        // range when there are no messages.
                        bindTimeLine(false, mStartTime, mEndTime, msgList,mConverstationId,true);
                        updateResult(mConverstationId, tmpList, nextTag);
                    } else {
                        updateResultOnError(5,mConverstationId);
                    }
                }
            });
        }

        @Override
        public void onProgress(int progress) {

        }
    }

    /**
     * Handles the single batch request for up to 40 one-on-one conversations.
     */
    private class P2PMessageCallback implements IWxCallback {
        private Map<String, Long> mReqTimeMap;

        static {
            ReportUtil.addClassCallTime(-781074133);
            ReportUtil.addClassCallTime(851513030);
        }

        public P2PMessageCallback(Map<String, Long> reqTimeMap ) {
            mReqTimeMap = reqTimeMap;

        }

        @Override
        public void onError(int code, String info) {
            // One failure settles one unit of the count and reports the user id as info.
            updateResultOnError(4,mUserId);
        }

        @Override
        public void onSuccess(final Object... result) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    long begin = System.currentTimeMillis();
                    try {
                        if (result != null && result.length == 4) {
                            // 时间戳的设置
                            mTimeStamp = (Long) result[0];
                            Map<String, List<IMsg>> msgListMap = new HashMap<String, List<IMsg>>();
                            Map<String, List<CloudSyncRequestTimeDuration>> tmpRequestTimeListMap = new HashMap<String, List<CloudSyncRequestTimeDuration>>();
                            Map<String,List<IMsg>> msgMap = (Map<String, List<IMsg>>) result[1];
                            Map<String,String> nextKeyMap = (Map<String, String>) result[2];
                            if (msgMap == null || msgMap.isEmpty()) {// 没有返回消息
                                // An empty batch response settles every requested conversation,
                                // so the count can reach completion.
                                decreaseReqCount(mReqTimeMap.size() - 1);
                                // Settles the last unit: with 40 requested keys, 39 were removed
                                // above and this call removes the 40th, then reports an empty map.
                                updateResult(null, null, null);
                            } else {
                                for (Map.Entry<String, List<IMsg>> entry : msgMap.entrySet()) {
                                    String conversationId = entry.getKey();
                                    List<IMsg> iMsgList = entry.getValue();
                                    //如果消息是撤回消息，处理撤回
                                    mPacker.handleCloudWithdrawMessage(iMsgList, conversationId);
                                    String nextTag = "";
                                    // Only requested ids are kept; any other id in the response is
                                    // skipped.
                                    if (mReqTimeMap.containsKey(conversationId)) {//假如记录了这个会话回调的话
                                        if (nextKeyMap != null && nextKeyMap.containsKey(conversationId)) {
                                            nextTag = nextKeyMap.get(conversationId);
                                        }
                                        String newId;
                                        // Returned ids in Taobao form are turned back into the
                                        // local form, so they match conversation ids.
                                        if (AccountUtils.isCnTaobaoUserId(conversationId)) {
                                            newId = AccountUtils.tbIdToHupanId(conversationId);
                                        } else {
                                            newId = conversationId;
                                        }
                                        msgListMap.put(newId, iMsgList);
                                        // The timeline is bound from the batch timestamp to the
                                        // last message time and stored under the local id.
                                        List<CloudSyncRequestTimeDuration> tmpRequestTimeList = bindTimeLine(true, mTimeStamp, mReqTimeMap.get(conversationId), iMsgList, newId, false);
                                        tmpRequestTimeListMap.put(newId, tmpRequestTimeList);
                                    }
                                }
                            }
                        } else {
                            updateResultOnError(4, mUserId);
                        }
                    } catch (Throwable t) {
                        WxLog.d("CloudConversationRecentMsgMgr",t.getMessage());
                        updateResultOnError(4, mUserId);
                    }
                    long cost = System.currentTimeMillis() - begin;
                    WxLog.d("P2PMessageCallback ",""+cost);
                }
            });
        }

        @Override
        public void onProgress(int arg0) {

        }
    }

    /**
     * method:bindTimeLine
     * 将已经同步过的消息进行时间线绑定
     */
    private List<CloudSyncRequestTimeDuration> bindTimeLine(boolean isBatchInterface,long startTime,long endTime,List<IMsg> msgList, String uid,boolean isTribe) {
        // Loads the conversation's synced timeline, merges a new range into it through bindTime
        // and returns that same list.
        final List<CloudSyncRequestTimeDuration> remoteRequestTimeList = CloudTimeLineManager.getInstance(mAccount.getLid()).getSyncSucTimeLine(uid, mUserId, mContext);
        long etime = -1;
        int msgListSize = 0;
        if (msgList != null && !msgList.isEmpty()) {
            // The range ends at the time of the list's last message.
            etime = msgList.get(msgList.size() - 1).getTime();
            msgListSize = msgList.size();
            WxLog.v("bindTimeLine",uid+"kestrel.a 合并时间 startTime == "+ startTime + " endTime == " + etime + " list.size() == " + msgListSize);
            CloudTimeLineManager.getInstance(mAccount.getLid()).bindTime(remoteRequestTimeList, startTime, etime);

        } else {

            // With no messages, the end is one below the start, e.g. start 1000 gives end 999.
            etime = startTime-1;
            WxLog.v("bindTimeLine",uid+"kestrel.a 合并时间 startTime == "+ startTime + " endTime == " + etime + " list.size() == " + msgListSize);
            CloudTimeLineManager.getInstance(mAccount.getLid()).bindTime(remoteRequestTimeList, startTime, etime);
        }
        return remoteRequestTimeList;
    }

    /**
     * Skips null input items, null unpack results and UpdateDynamicMessage items; each kept
     * message is marked read.
     */
    private List<Message> unpackCloudMsg(List<IMsg> iMsgList) {
        List<Message> messageList = new ArrayList<Message>();
        List<Message> newMsgList = new ArrayList<Message>();
        if (iMsgList != null && iMsgList.size() > 0) {
            for (IMsg iMsg : iMsgList) {
                if (iMsg == null) {
                    continue;
                }
                Message message = mPacker.unpackMessage(iMsg, null);

                if ((message != null) && (!(message instanceof UpdateDynamicMessage))) {
                    message.setHasRead(YWMessageType.ReadState.read);
                    messageList.add(message);
                    newMsgList.add(message);
                }
            }
        }
        return newMsgList;
    }

    /** method:recycleMgr
     *  回收管理器，在一次请求结束或超时后调用
     */
    private static void recycleMgr(){
        // Recycles and clears the singleton, so the next getInstance starts a new thread; a second
        // call does nothing.
        if(mMgr != null) {
            WxLog.d("recycleMgr", "kestrel.a 回收同步最近消息管理器");
            mMgr.recycle();
            mMgr = null;
        }
    }

    private void recycle(){
        // With the callback cleared, any settlement still queued on the main thread skips its
        // notifications.
        mCallBack = null;
        if (mThread != null) {
            // After quit, the worker handler no longer runs posted work.
            mThread.quit();
        }
    }


}
