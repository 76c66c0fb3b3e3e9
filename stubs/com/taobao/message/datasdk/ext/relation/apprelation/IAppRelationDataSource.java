// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.relation.apprelation.IAppRelationDataSource (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;
import java.util.Map;

public interface IAppRelationDataSource {
    Object addEventListener(EventListener p0);
    String getIdentifier();
    String getType();
    void listAllRelations(FetchStrategy p0, DataCallback p1);
    void postEvent(Event p0);
    void queryRelationsById(Object p0, FetchStrategy p1, DataCallback p2);
    void removeEventListener(EventListener p0);
    void updateRelations(Object p0, DataCallback<AppRelation> p1);
    void updateRelationsLocal(Object p0, DataCallback<AppRelation> p1);
    void updateRelations(Map<Target, Map<String, String>> p0, DataCallback<AppRelation> p1);
    void updateRelationsLocal(Map<Target, Map<String, String>> p0, DataCallback<AppRelation> p1);
    void queryRelationsById(List<Target> p0, FetchStrategy p1, DataCallback<Result<List<AppRelation>>> p2);
}
