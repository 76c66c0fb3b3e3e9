/*
 * Manages gift notice rows inside a LeftGiftRootContainer, each row keyed by the sender nickname
 * concatenated with the gift name. showGift either updates the matching row's count and timestamp
 * or creates a new row, evicting a row first when two or more are already present. A repeating
 * Timer removes rows whose last update is at least TIMER_CLEAN_INTERVAL ms old, and each row's
 * timestamp is held through GiftLeftShowView.setItemTag. init must run before showGift creates
 * rows, and clear stops the Timer.
 */
package com.alibaba.wireless.livecore.view.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.view.LeftGiftRootContainer;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GiftLeftManager {

    private Context mContext;
    private LeftGiftRootContainer mGiftLeftGroup;
    private TimerTask mTimerTask;
    /**
     * Replaced on each init and cancelled by clear; its task drives the periodic cleanup.
     */
    private Timer mTimer;
    private Random random = new Random();
    private TranslateAnimation mInAnim,mOutAnim;

    /**
     * Serves as both the Timer period and the age limit. A row updated at t=100 is checked at 3000
     * (age 2900, kept) and at 6000 (age 5900, removed), so rows live about 3 to 6 seconds after
     * their last update.
     */
    private static final int TIMER_CLEAN_INTERVAL = 3000;
    private static final int MAX_GIFT_COUNT = 2;



    /**
     * Returns a fresh instance on every call, so separate callers share no container, Timer or
     * animations.
     */
    public static GiftLeftManager getInstance(){
        return new GiftLeftManager();
    }


    public void init(LeftGiftRootContainer leftGiftRootContainer){
        if(leftGiftRootContainer == null){
            return;
        }
        mContext = leftGiftRootContainer.getContext();
        // Only the first container is kept; a later init with another container still replaces the
        // context but not the container.
        if(mGiftLeftGroup == null){
            mGiftLeftGroup = leftGiftRootContainer;
        }
        // These two animations are only checked for null in showGift and removeGiftView. The
        // animations actually played are loaded fresh for each view.
        mInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(mContext,R.anim.gift_in);
        mOutAnim = (TranslateAnimation)AnimationUtils.loadAnimation(mContext,R.anim.gift_out);
        // Every init call replaces the running cleanup Timer with a new one.
        clearTiming();
    }


    public void showGift(GiftLeftNoticeContent content){
        if(mGiftLeftGroup == null || content == null){
            return;
        }
        // Key example: nickName "Tom" and giftName "Rose" give the tag "TomRose", the same tag
        // getGiftView puts on the row.
        String findTag = content.nickName + content.giftName;

        GiftLeftShowView findTagView = mGiftLeftGroup.findViewWithTag(findTag);
        if(findTagView == null){
            /******不存在******/
            if(mGiftLeftGroup.getChildCount() >= MAX_GIFT_COUNT){

                // Only the first two children are compared. If either is not a GiftLeftShowView,
                // the new gift is dropped. Otherwise the row with the larger timestamp is removed:
                // with tags 5000 and 4000, the first is evicted, and a tie also evicts the first.
                if(mGiftLeftGroup.getChildAt(0) instanceof GiftLeftShowView && mGiftLeftGroup.getChildAt(1) instanceof GiftLeftShowView){
                    GiftLeftShowView first = (GiftLeftShowView) mGiftLeftGroup.getChildAt(0);
                    GiftLeftShowView second = (GiftLeftShowView) mGiftLeftGroup.getChildAt(1);
                    /****对比时间顺序**/
                    if(first.getItemTag() >= second.getItemTag()){
                        // Removal is animated, so the evicted row stays a child until its out
                        // animation ends, and the new row below is added alongside it.
                        removeGiftView(first);
                    }else{
                        removeGiftView(second);
                    }
                }else{
                    return;
                }
            }

            GiftLeftShowView nextTagView = getGiftView(findTag, content);
            if(nextTagView == null){
                return;
            }
            mGiftLeftGroup.addView(nextTagView);
            // If init never loaded the animations, the row is shown without the entry animation
            // and the count pop never plays.
            if(mInAnim == null){
                return;
            }
            Animation inAnim = AnimationUtils.loadAnimation(nextTagView.getContext(), R.anim.gift_in);
            nextTagView.startAnimation(inAnim);

            /***进场动画执行完之后开启 弹簧动画**/
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    nextTagView.showNumAnimator();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else{
            // A repeat gift from the same sender refreshes the timestamp, which restarts the row's
            // age for the cleanup Timer, and replays the count pop.
            findTagView.updateGiftNum(content);
            findTagView.setItemTag(System.currentTimeMillis());
            findTagView.showNumAnimator();
        }
    }

    public GiftLeftNoticeContent getRandomFakeData(){
        // nextInt(3)+1 yields 1 to 3 and picks one of three sample builders; nextInt(99)+1 gives a
        // count from 1 to 99.
        int nextInt = random.nextInt(3) + 1;
        int numInt = random.nextInt(99) + 1;
        String numStr = String.valueOf(numInt);
        if(nextInt == 1){
            return buildFakeData(numStr);
        }else if(nextInt == 2){
            return buildFakeData2(numStr);
        }else {
            return buildFakeData3(numStr);
        }
    }

    /**
     * Builds a fixed sample notice carrying the given count text; the two builders below differ
     * only in their fixed strings.
     */
    public GiftLeftNoticeContent buildFakeData(String numStr){
        GiftLeftNoticeContent content = new GiftLeftNoticeContent();
        content.giftName = "大火箭";
        content.nickName = "勇敢的陀思妥耶夫斯基";
        content.giftNum = numStr;
        content.iconUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01SmwOop1x5aXsM275f_!!6000000006392-2-tps-1024-1024.png";
        return content;
    }

    public GiftLeftNoticeContent buildFakeData2(String numStr){
        GiftLeftNoticeContent content = new GiftLeftNoticeContent();
        content.giftName = "烈焰红唇";
        content.nickName = "睚眦必报的尼采";
        content.giftNum = numStr;
        content.iconUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01cN6n1u1JwBOgAALNX_!!6000000001092-2-tps-1024-1024.png";
        return content;
    }

    public GiftLeftNoticeContent buildFakeData3(String numStr){
        GiftLeftNoticeContent content = new GiftLeftNoticeContent();
        content.giftName = "烈焰红唇";
        content.nickName = "淡然的叔本华";
        content.giftNum = numStr;
        content.iconUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01WX0Nbp1yNjrAmlfXL_!!6000000006567-2-tps-1024-1024.png";
        return content;
    }



    /**
     * Runs every TIMER_CLEAN_INTERVAL ms; the Timer's background thread posts the check to the
     * handler, which skips children that are not GiftLeftShowView.
     */
    private void clearTiming() {
        // Cancelling the previous Timer first keeps only one cleanup thread running after repeated
        // init calls.
        if(mTimer != null){
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = mGiftLeftGroup.getChildCount();
                        long currentTimeMillis = System.currentTimeMillis();
                        // childCount is read once, but removeGiftView only starts an animation and
                        // detaches later, so indexes stay valid during this loop.
                        for(int index = 0; index < childCount; index++){
                            View child = mGiftLeftGroup.getChildAt(index);
                            if(!(child instanceof GiftLeftShowView)){
                                continue;
                            }
                            GiftLeftShowView childAt = (GiftLeftShowView) child;
                            // Example: a row stamped at 10000 checked at 13000 has age 3000, which
                            // meets the limit, so it is removed.
                            if(currentTimeMillis - childAt.getItemTag() >= TIMER_CLEAN_INTERVAL){
                                removeGiftView(childAt);
                            }
                        }
                    }
                });
            }
        };
        // A delay of 0 runs the first check right away, then every TIMER_CLEAN_INTERVAL ms.
        mTimer.schedule(mTimerTask,0,TIMER_CLEAN_INTERVAL);
    }

    /**
     * Each call uses its own out animation, so every view passed here is removed when its
     * animation ends.
     */
    private void removeGiftView(View view){
        // Before init loads the animations, nothing is removed: not by eviction and not by the
        // cleanup Timer.
        if(mOutAnim == null){
            return;
        }
        Animation outAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.gift_out);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is detached only when its out animation finishes, so it stays visible
                // while sliding out.
                if(mGiftLeftGroup != null){
                    mGiftLeftGroup.removeView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starting the animation is posted to Handler_ so that it runs on that handler's thread
        // whichever thread called this method.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(outAnim);
            }
        });

    }

    private GiftLeftShowView getGiftView(String findTag, GiftLeftNoticeContent content){
        // Before init or after clear there is no context, so showGift drops new gifts, while
        // updates to existing rows still go through.
        if(mContext == null){
            return null;
        }
        GiftLeftShowView giftLeftShowView = new GiftLeftShowView(mContext);
        giftLeftShowView.setTag(findTag);

        // The creation time becomes the row's first timestamp, used by both eviction and cleanup.
        giftLeftShowView.setItemTag(System.currentTimeMillis());
        giftLeftShowView.setContent(content);

        // Each row is 44dp high with a 4dp gap below it, and its width follows its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(44));
        layoutParams.bottomMargin = DisplayUtil.dipToPixel(4);

        giftLeftShowView.setLayoutParams(layoutParams);

        return giftLeftShowView;
    }



    public void clear(){
        // The container reference is kept, so rows already shown stay and can still be updated,
        // but none of them are expired once the Timer is cancelled.
        mContext = null;
        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }
}
