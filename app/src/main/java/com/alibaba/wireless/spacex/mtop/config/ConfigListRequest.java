/*
 * Holds the parameters of a paged config-list request: a default API name and version, two boolean
 * flags, the online and gray group maps as strings, a maximum timestamp, an app name, paging
 * values and a client type. Only getters and setters are defined, one pair per field, with no
 * checks on the values. Every accessor first offers the call to the static ISurgeon hook under its
 * own string key. Setters return right after a dispatch, leaving the field unchanged.
 */
package com.alibaba.wireless.spacex.mtop.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.IObjectNoProguard;

public class ConfigListRequest implements IObjectNoProguard {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default API name and version. Both are plain fields and can be changed per instance.
     */
    private String API_NAME = "mtop.1688.wireless.momo.sync.batchgetsyncconfiglist";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Both group maps are kept as strings and stay null until set. No parsing or format check
     * happens here.
     */
    private String onlineGroupMap = null;
    private String grayGroupMaps = null;
    /**
     * The numeric fields start at 0, so a request used without calling the setters carries
     * maxTimeStamp 0, page 0 and pageSize 0.
     */
    private long maxTimeStamp = 0;
    /**
     * Unlike the null defaults of the group maps, appName and clientType start with fixed values.
     * Their getters return these even when no setter was called.
     */
    private String appName = "alibaba";
    private long pageSize = 0;
    private long page = 0;
    private String clientType = "ANDROID";

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.API_NAME;
    }

    public String getAppName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.appName;
    }

    public String getClientType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return (String) iSurgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return this.clientType;
    }

    public String getGrayGroupMaps() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.grayGroupMaps;
    }

    /**
     * A dispatched result is cast to Long and unboxed, so a null result would throw
     * NullPointerException. The same holds for getPage and getPageSize.
     */
    public long getMaxTimeStamp() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Long) iSurgeon.surgeon$dispatch("9", new Object[]{this})).longValue();
        }
        return this.maxTimeStamp;
    }

    public String getOnlineGroupMap() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (String) iSurgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.onlineGroupMap;
    }

    public long getPage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Long) iSurgeon.surgeon$dispatch("15", new Object[]{this})).longValue();
        }
        return this.page;
    }

    public long getPageSize() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return ((Long) iSurgeon.surgeon$dispatch("13", new Object[]{this})).longValue();
        }
        return this.pageSize;
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String apiName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, apiName});
            return;
        }
        this.API_NAME = apiName;
    }

    public void setAppName(String appName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, appName});
            return;
        }
        this.appName = appName;
    }

    /**
     * Replaces the "ANDROID" default. Passing null stores null, which getClientType then returns.
     */
    public void setClientType(String clientType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, clientType});
            return;
        }
        this.clientType = clientType;
    }

    /**
     * Any string, including null, is stored as given and overwrites the previous map text.
     */
    public void setGrayGroupMaps(String grayGroupMaps) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, grayGroupMaps});
            return;
        }
        this.grayGroupMaps = grayGroupMaps;
    }

    /**
     * The long argument is autoboxed to Long for the Object array. The plain path stores it with
     * no range check, so negative values are kept as given.
     */
    public void setMaxTimeStamp(long maxTimeStamp) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, maxTimeStamp});
            return;
        }
        this.maxTimeStamp = maxTimeStamp;
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, needEcode});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, needSession});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public void setOnlineGroupMap(String onlineGroupMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, onlineGroupMap});
            return;
        }
        this.onlineGroupMap = onlineGroupMap;
    }

    /**
     * Nothing here ties page to pageSize or limits either value.
     */
    public void setPage(long page) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, page});
            return;
        }
        this.page = page;
    }

    public void setPageSize(long pageSize) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, pageSize});
            return;
        }
        this.pageSize = pageSize;
    }

    public void setVERSION(String version) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }
}
