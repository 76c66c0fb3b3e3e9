/*
 * Sends the home-page MTOP requests for one member. Each static method builds a request object,
 * sets its data type and JSON argument string, and passes it with a response class and the
 * caller's listener to a new AliApiProxy. Most loaders share getArgsStringWithMemberId. The two
 * menu loaders go through one private method that differs only by a menu-type flag, and the
 * sign-video loader reuses the category request with its own argument builder. Results arrive only
 * through the listener, and the class keeps no state beyond constants.
 */
package com.alibaba.wireless.mellerel.mtop.index;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.mellerel.mtop.WNRequestListener;
import com.alibaba.wireless.mellerel.mtop.category.request.WNCategoryMTopRequest;
import com.alibaba.wireless.mellerel.mtop.index.model.action.WNFavorite;
import com.alibaba.wireless.mellerel.mtop.index.model.action.WNFavoriteRes;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivateRes;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivateResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivateUpgradeRes;
import com.alibaba.wireless.mellerel.mtop.index.model.base.customer.WNPrivateUpgradeResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIconRes;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIconResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNSignRes;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNSignResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNStatusRes;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNStatusResult;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.video.WNSignVideoRes;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.video.WNSignVideoResult;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuResult;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WnMenuRes;
import com.alibaba.wireless.mellerel.mtop.index.request.WNFavoriteRequest;
import com.alibaba.wireless.mellerel.mtop.index.request.WNMTopHomeRequest;
import com.alibaba.wireless.mellerel.mtop.index.request.customer.WNPrivateRequest;
import com.alibaba.wireless.mellerel.mtop.index.request.customer.WNPrivateUpgradeRequest;

/**
 * Description: 首页各种操作的Mtop请求API
 */
public class WNIndexMTop {

    /**
     * Key for the member id in each JSON argument string built in this class.
     */
    private static final String MEMBER_ID = "memberId";
    /**
     * Values sent as menuType; only the top value also adds a version field.
     */
    private static final String TOP_MENU_FLAG = "top";
    private static final String BOTTOM_MENU_FLAG = "bottom";
    /**
     * Key for the wap domain, added only when the domain is non-empty.
     */
    private static final String DOMAIN_NAME = "domainName";

    /**
     * 请求签约视频数据
     *
     * @param memberId 会员id
     * @param listener 回调对象
     */
    public static void loadWNSignVideoDataWithMemberId(String memberId, WNRequestListener<WNSignVideoResult> listener) {
        // Reuses the category request type with dataType moduleData. The argument JSON, with
        // appName signVideo and a nested appdata object, is what differs from the request sent by
        // WNCategoryMTop.
        WNCategoryMTopRequest request = new WNCategoryMTopRequest();
        request.setDataType("moduleData");
        request.setArgString(buildArgStringWithMemberId(memberId));
        AliApiProxy proxy = new AliApiProxy();
        // Uses the cache-call variant, as do the two customer-private loaders; the icon, sign,
        // status, menu and favorite loaders use asyncApiCall.
        proxy.asyncApiCacheCall(request, WNSignVideoRes.class, listener);
    }

    /**
     * 请求软件商icon数据
     *
     * @param memberId   会员id
     * @param wapDomain  域名
     * @param listener   回调对象
     */
    public static void loadWNIconDataWithMemberId(String memberId, String wapDomain, WNRequestListener<WNIconResult> listener) {
        // The icon, sign and status loaders differ only in dataType and response class, and all
        // send the shared member and domain arguments.
        WNMTopHomeRequest request = new WNMTopHomeRequest();
        request.setDataType("MellerelIcon");
        AliApiProxy proxy = new AliApiProxy();
        // Setting the argument after creating the proxy is harmless, since the proxy reads the
        // request only at the call below.
        request.setArgString(getArgsStringWithMemberId(memberId, wapDomain));
        proxy.asyncApiCall(request, WNIconRes.class, listener);
    }

    /**
     * 请求TOP菜单数据
     *
     * @param memberId   会员id
     * @param wapDomain  域名
     * @param listener   回调对象
     */
    public static void loadWNTopMenuWithMemberId(String memberId, String wapDomain, WNRequestListener<WNMenuResult> listener) {
        loadWNMenuDataWithMemberId(memberId, wapDomain, TOP_MENU_FLAG, listener);
    }

    /**
     * 请求底部菜单数据
     *
     * @param memberId   会员id
     * @param wapDomain  域名
     * @param listener   回调对象
     */
    public static void loadWNBottomMenuWithMemberId(String memberId, String wapDomain, WNRequestListener<WNMenuResult> listener) {
        loadWNMenuDataWithMemberId(memberId, wapDomain, BOTTOM_MENU_FLAG, listener);
    }

    /**
     * 请求公司信息展示数据
     *
     * @param memberId   会员id
     * @param wapDomain  域名
     * @param listener   回调对象
     */
    public static void loadWNSignDataWithMemberId(String memberId, String wapDomain, WNRequestListener<WNSignResult> listener) {
        WNMTopHomeRequest request = new WNMTopHomeRequest();
        request.setDataType("MellerelHead");
        AliApiProxy proxy = new AliApiProxy();
        request.setArgString(getArgsStringWithMemberId(memberId, wapDomain));
        proxy.asyncApiCall(request, WNSignRes.class, listener);
    }

