/*
 * Supplies Dinamic with an AliRatingBar drawn with full and empty star images, and sets its rating
 * from the "dScore" template attribute. Only a change to "dScore" updates the bar, after the
 * superclass has applied the common attributes.
 */
package com.alibaba.wireless.detail_dx.dxui.ratingbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.widget.AliRatingBar;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

/**
 * 自定义AliRatingBar
 *
 */
public class AliRatingBarConstructor extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String widgetName, Context context, AttributeSet attributeSet) {
        AliRatingBar bar = new AliRatingBar(context);
        bar.setStarImageResources(R.drawable.rating_star_full, R.drawable.rating_star_empty);
        return bar;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> changedAttributes,
                              DinamicParams dinamicParams) {
        super.setAttributes(view, attributes, changedAttributes, dinamicParams);
        AliRatingBar bar = (AliRatingBar) view;
        if (changedAttributes.contains("dScore")) {
            String scoreStr = (String) attributes.get("dScore");
            // An empty or missing score leaves the previous rating untouched.
            if (TextUtils.isEmpty(scoreStr)) {
                return;
            }

            // The scale is fixed at five, so "4.5" means four and a half of five stars. Parse
            // errors are printed and leave the rating as it was.
            bar.setMaxRating(5);
            try {
                bar.setRating(Float.parseFloat(scoreStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
