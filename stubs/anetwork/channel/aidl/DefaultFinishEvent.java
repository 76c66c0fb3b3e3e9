// Stand-in for the network SDK class anetwork.channel.aidl.DefaultFinishEvent: only the members the app calls; no server is reachable here.
package anetwork.channel.aidl;

public class DefaultFinishEvent {
}
