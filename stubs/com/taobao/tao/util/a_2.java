// Stand-in for the outside class a_2 (com.taobao.tao.util, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.util;

public class a_2 {
    public a_2() {
    }
}
