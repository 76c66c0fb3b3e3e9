// Stand-in for the outside class SnsCainiaoBindResult (com.taobao.android.sns4android.model, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sns4android.model;

public class SnsCainiaoBindResult {
    public SnsCainiaoBindResult() {
    }

    public Object returnValue;
}
