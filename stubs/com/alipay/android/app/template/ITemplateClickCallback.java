// Stand-in for the payment SDK's template interface com.alipay.android.app.template.ITemplateClickCallback:
// the answer of an async submit, delivered back to the page.
package com.alipay.android.app.template;

public interface ITemplateClickCallback {
    void onClickCallback(String value);
}
