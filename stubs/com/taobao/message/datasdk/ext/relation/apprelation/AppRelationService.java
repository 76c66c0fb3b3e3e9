// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.relation.apprelation.AppRelationService (outside code, not in the tree):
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

public interface AppRelationService {
    void queryAppRelationsById(List<Target> targets, FetchStrategy fetchStrategy, DataCallback<Result<List<AppRelation>>> dataCallback);
    void listAllAppRelations(FetchStrategy fetchStrategy, DataCallback<Result<List<AppRelation>>> dataCallback);
    void updateAppRelations(Map<Target, Map<String, String>> params, DataCallback<AppRelation> dataCallback);
    void updateAppRelationsLocal(Map<Target, Map<String, String>> params, DataCallback<AppRelation> dataCallback);
    void addEventListener(EventListener listener);
    void removeEventListener(EventListener listener);
    void postEvent(Event event);
    String getIdentifier();
    String getType();
}
