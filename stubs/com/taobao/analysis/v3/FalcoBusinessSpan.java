// Stand-in for the Falco full-link tracing SDK interface FalcoBusinessSpan: a span started by a
// span builder for the business layer.
package com.taobao.analysis.v3;

public interface FalcoBusinessSpan extends FalcoSpan {
}
