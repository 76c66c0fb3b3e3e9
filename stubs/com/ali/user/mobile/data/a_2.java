// Stand-in for the account-login SDK (com.ali.user.mobile) class a_2: only the members the app calls; no service behind it here.
package com.ali.user.mobile.data;

public class a_2 {

    /** Puts one parameter into the api map and makes the request that carries it. */
    @SuppressWarnings("unchecked")
    public static com.alibaba.wireless.net.NetRequest a(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, java.lang.Class p4) {
        ((java.util.Map) p0).put(p1, p2);
        return new com.alibaba.wireless.net.NetRequest(p3, p4);
    }

    /** Joins the three parts in order. */
    public static java.lang.String b(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return p0 + p1 + p2;
    }
}
