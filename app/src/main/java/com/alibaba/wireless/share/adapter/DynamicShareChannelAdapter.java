/*
 * Renders share channels in a RecyclerView, one inflated share_item_view per ShareButtonModel,
 * showing its icon and name. Icons that look like web URLs are loaded through the ImageService
 * found via ServiceLocator. Any other icon string is resolved to a local drawable by ShareUtils2.
 * Each bind attaches a fresh ChannelItemClickListener, so taps reach the OnChannelClickListener
 * given at construction with the model of that row. Both adapter methods defer to $surgeonFlag
 * when InstrumentAPI supports their key.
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

import app.share.token.ShareUtils2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

import service.ServiceLocator;

public final class DynamicShareChannelAdapter extends BaseRecyclerViewAdapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * May be null; ChannelItemClickListener checks it before each call.
     */
    public final OnChannelClickListener clickListener;
    /**
     * Resolved once, when the adapter is constructed.
     */
    public final ImageService imageService = ServiceLocator.get(ImageService.class);

    /**
     * Looks up the icon and name views once per inflated item so binding does not search the
     * layout again.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ChannelViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.item_icon);
            this.name = (TextView) view.findViewById(R.id.item_name);
        }
    }

    public interface OnChannelClickListener {
        void onChannelClick(ShareButtonModel shareButtonModel);
    }

    public DynamicShareChannelAdapter(Context context, OnChannelClickListener onChannelClickListener) {
        super(context);
        this.clickListener = onChannelClickListener;
    }

    @Override
    public final void bindItemView(RecyclerView.ViewHolder viewHolder, Object obj) {
        ShareButtonModel shareButtonModel = (ShareButtonModel) obj;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, viewHolder, shareButtonModel});
            return;
        }
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        if (shareButtonModel != null) {
            // With a null or empty icon string the ImageView is left as it is.
            if (!TextUtils.isEmpty(shareButtonModel.getIcon())) {
                // Any value starting with "http", including "https" ones, is treated as a remote
                // image; anything else, such as a plain name, goes through
                // ShareUtils2.getDrawableId to get a resource id.
                if (shareButtonModel.getIcon().startsWith("http")) {
                    this.imageService.bindImage(channelViewHolder.icon, shareButtonModel.getIcon());
                } else {
                    channelViewHolder.icon.setImageResource(ShareUtils2.getDrawableId(this.context, shareButtonModel.getIcon()));
                }
            }
            channelViewHolder.name.setText(shareButtonModel.getName());
        }
        // Set even when the model is null; each bind replaces the listener left from the item this
        // holder showed before.
        channelViewHolder.itemView.setOnClickListener(new ChannelItemClickListener(this, shareButtonModel));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (RecyclerView.ViewHolder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        // The view type is not used, so every item gets the same layout; attachToRoot is false
        // because RecyclerView attaches the view itself.
        return new ChannelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_item_view, viewGroup, false));
    }
}
