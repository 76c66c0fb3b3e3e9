// Stand-in for the network SDK class anet.channel.entity.ENV: only the members the app calls; no server is reachable here.
package anet.channel.entity;

public enum ENV {
}
