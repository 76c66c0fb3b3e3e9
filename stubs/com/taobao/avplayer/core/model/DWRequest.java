// Stand-in for the class com.taobao.avplayer.core.model.DWRequest of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.core.model;

public class DWRequest {
    public java.lang.String apiName;
    public java.lang.String apiVersion;
    public boolean needLogin;
    public java.util.Map<java.lang.String,java.lang.String> paramMap;
    public java.lang.Class<?> responseClass;
    public boolean useWua;

    public DWRequest() {
    }
}
