/*
 * Builds the parameter map for an MTOP request that posts a new offer flagged as a live-broadcast
 * offer. The API name, version and the ECODE and session flags are plain fields with getters and
 * setters, separate from the posted form data. The form data lives in a raw Map that init()
 * creates and fills with fixed defaults. The typed setters then add or overwrite single entries
 * keyed by form-field name. Callers must call init() before any setter, because params is null
 * until then.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.publish;

import android.text.TextUtils;

import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.belrevia.Dog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PublishOfferRequest implements IMTOPDataObject {

    /**
     * Default request settings: this API name, version 1.0, ECODE required and no session
     * required; all four can be replaced through their setters.
     */
    private String API_NAME = "mtop.1688.offerPostMobileService.postOffer";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = false;

    private String memberId;

    private String version;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * Untyped map, so it holds both String values and the boxed Long values from the long setters;
     * getParams returns this same instance.
     */
    private Map params;

    public Map getParams() {
        return params;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Creates a fresh map on every call, so calling it again discards every value set earlier
     * through the setters.
     */
    public void init() {
        params = new HashMap();
        params.put("_widget_data_post_", "true");
        params.put("action", "OfferPostAction");
        params.put("device", "mobile");
        params.put("tradeType", "1");
        params.put("operator", "new");
        params.put("picture_private_widget", "true");
        params.put("offerId", "0");
        params.put("product_feature_widget", "true");
        params.put("trade_feature_widget", "true");
        // Put order does not matter here, since each key appears once and HashMap keeps no order.
        params.put("support-online", "Y");
        //直播发布的标识参数
        params.put("isLiveBroadcastOffer", "true");

        params.put("picture_widget", "true");
        params.put("title_widget", "true");
        params.put("isSkuTradeSupported", "true");
        params.put("freightType", "T");
        params.put("freight_template_widget", "true");
        params.put("details_widget", "true");
        params.put("details", "直播发布的商品");
    }

    public void setCategoryId(String value) {
        params.put("categoryId", value);
    }

    public void setTopCategoryId(String value) {
        params.put("topCategoryId", value);
    }

    public void setSpsCodeList(String value) {
        params.put("spsCodeList", value);
    }

    public void setSecondCategoryId(String value) {
        params.put("secondCategoryId", value);
    }

    public void setThirdCategoryId(String value) {
        params.put("thirdCategoryId", value);
    }

    public void setPictureUrl(String value) {
        params.put("pictureUrl", value);
    }

    public void setSubject(String value) {
        //商品的标题

        params.put("subject", value);
    }

    public void setFeature3216(String value) {
        params.put("feature3216", value);
    }

    /**
     * Prefixes the key with "feature", so key "450" writes the same entry as setFeature450 and
     * whichever call runs last wins.
     */
    public void setFeature(String key, String value) {
        String featureKey = "feature" + key;
        params.put(featureKey, value);
    }

    public void setFeature450(String value) {
        params.put("feature450", value);
    }

    public void setSkuInfo(String value) {

        // Percent-encodes the SKU text with the platform default charset before storing it, so the
        // map holds the encoded form rather than the raw text.
        String encode = URLEncoder.encode(value);

        params.put("skuInfo", encode);
    }

    public void setOnSaleAmount(long value) {
        //totalAmount 与 onSaleAmount 相同
        params.put("onSaleAmount", value);
        // Both keys get the same boxed Long, so 100 stores 100 under onSaleAmount and 100 under
        // totalAmount.
        params.put("totalAmount", value);
    }

    public void setFeature4341(String value) {
        params.put("feature4341", value);
    }

    public void setFreightTemplateId(long value) {
        // Stored as a Long, not a String, unlike most other entries.
        params.put("freightTemplateId", value);
    }

    public void setFeature2176(String value) {
        params.put("feature2176", value);
    }

    public void setBeginamount(String value) {
        //为空时使用默认起批量
        value = TextUtils.isEmpty(value) ? LiveUtil.asstSpeedOfferBeginamount() : value;
        // TextUtils.isEmpty is true for both null and "", so either one stores the LiveUtil value
        // instead. For example, "" stores whatever asstSpeedOfferBeginamount() returns, while "5"
        // is stored as "5".
        params.put("beginamount", value);
    }

    public void setMixSupport(String value) {
        params.put("mixSupport", value);
    }
}
