// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.basic.picker.library.adapter.ScrollPickerAdapter:
// the rows of a ScrollPickerView. The data is padded with empty rows (selectedItemOffset before, the rest of the visible
// rows after) so that every item can reach the selected slot; the IViewProvider inflates and binds each row.
package com.alibaba.triver.basic.picker.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.triver.basic.picker.library.IViewProvider;

import java.util.ArrayList;
import java.util.List;

public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<ScrollPickerAdapter.ScrollPickerAdapterHolder> {

    /** Told when the row in the selected slot is clicked. */
    public interface OnClickListener {
        void onSelectedItemClicked(View itemView);
    }

    /** Told, once scrolling settles, which row is in the selected slot. */
    public interface OnScrollListener {
        void onScrolled(View selectedView);
    }

    public static class ScrollPickerAdapterHolder extends RecyclerView.ViewHolder {
        ScrollPickerAdapterHolder(View itemView) {
            super(itemView);
        }
    }

    private final Context mContext;
    private final List<T> mRows = new ArrayList<>();
    private int mSelectedItemOffset = 1;
    private int mVisibleItemNumber = 3;
    private int mDivideLineColor = Color.LTGRAY;
    private IViewProvider<T> mViewProvider;
    private OnScrollListener mOnScrollListener;
    private OnClickListener mOnClickListener;

    private ScrollPickerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ScrollPickerAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mViewProvider.resLayout(), parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A row sized to its parent would fill the whole picker; rows take their content's height.
        if (params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
        return new ScrollPickerAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(final ScrollPickerAdapterHolder holder, int position) {
        mViewProvider.onBindView(holder.itemView, mRows.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnClickListener == null || position == RecyclerView.NO_POSITION || mRows.get(position) == null
                        || !(v.getParent() instanceof RecyclerView)) {
                    return;
                }
                RecyclerView recyclerView = (RecyclerView) v.getParent();
                View first = recyclerView.getChildAt(0);
                if (first != null && position == recyclerView.getChildAdapterPosition(first) + mSelectedItemOffset) {
                    mOnClickListener.onSelectedItemClicked(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    public int getSelectedItemOffset() {
        return mSelectedItemOffset;
    }

    public int getVisibleItemNumber() {
        return mVisibleItemNumber;
    }

    public int getDivideLineColor() {
        return mDivideLineColor;
    }

    /** Restyles a row as selected or not. */
    public void updateView(View itemView, boolean isSelected) {
        mViewProvider.updateView(itemView, isSelected);
    }

    /** Reports the row now in the selected slot. */
    public void onSelected(View selectedView) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrolled(selectedView);
        }
    }

    public static class ScrollPickerAdapterBuilder<T> {
        private final ScrollPickerAdapter<T> mAdapter;
        private List<T> mDataList;

        public ScrollPickerAdapterBuilder(Context context) {
            mAdapter = new ScrollPickerAdapter<>(context);
        }

        public ScrollPickerAdapterBuilder<T> setDataList(List<T> dataList) {
            mDataList = dataList;
            return this;
        }

        /** Which of the visible rows is the selected slot, counted from the top. */
        public ScrollPickerAdapterBuilder<T> selectedItemOffset(int offset) {
            mAdapter.mSelectedItemOffset = offset;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> visibleItemNumber(int number) {
            mAdapter.mVisibleItemNumber = number;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setDivideLineColor(String color) {
            mAdapter.mDivideLineColor = Color.parseColor(color);
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setItemViewProvider(IViewProvider<T> viewProvider) {
            mAdapter.mViewProvider = viewProvider;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnScrolledListener(OnScrollListener listener) {
            mAdapter.mOnScrollListener = listener;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnClickListener(OnClickListener listener) {
            mAdapter.mOnClickListener = listener;
            return this;
        }

        public ScrollPickerAdapter<T> build() {
            List<T> rows = mAdapter.mRows;
            rows.clear();
            for (int i = 0; i < mAdapter.mSelectedItemOffset; i++) {
                rows.add(null);
            }
            if (mDataList != null) {
                rows.addAll(mDataList);
            }
            for (int i = mAdapter.mSelectedItemOffset + 1; i < mAdapter.mVisibleItemNumber; i++) {
                rows.add(null);
            }
            return mAdapter;
        }
    }
}
