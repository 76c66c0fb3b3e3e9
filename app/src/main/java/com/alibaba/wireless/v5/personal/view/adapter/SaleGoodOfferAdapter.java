/*
 * Fills a ranked list of sale offers, where each row shows an offer's image, title and price and
 * the first three rows are highlighted as ranked entries. getView builds or reuses a row through a
 * ViewHolder keyed on position parity, then styles the row by its position and fills it from the
 * item. formatRannk and formatPrice turn the rank and the price into display text.
 */
package com.alibaba.wireless.v5.personal.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.v5.personal.mtop.model.SaleGoodOffer;

import java.text.DecimalFormat;

public class SaleGoodOfferAdapter extends BaseListAdapter<SaleGoodOffer> {

    public SaleGoodOfferAdapter(Context context) {
        super(context);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View adapterView = convertView;
		ViewHolder holder;
		// Odd and even rows use different layouts, so only reuse a view of the same parity
		if (adapterView == null || !isSameFlag((ViewHolder)convertView.getTag(),position)) {
			holder = new ViewHolder();
			// Positions 0, 2, 4 and so on take the item_odd layout, and positions 1, 3, 5 and so
			// on take item_even.
			if (position%2 == 0) {
				adapterView = mInflater.inflate(R.layout.v5_personal_sale_good_offer_item_odd, null);
			}else {
				adapterView = mInflater.inflate(R.layout.v5_personal_sale_good_offer_item_even, null);
			}
			holder.image = (ImageView) adapterView.findViewById(R.id.salegoodoffer_icon);
			holder.llParentBg = (LinearLayout) adapterView.findViewById(R.id.ll_rank_parent_bg);
			holder.llRank = (LinearLayout) adapterView.findViewById(R.id.ll_rank);
			holder.tvRank = (TextView) adapterView.findViewById(R.id.tv_rank);
			holder.tvDesc = (TextView) adapterView.findViewById(R.id.tv_desc);
			holder.tvPrice = (TextView) adapterView.findViewById(R.id.tv_price);
			// Kept only for the parity check and not updated on reuse, which is harmless because
			// reuse requires matching parity.
			holder.position = position;
			adapterView.setTag(holder);
		}else{
			holder = (ViewHolder)adapterView.getTag();
		}
		SaleGoodOffer model = getItem(position);

		// Positions 0, 1 and 2 each get their own background colour, and every later row is white.
		holder.llParentBg.setBackgroundColor(Color.parseColor(position==0?"#e0463c":position==1?"#0193e6":position==2?"#00a762":"#FFFFFF"));
		holder.llRank.setVisibility(position<3?View.VISIBLE:View.GONE);
		// The top three rows show a two-digit rank, so position 2 displays "03", with light text
		// on the coloured background; later rows hide the rank, centre vertically and use a grey
		// title and orange price.
		if (position < 3) {
			holder.llParentBg.setGravity(position%2==0?Gravity.LEFT:Gravity.RIGHT);
			holder.tvRank.setText(formatRannk(position+1));
			holder.tvDesc.setTextColor(Color.parseColor("#96FFFFFF"));
			holder.tvPrice.setTextColor(Color.parseColor("#FFFFFF"));
		}else{
			holder.llParentBg.setGravity((position%2 == 0?Gravity.LEFT:Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
			holder.tvDesc.setTextColor(Color.parseColor("#999999"));
			holder.tvPrice.setTextColor(Color.parseColor("#FF7300"));
		}
		holder.tvDesc.setText(model.getTitle());
        holder.tvPrice.setText(formatPrice(model.getPrice()));
        String imgUrl = model.getImgUrl();
        // Clearing the drawable stops a recycled row from keeping the previous item's image.
        if (!TextUtils.isEmpty(imgUrl)) {
        	imageService.bindImage(holder.image, imgUrl, 200, 200);
		}else{
			holder.image.setImageDrawable(null);
		}
		return adapterView;
	}
	public class ViewHolder {
		private ImageView image;
		private LinearLayout llParentBg;
		private LinearLayout llRank;
		private TextView tvRank;
		private TextView tvDesc;
		private TextView tvPrice;
		private int position;
	}
    public static String formatRannk(int rank){
    	return new DecimalFormat("00").format(rank);
    }
    /**
     * A null price prints as zero; the pattern puts a fixed currency character in front and keeps
     * two decimals, so 12.5 gives that character followed by "12.50".
     */
    public static String formatPrice(Double price){
        return new DecimalFormat("\uffe50.00").format(price == null ? 0d : price);
    }
	/**
	 * Returns false for a null holder, which forces a fresh inflate; otherwise returns true when
	 * the stored and new positions are both even or both odd.
	 */
	private boolean isSameFlag(ViewHolder viewHolder, int position) {

		return viewHolder != null?viewHolder.position % 2 == position % 2:false;
	}
}
