// Stand-in for the account-login SDK (com.ali.user.mobile) class JsonSerializer: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.protocol.json;

public class JsonSerializer {

    public JsonSerializer() {
    }
    public JsonSerializer(int p0, java.lang.String p1, java.lang.Object p2) {
    }
}
