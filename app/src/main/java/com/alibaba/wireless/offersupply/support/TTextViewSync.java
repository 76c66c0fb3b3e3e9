/*
 * Adds a "text" binding for TTextView on top of TextViewSync. Each non-null value first resets the
 * text size to 15 dp, converted by DisplayUtil and applied as raw pixels, then sets the text.
 */
package com.alibaba.wireless.offersupply.support;

import android.util.TypedValue;
import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TTextView;

public class TTextViewSync extends TextViewSync {

    private static final String TAG = "TTextViewSync";


    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("text", new ISyncToView() {
            @Override
            public void syncToView(View view, String property, IViewModel viewModel, Object extra) {
                Object valueObj = AttributeUtil.getAttrValue(property, viewModel);
                if (valueObj != null) {
                    TTextView tv = (TTextView) view;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPixel(15));
                    tv.requestLayout();
                    // CharSequence values keep any spans they carry. Any other object is shown
                    // through toString, so an Integer 42 appears as "42".
                    if (valueObj instanceof String || valueObj instanceof CharSequence) {
                        tv.setText((CharSequence) valueObj);
                    } else {
                        tv.setText(valueObj.toString());
                    }
                }
            }
        });
    }
}
