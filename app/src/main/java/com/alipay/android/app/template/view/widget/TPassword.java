/*
 * Password input element that adds nothing of its own: both overrides only delegate to TEditText,
 * so its script config and view filling are exactly those of the parent class.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;

import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;

public class TPassword extends TEditText {

    public TPassword(TemplateLayoutParams proparser, TemplateWindow window) {
        super(proparser, window);
    }

    @Override
    public void putJsConfig(TScriptConfigHelper helper, String key) throws NoSuchMethodException {
        super.putJsConfig(helper, key);
    }

    @Override
    public void fillElementView(Activity activity) {
        super.fillElementView(activity);
    }

}
