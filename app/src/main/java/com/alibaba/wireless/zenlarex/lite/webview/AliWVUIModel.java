/*
 * UI model that, on construction, turns on the loading indicator and installs the app's error view
 * and loading view, so every lite web view using it shows both.
 */
package com.alibaba.wireless.zenlarex.lite.webview;

import android.content.Context;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

import com.alibaba.wireless.zenlarex.view.WVLoadingView;
import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;

final class AliWVUIModel extends WVUIModel {

    public AliWVUIModel(Context context, View view) {
        super(context, view);
        enableShowLoading();
        setErrorView(new AliWebErrorViewV2(context).getView());
        setLoadingView(new WVLoadingView(context));
    }
}
