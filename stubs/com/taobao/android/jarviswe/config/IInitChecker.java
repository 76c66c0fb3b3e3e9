// Stand-in for the outside class IInitChecker (com.taobao.android.jarviswe.config, not served): the Jarvis engine; no model runs here: the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe.config;

public class IInitChecker {
    public IInitChecker() {
    }
}
