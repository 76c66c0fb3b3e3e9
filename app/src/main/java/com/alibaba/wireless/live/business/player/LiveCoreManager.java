/*
 * Provides one process-wide LiveCoreManager through the holder idiom. The holder class, and so the
 * instance, is initialized only on the first getInstance call, and JVM class-initialization
 * locking gives concurrent first callers the same object.
 */
package com.alibaba.wireless.live.business.player;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LiveCoreManager {
    static {
        ReportUtil.addClassCallTime(1060520336);
    }

    private LiveCoreManager(){

    }

    public static LiveCoreManager getInstance(){
        return LiveCoreManagerHolder.INSTANCE;
    }

    private static class LiveCoreManagerHolder{
        static {
            ReportUtil.addClassCallTime(-1711147366);
        }

        private static LiveCoreManager INSTANCE = new LiveCoreManager();
    }

    public void init(){

    }

    public void destroy(){

    }

    public void resume(){

    }
}
