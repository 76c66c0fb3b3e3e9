// Stand-in for the class com.taobao.taobaoavsdk.widget.extra.danmu.DanmakuView of the AV SDK
// (com.taobao.taobaoavsdk): a view that draws the items added to it on rows, each moving right to left, and
// drops the items that have left it. Items on one row queue behind each other.
package com.taobao.taobaoavsdk.widget.extra.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmakuView extends View {

    private static final int DEFAULT_MAX_ROW = 4;

    private static final class Entry {
        final IDanmakuItem item;
        final int row;

        Entry(IDanmakuItem item, int row) {
            this.item = item;
            this.row = row;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private int maxRow = DEFAULT_MAX_ROW;
    private int nextRow;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = Math.max(1, maxRow);
        nextRow = 0;
    }

    /**
     * Adds a batch of items, one row after the other; an item starts no earlier than the end of the last item
     * on its row, plus a gap of its own height. With backToHead the items on show are dropped first.
     */
    public void addItem(List<IDanmakuItem> list, boolean backToHead) {
        if (backToHead) {
            entries.clear();
            nextRow = 0;
        }
        if (list == null) {
            return;
        }
        for (IDanmakuItem item : list) {
            if (item == null) {
                continue;
            }
            int row = nextRow;
            nextRow = (nextRow + 1) % maxRow;
            float rowEnd = Float.NEGATIVE_INFINITY;
            for (Entry e : entries) {
                if (e.row == row) {
                    rowEnd = Math.max(rowEnd, e.item.getCurrX() + e.item.getWidth());
                }
            }
            float start = rowEnd + item.getHeight();
            if (item.getCurrX() < start) {
                item.setCurrX(start);
            }
            entries.add(new Entry(item, row));
        }
        postInvalidateOnAnimation();
    }

    public void clear() {
        entries.clear();
        nextRow = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<Entry> it = entries.iterator();
        while (it.hasNext()) {
            Entry e = it.next();
            if (e.item.isOut()) {
                it.remove();
                continue;
            }
            e.item.doDraw(canvas, e.row * e.item.getHeight());
        }
        if (!entries.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
