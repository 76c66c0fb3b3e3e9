package com.alibaba.wireless.anchor.view.dinamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamic.constructor.DTextViewConstructor;

/**
 * The anchor templates' DMarqueeTextView: a Dinamic text view on one line whose text scrolls
 * (marquee) without end.
 */
public class MarqueeTextViewConstructor extends DTextViewConstructor {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public View initializeView(String dinamicName, Context context, AttributeSet attributeSet) {
        TextView textView = new TextView(context, attributeSet);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
        return textView;
    }
}
