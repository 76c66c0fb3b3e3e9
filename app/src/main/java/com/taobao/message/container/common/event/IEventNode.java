// Stand-in for the message SDK interface com.taobao.message.container.common.event.IEventNode (outside code, not in the
// tree): a node of the container's event tree: it intercepts and handles bubble events, has a dispatch parent and
// extension nodes (the tree's EventProcessor implements it, its components extend that).
// It is under src/main/java, not stubs/, because it names the tree's BubbleEvent.
package com.taobao.message.container.common.event;

public interface IEventNode extends IEventDispatcher, IEventHandler {
    boolean handleEvent(BubbleEvent<?> event);

    boolean intercept(BubbleEvent<?> event);

    void addExtensionNode(IEventNode node, int priority);

    void removeExtensionNode(IEventNode node);

    void setDispatchParent(IEventNode parent);

    @Override
    IEventNode getDispatchParent();
}
