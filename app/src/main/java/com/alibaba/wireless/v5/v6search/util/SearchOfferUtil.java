/*
 * Sets up the find-same or find-similar button on a search offer, and tests whether a filter model
 * holds any active filter. updateStyleView picks the label, text colour and enabled state from the
 * offer's same-design or similar-design flag, and logs an exposure when the button is enabled. It
 * then attaches a click listener that logs the click and opens the matching screen with the
 * offer's title, price, image URL and ID. hasFilterKey does not depend on the button logic.
 */
package com.alibaba.wireless.v5.v6search.util;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.search.model.SearchFilterModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchOfferModel;

public class SearchOfferUtil {
	/**
	 * Style codes for updateStyleView: mSameStyle selects the same-design button, and
	 * mSimilarStyle selects the similar-design one.
	 */
	public static int mSameStyle = 0;
	public static int mSimilarStyle = 1;
	
	/**
	 * Any other style leaves the label and state untouched but still attaches the listener, whose
	 * else branch then opens the similar screen.
	 */
	public static void updateStyleView(TextView acceptbtn, final int style, final V6SearchItemModel searchItemModel){
		if(searchItemModel == null || searchItemModel.getSearchOfferModel() == null){
			return;
		}
		final V6SearchOfferModel item = searchItemModel.getSearchOfferModel();
		if(style == mSameStyle){
			if(item.getSameDesign() != null && item.getSameDesign().isEnable()){
				UTLog.pageButtonClick("offer_more_btn_same_exp");
				acceptbtn.setText("找同款");
				acceptbtn.setTextColor(Color.parseColor("#FFFFFFFF"));
				acceptbtn.setEnabled(true);
			}else{
				acceptbtn.setText("无同款");
				// #33FFFFFF is white at alpha 0x33 of 0xFF, which dims the unavailable label; the
				// disabled view also receives no clicks.
				acceptbtn.setTextColor(Color.parseColor("#33FFFFFF"));
				acceptbtn.setEnabled(false);
			}
		}else if(style == mSimilarStyle){
			if(item.getSimilarDesign() != null && item.getSimilarDesign().isEnable()){
				UTLog.pageButtonClick("offer_more_btn_similar_exp");
				acceptbtn.setText("找相似");
				acceptbtn.setTextColor(Color.parseColor("#FFFFFFFF"));
				acceptbtn.setEnabled(true);
			}else{
				acceptbtn.setText("无相似");
				acceptbtn.setTextColor(Color.parseColor("#33FFFFFF"));
				acceptbtn.setEnabled(false);
			}
		}
		acceptbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(style == mSameStyle){
					UTLog.pageButtonClickExt("offerSearchSame", "pageId=" + searchItemModel.getPageId()
							+ ",offer_Id=" + item.getOfferID());
					Intent same_intent = new Intent("com.alibaba.wirless.action.favorite.same.v2");
					// NEW_TASK is required because the activity is started from the application
					// context, not from an Activity.
					same_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					same_intent.putExtra("offerName", item.getTitle());
					same_intent.putExtra("offerPrice", String.valueOf(item.getPrice()));
					same_intent.putExtra("headUrl", item.getImgUrl());
					same_intent.putExtra("offerId", String.valueOf(item.getOfferID()));
					AppUtil.getApplication().startActivity(same_intent);
				}else{
					UTLog.pageButtonClickExt("offerSearchSimilar", "pageId=" + searchItemModel.getPageId()
								+ ",offer_Id=" + item.getOfferID());
					Intent similar_intent = new Intent("com.alibaba.wirless.action.favorite.similar.v2");
					similar_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					similar_intent.putExtra("offerName", item.getTitle());
					similar_intent.putExtra("offerPrice", String.valueOf(item.getPrice()));
					similar_intent.putExtra("headUrl", item.getImgUrl());
					similar_intent.putExtra("offerId", String.valueOf(item.getOfferID()));
					AppUtil.getApplication().startActivity(similar_intent);
				} 
			}
		});
	}
	
	public static boolean hasFilterKey(SearchFilterModel searchFilterModel){
		// These values count as no filter: empty city, province, sale and feature, trade 0,
		// category -1, and both prices 0.0. A null model gives false.
		if (searchFilterModel != null &&(!TextUtils.isEmpty(searchFilterModel.getCity()) || !TextUtils.isEmpty(searchFilterModel.getProvince())
				|| !TextUtils.isEmpty(searchFilterModel.getSale()) || 0 != searchFilterModel.getTrade() || -1 != searchFilterModel.getCategoryValue()
				|| !TextUtils.isEmpty(searchFilterModel.getFeatureValue()) || 0.0 != searchFilterModel.getPriceH() || 0.0 != searchFilterModel.getPriceL())){
			return true;
		}
		return false;
	}
}
