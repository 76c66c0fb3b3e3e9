// Stand-in for the class com.taobao.taolive.business.alert.VideoAlertBusiness of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.business.alert;

public class VideoAlertBusiness {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public VideoAlertBusiness() {
    }

    public VideoAlertBusiness(java.lang.Object p0) {
        values.put("arg0", p0);
    }

    public void alert(long p0) {
    }

    public void cancelAlert(long p0) {
    }
}
