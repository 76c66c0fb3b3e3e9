/*
 * Shows qualifying rocket chat messages in two RocketMessageView slots inside a container, and
 * queues the rest. showRocketMessage decodes the PowerMessage payload and compares the digits of
 * the buyer level with the configured threshold. It then shows the message at once when both slots
 * are hidden, or queues it. When a slot reports its show has ended, the listener takes the
 * highest-ranked queued message, styles nextRocketMessageView with it and swaps it in, and each
 * swap flips that pointer to the other slot. setConf must run before anything is shown, since
 * isExhibition starts false and gates showing, switching and hiding.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.view.RocketMessageView;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.regex.Pattern;

/**
 * Same two-view alternation as the big-buy banner, but only for type 30017. Queued messages are
 * ordered by rank, and equal ones can merge.
 */
public class RocketMessageManage {

    private RocketMessageView rocketMessageView0;
    private RocketMessageView rocketMessageView1;
    /**
     * Slot that receives the next message's style and enters next. It starts at view0 and
     * switchMessageForce flips it after every switch.
     */
    private RocketMessageView nextRocketMessageView;
    private String rocketText;
    private String duration;
    /**
     * Threshold whose digits alone are compared with the buyer level, e.g. "L10" is read as 10.
     */
    private String level;
    /**
     * False until setConf passes true. While false, incoming messages are ignored and the hide and
     * switch helpers do nothing.
     */
    private boolean isExhibition;

    /**
     * Holds messages that arrive while a slot is visible, until onViewShowEnd drains them one at a
     * time.
     */
    private RocketMessageManage.LivePriorityQueue mRocketMessageQueue = new RocketMessageManage.LivePriorityQueue();

    /**
     * The container must hold both view ids. Both slots start GONE so the first message counts as
     * a first show, and both report to the same listener.
     */
    public RocketMessageManage(ViewGroup mContainer) {
        rocketMessageView0 = (RocketMessageView) mContainer.findViewById(R.id.taolive_rocket_view1);
        rocketMessageView1 = (RocketMessageView) mContainer.findViewById(R.id.taolive_rocket_view2);
        rocketMessageView0.setVisibility(View.GONE);
        rocketMessageView1.setVisibility(View.GONE);
        rocketMessageView0.setShowStatusLisener(mRocketViewLisener);
        rocketMessageView1.setShowStatusLisener(mRocketViewLisener);
        nextRocketMessageView = rocketMessageView0;
    }

    public void showRocketMessage(int provType, Object user) {
        if (!isExhibition) {
            return;
        }
        synchronized (this) {
            TaoLog.Logd("Live", "showRocketMessage:" + provType);
            ChatTopMessage msg = null;
            // Every call assumes user is a PowerMessage whose data parses to a JSON object. A
            // levelInfo level with no digits builds no message.
            PowerMessage msgInfo = (PowerMessage) user;
            // The payload bytes are decoded with the platform default charset.
            String dataStr = new String(msgInfo.data);
            JSONObject jsonObject = (JSONObject) JSON.parse(dataStr);
            AliLiveNewDetailData.LevelInfo levelInfo = jsonObject.getObject("levelInfo", AliLiveNewDetailData.LevelInfo.class);

            if (levelInfo != null && !TextUtils.isEmpty(levelInfo.buyerLevel)) {
                String buyerLevel = levelInfo.buyerLevel;
                // Every non-digit is dropped before parsing, so "V12" gives "12" and "a1b2" gives
                // "12". With level "L10", buyer 12 >= 10 qualifies.
                buyerLevel = Pattern.compile("[^0-9]").matcher(buyerLevel).replaceAll("").trim();
                String betLeve = Pattern.compile("[^0-9]").matcher(level).replaceAll("").trim();
                // levelInfo.buyerLevel is checked for emptiness before the digit-stripping above.
                if (!TextUtils.isEmpty(buyerLevel) && !TextUtils.isEmpty(betLeve) && Integer.parseInt(buyerLevel) >= Integer.parseInt(betLeve)) {
                    String fullDisplayName = msgInfo.from;
                    if (!TextUtils.isEmpty(fullDisplayName)) {
                        msg = new ChatTopMessage(30017, fullDisplayName, msgInfo);
                    }
                }
            }

            // A message is built only for a qualifying level and a non-empty sender, and it is
            // only shown or queued when provType is 30017.
            if (provType == 30017 && msg != null && mRocketMessageQueue != null
                    && nextRocketMessageView != null) {
                // True only while both slots are GONE. Otherwise the message waits in the queue
                // for a slot to finish.
                if (isViewFirstShow()) { // 首次显示
                    TaoLog.Logd("Live", "showMessage, switch:" + provType);
                    // The style is set before switching so the entering view already holds the
                    // message that getMessageEnterAnimator logs.
                    nextRocketMessageView.setViewStyle(msg, rocketText, duration);
                    switchMessageForce(provType);
                } else {
                    TaoLog.Logd("Live", "showMessage, queue:" + provType);
                    // A ChatTopMessage built here is merge-enabled by default. An equal queued
                    // entry just has its count raised instead of a new entry being added.
                    mRocketMessageQueue.offerQueue(msg, msg.isMerge());
                }
            }
        }
    }

