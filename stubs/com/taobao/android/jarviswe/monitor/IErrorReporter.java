// Stand-in for the outside class IErrorReporter (com.taobao.android.jarviswe.monitor, not served): the Jarvis engine; no model runs here: the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe.monitor;

public class IErrorReporter {
    public IErrorReporter() {
    }
}
