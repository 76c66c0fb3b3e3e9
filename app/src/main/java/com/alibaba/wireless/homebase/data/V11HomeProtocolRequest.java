/*
 * Holds the parameters of one home-page protocol request: the target API name and version, two
 * request flags, scene fields, a gray flag and an entity tag. The API name and version start with
 * fixed defaults and change only through their setters. Every other field starts unset, as false
 * or null, until a caller fills it in. The class implements the mtop data-object type and
 * AliEtagRequest, so it can be passed where either type is expected, and an entity tag can be
 * stored on it through setAliETag.
 */
package com.alibaba.wireless.homebase.data;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class V11HomeProtocolRequest implements IMTOPDataObject, AliEtagRequest {

    @Nullable
    private String param;

    @Nullable
    private String scene;

    /**
     * Entity tag for the request. It stays null until the AliEtagRequest setter writes it.
     */
    @Nullable
    private String aliETag;

    private boolean NEED_ECODE;

    private boolean NEED_SESSION;

    private String sceneName;

    private boolean isGray;

    /**
     * Default API name, kept unless setAPI_NAME replaces it.
     */
    @NotNull
    private String API_NAME = "mtop.alibaba.cbu.app.page.protocol.ssrgateway";

    @NotNull
    private String VERSION = "2.0";

    public V11HomeProtocolRequest(){
    }

    @Nullable
    public final String getAPI_NAME() {
        return API_NAME;
    }

    @Nullable
    public final String getAliETag() {
        return aliETag;
    }

    public final boolean getIsGray() {
        return isGray;
    }

    @Nullable
    public final String getParam(){
        return param;
    }

    @Nullable
    public final String getScene(){
        return scene;
    }

    public String getSceneName(){
        return sceneName;
    }

    @Nullable
    public final String getVERSION() {
        return VERSION;
    }

    public final boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public final boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public final void setAPI_NAME(@NotNull String API_NAME) {
        this.API_NAME = API_NAME;
    }

    /**
     * Implements the AliEtagRequest contract by storing the tag it is handed, which may be null.
     */
    @Override
    public void setAliETag(@Nullable String aliETag) {
        this.aliETag = aliETag;
    }

    public final void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public final void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public final void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public final void setParam(@Nullable String param) {
        this.param = param;
    }

    public final void setScene(@Nullable String scene) {
        this.scene = scene;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public final void setVERSION(@NotNull String VERSION) {
        this.VERSION = VERSION;
    }
}
