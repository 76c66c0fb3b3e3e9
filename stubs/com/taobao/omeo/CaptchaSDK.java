// Stand-in for the outside class CaptchaSDK (com.taobao.omeo, not served): the members that the app calls, with plain default answers.
package com.taobao.omeo;

import org.json.JSONObject;

public class CaptchaSDK {
    public CaptchaSDK() {
    }

    private static CaptchaSDK sharedInstance;

    public JSONObject checkCaptcha(String a0, String a1, String a2, float a3, float a4, float a5, float a6, Object a7) {
        return null;
    }

    public JSONObject getCaptcha(String a0, String a1, String a2, Object a3) {
        return null;
    }

    public static CaptchaSDK getInstance() {
        synchronized (CaptchaSDK.class) {
            if (sharedInstance == null) {
                sharedInstance = new CaptchaSDK();
            }
            return sharedInstance;
        }
    }

    public void setEnvironment(int a0) {
    }
}
