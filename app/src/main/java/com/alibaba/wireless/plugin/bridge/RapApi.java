/*
 * Registers bridge plugin classes with ApiPluginManager under the className strings that requests
 * name, then installs one preprocessor that allows a request only when its className is on a fixed
 * list. setup() keeps the registration names and the list of allowed names in step, so both sets
 * currently hold the same sixteen strings. Registration order among plugins carries no meaning in
 * the shown code; the check is registered last, after every plugin.
 */
package com.alibaba.wireless.plugin.bridge;

import android.text.TextUtils;

import com.alibaba.wireless.plugin.bridge.weex.EnvPluginApi;
import com.alibaba.wireless.plugin.bridge.weex.album.AlbumApi;
import com.alibaba.wireless.plugin.bridge.weex.capturecode.CaptureCodeApi;
import com.alibaba.wireless.plugin.bridge.weex.event.AppEventApi;
import com.alibaba.wireless.plugin.bridge.weex.event.GlobalEventApi;
import com.alibaba.wireless.plugin.bridge.weex.event.RapPageEventApi;
import com.alibaba.wireless.plugin.bridge.weex.nav.RapNavigatorApi;
import com.alibaba.wireless.plugin.bridge.weex.nav.RapUIApi;
import com.alibaba.wireless.plugin.bridge.weex.net.RapMtopApi;
import com.alibaba.wireless.plugin.bridge.weex.net.RapNetworkApi;
import com.alibaba.wireless.plugin.bridge.weex.net.RapPostMtopApi;
import com.alibaba.wireless.plugin.bridge.weex.pluginmanager.AliPluginManageApi;
import com.alibaba.wireless.plugin.bridge.weex.store.DataProvider;
import com.alibaba.wireless.plugin.bridge.weex.store.LocalStorage;
import com.alibaba.wireless.plugin.bridge.weex.system.RapBluetooth;
import com.alibaba.wireless.plugin.bridge.weex.ww.RapWwApi;
import com.alibaba.wireless.plugin.container.IWXPageContext;

/**
 * Registers the bridge plugins under the names that pages use as className, and installs the
 * default pre-check.
 */
public class RapApi {

    /**
     * 设置API环境
     */
    public static void setup() {

        //System
        ApiPluginManager.registerApiPlugin("RapEnv", EnvPluginApi.class);

        //Network
        ApiPluginManager.registerApiPlugin("RapNetwork", RapNetworkApi.class);

        //Navigator
        ApiPluginManager.registerApiPlugin("navigator", RapNavigatorApi.class);

        // Each name must match the list in DefaultApiAuthCheck, otherwise calls to it are rejected
        // by that check.
        ApiPluginManager.registerApiPlugin("ui",RapUIApi.class);

        //Album
        ApiPluginManager.registerApiPlugin("AliAlbum", AlbumApi.class);

        // Wangwang
        ApiPluginManager.registerApiPlugin("aliwangwang", RapWwApi.class);

        // mtop
        ApiPluginManager.registerApiPlugin("mtop", RapMtopApi.class);
        // The GET-style and POST-style mtop plugins are separate keys, so "mtop" and "postmtop"
        // each need their own entry in the check's list; allowing one does not allow the other.
        ApiPluginManager.registerApiPlugin("postmtop", RapPostMtopApi.class);

        //数据中心
        ApiPluginManager.registerApiPlugin("DataProvider", DataProvider.class);
        // Each plugin is reached only by the exact string given here, so renaming a key means
        // changing the matching TextUtils.equals line in DefaultApiAuthCheck as well.
        ApiPluginManager.registerApiPlugin("LocalStorage", LocalStorage.class);

        //事件中心
        ApiPluginManager.registerApiPlugin("GlobalEventCenter", GlobalEventApi.class);
        // The three event centers are distinct keys bound to distinct classes; a request naming
        // one of them never reaches the others.
        ApiPluginManager.registerApiPlugin("AppEventCenter", AppEventApi.class);
        // Registering the same key twice would depend on how registerApiPlugin handles duplicates,
        // so each key here is used once.
        ApiPluginManager.registerApiPlugin("PageEventCenter", RapPageEventApi.class);

        //插件管理
        ApiPluginManager.registerApiPlugin("PluginManage", AliPluginManageApi.class);

        //蓝牙
        ApiPluginManager.registerApiPlugin("Bluetooth", RapBluetooth.class);


        //二维码
        ApiPluginManager.registerApiPlugin("QRCode", CaptureCodeApi.class);

        //register API preprocessor, eg:authentication
        ApiPluginManager.registerApiPreprocessor(new DefaultApiAuthCheck());
    }

    /**
     * 默认的拦截部分
     */
    private static class DefaultApiAuthCheck implements RapApiAuthCheck {

        /**
         * Allows a request only when its className is on this fixed list; a null request or an
         * empty className is refused.
         */
        @Override
        public boolean apiAuthCheck(IWXPageContext pageContext, RequestContext requestContext) {
            // The null test on requestContext comes first so the short-circuit stops before
            // className is read. TextUtils.isEmpty treats both a null and a "" className as empty,
            // so both are refused. pageContext takes no part in the decision.
            if (requestContext == null || TextUtils.isEmpty(requestContext.className)) {
                // Refusing here means a malformed request is denied rather than matched against
                // the list.
                return false;
            }
            // Each comparison is an exact, case-sensitive string match. For example, "navigator"
            // passes but "Navigator" fails, and a plugin registered in setup() without a line here
            // would be refused.
            return TextUtils.equals(requestContext.className, "RapEnv") || //
                    TextUtils.equals(requestContext.className, "RapNetwork") || //
                    TextUtils.equals(requestContext.className, "navigator") || //
                    TextUtils.equals(requestContext.className, "AliAlbum") || //
                    TextUtils.equals(requestContext.className, "DataProvider") || //
                    TextUtils.equals(requestContext.className, "LocalStorage") ||//
                    TextUtils.equals(requestContext.className, "GlobalEventCenter") || //
                    TextUtils.equals(requestContext.className, "AppEventCenter") || //
                    TextUtils.equals(requestContext.className, "PageEventCenter") || //
                    TextUtils.equals(requestContext.className, "ui") ||           //
                    TextUtils.equals(requestContext.className,"mtop") || //
                    TextUtils.equals(requestContext.className,"postmtop") || //
                    TextUtils.equals(requestContext.className, "aliwangwang") || //
                    TextUtils.equals(requestContext.className, "PluginManage") || //
                    TextUtils.equals(requestContext.className, "Bluetooth") || //
                    TextUtils.equals(requestContext.className, "QRCode")
                    ;
        }

    }
}
