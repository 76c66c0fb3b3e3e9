/*
 * Puts a labelled value, rendered as property, a full-width colon and text, into a TextView along
 * with an icon loaded from the application's resources. setStyle01 places the icon beside the text
 * as a left compound drawable and can tint the value orange. setStyle02 draws the icon inline
 * between the colon and the value. Both leave the view untouched when it is null or either string
 * is empty.
 */
package com.alibaba.wireless.v5.v6search.style;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class SearchStyleManager {
	public static void setStyle01(TextView textView, int resId, String property, String text, boolean isEmphasis){
		if(textView == null || TextUtils.isEmpty(property) || TextUtils.isEmpty(text)){
			return;
		}
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff7300"));
		SpannableString spannableString = new SpannableString(property + "：" + text);
		if (isEmphasis){
			// The span covers only the value: for property "Sale" and text "100" the string is
			// "Sale：100" and the span runs from 5 to 8.
			spannableString.setSpan(fcs, (property + "：").length(), (property + "：" + text).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		
		Drawable d = AppUtil.getApplication().getResources().getDrawable(resId);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here from its
		// minimum size; without bounds the icon would not show.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());  
		textView.setCompoundDrawables(d, null, null, null);
		textView.setCompoundDrawablePadding(DisplayUtil.dipToPixel(4));
		textView.setText(spannableString);	
	}
	
	public static void setStyle02(TextView textView, String property, String text, int resId){
		if(textView == null || TextUtils.isEmpty(property) || TextUtils.isEmpty(text)){
			return;
		}
		Drawable d = null;
		try{
			d = AppUtil.getApplication().getResources().getDrawable(resId);
		}catch(Resources.NotFoundException e){
			Log.e("SearchStyleManager", "Resource NotFoundException", e);
		}
		// If the resource lookup failed, the view keeps its previous text.
		if (d != null){
			d.setBounds( 0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()); 
			SpannableString ss = new SpannableString(property + "：[img] " + text);  
			ImageSpan is = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);   
			// The span starts after the colon (property.length()+1) and covers the five characters
			// "[img]", leaving the space visible.
			ss.setSpan(is, property.length()+1, property.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
			
			textView.setText(ss);
		}
	}
}
