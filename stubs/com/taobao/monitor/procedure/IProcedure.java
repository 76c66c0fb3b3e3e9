// Stand-in for the APM SDK interface IProcedure: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public interface IProcedure {
    public static final Object DEFAULT = null;

    void addProperty(String value, Object value2);

    void addProperty(String value, String value2);

    void addProperty(String value, boolean flag);

    boolean isAlive();

    void onSubTaskBegin(String value, long number);

    void onSubTaskSuccess(String value, long number, HashMap<String,Object> map);

    void stage(String value, long number);
}
