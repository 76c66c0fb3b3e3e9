/*
 * Creates an HScrollViewIcons for the Dinamic framework and passes it the icon source data plus
 * the colours of its scroll indicator. After the base attributes, setAttributes binds hSourceDict
 * together with an autoRelease flag read from the original data, then applies the track and thumb
 * colours when they are present.
 */
package com.alibaba.wireless.home.commonconstruct;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.widget.HScrollViewIcons;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class HScrollViewIconsConstructor extends DinamicViewAdvancedConstructor {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        HScrollViewIcons view = new HScrollViewIcons(context);
        return view;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attrMap, ArrayList<String> attrNameList, DinamicParams params) {
        super.setAttributes(view, attrMap, attrNameList, params);
        HScrollViewIcons viewIcons = (HScrollViewIcons) view;
        if (attrNameList.contains("hSourceDict")) {
            // When params is non-null, getOriginalData must return a fastjson JSONObject, since
            // the cast fails for any other type.
            JSONObject orginal = params == null ? null : (JSONObject) params.getOriginalData();
            // Defaults to "true" when params, the original data or its ext object is absent; if
            // ext exists without an autoRelease key, getString yields null and null is passed on.
            String autoRelease = orginal != null && orginal.getJSONObject("ext") != null? orginal.getJSONObject("ext").getString("autoRelease") : "true";
            viewIcons.binddata(attrMap.get("hSourceDict"),autoRelease);
        }
        if (attrNameList.contains("hIndicatorBgColor")) {
            // Both indicator colours are forwarded as raw strings without any parsing in this
            // class.
            viewIcons.setScrollBarTrackColor((String) attrMap.get("hIndicatorBgColor"));
        }
        if (attrNameList.contains("hIndicatorHighlightColor")) {
            viewIcons.setScrollBarThumbColor((String) attrMap.get("hIndicatorHighlightColor"));
        }

    }
}
