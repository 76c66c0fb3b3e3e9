/*
 * Extends TextViewSync with its own "text" sync for a TTextView. Each non-null value resets the
 * text size to 15 dp converted to pixels, asks for a new layout, and then sets the text.
 */
package com.alibaba.wireless.favorite.support;

import android.util.TypedValue;
import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TTextView;

public class TTextViewSync extends TextViewSync {
    private static final String TAG="TTextViewSync";

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("text", new ISyncToView() {
            @Override
            public void syncToView(View owner, String attr, IViewModel iViewModel, Object changedValue) {
                Object value = AttributeUtil.getAttrValue(attr, iViewModel);
                if (value != null) {
                    TTextView textView = (TTextView) owner;
                    // setTextSize takes pixels here, so the dp value is converted first with
                    // DisplayUtil. A null value skips this step too, leaving both size and text as
                    // they were.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPixel(15.0f));
                    textView.requestLayout();
                    // A CharSequence value is set directly, which keeps any spans. Any other value
                    // is shown through toString, so the Integer 7 appears as "7".
                    if (value instanceof CharSequence) {
                        textView.setText((CharSequence) value);
                    } else {
                        textView.setText(value.toString());
                    }
                }
            }
        });

    }
}
