package com.alipay.android.msp.ui.contracts;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.contracts.MspWebContract (not served): the members that the app calls.

public interface MspWebContract {

    public static interface IPresenter {
    }

    public static class IView {
    }
}
