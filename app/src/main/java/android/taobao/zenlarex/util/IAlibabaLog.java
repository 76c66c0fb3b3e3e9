/*
 * Callback that receives an event name and its key-value payload.
 */
package android.taobao.zenlarex.util;

import java.util.HashMap;

public interface IAlibabaLog {
    void log(String str, HashMap<String, Object> hashMap);
}
