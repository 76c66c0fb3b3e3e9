/*
 * Shows message channel settings as RecyclerView rows, each with the channel name, an icon loaded
 * through the image service, and a label for whether push notification is on. The caller supplies
 * the list through setList, and the adapter reads it on each count and bind. Tapping a row opens
 * that channel's settings page and logs a click event. Every bind also logs an exposure event.
 */
package com.alibaba.wireless.im.feature.system.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.feature.system.model.MsgCategoryEntity;
import com.alibaba.wireless.im.feature.system.model.MsgChannelStatusSettingEntity;
import com.alibaba.wireless.im.util.NavUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Held by reference and may be null until setList is called; getItemCount treats null as zero
     * rows.
     */
    private List<MsgChannelStatusSettingEntity> mList;
    private ImageService mImageService;

    private Context mContext;

    public CategoryAdapter(Context context) {
        mContext = context;
        // Looked up once at construction and reused for every row bind.
        mImageService = ServiceLocator.get(ImageService.class);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView subscribe;
        ImageView icon;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            subscribe = (TextView) itemView.findViewById(R.id.subscribe);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's entity.
        final MsgChannelStatusSettingEntity item = mList.get(position);
        holder.name.setText(item.getChannelName());
        // The label depends only on getPushIsNotify: one text when notifications are on, the other
        // when off.
        if(item.getPushIsNotify()){
            holder.subscribe.setText("已接收");
        }else {
            holder.subscribe.setText("未接收");
        }
        mImageService.bindImage(holder.icon,item.getChannelIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A box channel id of 0 counts as absent, so the push channel id is used instead;
                // box 0 with push 12 navigates with 12, while box 5 navigates with 5.
                NavUtil.goChannelSetting(mContext,
                        item.getBoxChannelId() == 0 ? item.getPushChannelId() : item.getBoxChannelId(),
                        item.getChannelName());

                HashMap<String, String> key = new HashMap<String, String>();
                key.put("channelId", String.valueOf(item.getBoxChannelId()));

                UTLog.pageButtonClickExt("Msg_WWChat_Channel_Click", key);
            }
        });

        // Runs on every bind, so a row scrolled back into view logs the exposure again.
        HashMap<String, String> key = new HashMap<String, String>();
        key.put("channelId", String.valueOf(item.getBoxChannelId()));

        UTLog.viewExpose("Msg_WWChat_Channel_Expose", key);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public List<MsgChannelStatusSettingEntity> getList() {
        return mList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setList(List<MsgChannelStatusSettingEntity> list) {
        // Only swaps the reference and does not notify the adapter, so the caller must trigger a
        // refresh for the rows to change.
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int index, MsgCategoryEntity entity);
    }

    private OnItemClickListener onItemClickListener;
}
