// Stand-in for the class com.taobao.interact.publish.service.IServiceCallBack of the live interaction SDK (com.taobao.interact): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.interact.publish.service;

public class IServiceCallBack {

    public IServiceCallBack() {
    }

    public static class Stub {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Stub() {
        }

        public void onResult(java.util.List<com.taobao.interact.publish.service.Image> p0) throws android.os.RemoteException {
        }
    }
}
