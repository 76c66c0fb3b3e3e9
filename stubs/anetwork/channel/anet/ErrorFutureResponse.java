// Stand-in for the network SDK class anetwork.channel.anet.ErrorFutureResponse: only the members the app calls; no server is reachable here.
package anetwork.channel.anet;

public class ErrorFutureResponse {
}
