// Stand-in for the message SDK interface com.taobao.message.kit.chain.IErrorResumeNextNode (outside code, not in the tree):
// a chain node that is given the failure of the steps before it (with the chain's context) in place of a value,
// and gives what the chain goes on with.
package com.taobao.message.kit.chain;

public interface IErrorResumeNextNode<OUT_PARAM> extends INode<Throwable, OUT_PARAM> {
}
