/*
 * Runs nodes in order on one shared package, stops at the first non-NEXT state, and returns that
 * package.
 */
package com.taobao.message.container.config.data

class NodeChain<PKG> (private val pkg:PKG,private val list : List<INode<PKG>>) {

    fun start(): PKG {
        for (node in list) {
            val state = node.exec(pkg)
            if (state != INode.NEXT) break
        }
        return pkg
    }
}
