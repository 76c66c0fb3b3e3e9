/*
 * Binds a KaShopModel to a shop card in list or grid form, where subclasses choose the form
 * through isListType(). initViews and updateView both read that flag, so it decides which icon
 * URL, image size and background view are used. The image service is fetched once per holder, and
 * a null entity resets the card to a placeholder with empty texts.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.request.search.KaShopModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

/**
 * 入驻企业卡片
 */
public abstract class KAShopOfferViewHolder extends AliRecyclerAdapter.AliViewHolder {

    protected ImageView offerImage;
    protected ImageView textIcon;
    protected ImageService imageService;
    protected TextView kashopMemberTxt;
    protected TextView kashopPromotioneTxt;
    protected TextView kashopCompanyName;
    protected ImageView gridBg;

    public KAShopOfferViewHolder(View itemView) {
        super(itemView);
        // Fetched once per holder and reused on every bind.
        this.imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public void initViews(View view) {
        this.offerImage = (ImageView) itemView.findViewById(R.id.v6_search_offer_item_img);
        textIcon = (ImageView) itemView.findViewById(R.id.v6_search_offer_item_kashop_text_icon);
        kashopMemberTxt = (TextView) itemView.findViewById(R.id.v6_search_offer_item_kashop_memberTxt);
        kashopPromotioneTxt = (TextView) itemView.findViewById(R.id.v6_search_offer_item_kashop_promotionText);
        kashopCompanyName = (TextView) itemView.findViewById(R.id.v6_search_offer_item_kashop_company_name);
        // Only grid layouts have the background view; in list mode gridBg stays null.
        if (!isListType()) {
            gridBg = (ImageView) itemView.findViewById(R.id.v6_search_offer_item_kashop_grid_bg);
        }
    }


    public void updateView(KaShopModel entity) {
        if (entity != null) {
            final String containerImg2 = entity.offerPic; // 图片
            final int size = DisplayUtil.dipToPixel(isListType() ? 110 : 180);
            // Only null is skipped here; an empty string is still passed to bindImage.
            if (containerImg2 != null) {
                imageService.bindImage(offerImage, containerImg2, size, size);
            }
            // List mode uses listIcon and grid mode uses windowIcon; both are bound at 16dp
            // square.
            String iconUrl = isListType() ? entity.listIcon : entity.windowIcon;
            if (!TextUtils.isEmpty(iconUrl)) {//封面文字图标
                textIcon.setVisibility(View.VISIBLE);

                final int iconSize = DisplayUtil.dipToPixel(16);
                imageService.bindImage(textIcon, iconUrl, iconSize, iconSize);
            } else {
                textIcon.setVisibility(View.GONE);
            }

            // gridBg is bound without a size and only when a background URL is present; otherwise
            // it keeps its previous image.
            if (gridBg != null && !isListType() && !TextUtils.isEmpty(entity.background)) {
                imageService.bindImage(gridBg, entity.background);
            }

            kashopMemberTxt.setText(entity.memberText);
            kashopPromotioneTxt.setText(entity.promotionText);

            kashopCompanyName.setText(entity.company);

        } else {
            // A null entity resets the card to the search_pic placeholder and empty texts; gridBg
            // is left as it was.
            offerImage.setImageResource(R.drawable.search_pic);
            textIcon.setVisibility(View.GONE);
            kashopMemberTxt.setText("");
            kashopPromotioneTxt.setText("");
            kashopCompanyName.setText("");
        }
    }

    /**
     * Read by both initViews and updateView, so it must return the same value for the whole life
     * of the holder.
     */
    protected abstract boolean isListType();
}
