// Stand-in for the network SDK class mtopsdk.mtop.xcommand.NewXcmdEvent: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.xcommand;

public class NewXcmdEvent {
}
