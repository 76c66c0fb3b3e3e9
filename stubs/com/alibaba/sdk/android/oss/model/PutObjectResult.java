// Stand-in for the outside class PutObjectResult (com.alibaba.sdk.android.oss.model, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    public PutObjectResult() {
    }
}
