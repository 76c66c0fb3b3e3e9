// Stand-in for the class com.taobao.video.TBVcpConfig of the video SDK (com.taobao.video): the process-wide settings of the video content platform clients (server addresses, app key, the signed-in user's session).
// No server is configured here: the addresses stay null and the app key 0, and nobody is signed in until the app sets the session values.
package com.taobao.video;

public class TBVcpConfig {
    private static final TBVcpConfig sInstance = new TBVcpConfig();

    private volatile String apiBaseUrl;
    private volatile String apiSnapshotUrl;
    private volatile int videoAppKey;
    private volatile String sid;
    private volatile String ecode;
    private volatile String userId;

    public TBVcpConfig() {
    }

    public static TBVcpConfig getInstance() {
        return sInstance;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getApiSnapshotUrl() {
        return apiSnapshotUrl;
    }

    /** 0: no app key is configured. */
    public int getVideoAppKey() {
        return videoAppKey;
    }

    public String getSid() {
        return sid;
    }

    public TBVcpConfig setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public TBVcpConfig setEcode(String ecode) {
        this.ecode = ecode;
        return this;
    }

    public TBVcpConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
