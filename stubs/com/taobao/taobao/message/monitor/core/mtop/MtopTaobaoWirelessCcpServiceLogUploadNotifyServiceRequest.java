// Stand-in for the message SDK class com.taobao.taobao.message.monitor.core.mtop.MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest (outside code, not in the tree):
// only the members that the app's files use, in the form they use them: the mtop request that tells the server how a
// log upload it asked for went (its event type and the notify id of the request).
package com.taobao.taobao.message.monitor.core.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest implements IMTOPDataObject {
    private String eventType = null;
    private String notifyId = null;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }
}