    /**
     * Replaces all four settings at once. Passing false for isExhibition stops new messages and
     * also makes later hide calls do nothing.
     */
    public void setConf(String rocketText, String duration, String level, boolean isExhibition) {
        this.rocketText = rocketText;
        this.duration = duration;
        this.level = level;
        this.isExhibition = isExhibition;
    }

    /**
     * Calls setHideRank on both slots and empties the queue, but leaves their visibility
     * unchanged, unlike reset.
     */
    public void onDestroy() {
        if (rocketMessageView0 != null) {
            rocketMessageView0.setHideRank();
        }
        if (rocketMessageView1 != null) {
            rocketMessageView1.setHideRank();
        }

        if (mRocketMessageQueue != null) {
            mRocketMessageQueue.clearMessage();
        }
    }


    /**
     * Sets both slots to GONE (only while isExhibition is true), then drops every queued message.
     */
    public void reset() { // clear message
        closeRocketMessageAll();
        if (mRocketMessageQueue != null) {
            mRocketMessageQueue.clearMessage();
        }
    }

    private void closeRocketMessageAll() {
        getMessageHideAnimator(rocketMessageView0);
        getMessageHideAnimator(rocketMessageView1);
    }

    /**
     * Shared by both slots, so whichever slot finishes triggers the next queued message.
     */
    RocketMessageView.MsgShowStatusLisener mRocketViewLisener = new RocketMessageView.MsgShowStatusLisener() {

        @Override
        public void onViewShowEnd() { // 业务层已结束过程

            // This locks the listener, not the manager, so it does not exclude showRocketMessage.
            synchronized (this) {
                if (mRocketMessageQueue != null) {
                    // Highest rank first, or null when the queue is empty. In that case nothing
                    // changes and the current slot stays as it is.
                    PriorityElem msg = mRocketMessageQueue.pollMessage();
                    if (msg != null && msg instanceof ChatTopMessage) {
                        TaoLog.Logd("Live", "onViewShowEnd: " + msg.getType() + "; msg cnt: " + msg.getMsgCnt());
                        // Only 30017 restyles the view. switchMessageForce also ignores other
                        // types, so other polled types are dropped.
                        if (msg.getType() == 30017)
                            nextRocketMessageView.setViewStyle((ChatTopMessage) msg, rocketText, duration);
                        switchMessageForce(msg.getType());
                    }
                }
            }
        }

        @Override
        public void onViewHideForce() {
            TaoLog.Logd("Live", "onViewHideForce");
            getMessageHideAnimator(rocketMessageView0);
            getMessageHideAnimator(rocketMessageView1);
        }

    };

