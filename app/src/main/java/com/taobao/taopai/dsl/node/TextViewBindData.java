/*
 * Fills a TextView from a style JSON: sets "text", then reads a nested "style" map for horizontal
 * alignment and font size, using defaults for missing keys.
 */
package com.taobao.taopai.dsl.node;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.dsl.BaseViewBindData;
import com.taobao.taopai.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

public class TextViewBindData extends BaseViewBindData {

    @Override
    public void bindData(View view, JSONObject style) {

        if ((view instanceof TextView) && style != null) {
            // A missing text becomes an empty string, which clears any earlier text.
            String text = MapUtils.getString(style, "text", "");
            TextView textView = (TextView) view;
            textView.setText(text);
            Map<String, Object> map;
            map = MapUtils.getMap(style, "style", new HashMap());

            String vAlign = MapUtils.getString(map, "vAlign", "Center");
            // Only "left" and "right" are matched, case-sensitively; the default "Center" and
            // every other value fall to horizontal centering.
            switch (vAlign) {
                case "left":
                    textView.setGravity(Gravity.LEFT);
                    break;
                case "right":
                    textView.setGravity(Gravity.RIGHT);
                    break;
                default:
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
            }

            // setTextSize(float) uses scaled sp units, so the default 18 gives 18sp text.
            textView.setTextSize(MapUtils.getInteger(map, "fontSize", 18));
        }

    }
}
