// Stand-in for the network SDK class anet.channel.bytes.ByteArray: only the members the app calls; no server is reachable here.
package anet.channel.bytes;

public class ByteArray {
}
