/*
 * Holds the parameters for the short-video management list call. These are the API name, the
 * version, the NEED_ECODE and NEED_SESSION flags (both true by default), and a page number and
 * page size, each with its own getter and setter.
 */
package com.alibaba.wireless.video.manager.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SVManageListRequest implements IMTOPDataObject {
    //接口名
    private String API_NAME = "mtop.alibaba.wireless.origin.shortvideo.manage.list";
    //数据格式版本号
    private String VERSION = "1.0";
    //是否需要ECODE
    private boolean NEED_ECODE = true;
    //是否需要登录
    private boolean NEED_SESSION = true;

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

    //页码
    private long pageNo;

    public long getPageNo() {
        return pageNo;
    }

    public void setPageNo(long pageNo) {
        this.pageNo = pageNo;
    }

    //每页条数
    private long pageSize;

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * A new request asks for page 0 with 10 items per page until setPageNo or setPageSize change
     * either value.
     */
    public SVManageListRequest() {
        pageNo = 0;
        pageSize = 10;
    }
}
