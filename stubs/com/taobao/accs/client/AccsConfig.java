// Stand-in for the ACCS push-channel SDK class AccsConfig: process-wide channel options.
package com.taobao.accs.client;

public class AccsConfig {

    public enum ACCS_GROUP {
        TAOBAO,
        ALIYUN,
        OPEN
    }

    private static volatile boolean channelReuse = true;
    private static volatile ACCS_GROUP group = ACCS_GROUP.TAOBAO;

    public static void setChannelReuse(boolean reuse, ACCS_GROUP accsGroup) {
        channelReuse = reuse;
        group = accsGroup;
    }

    public static boolean isChannelReuse() {
        return channelReuse;
    }
}
