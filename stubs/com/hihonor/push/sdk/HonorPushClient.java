// Stand-in for the outside class HonorPushClient (com.hihonor.push.sdk, not served): the members that the app calls, with plain default answers.
package com.hihonor.push.sdk;

public class HonorPushClient {
    public HonorPushClient() {
    }

    private static HonorPushClient sharedInstance;

    public static HonorPushClient getInstance() {
        synchronized (HonorPushClient.class) {
            if (sharedInstance == null) {
                sharedInstance = new HonorPushClient();
            }
            return sharedInstance;
        }
    }
}
