/*
 * Queues chat top messages and shows them in two pairs of alternating TopMessageView slots: type
 * 30009 uses the "_1" pair and every other type uses the first pair. showTopMessage shows a
 * message at once when all four views are hidden or the message is high rank. Otherwise it stores
 * the message in a single priority queue shared by both pairs, ordered by rank with the highest
 * first. When a view reports that its showing has ended, the matching listener polls the best
 * queued message and routes it to the pair for its type. switchTopMessageForce hides the other
 * view of the pair, brings in the prepared one and flips the next-slot pointer. reset and
 * onDestroy both empty the queue.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.view.TopMessageView;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.Comparator;
import java.util.PriorityQueue;

public class TopMessageManage {
    private static class LivePriorityQueue {
        /**
         * This is only the initial size of the heap; the real cap on stored messages is MAX,
         * checked in offerTopQueue.
         */
        private static final int QUEUE_CAPACITY = 20;//优先级队列容量20
        private static final int MAX = 200;    //限制缓存Message不能大于200条
        private PriorityQueue<PriorityElem> mPriorityQueue = new PriorityQueue<PriorityElem>(QUEUE_CAPACITY,
                new Comparator<PriorityElem>() {
                    @Override
                    public int compare(PriorityElem msg1, PriorityElem msg2) {
                        // The comparator is reversed so that poll returns the highest rank first;
                        // for msg1 rank 3 and msg2 rank 7 it returns 4, which places msg1 after
                        // msg2.
                        return msg2.getRank() - msg1.getRank();
                    }
                });

        public LivePriorityQueue() {
        }

        /**
         * With merge on, an already queued element that equals newMsg absorbs it by incrementing
         * its message count, so the queue size stays the same. A merged message is therefore
         * accepted even when the queue is full, while a new distinct message is dropped silently
         * once 200 entries are stored.
         */
        public void offerTopQueue(PriorityElem newMsg, boolean merge) {

            if (merge) {
                for (PriorityElem elem : mPriorityQueue) {
                    if (elem.equals(newMsg)) {
                        elem.setMsgCnt(elem.getMsgCnt() + 1);
                        return;
                    }
                }
            }
            //限制缓存Message不能大于200条
            if (mPriorityQueue.size() >= MAX) {
                return;
            }
            mPriorityQueue.offer(newMsg);
        }

        /**
         * Returns null on an empty queue, which both listeners check before showing anything.
         */
        public PriorityElem pollMessage() {
            return mPriorityQueue.poll();
        }

        public void clearTopMessage() {
            if (this.mPriorityQueue != null) {
                this.mPriorityQueue.clear();
            }
        }
    }

    /**
     * One queue feeds both view pairs, so a listener of either pair may pull a message that
     * belongs to the other pair.
     */
    private LivePriorityQueue mTopMessageQueue = new LivePriorityQueue();
    /**
     * topMessageView0 and topMessageView1 take turns for types other than 30009, and
     * nextTopMessageView points at the one to fill next.
     */
    private TopMessageView topMessageView0;
    private TopMessageView topMessageView1;
    private TopMessageView nextTopMessageView;

    /**
     * This pair and its pointer do the same job for type 30009 only.
     */
    private TopMessageView topMessageView0_1;
    private TopMessageView topMessageView1_1;
    private TopMessageView nextTopMessageView_1;

    private boolean isAnchor = false;

    /**
     * The container must hold all four view ids, because each lookup result is used below without
     * a null check.
     */
    public TopMessageManage(ViewGroup mContainer) {
        topMessageView0 = (TopMessageView) mContainer.findViewById(R.id.taolive_topmessage_view0);
        topMessageView1 = (TopMessageView) mContainer.findViewById(R.id.taolive_topmessage_view1);

        topMessageView0_1 = (TopMessageView) mContainer.findViewById(R.id.taolive_topmessage_view0_1);
        topMessageView1_1 = (TopMessageView) mContainer.findViewById(R.id.taolive_topmessage_view1_1);

        topMessageView0.setVisibility(View.GONE);
        topMessageView1.setVisibility(View.GONE);

        topMessageView0_1.setVisibility(View.GONE);
        topMessageView1_1.setVisibility(View.GONE);

        // Each pair gets its own listener, so a forced hide clears only the pair that raised it.
        topMessageView0.setShowStatusLisener(mTopViewLisener);
        topMessageView1.setShowStatusLisener(mTopViewLisener);

        topMessageView0_1.setShowStatusLisener(mTopViewLisener1);
        topMessageView1_1.setShowStatusLisener(mTopViewLisener1);
        // Both pointers start at slot 0, so the first message of each kind lands in
        // topMessageView0 or topMessageView0_1.
        nextTopMessageView = topMessageView0;
        nextTopMessageView_1 = topMessageView0_1;
    }

    /**
     * The flag is stored here for the type 1003 filter in showTopMessage and is also passed to
     * every view.
     */
    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
        topMessageView0.isAnchor(anchor);
        topMessageView1.isAnchor(anchor);

        topMessageView0_1.isAnchor(anchor);
        topMessageView1_1.isAnchor(anchor);
    }

    public void showTopMessage(int msgType, Object msg) {
        synchronized (this) {
            TaoLog.Logd("Live", "showTopMessage:" + msgType);
            // The message is built before the 1003 filter runs and may come back null, which each
            // branch below checks.
            ChatTopMessage topMessage = ChatTopMessage.setupChatTopMessage(msgType, msg);
            if (msgType == 1003 && isAnchor) {
                return;
            }
            if (msgType == 30009) {
                if (topMessage != null && mTopMessageQueue != null && nextTopMessageView_1 != null) {
                    // A message waits in the queue only while some view is visible and it is not
                    // high rank. When all four views are GONE, even a low-rank message is drawn at
                    // once.
                    if (!isTopViewFirstShow() && !topMessage.isHighRank()) {
                        TaoLog.Logd("Live", "showTopMessage, queue:" + msgType);
                        mTopMessageQueue.offerTopQueue(topMessage, topMessage.isMerge());
                    } else {
                        TaoLog.Logd("Live", "showTopMessage, switch:" + msgType);
                        // The style is applied to the next slot before the switch, because the
                        // switch only changes visibility and starts the animation.
                        nextTopMessageView_1.setTopViewStyle(topMessage);
                        switchTopMessageForce(msgType);
                    }
                }
            } else {
                if (topMessage != null && mTopMessageQueue != null && nextTopMessageView != null) {
                    if (!isTopViewFirstShow() && !topMessage.isHighRank()) {
                        TaoLog.Logd("Live", "showTopMessage, queue:" + msgType);
                        mTopMessageQueue.offerTopQueue(topMessage, topMessage.isMerge());
                    } else {
                        TaoLog.Logd("Live", "showTopMessage, switch:" + msgType);
                        nextTopMessageView.setTopViewStyle(topMessage);
                        switchTopMessageForce(msgType);
                    }
                }
            }
        }
    }

    /**
     * Unlike reset, this only calls setHideRank on each view and leaves its visibility unchanged
     * before the queue is cleared.
     */
    public void onDestroy() {
        if(topMessageView0 != null) {
            topMessageView0.setHideRank();
        }
        if(topMessageView1 != null) {
            topMessageView1.setHideRank();
        }
        if(topMessageView0_1 != null) {
            topMessageView0_1.setHideRank();
        }
        if(topMessageView1_1 != null) {
            topMessageView1_1.setHideRank();
        }

        if (mTopMessageQueue != null) {
            mTopMessageQueue.clearTopMessage();
        }
    }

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
     * Returns true only when all four views exist and are GONE; a single null view makes it false,
     * so new messages then go to the queue.
     */
    private boolean isTopViewFirstShow() {
        if (topMessageView0 != null && topMessageView0.getVisibility() == View.GONE &&
                topMessageView1 != null && topMessageView1.getVisibility() == View.GONE &&
                topMessageView0_1 != null && topMessageView0_1.getVisibility() == View.GONE &&
                topMessageView1_1 != null && topMessageView1_1.getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    /**
     * For example, when nextTopMessageView is topMessageView0, topMessageView1 is hidden,
     * topMessageView0 enters with tag 0 and the pointer moves to topMessageView1. The next switch
     * reverses this.
     */
    private void switchTopMessageForce(int msgType) {
        if (msgType == 30009) {
            if (nextTopMessageView_1.equals(topMessageView0_1)) {
                getTopMessageHideAnimator(topMessageView1_1);
                getTopMessageEnterAnimator(topMessageView0_1, 2);
                nextTopMessageView_1 = topMessageView1_1;
            } else {
                getTopMessageHideAnimator(topMessageView0_1);
                getTopMessageEnterAnimator(topMessageView1_1, 3);
                nextTopMessageView_1 = topMessageView0_1;
            }
        } else {
            if (nextTopMessageView.equals(topMessageView0)) {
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

    TopMessageView.TopMsgShowStatusLisener mTopViewLisener = new TopMessageView.TopMsgShowStatusLisener() {
        @Override
        public void onTopViewShowEnd() {
            synchronized (this) {
                if (mTopMessageQueue != null) {
                    PriorityElem elem = mTopMessageQueue.pollMessage();
                    // Only ChatTopMessage elements can be styled; any other element is consumed by
                    // the poll and then skipped.
                    if (elem != null && (elem instanceof ChatTopMessage)) {
                        TaoLog.Logd("Live", "onTopViewShowEnd: " + elem.getType() + "; msg cnt: " + elem.getMsgCnt());
                        if (elem.getType() == 30009) {
                            nextTopMessageView_1.setTopViewStyle((ChatTopMessage) elem);
                        } else {
                            nextTopMessageView.setTopViewStyle((ChatTopMessage) elem);
                        }
                        switchTopMessageForce(elem.getType());
                    }
                }
            }
        }

        // Only the first pair is hidden here, and the queue is left untouched.
        @Override
        public void onTopViewHideForce() {
            TaoLog.Logd("Live", "onTopViewHideForce");
            getTopMessageHideAnimator(topMessageView0);
            getTopMessageHideAnimator(topMessageView1);
        }
    };

    /**
     * This is the same as mTopViewLisener but attached to the 30009 pair, and its forced hide
     * clears only that pair.
     */
    TopMessageView.TopMsgShowStatusLisener mTopViewLisener1 = new TopMessageView.TopMsgShowStatusLisener() {
        @Override
        public void onTopViewShowEnd() {
            synchronized (this) {
                if (mTopMessageQueue != null) {
                    PriorityElem elem = mTopMessageQueue.pollMessage();
                    if (elem != null && (elem instanceof ChatTopMessage)) {
                        TaoLog.Logd("Live", "onTopViewShowEnd: " + elem.getType() + "; msg cnt: " + elem.getMsgCnt());
                        if (elem.getType() == 30009) {
                            nextTopMessageView_1.setTopViewStyle((ChatTopMessage) elem);
                        } else {
                            nextTopMessageView.setTopViewStyle((ChatTopMessage) elem);
                        }
                        switchTopMessageForce(elem.getType());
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
     * Hides the view immediately, without animation; setHideRank runs even when the view is
     * already GONE.
     */
    private void getTopMessageHideAnimator(final TopMessageView view) {
        if (view == null) {
            return;
        }
        view.setHideRank();
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * setShowRank runs even for a view that is already visible, and such a view is left as it is.
     * The tag picks the partner view to hide when no animation can run: 0 hides topMessageView1, 1
     * hides topMessageView0, 2 hides topMessageView1_1 and 3 hides topMessageView0_1.
     */
    private void getTopMessageEnterAnimator(final TopMessageView view, final int tag) {
        if (view == null) {
            return;
        }
        // The view must already hold a message, since getMessage() is dereferenced; every caller
        // sets the style first.
        TaoLog.Logd("Live", "getTopMessageEnterAnimator:" + view.getMessage().getType());
        view.setShowRank();
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        float w = view.getMeasuredWidth();
        // A width of zero means the view has not been measured yet, so the view is simply shown
        // and its partner hidden, because a zero-distance slide would show nothing.
        if (w <= 0) {
            view.setVisibility(View.VISIBLE);
            if (tag == 0) {
                topMessageView1.setVisibility(View.GONE);
            } else if (tag == 1) {
                topMessageView0.setVisibility(View.GONE);
            } else if (tag == 2) {
                topMessageView1_1.setVisibility(View.GONE);
            } else if (tag == 3) {
                topMessageView0_1.setVisibility(View.GONE);
            }
            return;
        }
        // Slides in from its own width off the left edge; for a width of 300 px the view moves
        // from x = -300 to 0 over 200 ms.
        TranslateAnimation translate = new TranslateAnimation(0 - w, 0, 0, 0);
        translate.setDuration(200);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());

        translate.setAnimationListener(new Animation.AnimationListener() {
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
        TaoLog.Logd("Live", "getTopMessageEnterAnimator, start anim: " + view.getMessage().getType());
        // The view is made visible before the animation starts so that the slide is drawn.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(translate);
    }
}
