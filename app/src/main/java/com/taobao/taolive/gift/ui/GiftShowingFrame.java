/*
 * Shows up to three gift banners at once and queues the rest, merging repeat gifts from the same
 * sender into combo updates. A gift enters through showGiftImmediately, which pushes out the
 * oldest banner when all slots are full, or through showGiftInQueue, which parks it in a waiting
 * list ordered by msgId. Nothing appears and nothing expires until attachToParent inflates the
 * item views and registers for ticks. On each tick while resumed, waiting gifts are folded into
 * matching banners, every banner's countdown drops, and expired banners hand their view to the
 * next waiting gift.
 */
package com.taobao.taolive.gift.ui;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.taolive.R;
import com.taobao.taolive.gift.view.GiftShowingItemView;
import com.taobao.taolive.gift.viewmodel.GiftShowingModel;
import com.taobao.taolive.utils.TimerBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 展示可连击的礼物view
 */
public class GiftShowingFrame implements TimerBus.TimerListener {
    private Context mContext;
    /**
     * Number of banners shown at once, matching the three item views collected in attachToParent.
     */
    private int queue_size = 3;
    /**
     * Models on screen, oldest at index 0. As a copy-on-write list its iterators walk a snapshot,
     * so checkGift and checkCombo can remove entries inside their loops.
     */
    private List<GiftShowingModel> giftQueue = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the hashCode of each shown model and pointing to the view that shows it; filled in
     * add and emptied in remove, reset and showGiftImmediately.
     */
    private HashMap<Integer, GiftShowingItemView> mapping =
            new HashMap<>();
    private ArrayList<GiftShowingItemView> viewQueue = new ArrayList<>();
    /**
     * Gifts waiting for a free slot, kept near msgId order and trimmed from the front at MAX_SIZE.
     */
    private List<GiftShowingModel> waitingQueue =
            new CopyOnWriteArrayList<GiftShowingModel>();
    private ViewGroup mContentView;
    private boolean attachedToParent = false;
    private static final int MAX_SIZE = 30;
    private boolean resume = true;

    public GiftShowingFrame(Context context) {
        mContext = context;
    }

    public boolean isAttachToParent() {
        return attachedToParent;
    }

