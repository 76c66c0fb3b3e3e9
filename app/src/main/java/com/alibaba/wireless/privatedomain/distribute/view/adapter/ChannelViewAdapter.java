/*
 * Recycler adapter for the share channel row: each ShareChannelView.ChannelData becomes an item
 * showing its icon and label. A tap passes the item's position and label to the
 * OnChannelClickListener. ShareChannelView sets both the list and the listener, and its listener
 * decides what the tap does.
 */
package com.alibaba.wireless.privatedomain.distribute.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.privatedomain.distribute.view.ShareChannelView;
import com.alibaba.wireless.privatedomain.distribute.view.listener.OnChannelClickListener;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;

public class ChannelViewAdapter extends AliRecyclerAdapter {

    private ArrayList<ShareChannelView.ChannelData> mData;
    private LayoutInflater mLayoutInflater;

    private OnChannelClickListener mListener;

    public class ChannelViewHolder extends AliViewHolder{

        private AlibabaImageView imageView;
        private TextView textView;
        /**
         * Container of the icon and label; its layout params are replaced for the 微信 item.
         */
        private LinearLayout lin_main;

        public ChannelViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View contentView) {
            imageView = ((AlibabaImageView) contentView.findViewById(R.id.image));
            textView = ((TextView) contentView.findViewById(R.id.text));
            lin_main = ((LinearLayout) contentView.findViewById(R.id.lin_main));
        }

        public void setImageView(int id){
            imageView.setImageResource(id);
        }

        public void setTitle(String title){
            textView.setText(title);
        }
    }

    public ChannelViewAdapter(Context context){
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mData = new ArrayList<ShareChannelView.ChannelData>();
    }


    @Override
    public void onBindItemViewHolder(AliViewHolder holder, final int position) {
        ChannelViewHolder viewHolder = (ChannelViewHolder)holder;

        viewHolder.setImageView(mData.get(position).iconId);
        viewHolder.setTitle(mData.get(position).title);

        // The item titled 微信 gets a fixed icon of 87 by 75 and a left margin of 44 on its
        // container. These are raw pixel values, unlike the dp-based spacing in ShareChannelView.
        // A new LinearLayout.LayoutParams with wrap-content sizes replaces the container's params.
        if("微信".equals(mData.get(position).title)){//微信图标大小单独设置
            ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
            params.width = 87;
            params.height =75;
            viewHolder.imageView.setLayoutParams(params);

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            p.leftMargin = 44;
            viewHolder.lin_main.setLayoutParams(p);
        }

        // The listener is read at tap time, so one set after binding still receives taps; the
        // label sent is looked up again from mData when the item is tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onChannelClick(position, mData.get(position).title);
                }
            }
        });
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.share_channel_item_layout, parent, false);
        return new ChannelViewHolder(view);
    }

    /**
     * Null is ignored; otherwise the list is kept by reference and the whole row is redrawn.
     */
    public void setData(ArrayList<ShareChannelView.ChannelData> data){
        if(data == null){
            return;
        }
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    public void setListener(OnChannelClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ShareChannelView.ChannelData> getmData() {
        return mData;
    }

}
