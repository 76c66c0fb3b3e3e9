/*
 * Lets the Dinamic view framework build a CircleProgress widget from a layout resource and drive
 * its value from the template attribute "dValue". initializeView creates the view, and
 * setAttributes runs the base attribute handling before routing "dValue" through setValue, which
 * converts String, Integer and Float input before handing it to the widget.
 */
package com.alibaba.wireless.home.commonconstruct;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.widget.CircleProgress;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class CircleProgressConstructor extends DinamicViewAdvancedConstructor {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and attachToRoot false so the framework can attach it itself;
        // setAttributes later casts the result to CircleProgress, so the layout's root must be
        // that widget.
        return inflater.inflate(R.layout.circleprogress, null, false);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attrMap, ArrayList<String> attrNameList, DinamicParams params) {
        super.setAttributes(view, attrMap, attrNameList, params);
        // Only acts when the template declares dValue; otherwise setValue is not called and the
        // widget is not touched here.
        if (attrNameList.contains("dValue")) {
            CircleProgress cp = (CircleProgress)view;
            setValue(cp, attrMap.get("dValue"));
        }
    }


    public void setValue(CircleProgress progressBar, Object o) {
        if (progressBar != null) {
            // The two-stop gradient is applied on every call and before any parsing, so it is set
            // even when the value below fails to convert.
            progressBar.setGradientColors(new int[]{Color.parseColor("#FD8766"), Color.parseColor("#DD322F")});
            try {
                if (o instanceof String) {
                    // A string such as "0.75" becomes 0.75f; a non-numeric string throws
                    // NumberFormatException, which the catch below only prints.
                    progressBar.setValue(Float.valueOf((String) o));
                } else if (o instanceof Integer) {
                    //手动将整型转成Float处理
                    progressBar.setValue(((Integer) o).intValue());
                } else if (o instanceof Float) {
                    progressBar.setValue((Float) o);
                }else {
                    progressBar.setValue((Float) o);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
