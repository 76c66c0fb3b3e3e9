/*
 * Request description for fetching home layout protocols. Each setting or parameter is a private
 * field read through its getter, with the API name and version preset. It also carries an ETag
 * value through the AliEtagRequest contract, plus a param, a scene name and a gray flag that start
 * as null or false.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeProtocolRequest implements AliEtagRequest, IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.cybert.homepagev9.getLayoutProtocols";
    private String VERSION = "1.0";
    /**
     * Both flags default to false here, unlike the follow and error update requests in
     * HomeRequestInstance, which set them true.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String param = null;
    private String sceneName = null;
    private boolean isGray = false;

    static {
        Dog.watch(73, "com.alibaba.wireless:divine");
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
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

    public void setVERSION(String vERSION) {
        this.VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        this.NEED_SESSION = nEED_SESSION;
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
     * Starts null, so a new request carries no ETag until setAliETag is called.
     */
    private String aliETag = null;

    public String getAliETag() {
        return aliETag;
    }

    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }
    public boolean getIsGray() {
        return isGray;
    }

    public void setIsGray(boolean gray) {
        isGray = gray;
    }
}
