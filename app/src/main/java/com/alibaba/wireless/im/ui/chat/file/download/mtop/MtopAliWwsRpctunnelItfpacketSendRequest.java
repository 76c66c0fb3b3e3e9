/*
 * A plain data object for the mtop SDK, implementing its IMTOPDataObject marker, that carries one
 * packet for the rpctunnel send API. The packet is a command, sub-command, device type, app id,
 * version and a string payload. The four upper-case fields hold the API name, the API version and
 * two flags, and each has a default. The packet fields start at zero or null until set. Setters
 * store values without checks, and getters return exactly what was stored.
 */
package com.alibaba.wireless.im.ui.chat.file.download.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliWwsRpctunnelItfpacketSendRequest implements IMTOPDataObject {

    /**
     * Defaults to the rpctunnel send endpoint, but setAPI_NAME can replace it per instance, so the
     * target API is not fixed by the class.
     */
    private String API_NAME = "mtop.taobao.wws.rpctunnel.itfpacket.send.1688";

    private String VERSION = "1.0";

    /**
     * NEED_ECODE and NEED_SESSION both default to true and stay so unless a caller flips them
     * through their setters.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    // 长整型格式
    private long devType = 0l;

    // 长整型格式
    private long subCmd = 0l;

    // 字符串格式
    private String data = null;

    // 长整型格式
    private long appId = 0l;

    // 长整型格式
    private long cmd = 0l;

    // 字符串格式
    private String version = null;

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setDevType(long devType) {
        this.devType = devType;
    }

    public long getDevType() {
        return this.devType;
    }

    public void setSubCmd(long subCmd) {
        this.subCmd = subCmd;
    }

    public long getSubCmd() {
        return this.subCmd;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return this.data;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getAppId() {
        return this.appId;
    }

    public void setCmd(long cmd) {
        this.cmd = cmd;
    }

    public long getCmd() {
        return this.cmd;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return this.version;
    }

}
