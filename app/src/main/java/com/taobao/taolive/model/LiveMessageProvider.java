/*
 * Subscribes to one live room's push-message topic (the ccode given at construction) and turns
 * incoming messages into typed callbacks on an IMessageListener. start registers a dispatcher with
 * PowerMsgService, and each message it gets is posted to a WeakHandler so handlePowerMessage runs
 * later from handleMessage. handlePowerMessage sorts messages whose topic matches the ccode into a
 * chat buffer or into listener events. enterChatRoom and exitChatRoom subscribe and unsubscribe,
 * retrying through the enter and leave callbacks when a call fails. A successful enter also starts
 * a repeating 30-second check that resubscribes when the alive flag is false.
 */
package com.taobao.taolive.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.avplayer.live.TBDWInteractiveCenter;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.tao.powermsg.common.Utils.SortedFixedSizeMap;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.thirdparty.ILoginStrategy;
import com.taobao.taolive.ui.model.Product;
import com.taobao.taolive.ui.model.UserAvatar;
import com.taobao.taolive.utils.ActionUtils;
import com.taobao.taolive.utils.IHandler;
import com.taobao.taolive.utils.MsgUtil;
import com.taobao.taolive.utils.TaoLiveConfig;
import com.taobao.taolive.utils.TaoLog;
import com.taobao.taolive.utils.WeakHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 直播间消息处理类
 *
 */
public class LiveMessageProvider implements IDataProvider, IEnterListener, ILeaveListener, IHandler{

    /**
     * Event codes passed as the first argument of IMessageListener.onMessageReceived. They share
     * values 1000 and 1001 with the handler codes below but do not collide, because those codes
     * only travel through mHandler.
     */
    public static final int MSG_TYPE_FAVOR = 1001;
    public static final int MSG_TYPE_PRODUCT = 1000;
    public static final int MSG_TYPE_LIVE_END = 1004;
    public static final int MSG_TYPE_ENTER_SUCCESS = 1005;
    public static final int MSG_TYPE_ENTER_FAIL = 1006;
    public static final int MSG_TYPE_ANCHOR_LEAVE = 1007;
    public static final int MSG_TYPE_ANCHOR_BACK = 1008;
    public static final int MSG_TYPE_GIFT = 1009;
    public static final int MSG_TYPE_ONLINE_COUNT_UPDATE = 1003;
    public static final int MSG_TYPE_USER_UPDATE = 1002;
    
    private static final String TAG = LiveMessageProvider.class.getSimpleName();
    
    /**
     * Handler message codes, used only with mHandler and read back in handleMessage.
     */
    private static final int MSG_CHECK_ALIVE = 1000;
    private static final int MSG_POWER_MSG = 1001;
    /**
     * Delay between alive checks in milliseconds, so 30 seconds.
     */
    private static final int CHECK_ALIVE_PERIOD = 30 * 1000;
    /**
     * Retries allowed after a failed subscribe or unsubscribe before giving up.
     */
    private static final int MAX_RETRY_COUNT = 3;
    
    /**
     * Created on first use by dispatchPowerMessage or startAliveCheck, whichever runs first. The
     * power-message queue and the alive-check timer share it.
     */
    private WeakHandler mHandler = null;
    /**
     * Set true only by onEnterSuccess and cleared by startAliveCheck. When handleMessage finds it
     * false, it resubscribes.
     */
    private boolean mAlive = false;
    /**
     * Counts enter retries. It is separate from mLeaveRetryCount so leave failures do not use up
     * enter retries.
     */
    private int mRetryCount = 0;
    private int mLeaveRetryCount = 0;
    private Context mContext;
    private String mCCode;
    private IMessageListener mMessageListener;
    /**
     * While true, the dispatcher drops incoming messages instead of queueing them, so anything
     * pushed during a pause is lost.
     */
    private boolean mPaused = false;
    /**
     * Chat text buffer keyed by message timestamp and built with size 100. enterChatRoom clears
     * it, handlePowerMessage fills it and syncGetMessages reads it.
     */
    private SortedFixedSizeMap<Long, TextPowerMessage> msgs = new SortedFixedSizeMap<Long, TextPowerMessage>(100, new Comparator<Long>() {
        public int compare(Long lhs, Long rhs) {
            // Returns the sign of the difference. For example, compare(5, 3) gives delta 2 and
            // returns 1, and compare(3, 3) returns 0.
            long delta = lhs - rhs;
            return 0 == delta ? 0 : (delta > 0 ? 1 : -1);
        }
    });



    
    /**
     * The type of the message object depends on the code: LiveEndMessage for LIVE_END, an
     * ArrayList of UserAvatar for USER_UPDATE, joinMsg.totalCount for ONLINE_COUNT_UPDATE, a Long
     * for FAVOR, Product for PRODUCT, LiveGiftMessage for GIFT, null for anchor leave or back, and
     * 0 for enter success or failure.
     */
    public static interface IMessageListener {
        public void onMessageReceived(int type, Object message);
    }
    
