package com.alibaba.wireless.library.widget.draglayout;

import android.view.View;
import android.widget.AbsListView;

/** Where a list in a DragTopLayout stands, so the layout knows when it may drag. */
public final class AttachUtil {

    private AttachUtil() {
    }

    /** Whether the list is at its top (empty, or its first item fully in view). */
    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    /** The top of the list's first shown child, 0 for an empty list. */
    public static int getFirstItemViewTop(AbsListView listView) {
        if (listView == null || listView.getChildCount() == 0) {
            return 0;
        }
        View first = listView.getChildAt(0);
        return first.getTop();
    }
}
