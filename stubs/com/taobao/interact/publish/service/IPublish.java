// Stand-in for the class com.taobao.interact.publish.service.IPublish of the live interaction SDK (com.taobao.interact): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.interact.publish.service;

public class IPublish {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IPublish() {
    }

    public void callCamera() throws android.os.RemoteException {
    }

    public void callGallery() throws android.os.RemoteException {
    }

    public java.lang.Object registerRemoteCallback(com.taobao.interact.publish.service.IServiceCallBack.Stub p0) throws android.os.RemoteException {
        return null;
    }
}