    public LiveMessageProvider(Context context, String ccode, IMessageListener messageListener) {
        mContext = context;
        mCCode = ccode;
        mMessageListener = messageListener;
    }
    
    /**
     * Registered by start and called by PowerMsgService. Errors passed to onError are ignored.
     */
    private IPowerMsgDispatcher mDispatcher = new IPowerMsgDispatcher() {
        public void onDispatch(PowerMessage message) {
          if (!mPaused) {
              dispatchPowerMessage(message);
          }
        }
        public void onError(int code, final Object message) {
            
        }
        
    };
    
    /**
     * Queues the message on the handler instead of handling it on the caller's thread, and skips
     * null messages. The handler object is created here if the alive check has not created it yet.
     */
    private void dispatchPowerMessage(PowerMessage message) {
        if (message != null) {
            if (mHandler == null) {
                mHandler = new WeakHandler(this);
            }
            Message msg = mHandler.obtainMessage(MSG_POWER_MSG);
            msg.obj = message;
            msg.sendToTarget();
        }
    }
    
    /**
     * Messages with an empty topic or a topic other than mCCode are ignored. Only protobuf parse
     * errors are caught below, so other exceptions leave this method.
     */
    private void handlePowerMessage(PowerMessage message) {
        TaoLog.Logi(TAG, "handlePowerMessage---");
        if (message != null) {
            
            if (!TextUtils.isEmpty(message.topic) && message.topic.equals(mCCode)) {
                int type = message.type;
                try {
                    // The cast assumes type 101 always arrives as a TextPowerMessage; any other
                    // class would throw ClassCastException, which the catch does not handle.
                    if (type == 101) {
                        //聊天文本消息,按照timestamp排序
                        msgs.putInOrder(message.timestamp, (TextPowerMessage) message);
                    }else if(type == 10001){
                        //systemMsg
                        String msg = new String(message.data);
                        TaoLog.Logi(TAG,"onDispatch  systemMsg data = " + msg);
                        if (null != msg) {
                            // Only the endLiveVideo system type is acted on; other system types
                            // are only logged.
                            String systemType = MsgUtil.parseLiveSystemMessageType(msg);
                            if ("endLiveVideo".equals(systemType)) {
                                if (null != mMessageListener) {
                                    LiveEndMessage liveEndMessage = JSON.parseObject(msg, LiveEndMessage.class);
                                    mMessageListener.onMessageReceived(MSG_TYPE_LIVE_END,liveEndMessage);
                                }
                            }
    
                        }
                        
                    }else if(type == 10002){
                        //studio msg
                        String msg = new String(message.data);
                        TaoLog.Logi(TAG,"onDispatch  studioMsg data = " + msg);
                        if (null != msg) {
                            String systemType = MsgUtil.parseLiveSystemMessageType(msg);
                            if ("liveVideoStreamBreak".equals(systemType)) {
                                if (null != mMessageListener) {
                                    mMessageListener.onMessageReceived(MSG_TYPE_ANCHOR_LEAVE,null);
                                }
                            } else if ("liveVideoStreamRestore".equals(systemType)) {
                                if (null != mMessageListener) {
                                    mMessageListener.onMessageReceived(MSG_TYPE_ANCHOR_BACK,null);
                                }
                            } else if ("liveGift".equals(systemType) && TaoLiveConfig.showGift()) {
                                //礼物
                                LiveGiftMessage msgObj = JSON.parseObject(msg, LiveGiftMessage.class);
                                msgObj.msgId = message.timestamp;
                                if (null != mMessageListener) {
                                    mMessageListener.onMessageReceived(MSG_TYPE_GIFT, msgObj);
                                }
                            }
                        }
    
                    }else if(type == 10004){
                        //bizMsg
                        String msg = new String(message.data);

                        TaoLog.Logi(TAG,"onDispatch  bizMsg data = " + msg);
                        // Business messages are forwarded raw to TBDWInteractiveCenter under this
                        // room's ccode, whether or not a listener is set.
                        TBDWInteractiveCenter.notify(mCCode,msg);
                    }else if (type == 10005) {
                        //joinMsg
                        TaoLog.Logi(TAG,"onDispatch  joinMsg----");
                        TBLiveMessage.JoinNotify joinMsg = 
                            TBLiveMessage.JoinNotify.parseFrom(message.data);
                        if(joinMsg != null && joinMsg.addUsers != null){
                            // Each map key is parsed as a numeric user id. A non-numeric key
                            // throws NumberFormatException, which this catch does not handle.
                            Map<String,String> map = joinMsg.addUsers;
                            ArrayList<UserAvatar> list = new  ArrayList<UserAvatar>();
                            if(map != null && !map.isEmpty()){
                                Set<String> keys = map.keySet();
                                Iterator<String> iterator = keys.iterator();
                                while(iterator.hasNext() ){
                                    String key = iterator.next();
                                    UserAvatar avatar = new UserAvatar();
                                    avatar.id = Long.parseLong(key);
                                    avatar.name = map.get(key);
                                    avatar.headImg = ActionUtils.getHeadImageUrl(avatar.id);
                                    list.add(avatar);
                                }
                            }
                            // The listener gets the user list even when it is empty, then the
                            // total count.
                            if (null != mMessageListener) {
                                mMessageListener.onMessageReceived(MSG_TYPE_USER_UPDATE, list);
                                
                                mMessageListener.onMessageReceived(MSG_TYPE_ONLINE_COUNT_UPDATE, joinMsg.totalCount);
                            }
                        }
                    }else if (type == 102) {
                        // 点赞
                        TaoLog.Logi(TAG,"onDispatch  dig----");
                        // A FAVOR event is sent only when the value map holds a "dig" entry.
                        CountPowerMessage msg = (CountPowerMessage)message;
                        Long dig = null;
                        if(msg != null && msg.value != null){
                            dig = msg.value.get("dig");
                        }
                        if (null != mMessageListener && dig != null) {
                            mMessageListener.onMessageReceived(MSG_TYPE_FAVOR,dig );
                        }
                        
                        
                    }else if (type == 10003) {
                        //分享
                        
                        TaoLog.Logi(TAG,"onDispatch  shareMsg----");
                        TBLiveMessage.ShareMessage shareMsg = 
                            TBLiveMessage.ShareMessage.parseFrom(message.data);
                        Product product = new Product();
                        // A shareId that is missing or does not parse as long drops the message.
                        try {
                            product.id = Long.parseLong(shareMsg.shareId);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        product.img = shareMsg.picUrl;
                        // If the price string fails to parse, product.price keeps its default
                        // value.
                        try{
                            product.price = Float.parseFloat(shareMsg.price);
                        }catch(Exception e){
                            
                        }
                        product.title = shareMsg.title;
                        product.itemUrl = shareMsg.actionUrl;
                        if (null != mMessageListener) {
                            mMessageListener.onMessageReceived(MSG_TYPE_PRODUCT,product );
                        }
                    }
                    
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setMessageListener(IMessageListener listener){
    	mMessageListener = listener;
    }
    
    /**
     * Clears the chat buffer, then subscribes using the login nick, or "" when there is no login
     * strategy. Result 1000 goes to onEnterSuccess and 2000 to onEnterFail; any other code does
     * nothing.
     */
    public void enterChatRoom() {
        msgs.clear();
        String loginId = "";
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            loginId = loginStrategy.getNick();
        }
        PowerMsgService.subscribe(1, mCCode, loginId, new IPowerMsgCallback() {
            @Override
            public void onResult(int resultCode, Map<String, Object> context, Object... params) {
                TaoLog.Logi(TAG,"subscribe onResult----- result = " + resultCode);
                if(resultCode == 1000){
                    onEnterSuccess();
                }else if(resultCode == 2000){
                    onEnterFail();
                }
            }
        });
    }
    
    /**
     * Mirrors enterChatRoom for unsubscribing. Result 2000 leads to the leave retries in
     * onLeaveFail.
     */
    public void exitChatRoom() {
        String loginId = "";
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            loginId = loginStrategy.getNick();
        }
        PowerMsgService.unSubscribe(1, mCCode, loginId, new IPowerMsgCallback() {

            @Override
            public void onResult(int resultCode, Map<String, Object> context, Object... params) {
                TaoLog.Logi(TAG,"unSubscribe onResult----- result = " + resultCode);
                if(resultCode == 1000){
                    onLeaveSuccess();
                }else if(resultCode == 2000){
                    onLeaveFail();
                }
            }
            
        });
    }
    
    /**
     * Resubscribes with a null callback, so the result of this call never triggers onEnterSuccess
     * or the enter retries.
     */
    private void rebind() {
        String loginId = "";
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            loginId = loginStrategy.getNick();
        }
        PowerMsgService.subscribe(1, mCCode, loginId, null);
    }
    
    /**
     * Only registers the dispatcher. Joining the topic and starting the alive check need
     * enterChatRoom to succeed.
     */
    public void start() {
        PowerMsgService.registerDispatcher(1, mDispatcher);
    }

    public void stop() {
        stopAliveCheck();
    }

    /**
     * Ends the provider's work: the alive check stops and the room is left.
     */
    @Override
    public void destroy() {
        // The alive check is stopped before leaving so a pending check cannot resubscribe after
        // exitChatRoom.
        stop();
        exitChatRoom();
    }
    
    /**
     * Stops the alive check and starts dropping incoming messages.
     */
    public void pause(){
        stopAliveCheck();
        mPaused = true;
    }
    
    /**
     * The restarted check first fires after a full CHECK_ALIVE_PERIOD, with the alive flag already
     * cleared by startAliveCheck.
     */
    public void resume(){
        startAliveCheck();
        mPaused = false;
    }
    
    public void asyncGetMessages(long startId, int reqDirection, IGetMessagesCallBack callback){
        
    }
    
    /**
     * Reads buffered chat from startId, with 3 as the second argument. Messages whose userId
     * matches the current user id are left out (this compares getUserId, not the nick used to
     * subscribe). It returns null when the buffer gives nothing, and an empty list when every
     * message is the user's own.
     */
    public ArrayList<ChatMessage> syncGetMessages(long startId, int reqDirection){
    	ArrayList<ChatMessage> list = null;
        List<TextPowerMessage> messages = msgs.getFromOrder(startId, 3);
        String loginId = "";
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            loginId = loginStrategy.getUserId();
        }
        if (messages != null && messages.size() > 0) {
        	list = new ArrayList<ChatMessage>();
        	
            for (TextPowerMessage msg : messages) {
                if (!String.valueOf(msg.userId).equals(loginId)) {
                	ChatMessage message = MsgUtil.PowerMessageToChatMessage(msg);
                	list.add(message);
                }
            }
        }
        return list;
    }
    
    @Override
    public void onEnterSuccess() {
        // Resetting the counter gives later failed enters the full set of retries.
        mRetryCount = 0;
        setAlive(true);
        startAliveCheck();
        if (null != mMessageListener) {
            mMessageListener.onMessageReceived(MSG_TYPE_ENTER_SUCCESS,0);
        }
    }
    @Override
    public void onEnterFail() {

        // With MAX_RETRY_COUNT 3, failures seen at counts 0, 1 and 2 each call enterChatRoom
        // again. The fourth failure logs the event, reports ENTER_FAIL and resets the count to 0.
        if (mRetryCount < MAX_RETRY_COUNT) {
            mRetryCount++;
            enterChatRoom();
        } else {
            TBS.Adv.ctrlClicked(CT.Button, "RetryFaild");
            if (null != mMessageListener) {
                mMessageListener.onMessageReceived(MSG_TYPE_ENTER_FAIL,0);
            }
            mRetryCount = 0;
        }
    }

    private void startAliveCheck() {
        // Clears the alive flag and removes any pending check before posting, so at most one check
        // is queued at a time.
        resetAlive();
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        mHandler.removeMessages(MSG_CHECK_ALIVE);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_ALIVE, CHECK_ALIVE_PERIOD);
    }
    
