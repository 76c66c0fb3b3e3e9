/*
 * Exposes page navigation to plugin pages through bridge calls, each reporting success or failure
 * on the CallbackContext it receives. push opens a new page only when its URL matches a regex
 * whitelist, preferring the remote config service's list and falling back to the built-in JSON
 * constant when that list is absent. inList does the matching and is used only by push. pop, popTo
 * and close forward back-stack operations to mPageContext with animation on by default, while the
 * title and right-item calls hand their raw params and callback to the page's navigation-bar
 * setter.
 */
package com.alibaba.wireless.plugin.bridge.weex.nav;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.container.adapter.INavigatorSetter;
import com.alibaba.wireless.plugin.pkg.model.PluginConfig;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;
import com.alibaba.wireless.plugin.utlis.RapUrlParser;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * 控制导航的API
 *
 * <p>
 * 提供对导航的控制相关的API
 */
public class RapNavigatorApi extends ApiPlugin {

    // 远程白名单缺失时使用的内置白名单
    private static final String EMERGENCY_ORIGIN_LIST = "{\n"
            + "    \"_i_min_v_\": \"7.6.0\",\n"
            + "    \"_i_max_v_\": \"9.9.9\",\n"
            + "    \"urlList\": [{\n"
            + "        \"source\": \"^https?://m\\\\.shop\\\\.example/offer/(\\\\w+)\\\\.html?\",\n"
            + "        \"desc\": \"商品详情\"\n"
            + "    }, {\n"
            + "        \"source\": \"rap:///.*\",\n"
            + "        \"desc\": \"当前插件内部其他页面\"\n"
            + "    }, {\n"
            + "        \"source\": \"tel:.*\",\n"
            + "        \"desc\": \"拨打电话\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://detail\\\\.shop\\\\.example/offer/(\\\\w+)\\\\.html?\",\n"
            + "        \"desc\": \"商品详情\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://air\\\\.shop\\\\.example/apps/.*\",\n"
            + "        \"desc\": \"官方页面\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://h5\\\\.m\\\\.shop\\\\.example/trade/.*\",\n"
            + "        \"desc\": \"交易页面\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://cui.m.shop.example/.*\",\n"
            + "        \"desc\": \"ROC页面\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://trade.m.shop.example/.*\",\n"
            + "        \"desc\": \"交易页面2\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://refund.m.shop.example/.*\",\n"
            + "        \"desc\": \"退款详情\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://offer.m.shop.example/.*\",\n"
            + "        \"desc\": \"offer\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://yunying.m.shop.example/.*\",\n"
            + "        \"desc\": \"旺铺装修\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://mellerel.m.shop.example/.*\",\n"
            + "        \"desc\": \"旺铺\"\n"
            + "    }, {\n"
            + "        \"source\": \"^rap://opencategory/.*\",\n"
            + "        \"desc\": \"rap协议类目\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://h5\\\\.m\\\\.shop\\\\.example/offer/.*\",\n"
            + "        \"desc\": \"商品发布\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://rule.shop.example/.*\",\n"
            + "        \"desc\": \"规则页面\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://docs\\\\.pay\\\\.example/rap/docs/.*\",\n"
            + "        \"desc\": \"文档\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://mms\\\\.pinduoduo\\\\.com/.*\",\n"
            + "        \"desc\": \"拼多多\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://oauth\\\\.bazaar\\\\.example/.*\",\n"
            + "        \"desc\": \"授权\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://fuwu\\\\.bazaar\\\\.example/.*\",\n"
            + "        \"desc\": \"集市插件服务市场\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://fuwu\\\\.m\\\\.bazaar\\\\.example/.*\",\n"
            + "        \"desc\": \"集市插件服务市场\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://m-fuwu\\\\.shop\\\\.example/.*\",\n"
            + "        \"desc\": \"商城插件服务市场手机版\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://fuwu\\\\.shop\\\\.example/.*\",\n"
            + "        \"desc\": \"商城插件服务市场手机版\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://view\\\\.shop\\\\.example/.*\",\n"
            + "        \"desc\": \"ocms 平台页面\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://iytest\\\\.partnerapp\\\\.example/.*\",\n"
            + "        \"desc\": \"集市平台伙伴交易\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://trade\\\\.partnerapp\\\\.example/.*\",\n"
            + "        \"desc\": \"集市平台伙伴交易\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://item\\\\.partnerapp\\\\.example/.*\",\n"
            + "        \"desc\": \"集市平台伙伴商品、多平台\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://iyitemtest\\\\.partnerapp\\\\.example/.*\",\n"
            + "        \"desc\": \"集市平台伙伴商品、多平台\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://zkshop\\\\.partnerapp\\\\.example/.*\",\n"
            + "        \"desc\": \"代发助手回调\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://devwebshop\\\\.partnerapp\\\\.example/.*\",\n"
            + "        \"desc\": \"代发助手回调\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://mmg\\\\.pinduoduo\\\\.com/.*\",\n"
            + "        \"desc\": \"三方铺货\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://m\\\\.shop\\\\.example/mellerel/company/.*\",\n"
            + "        \"desc\": \"公司简介\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://item\\\\.partnerapp\\\\.example/.*\",\n"
            + "        \"desc\": \"伙伴回调地址\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://mai\\\\.pinduoduo\\\\.com/.*\",\n"
            + "        \"desc\": \"拼多多回调\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://sycm\\\\.shop\\\\.example/.*\",\n"
            + "        \"desc\": \"生意参谋流量图表\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://oauth\\\\.m\\\\.bazaar\\\\.example/.*\",\n"
            + "        \"desc\": \"授权\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://appmarket.example/.*\",\n"
            + "        \"desc\": \"示例-应用市场\"\n"
            + "    }, {\n"
            + "        \"source\": \"^http?://shopdiscerning.storetool.example/.*\",\n"
            + "        \"desc\": \"选品工具-示例\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://page.shop.example/html/.*\",\n"
            + "        \"desc\": \"申请店铺分销商\"\n"
            + "    }, {\n"
            + "        \"source\": \"^https?://trade.shop.example/order/cashier.htm/.*\",\n"
            + "        \"desc\": \"完成订单支付\"\n"
            + "    }],\n"
            + "    \"_spacex_timestamp_\": 1550984926192\n"
            + "}";

