package com.alipay.android.app.template;

// Stand-in for the payment SDK interface com.alipay.android.app.template.TemplateKeyboardService (not served): the members that the app calls.

public interface TemplateKeyboardService {
    default void destroyKeyboard(android.view.View p0) { }
    default boolean hideKeyboard(android.view.View p0) { return false; }
}
