/*
 * Base RecyclerView adapter that puts an optional header row at position 0 and one trailing slot
 * after the data rows, filled by the loader while more data can be fetched and by the footer
 * otherwise. Subclasses supply the data count, view types, holders and binding, all in data
 * indices; the adapter shifts positions by one whenever a header is set. Binding the loader row
 * calls the load-more listener once, and no further calls happen until loadMoreComplete clears the
 * refreshing flag. The list helpers change the caller's list and send RecyclerView notifications
 * with the header offset added.
 */
package com.alibaba.wireless.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public abstract class AliRecyclerAdapter extends RecyclerView.Adapter<AliRecyclerAdapter.AliViewHolder> {

    /**
     * Row view types. Subclass view types should avoid 257 to 259, because onCreateViewHolder
     * handles those before asking the subclass.
     */
    public static final int NORMAL = 256;
    public static final int LOADER = 257;
    public static final int HEADER = 258;
    public static final int FOOTER = 259;
    private boolean canLoadMore = false;
    private AliRecyclerView.OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing = false;
    private View headerView;
    private View footView;
    private AliViewHolder headerViewHolder;
    private AliViewHolder footerViewHolder;
    private RefreshBaseView customLoadMoreView;
    /**
     * Only the value 3 is checked, in onBindViewHolder.
     */
    protected int layoutManagerType;
    protected ImageService imageService = ServiceLocator.get(ImageService.class);

    public abstract void onBindItemViewHolder(AliViewHolder holder, int position);

    public abstract AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 获取普通Item的数据条数
     */
    public abstract int getDataItemCount();

    /**
     * 获取普通Item的ViewType
     */
    public int getNormalViewType(int position) {
        return NORMAL;
    }

    /**
     * 获取普通Item占GridLayout的跨度
     */
    public int getSpanSize(int position) {
        return 1;
    }

    public void setLayoutManagerType(int type) {
        this.layoutManagerType = type;
    }

    @Override
    public int getItemCount() {
        // Loader and footer share one trailing slot, so at most one row is added for them; 10 data
        // rows with a header and a loader give 12.
        int count = getDataItemCount();
        if (hasHeader()) {
            count++;
        }
        if (hasLoader() || hasFooter()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return HEADER;
        }
        if (isLoader(position)) {
            return LOADER;
        }
        if (isFooter(position)) {
            return FOOTER;
        }
        // Turns the adapter position into a data index for the subclass: with a header, position 1
        // becomes 0.
        if (hasHeader()) {
            position -= 1;
        }

        return getNormalViewType(position);
    }

    public void setOnLoadMoreListener(AliRecyclerView.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 通知加载更多是否还有更多数据可以拉取
     * 如果此时刚好处于加载数据状态，那么设置刷新状态为false
     */
    public void loadMoreComplete(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Clearing this lets the next bind of the loader row call loadMore again.
        this.refreshing = false;
        // The trailing loader row disappears once canLoadMore is false, so its removal is
        // announced at the slot after the data rows.
        if (!canLoadMore) {
            notifyItemRemoved(getDataItemCount() + (hasHeader() ? 1 : 0));
        }
    }

    public boolean isHeader(int position) {
        return hasHeader() && position == 0;
    }

    public boolean isFooter(int position) {
        // The footer shows only when canLoadMore is false and the loader only when it is true, so
        // the two never claim the trailing slot together; a header plus 5 data rows puts that slot
        // at 6.
        return hasFooter() && !canLoadMore && position == getDataItemCount() + (hasHeader() ? 1 : 0);
    }

    public boolean isLoader(int position) {
        return hasLoader() && canLoadMore && position == getDataItemCount() + (hasHeader() ? 1 : 0);
    }

    public boolean isNormal(int position) {
        return !(isHeader(position) || isFooter(position) || isLoader(position));
    }

    public boolean hasHeader() {
        return headerViewHolder != null;
    }

    public boolean hasFooter() {
        return footerViewHolder != null;
    }

    public boolean hasLoader() {
        // A loader row exists only when both more data is expected and a loader view was supplied.
        if (canLoadMore && customLoadMoreView != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(AliViewHolder holder, int position) {
        if (isNormal(position)) {
            // Subclasses receive data indices, never adapter positions.
            onBindItemViewHolder(holder, position - (hasHeader() ? 1 : 0));
        } else if (isLoader(position)) {
            // Guards against firing loadMore again each time the loader row is rebound while a
            // load is still running.
            if (!refreshing) {
                refreshing = true;
                // staggered grid layout: the loader spans all columns
                if (layoutManagerType == 3) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setFullSpan(true);
                    customLoadMoreView.setLayoutParams(layoutParams);
                }
                customLoadMoreView.refreshing();
                // A listener must be set before the loader row is first bound.
                onLoadMoreListener.loadMore();
            }
        }
    }

    @Override
    public AliViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            // The header and footer return the same holder instance on every call, while the
            // loader gets a new holder around the same view each time.
            return headerViewHolder;
        } else if (viewType == LOADER) {
            return new HFViewHolder(customLoadMoreView);
        } else if (viewType == FOOTER) {
            return footerViewHolder;
        }

        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * 添加自定义header
     */
    public void setCustomHeader(View header) {
        // Rebuilds the holder and refreshes everything only when a different view is passed.
        if (headerViewHolder == null || header != headerViewHolder.itemView) {
            headerViewHolder = new HFViewHolder(header);
            notifyDataSetChanged();
            this.headerView = header;
        }
    }

    /**
     * 添加自定义footer
     */
    public void setCustomFooter(View footer) {
        if (footerViewHolder == null || footer != footerViewHolder.itemView) {
            footerViewHolder = new HFViewHolder(footer);
            notifyDataSetChanged();
            this.footView = footer;
        }
    }

    /**
     * 添加自定义加载更多组件
     */
    public void setCustomLoaderView(RefreshBaseView customLoaderView) {
        // The first loader view set stays in place, and later calls are ignored.
        if (customLoadMoreView == null) {
            customLoadMoreView = customLoaderView;
        }
    }

    public RefreshBaseView getCustomLoaderView() {
        return customLoadMoreView;
    }

    /**
     * 移除header
     */
    public void removeHeader() {
        if (headerViewHolder != null) {
            // The headerView field is left as it is, so getHeaderView still returns the old view.
            headerViewHolder = null;
            notifyDataSetChanged();
        }
    }

    /**
     * 移除footer
     */
    public void removeFooter() {
        if (footerViewHolder != null) {
            footerViewHolder = null;
            notifyDataSetChanged();
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getFootView() {
        return footView;
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }

    public static abstract class AliViewHolder extends RecyclerView.ViewHolder {

        public AliViewHolder(View view) {
            super(view);
            // initViews runs inside the superclass constructor, so subclass field initializers
            // have not yet run when it executes.
            initViews(view);
        }

        /**
         * 初始化view中的控件
         */
        public abstract void initViews(View view);
    }

    /**
     * Non-static inner holder for the header, footer and loader views, whose initViews is a final
     * no-op.
     */
    public class HFViewHolder extends AliViewHolder {

        public HFViewHolder(View view) {
            super(view);
        }

        @Override
        public final void initViews(View view) {
        }
    }

    public <T> void appendData(@NonNull List<T> data, List<T> dataToAppended) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (dataToAppended == null || dataToAppended.size() == 0) {
            return;
        }

        data.addAll(dataToAppended);
        // Start of the new items in data indices: 4 existing plus 3 appended gives size 7 and
        // addIndex 4, and with a header the insertion is announced at 5 for 3 items.
        int addIndex = data.size() - dataToAppended.size();
        this.notifyItemRangeInserted(addIndex + (hasHeader() ? 1 : 0), dataToAppended.size());
    }

    public <T> void appendDataFront(@NonNull List<T> data, List<T> dataToAppended) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (dataToAppended == null || dataToAppended.size() == 0) {
            return;
        }

        data.addAll(0, dataToAppended);
        int addIndex = 0;
        // Items go in at the first data index, which is adapter position 1 when a header exists.
        this.notifyItemRangeInserted(addIndex + (hasHeader() ? 1 : 0), dataToAppended.size());
    }

    public <T> void insert(@NonNull List<T> data, T item, int position) {
        data.add(position, item);
        // position is a data index here, so the header offset is added only for the notification.
        this.notifyItemInserted(position + (hasHeader() ? 1 : 0));
    }

    public void remove(@NonNull List<?> data, int position) {
        if (data.size() > 0) {
            // Unlike insert, position here is an adapter position: with a header, position 3
            // removes data[2] and announces removal at 3.
            data.remove(position - (hasHeader() ? 1 : 0));
            this.notifyItemRemoved(position);
        }
    }

    public void clear(@NonNull List<?> data) {
        int size = data.size();
        data.clear();
        // The removed range begins after the header and uses the size captured before clearing.
        this.notifyItemRangeRemoved(hasHeader()? 1 : 0, size);
    }

}
