/*
 * Binds a topic-market search offer: an image sized for the layout type, plus a theme subject,
 * description and action title. updateView relies on initViews having looked up the four views
 * first. A null offer resets every view to a placeholder image and empty text.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.request.search.WapThemeInfoVO;
import com.alibaba.wireless.v5.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public class TopicMarketOfferViewHolder extends AliRecyclerAdapter.AliViewHolder {

    /**
     * 0 selects the list layout through isListType, and any other value takes the larger image
     * size; the two-argument constructor sets it after the parent constructor returns.
     */
    protected int LAYOUT_TYPE = 0;
    protected ImageView offerImage;
    protected TextView topicName;
    protected TextView topicDesc;
    protected TextView topicAction;
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    public TopicMarketOfferViewHolder(View itemView) {
        super(itemView);
    }

    public TopicMarketOfferViewHolder(View itemView, int LAYOUT_TYPE) {
        super(itemView);
        this.LAYOUT_TYPE = LAYOUT_TYPE;
    }

    @Override
    public void initViews(View view) {
        // Lookups go through the holder's itemView rather than the passed-in parameter.
        offerImage = (ImageView) itemView.findViewById(R.id.v6_search_offer_item_img);
        topicName = (TextView) itemView.findViewById(R.id.v6_search_offer_item_topic_name);
        topicDesc = (TextView) itemView.findViewById(R.id.v6_search_offer_item_topic_desc);
        topicAction = (TextView) itemView.findViewById(R.id.v6_search_offer_item_topic_action);
    }

    public void updateView(V6SearchOfferModel offer) {
        if (offer != null) {
            String imgUrl = offer.getImgUrl();
            // Example: in list layout the image is dipToPixel(110) pixels square; with LAYOUT_TYPE
            // 1 it is dipToPixel(180).
            int imageSize = DisplayUtil.dipToPixel(isListType() ? 110 : 180);
            if(offer.isPicLocked()) {
                offerImage.setImageResource(R.drawable.search_pic);
            } else if(imgUrl != null) {
                imageService.bindImage(offerImage, imgUrl, imageSize, imageSize);
            }

            // For offers that are not topic-market type, the three texts are left as they were set
            // earlier.
            if(offer.isTopicMarketType()) {
                WapThemeInfoVO wapThemeInfoVO = offer.getWapThemeInfoVO();
                topicName.setText(wapThemeInfoVO.themeSubject);
                topicDesc.setText(wapThemeInfoVO.themeDesc);
                topicAction.setText(wapThemeInfoVO.themeUrlTitle);
            }
        } else {
            // A null offer resets all four views so that no earlier content stays visible.
            offerImage.setImageResource(R.drawable.search_pic);
            topicName.setText("");
            topicDesc.setText("");
            topicAction.setText("");
        }
    }

    protected boolean isListType() {
        return LAYOUT_TYPE == 0;
    }
}
