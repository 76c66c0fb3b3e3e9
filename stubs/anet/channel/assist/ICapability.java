// Stand-in for the network SDK interface anet.channel.assist.ICapability: one capability of the network
// assistant.
package anet.channel.assist;

public interface ICapability {
    boolean isEnable();
}
