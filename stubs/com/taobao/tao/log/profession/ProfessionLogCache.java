// Stand-in for the TLog logging SDK class ProfessionLogCache: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.profession;

public class ProfessionLogCache {
    private static final ProfessionLogCache INSTANCE = new ProfessionLogCache();

    public static ProfessionLogCache getInstance() {
        return INSTANCE;
    }

    public void flushBuffer() {
    }
}
