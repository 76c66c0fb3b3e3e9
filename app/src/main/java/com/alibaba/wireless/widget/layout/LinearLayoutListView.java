package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A LinearLayout filled from a list adapter, for short lists inside a scrolling page: every row
 * is a child, made by the adapter's getView when {@link #bindLinearLayout(int)} is called, and a
 * tap on a row tells the {@link OnListItemClickListener}.
 */
public class LinearLayoutListView extends LinearLayout {

    /** Told which row was tapped. */
    public interface OnListItemClickListener {
        void onListItemClick(BaseAdapter adapter, View view, int position);
    }

    private BaseAdapter mAdapter;
    private OnListItemClickListener mListItemClickListener;

    public LinearLayoutListView(Context context) {
        super(context);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    public void setAdapter(BaseAdapter adapter, OnListItemClickListener clickListener) {
        mAdapter = adapter;
        mListItemClickListener = clickListener;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mListItemClickListener = listener;
    }

    /**
     * Makes the rows from startPosition to the adapter's end and puts them in place of the
     * children from startPosition on (0 rebuilds every row).
     */
    public void bindLinearLayout(int startPosition) {
        if (mAdapter == null) {
            return;
        }
        int start = Math.max(0, Math.min(startPosition, getChildCount()));
        if (start < getChildCount()) {
            removeViews(start, getChildCount() - start);
        }
        int count = mAdapter.getCount();
        for (int i = start; i < count; i++) {
            final int position = i;
            final View row = mAdapter.getView(i, null, this);
            if (row == null) {
                continue;
            }
            if (mListItemClickListener != null) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListItemClickListener != null) {
                            mListItemClickListener.onListItemClick(mAdapter, row, position);
                        }
                    }
                });
            }
            addView(row);
        }
    }
}
