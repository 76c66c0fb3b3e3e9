// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.relation.IRelationAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation;

public interface IRelationAdapter {
    String getIdentifier();
    String getType();
}