    /**
     * 关注或取消关注此公司
     *
     * @param memberId  会员id
     * @param companyId 公司id
     * @param listener  回调对象
     */
    public static void addOrCancelFavoriteWithCompanyId(String memberId, String companyId, WNRequestListener<WNFavorite> listener) {
        // No dataType or argString is set. The two ids go directly on the request, and no flag
        // says whether to add or cancel.
        WNFavoriteRequest request = new WNFavoriteRequest();
        request.setMemberId(memberId);
        request.setCompanyId(companyId);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, WNFavoriteRes.class, listener);
    }

    /**
     * 请求公司设置状态展示数据
     *
     * @param memberId   会员id
     * @param wapDomain  域名
     * @param listener   回调对象
     */
    public static void loadWNStatusDataWithMemberId(String memberId, String wapDomain, WNRequestListener<WNStatusResult> listener) {
        WNMTopHomeRequest request = new WNMTopHomeRequest();
        request.setDataType("MellerelStatus");
        AliApiProxy proxy = new AliApiProxy();
        request.setArgString(getArgsStringWithMemberId(memberId, wapDomain));
        proxy.asyncApiCall(request, WNStatusRes.class, listener);
    }

    /**
     * 请求软件的个性化信息内容
     *
     * @param memberId   会员id
     * @param wapDomain  域名
     * @param listener   回调对象
     */
    public static void loadCustomerPrivateWithMemberId(String memberId, String wapDomain, WNRequestListener<WNPrivateResult> listener) {
        // The private and private-upgrade loaders each use their own request class rather than
        // WNMTopHomeRequest, and both go through the cache call.
        WNPrivateRequest request = new WNPrivateRequest();
        request.setDataType("MellerelCustomerPrivate");
        AliApiProxy proxy = new AliApiProxy();
        request.setArgString(getArgsStringWithMemberId(memberId, wapDomain));
        proxy.asyncApiCacheCall(request, WNPrivateRes.class, listener);
    }

    /**
     * 请求软件的个性化升级信息内容
     *
     * @param memberId   会员id
     * @param wapDomain  域名
     * @param listener   回调对象
     */
    public static void loadCustomerPrivateUpgradeWithMemberId(String memberId, String wapDomain, WNRequestListener<WNPrivateUpgradeResult> listener) {
        WNPrivateUpgradeRequest request = new WNPrivateUpgradeRequest();
        request.setDataType("MellerelCustomerPrivateUpgrade");
        AliApiProxy proxy = new AliApiProxy();
        request.setArgString(getArgsStringWithMemberId(memberId, wapDomain));
        proxy.asyncApiCacheCall(request, WNPrivateUpgradeRes.class, listener);
    }

    /**
     * 请求菜单数据
     *
     * @param memberId   会员id
     * @param wapDomain  域名
     * @param listener   回调对象
     */
    private static void loadWNMenuDataWithMemberId(String memberId, String wapDomain, String menuFlag, WNRequestListener<WNMenuResult> listener) {
        // Both menu loaders end here. menuFlag is TOP_MENU_FLAG or BOTTOM_MENU_FLAG, and it
        // changes only menuType and whether version is sent.
        WNMTopHomeRequest request = new WNMTopHomeRequest();
        request.setDataType("MellerelMenu");

        JSONObject jsonObject = new JSONObject();
        // For example, top with member "m1" and an empty domain gives keys version "1", menuType
        // "top", platform "android" and memberId "m1". Bottom with the same input drops version.
        if (TOP_MENU_FLAG.equals(menuFlag)) {
            jsonObject.put("version", "1");
        }
        jsonObject.put("menuType", menuFlag);
        jsonObject.put("platform", "android");
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the key out rather than
        // sending an empty value.
        if (!TextUtils.isEmpty(memberId)) {
            jsonObject.put(MEMBER_ID, memberId);
        }
        if (!TextUtils.isEmpty(wapDomain)) {
            jsonObject.put(DOMAIN_NAME, wapDomain);
        }
        // toString here and toJSONString in the other builders both serialize the JSONObject to
        // JSON text.
        request.setArgString(jsonObject.toString());
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, WnMenuRes.class, listener);
    }

    /**
     * Shared argument builder. memberId and domainName are included only when non-empty, and
     * platform is always added; for example, a null member and domain "shop" yield only domainName
     * and platform.
     */
    private static String getArgsStringWithMemberId(String memberId, String wapDomain) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(memberId)) {
            jsonObject.put(MEMBER_ID, memberId);
        }
        if (!TextUtils.isEmpty(wapDomain)) {
            jsonObject.put(DOMAIN_NAME, wapDomain);
        }
        jsonObject.put("platform", "android");
        return jsonObject.toString();
    }

    /**
     * Unlike getArgsStringWithMemberId, this builder puts memberId without an empty check and
     * places platform inside a nested appdata object rather than at the top level.
     */
    private static String buildArgStringWithMemberId(String memberId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "view");
        jsonObject.put("version", "1.0.0");
        jsonObject.put(MEMBER_ID, memberId);
        jsonObject.put("resourceName", "view");
        jsonObject.put("appName", "signVideo");
        JSONObject appData = new JSONObject();
        appData.put("platform", "android");
        jsonObject.put("appdata", appData);
        return jsonObject.toJSONString();
    }

    /**
     * Private constructor, because callers use only the static loaders.
     */
    private WNIndexMTop() {

    }
}
