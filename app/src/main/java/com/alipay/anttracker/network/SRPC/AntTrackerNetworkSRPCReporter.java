/*
 * Collects the measurements of one SRPC network call in public fields and sends them as a track
 * log through the monitor logger. Callers fill the fields, as RPCSchemaConvertUtils does, and then
 * call report. Report copies the values into three PB objects: common fields carrying the fixed
 * network/SRPC classification and the sample level, event fields carrying subType, and the SRPC
 * body carrying every other field. The object keeps no state beyond its fields, so it can be
 * refilled and reported again.
 */
package com.alipay.anttracker.network.SRPC;

import com.alipay.anttracker.common.AntTrackerCommonFieldsPB;
import com.alipay.anttracker.event.AntTrackerNetworkEventFieldsPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class AntTrackerNetworkSRPCReporter {
    /**
     * Numeric and text fields start as null and are sent as null unless assigned.
     * RPCSchemaConvertUtils replaces missing values with -1 or the empty string.
     */
    public Double airTime;
    public String api;
    public String bizLog;
    public String channelSelect;
    public Long cid;
    public String cip;
    public Integer dct;
    public String error;
    public Integer gwRs;
    public Integer headLen;
    public Integer hrc;
    public Integer ipStack;
    public String lbs;
    public Integer libv;
    public String mTag;
    public String netTunnel;
    public String networkType;
    public String protocol;
    public Double psInitTime;
    public Double qoeCur;
    public String qos;
    public Integer reqSize;
    public Integer resSize;
    public Double rpcAllTime;
    public Long rpcId;
    public Double signTime;
    public String subType;
    public String tag;
    public String targetHost;
    public String targetHostShort;
    public Double tmrx;
    public Double tmtx;
    public Double trx;
    public Double tts;
    public Double ttx;
    public Integer uct;
    public String url;
    public Double utcTime;
    public String uuid;
    public Integer wuaLen;
    public Double wuaTime;
    /**
     * The default sample level is 2 and is copied into the common fields. RPCSchemaConvertUtils
     * overwrites it with the model's logger level.
     */
    public Integer sampleLevel = 2;
    /**
     * Every flag from here down is set to false in the constructor, so an unassigned flag is
     * reported as false rather than null.
     */
    public Boolean result;
    public Boolean dgHttp1;
    public Boolean scRPC;
    public Boolean prio;
    public Boolean ground;
    public Boolean tryIPv6;
    public Boolean isSoft;
    public Boolean isRetry;
    public Boolean onShort;
    public Boolean fetch;
    public Boolean ignErr;
    public Boolean netAva;
    public Boolean cps;
    public Boolean cancel;
    public Boolean multiMain;
    public Boolean localAmnet;
    public Boolean multiLink;
    public Boolean proxy;
    public Boolean slen;
    public Boolean rCookie;
    public Boolean isZeroRTT;
    public Boolean isZeroRTTWork;
    public Boolean quicSmart;

    public AntTrackerNetworkSRPCReporter() {
        // Boxed once and assigned to each flag. Boolean is immutable, so reassigning one flag
        // never changes another.
        Boolean bool = false;
        this.result = bool;
        this.dgHttp1 = bool;
        this.scRPC = bool;
        this.prio = bool;
        this.ground = bool;
        this.tryIPv6 = bool;
        this.isSoft = bool;
        this.isRetry = bool;
        this.onShort = bool;
        this.fetch = bool;
        this.ignErr = bool;
        this.netAva = bool;
        this.cps = bool;
        this.cancel = bool;
        this.multiMain = bool;
        this.localAmnet = bool;
        this.multiLink = bool;
        this.proxy = bool;
        this.slen = bool;
        this.rCookie = bool;
        this.isZeroRTT = bool;
        this.isZeroRTTWork = bool;
        this.quicSmart = bool;
    }

    public void report() {
        // The group, type, event type and event id strings are the same for every SRPC report;
        // only sampleLevel varies.
        AntTrackerCommonFieldsPB antTrackerCommonFieldsPB = new AntTrackerCommonFieldsPB();
        antTrackerCommonFieldsPB.bizGroup = "network";
        antTrackerCommonFieldsPB.bizType = "SRPC";
        antTrackerCommonFieldsPB.eventType = "1022";
        antTrackerCommonFieldsPB.eventId = "10227";
        antTrackerCommonFieldsPB.sampleLevel = this.sampleLevel;
        AntTrackerNetworkEventFieldsPB antTrackerNetworkEventFieldsPB = new AntTrackerNetworkEventFieldsPB();
        // subType is the only field routed to the event PB, and it is not repeated in the SRPC
        // body.
        antTrackerNetworkEventFieldsPB.subType = this.subType;
        // Each remaining field is copied one to one. A new field must be added both here and on
        // the PB, or it is not sent.
        AntTrackerNetworkSRPCPB antTrackerNetworkSRPCPB = new AntTrackerNetworkSRPCPB();
        antTrackerNetworkSRPCPB.protocol = this.protocol;
        antTrackerNetworkSRPCPB.targetHost = this.targetHost;
        antTrackerNetworkSRPCPB.cid = this.cid;
        antTrackerNetworkSRPCPB.mTag = this.mTag;
        antTrackerNetworkSRPCPB.reqSize = this.reqSize;
        antTrackerNetworkSRPCPB.rpcAllTime = this.rpcAllTime;
        antTrackerNetworkSRPCPB.qos = this.qos;
        antTrackerNetworkSRPCPB.rpcId = this.rpcId;
        antTrackerNetworkSRPCPB.headLen = this.headLen;
        antTrackerNetworkSRPCPB.wuaLen = this.wuaLen;
        antTrackerNetworkSRPCPB.utcTime = this.utcTime;
        antTrackerNetworkSRPCPB.wuaTime = this.wuaTime;
        antTrackerNetworkSRPCPB.resSize = this.resSize;
        antTrackerNetworkSRPCPB.uuid = this.uuid;
        antTrackerNetworkSRPCPB.result = this.result;
        antTrackerNetworkSRPCPB.cip = this.cip;
        antTrackerNetworkSRPCPB.uct = this.uct;
        antTrackerNetworkSRPCPB.dct = this.dct;
        antTrackerNetworkSRPCPB.qoeCur = this.qoeCur;
        antTrackerNetworkSRPCPB.error = this.error;
        antTrackerNetworkSRPCPB.networkType = this.networkType;
        antTrackerNetworkSRPCPB.dgHttp1 = this.dgHttp1;
        antTrackerNetworkSRPCPB.scRPC = this.scRPC;
        antTrackerNetworkSRPCPB.airTime = this.airTime;
        antTrackerNetworkSRPCPB.api = this.api;
        antTrackerNetworkSRPCPB.libv = this.libv;
        antTrackerNetworkSRPCPB.prio = this.prio;
        antTrackerNetworkSRPCPB.ground = this.ground;
        antTrackerNetworkSRPCPB.tryIPv6 = this.tryIPv6;
        antTrackerNetworkSRPCPB.isSoft = this.isSoft;
        antTrackerNetworkSRPCPB.isRetry = this.isRetry;
        antTrackerNetworkSRPCPB.lbs = this.lbs;
        antTrackerNetworkSRPCPB.onShort = this.onShort;
        antTrackerNetworkSRPCPB.targetHostShort = this.targetHostShort;
        antTrackerNetworkSRPCPB.fetch = this.fetch;
        antTrackerNetworkSRPCPB.ignErr = this.ignErr;
        antTrackerNetworkSRPCPB.bizLog = this.bizLog;
        antTrackerNetworkSRPCPB.signTime = this.signTime;
        antTrackerNetworkSRPCPB.hrc = this.hrc;
        antTrackerNetworkSRPCPB.netAva = this.netAva;
        antTrackerNetworkSRPCPB.tag = this.tag;
        antTrackerNetworkSRPCPB.cps = this.cps;
        antTrackerNetworkSRPCPB.cancel = this.cancel;
        antTrackerNetworkSRPCPB.multiMain = this.multiMain;
        antTrackerNetworkSRPCPB.localAmnet = this.localAmnet;
        antTrackerNetworkSRPCPB.ipStack = this.ipStack;
        antTrackerNetworkSRPCPB.multiLink = this.multiLink;
        antTrackerNetworkSRPCPB.proxy = this.proxy;
        antTrackerNetworkSRPCPB.slen = this.slen;
        antTrackerNetworkSRPCPB.trx = this.trx;
        antTrackerNetworkSRPCPB.ttx = this.ttx;
        antTrackerNetworkSRPCPB.tmrx = this.tmrx;
        antTrackerNetworkSRPCPB.tmtx = this.tmtx;
        antTrackerNetworkSRPCPB.tts = this.tts;
        antTrackerNetworkSRPCPB.rCookie = this.rCookie;
        antTrackerNetworkSRPCPB.gwRs = this.gwRs;
        antTrackerNetworkSRPCPB.url = this.url;
        antTrackerNetworkSRPCPB.channelSelect = this.channelSelect;
        antTrackerNetworkSRPCPB.netTunnel = this.netTunnel;
        antTrackerNetworkSRPCPB.isZeroRTT = this.isZeroRTT;
        antTrackerNetworkSRPCPB.isZeroRTTWork = this.isZeroRTTWork;
        antTrackerNetworkSRPCPB.psInitTime = this.psInitTime;
        antTrackerNetworkSRPCPB.quicSmart = this.quicSmart;
        // The three parts are handed over together. Nothing here catches, so an exception from the
        // logger reaches the caller; RPCSchemaConvertUtils catches and logs it.
        LoggerFactory.getMonitorLogger().reportTrackLog(antTrackerCommonFieldsPB, antTrackerNetworkEventFieldsPB, antTrackerNetworkSRPCPB);
    }
}
