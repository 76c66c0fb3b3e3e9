/*
 * Finds the pixel top of a list or recycler item in its parent, so title animations can follow a
 * given row. When the row cannot be measured, it returns one of several negative sentinels
 * instead.
 */
package com.alibaba.wireless.detail.anim.titleanim;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AnimUtil {

    // Returns the top of the child at the position, or a large sentinel value when it is not on screen.
    public static int computeListViewOffset(ListView listView, int position) {
        // Position 0 and negatives get the same sentinel as a child that is not found, so callers
        // cannot tell those cases apart.
        if (position < 1) {
            return -100000;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // -200000 marks a row below the visible range, and -3000000 marks a row above it.
        if (lastVisiblePosition < position) {
            return -200000;
        }
        if (firstVisiblePosition > position) {
            return -3000000;
        }
        // Children are indexed from the first visible row, e.g. position 5 with first visible 3
        // reads child 2.
        final View targetChild = listView.getChildAt(position - firstVisiblePosition);
        int top;
        if (targetChild != null) {
            top = targetChild.getTop();
        } else {
            top = -100000;
        }
        return top;
    }

    public static int computeRecyclerViewOffset(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (position < 1) {
            return -100000;
        }
        // Only linear layout managers are measured. Grids based on them take this path; any other
        // manager returns -100000.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            if (lastVisiblePosition < position) {
                return -200000;
            }
            if (firstVisiblePosition > position) {
                return -3000000;
            }
            // Same relative indexing as the list version, using the manager's first visible item.
            final View targetChild = recyclerView.getChildAt(position - firstVisiblePosition);
            int top;
            if (targetChild != null) {
                top = targetChild.getTop();
            } else {
                top = -100000;
            }
            return top;
        }
        return -100000;
    }
}