    /**
     * 跳转至某个页面，支持原生页面/weex/h5页面/第三方插件页面，目前所支持的页面类型默认为白名单
     */
    @RapPluginAnno
    public void push(String pluginParams, CallbackContext callbackContext) {
        // One result object carries the error code and message for every failure branch below.
        BridgeResult bridgeResult = new BridgeResult();
        if (TextUtils.isEmpty(pluginParams)) {
            bridgeResult.setErrorCode("RAP_FAILURE");
            bridgeResult.setErrorMsg("params is empty");
            callbackContext.fail(bridgeResult);
            return;
        }
        // The raw JSON is bound to PluginConfig, which supplies the url and the clearTop flag used
        // later.
        PluginConfig pluginConfig = JSONObject.parseObject(pluginParams, PluginConfig.class);
        // A null PluginConfig fails with RAP_FAILURE but no message, unlike the other failure
        // branches.
        if (pluginConfig == null) {
            bridgeResult.setErrorCode("RAP_FAILURE");
            callbackContext.fail(bridgeResult);
            return;
        }

        String url = pluginConfig.getUrl();
        // An empty url is the only check here that reports RAP_INVALID_PARAM rather than
        // RAP_FAILURE.
        if (TextUtils.isEmpty(url)) {
            bridgeResult.setErrorMsg("url is empty");
            bridgeResult.setErrorCode("RAP_INVALID_PARAM");
            callbackContext.fail(bridgeResult);
            return;
        }

        // The app key comes from the hosting page rather than the params and is needed to rewrite
        // the url before navigating.
        String appKey = mPageContext.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            bridgeResult.setErrorCode("RAP_FAILURE");
            bridgeResult.setErrorMsg("app key is null");
            callbackContext.fail(bridgeResult);
            return;
        }

        // 继续启动页面
        Intent navIntent = new Intent();
        // The target page receives the caller's original JSON untouched under the plugin_params
        // extra, not the rewritten url.
        navIntent.putExtra("plugin_params", pluginParams);
        // The remote whitelist is looked up by namespace and key; a null result means it could not
        // be supplied and triggers the built-in list below.
        JSONObject obj = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.rap", "navigatorWhitelist", null);

        if (obj == null) {
            // 异常情况，取内置配置
            try {
                // In the constant, each Java "\\\\." becomes "\\." in the JSON text and then "\."
                // in the parsed regex, so dots in those entries match only a literal dot.
                obj = JSONObject.parseObject(EMERGENCY_ORIGIN_LIST);
            } catch (Exception e) {
                // If the built-in list also fails to parse, obj stays null and the request falls
                // through to the not-in-white-list failure; the toast appears only in debug
                // builds.
                if (Global.isDebug()) ToastUtil.showToast("兜底白名单配置失效");
            }
        }

