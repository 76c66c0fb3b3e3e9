// Stand-in for the tracing API interface Tag (written minimally for the tracing SDK's spans): a
// typed tag key.
package com.taobao.opentracing.api.tag;

public interface Tag<T> {
    String getKey();
}
