/*
 * Shows a list of offers as rows of two cells. getCount reports half the offer count rounded up,
 * and getView fills the left cell from offer position*2 and the right cell from position*2+1,
 * hiding the right cell when that offer does not exist. Per-cell ViewHolders are cached on the row
 * view as tags keyed by each cell's id, so recycled rows skip the findViewById lookups. Both cells
 * share the listener passed to the constructor, and each cell carries its offer id as a tag so
 * that listener can tell which offer was tapped.
 */
package com.alibaba.wireless.v5.personal.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.v5.personal.mtop.model.BellwetherOffer;

import java.text.DecimalFormat;

public class BellwetherOfferAdapter extends BaseListAdapter<BellwetherOffer>{
	private View.OnClickListener mOnClickListener;
	public BellwetherOfferAdapter(Context context, View.OnClickListener onClickListener) {
		super(context);
		mOnClickListener = onClickListener;
	}

	// 每行显示两个商品
	public int getCount() {
        // Rounds up so an odd trailing offer still gets a row: 5 offers give (5+1)/2 = 3 rows, and
        // the last row holds only offer index 4.
        return group == null ? 0 : ((group.size()+1) / 2);
    }

    /**
     * Number of offers, as opposed to the number of rows returned by getCount.
     */
    public int getRealCount(){
    	return group == null ? 0 : group.size();
    }
    
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			view = mInflater.inflate(R.layout.v5_personal_bell_wether_offer_grid_item, null);
			// Listeners are attached only when a row is inflated, because a recycled row already
			// has them.
			view.findViewById(R.id.bellwetheroffer_grid_item1).setOnClickListener(mOnClickListener);
			view.findViewById(R.id.bellwetheroffer_grid_item2).setOnClickListener(mOnClickListener);
		}
		
		ViewHolder holder1 = (ViewHolder) view.getTag(R.id.bellwetheroffer_grid_item1);
		ViewHolder holder2 = (ViewHolder) view.getTag(R.id.bellwetheroffer_grid_item2);
		if(holder1 == null){
			holder1 = new ViewHolder();
			holder1.img = (ImageView)view.findViewById(R.id.bellwetheroffer_grid_icon1);
			holder1.img.setTag(R.id.tag_default, R.drawable.network_abnormal_self_no_result_large);
			holder1.price = (TextView)view.findViewById(R.id.tv_price1);
			holder1.salesCount = (TextView)view.findViewById(R.id.tv_xiaoliang1);
			holder1.rate = (TextView)view.findViewById(R.id.tv_rate1);
			view.setTag(R.id.bellwetheroffer_grid_item1, holder1);
		}
		BellwetherOffer bellwetherOffer1 = getItem(position*2);
		if(bellwetherOffer1 != null){
			// The offer id is stored on the cell view under the bellwetheroffer_grid_item key, and
			// that cell view is what the shared click listener receives when it is tapped.
			view.findViewById(R.id.bellwetheroffer_grid_item1).setTag(R.id.bellwetheroffer_grid_item,bellwetherOffer1.getOfferId());
			holder1.updateView(bellwetherOffer1);
		}
		

		// The right cell exists only if the list reaches index position*2+1. With 5 offers, row 2
		// checks 5 > 5, which fails, so the cell is made INVISIBLE rather than GONE and keeps its
		// space in the layout.
		if(group.size()>position*2+1){
			holder2 = (ViewHolder)view.getTag(R.id.search_offer_list_item_2);
			if(holder2 == null){
				holder2 = new ViewHolder();
				holder2.img = (ImageView)view.findViewById(R.id.bellwetheroffer_grid_icon2);
				holder2.img.setTag(R.id.tag_default, R.drawable.network_abnormal_self_no_result_large);
				holder2.price = (TextView)view.findViewById(R.id.tv_price2);
				holder2.salesCount = (TextView)view.findViewById(R.id.tv_xiaoliang2);
				holder2.rate = (TextView)view.findViewById(R.id.tv_rate2);
				view.setTag(R.id.bellwetheroffer_grid_item2, holder2);
			}
			BellwetherOffer bellwetherOffer2 = getItem(position*2+1);
			if(bellwetherOffer2 != null){
				// Made visible again because a recycled row may have had this cell hidden by the
				// else branch below.
				view.findViewById(R.id.bellwetheroffer_grid_item2).setVisibility(View.VISIBLE);
				view.findViewById(R.id.bellwetheroffer_grid_item2).setTag(R.id.bellwetheroffer_grid_item,bellwetherOffer2.getOfferId());
				holder2.updateView(bellwetherOffer2);
			}
		}else{
			view.findViewById(R.id.bellwetheroffer_grid_item2).setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	private  class ViewHolder{
		ImageView  img;
		TextView price;
		TextView salesCount;
		TextView rate;
		public void updateView(BellwetherOffer bellwetherOffer1) {
			String imgUrl = bellwetherOffer1.getImgUrl();
			// With an empty URL bindImage is not called, so the cell keeps whatever image it last
			// showed.
			if(!TextUtils.isEmpty(imgUrl)) {
	            imageService.bindImage(img, imgUrl, 240, 240);
	        }
			
			price.setText(formatPrice(bellwetherOffer1.getPrice()));
			salesCount.setText("已售 "+bellwetherOffer1.getSaleCnt()+"件");
			
			rate.setText(bellwetherOffer1.getSaleRaise()+"%");
		}
	}
	
	/**
	 * Null is shown as zero, and the pattern always prints two decimals, so 12.5 becomes ￥12.50
	 * and 3 becomes ￥3.00.
	 */
	public static String formatPrice(Double price){
		if(price == null)
			price = 0.0d;
		DecimalFormat df = new DecimalFormat("￥0.00");
		return df.format(price);
	}
}
