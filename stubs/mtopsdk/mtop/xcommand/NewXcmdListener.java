// Stand-in for the mtop SDK interface mtopsdk.mtop.xcommand.NewXcmdListener: receives gateway commands.
package mtopsdk.mtop.xcommand;

public interface NewXcmdListener {
    void onEvent(NewXcmdEvent event);
}
