/*
 * Carries the parameters of one mtop request as an IMTOPDataObject: the API name, version and two
 * flags, plus device, token and time fields set by the caller. Every method first checks
 * $surgeonFlag with InstrumentAPI.support under its own key. When that check passes, the method
 * returns whatever surgeon$dispatch gives for this instance and the arguments instead of running
 * its body. Only bundleId and localTime have defaults, filled on the first read while empty and
 * kept afterwards; all other fields stay null until set.
 */
package com.alibaba.wireless.launch.home.usertoken;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserTokenRequest implements IMTOPDataObject {
    /**
     * Static, so one value is consulted by every instance; each method passes it to
     * InstrumentAPI.support before touching any field.
     */
    private static transient ISurgeon $surgeonFlag;

    ////////////////////////////// api需要 //////////////////////////////

    /* URL 保留字段 */
    private String API_NAME = "mtop.1688.wireless.track.token.valid";
    private String VERSION = "2.2";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    ////////////////////////////// 接口数据 //////////////////////////////
    private String localTime;
    private String bundleId;
    private String osName;
    private String deviceName;
    private String token;
    private String identify;
    private String umidToken;

    /**
     * Returns bundleId, loading it from AppUtil.getPackageName() when missing and storing the
     * result so later calls skip the lookup.
     */
    public String getBundleId() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // TextUtils.isEmpty covers both null and "", so setBundleId("") is replaced by the package
        // name on the next read.
        if(TextUtils.isEmpty(bundleId)){
            bundleId = AppUtil.getPackageName();
        }
        return bundleId;
    }

    /**
     * Plain reads such as this return null until the matching setter runs.
     */
    public String getDeviceName() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return deviceName;
    }

    /**
     * Returns the time captured on the first read while the field was empty, so repeated reads of
     * one request give the same value rather than a fresh clock reading.
     */
    public String getLocalTime() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if(TextUtils.isEmpty(localTime)){
            // The string concatenation turns the long server time into its decimal text, e.g.
            // 12345 becomes "12345"; setting "" later makes the next read capture the time again.
            localTime = TimeStampManager.getServerTime() +"";
        }
        return localTime;
    }

    public String getOsName() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return osName;
    }
    public String getToken() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return token;
    }

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return API_NAME;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")) {
            // The dispatch result is cast to Boolean and unboxed to the primitive return type.
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return NEED_SESSION;
    }

    /**
     * Keys run from "1" to "22" with one per method, odd for reads and even for writes, so a new
     * accessor needs a key no other method here uses.
     */
    public void setBundleId(String bundleId) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            // Returning here skips the assignment below, so the field is only written when
            // dispatch is not taken.
            surgeon.surgeon$dispatch("2", new Object[]{this, bundleId});
            return;
        }
        this.bundleId = bundleId;
    }

    public String getIdentify() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return identify;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "12")) {
            // The boolean is boxed into the argument array passed to dispatch.
            surgeon.surgeon$dispatch("12", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public void setDeviceName(String deviceName) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, deviceName});
            return;
        }
        this.deviceName = deviceName;
    }

    public void setLocalTime(String localTime) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, localTime});
            return;
        }
        this.localTime = localTime;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setIdentify(String identify) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, identify});
            return;
        }
        this.identify = identify;
    }

    public void setOsName(String osName) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, osName});
            return;
        }
        this.osName = osName;
    }

    public void setToken(String token) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, token});
            return;
        }
        this.token = token;
    }

    public String getUmidToken() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return umidToken;
    }

    /**
     * Like every setter here, stores the reference as given, with no check for null or empty.
     */
    public void setUmidToken(String umidToken) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, umidToken});
            return;
        }
        this.umidToken = umidToken;
    }
}
