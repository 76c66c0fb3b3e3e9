// Stand-in for the outside class MtopConnection (com.taobao.tao.messagekit.base.network, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.base.network;

import com.taobao.tao.messagekit.core.model.IResultCallback;

import java.util.Map;

public class MtopConnection {
    public MtopConnection() {
    }

    /** Sends one request (keys as the caller gives them); this base sends nothing and answers nothing. */
    public void request(Map<String, Object> req, IResultCallback callback) {
    }
}
