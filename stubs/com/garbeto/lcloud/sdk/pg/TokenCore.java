// Stand-in for the class com.garbeto.lcloud.sdk.pg.TokenCore of the RTMP push SDK (com.garbeto): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.garbeto.lcloud.sdk.pg;

public class TokenCore {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public TokenCore() {
    }

    public TokenCore(int p0, java.lang.String p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public TokenCore(int p0, java.lang.String p1, long p2) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
    }

    public boolean checkToken(java.lang.String p0) {
        return false;
    }

    public java.lang.String makeToken() {
        return null;
    }
}
