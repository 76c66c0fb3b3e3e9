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

    /** No Honor push service here: this device is never one that supports it. */
    public boolean checkSupportHonorPush(android.content.Context context) {
        return false;
    }
}
