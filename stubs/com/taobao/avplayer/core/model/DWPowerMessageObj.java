// Stand-in for the class com.taobao.avplayer.core.model.DWPowerMessageObj of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.core.model;

public class DWPowerMessageObj {
    public java.util.Map<java.lang.String,java.lang.Object> data;
    public java.lang.Integer type;

    public DWPowerMessageObj() {
    }
}
