/*
 * Adds extra text attributes to the stock Dinamic text view constructor: after the base attributes
 * are applied, it sets added line spacing and padding on all four sides of the TextView.
 */
package com.alibaba.wireless.roc.pelrito;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Tools;
import com.taobao.android.dinamic.constructor.DTextViewConstructor;
import com.taobao.android.dinamic.model.DinamicParams;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.ArrayList;
import java.util.Map;

public class HTextViewConstructor extends DTextViewConstructor {
    @Override
    public void setAttributes(View view, Map<String, Object> attrNameToValue, ArrayList<String> propertyFilterList, DinamicParams dinamicParams) {
        // The base attributes go first, so the line spacing and padding set below override
        // whatever the base step set for those properties.
        super.setAttributes(view, attrNameToValue, propertyFilterList, dinamicParams);
        TextView textView = (TextView) view;
        // Each extra attribute is read only when its name is in the filter list, and the view is
        // cast to TextView.
        if(propertyFilterList.contains("hLineSpaceExtra")){
            int lineSpace = ScreenTool.getPx(view.getContext(), attrNameToValue.get("hLineSpaceExtra"), 0);
            // The pixel value is added to the normal line height with a multiplier of 1.
            textView.setLineSpacing(lineSpace, 1);
        }
        // Any side not given stays 0, and setPadding always runs, so that side ends with zero
        // padding. Values must be Strings holding whole dp numbers, e.g. "8" becomes 8 dp
        // converted to pixels.
        int leftPadding = 0;
        int rightPadding = 0;
        int topPadding = 0;
        int bottomPadding = 0;
        if(propertyFilterList.contains("hPaddingLeft")){
            leftPadding = Integer.parseInt((String) attrNameToValue.get("hPaddingLeft"));
        }
        if(propertyFilterList.contains("hPaddingRight")){
            rightPadding = Integer.parseInt((String) attrNameToValue.get("hPaddingRight"));
        }
        if(propertyFilterList.contains("hPaddingTop")){
            topPadding = Integer.parseInt((String) attrNameToValue.get("hPaddingTop"));
        }
        if(propertyFilterList.contains("hPaddingBottom")){
            bottomPadding = Integer.parseInt((String) attrNameToValue.get("hPaddingBottom"));
        }

        textView.setPadding(Tools.dip2px(leftPadding), Tools.dip2px(topPadding), Tools.dip2px(rightPadding), Tools.dip2px(bottomPadding));

        GradientDrawable gradientDrawable = view.getBackground() instanceof GradientDrawable
                ? (GradientDrawable) view.getBackground() : null;
    }
}
