/*
 * Collects the parameters for one remote call, whose name and version sit in API_NAME and VERSION,
 * describing the client and the search context. The constructor fills in the client details once:
 * the app version, the device id, the Build model and the current user id, plus the caller's app
 * name and scenario. Search fields such as query, offerId and requestId stay null until their
 * setters are called. Every accessor routes through this class's own $surgeonFlag: a supported key
 * sends the call to surgeon$dispatch, and otherwise the field is read or written.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;

import device.DeviceIdProvider;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Implementing IMTOPDataObject lets an instance be passed where that type is expected; nothing
 * from it is overridden in this class.
 */
public class GetFeedbackSelectionRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String appName;
    private String city;
    private String deviceId;
    private Map<String, String> extendParam;
    private String lastQueryRequestId;
    private String model;
    /**
     * Both flags start false and have no setter, so every instance carries false.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String offerId;
    private String os;
    private String province;
    private String query;
    private String requestId;
    /**
     * scenario and selectedCauseType have no accessors; the constructor overwrites the
     * "mainSearch" default with whatever scenario the caller passes, null included, and reassigns
     * selectedCauseType the same literal.
     */
    private String scenario = "mainSearch";
    private String selectedCauseType = "SelectCauseV3";
    private String sessionId;
    private String version;
    private String userId;
    /**
     * Public, so other code can read or replace the call name per instance; VERSION has no
     * accessor and stays "1.0".
     */
    public String API_NAME = "mtop.1688.search.questionnaire.getCauses";
    private String VERSION = "1.0";

    public GetFeedbackSelectionRequest(String appName, String scenario) {
        // A Throwable from any lookup below, checked or not, propagates unchanged through rethrow,
        // so construction fails and no partly filled object is returned.
        try {
            this.appName = appName;
            this.version = AppUtil.getVersionName();
            // Looked up once, here, with the application context from AppUtil.
            this.deviceId = DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication());
            this.os = "android";
            this.model = Build.getMODEL();
            // userId is a snapshot: if the user changes after construction, getUserId still
            // returns this value, not the current user.
            this.userId = UserInfoManager.getInstance().getUserId();
            this.selectedCauseType = "SelectCauseV3";
            this.scenario = scenario;
        } catch (Throwable throwable) {
            // rethrow never returns normally; the leading throw only lets the compiler see that
            // the catch block ends here.
            throw rethrow(throwable);
        }
    }

    public String getAppName() {
        // Keys again pair per field, odd for the getter and the next even number for the setter
        // (appName uses 1 and 2, sessionId 27 and 28); they are checked against this class's
        // $surgeonFlag, which is separate from OfferIssue's.
        return InstrumentAPI.support($surgeonFlag, "1") ? (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : this.appName;
    }

    public String getCity() {
        return InstrumentAPI.support($surgeonFlag, "17") ? (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this}) : this.city;
    }

    public String getDeviceId() {
        return InstrumentAPI.support($surgeonFlag, "9") ? (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this}) : this.deviceId;
    }

    public Map<String, String> getExtendParam() {
        // The cast to raw Map is unchecked, so a handler returning a map with non-String entries
        // fails only when an entry is read as a String.
        return InstrumentAPI.support($surgeonFlag, "25") ? (Map) $surgeonFlag.surgeon$dispatch("25", new Object[]{this}) : this.extendParam;
    }

    public String getLastQueryRequestId() {
        return InstrumentAPI.support($surgeonFlag, "7") ? (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this}) : this.lastQueryRequestId;
    }

    public String getModel() {
        return InstrumentAPI.support($surgeonFlag, "13") ? (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this}) : this.model;
    }

    public String getOfferId() {
        return InstrumentAPI.support($surgeonFlag, "23") ? (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this}) : this.offerId;
    }

    public String getOs() {
        return InstrumentAPI.support($surgeonFlag, "11") ? (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this}) : this.os;
    }

    public String getProvince() {
        return InstrumentAPI.support($surgeonFlag, "15") ? (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this}) : this.province;
    }

    public String getQuery() {
        return InstrumentAPI.support($surgeonFlag, "21") ? (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this}) : this.query;
    }

    public String getRequestId() {
        return InstrumentAPI.support($surgeonFlag, "5") ? (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this}) : this.requestId;
    }

    public String getSessionId() {
        return InstrumentAPI.support($surgeonFlag, "27") ? (String) $surgeonFlag.surgeon$dispatch("27", new Object[]{this}) : this.sessionId;
    }

    public String getUserId() {
        return InstrumentAPI.support($surgeonFlag, "19") ? (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this}) : this.userId;
    }

    public String getVersion() {
        return InstrumentAPI.support($surgeonFlag, "3") ? (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : this.version;
    }

    public void setAppName(String appName) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, appName});
        } else {
            this.appName = appName;
        }
    }

    public void setCity(String city) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, city});
        } else {
            this.city = city;
        }
    }

    public void setDeviceId(String deviceId) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, deviceId});
        } else {
            this.deviceId = deviceId;
        }
    }

    public void setExtendParam(Map<String, String> extendParam) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, extendParam});
        } else {
            // Stored by reference, not copied: later changes the caller makes to the map are
            // visible through getExtendParam.
            this.extendParam = extendParam;
        }
    }

    public void setLastQueryRequestId(String lastQueryRequestId) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, lastQueryRequestId});
        } else {
            this.lastQueryRequestId = lastQueryRequestId;
        }
    }

    public void setModel(String model) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, model});
        } else {
            this.model = model;
        }
    }

    public void setOfferId(String offerId) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, offerId});
        } else {
            this.offerId = offerId;
        }
    }

    public void setOs(String os) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, os});
        } else {
            this.os = os;
        }
    }

    public void setProvince(String province) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, province});
        } else {
            this.province = province;
        }
    }

    public void setQuery(String query) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, query});
        } else {
            this.query = query;
        }
    }

    public void setRequestId(String requestId) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, requestId});
        } else {
            this.requestId = requestId;
        }
    }

    public void setSessionId(String sessionId) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this, sessionId});
        } else {
            this.sessionId = sessionId;
        }
    }

    public void setUserId(String userId) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }

    /**
     * Replaces the version name read from AppUtil in the constructor.
     */
    public void setVersion(String version) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, version});
        } else {
            this.version = version;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable T is erased, so the original throwable is thrown as it is.
        // At the call site T is inferred as RuntimeException, which is why the constructor needs
        // no throws clause for checked exceptions.
        throw (T) thrown;
    }
}
