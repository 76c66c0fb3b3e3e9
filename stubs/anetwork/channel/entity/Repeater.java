// Stand-in for the network SDK class anetwork.channel.entity.Repeater: only the members the app calls; no server is reachable here.
package anetwork.channel.entity;

public class Repeater {
}
