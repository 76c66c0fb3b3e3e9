/*
 * Formats seller text into a TextView as spannable strings joined by a full-width colon.
 * setStyle01 can color the company part and puts an icon at the left as a compound drawable.
 * setStyle02 instead places a resource icon inline between sellerNick and yuanjia by covering
 * placeholder text with an ImageSpan.
 */
package com.alibaba.wireless.search.v6search.style;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchStyleManager {

    static {
        ReportUtil.addClassCallTime(-661600910);
    }

    /**
     * Does nothing unless the view and both strings are present. For sellerNick "ab" and company
     * "xyz" the text is "ab：xyz"; the colon is one char, so the optional span runs from 3 to 6 and
     * colors exactly the company with the #ff7300 color.
     */
    public static void setStyle01(TextView v, int iconID , String sellerNick, String company, boolean isSellerTextBlue) {
        if(v != null && !TextUtils.isEmpty(sellerNick) && !TextUtils.isEmpty(company)) {
            ForegroundColorSpan blue = new ForegroundColorSpan(Color.parseColor("#ff7300"));
            SpannableString spannableString = new SpannableString(sellerNick + "：" + company);
            if(isSellerTextBlue){
                spannableString.setSpan(blue,(sellerNick + "：").length(),(sellerNick + "：" + company).length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Bounds must be set before setCompoundDrawables, which draws with the bounds as
            // given, so they come from the drawable's minimum size here. No catch surrounds this
            // lookup, so an iconID with no resource throws.
            Drawable drawable = AppUtil.getApplication().getResources().getDrawable(iconID);
            drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
            v.setCompoundDrawables(drawable,null,null,null);
            v.setCompoundDrawablePadding(DisplayUtil.dipToPixel(4f));
            v.setText(spannableString);
        }
    }

    public static void setStyle02(TextView v, String sellerNick, String yuanjia, int resVip) {
        if(v == null || TextUtils.isEmpty(sellerNick) || TextUtils.isEmpty(yuanjia)) {
            return;
        }
        // A missing resource is logged, and the method then returns at the null check, leaving the
        // view's current text as it was.
        Drawable drawable = null;
        try {
            drawable = AppUtil.getApplication().getResources().getDrawable(resVip);
        } catch (Resources.NotFoundException e) {
            Log.e("SearchStyleManager","Resource NotFoundException",e);
        }

        if(drawable == null){
            return;
        }
        // ImageSpan measures itself from the drawable bounds, so they are set to the intrinsic
        // size first. For sellerNick "ab" the span covers 3 to 8.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        // "[img]" is placeholder text that the ImageSpan replaces, and the space after it
        // separates the icon from yuanjia.
        SpannableString spannableString = new SpannableString(sellerNick +  "：[img] " + yuanjia);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // The span covers exactly the "[img]" placeholder, leaving its trailing space visible, so
        // the icon replaces those characters.
        spannableString.setSpan(imageSpan,(sellerNick +  "：").length(),(sellerNick +  "：[img]").length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        v.setText(spannableString);
    }
}
