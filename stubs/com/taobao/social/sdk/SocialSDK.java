// Stand-in for the outside class SocialSDK (com.taobao.social.sdk, not served): the members that the app calls, with plain default answers.
package com.taobao.social.sdk;

public class SocialSDK {
    public SocialSDK() {
    }

    public static SocialSDK getInstance() {
        return new SocialSDK();
    }
}
