// Stand-in for the class com.taobao.android.pissarro.external.ServiceImpl of the Pissarro image picker SDK (com.taobao.android.pissarro): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.pissarro.external;

public class ServiceImpl extends com.taobao.android.pissarro.external.IService {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ServiceImpl() {
    }

    public ServiceImpl(android.app.Activity p0) {
        values.put("arg0", p0);
    }

    public ServiceImpl(java.lang.Object p0) {
        values.put("arg0", p0);
    }

    public java.lang.Object editPicture(com.taobao.android.pissarro.external.Config p0, java.lang.String p1, com.taobao.android.pissarro.external.Callback p2) {
        return null;
    }
}
