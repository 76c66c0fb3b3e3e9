/*
 * Reflection handle for one method, kept with its path, its parameter annotations and types, and a
 * parser for argument values.
 */
package com.alibaba.wireless.dcenter.api;

import com.alibaba.wireless.dcenter.api.anno.DParamAnno;

import java.lang.reflect.Method;

public class DMethodInvoker {
    public Method method;
    public String path;

    /**
     * method 参数
     */
    public DParamAnno[] paramAnnos;
    public Class<?>[] paramTypes;
    public IDParamParser paramParser;
}
