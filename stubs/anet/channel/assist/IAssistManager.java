// Stand-in for the network SDK class anet.channel.assist.IAssistManager: only the members the app calls; no server is reachable here.
package anet.channel.assist;

public interface IAssistManager {
}
