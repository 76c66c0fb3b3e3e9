package com.alibaba.wireless.search.v6search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.search.request.search.WapThemeInfoVO;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Shows a search offer card: a square image sized by list or grid layout, and, for topic-market
 * offers, the theme subject, description and action title. A null model resets the image to the
 * placeholder and clears all three texts.
 */
public class TopicMarketOfferViewHolder extends AliRecyclerAdapter.AliViewHolder {
    protected ImageView offerImage;

    protected TextView topicName;
    protected TextView topicDesc;
    protected TextView topicAction;

    /**
     * Only 0 counts as list in isListType, so every other value is treated as grid.
     */
    protected int LAYOUT_TYPE = 0;//0 list 1 grid

    protected ImageService imageService = ServiceManager.get(ImageService.class);

    static {
        ReportUtil.addClassCallTime(-1749724907);
    }

    /**
     * With this constructor the layout type stays 0, which is list.
     */
    public TopicMarketOfferViewHolder(View itemView) {
        super(itemView);

    }

    public TopicMarketOfferViewHolder(View itemView, int layoutType) {
        super(itemView);
        this.LAYOUT_TYPE = layoutType;
    }

    @Override
    public void initViews(View itemView) {
        offerImage = (ImageView) itemView.findViewById(R.id.v6_search_offer_item_img);
        topicName = (TextView) itemView.findViewById(R.id.v6_search_offer_item_topic_name);
        topicDesc = (TextView) itemView.findViewById(R.id.v6_search_offer_item_topic_desc);
        topicAction = (TextView) itemView.findViewById(R.id.v6_search_offer_item_topic_action);
    }

    public void updateView(V6SearchOfferModel searchOfferModel) {
        if (searchOfferModel != null) {
            String url = searchOfferModel.getImgUrl();
            // The image is square: 110dp in list mode and 180dp in grid mode, converted to pixels.
            int width = DisplayUtil.dipToPixel(isListType() ? 110 : 180);
            int height = width;
            // A locked picture always shows the placeholder, even when there is a URL. A null URL
            // on an unlocked offer leaves whatever image the view already shows.
            if (searchOfferModel.isPicLocked()) {
                offerImage.setImageResource(R.drawable.search_pic);
            } else if (url != null) {
                imageService.bindImage(offerImage, url, width, height);
            }


            // For non-topic offers the three texts are not touched, so a recycled holder keeps the
            // earlier values.
            if (searchOfferModel.isTopicMarketType()) {
                WapThemeInfoVO wapThemeInfoVO = searchOfferModel.getWapThemeInfoVO();
                topicName.setText(wapThemeInfoVO.themeSubject);
                topicDesc.setText(wapThemeInfoVO.themeDesc);
                topicAction.setText(wapThemeInfoVO.themeUrlTitle);
            }

        } else {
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
