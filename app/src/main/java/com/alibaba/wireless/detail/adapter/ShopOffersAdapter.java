/*
 * Shows recommended offers in a RecyclerView, each as an image and a price that open the offer
 * when tapped. bind sets the list together with the current offer's id, which every holder copies
 * when bound and reports in the click log. A click goes to the item's own URL if present,
 * otherwise to a URL built from the item's offer id.
 */
package com.alibaba.wireless.detail.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRecommend;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

import java.util.List;

public class ShopOffersAdapter extends RecyclerView.Adapter<ShopOffersAdapter.VH> {

	private final LayoutInflater inflater;
	private final ImageService service;
	private List<OfferStoreRecommend> recommends;
	private String mOfferId;

	public ShopOffersAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		service = ServiceManager.get(ImageService.class);
	}

	@Override
	public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = inflater.inflate(R.layout.cbu_detail_shop_offers_item, viewGroup, false);
		return new VH(v);
	}

	@Override
	public void onBindViewHolder(VH vh, int i) {
        OfferStoreRecommend recommend = recommends.get(i);
        // An empty image URL clears the drawable so a recycled holder does not keep the previous
        // offer's picture.
        if(!TextUtils.isEmpty(recommend.getOfferImageUrl())) {
            service.bindImage(vh.ivOffer, recommend.getOfferImageUrl());
        } else {
            vh.ivOffer.setImageDrawable(null);
        }
        // A missing price shows as zero: a null or empty price gives ￥0.
        String s = TextUtils.isEmpty(recommend.getPrice()) ? "0" : recommend.getPrice();
        vh.tvPrice.setText("￥" + s);
		// Holders keep these values because onClick reads them later, and each rebind overwrites
		// them.
		vh.offerUrl = recommend.getOfferUrl();
		vh.offerId = recommend.getOfferId();
		vh.mOfferId = mOfferId;
	}

	@Override
	public int getItemCount() {
		return recommends == null ? 0 : recommends.size();
	}

	public void bind(List<OfferStoreRecommend> recommends,String offerId) {
		this.recommends = recommends;
		mOfferId = offerId;
		notifyDataSetChanged();
	}

	public static class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
		public AlibabaImageView ivOffer;
		public TextView tvPrice;
		public String offerUrl;
		public String offerId;
		public String mOfferId;
		private static final String OFFER_PREFIX = "http://detail.m.1688.com/page/index.html?offerId=";

		public VH(View itemView) {
			super(itemView);
			ivOffer = (AlibabaImageView) itemView.findViewById(R.id.iv_offer);
			tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
			ivOffer.setOnClickListener(this);
			tvPrice.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// 埋点
			UTLog.pageButtonClickExt("shop_recommend", "offerId=" + mOfferId);
			// The item URL wins over the offer id, and when both are empty the click is only
			// logged.
			if (!TextUtils.isEmpty(offerUrl)) {
				Nav.from(null).to(Uri.parse(offerUrl));
			} else if (!TextUtils.isEmpty(offerId)){
				String url = OFFER_PREFIX + offerId;
				Nav.from(null).to(Uri.parse(url));
			}
		}
	}
}
