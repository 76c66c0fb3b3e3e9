/*
 * Serializable holder of a tracking identity made of a module name, a version and an AstoreInfo.
 * Page, biz code, app code and page id are not stored here but read through astoreInfo on each
 * call, so those getters need astoreInfo to be non-null. The version has no setter and stays as it
 * was passed to the constructor.
 */
package com.alibaba.android.halo.base.track;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class TrackModel implements Serializable {
    /**
     * Ready-made values for the module field.
     */
    public static final String MODULE_TRADE = "halo-trade-sdk";
    public static final String MODULE_UGC = "halo-ugc-sdk";

    //包名
    private String module;
    //版本号
    private String version;
    private AstoreInfo astoreInfo;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    public TrackModel(String module, String version, AstoreInfo astoreInfo) {
        this.module = module;
        this.version = version;
        this.astoreInfo = astoreInfo;
    }

    public String getModule() {
        return module;
    }

    public AstoreInfo getAstoreInfo() {
        return astoreInfo;
    }

    /**
     * Reads from whichever AstoreInfo was set last, so a setAstoreInfo call changes the result of
     * this and the next three getters.
     */
    public String getPage() {
        return astoreInfo.getPage();
    }

    public String getBizCode() {
        return astoreInfo.getBizCode();
    }

    public String getAppCode() {
        return astoreInfo.getAppCode();
    }

    public String getPageId() {
        return astoreInfo.getPageId();
    }

    public String getVersion() {
        return version;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setAstoreInfo(AstoreInfo astoreInfo) {
        this.astoreInfo = astoreInfo;
    }
}
