/*
 * RecyclerView adapter that shows image strings in cells sized by the inherited width and height
 * fields. onCreateViewHolder fixes the image view's size before the holder is built, and
 * bindItemView passes the same size to the holder's update.
 */
package com.alibaba.wireless.v5.v6search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.v6search.holder.SearchMultiImgViewHolder;

public class V6SearchMultiImgRecyclerAdapter extends MultiImgRecyclerAdapter<String> {
    public V6SearchMultiImgRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder itemView, String item) {
        // Holders of any other type are left unbound.
        if(itemView instanceof SearchMultiImgViewHolder) {
            ((SearchMultiImgViewHolder)itemView).update(item, width, height);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tagContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.v6_search_multi_img_view, null);
        View img = tagContainer.findViewById(R.id.v6_search_multi_img);
        // If the image view has no layout params, new RelativeLayout params of width by height are
        // made; otherwise the existing params are resized in place.
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        if(layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        img.setLayoutParams(layoutParams);

        SearchMultiImgViewHolder htagViewHolder = new SearchMultiImgViewHolder(tagContainer);
        return htagViewHolder;
    }

    @Override
    public int getItemCount() {
        // At most four cells show: 6 items give 4, 2 items give 2, and a null list gives 0.
        return items == null ? 0 : items.size() > 4 ? 4 : items.size();
    }
}
