// Stand-in for the Falco full-link tracing SDK interface FalcoSpan: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.analysis.v3;

import java.util.Map;

public interface FalcoSpan {
    void context();

    FalcoStage customStage(String value);

    void debugLog(String value);

    void debugLog(String value, Map<String,?> map);

    void finish();

    void finish(String value);

    void finish(long number);

    void finish(long number, String value);

    void finishTime();

    void getBaggageItem(String value);

    void getLayer();

    String getModule();

    void getScene();

    void log(Map<String,?> map);

    void log(String value);

    void log(long number, Map<String,?> map);

    void log(long number, String value);

    void operationName();

    void releaseLog(String value);

    void releaseLog(String value, Map<String,?> map);

    void setBaggageItem(String value, String value2);

    void setOperationName(String value);

    void setTag(String value, String value2);

    void setTag(String value, boolean flag);

    void setTag(String value, Number number);

    void shouldExportSpanStartLog();

    long startTime();

    void tags();
}
