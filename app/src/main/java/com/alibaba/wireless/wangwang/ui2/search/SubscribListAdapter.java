/*
 * RecyclerView adapter listing subscribed channels from a list of ChannelInfo. When a row is
 * bound, its holder looks up the ChannelModel by the item's id through ChannelServiceImpl. It
 * fills the avatar, tags, name and description, then sends clicks, with both objects, to the
 * ClickListener set on the adapter. The list is only swapped by setList, with no change notice, so
 * the caller must refresh the view afterwards.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.wangwang.util.TagUtil;
import com.alibaba.wireless.wangwang.ui2.talking.model.ChannelInfo;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class SubscribListAdapter extends com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter {

    private List<ChannelInfo> channelInfoList;

    private Activity mContext;

    /**
     * Read at bind time, so a listener set after rows are bound reaches only rows bound later.
     */
    private SubscribListAdapter.ClickListener clickListener;

    public SubscribListAdapter(Activity context) {
        mContext = context;
    }

    public void setOnclik(SubscribListAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout params but attachToRoot false, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.ali_distribute_child_item_layout, viewGroup, false);
        return new SubscribListAdapter.ListVH(view, mContext);
    }

    /**
     * Hands each holder the listener current at bind time. The holder gives that listener both the
     * item and its channel.
     */
    @Override
    public void onBindItemViewHolder(com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter.AliViewHolder aliViewHolder, int i) {
        ((SubscribListAdapter.ListVH) aliViewHolder).setItem(getItem(i), clickListener);
    }

    @Override
    public int getDataItemCount() {
        // Null list means zero rows.
        return channelInfoList == null ? 0 : channelInfoList.size();
    }

    public ChannelInfo getItem(int position) {
        // Positions at or past the end return null, and setItem then leaves the row untouched.
        if (position < channelInfoList.size()) return channelInfoList.get(position);
        return null;
    }

    /**
     * Only swaps the reference. No notify call is made here.
     */
    public void setList(List<ChannelInfo> channelInfos) {
        this.channelInfoList = channelInfos;
    }

    public List<ChannelInfo> getList() {
        return channelInfoList;
    }

    public interface ClickListener {
        void onclick(ChannelInfo convrsationModel, ChannelModel channelModel);
    }

    /**
     * Holder that caches one row's views and rebuilds its content and click handler on every bind.
     */
    public static class ListVH extends AliRecyclerAdapter.AliViewHolder {

        private ConverterImageView converterSubscrib;
        private TextView viewDistributeName;
        private TextView viewDistributeContent;
        private TextView viewTags;
        private ImageView viewClick;
        private Activity context;
        /**
         * Each holder looks up the image service once, when it is created.
         */
        private ImageService mImageService = (ImageService) ServiceManager.get(ImageService.class);

        public ListVH(View itemView, Activity activiy) {
            super(itemView);
            this.context = activiy;
        }

        /**
         * Caches the views that setItem writes. Each id must exist in
         * ali_distribute_child_item_layout, or setItem meets null views.
         */
        @Override
        public void initViews(View view) {
            converterSubscrib = (ConverterImageView) view.findViewById(R.id.item_distribute_avatar);
            viewDistributeName = (TextView) view.findViewById(R.id.item_distribute_name);
            viewTags = (TextView) view.findViewById(R.id.item_tag);
            viewDistributeContent = (TextView) view.findViewById(R.id.item_distribute_detail);
            viewClick = (ImageView) view.findViewById(R.id.item_distribute_click);
        }

        public void setItem(final ChannelInfo channelInfo, final ClickListener clickListener) {
            // When the item is null the row keeps whatever it showed before; when its channel is
            // not found the row is cleared.
            if (channelInfo == null) return;
            // Channel details come from the channel service by id, not from the ChannelInfo
            // itself.
            final ChannelModel channelModel = ChannelServiceImpl.getInstance().getChannel(channelInfo.id);
            if (channelModel == null) {
                converterSubscrib.setImageResource(R.drawable.wave_avatar_online);
                viewTags.setText(null);
                viewDistributeName.setText(null);
                viewDistributeContent.setText(null);
                // Removing the click listener stops a reused row from reporting an earlier row's
                // channel.
                itemView.setOnClickListener(null);
                return;
            }
            // A null or empty icon url falls back to the built-in avatar, so a reused row never
            // keeps an old image.
            String url = channelModel.getChannelIconUrl();
            if (!TextUtils.isEmpty(url)) {
                mImageService.bindImage(converterSubscrib, url);
            } else {
                converterSubscrib.setImageResource(R.drawable.wave_avatar_online);
            }
            List<String> stringList = channelInfo.tagList;
            // Tags are cleared when absent, so a reused row does not keep an earlier row's tags.
            if (!CollectionUtil.isEmpty(stringList))
                viewTags.setText(TagUtil.getContentWithTagList(stringList));
            else
                viewTags.setText(null);
            viewDistributeName.setText(channelModel.getChannelName());
            viewDistributeContent.setText(channelInfo.desc);
            // Replaces any earlier listener. The ChannelInfo and ChannelModel captured here are
            // the ones from this bind.
            if (itemView != null)
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are dropped while no listener is set.
                        if (clickListener != null) {
                            clickListener.onclick(channelInfo, channelModel);
                        }
                    }
                });
        }
    }

}
