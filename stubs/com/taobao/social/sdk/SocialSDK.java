// Stand-in for the outside class SocialSDK (com.taobao.social.sdk, not served): the members that the app calls, with plain default answers.
package com.taobao.social.sdk;

import com.taobao.social.sdk.data.CountAndStatusParams;

public class SocialSDK {
    public SocialSDK() {
    }

    public <T> T cancelLike(long a0, long a1, Object a2) {
        return null;
    }

    public <T> T getCountAndStatus(CountAndStatusParams a0, Object a1) {
        return null;
    }

    public static SocialSDK getInstance() {
        return new SocialSDK();
    }

    public <T> T like(long a0, long a1, String a2, Object a3) {
        return null;
    }
}
