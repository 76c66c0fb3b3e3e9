/*
 * Node adapter that looks up its conversation service in the global container by identifier and
 * type, and answers every follow task with an empty Observable.
 */
package com.taobao.message.support.conversation;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.tree.task.Task;

import io.reactivex.Observable;

/**
 * 非IMBA会话的节点适配器；
 * 不支持关注操作
 */
public class IMConversationNodeAdapter extends BaseConversationNodeAdapter{

    private String mType;

    public IMConversationNodeAdapter(String identifier, String type){
        super(identifier);
        mType = type;
    }

    @Override
    public IConversationServiceFacade getService() {
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,getIdentifier(), mType).getConversationService();
    }

    @Override
    public Observable<Boolean> executeFollow(Task<FollowData> task) {
        // Observable.empty completes at once without emitting, so callers never receive a Boolean
        // for a follow task.
        return Observable.empty();
    }
}
