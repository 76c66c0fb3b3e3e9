// Stand-in for the outside class SocialSDK (com.taobao.social.sdk, not served): the members that the app calls, with plain default answers.
package com.taobao.social.sdk;

import com.taobao.social.sdk.data.CountAndStatusParams;

public class SocialSDK {
    public SocialSDK() {
    }

    private static SocialSDK sharedInstance;

    public void cancelLike(long a0, long a1, Object a2) {
    }

    public void getCountAndStatus(CountAndStatusParams a0, Object a1) {
    }

    public static SocialSDK getInstance() {
        synchronized (SocialSDK.class) {
            if (sharedInstance == null) {
                sharedInstance = new SocialSDK();
            }
            return sharedInstance;
        }
    }

    public void like(long a0, long a1, String a2, Object a3) {
    }
}
