package com.alipay.android.msp.ui.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A web window of the cashier (JsWebViewWindow): its title bar views, progress bar and refresh
 * button, and its life cycle (reload, destroy).
 */
public interface IWebViewWindow {
    TextView getTitleView();

    ImageView getHelpView();

    ProgressBar getProgressBar();

    ImageView getFreshView();

    void showReFreshView(boolean showRefresh);

    View getBackView();

    void destroy();

    void reload();
}
