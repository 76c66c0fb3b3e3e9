package com.alipay.android.msp.ui.contracts;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.contracts.MspWebContract (not served): the members that the app calls;
// the contract of the cashier's web page: the presenter the page's view attaches to, and that view (a cashier view).

public interface MspWebContract {

    public static interface IPresenter<T> {
        void attachIView(com.alipay.android.msp.ui.contracts.MspWebContract.IView p0);
        T getIView();
        android.app.Activity getActivity();
        void detachIView();
        boolean init(boolean p0, java.lang.String p1, java.lang.String p2, int p3, java.lang.String p4);
        void initWebUI(java.lang.String p0, java.lang.String p1, java.lang.String p2);
        void setWebViewUA();
        void notifyCaller();
        void onBack();
        int getBizId();
        void onDestroy();
        void pushWebviewWindow(java.lang.String p0, java.lang.String p1);
    }

    public static interface IView extends com.alipay.android.msp.ui.presenters.MspBaseView {
    }
}
