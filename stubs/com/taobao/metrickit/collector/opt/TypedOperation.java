// Stand-in for the metric-kit SDK class TypedOperation: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.collector.opt;

public class TypedOperation {
}
