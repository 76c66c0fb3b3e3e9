// Stand-in for the network SDK interface anetwork.channel.Response: status, headers and body of a
// finished request. A failed request has a negative status code and a description of the failure.
package anetwork.channel;

import java.util.List;
import java.util.Map;

import anetwork.channel.statist.StatisticData;

public interface Response {
    int getStatusCode();

    String getDesc();

    Map<String, List<String>> getConnHeadFields();

    byte[] getBytedata();

    Throwable getError();

    StatisticData getStatisticData();
}
