/*
 * Shows a list of ChannelInfo rows in a recycler adapter, inflating one item layout per row. The
 * caller supplies the rows through setList and a ClickListener through setOnclik.
 * onBindItemViewHolder fetches the ChannelInfo for the position and hands it, with that listener,
 * to ListVH.setItem. setItem looks up the matching ChannelModel by the info's id in
 * ChannelServiceImpl and fills the avatar, tags, name and description from the two objects.
 * setList keeps the caller's list reference itself rather than a copy.
 */
package com.alibaba.wireless.msg.im.msg.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.wangwang.ui2.talking.model.ChannelInfo;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.TagUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class SubscribListAdapter extends AliRecyclerAdapter {
    /**
     * Kept as an Activity, but rows are inflated with its application context, not with the
     * Activity.
     */
    private Activity mContext;
    private List<ChannelInfo> channelInfoList;
    private ClickListener clickListener;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    public SubscribListAdapter(Activity context) {
        this.mContext = context;
    }

    /**
     * Set this before rows bind. Each bind captures the listener current at that moment, so a
     * later call reaches only rows bound afterwards.
     */
    public void setOnclik(ClickListener listener) {
        clickListener = listener;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the view itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.ali_distribute_child_item_layout, viewGroup, false);
        return new ListVH(view, mContext);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder aliViewHolder, int i) {
        ListVH vh = (ListVH) aliViewHolder;
        // getItem returns null past the end of the list, and setItem then leaves the row
        // untouched.
        ChannelInfo channelInfo = getItem(i);
        vh.setItem(channelInfo,clickListener);
    }

    @Override
    public int getDataItemCount() {
        // A list that was never set counts as zero rows.
        return channelInfoList == null ? 0 : this.channelInfoList.size();
    }

    public ChannelInfo getItem(int index) {
        if (index < channelInfoList.size()) {
            return channelInfoList.get(index);
        } else {
            return null;
        }
    }

    /**
     * No copy is made, and this method issues no change notification itself.
     */
    public void setList(List<ChannelInfo> datas) {
        this.channelInfoList = datas;
    }

    public List<ChannelInfo> getList() {
        return channelInfoList;
    }

    public static class ListVH extends AliViewHolder {
        private ConverterImageView converterSubscrib;
        private TextView viewDistributeName;
        private TextView viewDistributeContent;
        private TextView viewTags;
        private ImageView viewClick;
        private ImageService mImageService;
        private Activity context;

        static {
            Dog.watch(501, "com.alibaba.wireless:divine_msg");
        }

        public ListVH(View itemView, Activity context) {
            super(itemView);
            // The image service is looked up from ServiceManager once per holder and reused on
            // every bind.
            mImageService = (ImageService) ServiceManager.get(ImageService.class);
            this.context = context;
        }

        @Override
        public void initViews(View itemView) {
            converterSubscrib = (ConverterImageView) itemView.findViewById(R.id.item_distribute_avatar);
            viewDistributeName = (TextView) itemView.findViewById(R.id.item_distribute_name);
            viewTags = (TextView) itemView.findViewById(R.id.item_tag);
            viewDistributeContent = (TextView) itemView.findViewById(R.id.item_distribute_detail);
            viewClick = (ImageView) itemView.findViewById(R.id.item_distribute_click);
        }

        /**
         * Fills one row from a ChannelInfo and its matching ChannelModel; a null info returns early
         * and leaves the recycled row unchanged, an unknown channel id clears the row.
         */
        public void setItem(final ChannelInfo channelInfo, final ClickListener clickListener) {
            if(channelInfo == null){
                return;
            }
            // The row's name and icon come from the channel service's ChannelModel for this id;
            // the ChannelInfo only adds the tags and the description.
            final ChannelModel channelModel = ChannelServiceImpl.getInstance().getChannel(channelInfo.id);
            if (channelModel == null){
                // Every view the normal path sets is reset here, including the click listener, so
                // a recycled row shows no stale channel and does nothing when tapped.
                converterSubscrib.setImageResource(R.drawable.wave_avatar_online);
                viewTags.setText(null);
                viewDistributeName.setText(null);
                viewDistributeContent.setText(null);
                itemView.setOnClickListener(null);
                return;
            }
            String url = channelModel.getChannelIconUrl();
            // A null or empty URL falls back to the default avatar drawable instead of keeping the
            // recycled row's image.
            if (!TextUtils.isEmpty(url)){
                mImageService.bindImage(converterSubscrib,url);
            }else {
                converterSubscrib.setImageResource(R.drawable.wave_avatar_online);
            }
            List<String> tags = channelInfo.tagList;
            // With no tags the tag text is cleared, so a recycled row drops its previous tags.
            if (!CollectionUtil.isEmpty(tags)){
                CharSequence charSequence = TagUtil.getContentWithTagList(tags);
                viewTags.setText(charSequence);
            } else {
                viewTags.setText(null);
            }
            viewDistributeName.setText(channelModel.getChannelName());
            viewDistributeContent.setText(channelInfo.desc);
            if (itemView != null){
                // A new listener is attached on each bind and captures this row's channelInfo and
                // channelModel, so a tap reports the data bound last. A null clickListener is
                // checked at tap time, not at bind time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null){
                            clickListener.onclick(channelInfo,channelModel);
                        }
                    }
                });
            }
        }
    }

    public interface ClickListener{
        void onclick(ChannelInfo channelInfo,ChannelModel channelModel);
    }
}
