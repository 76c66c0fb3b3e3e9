/*
 * Shows one recommended offer as a card: createView inflates the layout, caches its image and text
 * views and installs a click handler, and bindData then fills those views from a
 * RecommendOfferItem. The view fields are set only in createView, so createView must run before
 * bindData. The click handler reads mData when the tap happens rather than capturing an item, so
 * it follows whatever item is bound at that moment.
 */
package com.alibaba.wireless.detail_v2.recommend;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class RecommendOfferComponent extends RocUIComponent<RecommendOfferItem> {

    private AlibabaImageView ivOfferImg;
    private AlibabaImageView ivOfferLogo;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvSaleCount;

    private ImageService imageService = ServiceManager.get(ImageService.class);


    public RecommendOfferComponent(Context context) {
        super(context);
    }

    @Override
    public Class<RecommendOfferItem> getTransferClass() {
        return RecommendOfferItem.class;
    }

    @Override
    protected View createView() {
        // Inflated without a parent view; the returned view is handed back to the caller, which
        // decides where it is attached.
        View view = LayoutInflater.from(mContext).inflate(R.layout.qx_czlp_recommend_offer_item,null);
        ivOfferImg = (AlibabaImageView) view.findViewById(R.id.rec_offer_img);
        ivOfferLogo = (AlibabaImageView) view.findViewById(R.id.rec_offer_logo);
        tvTitle = (TextView) view.findViewById(R.id.rec_offer_content);
        tvPrice = (TextView) view.findViewById(R.id.rec_offer_price);
        tvSaleCount = (TextView) view.findViewById(R.id.rec_offer_sale);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when no item is bound or the item has an empty offerUrl, so
                // Uri.parse never receives an empty link here.
                if(mData != null && !TextUtils.isEmpty(mData.offerUrl)){
                    Nav.from(null).to(Uri.parse(mData.offerUrl));
                }
            }
        });
        return view;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // The cast requires a RecommendOfferItem; any other type throws ClassCastException after
        // super.bindData has already run.
        RecommendOfferItem recommendOfferItem = (RecommendOfferItem) data;
        imageService.bindImage(ivOfferImg, recommendOfferItem.offerImage);

        // The same component can be bound again, so the visible branch must set VISIBLE
        // explicitly; otherwise a logo hidden by an earlier item without mainIcon would stay
        // hidden.
        if(TextUtils.isEmpty(recommendOfferItem.mainIcon)){
            ivOfferLogo.setVisibility(View.GONE);
        }else{
            ivOfferLogo.setVisibility(View.VISIBLE);
            imageService.bindImage(ivOfferLogo, recommendOfferItem.mainIcon);
        }

        tvTitle.setText(recommendOfferItem.title);
        // The currency sign is prefixed to the raw price; a null price shows as "¥null" through
        // string concatenation.
        tvPrice.setText("¥" + recommendOfferItem.price);
        tvSaleCount.setText(recommendOfferItem.desc);
    }
}
