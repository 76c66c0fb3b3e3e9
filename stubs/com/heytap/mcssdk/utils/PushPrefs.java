// Stand-in for the OPPO HeyTap push SDK class PushPrefs: its saved flags, kept for this process.
package com.heytap.mcssdk.utils;

public class PushPrefs {

    private static final PushPrefs INSTANCE = new PushPrefs();

    private volatile boolean defaultChannelCreated;

    public static PushPrefs getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultChannelCreated() {
        return defaultChannelCreated;
    }

    public void setDefaultChannelCreated(boolean created) {
        defaultChannelCreated = created;
    }
}
