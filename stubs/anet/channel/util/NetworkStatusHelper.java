// Stand-in for the network SDK class anet.channel.util.NetworkStatusHelper (older place of the network
// state helper): delegates to anet.channel.status.NetworkStatusHelper.
package anet.channel.util;

public class NetworkStatusHelper {
    public enum NetworkStatus {
        NONE, NO, G2, G3, G4, G5, WIFI
    }

    public interface INetworkStatusChangeListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    public static boolean isConnected() {
        return anet.channel.status.NetworkStatusHelper.isConnected();
    }
}
