// Stand-in for the APM SDK interface IDispatcher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.trace;

public interface IDispatcher {
}
