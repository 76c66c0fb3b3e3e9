/*
 * Shows the rows of the title-icon dialog in a RecyclerView, one row per ODTitleIconModel, each
 * with an image and a line of text. The constructor keeps the caller's list, and setData later
 * empties and refills that same list in place before asking for a full redraw. The layout
 * item_od_title_icon_dialog is inflated for each holder, and images are loaded through the
 * ImageService looked up once in the constructor.
 */
package com.alibaba.wireless.detail_ng.view.icondialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.util.ArrayList;

/**
 * 标题图标弹窗的适配器
 */
public class ODTitleIconDetailAdapter extends RecyclerView.Adapter<com.alibaba.wireless.detail_ng.view.icondialog.ODTitleIconDetailAdapter.ViewHolder> {


    /**
     * This holds the list object passed to the constructor, not a copy. Because setData clears and
     * refills it, the caller's list changes as well.
     */
    private ArrayList<ODTitleIconModel> mList;
    private ImageService imageService;

    public ODTitleIconDetailAdapter(ArrayList<ODTitleIconModel> list) {
        this.mList = list;
        // The service is looked up once here, and every binding reuses it.
        imageService = ServiceManager.get(ImageService.class);
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<ODTitleIconModel> list){
        // A null argument keeps the current rows and skips the refresh.
        if(list == null){
            return;
        }
        mList.clear();
        mList.addAll(list);
        // The whole list may have changed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself, while parent
        // still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_od_title_icon_dialog,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ODTitleIconDetailAdapter.ViewHolder holder, int position) {
        // A null item leaves the row unbound; an empty iconUrl or empty content clears that part of the row.
        ODTitleIconModel item = mList.get(position);
        if(item != null){
            if(!TextUtils.isEmpty(item.iconUrl)){
                imageService.bindImage(holder.iconIv,item.iconUrl);
            } else {
                holder.iconIv.setImageDrawable(null);
            }
            if(!TextUtils.isEmpty(item.content)) {
                holder.contentTv.setText(item.content);
            } else {
                holder.contentTv.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound.
        if(mList != null){
            return mList.size();
        }
        return 0;
    }

    /**
     * Looks up the icon and text views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconIv;//图标
        TextView contentTv;//描述文字

        public ViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.item_od_title_icon_dialog_iv);
            contentTv = itemView.findViewById(R.id.item_od_title_icon_dialog_tv);
        }
    }
}
