/*
 * Defines two synchronous request hooks as an advice built from a Pointcut. Both overloads return
 * null, whatever they are given: one takes the API name, version, GET flag, login flag and a
 * parameter map, the other only the map.
 */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class YWSDKMtopAdvice extends BaseAdvice {

    static {
        ReportUtil.addClassCallTime(1334867955);
    }

    public YWSDKMtopAdvice(Pointcut pointcut) {
        super(pointcut);
    }

    public String syncMtopRequest(String apiName, String apiVersion, boolean isGet, boolean needLogin,
                                  HashMap<String, String> paramsMapString){
        return null;
    }

    /**
     * The map-only overload returns null just like the full one and does not read the map.
     */
    public String syncMtopRequest(HashMap<String, String> paramsMapString){
        return null;
    }

}
