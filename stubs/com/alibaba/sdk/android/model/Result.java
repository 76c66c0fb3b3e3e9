// Stand-in for the outside class Result (com.alibaba.sdk.android.model, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.model;

public class Result {
    public Result() {
    }

    public Object data;
}
