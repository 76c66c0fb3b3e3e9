// Stand-in for the security client SDK (com.alibaba.security) class BaseHttpRequest: only the members the app calls.
// One request to the security service: its path and API name, HTTP method, JSON body and the class its answer is read as.
package com.alibaba.security.common.http.model;

import com.alibaba.security.common.http.enums.Method;

public abstract class BaseHttpRequest {

    public abstract Method methodType();

    public abstract java.lang.String body();

    public abstract java.lang.String path();

    /** A request runs synchronously unless it says otherwise. */
    public boolean isAsync() {
        return false;
    }

    public abstract java.lang.Class classType();

    public abstract java.lang.String apiName();
}
