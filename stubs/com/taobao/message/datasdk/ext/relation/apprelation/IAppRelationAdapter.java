// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public interface IAppRelationAdapter {
    void listAllRelations(DataCallback p0);
    Object queryRefuseRelationsByGroupType(String p0, DataCallback p1);
    void updateRelationStatus(Target p0, int p1, DataCallback<AppRelation> p2);
}
