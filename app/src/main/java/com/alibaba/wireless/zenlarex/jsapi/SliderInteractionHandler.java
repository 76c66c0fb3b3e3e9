/*
 * A bridge plugin through which the page tells the hosting NestedAliZenlarexFragment when a slider
 * interaction starts and ends. The start sets the fragment's H5-consuming-click flag to true and
 * the end sets it to false, and each answers success. The fragment is reached through the
 * AliWebView's weak reference.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.fragment.NestedAliZenlarexFragment;

import java.lang.ref.Reference;

import wvutil.WVCallbackUtil;

public class SliderInteractionHandler extends AliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (mWebView instanceof AliWebView) {
            AliWebView aliWebView = (AliWebView) mWebView;
            // The fragment is held weakly, so get may return null once it is gone. The instanceof
            // check then fails and control drops to the error.
            Reference fragmentReference = aliWebView.getFragmentWeakReference();
            if (fragmentReference != null) {
                Fragment fragmentX = (Fragment) fragmentReference.get();
                if (fragmentX instanceof NestedAliZenlarexFragment) {
                    NestedAliZenlarexFragment nestedAliZenlarexFragment = (NestedAliZenlarexFragment) fragmentX;
                    if (action.equals("onSliderInteractionStart")) {
                        nestedAliZenlarexFragment.setIsH5ConsumingClick(true);
                        WVCallbackUtil.callSuccess(callback, null);
                        return true;
                    } else if (action.equals("onSliderInteractionEnd")) {
                        nestedAliZenlarexFragment.setIsH5ConsumingClick(false);
                        WVCallbackUtil.callSuccess(callback, null);
                        return true;
                    }
                }
            }
        }
        // Reached for a web view that is not an AliWebView, a missing or different fragment, or
        // any other action name. All of these report the same error and return false.
        WVCallbackUtil.callError(callback, "webview type error");
        return false;
    }
}
