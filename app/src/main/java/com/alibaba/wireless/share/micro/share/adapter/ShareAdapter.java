/*
 * Shows share targets as RecyclerView rows and turns a row tap into an event. Each ShareModel is
 * bound into an inflated share_item_view row with an icon, a name and a tag view. A tap posts a
 * ShareClickEvent on the default EventBus carrying the model's name, the adapter's type string and
 * the model's url. The ShareAdapter itself never runs a share, so the event's listener decides
 * what to do with those three values.
 */
package com.alibaba.wireless.share.micro.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.micro.share.ShareClickEvent;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

public class ShareAdapter extends BaseRecyclerViewAdapter<ShareModel>{
    /**
     * Fetched once per adapter from ServiceManager, and used only when an item's icon URL starts
     * with "http".
     */
    ImageService imageService = ServiceManager.get(ImageService.class);
    /**
     * Set at construction and never used for layout, only copied into every click event so a
     * listener can tell which list the tap came from.
     */
    private String type;

    public ShareAdapter(Context context, String type){
        super(context);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, final ShareModel shareButtonModel) {
        final RecyclerViewHolder holder1 = (RecyclerViewHolder) holder;
        if (shareButtonModel != null) {
            if (!TextUtils.isEmpty(shareButtonModel.getIconUrl()) && shareButtonModel.getIconUrl().startsWith("http")) {
                imageService.bindImage(holder1.iconView, shareButtonModel.getIconUrl());
            } else if (shareButtonModel.getIcon() > 0) {
                holder1.iconView.setImageResource(shareButtonModel.getIcon());
            }
            // Both branches set the tag visibility and the text colour, so a reused holder never
            // keeps the other item's highlight. Only the one exact name literal gets the visible
            // tag and #FF6000.
            if ("采源宝".equals(shareButtonModel.getName())){
                holder1.iconTag.setVisibility(View.VISIBLE);
                holder1.nameView.setTextColor(Color.parseColor("#FF6000"));
            }else{
                holder1.iconTag.setVisibility(View.GONE);
                holder1.nameView.setTextColor(Color.parseColor("#666666"));
            }
            holder1.nameView.setText(shareButtonModel.getName());
            // The listener is replaced on every bind and captures this item's model, so a tap
            // always reports the model last bound to the row.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ShareClickEvent(shareButtonModel.getName(), type, shareButtonModel.getUrl()));
                }
            });
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView iconTag;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The cast requires item_icon in the layout to be an AlibabaImageView, otherwise a
            // ClassCastException is thrown when the holder is created.
            iconView = (AlibabaImageView) itemView.findViewById(R.id.item_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            iconTag = (TextView) itemView.findViewById(R.id.icon_tag);
        }
    }

}
