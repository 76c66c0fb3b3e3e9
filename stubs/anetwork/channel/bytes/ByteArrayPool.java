// Stand-in for the network SDK class anetwork.channel.bytes.ByteArrayPool: only the members the app calls; no server is reachable here.
package anetwork.channel.bytes;

public class ByteArrayPool {
}
