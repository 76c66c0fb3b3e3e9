// Stand-in for the outside class BaseConnection (com.taobao.tao.messagekit.base.model, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.base.model;

public class BaseConnection {
    public BaseConnection() {
    }

    public static class Received {
        public Received() {
        }

        public Received(String a0, int a1, String a2, byte[] a3) {
        }
    }
}
