/*
 * Loading, empty, offline and error states a detail screen shows or dismisses.
 */
package com.alibaba.wireless.detail.core;

public interface IOfferDetailStatusView {
    void showLoading();
    void dismissLoading();
    void showNoNet();
    void showNoData();
    void showError(String errorCode, String errorMsg);
}
