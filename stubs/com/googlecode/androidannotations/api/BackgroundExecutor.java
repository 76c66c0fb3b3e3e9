// Stand-in for the outside class BackgroundExecutor (com.googlecode.androidannotations.api, not served): AndroidAnnotations: the members that the app calls, with plain default answers.
package com.googlecode.androidannotations.api;

public class BackgroundExecutor {
    public BackgroundExecutor() {
    }

    public static void execute(Object a0) {
    }
}
