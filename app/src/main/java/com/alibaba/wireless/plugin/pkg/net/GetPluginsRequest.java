/*
 * Request object for the mtop.1688.wireless.isv.buy.plugins API, version 1.0, with ecode and
 * session both required by default. Besides the API fields, it carries an ETag through the
 * AliEtagRequest interface, a gray-config string and an SDK version string, each null until set.
 * PluginDataFetcher keeps one instance and sets grayConfig on it through updatePluginGrayConfig.
 * Each accessor first offers the call to $surgeonFlag via InstrumentAPI.support and only touches
 * its field when that check fails.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPluginsRequest implements IMTOPDataObject, AliEtagRequest {
    private static transient ISurgeon $surgeonFlag;

    private String API_NAME = "mtop.1688.wireless.isv.buy.plugins";
    private String VERSION = "1.0";
    // 是否需要登录
    private boolean NEED_ECODE = true;
    /**
     * Both flags default to true here, while the debug-plugin and token-refresh requests default
     * them to false.
     */
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    /**
     * Returns whatever setAliETag last stored, or null before the first call.
     */
    public String getAliETag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return aliETag;
    }

    public String getGrayConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return grayConfig;
    }

    public String getSdkVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return sdkVersion;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    /**
     * Written only through setAliETag, the method overridden from AliEtagRequest.
     */
    private String aliETag;

    @Override
    public void setAliETag(String aliETag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, aliETag});
            return;
        }
        this.aliETag = aliETag;
    }

    /**
     * Starts null; PluginDataFetcher.updatePluginGrayConfig writes it through setGrayConfig.
     */
    private String grayConfig = null;

    /**
     * A null argument is stored as well, which clears any earlier gray config.
     */
    public void setGrayConfig(String grayConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, grayConfig});
            return;
        }
        this.grayConfig = grayConfig;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * Null until setSdkVersion is called; nothing in this class fills it automatically.
     */
    private String sdkVersion = null;

    public void setSdkVersion(String sdkVersion) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, sdkVersion});
            return;
        }
        this.sdkVersion = sdkVersion;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }
}
