/*
 * Describes one order-list page tab: its purchase type, title, scene, SPM, host and render mode,
 * plus the fragment class that shows it. The constructor leaves the render type and fragment class
 * null; asH5 or asNative fills both together and returns this for chaining. The item count and
 * edit flag are runtime-only state behind the count strings and the edit toggle.
 */
package com.alibaba.wireless.orderlist.page;

import com.alibaba.wireless.orderlist.config.OrderConst;

import java.io.Serializable;

public class PageInfo implements Serializable {

    public static final String KEY_PURCHASE_TYPE = "purchaseType";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL_SCENE = "urlScene";
    public static final String KEY_PAGE_SPM = "pageSpm";
    public static final String KEY_REND_TYPE = "renderType";
    public static final String NATIVE = "NATIVE";
    public static final String H5 = "h5";
    public static final String KEY_RENDER_URL = "renderUrl";
    public static final String KEY_RECOMMEND_CHIMERA_ID = "recommendChimeraId";
    public static final String KEY_RECOMMEND_SCENE = "recommendScene";

    @OrderConst.PageHost
    private int host; //页面所在host
    private String purchaseType;
    private String title;
    private String urlScene;
    private String pageSpm;  // 页面spm
    private String renderType;

    /**
     * Transient, so a deserialized copy keeps renderType and targetUrl but has a null fragment
     * class until it is set again.
     */
    private transient String fragmentClassName;

    private String targetUrl;

    /**
     * Transient, like inEdit, so both reset to 0 and false after deserialization.
     */
    private transient int count;
    private transient boolean inEdit;

    //native类型 模板描述
    private String chimeraDesc;
    //采购单native场景 , 采购类型native采购单采用
    private String recommendScene;

    public PageInfo(String purchaseType, String title, String urlScene, String pageSpm) {
        this.purchaseType = purchaseType;
        this.title = title;
        this.urlScene = urlScene;
        this.pageSpm = pageSpm;
    }

    /**
     * Leaves chimeraDesc and recommendScene as they were, so an object first set up by asNative
     * keeps them.
     */
    public PageInfo asH5(String h5Url) {
        this.targetUrl = h5Url;
        this.renderType = H5;
        this.fragmentClassName = OrderConst.OrderPage.CUSTOMIZED;
        return this;
    }

    public PageInfo asNative(@OrderConst.ChimeraId String chimeraTypeDesc,
                             @OrderConst.RecommendScene String recommendScene) {
        this.chimeraDesc = chimeraTypeDesc;
        this.recommendScene = recommendScene;
        // Only the cart_fenxiao scene selects CONSIGN; any other scene, null included, selects
        // NATIVE_NEW.
        if ("cart_fenxiao".equals(recommendScene)) {
            this.fragmentClassName = OrderConst.OrderPage.CONSIGN;
        } else {
            this.fragmentClassName = OrderConst.OrderPage.NATIVE_NEW;
        }
        this.renderType = NATIVE;
        return this;
    }

    public String getChimeraDesc() {
        return chimeraDesc;
    }

    public String getCountString() {
        return String.format("%d", count);
    }

    /**
     * Maps only the argument, not this object's purchaseType: consign gives tao, manufact gives
     * order, and anything else, null included, gives common.
     */
    public String getExportScene(@OrderConst.PurchaseType String purchaseType) {
        if("consign_purchase_type".equals(purchaseType)) {
            return "tao";
        } else if("manufact_purchase_type".equals(purchaseType)) {
            return "order";
        }
        return "common";
    }

    public String getFragmentClassName() {
        return fragmentClassName;
    }

    public int getHost() {
        return host;
    }

    public String getPageSpm() {
        return pageSpm;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getRecommendScene() {
        return recommendScene;
    }

    public String getRenderType() {
        return renderType;
    }

    public int getSkuCount() {
        return count;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * For example, title Cart with count 3 gives Cart(3); a null title formats as null(3).
     */
    public String getTitleWithCount() {
        return String.format("%s(%d)", title, count);
    }

    public String getUrlScene() {
        return urlScene;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    /**
     * Flips the flag, so two calls restore the original state.
     */
    public void reverseEdit() {
        inEdit = !inEdit;
    }

    public void setChimeraDesc(String chimeraDesc) {
        this.chimeraDesc = chimeraDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFragmentClassName(String className) {
        this.fragmentClassName = className;
    }

    /**
     * Returns this so it can chain after the constructor or asH5/asNative, unlike most other
     * setters here.
     */
    public PageInfo setHost(int host) {
        this.host = host;
        return this;
    }

    public PageInfo setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        return this;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setTargetUrl(String h5Url) {
        this.targetUrl = h5Url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
