// Stand-in for the class com.taobao.avplayer.IctTmpCallback of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class IctTmpCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IctTmpCallback() {
    }

    public java.lang.Object getBizData() {
        Object v = values.get("BizData");
        return v instanceof java.lang.Object ? v : null;
    }

    /** Follows the account on behalf of the Weex instance; no host account service is here, so nothing is followed. */
    public void addFollow(java.lang.String instanceId, java.lang.String callback) {
    }

    public void openBackCover(int p0) {
    }

    public void openVideo(int p0, int p1) {
    }

    public void setVideoClickable(boolean p0) {
        values.put("VideoClickable", p0);
    }

    public void share(int p0, int p1, int p2) {
    }

    public void showAllInteractiveCmp(boolean p0) {
    }
}
