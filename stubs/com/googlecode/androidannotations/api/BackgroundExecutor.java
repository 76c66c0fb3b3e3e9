// Stand-in for the outside class BackgroundExecutor (com.googlecode.androidannotations.api, not served): the members that the app calls, with plain default answers.
package com.googlecode.androidannotations.api;

public class BackgroundExecutor {
    public BackgroundExecutor() {
    }

    public static <T> T execute(Object a0) {
        return null;
    }
}
