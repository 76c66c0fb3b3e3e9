// Stand-in for the class com.taobao.interact.publish.service.PublishClient of the live interaction SDK (com.taobao.interact): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.interact.publish.service;

public class PublishClient extends IPublish {

    public PublishClient() {
    }

    public PublishClient(android.content.Context p0, com.taobao.interact.publish.service.PublishConfig p1) {

    }
}
