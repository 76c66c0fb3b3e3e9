/*
 * Formats one trade data entry into display strings, using "--" for a missing title, value or
 * sub-value.
 */
package com.alibaba.wireless.detail_v2.component.tradedata;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.alibaba.wireless.detail_v2.netdata.offer.TradeDataItem;
import com.alibaba.wireless.detail_v2.util.BCConvert;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class TradeDataItemVM implements ComponentData {
    @UIField
    public String title;             //MainDataTitle
    @UIField
    public CharSequence mainData;   //MainData + MainDataUnit
    @UIField
    public String subData;          //realSubData cut by BCConvert
    public String realSubData;      //SubData

    public TradeDataItemVM(TradeDataItem item) {
        realSubData = item.getSubData();

        title = TextUtils.isEmpty(item.getMainDataTitle()) ? "--" : item.getMainDataTitle();
        // Empty main data yields "--". The unit is then dropped, since it is only appended to a
        // non-empty value.
        StringBuilder main = new StringBuilder(TextUtils.isEmpty(item.getMainData()) ? "" : item.getMainData());

        if (TextUtils.isEmpty(main)) {
            mainData = "--";
        } else {
            if (!TextUtils.isEmpty(item.getMainDataUnit())) {
                main.append(item.getMainDataUnit());
                SpannableString sp = new SpannableString(main.toString());
                // The span covers only the unit. For main data "120" and unit "pcs", the text is
                // "120pcs" and characters 3 to 6 are drawn at 67% size.
                sp.setSpan(new RelativeSizeSpan(0.67f), item.getMainData().length(), main.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mainData = sp;
            } else {
                mainData = main.toString();
            }
        }

        String sub = TextUtils.isEmpty(item.getSubData()) ? "--" : item.getSubData();
        // The display copy is cut by BCConvert with a limit of 12. realSubData keeps the untouched
        // value, which is null when missing.
        subData = BCConvert.cutStrByLimited(sub, 12);
    }
}
