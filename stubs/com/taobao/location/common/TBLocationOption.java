// Stand-in for the outside class TBLocationOption (com.taobao.location.common, not served): the members that the app calls, with plain default answers.
package com.taobao.location.common;

public class TBLocationOption {
    public TBLocationOption() {
    }
}
