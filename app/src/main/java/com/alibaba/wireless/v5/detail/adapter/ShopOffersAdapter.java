/*
 * Shows a store's recommended offers in a RecyclerView, each as an image and a price.
 * onBindViewHolder copies an offer's link data into its VH. A tap on the image or the price logs a
 * click and opens that link through Nav, and falls back to a URL built from the offer id. bind
 * replaces the list and redraws every item.
 */
package com.alibaba.wireless.v5.detail.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferStoreRecommend;
import com.pnf.dex2jar2;

import java.util.List;

public class ShopOffersAdapter extends RecyclerView.Adapter<ShopOffersAdapter.VH> {

    private final LayoutInflater inflater;
    /**
     * Looked up once from ServiceManager and reused for every image bind.
     */
    private final ImageService service;

    /**
     * Null until bind is called, which counts as zero items.
     */
    private List<OfferStoreRecommend> recommends;

    public ShopOffersAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        service = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int type) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        View v = inflater.inflate(R.layout.detail_shop_offers_item, viewGroup, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        OfferStoreRecommend offer = recommends.get(i);
        if (!TextUtils.isEmpty(offer.getOfferImageUrl())) {
            service.bindImage(vh.ivOffer, offer.getOfferImageUrl());
        } else {
            vh.ivOffer.setImageDrawable(null);
        }
        // A missing or empty price shows as "￥0".
        String price = TextUtils.isEmpty(offer.getPrice()) ? "0" : offer.getPrice();
        vh.tvPrice.setText("￥" + price);
        // Kept on the holder because onClick reads them later. Every bind overwrites both, null
        // included.
        vh.offerUrl = offer.getOfferUrl();
        vh.offerId = offer.getOfferId();
    }

    @Override
    public int getItemCount() {
        return recommends == null ? 0 : recommends.size();
    }

    public void bind(List<OfferStoreRecommend> recommends) {
        this.recommends = recommends;
        notifyDataSetChanged();
    }

    public static class VH extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Prefix that a bare offer id is appended to when the offer has no URL of its own.
         */
        private static final String OFFER_PREFIX = "http://detail.shop.example/page/index.html?offerId=";

        public AlibabaImageView ivOffer;
        public TextView tvPrice;

        public String offerUrl;
        public String offerId;

        public VH(View itemView) {
            super(itemView);

            ivOffer = (AlibabaImageView) itemView.findViewById(R.id.iv_offer);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            ivOffer.setOnClickListener(this);
            tvPrice.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            UTLog.pageButtonClick("shop_recommend");
            // The full offer URL wins over the id. With neither, the click is still logged but
            // nothing opens. For example, no URL and id "123" opens OFFER_PREFIX followed by
            // "123".
            if (!TextUtils.isEmpty(offerUrl)) {
                Nav.from(null).to(Uri.parse(offerUrl));
            } else if (!TextUtils.isEmpty(offerId)) {
                String url = OFFER_PREFIX + offerId;
                Nav.from(null).to(Uri.parse(url));
            }
        }
    }
}
