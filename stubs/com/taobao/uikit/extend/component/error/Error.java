// Stand-in for the UI kit class Error: only what the app calls.
package com.taobao.uikit.extend.component.error;

public class Error {
    public static Object Factory;
    public Object extras;
}
