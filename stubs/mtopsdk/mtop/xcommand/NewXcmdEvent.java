// Stand-in for the mtop SDK class mtopsdk.mtop.xcommand.NewXcmdEvent: a command pushed by the gateway.
package mtopsdk.mtop.xcommand;

public class NewXcmdEvent {
    private final String value;

    public NewXcmdEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
