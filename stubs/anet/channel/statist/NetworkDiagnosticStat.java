// Stand-in for the network SDK class anet.channel.statist.NetworkDiagnosticStat: result of a network diagnosis.
package anet.channel.statist;

public class NetworkDiagnosticStat {
    public int type;
    public int code;
    public String msg;

    public NetworkDiagnosticStat(int type) {
        this.type = type;
    }
}
