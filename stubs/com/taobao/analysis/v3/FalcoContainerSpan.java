// Stand-in for the Falco full-link tracing SDK interface FalcoContainerSpan: a span started by a
// span builder for the container layer.
package com.taobao.analysis.v3;

public interface FalcoContainerSpan extends FalcoSpan {
}
