// Stand-in for the outside class KwsResult (com.alibaba.idst.nui, not served): the speech recognition SDK; no recogniser is present here: the members that the app calls, with plain default answers.
package com.alibaba.idst.nui;

public class KwsResult {
    public KwsResult() {
    }
}
