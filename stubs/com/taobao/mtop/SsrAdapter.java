// Stand-in for the network SDK class com.taobao.mtop.SsrAdapter: the mtop SSR service. No SSR service is
// set up here, so there is none (null), which the caller reports and stops at. The service's type is the
// tree's own com.taobao.mtop.IssrService, which stubs/ cannot name; the caller's variable gives it.
package com.taobao.mtop;

public class SsrAdapter {
    public static <T> T getService() {
        return null;
    }
}
