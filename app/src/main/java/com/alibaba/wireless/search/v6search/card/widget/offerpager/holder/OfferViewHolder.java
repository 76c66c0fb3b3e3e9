/*
 * Holds the title, price, sale and image views of one offer item and fills them from an offer
 * model. Views are looked up once in initViews, and updateData rebinds them. Unlike the pager
 * adapter's pages, this holder shows the integer part of the 30-day value with its own prefix. It
 * also clears the image and sale text when data is missing.
 */
package com.alibaba.wireless.search.v6search.card.widget.offerpager.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.search.request.search.PriceSegment;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OfferViewHolder extends AliRecyclerAdapter.AliViewHolder{
    private TextView mTitleTv;
    private TextView mPriceTv;
    private TextView mSaleTv;
    private PhenixImageView mImgIv;

    static {
        ReportUtil.addClassCallTime(-60438218);
    }

    public OfferViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View view) {
        mTitleTv = (TextView) view.findViewById(R.id.widget_offer_pager_offer_title);
        mPriceTv = (TextView) view.findViewById(R.id.widget_offer_pager_offer_price);
        mSaleTv = (TextView) view.findViewById(R.id.widget_offer_pager_offer_sale);
        mImgIv = (PhenixImageView) view.findViewById(R.id.widget_offer_pager_offer_img);
    }

    /**
     * offerModel must not be null. With an empty image URL the image view is cleared.
     */
    public void updateData(V6SearchOfferModel offerModel) {
        String imgUrl = offerModel.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(mImgIv, imgUrl);
        } else {
            // Without this, a holder bound again would still show the previous offer's image.
            mImgIv.setImageDrawable(null);
        }
        mTitleTv.setText(offerModel.getTitle());
        mPriceTv.setText("￥" + offerModel.getPrice());
        PriceSegment gmvValue30Days = offerModel.getGmvValue30Days();
        if (gmvValue30Days != null) {
            // When there is no 30-day value, the sale text is cleared.
            mSaleTv.setText("月销" + gmvValue30Days.getInteger());
        } else {
            // Clearing prevents text from an earlier offer bound to the same holder from
            // remaining.
            mSaleTv.setText("");
        }
    }
}
