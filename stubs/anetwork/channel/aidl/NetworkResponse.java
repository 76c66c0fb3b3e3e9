// Stand-in for the network SDK class anetwork.channel.aidl.NetworkResponse: the Response of a request.
package anetwork.channel.aidl;

import java.util.List;
import java.util.Map;

import anetwork.channel.Response;
import anetwork.channel.statist.StatisticData;

public class NetworkResponse implements Response {
    private int statusCode;
    private String desc;
    private byte[] bytedata;
    private Map<String, List<String>> connHeadFields;
    private Throwable error;
    private StatisticData statisticData;

    public NetworkResponse() {
    }

    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public NetworkResponse(int statusCode, byte[] bytedata, Map<String, List<String>> connHeadFields) {
        this.statusCode = statusCode;
        this.bytedata = bytedata;
        this.connHeadFields = connHeadFields;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() {
        return connHeadFields;
    }

    public void setConnHeadFields(Map<String, List<String>> connHeadFields) {
        this.connHeadFields = connHeadFields;
    }

    @Override
    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    @Override
    public StatisticData getStatisticData() {
        return statisticData;
    }

    public void setStatisticData(StatisticData statisticData) {
        this.statisticData = statisticData;
    }

    @Override
    public String toString() {
        return "NetworkResponse[statusCode=" + statusCode + ", desc=" + desc + ", bytes="
                + (bytedata == null ? 0 : bytedata.length) + "]";
    }
}
