/*
 * RecyclerView adapter that shows share buttons as an icon plus a name. Each row is inflated from
 * share_item_view and bound from a ShareButtonModel. Tapping a row posts a ShareEvent carrying
 * that model on the default EventBus, so whoever subscribes handles the share. Remote icons load
 * through ImageService, and local icon names are resolved to drawable ids.
 */
package com.alibaba.wireless.share.adapter;

import android.content.Context;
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
import app.share.token.ShareUtils2;
import com.alibaba.wireless.share.event.ShareEvent;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

public class ShareRecyclerAdapter extends BaseRecyclerViewAdapter<ShareButtonModel> {

    /**
     * Each adapter instance looks up the ImageService once, when it is created, and reuses it for
     * every row.
     */
    ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    static {
        ReportUtil.addClassCallTime(1986720657);
    }

    public ShareRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, final ShareButtonModel shareButtonModel) {
        final RecyclerViewHolder viewHolder = (RecyclerViewHolder)holder;
        if (shareButtonModel != null) {
            // Icons that begin with "http" are loaded from the network. Any other icon string is
            // treated as a drawable resource name and resolved through ShareUtils2.
            if (!TextUtils.isEmpty(shareButtonModel.getIcon())) {
                if (shareButtonModel.getIcon().startsWith("http")) {
                    imageService.bindImage(viewHolder.iconView, shareButtonModel.getIcon());
                } else {
                    viewHolder.iconView.setImageResource(ShareUtils2.getDrawableId(context, shareButtonModel.getIcon()));
                }
            }
            viewHolder.nameView.setText(shareButtonModel.getName());
        }
        // The listener is set again on every bind, which replaces the one left on a recycled
        // holder. It captures the model for this position. The event is posted even when that
        // model is null.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareEvent(shareButtonModel));
            }
        });
    }


    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        static {
            ReportUtil.addClassCallTime(202273379);
        }

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The cast means the item_icon view in the layout must be a ConverterImageView, or
            // creating the holder throws.
            iconView = (ConverterImageView)itemView.findViewById(R.id.item_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
