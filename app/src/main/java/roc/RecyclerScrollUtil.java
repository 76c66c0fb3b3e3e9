/*
 * Scrolls a nested recycler list so the first component of a given type sits at the top.
 * findComponentPosition walks the adapter data and returns the adapter position, shifted by the
 * header count when the adapter is wrapped in a header adapter. scrollToComponent passes that
 * position to a linear or staggered-grid layout manager with zero offset. It returns -1 for no
 * match, a null view, an empty type or a null adapter.
 */
package roc;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public final class RecyclerScrollUtil {
    public static int findComponentPosition(NestedRecyclerView recyclerView, String componentType) {
        if (recyclerView == null || TextUtils.isEmpty(componentType)) {
            return -1;
        }
        // Headers come before the wrapped data. For example, data index 2 with 1 header gives
        // position 3.
        int headerCount = 0;
        RocBaseAdapter adapter;
        if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            headerCount = ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getHeadersCount();
            // Both branches expect the adapter, wrapped or not, to be a RocBaseAdapter. Any other
            // type throws ClassCastException.
            adapter = (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        } else {
            adapter = (RocBaseAdapter) recyclerView.getAdapter();
        }
        if (adapter == null) {
            return -1;
        }
        List<RocUIComponent> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            RocUIComponent uiComponent = data.get(i);
            // Each item's componentType must be non-null. The first match wins, so later items of
            // the same type are never reached.
            if (uiComponent.getComponentType().equals(componentType)) {
                return i + headerCount;
            }
        }
        return -1;
    }

    public static void scrollToComponent(NestedRecyclerView recyclerView, String componentType) {
        if (recyclerView == null) {
            return;
        }
        // With a null layout manager or any other kind, nothing scrolls.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int i = findComponentPosition(recyclerView, componentType);
            // Only -1 is skipped; a match at position 0 still scrolls to the top.
            if (i >= 0) {
                layoutManager.scrollToPositionWithOffset(i, 0);
            }
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Same lookup as the linear case; -1 leaves the list where it is.
            int i = findComponentPosition(recyclerView, componentType);
            if (i >= 0) {
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            }
        }
    }
}
