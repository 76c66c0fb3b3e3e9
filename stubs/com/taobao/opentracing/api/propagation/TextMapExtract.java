// Stand-in for the outside interface TextMapExtract (com.taobao.opentracing.api.propagation, not served): the OpenTracing API: the members that the app calls, with plain default answers.
package com.taobao.opentracing.api.propagation;

public interface TextMapExtract {
    Object iterator();
}
