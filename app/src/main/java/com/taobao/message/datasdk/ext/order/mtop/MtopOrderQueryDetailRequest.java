package com.taobao.message.datasdk.ext.order.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request object for the order detail query; the mtop layer reads these fields, including the API
 * name and version, to build the call.
 */
public class MtopOrderQueryDetailRequest implements IMTOPDataObject {

    /**
     * Defaults to true, so the request asks for the ecode flag unless a caller sets it off.
     */
    private boolean NEED_ECODE = true;

    /**
     * Defaults to true, so the request is sent with the session unless switched off.
     */
    private boolean NEED_SESSION = true;

    // 客户端版本号
    private String appVersion = null;

    // 交易订单id
    private long bizOrderId = 0;

    /**
     * Stays null until a caller sets it.
     */
    private String appName = null;

    /**
     * Zero means no test user is set.
     */
    private long testUserId = 0;

    // 是否为归档订单
    private boolean archive = false;

    // 来源页
    private String pageFrom = null;


    /**
     * @return the NEED_ECODE
     */
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    /**
     * @param NEED_ECODE
     *            the NEED_ECODE to set
     */
    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    /**
     * @return the NEED_SESSION
     */
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    /**
     * @param NEED_SESSION
     *            the NEED_SESSION to set
     */
    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * @return the appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param appVersion
     *            the appVersion to set
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @return the bizOrderId
     */
    public long getBizOrderId() {
        return bizOrderId;
    }

    /**
     * @param bizOrderId
     *            the bizOrderId to set
     */
    public void setBizOrderId(long bizOrderId) {
        this.bizOrderId = bizOrderId;
    }

    /**
     * @return the appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @param appName
     *            the appName to set
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * @return the testUserId
     */
    public long getTestUserId() {
        return testUserId;
    }

    /**
     * @param testUserId
     *            the testUserId to set
     */
    public void setTestUserId(long testUserId) {
        this.testUserId = testUserId;
    }

    /**
     * @return the archive
     */
    public boolean isArchive() {
        return archive;
    }

    /**
     * @param archive
     *            the archive to set
     */
    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    /**
     * @return the pageFrom
     */
    public String getPageFrom() {
        return pageFrom;
    }

    /**
     * @param pageFrom
     *            the pageFrom to set
     */
    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * @return the API_NAME
     */
    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * @param API_NAME
     *            the API_NAME to set
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    /**
     * @return the VERSION
     */
    public String getVERSION() {
        return VERSION;
    }

    /**
     * @param VERSION
     *            the VERSION to set
     */
    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    /**
     * The API name and version are mutable fields with setters, so a caller can point this request
     * at another API or version. Keep the defaults in step with the order detail API this class
     * targets.
     */
    private String API_NAME = "mtop.order.queryDetail";
    private String VERSION = "4.0";

}
