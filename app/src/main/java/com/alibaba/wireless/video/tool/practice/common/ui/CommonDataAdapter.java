/*
 * Base RecyclerView adapter over a list of material items, where the single-selection state lives
 * on the items as mIsCurValue. Subclasses create and bind the rows. The selectCurItem variants
 * find the flagged item and the target (by tid or by reference), move the flag, and tell the
 * RecyclerView which rows to rebind.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData;

import java.util.List;

public abstract class CommonDataAdapter<T extends MaterialData> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mList;

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter with no data set shows no rows.
        return mList != null ? mList.size() : 0;
    }


    /**
     * An empty or null tid targets an item with no material detail; otherwise the target is the
     * item whose detail tid, as a string, equals tid. If several items match, the last one wins.
     * If none matches, the old flag is cleared and nothing is selected.
     */
    public void selectCurItem(String tid) {
        if (mList == null) {
            return;
        }
        int index = -1;
        int tidIndex = -1;
        for (int i = 0; i < mList.size(); i++) {
            T data = mList.get(i);
            if (data.mIsCurValue) {
                index = i;
            }
            if ((TextUtils.isEmpty(tid) && data.mMaterialDetail == null) ||
                    (data.mMaterialDetail != null && String.valueOf(data.mMaterialDetail.getTid()).equals(tid))) {
                tidIndex = i;
            }
        }
        // Equal indices mean the flag already sits on the target, or neither exists, so no row is
        // rebound.
        if (index != tidIndex) {
            if (index != -1) {
                mList.get(index).mIsCurValue = false;
                notifyItemChanged(index);
            }
            if (tidIndex != -1) {
                mList.get(tidIndex).mIsCurValue = true;
                notifyItemChanged(tidIndex);
            }
        }
    }

    /**
     * Matches by reference, not by tid, and requires mList to be set. Every flagged item is
     * cleared, but only the first flagged row and the target row are rebound.
     */
    public void selectCurItem(T data) {
        int index = -1;
        int targetIndex = -1;
        for (int i = 0; i < mList.size(); i++) {
            T local = mList.get(i);
            if (local.mIsCurValue) {
                if (index == -1) {
                    index = i;
                }
                local.mIsCurValue = false;
            }
            if (local == data) {
                local.mIsCurValue = true;
                targetIndex = i;
            }
        }
        // The target row is rebound even when it was already the selected one.
        notifyItemChanged(targetIndex);
        if (index != -1 && index != targetIndex) {
            notifyItemChanged(index);
        }
    }

    /**
     * Moves the flag exactly as selectCurItem(T) does, but rebinds every row with
     * notifyDataSetChanged when the selection moves.
     */
    public void selectCurItemWithFlow(T data) {
        int index = -1;
        int targetIndex = -1;
        for (int i = 0; i < mList.size(); i++) {
            T local = mList.get(i);
            if (local.mIsCurValue) {
                if (index == -1) {
                    index = i;
                }
                local.mIsCurValue = false;
            }
            if (local == data) {
                local.mIsCurValue = true;
                targetIndex = i;
            }
        }
        if (index != targetIndex) {
            notifyDataSetChanged();
        }

    }
}
