// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.apprelation.AccountAppRelations (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.apprelation;

import java.util.List;

public class AccountAppRelations {
    public List<AppRelation> appList;
    public String groupType;
}
