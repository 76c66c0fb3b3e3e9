// Stand-in for the network SDK class anet.channel.request.ByteArrayEntry: only the members the app calls; no server is reachable here.
package anet.channel.request;

public class ByteArrayEntry {
}
