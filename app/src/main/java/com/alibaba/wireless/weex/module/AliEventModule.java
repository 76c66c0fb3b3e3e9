/*
 * Exposes an openURL call to Weex JavaScript that navigates the application to the given URL.
 */
package com.alibaba.wireless.weex.module;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class AliEventModule extends WXModule {

    @WXModuleAnno
    public void openURL(String url) {
        // A null or empty URL is ignored rather than passed to Uri.parse.
        if (!TextUtils.isEmpty(url)) {
            Nav.from(AppUtil.getApplication())
               .to(Uri.parse(url));
        }
    }
}
