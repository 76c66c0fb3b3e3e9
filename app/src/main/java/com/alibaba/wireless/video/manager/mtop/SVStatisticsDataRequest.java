/*
 * Holds only the fixed parameters for the short-video statistics call: the API name, the version,
 * and the NEED_ECODE and NEED_SESSION flags, both true by default. It has no request fields beyond
 * these four, and each one has a getter and setter.
 */
package com.alibaba.wireless.video.manager.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SVStatisticsDataRequest implements IMTOPDataObject {
    //接口名
    private String API_NAME = "mtop.alibaba.wireless.origin.shortvideo.statisticsData";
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
}
