/*
 * Callbacks to show or hide loading and show an error page.
 */
package com.alibaba.android.halo.base;

public interface StatusInteraction {
    void showLoading();
    void hideLoading();
    void showErrorPage();
    void showErrorPage(String pageCode, String errorPageDesc);
}
