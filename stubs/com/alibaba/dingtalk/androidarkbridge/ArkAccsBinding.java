// Stand-in for the outside class ArkAccsBinding (com.alibaba.dingtalk.androidarkbridge, not served): the members that the app calls, with plain default answers.
package com.alibaba.dingtalk.androidarkbridge;

public class ArkAccsBinding {
    public ArkAccsBinding() {
    }

    public static void init() {
    }
}
