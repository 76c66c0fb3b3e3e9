/*
 * Exposes chat-related actions to web pages as a plugin. These cover checking login status through
 * a synchronous network request, opening a chat page or a send-message page by building a query
 * URL and routing to it, and reporting an unread-message count. The "open" and "openWW" actions
 * share one private builder. Every method first checks the $surgeonFlag hook and skips its own
 * body when that hook handles the call.
 */
package com.alibaba.wireless.event.handler.ww;

import android.net.Uri;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.util.c_2;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.WWDataChangeController;

import app.nav2.NavRouter;

import plugin.util.PluginMtopHelper;

import service.ServiceLocator;

import plugin.request.PluginParams;

public class AliWWEventHandler implements IPlugin {
    public static final String NAME = "ww";
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.mibezo.plugin.IPlugin
    public PluginScope getPluginScope() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Without a hook the plugin is registered at global scope.
        return InstrumentAPI.support(iSurgeon, "10") ? (PluginScope) iSurgeon.surgeon$dispatch("10", new Object[]{this}) : PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    /**
     * siteId goes into the request's site and id into its uid.
     */
    @Action(action = "isLogin")
    public void isLogin(@Param("siteId") String str, @Param("id") String str2, @CallbackParam IPluginCallback iPluginCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, str, str2, iPluginCallback});
            return;
        }
        WWMtopRequest wWMtopRequest = new WWMtopRequest();
        wWMtopRequest.setUid(str2);
        wWMtopRequest.setSite(str);
        // This call runs synchronously on the caller's thread and blocks it until the request
        // returns. Its response is parsed into WWMtopResponse.
        NetResult syncConnect = ServiceLocator.get(NetService.class).syncConnect(new NetRequest(wWMtopRequest, WWMtopResponse.class));
        PluginParams pluginParams = new PluginParams();
        // Any non-null result counts as logged in. The result's contents are not inspected.
        if (syncConnect != null) {
            pluginParams.putParam("isLogin", Boolean.TRUE);
            PluginMtopHelper.notifySuccess(iPluginCallback, pluginParams);
            return;
        }
        // The failure payload uses the key "loginstatus", not "isLogin", and is flagged with
        // hasValues = false. When the callback is null, no result is reported at all.
        pluginParams.putParam("loginstatus", Boolean.FALSE);
        if (iPluginCallback != null) {
            pluginParams.hasValues = false;
            iPluginCallback.callFailed(pluginParams);
        }
    }

    /**
     * Has the same effect as the "openWW" action: both pass their ten values to the private
     * 10-argument openWW and then report empty success. The success report does not wait on the
     * routing result.
     */
    @Action(action = "open")
    public void open(@Param("id") String str, @Param("loginId") String str2, @Param("clientId") String str3, @Param("siteId") String str4, @Param("offerPicUrl") String str5, @Param("offerTitle") String str6, @Param("offerPrice") String str7, @Param("offerVolume") String str8, @Param("offerId") String str9, @Param("referrer") String str10, @CallbackParam IPluginCallback iPluginCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str, str2, str3, str4, str5, str6, str7, str8, str9, str10, iPluginCallback});
            return;
        }
        openWW(str, str2, str3, str4, str5, str6, str7, str8, str9, str10);
        PluginMtopHelper.notifySuccessEmpty(iPluginCallback);
    }

    @Action(action = "openWW")
    public void openWW(@Param("id") String str, @Param("loginId") String str2, @Param("clientId") String str3, @Param("siteId") String str4, @Param("offerPicUrl") String str5, @Param("offerTitle") String str6, @Param("offerPrice") String str7, @Param("offerVolume") String str8, @Param("offerId") String str9, @Param("referrer") String str10, @CallbackParam IPluginCallback iPluginCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str, str2, str3, str4, str5, str6, str7, str8, str9, str10, iPluginCallback});
            return;
        }
        // This resolves to the private 10-argument overload, not to this action itself, because
        // the argument count differs.
        openWW(str, str2, str3, str4, str5, str6, str7, str8, str9, str10);
        PluginMtopHelper.notifySuccessEmpty(iPluginCallback);
    }

    @Action(action = "sendMessage")
    public void sendMessage(@Param("message") String str, @Param("loginId") String str2, @Param("siteId") String str3, @Param("id") String str4, @CallbackParam IPluginCallback iPluginCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, str, str2, str3, str4, iPluginCallback});
            return;
        }
        String str5;
        if (!TextUtils.isEmpty(str4)) {
            // A non-empty id is included in the base URL. Otherwise the base has only the
            // businessID parameter.
            str5 = h.a("http://im.shop.example/index.htm?businessID=sendMessage&id=", str4);
        } else {
            str5 = "http://im.shop.example/index.htm?businessID=sendMessage";
        }
        if (!TextUtils.isEmpty(str3)) {
            str5 = b_2.c(str5, "&siteid=", str3);
        }
        if (!TextUtils.isEmpty(str2)) {
            // The clientid parameter takes the loginId value (str2), not a separate client id.
            str5 = b_2.c(str5, "&clientid=", str2);
        }
        if (!TextUtils.isEmpty(str)) {
            // Only the message is passed through Uri.encode. The id, siteid and clientid are
            // appended as given.
            str5 = b_2.c(str5, "&message=", Uri.encode(str));
        }
        // Routing here is created with a null context, while the private openWW passes the
        // application.
        NavRouter.create(null).navigate(Uri.parse(str5));
        PluginMtopHelper.notifySuccessEmpty(iPluginCallback);
    }

    @Action(action = "unReadMessage")
    public void unReadMessage(@CallbackParam IPluginCallback iPluginCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, iPluginCallback});
            return;
        }
        // The count comes from WWDataChangeController. The type is always reported as 2.
        int noRedPointCount = WWDataChangeController.getNoRedPointCount();
        PluginParams pluginParams = new PluginParams();
        pluginParams.putParam("count", noRedPointCount);
        pluginParams.putParam("type", 2);
        PluginMtopHelper.notifySuccess(iPluginCallback, pluginParams);
    }

    /**
     * Builds the chat URL from an id, a site, a client and optional offer details, then routes to
     * it. Empty optional values are skipped.
     */
    private void openWW(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, str, str2, str3, str4, str5, str6, str7, str8, str9, str10});
            return;
        }
        // loginId takes priority over clientId. For example, loginId "" with clientId "abc" makes
        // clientid "abc", and loginId "u1" with clientId "abc" makes it "u1".
        String str11 = TextUtils.isEmpty(str2) ? str3 : str2;
        // id, siteid and clientid are always present. An empty siteId falls back to "cnalichn".
        String sb = c_2.c("http://im.shop.example/index.htm?id=", str, "&siteid=", TextUtils.isEmpty(str4) ? "cnalichn" : str4, "&clientid=").append(str11).toString();
        if (!TextUtils.isEmpty(str5)) {
            // Each non-empty offer field is passed with its parameter label to b_2.c, and the
            // result replaces sb. These values are not run through Uri.encode.
            sb = b_2.c(sb, "&offerPicUrl=", str5);
        }
        if (!TextUtils.isEmpty(str6)) {
            sb = b_2.c(sb, "&offerTitle=", str6);
        }
        if (!TextUtils.isEmpty(str7)) {
            sb = b_2.c(sb, "&offerPrice=", str7);
        }
        if (!TextUtils.isEmpty(str8)) {
            sb = b_2.c(sb, "&offerVolume=", str8);
        }
        if (!TextUtils.isEmpty(str9)) {
            sb = b_2.c(sb, "&offerId=", str9);
        }
        if (!TextUtils.isEmpty(str10)) {
            sb = b_2.c(sb, "&referrer=", str10);
        }
        NavRouter.create(AppUtil.getApplication()).navigate(Uri.parse(sb));
    }

    @Override // com.alibaba.mibezo.plugin.IPlugin
    public String getPluginName() {
        ISurgeon iSurgeon = $surgeonFlag;
        // The fallback name matches NAME.
        return InstrumentAPI.support(iSurgeon, "7") ? (String) iSurgeon.surgeon$dispatch("7", new Object[]{this}) : "ww";
    }

    @Override // com.alibaba.mibezo.plugin.IPlugin
    public void onCreate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override // com.alibaba.mibezo.plugin.IPlugin
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
    }
}