    private void stopAliveCheck() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHECK_ALIVE);
        }   
    }
    
    private boolean isAlive() {
        return mAlive;
    }
    
    private void setAlive(boolean alive) {
        mAlive = alive;
    }
    
    private void resetAlive() {
        mAlive = false;
    }

    @Override
    public void handleMessage(Message msg) {
        // The alive check resubscribes and logs "NotAlive" when the flag is false, then schedules
        // the next check either way, so checks repeat until stopAliveCheck removes them.
        switch (msg.what) {
            case MSG_CHECK_ALIVE:
            	TaoLog.Logi(TAG,"MSG_CHECK_ALIVE---");
                if (!isAlive()) {
                    rebind();
                    TBS.Adv.ctrlClicked(CT.Button, "NotAlive");
                }
                startAliveCheck();
                break;
            case MSG_POWER_MSG:
                PowerMessage message = (PowerMessage)msg.obj;
                handlePowerMessage(message);
                break;
                
            default:
                break;
        }
    }

    @Override
    public void onLeaveSuccess() {

    }

    @Override
    public void onLeaveFail() {
        // Leave failures follow the same pattern as enter failures: three more unsubscribe
        // attempts, then the count is reset with no event. onLeaveSuccess does nothing.
        if (mLeaveRetryCount < MAX_RETRY_COUNT) {
            mLeaveRetryCount++;
            exitChatRoom();
        } else {
            mLeaveRetryCount = 0;
        }
    }
}
