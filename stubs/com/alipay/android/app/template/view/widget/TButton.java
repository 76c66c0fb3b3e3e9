// Stand-in for the template SDK class com.alipay.android.app.template.view.widget.TButton: the
// template's button element, a TLabel whose view is a Button.
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.Button;

import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;

public class TButton extends TLabel {

    public TButton(TemplateLayoutParams proparser, TemplateWindow window) {
        super(proparser, window);
    }

    @Override
    void inflateView(Activity context) {
        Button button = new Button(context);
        if (mProparser.textSize != TemplateLayoutParams.DEFAULT_UNITSPEC) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.convertPxToDp(mProparser.textSize));
        }
        mTextView = button;
        mProparser.view = button;
    }
}
