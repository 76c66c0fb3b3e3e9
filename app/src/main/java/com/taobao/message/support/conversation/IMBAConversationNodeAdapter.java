/*
 * Carries out a follow or unfollow request for one IMBA conversation node. executeFollow turns the
 * task into a ContentNode through Task2NodeTransformer and takes the Conversation held by that
 * node. It then calls the relation service for the conversation's target and emits the Boolean
 * that the service returns. The identifier and type given to the constructor are kept here and
 * used to look up both the relation service and the DataSDK conversation service. The stream ends
 * with an IllegalStateException when the node has no Conversation, the task has no data, or no
 * relation service is found.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;

import com.taobao.message.biz.relation.IImbaRelationRemoteService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.CommonException;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 *
 * IMBA会话节点能力适配器;目前只支持IMBA消息取关
 */
public class IMBAConversationNodeAdapter extends BaseConversationNodeAdapter {

    /**
     * This keeps its own copy of the type for the relation-service and DataSDK lookups.
     */
    private String mType;
    /**
     * executeFollow uses this field for its service lookup, while getService uses getIdentifier()
     * from the base class.
     */
    private String mIdentifier;

    /**
     * Only the identifier goes to the base constructor; the type is stored only in this class.
     */
    public IMBAConversationNodeAdapter(String identifier, String type){
        super(identifier);
        mIdentifier = identifier;
        mType = type;
    }
    /*
     取关接口 true:关注，false:取消关注
     */
    @Override
    public Observable<Boolean> executeFollow(final Task<FollowData> task) {
        // The single task is turned into nodes, and flatMap gives each ContentNode its own inner
        // stream, so the results of several nodes would be merged into one Boolean stream.
        return Observable.just(task)
                .compose(new Task2NodeTransformer())
                .flatMap(new Function<ContentNode, ObservableSource<Boolean>>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public ObservableSource<Boolean> apply(final ContentNode contentNode) throws Exception {
                        // Because Observable.create is used, updateRelation is not called when
                        // executeFollow returns but once for each subscription.
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                                // When the node holds no Conversation, or the task has no
                                // FollowData, the stream ends with an error.
                                if(!(contentNode.getObject() instanceof Conversation) || task.getData() == null){
                                    emitter.onError(new IllegalStateException("no Conversation or FollowData"));
                                    return;
                                }
                                if(contentNode.getObject() instanceof Conversation){
                                    FollowData followData = task.getData();
                                    if(followData != null){
                                        Conversation conversation = (Conversation) contentNode.getObject();
                                        // The relation service is looked up per call, keyed by
                                        // identifier and type, so each account and type resolves
                                        // its own instance.
                                        IImbaRelationRemoteService imbaRelationService = GlobalContainer.getInstance().get(IImbaRelationRemoteService.class,
                                                mIdentifier, mType);
                                        if(imbaRelationService != null && conversation != null){
                                            // The follow flag from the task is passed as is:
                                            // isFollow() true asks the service to follow the
                                            // conversation's target, and false asks it to
                                            // unfollow.
                                            imbaRelationService.updateRelation(conversation.getConversationIdentifier().getTarget(), followData.isFollow(), new DataCallback<Result<Boolean>>() {
                                                @Override
                                                public void onData(Result<Boolean> data) {
                                                    // Emits the service's Boolean result as is; data is
                                                    // assumed non-null here.
                                                    emitter.onNext(data.getData());
                                                }

                                                @Override
                                                public void onComplete() {
                                                    // The stream finishes only when the service calls
                                                    // onComplete; an onData call by itself leaves the
                                                    // stream open.
                                                    emitter.onComplete();
                                                }

                                                @Override
                                                public void onError(String code, String info, Object extra) {
                                                    // Errors are sent only while the subscriber is still
                                                    // attached, and any exception thrown during delivery
                                                    // is logged instead of propagated.
                                                    if(!emitter.isDisposed()){
                                                        try{
                                                            emitter.onError(new CommonException(code, info, extra));
                                                        }catch (Throwable throwable){
                                                            MessageLog.e("BaseConversationNodeAdapter", throwable.toString());
                                                        }
                                                    }
                                                }
                                            });
                                        }else{
                                            // A missing relation service is reported as an error,
                                            // but only while the subscriber is still attached, in
                                            // the same way as a service error above.
                                            if(!emitter.isDisposed()){
                                                try {
                                                    emitter.onError(new IllegalStateException("IImbaRelationRemoteService is null!!!"));
                                                }catch (Throwable throwable){
                                                    MessageLog.e("BaseConversationNodeAdapter", throwable.toString());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public IConversationServiceFacade getService() {
        // This assumes the DataSDK facade is registered for this identifier and type; a missing
        // facade fails with a NullPointerException here, not a null return.
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, getIdentifier(), mType).getConversationService();
    }

}
