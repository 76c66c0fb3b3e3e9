package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * the result of a http invoke when inject test
 */
public class HttpInjectTestResult {
    // injected http request url
    private final String url;
    // current  number for test case
    private final int currentExecuteCaseNumber;
    // test result of current test case
    private final JSONObject injectResult;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * Holds the target url, the case number (1 to 7) and the mocked payload that is reported back
     * to the server.
     */
    public HttpInjectTestResult(String url, int currentExecuteCaseNumber, JSONObject injectResult){
        this.url = url;
        this.currentExecuteCaseNumber = currentExecuteCaseNumber;
        this.injectResult = injectResult;
    }

    public int getCurrentExecuteCaseNumber() {
        return currentExecuteCaseNumber;
    }

    public JSONObject getInjectResult() {
        return injectResult;
    }

    public String getUrl() {
        return url;
    }
}
