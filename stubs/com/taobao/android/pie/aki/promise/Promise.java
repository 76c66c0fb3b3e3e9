// Stand-in for the outside interface Promise (com.taobao.android.pie.aki.promise, not served): the members that the app calls, with plain default answers.
package com.taobao.android.pie.aki.promise;

public interface Promise {
    java.lang.Integer getTag();

    public static interface OnSuccessListener {
        Object onSuccess(Object a0);
    }
}
