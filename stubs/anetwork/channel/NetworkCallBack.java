// Stand-in for the network SDK class anetwork.channel.NetworkCallBack: only the members the app calls; no server is reachable here.
package anetwork.channel;

public interface NetworkCallBack {
    public interface FinishListener {
    }
    public interface ProgressListener {
    }
    public interface ResponseCodeListener {
    }
}
