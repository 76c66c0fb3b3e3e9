/*
 * Shows live-room overlay notices: a timed welcome banner, a left-side gift strip, and "top
 * messages" built from incoming live messages. Top messages use two pairs of views, one pair for
 * type 30009 and one for every other type, and the views in each pair take turns. A message is
 * shown at once when no top view is showing or when it is high rank; otherwise it waits in a
 * rank-ordered queue. The queue is drained when a top view reports that its showing ended.
 * Interactive events toggle the whole container, feed the gift manager and move the gift strip.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.LiveDataMap;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.chat.ChatTopMessage;
import com.alibaba.wireless.livecore.frame.chat.PriorityElem;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.view.LeftGiftRootContainer;
import com.alibaba.wireless.livecore.view.TopMessageView;
import com.alibaba.wireless.livecore.view.WelcomeMessageView;
import com.alibaba.wireless.livecore.view.WelcomeMessageViewV2;
import com.alibaba.wireless.livecore.view.gift.GiftLeftManager;
import com.alibaba.wireless.livecore.view.gift.GiftLeftNoticeContent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 评论/点赞/公告/关注/分享
 */
public class ChatNoticeComponent extends BaseComponent implements IHandler, View.OnClickListener {

    private WelcomeMessageView welcomeMessageView;
    private WelcomeMessageViewV2 welcomeMessageViewV2;
    private LeftGiftRootContainer mGiftContainer;
    private ViewGroup mContainer;
    private TopMessageView topMessageView0, topMessageView1;
    private TopMessageView topMessageView0_1, topMessageView1_1;// 另一组置顶消息视图，用于 30009 类型消息
    /**
     * One queue is shared by both view pairs; a polled message is routed to its pair by type.
     */
    private LivePriorityQueue mTopMessageQueue = new LivePriorityQueue();
    /**
     * Each pointer names the view of its pair that will receive the next message.
     * switchTopMessageForce flips it after every switch, so the two views alternate.
     */
    private TopMessageView nextTopMessageView, nextTopMessageView_1;

    /**
     * Makes LiveCoreBusiness.enterMessage run on the first bindData of this instance only.
     */
    private boolean isFirstEnter = true;
    private boolean isAnchor = false;

    private GiftLeftManager mGiftLeftManager;

    public ChatNoticeComponent(Context context) {
        super(context);
    }

    public ChatNoticeComponent(Context context, String componentName, EventCenter eventCenter) {
        super(context, componentName, eventCenter);
    }

    @Override
    protected View createView() {
        super.createView();
        // All four top views start GONE. That is the state isTopViewFirstShow tests for, so the
        // first message after creation is shown directly instead of queued.
        mContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.live_component_top_message,null);
        welcomeMessageView = mContainer.findViewById(R.id.live_welcome_message_view);
        welcomeMessageViewV2 = mContainer.findViewById(R.id.live_welcome_message_v2);
        mGiftContainer = mContainer.findViewById(R.id.gift_left_container);
        topMessageView0 = mContainer.findViewById(R.id.taolive_topmessage_view0);
        topMessageView1 = mContainer.findViewById(R.id.taolive_topmessage_view1);
        topMessageView0_1 = mContainer.findViewById(R.id.taolive_topmessage_view0_1);
        topMessageView1_1 = mContainer.findViewById(R.id.taolive_topmessage_view1_1);
        topMessageView0.isAnchor(isAnchor);
        topMessageView1.isAnchor(isAnchor);
        topMessageView0_1.isAnchor(isAnchor);
        topMessageView1_1.isAnchor(isAnchor);
        topMessageView0.setVisibility(View.GONE);
        topMessageView1.setVisibility(View.GONE);
        topMessageView0_1.setVisibility(View.GONE);
        topMessageView1_1.setVisibility(View.GONE);
        // The first pair reports to mTopViewLisener and the second pair to mTopViewLisener1, so a
        // forced hide clears only the pair that asked for it.
        topMessageView0.setShowStatusLisener(mTopViewLisener);
        topMessageView1.setShowStatusLisener(mTopViewLisener);
        topMessageView0_1.setShowStatusLisener(mTopViewLisener1);
        topMessageView1_1.setShowStatusLisener(mTopViewLisener1);
        // Both pairs start by filling their "0" view, so the first switch enters view0 and hides
        // view1.
        nextTopMessageView = topMessageView0;
        nextTopMessageView_1 = topMessageView0_1;
        mRocComponent.mVisible = true;
        welcomeMessageView.setVisibility(View.GONE);
        welcomeMessageViewV2.setVisibility(View.GONE);
        setWelcomeMessage(welcomeMessageView);
        TopMessageHandler topMessageHandler = new TopMessageHandler();
        String componentType = independentUse? componentName : getComponentType();
        // 注册置顶消息类型
        addMsgHandler(1011, topMessageHandler);
        addMsgHandler(1003, topMessageHandler);
        addMsgHandler(30009, topMessageHandler);
        addMsgHandler(30010, topMessageHandler);
        addMsgHandler(30016, topMessageHandler);
        addMsgHandler(30003, topMessageHandler);
        addMsgHandler(60001, topMessageHandler);

