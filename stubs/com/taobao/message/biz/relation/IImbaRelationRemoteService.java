// Stand-in for the message SDK interface com.taobao.message.biz.relation.IImbaRelationRemoteService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.biz.relation;

public interface IImbaRelationRemoteService {
    Object updateRelation(Object p0, Object p1, Object p2);
}
