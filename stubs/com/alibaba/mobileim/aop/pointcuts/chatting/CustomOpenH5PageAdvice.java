// Stand-in for the IM SDK interface CustomOpenH5PageAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomOpenH5PageAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomOpenH5PageAdvice {
    boolean needLogin(androidx.fragment.app.Fragment fragment, android.webkit.WebView webView);

    void openH5Page(androidx.fragment.app.Fragment fragment, String url, boolean needUserLogin);
}
