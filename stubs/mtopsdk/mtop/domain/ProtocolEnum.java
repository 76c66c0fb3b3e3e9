// Stand-in for the mtop SDK enum mtopsdk.mtop.domain.ProtocolEnum: scheme used to reach the gateway.
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP("http://"), HTTPSECURE("https://");

    private final String protocol;

    ProtocolEnum(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }
}
