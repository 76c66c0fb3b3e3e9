// Stand-in for the outside class a_2 (com.taobao.opsin.core, not served): the members that the app calls, with plain default answers.
package com.taobao.opsin.core;

public class a_2 {
    public a_2() {
    }

    public com.taobao.opsin.core.config.Config a = new com.taobao.opsin.core.config.Config();

    public static int d;
}
