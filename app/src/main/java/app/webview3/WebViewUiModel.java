/*
 * Sets up the WebView UI model to show loading, using a WVLoadingView as the loading indicator and
 * the view of an AliWebErrorViewV2 on errors.
 */
package app.webview3;

import android.content.Context;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

import com.alibaba.wireless.zenlarex.view.WVLoadingView;
import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;

public final class WebViewUiModel extends WVUIModel {

    public WebViewUiModel(Context context, View view) {
        super(context, view);
        enableShowLoading();
        setErrorView(new AliWebErrorViewV2(context).getView());
        setLoadingView(new WVLoadingView(context));
    }

}
