// Stand-in for the APM SDK interface INetworkSender: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.network;

public interface INetworkSender {
    // Not every implementer has this one.
    default void send(String topic, String body, boolean isAsync) {
    }

    // Not every implementer has this one.
    default void send(String topic, String fContent) {
    }
}
