package com.alibaba.wireless.groupedadapter.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.groupedadapter.holder.BaseViewHolder;

/**
 * RecyclerView adapter over groups: each group is laid out as its optional header, its children,
 * then its optional footer, and the groups follow one another. Subclasses give the counts, the
 * layouts and the binding; the view types they return must differ between headers, children and
 * footers, since the layout is chosen by view type.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int KIND_HEADER = 1;
    private static final int KIND_CHILD = 2;
    private static final int KIND_FOOTER = 3;

    protected Context mContext;

    /** Which kind of item (header, child, footer) each view type handed out belongs to. */
    private final SparseIntArray kindOfViewType = new SparseIntArray();

    public GroupedRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getHeaderViewType(int groupPosition) {
        return KIND_HEADER;
    }

    public int getFooterViewType(int groupPosition) {
        return KIND_FOOTER;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return KIND_CHILD;
    }

    /** Number of adapter items the group takes: header, children and footer. */
    public int countGroupItem(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    /** The group that holds the adapter position, or -1 past the end. */
    public int getGroupPositionForPosition(int position) {
        int itemCount = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            itemCount += countGroupItem(i);
            if (position < itemCount) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the child inside its group, or -1 when the position is a header or footer. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        int offset = position - countItemsBefore(groupPosition);
        if (hasHeader(groupPosition)) {
            offset--;
        }
        if (offset >= 0 && offset < getChildrenCount(groupPosition)) {
            return offset;
        }
        return -1;
    }

    private int countItemsBefore(int groupPosition) {
        int count = 0;
        for (int i = 0; i < groupPosition; i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    private int kindForPosition(int groupPosition, int position) {
        int offset = position - countItemsBefore(groupPosition);
        if (hasHeader(groupPosition)) {
            if (offset == 0) {
                return KIND_HEADER;
            }
            offset--;
        }
        if (offset < getChildrenCount(groupPosition)) {
            return KIND_CHILD;
        }
        return KIND_FOOTER;
    }

    @Override
    public int getItemViewType(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        int kind = kindForPosition(groupPosition, position);
        int viewType;
        if (kind == KIND_HEADER) {
            viewType = getHeaderViewType(groupPosition);
        } else if (kind == KIND_FOOTER) {
            viewType = getFooterViewType(groupPosition);
        } else {
            viewType = getChildViewType(groupPosition, getChildPositionForPosition(groupPosition, position));
        }
        kindOfViewType.put(viewType, kind);
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int kind = kindOfViewType.get(viewType, KIND_CHILD);
        int layoutId;
        if (kind == KIND_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (kind == KIND_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int groupPosition = getGroupPositionForPosition(position);
        int kind = kindForPosition(groupPosition, position);
        if (kind == KIND_HEADER) {
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (kind == KIND_FOOTER) {
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }
}
