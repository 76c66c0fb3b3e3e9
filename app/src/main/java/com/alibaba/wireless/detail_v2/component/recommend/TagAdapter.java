/*
 * Feeds a NestListView with one tag per string in a list. Each item layout is inflated per holder,
 * the holder finds its text view once, and binding only sets the text at that position.
 */
package com.alibaba.wireless.detail_v2.component.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.List;

public class TagAdapter extends NestListView.Adapter<TagAdapter.TagViewHolder> {

    private List<String> mData;

    public TagAdapter(List<String> data) {
        this.mData = data;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent, so layout params declared on the item layout's
        // root are not applied.
        View tagView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qx_rec_item_tag_item, null);
        return new TagViewHolder(tagView);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.tvTag.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked to index into it.
        return mData == null ? 0 : mData.size();
    }

    public static class TagViewHolder extends NestListView.ViewHolder {

        TextView tvTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tag);
        }
    }
}
