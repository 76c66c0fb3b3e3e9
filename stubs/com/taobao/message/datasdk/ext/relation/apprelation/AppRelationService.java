// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.relation.apprelation.AppRelationService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.apprelation;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;
import java.util.Map;

public interface AppRelationService {
    Object addEventListener(EventListener p0);
    String getIdentifier();
    String getType();
    void listAllAppRelations(FetchStrategy p0, DataCallback p1);
    void postEvent(Event p0);
    void queryAppRelationsById(Object p0, FetchStrategy p1, DataCallback p2);
    void removeEventListener(EventListener p0);
    void queryAppRelationsById(List<Target> p0, FetchStrategy p1, DataCallback p2);
    void updateAppRelations(Object p0, DataCallback<AppRelation> p1);
    void updateAppRelationsLocal(Object p0, DataCallback<AppRelation> p1);
    void updateAppRelations(Map<Target, Map<String, String>> p0, DataCallback<AppRelation> p1);
    void updateAppRelationsLocal(Map<Target, Map<String, String>> p0, DataCallback<AppRelation> p1);
}
