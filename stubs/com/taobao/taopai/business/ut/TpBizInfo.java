// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.ut.TpBizInfo: the business part of a
// video statistics record (TpMediaInfoMonitor), sent as JSON; fields left unset stay null.
package com.taobao.taopai.business.ut;

public class TpBizInfo {
    public String bizLine;
    public String bizScene;
    public String umiPublishSessionId;
}
