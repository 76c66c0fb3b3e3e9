// Stand-in for the outside class CaptchaSDK (com.taobao.omeo, not served): the members that the app calls, with plain default answers.
package com.taobao.omeo;

public class CaptchaSDK {
    public CaptchaSDK() {
    }

    public static CaptchaSDK getInstance() {
        return new CaptchaSDK();
    }
}
