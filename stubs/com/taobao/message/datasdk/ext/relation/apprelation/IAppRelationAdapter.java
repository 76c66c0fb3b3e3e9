// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.apprelation;

import android.util.Pair;
import com.taobao.message.kit.provider.init.InitSyncLocalSyncIdData;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;

public interface IAppRelationAdapter {
    Object queryRefuseRelationsByGroupType(String p0, DataCallback p1);
    void updateRelationStatus(Target p0, int p1, DataCallback<AppRelation> p2);
    void listAllRelations(DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>> p0);
}
