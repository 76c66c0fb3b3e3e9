/*
 * Extends ViewPager with timed auto-advance driven by a Handler. Turning it on schedules a move to
 * the next item after mDuration. Each page selection schedules the next move, so the pager keeps
 * stepping forward. A user drag cancels every pending move, and settling back to idle restarts the
 * cycle when nothing is queued. The handler holds the pager only weakly.
 */
package com.alibaba.wireless.search.v6search.card.widget.offerpager.decoration;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

/**
 * 自动播放的viewpager 内部使用handler指定，简单完成自动播放
 * 使用方式：通过{@link #setAutoPlay(boolean)} 方法打开
 */
public class AutoPlayViewPager extends ViewPager {
    /**
     * Created on the first setAutoPlay call. Its null check also ensures the page-change listener
     * is registered only once.
     */
    private AutoPlayTask mAutoPlayTask;
    /**
     * Delay in milliseconds, read each time a move is scheduled, so a change takes effect from the
     * next scheduled move.
     */
    private long mDuration = 2000;
    /**
     * Checked by the listener before it reschedules; false ends the chain after any pending move
     * is cleared.
     */
    private boolean mAutoPlay;

    static {
        ReportUtil.addClassCallTime(-1618036568);
    }

    public AutoPlayViewPager(Context context) {
        super(context);
    }

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始/停止 自动播放功能
     *
     * @param autoPlay 是否要自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        // Later calls skip this block and only update the flag and send a start or stop message.
        if (mAutoPlayTask == null) {
            mAutoPlayTask = new AutoPlayTask(this);
            addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mAutoPlayTask == null || !mAutoPlay) {
                        return;
                    }
                    Message message = Message.obtain(mAutoPlayTask, AutoPlayTask.PLAY_START);
                    // The target index travels as an Integer and is unboxed in handleMessage. It
                    // only grows; this class never wraps it back to zero.
                    message.obj = position + 1;
                    mAutoPlayTask.sendMessageDelayed(message, mDuration);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (mAutoPlayTask == null) {
                        return;
                    }
                    // A user drag clears all pending advances. Settling back to idle schedules the
                    // next advance when none is queued, e.g. after a drag back to the same page.
                    if (state == SCROLL_STATE_DRAGGING) {
                        Message.obtain(mAutoPlayTask, AutoPlayTask.PLAY_STOP).sendToTarget();
                    } else if (state == SCROLL_STATE_IDLE && mAutoPlay
                            && !mAutoPlayTask.hasMessages(AutoPlayTask.PLAY_START)) {
                        Message message = Message.obtain(mAutoPlayTask, AutoPlayTask.PLAY_START);
                        message.obj = getCurrentItem() + 1;
                        mAutoPlayTask.sendMessageDelayed(message, mDuration);
                    }
                }
            });
        }
        // Stop is queued with sendToTarget, so it runs on the handler's thread. It then removes
        // every pending move, including a delayed start.
        if (autoPlay) {
            Message message = Message.obtain(mAutoPlayTask, AutoPlayTask.PLAY_START);
            message.obj = getCurrentItem() + 1;
            mAutoPlayTask.sendMessageDelayed(message, mDuration);
        } else {
            Message.obtain(mAutoPlayTask, AutoPlayTask.PLAY_STOP).sendToTarget();
        }
    }

    /**
     * 当前的播放间隔，默认值是2000ms
     * @param duration 间隔 (ms)
     */
    public void setPlayDuration(long duration) {
        mDuration = duration;
    }

    /**
     * Holds the pager through a WeakReference so delayed messages do not keep the view alive. The
     * no-argument Handler constructor binds it to the looper of the thread that first calls
     * setAutoPlay.
     */
    private static class AutoPlayTask extends Handler {
        public static final int PLAY_START = 0;
        public static final int PLAY_STOP = 1;
        private WeakReference<AutoPlayViewPager> viewPagerWeakRef;

        static {
            ReportUtil.addClassCallTime(863990852);
        }

        public AutoPlayTask(AutoPlayViewPager viewPager) {
            viewPagerWeakRef = new WeakReference<>(viewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_START:
                    startPlay((Integer) msg.obj);
                    return;
                case PLAY_STOP:
                    // Passing null removes every pending message and callback on this handler, not
                    // only start messages.
                    this.removeCallbacksAndMessages(null);
                    return;
                default:
                    break;
            }
        }

        /**
         * If the pager has been collected, the move is dropped. Since no page is selected, no
         * further move is scheduled either.
         */
        private void startPlay(int index) {
            AutoPlayViewPager vp = getViewPager();
            if (vp != null) {
                // Changing the item triggers onPageSelected, which schedules the next move and
                // keeps the cycle going.
                vp.setCurrentItem(index);
            }
        }

        /**
         * Returns null both when no reference was set and when the pager has been garbage
         * collected.
         */
        public AutoPlayViewPager getViewPager() {
            if (viewPagerWeakRef != null) {
                AutoPlayViewPager autoPlayViewPager = viewPagerWeakRef.get();
                if (autoPlayViewPager != null) {
                    return autoPlayViewPager;
                }
            }
            return null;
        }

    }
}
