// Stand-in for the class com.taobao.taolive.message_sdk.adapter.INetDataObject of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.message_sdk.adapter;

public class INetDataObject {

    public INetDataObject() {
    }
}
