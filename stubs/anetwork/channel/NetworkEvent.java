// Stand-in for the network SDK interface anetwork.channel.NetworkEvent: the events an asynchronous request reports.
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

public interface NetworkEvent {

    interface FinishEvent {
        int getHttpCode();

        String getDesc();

        StatisticData getStatisticData();
    }

    interface ProgressEvent {
        int getIndex();

        int getSize();

        int getTotal();

        byte[] getBytedata();

        String getDesc();
    }
}
