// Stand-in for the class com.taobao.avplayer.model.DWError of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.model;

public class DWError {
    public java.lang.Object args;
    public java.lang.Object erroMsg;
    public java.lang.Object errorCode;

    public DWError() {
    }
}
