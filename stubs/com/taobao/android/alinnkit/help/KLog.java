// Stand-in for the outside class KLog (com.taobao.android.alinnkit.help, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.help;

public class KLog {
    public KLog() {
    }
}
