package com.alibaba.wireless.v5.newhome.component.homebanner.animi;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.v5.newhome.roc.base.recycleview.RecyclerViewBaseAdapter;
import com.alibaba.wireless.v5.roc.component.RocUIComponent;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

/**
 * Finds the list item that sticks under the title, and how far it still is from the list's top.
 */
public class TitleStickAnimation {

    /**
     * The position of the first component of the given scope, or -1 when the list has none.
     */
    public static int getStickPosition(RecyclerView recyclerView, String scope) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
            adapter = ((TRecyclerView.HeaderViewAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof RecyclerViewBaseAdapter)) {
            return -1;
        }
        List<RocUIComponent> components = ((RecyclerViewBaseAdapter) adapter).getData();
        for (int i = 0; i < components.size(); i++) {
            if (scope.equals(components.get(i).getScope())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The distance from the list's top to the sticking item's top: 0 once it has reached the top
     * (or scrolled past it), -1 while it is not laid out below the top or there is none.
     */
    public static int computeStick(RecyclerView recyclerView, int position) {
        if (position < 0 || recyclerView.getLayoutManager() == null) {
            return -1;
        }
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            View first = recyclerView.getChildAt(0);
            return first != null && recyclerView.getChildAdapterPosition(first) > position ? 0 : -1;
        }
        return Math.max(0, view.getTop());
    }
}
