// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.result.ExecuteResult: what an ability call answers (data, status code, type).
// The engine itself is not here; a result carries what it is given.
package com.alibaba.ability.result;

import java.util.Map;

public class ExecuteResult {
    /** Status of a finished call. */
    public static final int FINISHED = 0;
    /** Status of a call still running (more results follow). */
    public static final int EXECUTING = 1;
    /** Status of a call that answers nothing. */
    public static final int NONE = 2;
    /** Status of a failed call. */
    public static final int ERROR = 3;

    protected final Map<String, Object> data;
    protected final int statusCode;
    protected final String type;

    public ExecuteResult(Map<String, Object> data, int statusCode, String type) {
        this.data = data;
        this.statusCode = statusCode;
        this.type = type;
    }

    public Map<String, Object> getData() { return data; }
    public int getStatusCode() { return statusCode; }
    public String getType() { return type; }
    public boolean isSuccess() { return statusCode == FINISHED || statusCode == EXECUTING; }
    public boolean isFailure() { return statusCode == ERROR; }
    public boolean isNone() { return statusCode == NONE; }
}
