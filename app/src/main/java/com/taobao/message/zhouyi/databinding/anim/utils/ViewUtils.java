/*
 * Scroll-position checks on views. One check asks whether a ScrollView is at its top or an
 * AdapterView shows its first item at the top. The other asks whether an AdapterView shows its
 * last item with its bottom edge inside the list. An AdapterView with no adapter or an empty
 * adapter counts as being at both ends. isAllowToBottom returns false for null and for view types
 * other than these two.
 */
package com.taobao.message.zhouyi.databinding.anim.utils;

import android.annotation.TargetApi;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.wireless.belrevia.Dog;

/**
 * View相关的实用程序类
 *
 */
@TargetApi(11)
public class ViewUtils {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public static boolean isAllowToBottom(View targetView) {
        if (targetView == null) {
            return false;
        }


        // The result is true when the content is at its top: for a ScrollView, a scrollY of 0 or
        // less; for an AdapterView, the first-item check below.
        if(targetView instanceof ScrollView){
            //ScrollView 滚动到顶端，无法继续向上滚动
            return ((ScrollView) targetView).getScrollY()<=0;
        } else if (targetView instanceof AdapterView) {
            AdapterView<? extends Adapter> adapterView = (AdapterView<? extends Adapter>)targetView;
            return isFirstItemVisible(adapterView);
               
        }
        
        return false;
    }

    public static boolean isFirstItemVisible(final AdapterView<? extends Adapter> adapterView) {
        Adapter adapter = adapterView.getAdapter();
        // With no adapter or no items there is nothing to scroll, so the list is treated as at the
        // top.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        // First visible positions of 0 and 1 both go on to the child check. Any later position
        // returns false.
        if (adapterView.getFirstVisiblePosition() <= 1) {
        	View firstView = adapterView.getChildAt(0);
        	if(null != firstView){
        		// Logs every check at warn level under the tag "test".
        		Log.w("test", " fTop = "+firstView.getTop()+" aTop = "+adapterView.getTop()+"ay = "+adapterView.getY());

                // getY() minus getTop() equals the list's translationY. With no translation, the
                // check is simply whether the first child's top is at 0 or below it.
                return firstView.getTop() >= (adapterView.getY() - adapterView.getTop()) ? true : false;
        	}
        }

        return false;
    }

    public static boolean isLastItemVisible(final AdapterView<? extends Adapter> adapterView) {
        final Adapter adapter = adapterView.getAdapter();

        // As in isFirstItemVisible, a missing or empty adapter counts as fully shown.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        final int lastItemPosition = adapterView.getCount() - 1;
        final int lastVisiblePosition = adapterView.getLastVisiblePosition();

        /**
         * Allows the last visible position to be one before the last item and relies on the inner
         * condition which checks for getBottom().
         */
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // getChildAt indexes only attached children, so the position is made relative to the
            // first visible one. For example, positions 10 to 14 visible gives child 4.
            final int childIndex = lastVisiblePosition - adapterView.getFirstVisiblePosition();
            final View lastVisibleChild = adapterView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                // True when the last visible child's bottom edge is at or above the list's bottom.
                return lastVisibleChild.getBottom() <= adapterView.getBottom() ? true : false;
            }
        }

        return false;
    }
}
