// Stand-in for the user-reach (UCP) SDK class UtDidHash: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.ucp.util;

public class UtDidHash {

    public static com.taobao.android.ucp.util.UtDidHash getInstance() {
        return null;
    }

    public java.lang.Object getHashCode() {
        return null;
    }
}
