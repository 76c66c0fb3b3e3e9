// Stand-in for the outside interface DagResultListener (com.taobao.android.jarviswe.runner, not served): the Jarvis engine; no model runs here: the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe.runner;

public interface DagResultListener {
    void errorReport(String a0, String a1, String a2);

    void notify(String a0, String a1);
}
