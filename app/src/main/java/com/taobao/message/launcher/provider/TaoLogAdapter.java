/*
 * Forwards the message kit's log calls to TLog under the fixed module prefix "MPMSGS.", mapping
 * each numeric level to the matching TLog method.
 */
package com.taobao.message.launcher.provider;

import com.taobao.message.kit.provider.LogProvider;
import com.taobao.tao.log.TLog;

public class TaoLogAdapter implements LogProvider {

    private static final String MODULE = "MPMSGS.";

    // level: 0 verbose, 1 info, 2 debug, 3 warn, 4 error
    @Override
    public void log(int level, String tagTemp, String msg) {
        // Levels outside 0 to 4 match no case and are dropped without logging.
        switch (level){
            case 0:
                TLog.logv(MODULE,tagTemp,msg);
                break;
            case 1:
                TLog.logi(MODULE,tagTemp,msg);
                break;
            case 2:
                TLog.logd(MODULE,tagTemp,msg);
                break;
            case 3:
                TLog.logw(MODULE,tagTemp,msg);
                break;
            case 4:
                TLog.loge(MODULE,tagTemp,msg);
                break;
        }
    }
}
