// Stand-in for the Falco full-link tracing SDK interface FalcoAbilitySpan: a span started by a
// span builder for the ability layer.
package com.taobao.analysis.v3;

public interface FalcoAbilitySpan extends FalcoSpan {
}