        // The url must match a source pattern in urlList; a list object without that key is
        // treated the same as no match.
        if (obj != null && obj.containsKey("urlList") && inList(url, obj.getJSONArray("urlList"))) {
            String targetUrl = RapUrlParser.parseLinkUrl(url, appKey);
            Nav.from(mContext).to(Uri.parse(targetUrl), navIntent);

            // clearTop runs only after navigation has been started, so the new page is already
            // launching when the pages above are cleared.
            if (pluginConfig.isClearTop()) {
                mPageContext.clearTop();
            }
            // Success is reported once navigation is started, not when the target page has
            // finished opening.
            BridgeResultUtils.sendSuccessResult(callbackContext);

            return;
        } else {
            bridgeResult.setErrorCode("RAP_FAILURE");
            bridgeResult.setErrorMsg("not in white list");
            callbackContext.fail(bridgeResult);
            return;
        }
    }

    /**
     * Checks url against each whitelist entry's source regex and returns true on the first match,
     * false for an empty list.
     */
    private boolean inList(String url, JSONArray mWhiteList) {
        // Entries that are not JSON objects are skipped rather than treated as errors.
        for (Object o : mWhiteList) {
            if (o instanceof JSONObject) {
                // A null or malformed source makes Pattern.compile throw, which ends the scan with
                // an exception instead of returning false.
                String pattern = ((JSONObject) o).getString("source");
                Pattern t = Pattern.compile(pattern);
                // lookingAt anchors at the start of the url but does not require matching all of
                // it, so the source tel:.* matches tel:123 and a pattern without ^ still cannot
                // match mid-string.
                if (t.matcher(url).lookingAt()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 后退一定层级
     */
    @RapPluginAnno
    public void pop(String params, CallbackContext callbackContext) {
        // Missing or empty params parse to null and end in a RAP_FAILURE result with an empty
        // message.
        JSONObject paramsObj = JSONObject.parseObject(params);

        if (paramsObj == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callbackContext);
            return;
        }

        // fastjson's getIntValue gives 0 when index is absent, as well as when it is sent as 0.
        int index = paramsObj.getIntValue("index");

        // Zero is turned into one, so a call without index pops a single page; an index of 3 is
        // passed on unchanged and finishes three pages.
        if (index == 0) index = 1;

        // animated is read as a nullable Boolean so that an absent value can default to true
        // rather than false.
        Boolean flag = paramsObj.getBoolean("animated");
        mPageContext.finishPage(index, flag != null ? flag : true);
        BridgeResultUtils.sendSuccessResult(callbackContext);
    }

    /**
     * Pops back to the page at the given index, after rejecting negative values; zero is accepted
     * here, unlike pop, which turns zero into one.
     */
    @RapPluginAnno
    public void popTo(String params, CallbackContext callbackContext) {
        JSONObject paramsObj = JSONObject.parseObject(params);

        if (paramsObj == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callbackContext);
            return;
        }

        // Because an absent index reads as 0, a call without index pops to index 0.
        int index = paramsObj.getIntValue("index");

        if (index < 0) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "index must >= 0", callbackContext);
            return;
        }

        Boolean flag = paramsObj.getBoolean("animated");

        // animated defaults to true when it is not sent, the same as in pop and close.
        mPageContext.popTo(index, flag != null ? flag : true);
        BridgeResultUtils.sendSuccessResult(callbackContext);
    }

    /**
     * 关闭当前插件
     */
    @RapPluginAnno
    public void close(String params, CallbackContext callbackContext) {
        // Even though close uses only the animated flag, a parseable params object is still
        // required, so empty params fail.
        JSONObject paramsObj = JSONObject.parseObject(params);

        if (paramsObj == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callbackContext);
            return;
        }

        Boolean flag = paramsObj.getBoolean("animated");
        // The whole plugin is closed through the page context rather than a single page, animated
        // unless animated is explicitly false.
        mPageContext.closePlugin(flag != null ? flag : true);
        BridgeResultUtils.sendSuccessResult(callbackContext);
    }

    /**
     * 设置当前页面的Title文本
     */
    @RapPluginAnno
    public void setTitle(String params, CallbackContext callbackContext) {
        // The setter is obtained on every call because the page may not have a navigation bar, in
        // which case the request is dropped.
        INavigatorSetter navigatorSetter = mPageContext.getNavigatorBarSetter();
        if (navigatorSetter != null) {
            // The raw params string and callback go straight to the setter, so the title format
            // and the reply are the setter's concern.
            navigatorSetter.setTitle(params, callbackContext);
        }
    }

    /**
     * 添加右上角按钮
     */
    @RapPluginAnno
    public void addRightItem(String params, CallbackContext callbackContext) {
        // Same delegation pattern as setTitle, forwarding the button description unparsed.
        INavigatorSetter navigatorSetter = mPageContext.getNavigatorBarSetter();
        if (navigatorSetter != null) {
            navigatorSetter.addRightItem(params, callbackContext);
        }
    }

    /**
     * 删除右上角按钮
     */
    @RapPluginAnno
    public void removeRightItem(String params, CallbackContext callbackContext) {
        // Forwards the removal request unparsed with its callback, as the other navigation-bar
        // calls do.
        INavigatorSetter navigatorSetter = mPageContext.getNavigatorBarSetter();
        if (navigatorSetter != null) {
            navigatorSetter.removeRightItem(params, callbackContext);
        }
    }

    /**
     * 重新加载，目前不做任何处理
     */
    @RapPluginAnno
    public void reload(String params, CallbackContext callbackContext) {

    }

}
