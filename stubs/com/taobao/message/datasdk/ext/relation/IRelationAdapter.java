// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.relation.IRelationAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// One account channel's relation (friend and blacklist) operations; each answers through its callback.
package com.taobao.message.datasdk.ext.relation;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.Map;

public interface IRelationAdapter {
    String getIdentifier();
    String getType();

    void createRelation(RelationParam relationParam, Map<String, Object> ext, DataCallback<Result<Boolean>> callback);

    void deleteRelation(RelationParam relationParam, Map<String, Object> ext, DataCallback<Result<Boolean>> callback);

    void updateRelation(RelationParam relationParam, Map<String, Object> ext, DataCallback<Result<Boolean>> callback);

    void acceptFriend(RelationParam relationParam, Map<String, Object> ext, DataCallback<Result<String>> callback);

    void addBlack(RelationParam relationParam, Map<String, Object> ext, DataCallback<Result<Boolean>> callback);
}
