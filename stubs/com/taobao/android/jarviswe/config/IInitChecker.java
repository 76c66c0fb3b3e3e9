// Stand-in for the outside class IInitChecker (com.taobao.android.jarviswe.config, not served): the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe.config;

public class IInitChecker {
    public IInitChecker() {
    }
}
