// Stand-in for the account-login SDK (com.ali.user.mobile) class MtopRequestBuilder: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing; buildRequest builds the app's own request.
package com.ali.user.mobile.data;

public class MtopRequestBuilder {

    public static java.lang.String build(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }

    public static java.lang.Object build(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, java.lang.Class p4) {
        return null;
    }

    public static java.lang.Object join(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }

    /** Puts the one parameter into the request map p0 and wraps request p3 for the network layer, answered as p4. */
    @SuppressWarnings("unchecked")
    public static com.alibaba.wireless.net.NetRequest buildRequest(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, java.lang.Class p4) {
        ((java.util.Map<String, Object>) p0).put(p1, p2);
        return new com.alibaba.wireless.net.NetRequest(p3, p4);
    }

    public java.lang.Object concat(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }

    public static java.lang.String newBuilder(java.lang.String p0, char p1) {
        return null;
    }
}
