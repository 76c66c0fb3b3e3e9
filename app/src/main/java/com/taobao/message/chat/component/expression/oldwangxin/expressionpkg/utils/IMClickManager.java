/*
 * Throttles repeated clicks per view id and enlarges the touch area of small views. The three
 * isClickable methods share one LruCache of last accepted click times keyed by view id, so a view
 * checked with different intervals is measured against the same timestamp. The tap-area helpers
 * post their work to the icon's parent so it runs after layout. They mark the icon with a tag
 * under clickReginExpandedFlag so the enlargement is not applied again.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.LruCache;
import android.view.TouchDelegate;
import android.view.View;

import com.alibaba.wireless.R;

public class IMClickManager {
    /**
     * View.setTag(int, Object) needs a resource id as its key, so an existing drawable id serves
     * as the tag key here; no drawable is loaded.
     */
    public static int clickReginExpandedFlag = R.drawable.abc_list_selector_holo_light;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile IMClickManager mInstance;
    /**
     * Holds at most 100 view ids. When more are seen, the least recently used entry is dropped,
     * and that view's next click counts as a first click.
     */
    private LruCache<Integer, Long> laskClickTimeMap = new LruCache<>(100);

    public static IMClickManager getInstance() {
        if (mInstance == null) {

            synchronized (IMClickManager.class) {
                if (mInstance == null) {
                    mInstance = new IMClickManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A first click for an id is allowed and recorded. Later clicks inside the window are refused
     * without updating the stored time, so the window runs from the last accepted click: with a
     * click accepted at t=0, a tap at 600 ms is refused and one at 1000 ms is allowed and becomes
     * the new start. elapsedRealtime is used so wall-clock changes do not affect the interval.
     */
    public boolean isClickable1s(Integer viewId) {
        Long lastClickTime = this.laskClickTimeMap.get(viewId);
        if (lastClickTime == null) {
            this.laskClickTimeMap.put(viewId, SystemClock.elapsedRealtime());
            return true;
        } else if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return false;
        } else {
            this.laskClickTimeMap.put(viewId, SystemClock.elapsedRealtime());
            return true;
        }
    }

    /**
     * Follows the same rule as isClickable1s with a 200 ms window.
     */
    public boolean isClickable200ms(Integer viewId) {
        Long lastClickTime = this.laskClickTimeMap.get(viewId);
        if (lastClickTime == null) {
            this.laskClickTimeMap.put(viewId, SystemClock.elapsedRealtime());
            return true;
        } else if (SystemClock.elapsedRealtime() - lastClickTime < 200) {
            return false;
        } else {
            this.laskClickTimeMap.put(viewId, SystemClock.elapsedRealtime());
            return true;
        }
    }

    /**
     * Follows the same rule with a 700 ms window: a tap 650 ms after the last accepted one is
     * refused, and one at 700 ms is allowed.
     */
    public boolean isClickable700ms(Integer viewId) {
        Long lastClickTime = this.laskClickTimeMap.get(viewId);
        if (lastClickTime == null) {
            this.laskClickTimeMap.put(viewId, SystemClock.elapsedRealtime());
            return true;
        } else if (SystemClock.elapsedRealtime() - lastClickTime < 700) {
            return false;
        } else {
            this.laskClickTimeMap.put(viewId, SystemClock.elapsedRealtime());
            return true;
        }
    }

    /**
     * The icon must have a View parent, which receives the TouchDelegate. getHitRect gives bounds
     * in the parent's coordinates, which are valid only after layout, hence the post. A parent
     * holds one TouchDelegate, so enlarging a second child of the same parent this way replaces
     * the first.
     */
    public void setEasyierToTap(View smallIcon, final int leftGap, final int rightGap, final int topGap, final int bottomGap) {
        if (smallIcon != null) {
            if (smallIcon.getTag(clickReginExpandedFlag) == null) {
                final View parent = (View) smallIcon.getParent();
                parent.post(new Runnable() {
                    public void run() {
                        Rect bounds = new Rect();
                        smallIcon.getHitRect(bounds);
                        bounds.top -= topGap;
                        bounds.bottom += bottomGap;
                        bounds.left -= leftGap;
                        bounds.right += rightGap;
                        TouchDelegate touchDelegate = new TouchDelegate(bounds, smallIcon);
                        parent.setTouchDelegate(touchDelegate);
                        smallIcon.setTag(clickReginExpandedFlag, true);
                    }
                });
            }
        }

    }

    /**
     * For parents with several small children, each child caches its own delegate in its tag. A
     * cached delegate is installed on the parent at once, without posting or recomputing bounds,
     * so the parent's single delegate slot switches to whichever child this method was last called
     * for. The runnable reads the tag again because an earlier post may have created the delegate
     * in the meantime.
     */
    public void setEasyierToTapWhenBigIconHasMulutipleChildren(View smallIcon, final int leftGap, final int rightGap, final int topGap, final int bottomGap) {
        if (smallIcon != null) {
            final View parent = (View) smallIcon.getParent();
            TouchDelegate touchDelegate = (TouchDelegate) smallIcon.getTag(clickReginExpandedFlag);
            if (touchDelegate != null) {
                parent.setTouchDelegate(touchDelegate);
            } else {
                parent.post(new Runnable() {
                    public void run() {
                        TouchDelegate touchDelegate = (TouchDelegate) smallIcon.getTag(clickReginExpandedFlag);
                        if (touchDelegate == null) {
                            Rect bounds = new Rect();
                            smallIcon.getHitRect(bounds);
                            bounds.top -= topGap;
                            bounds.bottom += bottomGap;
                            bounds.left -= leftGap;
                            bounds.right += rightGap;
                            touchDelegate = new TouchDelegate(bounds, smallIcon);
                            smallIcon.setTag(clickReginExpandedFlag, touchDelegate);
                        }

                        parent.setTouchDelegate(touchDelegate);
                    }
                });
            }
        }

    }

    /**
     * Grows the view's own padding instead of using a TouchDelegate. The tag is set before
     * posting, so a second call made before the runnable runs is skipped and the padding is added
     * only once.
     */
    public void setPaddingMakeItEasyierToTap(View smallIcon, final int leftPadingAdd, final int rightAdd, final int topAdd, final int bottomAdd) {
        if (smallIcon != null) {
            if (smallIcon.getTag(clickReginExpandedFlag) == null) {
                smallIcon.setTag(clickReginExpandedFlag, true);
                final View parent = (View) smallIcon.getParent();
                parent.post(new Runnable() {
                    public void run() {
                        smallIcon.setPadding(smallIcon.getPaddingLeft() + leftPadingAdd, smallIcon.getPaddingTop() + topAdd, smallIcon.getPaddingRight() + rightAdd, smallIcon.getPaddingBottom() + bottomAdd);
                        smallIcon.setTag(clickReginExpandedFlag, true);
                    }
                });
            }
        }

    }
}
