/*
 * Extends the Dinamic text view constructor so that a template attribute, aliTextFont, can switch
 * a TextView to one of two bundled font files. The switch happens after the standard text
 * attributes are applied.
 */
package com.alibaba.wireless.live.dinamic;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.constructor.DTextViewConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class ALiNumberText extends DTextViewConstructor {

    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> parsedAttrs, DinamicParams dinamicParams) {
        super.setAttributes(view, attributes, parsedAttrs, dinamicParams);
        TextView textView = (TextView) view;
        // This only acts when aliTextFont was parsed in this pass. Otherwise any typeface set
        // earlier stays in place.
        if (parsedAttrs.contains("aliTextFont")) {
            setTextFont(textView, (String) attributes.get("aliTextFont"));
        }
    }

    public void setTextFont(TextView view, String font) {
        String path = null;
        if ("Bold".equals(font)) {
            path = "fonts/ALIBABAFont-Bold.ttf";
        } else if ("Regular".equals(font)) {
            path = "fonts/ALIBABAFont-Regular.ttf";
        }

        // Matching is exact and case-sensitive, so null, "bold" or any other value leaves the
        // typeface unchanged. A matching value loads a new Typeface from assets on every call.
        if (path == null) return;
        Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), path);
        view.setTypeface(typeface);
    }

}
