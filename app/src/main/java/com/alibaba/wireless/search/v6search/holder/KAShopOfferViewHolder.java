/*
 * Binds a KA shop promotion card from a KaShopModel: an offer picture, a small text icon, an
 * optional grid background and three text lines. Subclasses choose the list or grid form through
 * isListType. That choice decides the picture size, which icon field is used, and whether the
 * background view is looked up at all. A null model resets the card to the placeholder picture
 * with empty text.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.search.request.search.KaShopModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class KAShopOfferViewHolder extends AliRecyclerAdapter.AliViewHolder {
    /**
     * Image loader used by every bind call below, obtained from ServiceManager when the holder is
     * created.
     */
    protected ImageService imageService = ServiceManager.get(ImageService.class);
    protected ImageView offerImage;
    protected ImageView textIcon;
    protected TextView kashopMemberTxt;
    protected TextView kashopPromotioneTxt;
    protected TextView kashopCompanyName;
    protected ImageView gridBg;

    static {
        ReportUtil.addClassCallTime(-1184765266);
    }

    public KAShopOfferViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        offerImage = (ImageView) itemView.findViewById(R.id.v6_search_offer_item_img);
        textIcon = (ImageView) itemView.findViewById(R.id.v6_search_offer_item_kashop_text_icon);
        kashopMemberTxt = (TextView)itemView.findViewById(R.id.v6_search_offer_item_kashop_memberTxt);
        kashopPromotioneTxt = (TextView)itemView.findViewById(R.id.v6_search_offer_item_kashop_promotionText);
        kashopCompanyName = (TextView)itemView.findViewById(R.id.v6_search_offer_item_kashop_company_name);

        // Only grid cells look up the background, so gridBg stays null in list rows and updateView
        // skips it.
        if (!isListType()) {
            gridBg = (ImageView)itemView.findViewById(R.id.v6_search_offer_item_kashop_grid_bg);
        }
    }

    public void updateView(KaShopModel model) {
        if (model != null) {
            String offerPic = model.offerPic;
            // The picture is square: 110dp in list rows, 180dp in grid cells. A null picture URL
            // leaves the view as it was.
            int width = DisplayUtil.dipToPixel(isListType() ? 110 : 180);
            if (offerPic != null) {
                imageService.bindImage(offerImage, offerPic, width, width);
            }

            // List rows use listIcon and grid cells use windowIcon. An empty value removes the
            // 16dp icon.
            String listIcon = isListType() ? model.listIcon : model.windowIcon;

            if (!TextUtils.isEmpty(listIcon)) {
                textIcon.setVisibility(View.VISIBLE);
                int text_icon_width = DisplayUtil.dipToPixel(16);
                imageService.bindImage(textIcon, listIcon, text_icon_width, text_icon_width);
            } else {
                textIcon.setVisibility(View.GONE);
            }

            if (gridBg != null) {
                // An empty background URL leaves the background unchanged.
                if (!isListType() && !TextUtils.isEmpty(model.background)) {
                    imageService.bindImage(gridBg, model.background);
                }
            }

            kashopMemberTxt.setText(model.memberText);
            kashopPromotioneTxt.setText(model.promotionText);
            kashopCompanyName.setText(model.company);

        } else {
            // Without a model the picture falls back to the placeholder, and the grid background
            // is left untouched.
            offerImage.setImageResource(R.drawable.search_pic);
            textIcon.setVisibility(View.GONE);
            kashopMemberTxt.setText("");
            kashopPromotioneTxt.setText("");
            kashopCompanyName.setText("");
        }
    }

    protected abstract boolean isListType();
}
