package com.alibaba.wireless.library.widget.dragsort;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The holder a drag-sort list puts around each row: it has one child, the row's own view, and
 * takes that child's size.
 */
public class DragSortItemView extends FrameLayout {

    public DragSortItemView(Context context) {
        super(context);
    }
}
