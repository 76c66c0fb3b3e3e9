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
    void listAllRelations(DataCallback<Result<Pair<List<AppRelation>, InitSyncLocalSyncIdData>>> callback);
    void queryRefuseRelationsByGroupType(String groupType, DataCallback<Result<List<AppRelation>>> callback);
    void updateRelationStatus(Target target, int status, DataCallback<AppRelation> callback);
}
