// Stand-in for the mtop SDK enum mtopsdk.xstate.NetworkClassEnum: generation class of a mobile network.
package mtopsdk.xstate;

public enum NetworkClassEnum {
    NET_UNKONWN("unknown"), NET_NO("none"), NET_2G("2g"), NET_3G("3g"), NET_4G("4g");

    private final String netClass;

    NetworkClassEnum(String netClass) {
        this.netClass = netClass;
    }

    public String getNetClass() {
        return netClass;
    }
}
