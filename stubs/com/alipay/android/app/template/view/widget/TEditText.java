// Stand-in for the template SDK class com.alipay.android.app.template.view.widget.TEditText: the
// template's input element, a TLabel whose view is an EditText (password types mask what is typed).
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.EditText;

import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.ViewType;

public class TEditText extends TLabel {

    public TEditText(TemplateLayoutParams proparser, TemplateWindow window) {
        super(proparser, window);
    }

    @Override
    void inflateView(Activity context) {
        EditText editText = new EditText(context);
        if (mProparser.viewType == ViewType.password || mProparser.viewType == ViewType.payword) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (mProparser.textSize != TemplateLayoutParams.DEFAULT_UNITSPEC) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.convertPxToDp(mProparser.textSize));
        }
        mTextView = editText;
        mProparser.view = editText;
    }
}
