/*
 * Shows a Weex page loaded from a fixed URL in a fragment placed in the layout's root container,
 * and logs any render exceptions.
 */
package com.taobao.taopai.business;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.logging.Log;
import com.taobao.weex.WXSDKInstance;

public class TPWeexBaseActivity extends BaseActivity {
    WeexPageFragment weexPageFragment;
    /**
     * The same constant is passed as both URL arguments of newInstanceWithUrl.
     */
    private static String URL = "http://203.0.113.10:3333/src/pages/homepage.html?wh_weex=true";
    private static final String TAG = "tpWeex";

    @Override
    protected void init() {
        setContentView(R.layout.taopai_weex_root);
        weexPageFragment = WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment.class, URL, URL, R.id.fl_weex_root);
        // The listener is attached right after creation so that render errors reach the log.
        weexPageFragment.setRenderListener(new WeexListener());

    }

    public class WeexListener extends WeexPageFragment.WXRenderListenerAdapter {
        @Override
        public void onException(WXSDKInstance weexSDKInstance, String s, String s1) {
            super.onException(weexSDKInstance, s, s1);
            // Logs both exception strings under the tpWeex tag.
            Log.e(TAG, "onException: " + s + "s1" + s1);
        }
    }
}
