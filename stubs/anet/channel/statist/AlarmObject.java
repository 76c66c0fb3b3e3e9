// Stand-in for the network SDK class anet.channel.statist.AlarmObject: one alarm for the app monitor.
package anet.channel.statist;

public class AlarmObject {
    public String module;
    public String modulePoint;
    public String arg;
    public String errorCode;
    public String errorMsg;
    public boolean isSuccess;

    @Override
    public String toString() {
        return "AlarmObject[" + module + "/" + modulePoint + " success=" + isSuccess + " " + errorCode + " " + errorMsg + "]";
    }
}
