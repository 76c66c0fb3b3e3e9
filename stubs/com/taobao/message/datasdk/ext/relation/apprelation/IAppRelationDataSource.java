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
    void queryRelationsById(List<Target> targetList, FetchStrategy fetchStrategy, DataCallback<Result<List<AppRelation>>> dataCallback);
    void listAllRelations(FetchStrategy fetchStrategy, DataCallback<Result<List<AppRelation>>> dataCallback);
    void updateRelations(Map<Target, Map<String, String>> updateParas, DataCallback<AppRelation> dataCallback);
    void updateRelationsLocal(Map<Target, Map<String, String>> updateParas, DataCallback<AppRelation> dataCallback);
    void addEventListener(EventListener eventListener);
    void removeEventListener(EventListener eventListener);
    void postEvent(Event event);
    String getIdentifier();
    String getType();
}
