/*
 * Shows big-purchase chat messages in two alternating views and queues those that arrive while a
 * view is on screen. showBigBuyMessage first checks the exhibition flag and a numeric buyer-level
 * threshold, both set through setConf. If both views are hidden, it styles nextRocketMessageView
 * and swaps it in at once; otherwise it queues the message. When either view reports that its
 * display ended, the shared listener polls the queue and swaps again, so each shown message hands
 * off to the next. switchMessageForce hides one view, brings in the other and flips the pointer,
 * keeping the two views in ping-pong order.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.view.BigBuyMessageView;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.Comparator;
import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.regex.Pattern;

public class BigBuyMessageManage {

    private BigBuyMessageView rocketMessageView0;
    private BigBuyMessageView rocketMessageView1;
    /**
     * The view that will carry the next message; it starts at the first view and
     * switchMessageForce flips it after every show.
     */
    private BigBuyMessageView nextRocketMessageView;
    /**
     * duration is handed to each view's setViewStyle, level is the minimum buyer level, and
     * isExhibition gates showing and hiding.
     */
    private String duration;
    private String level;
    private boolean isExhibition;

    /**
     * Holds messages that arrived while a view was already visible, until onViewShowEnd takes
     * them.
     */
    private BigBuyMessageManage.LivePriorityQueue mRocketMessageQueue = new BigBuyMessageManage.LivePriorityQueue();

    /**
     * The casts need the container layout to supply both ids as BigBuyMessageView; both views
     * start hidden and share one listener, so the end event of either view drains the queue.
     */
    public BigBuyMessageManage(ViewGroup mContainer) {
        rocketMessageView0 = (BigBuyMessageView) mContainer.findViewById(R.id.taolive_chat_view1);
        rocketMessageView1 = (BigBuyMessageView) mContainer.findViewById(R.id.taolive_chat_view2);
        rocketMessageView0.setVisibility(View.GONE);
        rocketMessageView1.setVisibility(View.GONE);
        rocketMessageView0.setShowStatusLisener(mRocketViewLisener);
        rocketMessageView1.setShowStatusLisener(mRocketViewLisener);
        nextRocketMessageView = rocketMessageView0;
    }

    /**
     * Until this is called isExhibition stays false, so every message is dropped at the first
     * check.
     */
    public void setConf(String duration, String level, boolean isExhibition) {
        this.duration = duration;
        this.level = level;
        this.isExhibition = isExhibition;
    }

    public void showBigBuyMessage(ChatMessage mChatMessage) {
        if (!isExhibition)
            return;
        HashMap<String, String> rededrs = mChatMessage.renders;
        if (rededrs == null || rededrs.isEmpty() || TextUtils.isEmpty(rededrs.get("buyerLevel")))
            return;
        String buyerLevel = rededrs.get("buyerLevel");
        // Strips every non-digit so labels compare as integers, e.g. buyerLevel "V5" becomes "5"
        // and a level of "3" stays 3; since 5 >= 3 the message passes.
        buyerLevel = Pattern.compile("[^0-9]").matcher(buyerLevel).replaceAll("").trim();
        String betLeve = Pattern.compile("[^0-9]").matcher(level).replaceAll("").trim();
        try {
            // If stripping leaves an empty string, parseInt throws NumberFormatException, which
            // the catch below swallows, so the message is dropped.
            if (Integer.parseInt(buyerLevel) < Integer.parseInt(betLeve)) {
                return;
            }
            synchronized (this) {
                if (mChatMessage == null || mRocketMessageQueue == null
                        || nextRocketMessageView == null) {
                    return;
                }

                // Both views hidden means nothing is on screen, so the message is shown now;
                // otherwise it waits until a view finishes.
                if (isViewFirstShow()) { // 首次显示
                    nextRocketMessageView.setViewStyle(mChatMessage, duration);
                    switchMessageForce();
                } else {
                    mRocketMessageQueue.offerQueue(mChatMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks both views with hide rank and drops queued messages, but leaves their visibility
     * unchanged.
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
     * Hiding goes through getMessageHideAnimator, which does nothing while isExhibition is false;
     * the queue is emptied either way.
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

    BigBuyMessageView.MsgShowStatusLisener mRocketViewLisener = new BigBuyMessageView.MsgShowStatusLisener() {

        // With an empty queue pollMessage returns null and the view that just finished stays as it
        // is; otherwise the next view is styled and swapped in.
        @Override
        public void onViewShowEnd() { // 业务层已结束过程

            synchronized (this) {
                if (mRocketMessageQueue != null) {
                    ChatMessage message = mRocketMessageQueue.pollMessage();
                    if (message != null) {
                        nextRocketMessageView.setViewStyle(message, duration);
                        switchMessageForce();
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
     * True only when both views exist and are GONE.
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
     * Example: with nextRocketMessageView at view 0, view 1 is hidden, view 0 enters with tag 0,
     * and the pointer moves to view 1 so the following message fills the other view.
     */
    private void switchMessageForce() {

        if (!isExhibition)
            return;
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
     * Hide rank is set on every call, but visibility changes only when the view is not already
     * GONE; nothing happens at all while exhibition is off.
     */
    private void getMessageHideAnimator(final BigBuyMessageView view) {
        if (view == null || !isExhibition) {
            return;
        }

        view.setHideRank();
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.setVisibility(View.GONE);

    }

    private void getMessageEnterAnimator(final BigBuyMessageView view, final int tag) {
        if (view == null) {
            return;
        }
        // A view that is already visible keeps its state, apart from its rank.
        view.setShowRank();
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        float width = view.getMeasuredWidth();
        // A width of zero means the view has not been measured yet, so it is shown without sliding
        // and the other view, picked by tag, is hidden directly.
        if (width <= 0) {
            view.setVisibility(View.VISIBLE);
            if (tag == 0) { // 手动关闭另一个
                rocketMessageView1.setVisibility(View.GONE);
            } else if (tag == 1) {
                rocketMessageView0.setVisibility(View.GONE);
            }
            return;
        }
        // Slides in from one width to the left, e.g. a 300 px view starts at x = -300 and reaches
        // 0 over 200 ms.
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
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }


    /**
     * Wraps a PriorityQueue with an initial capacity of 20 and caps the number of pending messages
     * at 200.
     */
    private static class LivePriorityQueue {

        private static final int QUEUE_CAPACITY = 20;
        private static final int MAX = 200;

        private PriorityQueue<ChatMessage> mPriorityQueue =
                new PriorityQueue<>(QUEUE_CAPACITY, new Comparator<ChatMessage>() {

                    public int compare(ChatMessage msg1, ChatMessage msg2) {
                        return 1;
                    }
                });

        public void offerQueue(ChatMessage newMsg) {

            // Once 200 messages are waiting, new ones are dropped without evicting older ones.
            if (mPriorityQueue.size() >= MAX) {
                return;
            }
            mPriorityQueue.offer(newMsg);
        }

        public ChatMessage pollMessage() {
            // Returns null when the queue is empty, which onViewShowEnd treats as nothing to show.
            return mPriorityQueue.poll();
        }

        public void clearMessage() {
            if (mPriorityQueue != null) {
                mPriorityQueue.clear();
            }
        }
    }
}
