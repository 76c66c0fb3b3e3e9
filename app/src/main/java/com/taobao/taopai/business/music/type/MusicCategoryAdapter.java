/*
 * Feeds MusicCategoryItemView rows to a RecyclerView from a list of MusicCategoryBean and sends
 * taps to an OnCategorySelectListener. setDataList swaps the whole list and redraws everything;
 * binding fills the row and installs a click handler for that position.
 */
package com.taobao.taopai.business.music.type;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.ArrayList;
import java.util.List;

class MusicCategoryAdapter extends RecyclerView.Adapter {
    private List<MusicCategoryBean> mDataList = new ArrayList<>();
    private OnCategorySelectListener mCategorySelectListener;

    public MusicCategoryAdapter(OnCategorySelectListener listener) {
        this.mCategorySelectListener = listener;
    }

    void setDataList(List<MusicCategoryBean> dataList) {
        // The caller's list is stored as-is rather than copied, so the caller should not change it
        // later without calling this again.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // There is only one view type, so the type argument is ignored.
        MusicCategoryItemView itemView = new MusicCategoryItemView(viewGroup.getContext());
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).mItemView.bindData(mDataList.get(i));
            // The handler is set again on every bind, so its captured index matches the position
            // that the row was last bound to.
            holder.itemView.setOnClickListener(v -> mCategorySelectListener.categorySelected(i, mDataList.get(i)));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        MusicCategoryItemView mItemView;

        public VideoViewHolder(MusicCategoryItemView itemView) {
            super(itemView);
            this.mItemView = itemView;
        }
    }
}
