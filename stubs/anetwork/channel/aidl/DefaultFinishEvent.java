// Stand-in for the network SDK class anetwork.channel.aidl.DefaultFinishEvent: end of an asynchronous request.
package anetwork.channel.aidl;

import anetwork.channel.NetworkEvent;
import anetwork.channel.statist.StatisticData;

public class DefaultFinishEvent implements NetworkEvent.FinishEvent {
    private final int httpCode;
    private String desc;
    private final StatisticData statisticData;
    public Object context;
    /** The request this event ends, when known. */
    public anet.channel.request.Request request;
    /** The failure, when the request failed. */
    public Throwable error;

    public DefaultFinishEvent(int httpCode) {
        this(httpCode, null, null);
    }

    public DefaultFinishEvent(int httpCode, StatisticData statisticData) {
        this(httpCode, null, statisticData);
    }

    public DefaultFinishEvent(int httpCode, String desc, StatisticData statisticData) {
        this.httpCode = httpCode;
        this.desc = desc;
        this.statisticData = statisticData;
    }

    @Override
    public int getHttpCode() {
        return httpCode;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public StatisticData getStatisticData() {
        return statisticData;
    }

    @Override
    public String toString() {
        return "DefaultFinishEvent[httpCode=" + httpCode + ", desc=" + desc + "]";
    }
}
