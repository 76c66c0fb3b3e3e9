/*
 * setTitle checks that the instance and its context exist, then posts a runnable whose body is
 * empty to the UI thread.
 */
package com.alibaba.wireless.weex.module;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class AliPageInfoModule extends WXModule {

    @WXModuleAnno
    public void setTitle(String title) {
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() != null) {
            mWXSDKInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