    /**
     * A null stub is ignored, so no views exist and no ticks arrive. viewQueue is filled as
     * item_3, item_2, item_1, the order findNoEngagedView tries them in.
     */
    public void attachToParent(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.taolive_gift_showing);
            mContentView = (ViewGroup) viewStub.inflate();
            attachedToParent = true;
            GiftShowingItemView item3 = (GiftShowingItemView) mContentView.findViewById(R.id.item_1);
            GiftShowingItemView item2 = (GiftShowingItemView) mContentView.findViewById(R.id.item_2);
            GiftShowingItemView item1 = (GiftShowingItemView) mContentView.findViewById(R.id.item_3);
            viewQueue.add(item1);
            viewQueue.add(item2);
            viewQueue.add(item3);
            TimerBus.getInstance().registerListener(this);
        }
    }

    public void onResume() {
        resume = true;
    }

    public void onPause() {
        resume = false;
    }

    /**
     * Stops the ticks and empties all four collections; the item views are not hidden here.
     */
    public void onDestroy() {
        TimerBus.getInstance().unRegisterListener(this);
        giftQueue.clear();
        mapping.clear();
        waitingQueue.clear();
        viewQueue.clear();
        attachedToParent = false;
        resume = false;
    }

    /**
     * Hides every shown banner and forgets it, but leaves the waiting queue as it is.
     */
    public void reset() {
        for (GiftShowingModel model : giftQueue) {
            GiftShowingItemView itemView =
                    mapping.remove(model.hashCode());
            itemView.hide();
        }
        giftQueue.clear();
        mapping.clear();
    }

    public void showGiftImmediately(GiftShowingModel model) {
        if (model == null) return;
        // With all slots full the oldest banner is hidden and dropped first, even when add then
        // merges the new gift into another banner.
        if (giftQueue.size() >= queue_size) {
            // 展示满3坑，从最底下取出来
            GiftShowingModel removeModel = giftQueue.remove(0);
            mapping.remove(removeModel.hashCode()).hide();
        }
        add(model);
    }

    public void showGiftInQueue(GiftShowingModel model) {
        if (model == null) return;
        if (giftQueue.size() >= queue_size) {
            // 展示满3坑，进入到等待队列(有序)
            waitingQueue.add(model);
            // onWaitingQueueOverMax drops the oldest waiting gift and returns false, so the new
            // model still goes through the ordering step below.
            if (waitingQueue.size() >= MAX_SIZE) {
                boolean replaced = onWaitingQueueOverMax(model);
                if (replaced) {
                    return;
                }
            }
            // The backward scan starts at the new entry itself, which never compares greater. At
            // the last earlier entry with a larger msgId, the new model moves into that entry's
            // index. For example, [2,7] plus 4 becomes [2,7,4], index 1 holds 7 > 4, and the
            // result is [2,4,7].
            int len = waitingQueue.size();
            for (int index = len - 1; index >= 0; index--) {
                GiftShowingModel container = waitingQueue.get(index);
                if (container.msgId > model.msgId) {
                    // 数据不稳定，回塞到序列中
                    waitingQueue.remove(len - 1);
                    waitingQueue.add(index, model);
                    return;
                }
            }
        } else {
            // 直接添加到展示队列
            add(model);
        }
    }

    private boolean onWaitingQueueOverMax(GiftShowingModel model) {
        // 等待队列超限，丢弃最早的一个
        waitingQueue.remove(0);
        Log.e("GiftShowingFrame", "onWaitingQueueOverMax:" + MAX_SIZE + ",so remove position:0");
        return false;
    }

    /**
     * Looks at no more than the first five waiting gifts per tick. A waiting gift with the same
     * senderId and taskId as a banner is applied to it through update and leaves the waiting
     * queue.
     */
    private void checkCombo() {
        // 如果等待队列不为空，去等待队列里查看是否有可连击的，有的话修改连击数
        if (!waitingQueue.isEmpty()) {
            int maxSize = 5;
            int autoDecrement = 0;
            for (GiftShowingModel model : waitingQueue) {
                if(autoDecrement >= maxSize) {
                    break;
                }
                autoDecrement++;
                for (GiftShowingModel showModel : giftQueue) {
                    if (showModel.senderId == model.senderId && showModel.taskId.equals(model.taskId)) {
                        GiftShowingItemView itemView =
                                mapping.get(showModel.hashCode());
                        update(itemView, showModel, model);
                        waitingQueue.remove(model);
                    }
                }
            }
        }
    }

    private void checkGift() {
        // 检查展示队列的消耗情况，如果已经消失了，就移除掉并且进行添加
        if (!giftQueue.isEmpty()) {
            // Each shown model is counted down once per tick. A model whose remaining seconds
            // reach zero or below is taken off screen.
            Iterator<GiftShowingModel> iterator = giftQueue.iterator();
            while (iterator.hasNext()) {
                GiftShowingModel model = iterator.next();
                model.countDownReduce();
                if (model.getCurrentSec() <= 0) {
                    giftQueue.remove(model);
                    remove(model);
                }
            }
        }
    }

    /**
     * A gift matching a banner by senderId and taskId only refreshes that banner. Otherwise it
     * takes the first view not showing, or viewQueue's first view if all are showing, and becomes
     * the newest shown entry.
     */
    private void add(GiftShowingModel model) {
        for (GiftShowingModel showModel : giftQueue) {
            if (showModel.senderId == model.senderId && showModel.taskId.equals(model.taskId)) {
                // 展示队列中已有同一人的同一礼物，直接更新连击数
                GiftShowingItemView itemView =
                        mapping.get(showModel.hashCode());
                update(itemView, showModel, model);
                return;
            }
        }
        GiftShowingItemView showingItemView = findNoEngagedView();
        showingItemView.bindData(model);
        showingItemView.show();
        giftQueue.add(model);
        mapping.put(model.hashCode(), showingItemView);
    }

    private GiftShowingItemView findNoEngagedView() {
        for (GiftShowingItemView itemView : viewQueue) {
            if (!itemView.isShowing()) {
                return itemView;
            }
        }
        return viewQueue.get(0);
    }

    /**
     * The banner takes the incoming combo and remaining seconds only when the combo does not go
     * down. For example, shown 5 with incoming 7 displays 7, while incoming 3 changes nothing, not
     * even the countdown.
     */
    private void update(GiftShowingItemView itemView, GiftShowingModel showModel, GiftShowingModel waitingModel) {
        if (waitingModel.combo >= showModel.combo) {
            showModel.combo = waitingModel.combo;
            showModel.setCountDownSec(waitingModel.getCurrentSec());
            itemView.showCombo(waitingModel.combo);
        }
    }

    @Override
    public void onTick(long currentTimeMillis) {
        // checkCombo runs first, so merged combos reset a banner's countdown before checkGift can
        // expire it. While paused, nothing advances.
        if (resume) {
            checkCombo();
            checkGift();
        }
    }

    /**
     * Hides the expired banner and sends the head of the waiting queue through add. add may merge
     * that gift into a banner still showing, leaving the freed view empty.
     */
    private void remove(GiftShowingModel showModel) {
        GiftShowingItemView engagedView = mapping.remove(showModel.hashCode());
        engagedView.hide();
        if (!waitingQueue.isEmpty()) {
            GiftShowingModel model = waitingQueue.remove(0);
            add(model);
        }
    }
}
