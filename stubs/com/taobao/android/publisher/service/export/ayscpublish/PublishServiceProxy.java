// Stand-in for the outside class PublishServiceProxy (com.taobao.android.publisher.service.export.ayscpublish, not served): the members that the app calls, with plain default answers.
package com.taobao.android.publisher.service.export.ayscpublish;

public class PublishServiceProxy {
    public PublishServiceProxy() {
    }

    private static PublishServiceProxy sharedInstance;

    public void appendTask(Object a0) {
    }

    public static PublishServiceProxy get() {
        synchronized (PublishServiceProxy.class) {
            if (sharedInstance == null) {
                sharedInstance = new PublishServiceProxy();
            }
            return sharedInstance;
        }
    }

    public android.content.Context getApplication() {
        return null;
    }

    public PublishServiceProxy getPublishAdapter() {
        return this;
    }

    public void init(Object a0) {
    }
}
