/*
 * Request object for an MTOP call, implementing IMTOPDataObject and holding the API name, version,
 * ECODE and session flags, a string parameter map and an app id, each with a getter and setter.
 * Every accessor first asks the surgeon hook whether it supports that accessor's own key; if so,
 * the call is forwarded there and the field is neither read nor written. Nothing here sends a
 * request; the object only carries values.
 */
package com.alibaba.wireless.launch.ma.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @desc 招商机--以图搜图 MTOP请求
 */

public class ZhaoShangJiImageRequest implements IMTOPDataObject {
    /**
     * Static, so one hook serves all instances; when support reports false for a key, the accessor
     * falls back to its field.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 后台MTOP定义的服务名
     **/
    public String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";

    /**
     * 服务版本号
     **/
    private String VERSION = "2.1";

    /**
     * 是否需要密钥信息
     **/
    private boolean NEED_ECODE = false;

    /**
     * 是否需要用户登陆信息
     **/
    private boolean NEED_SESSION = false;
    /**
     * No default: getParams returns null until setParams is called, and setParams stores the given
     * map reference rather than a copy.
     */
    private Map<String, String> params;

    /**
     * Boxed Long, so setAppId accepts null and getAppId can then return null.
     */
    private Long appId = 36196L;

    public Long getAppId() {
        ISurgeon surgeon = $surgeonFlag;
        // Keys pair up per field, getter first: 1/2 API_NAME, 3/4 VERSION, 5/6 NEED_ECODE, 7/8
        // NEED_SESSION, 9/10 appId, 11/12 params.
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Long) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return appId;
    }

    public void setAppId(Long appId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, appId});
            return;
        }
        this.appId = appId;
    }

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, aPI_NAME});
            return;
        }
        // API_NAME is public, so callers can also assign it directly and bypass this setter's hook
        // check.
        this.API_NAME = aPI_NAME;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The hook's Object result is unboxed through the Boolean cast, so a non-Boolean
            // result throws ClassCastException and a null one NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The boolean argument is autoboxed to Boolean to fit the Object array.
            surgeon.surgeon$dispatch("6", new Object[]{this, nEED_ECODE});
            return;
        }
        this.NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, nEED_SESSION});
            return;
        }
        this.NEED_SESSION = nEED_SESSION;
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            // Unchecked cast: any Map returned by the hook passes here, and a wrong key or value
            // type only fails later where entries are read.
            return (Map<String, String>) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return params;
    }

    public void setParams(Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, vERSION});
            return;
        }
        this.VERSION = vERSION;
    }

}
