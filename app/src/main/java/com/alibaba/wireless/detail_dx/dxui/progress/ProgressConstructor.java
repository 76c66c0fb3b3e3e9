/*
 * Supplies Dinamic with a horizontal ProgressBar and restyles it from three template attributes.
 * setAttributes lets the superclass apply the common attributes first. If any of "dValue",
 * "backgroundColor" or "progressColor" changed, it rebuilds the progress drawable from all three
 * current values. setValue layers a rounded background shape under a left-anchored clip of a
 * rounded progress shape, then sets whole-number progress.
 */
package com.alibaba.wireless.detail_dx.dxui.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class ProgressConstructor extends DinamicViewAdvancedConstructor {


    @Override
    public View initializeView(String widgetName, Context context, AttributeSet attributeSet) {
        ProgressBar bar = new ProgressBar(context,null, android.R.attr.progressBarStyleHorizontal);
        // With max 100, dValue reads as a percentage.
        bar.setMax(100);
        return bar;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> changedAttributes, DinamicParams dinamicParams) {
        super.setAttributes(view, attributes, changedAttributes, dinamicParams);
        // All three values are re-read together because setValue replaces the whole drawable, so a
        // change to one color still needs the other color and the value. The casts assume each
        // attribute is a String or absent.
        if (changedAttributes.contains("dValue") ||changedAttributes.contains("backgroundColor") || changedAttributes.contains("progressColor") ){
            setValue((ProgressBar) view,(String) attributes.get("dValue"),(String) attributes.get("backgroundColor"),(String)attributes.get("progressColor"));
        }
    }


    public void  setValue(ProgressBar progressBar,String value,String backGColor,String progressColor){
        if (progressBar != null){
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(30);
            // Colors go through Color.parseColor, so they must be "#RRGGBB", "#AARRGGBB" or a
            // named color; any other non-empty text throws IllegalArgumentException. A missing
            // color leaves that layer unfilled.
            if (!TextUtils.isEmpty(backGColor)) {
                gradientDrawable.setColor(Color.parseColor(backGColor));
            }
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setCornerRadius(30);
            if (!TextUtils.isEmpty(progressColor)) {
                gradientDrawable2.setColor(Color.parseColor(progressColor));
            }
            // ClipDrawable shows a slice from the left in proportion to its level, and ProgressBar
            // sets that level from progress/max. Progress 40 therefore reveals the left 40% of the
            // bar.
            ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable2, Gravity.LEFT,ClipDrawable.HORIZONTAL);
            Drawable[] drawables = new Drawable[]{gradientDrawable,clipDrawable};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            // These ids let ProgressBar find the track layer and the clipped layer it drives.
            layerDrawable.setId(0,android.R.id.background);
            layerDrawable.setId(1,android.R.id.progress);
            progressBar.setProgressDrawable(layerDrawable);
            if (!TextUtils.isEmpty(value)){
                // Text such as "62.5" parses and truncates toward zero to 62, while non-numeric
                // text throws NumberFormatException. An empty value keeps the previous progress
                // even though the drawable was replaced.
                Float floatValue = new Float(value);
                int valueInt = floatValue.intValue();
                progressBar.setProgress(valueInt);
            }

        }
    }
}
