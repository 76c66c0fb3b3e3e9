// Stand-in for the APM SDK interface IWXApmAdapter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.performance;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public interface IWXApmAdapter {
    void addBiz(String value, Map<String,Object> map);

    void addProperty(String value, Object value2);

    void addProperty(String value, String value2);

    void addStatistic(String value, double number);

    void onEnd();

    void onEvent(String value, Object value2);

    void onStage(String value, long number);

    void onStart();

    void onStart(String value);

    void onStop();

    String toProcedureString();
}
