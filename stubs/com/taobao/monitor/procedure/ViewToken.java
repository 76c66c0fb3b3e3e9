// Stand-in for the APM SDK class ViewToken: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

public class ViewToken {
    public static final Object APM_VIEW_TOKEN = null;
    public static final Object APM_PAGE_ROOT_VIEW = null;
}
