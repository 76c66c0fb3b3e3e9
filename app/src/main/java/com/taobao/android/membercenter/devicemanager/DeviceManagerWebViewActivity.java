/*
 * Web view screen that intercepts bridge URLs from its page in order to quit or to add the current
 * device as a trusted device. The URL query is parsed into a Bundle. For a bridge URL, an empty or
 * "quit" action closes the screen, and "addTrustDevice" hands the havana_iv_token value to
 * DeviceManagerComponent. Every other URL goes to the base class.
 */
package com.taobao.android.membercenter.devicemanager;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.utils.BundleUtil;
import com.ali.user.mobile.webview.WebViewActivity;
import com.uc.webview.export.WebView;

/**
 * Webview操作时使用的Activity
 */
public class DeviceManagerWebViewActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAPTitleBar.setBackButtonVisiable(false);
    }

    @Override
    protected boolean overrideUrlLoading(WebView view, String url) {
        boolean handle = false;
        Uri uri = Uri.parse(url);
        Bundle urlBundle = BundleUtil.serialBundle(uri.getQuery()),
            bundle = (urlBundle == null) ? new Bundle() : urlBundle;
        if (urlHelper.checkWebviewBridge(url)) {
            String action = bundle.getString("action");
            String h5token=bundle.getString("havana_iv_token");
            // A missing action is treated like "quit"; for example, a bridge URL with no query
            // closes the screen.
            if (TextUtils.isEmpty(action) || "quit".equals(action)) {
                    finish();
                handle=true;
            } else if ("addTrustDevice".equals(action)) {
                if(TextUtils.isEmpty(h5token)){
                    // With no token, cancleOperation reports a null token and finishes.
                    cancleOperation();
                } else {
                    DeviceManagerComponent.getInstance().addTrustDeviceByToken(this,h5token);
                }
                handle=true;
            }
        }
        // Returning true marks the URL as consumed; bridge URLs with an unrecognised action still
        // reach the base class.
        if (!handle) {
            return super.overrideUrlLoading(view, url);
        } else {
            return true;
        }
    }

    @Override
    public void cancleOperation() {
        DeviceManagerComponent.getInstance().addTrustDeviceByToken(this,null);
        finish();
    }

}
