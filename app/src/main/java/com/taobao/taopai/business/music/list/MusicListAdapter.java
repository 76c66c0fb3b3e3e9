/*
 * Supplies a RecyclerView with MusicInfo rows, each drawn by a MusicItemView that receives the
 * select and like listeners. Rows come from mDataList: setDataList swaps in a new list, and the
 * two add methods append to it with either a range notice or a full refresh. An optional fixed
 * width, set through the three-argument constructor, is applied to each created item view.
 */
package com.taobao.taopai.business.music.list;

import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.music2.adapter.OnLikeClickListener;
import com.taobao.taopai.business.music.OnMusicSelectListener;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter {

    private List<MusicInfo> mDataList = new ArrayList<>();
    /**
     * Stays 0 with the two-argument constructor, so item views then keep their default layout
     * params.
     */
    private int mItemWidth;
    private OnMusicSelectListener mSelectListener;
    private OnLikeClickListener mLikeListener;

    public MusicListAdapter(int width, OnMusicSelectListener selectListener, OnLikeClickListener likeListener) {
        this.mItemWidth = width;
        this.mSelectListener = selectListener;
        this.mLikeListener = likeListener;
    }


    public MusicListAdapter(OnMusicSelectListener selectListener, OnLikeClickListener likeListener) {
        this.mSelectListener = selectListener;
        this.mLikeListener = likeListener;
    }

    /**
     * Stores the given list itself without copying it, so later add calls append into the caller's
     * list.
     */
    public void setDataList(List<MusicInfo> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    public void addDataList(List<MusicInfo> list) {
        // Notifies only the new range. With 10 rows and 5 added, positions 10 to 14 are reported
        // as inserted and the existing rows are not rebound.
        int startPos = mDataList.size();
        this.mDataList.addAll(list);
        notifyItemRangeInserted(startPos, list.size());
    }

    /**
     * Appends like addDataList, but rebinds every visible row instead of reporting a range.
     */
    public void addDataListWithSetChanged(List<MusicInfo> list) {
        this.mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MusicItemView musicItemView = new MusicItemView(parent.getContext(), mSelectListener, mLikeListener);
        // A width is applied only when it is positive. The height wraps the item's content.
        if (mItemWidth > 0) {
            musicItemView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        }

        return new VideoViewHolder(musicItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).mItemView.bindData(position, mDataList.get(position));
        }
    }

    public MusicInfo getItem(int position) {
        // Returns null past the end instead of throwing.
        if (position >= mDataList.size()) {
            return null;
        } else {
            return mDataList.get(position);
        }
    }

    public void removeMusic(MusicInfo item) {
        // Matching uses equals. The whole list is refreshed after the first match is removed.
        if(mDataList.contains(item)){
            int i = mDataList.indexOf(item);
            mDataList.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {

        MusicItemView mItemView;

        public VideoViewHolder(MusicItemView itemView) {
            super(itemView);
            this.mItemView = itemView;
        }
    }
}
