/*
 * Request data object for fetching a page configuration, with private fields reached through
 * getters and setters that each first offer the call to the patch dispatcher. It works in two
 * modes. By default it sends param under the getPageConfig API name. After userNewAPI it switches
 * the API name and also stores a url and a separate params string. getParam hides that switch, and
 * the class also keeps the ETag string required by AliEtagRequest.
 */
package com.alibaba.wireless.roc.request.mtop;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageConfigRequest implements IMTOPDataObject, AliEtagRequest {
    // hot-patch hook: when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * This field is private, unlike the public fields of the sibling request classes, so every
     * change goes through setAPI_NAME or userNewAPI.
     */
    private String API_NAME = "mtop.ali.smartui.getPageConfig";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String param = null;
    private String url = null;

    /**
     * After userNewAPI("u", "p") this returns "p". If url is set but params is empty, or if no url
     * is set, it falls back to param.
     */
    public String getParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
            return params;
        }
        return param;
    }

    /**
     * Only userNewAPI sets this field. A field is initialised at construction even though it is
     * declared below getParam.
     */
    private String params = null;
    private boolean isGray = false;
    /**
     * This lower-case version is separate from VERSION: each has its own getter and setter, and
     * neither changes the other.
     */
    private String version = null;

    private String pos = null;

    /**
     * Null until setAliETag is called.
     */
    private String aliETag = null;

    public String getPos() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return pos;
    }

    public void setPos(String pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, pos});
            return;
        }
        this.pos = pos;
    }

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    /**
     * The dispatched result is cast to Boolean and unboxed, so a patch for this id must return a
     * non-null Boolean. The same holds for isNEED_SESSION and isGray.
     */
    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setParam(String param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, param});
            return;
        }
        this.param = param;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return url;
    }

    /**
     * Switches to the URL-config API name through setAPI_NAME, so a patch on that setter applies
     * here too. It overwrites any earlier API name, and a later setAPI_NAME overwrites it in turn.
     * param is kept, so getParam falls back to it when params is empty.
     */
    public void userNewAPI(String url, String params){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, url, params});
            return;
        }
        setAPI_NAME("mtop.ali.1688.smartui.geturlconfig");
        this.url = url;
        this.params = params;
    }

    /**
     * Each method in this class uses its own id string, and they do not follow declaration order:
     * gray uses 18 and 19, while version uses 13 and 14.
     */
    public boolean isGray() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return isGray;
    }

    public void setGray(boolean gray) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, gray});
            return;
        }
        isGray = gray;
    }

    public String getVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return version;
    }

    public void setVersion(String version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    public String getAliETag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (String) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return aliETag;
    }

    /**
     * Stores the string as given, including null; getAliETag returns the same reference.
     */
    @Override
    public void setAliETag(String eTagJson) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, eTagJson});
            return;
        }
        this.aliETag = eTagJson;
    }
}
