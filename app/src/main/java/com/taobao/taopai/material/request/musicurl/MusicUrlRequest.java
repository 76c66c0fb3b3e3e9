/*
 * Request body for the Mtop music-detail API, holding the API name, version, encoding and session
 * flags beside the query fields. MusicUrlBusiness fills in the biz line, scene, client version, id
 * and vendor type, and passes the object to RemoteBusiness.build. Fields that are never set keep
 * their defaults, zero for the numbers and null for the strings.
 */
package com.taobao.taopai.material.request.musicurl;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MusicUrlRequest implements IMTOPDataObject {

    // API名称
    private String API_NAME = "mtop.alibaba.tspeditor.material.music.detail";

    // VERSION版本
    private String VERSION = "1.0";

    // NEED_ECODE
    private boolean NEED_ECODE = false;

    // 是否需要SESSION
    private boolean NEED_SESSION = true;

    /**
     * vendorType and clientVer are long here while the params class keeps vendorType as an int and
     * supplies the client version; long holds any int unchanged.
     */
    private long vendorType = 0;
    private String bizScene = null;
    private long clientVer = 0;
    private String id = null;
    private String bizLine = null;


    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * API_NAME and VERSION are instance fields, not constants, so changing them affects only this
     * one request object.
     */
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
     * get方法
     */
    public long getVendorType() {
        return vendorType;
    }

    /**
     * set方法
     */
    public void setVendorType(long vendorType) {
        this.vendorType = vendorType;
    }

    /**
     * get方法
     */
    public String getBizScene() {
        return bizScene;
    }

    /**
     * set方法
     */
    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }


    /**
     * get方法
     */
    public long getClientVer() {
        return clientVer;
    }

    /**
     * set方法
     */
    public void setClientVer(long clientVer) {
        this.clientVer = clientVer;
    }

    /**
     * get方法
     */
    public String getId() {
        return id;
    }

    /**
     * set方法
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * get方法
     */
    public String getBizLine() {
        return bizLine;
    }

    /**
     * set方法
     */
    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }
}
