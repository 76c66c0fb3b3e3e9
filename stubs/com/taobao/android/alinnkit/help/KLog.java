// Stand-in for the outside class KLog (com.taobao.android.alinnkit.help, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.help;

public class KLog {
    public KLog() {
    }
}
