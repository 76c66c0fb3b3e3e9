// Stand-in for the outside class MtopConnection (com.taobao.tao.messagekit.base.network, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.base.network;

public class MtopConnection {
    public MtopConnection() {
    }
}
