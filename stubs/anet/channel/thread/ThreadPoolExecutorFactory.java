// Stand-in for the network SDK class anet.channel.thread.ThreadPoolExecutorFactory: only the members the app calls; no server is reachable here.
package anet.channel.thread;

public class ThreadPoolExecutorFactory {
}
