/*
 * Turns a Dinamic template node into an ImageTextView and applies the template's attributes to it.
 * Numeric attributes arrive as strings in dp and are converted to pixels. The size and orientation
 * values are applied before the image and text, because ImageTextView reads those values at the
 * moment it adds each child.
 */
package com.alibaba.wireless.detail_dx.dxui.imagetext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class ImageTextConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new ImageTextView(context);
    }

    @Override
    public void setAttributes(View view, Map<String, Object>RawData, ArrayList<String> ExpressionTokens, DinamicParams dinamicParams) {
        super.setAttributes(view, RawData, ExpressionTokens, dinamicParams);
        ImageTextView imageTextView = (ImageTextView) view;
        // An attribute is read only when its key appears in ExpressionTokens. A value that
        // Float.parseFloat cannot read, including null, throws out of this method.
        if (ExpressionTokens.contains("imgWidth")) {
            imageTextView.setImgWidth(DisplayUtil.dipToPixel(Float.parseFloat((String) RawData.get("imgWidth"))));
        }
        if (ExpressionTokens.contains("imgHeight")) {
            imageTextView.setImgHeight(DisplayUtil.dipToPixel(Float.parseFloat((String) RawData.get("imgHeight"))));
        }
        if (ExpressionTokens.contains("textMarginLeft")) {
            imageTextView.setTextMarginLeft(DisplayUtil.dipToPixel(Float.parseFloat((String) RawData.get("textMarginLeft"))));
        }
        if (ExpressionTokens.contains("textSize")) {
            imageTextView.setTextSize(DisplayUtil.dipToPixel(Float.parseFloat((String) RawData.get("textSize"))));
        }
        if (ExpressionTokens.contains("Orientation")) {
            imageTextView.setOrientation((String) RawData.get("Orientation"));
        }
        // These two calls must stay after the size setters. Each call creates a child view
        // immediately, using the sizes set so far.
        if (ExpressionTokens.contains("ImgUrl")) {
            imageTextView.setImage((String) RawData.get("ImgUrl"));
        }
        if (ExpressionTokens.contains("Text")) {
            imageTextView.setText((String) RawData.get("Text"));
        }
    }
}
