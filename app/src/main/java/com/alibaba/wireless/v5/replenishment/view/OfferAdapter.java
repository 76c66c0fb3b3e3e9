/*
 * Binds offer items to reusable product rows showing a name, a price, an info line, a thumbnail
 * and an action button. T is generic, but getView casts every item to BaseOfferData, so the list
 * must hold that type or its subclasses. The action string given at construction picks what the
 * info line shows (a restock date, a new-arrival date or a sales count) and sets the button label.
 * Formatting helpers and the image service come from the base adapter.
 */
package com.alibaba.wireless.v5.replenishment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.replenishment.mtop.model.BaseOfferData;

public class OfferAdapter<T> extends ReplenishmentBaseListAdapter<T> {

	/**
	 * Compared against three known action values in getView, and any other value leaves the info
	 * line untouched. It must not be null, because getView calls equals on it.
	 */
	private String mAction;

    public OfferAdapter(Context context,String action) {
        super(context);
        this.mAction = action;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
    	QucikReplenishmentProductViewHolder qucikReplenishmentProductViewHolder;
    	if (convertView == null) {
    		convertView = mInflater.inflate(R.layout.v5_quick_replenishment_product_item, null);
    		qucikReplenishmentProductViewHolder = new QucikReplenishmentProductViewHolder();
    		qucikReplenishmentProductViewHolder.productNameTxt = (TextView) convertView.findViewById(R.id.tv_v5_quick_replenishment_product_name);
    		qucikReplenishmentProductViewHolder.productPriceTxt = (TextView) convertView.findViewById(R.id.tv_v5_quick_replenishment_product_price);
    		
    		qucikReplenishmentProductViewHolder.productInfoTxt = (TextView) convertView.findViewById(R.id.tv_v5_quick_replenishment_product_info);
    		qucikReplenishmentProductViewHolder.productIcon = (ImageView) convertView.findViewById(R.id.iv_v5_quick_replenishment_product_icon);
    		// Stores the default drawable's resource id on the icon under the tag_default key,
    		// once per inflated row.
    		qucikReplenishmentProductViewHolder.productIcon.setTag(R.id.tag_default, R.drawable.v5_replenishment_default);
    		qucikReplenishmentProductViewHolder.btnQuickReplenishmentAction = (Button) convertView.findViewById(R.id.btn_v5_quick_replenishmen_action);
            convertView.setTag(qucikReplenishmentProductViewHolder);
    	} else {
    		qucikReplenishmentProductViewHolder = (QucikReplenishmentProductViewHolder) convertView.getTag();
    	}
    	// Every item must be a BaseOfferData, or this cast throws ClassCastException.
    	final BaseOfferData offerDataItem = (BaseOfferData) getItem(pos);

    	// Reset on every bind because the row may be recycled; INVISIBLE keeps the button's layout
    	// space.
    	qucikReplenishmentProductViewHolder.btnQuickReplenishmentAction.setVisibility(View.INVISIBLE);// 默认将按钮隐藏
    	// A null or empty subject marks the offer as gone. The row then shows a fixed notice,
    	// clears the price and info text, and resets the icon to the default drawable so no image
    	// from a recycled row remains.
    	if(TextUtils.isEmpty(offerDataItem.getSubject())){
    		qucikReplenishmentProductViewHolder.productNameTxt.setText("该商品已删除或下架");
    		qucikReplenishmentProductViewHolder.productPriceTxt.setText("");

            qucikReplenishmentProductViewHolder.productInfoTxt.setText("");
            qucikReplenishmentProductViewHolder.productIcon.setImageResource(R.drawable.v5_replenishment_default);
            qucikReplenishmentProductViewHolder.btnQuickReplenishmentAction.setVisibility(View.INVISIBLE);
            
    	}else{
    		qucikReplenishmentProductViewHolder.productNameTxt.setText(offerDataItem.getSubject());
    		// The raw price is shaped for display by formatPrice from the base adapter.
    		qucikReplenishmentProductViewHolder.productPriceTxt.setText(formatPrice(offerDataItem.getPrice()));

            // 详细信息提示区根据Action不同更换内容提示和按钮文字
            qucikReplenishmentProductViewHolder.btnQuickReplenishmentAction.setText("立即订购");

            // The default label set above is replaced only for the restock-more action.
            if(mAction.equals("android.alibaba.wireless.action_replenishment_more")) {
                // 补货日期标签
                qucikReplenishmentProductViewHolder.btnQuickReplenishmentAction.setText("立即补货");
                // getDateTag gets true here and false for the new-arrival action below, with the
                // same action time in both cases.
                qucikReplenishmentProductViewHolder.productInfoTxt.setText(getDateTag(true, offerDataItem.getActionTime()));
            }else if(mAction.equals("android.alibaba.wireless.action_replenishment_new")) {
                // 最新商品日期标签
                qucikReplenishmentProductViewHolder.productInfoTxt.setText(getDateTag(false, offerDataItem.getActionTime()));
            }else if(mAction.equals("android.alibaba.wireless.action_replenishment_hot")) {
                // 热销商品
                qucikReplenishmentProductViewHolder.productInfoTxt.setText(convertQuantity(offerDataItem.getBookedCount()) + "笔成交");
            }
    		
    		String url = offerDataItem.getImgUrl();
    		
    		// 75dp converted to pixels for the screen density is requested for both width and
    		// height.
    		int imageSize = DisplayUtil.dipToPixel(75);
    		imageService.bindImage(qucikReplenishmentProductViewHolder.productIcon, url, imageSize, imageSize);
    	}

        return convertView;
    }
    
	public static class QucikReplenishmentProductViewHolder {
		public TextView productNameTxt = null;
		public TextView productPriceTxt = null;
		public TextView productInfoTxt = null;
		public ImageView productIcon = null;
		public Button btnQuickReplenishmentAction = null;
	}
}
