// Stand-in for the outside class ITinctOperater (com.taobao.tinct, not served): the members that the app calls, with plain default answers.
package com.taobao.tinct;

public class ITinctOperater {
    public ITinctOperater() {
    }

    private static ITinctOperater sharedInstance;

    public static ITinctOperater getInstance() {
        synchronized (ITinctOperater.class) {
            if (sharedInstance == null) {
                sharedInstance = new ITinctOperater();
            }
            return sharedInstance;
        }
    }

    public java.lang.String getTinctInfo(String a0) {
        return null;
    }
}
