// Stand-in for the account-login SDK (com.ali.user.mobile) class MtopRequestBuilder: only the members the app calls; build/buildRequest build the app's own request, build/join/concat of three strings join them; newBuilder answers null.
package com.ali.user.mobile.data;

public class MtopRequestBuilder {

    /** The three strings one after another. */
    public static java.lang.String build(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return p0 + p1 + p2;
    }

    /** Same as buildRequest: puts the one parameter into the request map p0 and wraps request p3, answered as p4. */
    public static com.alibaba.wireless.net.NetRequest build(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, java.lang.Class p4) {
        return buildRequest(p0, p1, p2, p3, p4);
    }

    /** The three strings one after another. */
    public static java.lang.String join(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return p0 + p1 + p2;
    }

    /** Puts the one parameter into the request map p0 and wraps request p3 for the network layer, answered as p4. */
    @SuppressWarnings("unchecked")
    public static com.alibaba.wireless.net.NetRequest buildRequest(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, java.lang.Class p4) {
        ((java.util.Map<String, Object>) p0).put(p1, p2);
        return new com.alibaba.wireless.net.NetRequest(p3, p4);
    }

    /** The three strings one after another. */
    public static java.lang.String concat(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return p0 + p1 + p2;
    }

    public static java.lang.String newBuilder(java.lang.String p0, char p1) {
        return null;
    }
}
