// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.relation.IRelationOrangeConfig (outside code, not in the tree):
// the remote settings of the relation adapters; the adapters keep it but read none of its members.
package com.taobao.message.datasdk.ext.relation;

public interface IRelationOrangeConfig {
}
