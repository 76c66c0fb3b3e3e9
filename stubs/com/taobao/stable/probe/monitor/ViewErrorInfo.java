// Stand-in for the stable-probe monitor SDK class ViewErrorInfo: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.monitor;

public class ViewErrorInfo {
    public String errorInfo;
}
