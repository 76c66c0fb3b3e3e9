// Stand-in for the mtop SDK interface mtopsdk.network.Call: one HTTP exchange.
package mtopsdk.network;

import mtopsdk.network.domain.Request;

public interface Call {
    Request request();

    void cancel();
}
