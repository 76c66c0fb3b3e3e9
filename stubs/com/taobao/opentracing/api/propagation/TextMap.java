// Stand-in for the outside interface TextMap (com.taobao.opentracing.api.propagation, not served): the OpenTracing API: the members that the app calls, with plain default answers.
package com.taobao.opentracing.api.propagation;

public interface TextMap {
    void put(String a0, String a1);
}
