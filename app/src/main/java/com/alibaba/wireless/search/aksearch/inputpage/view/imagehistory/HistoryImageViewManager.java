/*
 * Sets up a RecyclerView as a five-column grid backed by an ImageHistoryAdapter, and keeps a list
 * of at most 10 image history records read from ImageHistoryManager. loadHistory only refills that
 * list, so a caller must then call updateAdapter or resetAdapter before the grid shows it.
 * setExpanded switches the adapter's edit mode and widens the visible count. clearHistory empties
 * both the local list and the stored history.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory;

import android.content.Context;
import android.net.Uri;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;
import com.alibaba.wireless.roc.component.page.PageContext;

import ui.dimen.SystemUtil;
import app.imagehistory.click.GridSpacingItemDecoration;
import imagehistory.ImageHistoryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史图片的manager
 */

public final class HistoryImageViewManager {
    /**
     * getItems returns this same list, so changes made through it affect what the next adapter
     * refresh shows.
     */
    public final ArrayList items = new ArrayList();
    public final ImageHistoryAdapter adapter;
    // 控制是否为编辑模式
    public boolean expanded = false;
    public OnDeleteLastListener deleteAllListener;
    public String subScene;

    public HistoryImageViewManager(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        adapter = new ImageHistoryAdapter();
        recyclerView.setAdapter(adapter);
        // subScene is read from the render URL's query only when the context is a PageContext;
        // otherwise it stays null.
        if (context instanceof PageContext) {
            Uri uri = Uri.parse(((PageContext) context).getRenderUrl());
            subScene = uri.getQueryParameter("subScene");
        }
        int spacing = SystemUtil.parseSize(context, "6", -1);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing));
        initListener();
    }

    private void initListener() {
        adapter.setItemClickListener(new ItemClickListener(this));
        adapter.setDeleteClickListener(new DeleteClickListener(this));
        adapter.setExpandCollapseListener(new ExpandCollapseClickListener(this));
    }

    public final void clearHistory() {
        items.clear();

        // adapter数据刷新
        adapter.setData(items);
        // The local list and adapter are cleared first, then the stored history through the
        // manager.
        ImageHistoryManager.getInstance().clearHistory();
    }

    public final List<ImageHistoryModel> getItems() {
        return items;
    }

    public final void loadHistory() {
        List<ImageHistoryModel> all = ImageHistoryManager.getInstance().getHistory();
        items.clear();
//        加载到items中去，最多10个
        if (all.size() > 10) {
            items.addAll(all.subList(0, 10));
        } else {
            items.addAll(all);
        }
    }

    public final void resetAdapter() {
        adapter.resetData(items);
    }

    /**
     * Entering edit mode with more than 5 items also widens the grid to 10. Leaving edit mode does
     * not shrink it back to 5.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            if (items.size() > 5) {
                setVisibleCount(true);
            }
        }
        adapter.setEditMode(this.expanded);
    }


    /**
     * true shows up to 10 cells and false up to 5; the adapter refreshes all rows when this
     * changes.
     */
    public final void setVisibleCount(boolean expand) {
        int target;
        if (expand) {
            target = 10;
        } else {
            target = 5;
        }
        adapter.setVisibleCount(target);
    }

    public final void setOnDeleteLastListener(OnDeleteLastListener listener) {
        deleteAllListener = listener;
    }

    public final void updateAdapter() {
        adapter.setData(items);
    }

    public interface OnDeleteLastListener {
        void onDeleteAll();
    }
}
