// Stand-in for the outside class ITinctOperater (com.taobao.tinct, not served): the members that the app calls, with plain default answers.
package com.taobao.tinct;

public class ITinctOperater {
    public ITinctOperater() {
    }

    public static ITinctOperater getInstance() {
        return new ITinctOperater();
    }

    public <T> T getTinctInfo(String a0) {
        return null;
    }
}
