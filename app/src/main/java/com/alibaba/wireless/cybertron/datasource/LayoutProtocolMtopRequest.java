/*
 * Mutable request bean for the layout-protocol API that holds the API name, version, two flags, a
 * param string, a scene name, a gray flag and an etag, with a getter and a setter for each. No
 * setter validates its input, so any caller can overwrite even the API name and version.
 */
package com.alibaba.wireless.cybertron.datasource;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LayoutProtocolMtopRequest implements IMTOPDataObject,AliEtagRequest {
    /**
     * Defaults target the layout-protocol API at version 2.0, and both NEED flags start false.
     */
    private String API_NAME = "mtop.alibaba.cybert.getLayoutProtocols";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION= false;
    private String param = null;
    private String sceneName = null;
    private boolean isGray  = false;

    public String getAliETag() {
        return aliETag;
    }

    /**
     * The override marker shows that setAliETag comes from AliEtagRequest; its backing field is
     * declared below the accessors and starts null.
     */
    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    private String aliETag  = null;


    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }


    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }


    /**
     * Reports the gray flag, which stays false until setIsGray changes it.
     */
    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean gray) {
        isGray = gray;
    }
}
