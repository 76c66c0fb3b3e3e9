/*
 * Static helpers that test whether a scrollable view sits at its top or bottom edge.
 * isAllowToBottom decides for a ScrollView by its scroll offset and for an AdapterView by
 * delegating to isFirstItemVisible. isLastItemVisible is the matching bottom test for an
 * AdapterView.
 */
package com.alibaba.wireless.mvvm.anim.utils;

import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ViewUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * A null view or any view other than a ScrollView or AdapterView yields false; a ScrollView
     * counts only while its scrollY is 0 or less.
     */
    public static boolean isAllowToBottom(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{view})).booleanValue();
        } else if (view == null) {
            return false;
        } else {
            if (view instanceof ScrollView) {
                return view.getScrollY() <= 0;
            }
            if (view instanceof AdapterView) {
                return isFirstItemVisible((AdapterView) view);
            }
            return false;
        }
    }

    /**
     * A missing or empty adapter counts as visible. Otherwise the first visible position must be 0
     * or 1, a first child must exist, and its top must be at least getY() minus getTop(), which
     * equals the view's translationY. With no translation, the child's top must be 0 or more.
     */
    public static boolean isFirstItemVisible(AdapterView<? extends Adapter> adapterView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{adapterView})).booleanValue();
        }
        Adapter adapter = adapterView.getAdapter();
        boolean z = false;
        if (adapter != null && !adapter.isEmpty()) {
            if (adapterView.getFirstVisiblePosition() <= 1) {
                View childAt = adapterView.getChildAt(0);
                if (childAt != null) {
                    // Logs at warning level, with tag test, on every call that gets this far.
                    Log.w("test", " fTop = " + childAt.getTop() + " aTop = " + adapterView.getTop() + "ay = " + adapterView.getY());
                    if (childAt.getTop() >= adapterView.getY() - ((float) adapterView.getTop())) {
                        z = true;
                    }
                }
            }
            return z;
        } else {
            return true;
        }
    }

    public static boolean isLastItemVisible(AdapterView<? extends Adapter> adapterView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{adapterView})).booleanValue();
        }
        Adapter adapter = adapterView.getAdapter();
        boolean z = false;
        if (adapter != null && !adapter.isEmpty()) {
            // count is the last index: with 10 items it is 9, so the last visible position must be
            // 8 or more.
            int count = adapterView.getCount() - 1;
            int lastVisiblePosition = adapterView.getLastVisiblePosition();
            if (lastVisiblePosition >= count - 1) {
                // Subtracting the first visible position turns the adapter position into a child
                // index, since the children hold only the visible rows.
                View childAt = adapterView.getChildAt(lastVisiblePosition - adapterView.getFirstVisiblePosition());
                if (childAt != null && childAt.getBottom() <= adapterView.getBottom()) {
                    z = true;
                }
            }
            return z;
        } else {
            return true;
        }
    }
}