        // These three types are dispatched to onEvent below.
        acceptInteractiveEventType(5035);
        acceptInteractiveEventType(5056);
        acceptInteractiveEventType(5057);

        mGiftLeftManager = mGiftContainer.getGiftManager();
        return mContainer;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // The default banner is themed only when the streamer has not set a welcome message of
        // their own.
        if(!useUserConfigWelcome()){
            welcomeMessageView.setTheme();
        }
        if (!independentUse) {
            showWelcomeMessage(welcomeMessageView, welcomeMessageViewV2);
        }

        if (isFirstEnter) {
            LiveCoreBusiness.enterMessage();
            isFirstEnter = false;
        }
    }

    /**
     * Runs under the component's monitor, so callers on different threads do not interleave queue
     * offers and view switches. A null result from setupChatTopMessage drops the message.
     */
    public void showTopMessage(int type, Object msg) {
        synchronized (this) {
            TaoLog.Logd("Live", "showTopMessage:" + type);
            ChatTopMessage topMessage = ChatTopMessage.setupChatTopMessage(type, msg);
            if (type == 30009) {
                if (topMessage == null || mTopMessageQueue == null || nextTopMessageView_1 == null) {
                    return;
                }
                // 非首次显示且非高rank时加入队列，否则直接切换
                if (!isTopViewFirstShow() && !topMessage.isHighRank()) {
                    TaoLog.Logd("Live", "showTopMessage, queue:" + type);
                    mTopMessageQueue.offerTopQueue(topMessage, topMessage.isMerge());// 加入队列
                } else {
                    TaoLog.Logd("Live", "showTopMessage, switch:" + type);
                    nextTopMessageView_1.setTopViewStyle(topMessage);
                    switchTopMessageForce(type);
                }
            } else {
                if (topMessage == null || mTopMessageQueue == null || nextTopMessageView == null) {
                    return;
                }
                // 加入队列
                if (!isTopViewFirstShow() && !topMessage.isHighRank()) {
                    TaoLog.Logd("Live", "showTopMessage, queue:" + type);
                    mTopMessageQueue.offerTopQueue(topMessage, topMessage.isMerge());// 加入队列
                } else {
                    TaoLog.Logd("Live", "showTopMessage, switch:" + type);
                    nextTopMessageView.setTopViewStyle(topMessage);
                    switchTopMessageForce(type);
                }
            }
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // For 5035 the data is cast to boolean unchecked. True makes the container INVISIBLE,
        // which keeps its layout space; false makes it VISIBLE again.
        if (event.getType() == 5035) {
            boolean isShow = (boolean) event.getData();
            if (isShow) {
                if (mContainer != null) {
                    mContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mContainer != null) {
                    mContainer.setVisibility(View.VISIBLE);
                }
            }
        }else if (event.getType() == 5056) {
            Object mData = event.getData();

            // Data of any other type, including null, is ignored.
            if (!(mData instanceof GiftLeftNoticeContent)) {
                return;
            }
            if (mGiftLeftManager != null) {
                mGiftLeftManager.showGift((GiftLeftNoticeContent)mData);
            }
        }else if(event.getType() == 5057) {
            Object mData = event.getData();
            if (!(mData instanceof String)) {
                return;
            }

            // Only the strings "show" and "hide" change the margin; any other string re-applies
            // the current layout params unchanged.
            requestLayoutGiftNoticeContainer((String)mData);

        }

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Turns raw message payloads into showTopMessage calls, using the payload type that each
     * message type carries.
     */
    class TopMessageHandler implements IFrame.IMessageHandler {
        @Override
        public void onMessage(int type, Object msg) {
            if(type == 1003){
                // For 1003 the payload is a list of entering users. Only the last user gets a top
                // message, but every user's name is passed to the audience-enter report.
                ArrayList<UserAvatar> list = (ArrayList<UserAvatar>) msg;
                if(list != null && list.size() > 0) {
                    showTopMessage(1003, list.get(list.size() - 1));
                    List<String> receiveMessages = new ArrayList<>();
                    for(UserAvatar user : list){
                        receiveMessages.add(user.name);
                    }
                    RealTimeReportHelper.reportAudienceEnter(receiveMessages);
                }
            }else if (type == 1011) {
                showTopMessage(1011, msg);
            } else if (type == 30003
                    || type == 30016
                    || type == 30009
                    || type == 30010) {
                // These types pass the PowerMessage's own type field on, not the registered type,
                // so routing to the 30009 pair follows the packet.
                PowerMessage packetMessage = (PowerMessage) msg;
                showTopMessage(packetMessage.type, msg);
            }else if (type == 60001) {
                PowerMessage packetMessage = (PowerMessage) msg;
                // The 60001 payload is parsed as JSON, and a top message is shown only when its
                // actionType equals "ENTER_GROUPON_OFFER"; all other 60001 messages are dropped.
                MessageProviderExtend.UniverseModel producerIntroBean = JSON.parseObject(packetMessage.data, MessageProviderExtend.UniverseModel.class);
                if (producerIntroBean != null && !TextUtils.isEmpty(producerIntroBean.actionType) && "ENTER_GROUPON_OFFER".equals(producerIntroBean.actionType)) {
                    showTopMessage(packetMessage.type, msg);
                }
            }
        }
    }

    /**
     * @param type 动画类型（"show" / "hide"）
     */
    private void requestLayoutGiftNoticeContainer(String type) {
        if(mGiftContainer == null){
            return;
        }
        // The bottom margin is changed only when the strip sits in a LinearLayout; under any other
        // parent this does nothing.
        if(!(mGiftContainer.getLayoutParams() instanceof LinearLayout.LayoutParams)){
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGiftContainer.getLayoutParams();
        // Example: "show" lifts the strip to 175dp above the bottom edge, and "hide" drops it back
        // to 10dp.
        if(TextUtils.equals("show",type)){
            // 调整礼物容器位置显示
            params.bottomMargin = DisplayUtil.dipToPixel(175);
        }else if(TextUtils.equals("hide",type)){
            // 调整礼物容器位置隐藏
            params.bottomMargin = DisplayUtil.dipToPixel(10);
        }
        mGiftContainer.setLayoutParams(params);
    }

    /**
     * The default banner gets the masked login nick. A streamer-configured welcome instead lets
     * WelcomeMessageViewV2 fill its own content.
     */
    private void setWelcomeMessage(WelcomeMessageView welcomeMessageView) {
        if(!useUserConfigWelcome()){
            // The nick is set only when the engine's live data has video info of type
            // AliLiveDetailData.LiveDetailData with a broadcaster; otherwise the banner keeps
            // whatever it had.
            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (liveDataModel == null || liveDataModel.mVideoInfo == null || liveDataModel.mVideoInfo.broadCaster == null) {
                return;
            }
            if (!(liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData)) {
                return;
            }
            String nick = LoginStorage.getInstance().getNick();
            try {
                // Encoding to GB2312 and decoding as ISO-8859-1 yields one char per byte, so the
                // length is the GB2312 byte count. Chinese characters take two bytes, ASCII one.
                String gbkName = new String(nick.getBytes("GB2312"), "ISO-8859-1");
                if (gbkName.length() >= 20) {
                    // Example: ten Chinese characters give 20 bytes, so the nick is shortened to
                    // first char + "***" + last char. "alice" gives 5 bytes and stays as is.
                    nick = nick.charAt(0) + "***" + nick.charAt(nick.length() - 1);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            welcomeMessageView.setMessage(nick);
        }else {
            welcomeMessageViewV2.setMessageContent();
        }

    }

    /**
     * True only when the streamer has set a welcome message, meaning streamerSetWelcomeMessage is
     * non-null.
     */
    private boolean useUserConfigWelcome(){
        AliLiveNewDetailData aliLiveNewDetailData = null;
        // With the upgrade A/B branch on and data present in LiveDataMap, that data is used;
        // otherwise the value comes from LiveDataManager.
        if(LiveSDKABManager.getInstance().hitUpgrade() && LiveDataMap.getInstance().getAliLiveNewDetailData()!=null){
            aliLiveNewDetailData = LiveDataMap.getInstance().getAliLiveNewDetailData();
        }else{
            aliLiveNewDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
        }
        AliLiveNewDetailData.WelcomeInfo welcomeInfo = null;
        if(aliLiveNewDetailData != null
                && aliLiveNewDetailData.audienceUserInfo != null
                && aliLiveNewDetailData.audienceUserInfo.welcomeInfo != null){
            welcomeInfo = aliLiveNewDetailData.audienceUserInfo.welcomeInfo;
        }
        return welcomeInfo != null && welcomeInfo.streamerSetWelcomeMessage != null;
    }

    /**
     * True only when all four top views are non-null and GONE. A view left INVISIBLE counts as
     * showing.
     */
    private boolean isTopViewFirstShow() {
        if (topMessageView0 != null && topMessageView0.getVisibility() == View.GONE
                && topMessageView1 != null && topMessageView1.getVisibility() == View.GONE
                && topMessageView0_1 != null && topMessageView0_1.getVisibility() == View.GONE
                && topMessageView1_1 != null && topMessageView1_1.getVisibility() == View.GONE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a banner 500 ms after binding and hides it at 6000 ms, so it is visible for about 5.5
     * s. Each callback checks useUserConfigWelcome again when it runs to pick the banner.
     */
    private void showWelcomeMessage(final WelcomeMessageView messageView, final WelcomeMessageViewV2 messageViewV2) {
        if (messageView == null) {
            return;
        }
        messageView.getMeasuredWidth();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!useUserConfigWelcome()){
                    messageView.setVisibility(View.VISIBLE);
                }else {
                    messageViewV2.setVisibility(View.VISIBLE);
                }
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!useUserConfigWelcome()){
                    messageView.setVisibility(View.GONE);
                }else {
                    messageViewV2.setVisibility(View.GONE);
                }
            }
        }, 6000);
    }

    /**
     * Enters the "next" view of the pair chosen by type, hides its sibling, then points "next" at
     * the sibling. The content must already have been set on the "next" view through
     * setTopViewStyle.
     */
    private void switchTopMessageForce(int type) {
        // 30009 类型消息在另一组容器播放
        if (type == 30009){
            // Example: next is view0_1, so view1_1 is hidden, view0_1 enters with tag 2, and the
            // next 30009 message goes to view1_1.
            if (nextTopMessageView_1.equals(topMessageView0_1)) {
                //隐藏当前  显示下一个
                getTopMessageHideAnimator(topMessageView1_1);
                getTopMessageEnterAnimator(topMessageView0_1, 2);
                nextTopMessageView_1 = topMessageView1_1;
            } else {
                getTopMessageHideAnimator(topMessageView0_1);
                getTopMessageEnterAnimator(topMessageView1_1, 3);
                nextTopMessageView_1 = topMessageView0_1;
            }
        }else {
            if (nextTopMessageView.equals(topMessageView0)) {
                //隐藏当前  显示下一个
                getTopMessageHideAnimator(topMessageView1);
                getTopMessageEnterAnimator(topMessageView0, 0);
                nextTopMessageView = topMessageView1;
            } else {
                getTopMessageHideAnimator(topMessageView0);
                getTopMessageEnterAnimator(topMessageView1, 1);
                nextTopMessageView = topMessageView0;
            }
        }
    }

    /**
     * The tag tells which view of which pair is entering, so the sibling can be hidden when there
     * is no animation.
     */
    private void getTopMessageEnterAnimator(final TopMessageView messageView, final int tag) {//0,1为第一组视图;2,3为第二组视图
        if (messageView == null) {
            return;
        }

        //欢迎消息显示时，第二组视图不播放入场
        if ((tag == 2 || tag == 3)){
            // Returns before setShowRank and before becoming visible. The caller has already
            // hidden the sibling and flipped the "next" pointer.
            if (welcomeMessageView.getVisibility() == View.VISIBLE ||
                welcomeMessageViewV2.getVisibility() == View.VISIBLE){
                return;
            }
        }

        TaoLog.Logd("Live", "getTopMessageEnterAnimator:" + messageView.getMessage().getType());
        // Rank is marked as showing even when the view is already visible. In that case the new
        // content stays on screen without a second slide-in.
        messageView.setShowRank();
        if (messageView.getVisibility() == View.VISIBLE) {
            return;
        }

        float viewWidth = messageView.getMeasuredWidth();
        // An unmeasured view has width 0. Sliding by 0 would do nothing, so the view is shown
        // directly and its sibling is hidden again.
        if (viewWidth <= 0) {//未测量时直接显示，不播放动画
            messageView.setVisibility(View.VISIBLE);
            if(tag == 0){
                topMessageView1.setVisibility(View.GONE);
            }else if(tag == 1){
                topMessageView0.setVisibility(View.GONE);
            }else if(tag == 2){
                topMessageView1_1.setVisibility(View.GONE);
            }else if (tag == 3){
                topMessageView0_1.setVisibility(View.GONE);
            }
            return;
        }

        // Slides in from the left by the view's own width over 200 ms. Example: a 300 px wide view
        // starts at x = -300 and ends at 0.
        TranslateAnimation animation = new TranslateAnimation(0 - viewWidth, 0, 0, 0);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        TaoLog.Logd("Live", "getTopMessageEnterAnimator, start anim: " + messageView.getMessage().getType());
        messageView.setVisibility(View.VISIBLE);
        messageView.startAnimation(animation);


    }

    /**
     * Hiding has no animation. Marking the rank hidden happens even when the view is already GONE.
     */
    private void getTopMessageHideAnimator(final TopMessageView messageView) {
        if (messageView == null) {
            return;
        }
        messageView.setHideRank();
        if (messageView.getVisibility() == View.GONE) {
            return;
        }

        messageView.setVisibility(View.GONE);
    }

    /**
     * Hides all four views and drops every queued message, so the next message counts as a first
     * show again.
     */
    public void reset() {
        closeTopMessageAll();
        if (mTopMessageQueue != null) {
            mTopMessageQueue.clearTopMessage();
        }
    }

    private void closeTopMessageAll() {
        getTopMessageHideAnimator(topMessageView0);
        getTopMessageHideAnimator(topMessageView1);
        getTopMessageHideAnimator(topMessageView0_1);
        getTopMessageHideAnimator(topMessageView1_1);
    }

    /**
     * Marks all four views hidden and clears the queue and gift manager. Unlike reset, the view
     * visibility is not changed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topMessageView0 != null) {
            topMessageView0.setHideRank();
        }
        if (topMessageView1 != null) {
            topMessageView1.setHideRank();
        }
        if (topMessageView0_1 != null) {
            topMessageView0_1.setHideRank();
        }
        if (topMessageView1_1 != null) {
            topMessageView1_1.setHideRank();
        }
        if (mTopMessageQueue != null) {
            mTopMessageQueue.clearTopMessage();
        }
        if(mGiftLeftManager != null){
            mGiftLeftManager.clear();
        }
    }

    /**
     * Listener for the first pair. When a view finishes showing, it pulls the highest-rank queued
     * message, if any, into the "next" view of the pair for that message's type.
     */
    TopMessageView.TopMsgShowStatusLisener mTopViewLisener = new TopMessageView.TopMsgShowStatusLisener() {
        @Override
        public void onTopViewShowEnd() {
            synchronized (this) {
                if (mTopMessageQueue != null) {
                    PriorityElem msg = mTopMessageQueue.pollMessage();
                    if (msg != null && msg instanceof ChatTopMessage) {
                        TaoLog.Logd("Live", "onTopViewShowEnd: " + msg.getType() + "; msg cnt: " + msg.getMsgCnt());
                        // A 30009 message queued behind a first-pair message is shown on the
                        // second pair, and the reverse also holds, since both pairs share one
                        // queue.
                        if (msg.getType() == 30009){
                            nextTopMessageView_1.setTopViewStyle((ChatTopMessage) msg);
                        }else {
                            nextTopMessageView.setTopViewStyle((ChatTopMessage) msg);
                        }
                        switchTopMessageForce(msg.getType());
                    }
                }
            }
        }

        @Override
        public void onTopViewHideForce() {
            TaoLog.Logd("Live", "onTopViewHideForce");
            getTopMessageHideAnimator(topMessageView0);
            getTopMessageHideAnimator(topMessageView1);

        }
    };

    /**
     * Listener for the second pair. It drains the same shared queue with the same type routing as
     * mTopViewLisener.
     */
    TopMessageView.TopMsgShowStatusLisener mTopViewLisener1 = new TopMessageView.TopMsgShowStatusLisener() {
        @Override
        public void onTopViewShowEnd() {
            synchronized (this) {
                if (mTopMessageQueue != null) {
                    PriorityElem msg = mTopMessageQueue.pollMessage();
                    if (msg != null && msg instanceof ChatTopMessage) {
                        TaoLog.Logd("Live", "onTopViewShowEnd: " + msg.getType() + "; msg cnt: " + msg.getMsgCnt());
                        if (msg.getType() == 30009){
                            nextTopMessageView_1.setTopViewStyle((ChatTopMessage) msg);
                        }else {
                            nextTopMessageView.setTopViewStyle((ChatTopMessage) msg);
                        }
                        switchTopMessageForce(msg.getType());
                    }
                }
            }
        }

        @Override
        public void onTopViewHideForce() {
            TaoLog.Logd("Live", "onTopViewHideForce1");
            getTopMessageHideAnimator(topMessageView0_1);
            getTopMessageHideAnimator(topMessageView1_1);

        }
    };

    /**
     * Queue of pending top messages. It merges equal messages into a count and caps how many
     * distinct entries it holds.
     */
    private static class LivePriorityQueue {
        /**
         * Only the initial size of the backing PriorityQueue; the queue grows past it up to MAX.
         */
        private static final int QUEUE_CAPACITY = 20;
        /**
         * Once 200 entries are held, new messages that do not merge are dropped.
         */
        private static final int MAX = 200;
        private PriorityQueue<PriorityElem> mPriorityQueue =
                new PriorityQueue<>(QUEUE_CAPACITY, new Comparator<PriorityElem>() {
                    @Override
                    public int compare(PriorityElem msg1, PriorityElem msg2) {
                        // Orders by rank, highest first. Example: ranks 5 and 3 give compare = 3 -
                        // 5 = -2, so rank 5 is polled first.
                        return msg2.getRank() - msg1.getRank();
                    }
                });

        public LivePriorityQueue() {
        }

        /**
         * With merging, the first held entry equal to newMsg has its count raised by one and
         * newMsg is discarded. This happens even when the queue is full.
         */
        public void offerTopQueue(PriorityElem newMsg, boolean isMerged) {

            if(isMerged) {
                for(PriorityElem msg : mPriorityQueue) {
                    if(msg.equals(newMsg)) {
                        msg.setMsgCnt(msg.getMsgCnt() + 1);
                        return;
                    }
                }
            }

            // The capacity check comes after the merge scan, so a full queue still counts
            // duplicates.
            if (mPriorityQueue.size() >= MAX) {
                return;
            }

            mPriorityQueue.offer(newMsg);
        }

        /**
         * Returns null when the queue is empty, and the listeners then leave the views as they
         * are.
         */
        public PriorityElem pollMessage() {
            return mPriorityQueue.poll();
        }

        public void clearTopMessage() {
            if (mPriorityQueue != null) {
                mPriorityQueue.clear();
            }
        }
    }


}
