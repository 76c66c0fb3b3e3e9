/*
 * Opens a WeApp browser request through the app's Nav router. StringUtils.genURL combines the url
 * with actionInfo, and the result is trimmed, parsed into a Uri and opened from the application
 * context. A null result means no navigation; title, debug, nail and extraInfo are not used.
 */
package com.alibaba.wireless.library.widget.crossui.render.adapter;

import android.net.Uri;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.weapp.adapter.WeAppBrowserAdapter;
import com.taobao.weapp.utils.StringUtils;

import java.io.Serializable;
import java.util.Map;

public class NavAdapter implements WeAppBrowserAdapter{
    @Override
    public void gotoBrowser(String url, String title, boolean isdebug, boolean nailEnable, Map<String, Serializable> actionInfo, Map<String, Serializable> extraInfo) {
        String str = StringUtils.genURL(url, actionInfo);
        if(str != null){
            Uri uri = Uri.parse(str.trim());
            Nav.from(AppUtil.getApplication()).to(uri);
        }
    }
}