    /**
     * A slot that is INVISIBLE rather than GONE counts as showing, so messages are then queued.
     */
    private boolean isViewFirstShow() {

        if (rocketMessageView0 != null && rocketMessageView0.getVisibility() == View.GONE) {
            if (rocketMessageView1 != null && rocketMessageView1.getVisibility() == View.GONE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Example: with next at view0, view1 is hidden, view0 enters with tag 0, and next becomes
     * view1, so consecutive messages alternate slots.
     */
    private void switchMessageForce(int type) {

        if (!isExhibition) {
            return;
        }
        if (type != 30017) {
            return;
        }
        if (nextRocketMessageView.equals(rocketMessageView0)) {
            getMessageHideAnimator(rocketMessageView1);
            getMessageEnterAnimator(rocketMessageView0, 0);
            nextRocketMessageView = rocketMessageView1;
        } else {
            getMessageHideAnimator(rocketMessageView0);
            getMessageEnterAnimator(rocketMessageView1, 1);
            nextRocketMessageView = rocketMessageView0;
        }

    }

    /**
     * No animation runs here. setHideRank is called even on an already GONE slot, and only then is
     * visibility changed.
     */
    private void getMessageHideAnimator(final RocketMessageView view) {
        if (view == null || !isExhibition) {
            return;
        }

        view.setHideRank();
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.setVisibility(View.GONE);

    }

    /**
     * setShowRank is called first. A slot that is already VISIBLE is not animated again.
     */
    private void getMessageEnterAnimator(final RocketMessageView view, final int tag) {
        if (view == null) {
            return;
        }
        // The view must already hold a message, or getMessage() fails here.
        TaoLog.Logd("Live", "getMessageEnterAnimator:" + view.getMessage().getType());
        view.setShowRank();
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        // The measured width is 0 until the view has been through a measure pass.
        float width = view.getMeasuredWidth();
        // An unmeasured view (width 0) is shown without animation, and the other view is hidden by
        // hand.
        if (width <= 0) {
            view.setVisibility(View.VISIBLE);
            // Tag 0 means view0 is entering, so view1 is the one closed.
            if (tag == 0) { // 手动关闭另一个
                rocketMessageView1.setVisibility(View.GONE);
            } else if (tag == 1) {
                rocketMessageView0.setVisibility(View.GONE);
            }
            return;
        }
        // Slides in from the left by the view's own width. For width 300 it moves x from -300 to 0
        // over 200 ms, with easing at both ends.
        TranslateAnimation animation = new TranslateAnimation(0 - width, 0, 0, 0);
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
        TaoLog.Logd("Live", "getMessageEnterAnimator, start anim: " + view.getMessage().getType());
        // The view is made visible before the animation starts so the slide is drawn.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }


    private static class LivePriorityQueue {

        /**
         * QUEUE_CAPACITY only sizes the initial heap. MAX is the real bound, and once it is
         * reached new non-merged messages are dropped silently.
         */
        private static final int QUEUE_CAPACITY = 20;
        private static final int MAX = 200;

        private PriorityQueue<PriorityElem> mPriorityQueue =
                new PriorityQueue<>(QUEUE_CAPACITY, new Comparator<PriorityElem>() {

                    // For ranks 5 and 3, compare returns 3 - 5 = -2, so rank 5 polls first. Equal
                    // ranks have no guaranteed arrival order.
                    public int compare(PriorityElem msg1, PriorityElem msg2) {
                        // Higher rank polls first. With ranks from -1 to 20, the subtraction
                        // cannot overflow.
                        return msg2.getRank() - msg1.getRank();
                    }
                });

        public void offerQueue(PriorityElem newMsg, boolean isMerge) {

            if (isMerge) {
                // The merge scan runs before the capacity check, so duplicates still add to their
                // count when the queue is full at 200.
                for (PriorityElem msg : mPriorityQueue) {
                    // Only the first equal entry found by the unordered iteration gets the
                    // increment.
                    if (msg.equals(newMsg)) {
                        msg.setMsgCnt(msg.getMsgCnt() + 1);
                        return;
                    }
                }
            }

            if (mPriorityQueue.size() >= MAX) {
                return;
            }
            mPriorityQueue.offer(newMsg);
        }

        public PriorityElem pollMessage() {
            // Removes and returns the head, or returns null when empty.
            return mPriorityQueue.poll();
        }

        public void clearMessage() {
            if (mPriorityQueue != null) {
                mPriorityQueue.clear();
            }
        }
    }
}
