// Stand-in for the network SDK class anetwork.channel.statist.StatisticData: only the members the app calls; no server is reachable here.
package anetwork.channel.statist;

public class StatisticData {
}
