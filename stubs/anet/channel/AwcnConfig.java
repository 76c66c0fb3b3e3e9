// Stand-in for the network SDK class anet.channel.AwcnConfig: switches of the connection layer.
package anet.channel;

public class AwcnConfig {
    private static volatile boolean accsSessionCreateForbiddenInBg;

    public static boolean isAccsSessionCreateForbiddenInBg() {
        return accsSessionCreateForbiddenInBg;
    }

    public static void setAccsSessionCreateForbiddenInBg(boolean forbidden) {
        accsSessionCreateForbiddenInBg = forbidden;
    }
}
