/*
 * Adapter that places a subclass's data items between an optional header at position 0 and one
 * optional trailing slot. While canLoadMore is true that slot holds the loader view, and otherwise
 * it holds the footer. Subclasses supply the data count, item holders and binding, and they always
 * see data indexes with the header offset removed. Binding the loader starts one load through the
 * listener, and loadMoreComplete ends it. The list helpers change a caller's list and send
 * RecyclerView notifications shifted past the header.
 */
package com.alibaba.wireless.wangwang.ui2.widget.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 目前仅能添加一个header与一个footer
 * <p/>
 * 在初始化AliRecyclerAdapter的子类之后，调用{@link this#setCustomLoaderView}、
 * {@link this#setCustomHeader}、{@link this#setCustomFooter}设置自定义的loader、header、footer，
 * 如果不设置，则无loader、header、footer。
 *
 * 1、需要定制header：
 * header与普通的item一样处理，只是index永远为0
 *
 * 2、需要定制footer：
 * footer与普通的item一样处理，只是index永远为(header == null ? 0 : 1) + getDataItemCount()
 */
public abstract class AliRecyclerAdapter extends RecyclerView.Adapter<AliRecyclerAdapter.AliViewHolder> {

    /**
     * Subclasses that return their own types from getNormalViewType must avoid LOADER, HEADER and
     * FOOTER, because onCreateViewHolder sends those to the fixed holders.
     */
    public static final int NORMAL = 0x0100;
    public static final int LOADER = 0x0101;
    public static final int HEADER = 0x0102;
    public static final int FOOTER = 0x0103;

    /**
     * It starts false, so the loader only appears after loadMoreComplete(true), and isFooter
     * requires it to be false.
     */
    private boolean canLoadMore = false;    // 如果设置为true，加载更多的时候会删除footer

    private AliViewHolder headerViewHolder;
    private AliViewHolder footerViewHolder;

    /**
     * Set when the loader is bound and cleared only by loadMoreComplete, so a load can't start
     * twice.
     */
    private boolean refreshing = false;
    private RefreshBaseView customLoadMoreView;
    private com.alibaba.wireless.widget.recyclerview.AliRecyclerView.OnLoadMoreListener onLoadMoreListener;

    protected int layoutManagerType;
    protected ImageService imageService;    // 输出图片统一接口

    public AliRecyclerAdapter() {
        super();
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public void onBindViewHolder(final AliViewHolder holder, final int position) {
        if (isNormal(position)) {
            // With a header, adapter position 3 becomes data index 2.
            onBindItemViewHolder(holder, position - (hasHeader() ? 1 : 0));
        } else if (isLoader(position) && !refreshing) {
            refreshing = true;
            // 瀑布流布局下，加载更多视图占满整行
            if (layoutManagerType == 3) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                customLoadMoreView.setLayoutParams(lp);
            }
            customLoadMoreView.refreshing();
            // onLoadMoreListener must be set before the loader slot can be bound.
            onLoadMoreListener.loadMore();
        }
    }

    /**
     * 重写此方法就不要重写onBindViewHolder方法
     */
    public abstract void onBindItemViewHolder(final AliViewHolder viewHolder, final int position);

    @Override
    public AliViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        AliViewHolder viewHolder = null;
        // HEADER and FOOTER return the same stored holder every time, which is why only one header
        // and one footer can exist.
        switch (viewType) {
            case LOADER:
                viewHolder = new HFViewHolder(customLoadMoreView);
                break;
            case HEADER:
                viewHolder = headerViewHolder;
                break;
            case FOOTER:
                viewHolder = footerViewHolder;
                break;
            default:
                viewHolder = onCreateItemViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    /**
     * 重写此方法就不要重写onCreateViewHolder方法
     */
    public abstract AliViewHolder onCreateItemViewHolder(final ViewGroup parent, final int viewType);

    /**
     * 如果使用{@link this#NORMAL}就不要重写此方法
     */
    public int getNormalViewType(int position) {
        return NORMAL;
    }

    /**
     * @return 将要占据的格子数
     */
    public int getSpanSize(int viewType) {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The loader and the footer share the trailing position, and canLoadMore decides which one
        // is reported.
        return isHeader(position) ? HEADER :
                isLoader(position) ? LOADER :
                        isFooter(position) ? FOOTER : getNormalViewType(position);
    }


    /**
     * hasMore becomes canLoadMore, which picks loader or footer for the trailing slot, and
     * clearing refreshing lets the next loader bind load again.
     */
    public void loadMoreComplete(boolean hasMore) {
        this.canLoadMore = hasMore;
        this.refreshing = false;

        if (!hasMore) {
            notifyItemRemoved(getDataItemCount());
        }
    }

    public void setCustomLoaderView(RefreshBaseView customView) {
        // Only the first view is kept, and later calls are ignored.
        if (null == customLoadMoreView) {
            customLoadMoreView = customView;
        }
    }

    public RefreshBaseView getCustomLoaderView() {
        return customLoadMoreView;
    }

    public void setCustomHeader(View header) {
        // Passing the view already in use skips the rebuild and the full refresh.
        if (null == headerViewHolder || header != headerViewHolder.itemView) {
            headerViewHolder = new HFViewHolder(header);
            notifyDataSetChanged();
        }
    }

    public void setCustomFooter(View foot) {
        if (null == footerViewHolder || foot != footerViewHolder.itemView) {
            footerViewHolder = new HFViewHolder(foot);
            notifyDataSetChanged();
        }
    }

    public void removeHeader() {
        if (null != headerViewHolder) {
            headerViewHolder = null;
            notifyDataSetChanged();
        }
    }

    public void removeFooter() {
        if (null != footerViewHolder) {
            footerViewHolder = null;
            notifyDataSetChanged();
        }
    }

    public boolean hasHeader() {
        return headerViewHolder != null;
    }

    public boolean hasFooter() {
        return footerViewHolder != null;
    }

    public boolean hasLoader() {
        // Both are needed: a loader view that was set does nothing until canLoadMore is true.
        return canLoadMore && customLoadMoreView != null;
    }

    public boolean isHeader(int position) {
        return hasHeader() && position == 0;
    }

    public boolean isFooter(int position) {
        // With a header and 5 data items, the trailing position is 6.
        return hasFooter() && !canLoadMore && (position == (getDataItemCount() + (hasHeader() ? 1 : 0)));
    }

    public boolean isLoader(int position) {
        return hasLoader() && canLoadMore && (position == (getDataItemCount() + (hasHeader() ? 1 : 0)));
    }

    public boolean isNormal(int position) {
        return !isHeader(position) && !isFooter(position) && !isLoader(position);
    }

    public void setLayoutManagerType(int layoutManagerType) {
        this.layoutManagerType = layoutManagerType;
    }

    public void setOnLoadMoreListener(com.alibaba.wireless.widget.recyclerview.AliRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        // For example, 5 data items plus a header plus the loader gives 7, and a loader and a
        // footer together still add only one slot.
        int count = getDataItemCount();
        if (hasHeader()) {
            //说明加了头视图
            count++;
        }
        if (hasLoader() || hasFooter()) {
            //如果有加载中视图或者尾部视图，就加一个
            count++;
        }
        return count;
    }

    public abstract int getDataItemCount();

    public <T> void appendData(@NonNull List<T> data, List<T> itemList) {
        if (null == data) {
            data = new ArrayList<>();
        }

        // A null or empty itemList returns without any notification.
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        data.addAll(itemList);
        final int length = data.size();
        // With 4 existing items, 3 new ones and a header, size 7 gives start 7 - 3 + 1 = 5.
        notifyItemRangeInserted(length - itemList.size() + (hasHeader() ? 1 : 0), itemList.size());
    }

    public <T> void appendDataFront(@NonNull List<T> data, List<T> itemList) {
        if (null == data) {
            data = new ArrayList<>();
        }

        if (itemList == null || itemList.size() == 0) {
            return;
        }

        data.addAll(0, itemList);
        // Front items are inserted just after the header.
        notifyItemRangeInserted(hasHeader() ? 1 : 0, itemList.size());
    }

    public <T> void insert(@NonNull List<T> data, T item, int index) {
        data.add(index, item);
        // index is a data index here, so the adapter position adds the header offset.
        notifyItemInserted(index + (hasHeader() ? 1 : 0));
    }

    public void remove(@NonNull List<?> data, int index) {
        if (data.size() > 0) {
            // Unlike insert, index here is an adapter position: with a header, position 3 removes
            // data item 2.
            data.remove(index - (hasHeader() ? 1 : 0));
            notifyItemRemoved(index);
        }
    }

    public void clear(@NonNull List<?> data) {
        // The size is read before clearing so the removed range covers every former item.
        final int n = data.size();
        data.clear();
        notifyItemRangeRemoved(hasHeader() ? 1 : 0, n);
    }

    /**
     * Wraps the header, footer and loader views, which have no subviews to set up.
     */
    class HFViewHolder extends AliViewHolder {

        public HFViewHolder(View v) {
            super(v);
        }

        @Override
        public void initViews(View itemView) {
            //DO NOTHING
        }
    }

    public static abstract class AliViewHolder extends RecyclerView.ViewHolder {

        public AliViewHolder(View itemView) {
            super(itemView);
            // Because this runs from the base constructor, a subclass's initViews executes before
            // its own field initializers and constructor body.
            initViews(itemView);
        }

        public abstract void initViews(View itemView);

    }


}
