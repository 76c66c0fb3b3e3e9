// Stand-in for the mtop SDK interface mtopsdk.network.NetworkCallback: the result of a Call.
package mtopsdk.network;

import mtopsdk.network.domain.Response;

public interface NetworkCallback {
    void onResponse(Call call, Response response);
}
