// Stand-in for the class com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.backcover.model;

public class DWBackCoverBean {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWBackCoverBean() {
    }

    public java.lang.String getData() {
        Object v = values.get("Data");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public void setData(java.lang.Object p0) {
        values.put("Data", p0);
    }
}
