// Stand-in for the APM SDK class ViewToken: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

public class ViewToken {
    // View tag keys; a tag key must look like an application resource id.
    public static final int APM_VIEW_TOKEN = 0x7f7a0001;
    public static final int APM_PAGE_ROOT_VIEW = 0x7f7a0002;
}
