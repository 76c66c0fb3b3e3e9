// Stand-in for the class com.taobao.avplayer.core.model.DWResponse of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.core.model;

public class DWResponse {
    public org.json.JSONObject data;
    public java.lang.Object errorCode;
    public java.lang.Object errorMsg;
    public int httpCode;
    public java.lang.Object mappingCode;

    public DWResponse() {
    }
}
