// Stand-in for the outside class AlibabaSDK (com.alibaba.sdk.android, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android;

public class AlibabaSDK {
    public AlibabaSDK() {
    }
}
