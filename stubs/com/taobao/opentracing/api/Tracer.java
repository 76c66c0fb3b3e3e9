// Stand-in for the outside interface Tracer (com.taobao.opentracing.api, not served): the members that the app calls, with plain default answers.
package com.taobao.opentracing.api;

public interface Tracer {
    public static class SpanBuilder {
        public SpanBuilder() {
        }
    }
}
