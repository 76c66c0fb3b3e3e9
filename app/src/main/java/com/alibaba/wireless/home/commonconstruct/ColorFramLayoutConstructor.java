/*
 * Supplies the Dinamic framework with a GradientView and maps template attributes onto its
 * gradient colours and corner radii. setAttributes first lets the base class apply standard
 * attributes. It then sets the colour pair only when both ends are present, a uniform radius from
 * dradius, and per-corner radii only when all four corner keys are present.
 */
package com.alibaba.wireless.home.commonconstruct;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.widget.GradientView;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class ColorFramLayoutConstructor extends DinamicViewAdvancedConstructor {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        GradientView view = new GradientView(context);
        return view;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attrMap, ArrayList<String> attrNameList, DinamicParams params) {
        super.setAttributes(view, attrMap, attrNameList, params);
        GradientView gradientView = (GradientView)view;
        // Both keys are required; with only one of them no colour is set. The values are cast to
        // String, so any other type throws a ClassCastException that is not caught here.
        if (attrNameList.contains("dstartcolor") && attrNameList.contains("dendColor")) {
            String startColor = (String)attrMap.get("dstartcolor");
            String endColor = (String)attrMap.get("dendColor");
            gradientView.setColor(startColor,endColor);
        }
        if (attrNameList.contains("dradius")) {
            // Radius values must arrive as Integer; each is passed through DisplayUtil.pixelToDip
            // before reaching the view.
            int radius = (Integer)attrMap.get("dradius");
            gradientView.setCorners(DisplayUtil.pixelToDip(radius));
        }
        // Runs after the uniform radius, so when a template supplies dradius and all four corner
        // radii, the per-corner setCorners call is the last one made.
        if (attrNameList.contains("dtopLeftRadius")&&attrNameList.contains("dtopRightRadius")
                && attrNameList.contains("dbottomLeftRadius")
                && attrNameList.contains("dbottomRightRadius")) {
            int tl = (Integer)attrMap.get("dtopLeftRadius");
            int Tr = (Integer)attrMap.get("dtopRightRadius");
            int bl = (Integer)attrMap.get("dbottomLeftRadius");
            int bR = (Integer)attrMap.get("dbottomRightRadius");
            // Arguments go in the order top-left, top-right, bottom-left, bottom-right.
            gradientView.setCorners(DisplayUtil.pixelToDip(tl),DisplayUtil.pixelToDip(Tr),DisplayUtil.pixelToDip(bl),DisplayUtil.pixelToDip(bR));
        }
    }

}
