/*
 * Parameter bean for the batch anchor event report call, filled by MiraDataReport; its fields are
 * plain get/set pairs with no validation.
 */
package com.taobao.mira.core.channel.report;

import com.taobao.mira.core.adapter.network.INetDataObject;

public class MtopTaobaoIliadEventReportBatchRequest implements INetDataObject {

    private String API_NAME = "mtop.taobao.iliad.event.report.anchor.batch";
    private String VERSION = "1.0";
    /**
     * Both flags default to true here, unlike the send-pics request, which turns NEED_ECODE off.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Both ids default to 0 and keep it when MiraDataReport finds the given string empty or not
     * all digits.
     */
    private long anchorId = 0l;
    private long liveId = 0l;
    /**
     * JSON array text of EventModel records, as built by ReportUtils.
     */
    private String liveEventsJson = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getLiveEventsJson() {
        return liveEventsJson;
    }

    public void setLiveEventsJson(String liveEventsJson) {
        this.liveEventsJson = liveEventsJson;
    }
}
