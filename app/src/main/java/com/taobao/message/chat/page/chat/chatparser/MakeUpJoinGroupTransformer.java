/*
 * Runs before a chat page opens, and for chat-room group conversations it first joins the current
 * user to the group. Each upstream context is flat-mapped on its own. A chat-room group context is
 * re-emitted only after the join call completes or fails, while every other context passes
 * straight through. A failed join is only logged, so opening the chat never fails on this step.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class MakeUpJoinGroupTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {
    private static final String TAG = "MakeUpJoinGroupTransformer";

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.flatMap(new Function<ChatIntentContext,
                ObservableSource<ChatIntentContext>>() {
            @Override
            public ObservableSource<ChatIntentContext> apply(ChatIntentContext chatIntentContext) throws Exception {
                // The join applies only when the biz type is a chat room and the entity type is
                // "G".
                if (ChatConstants.isChattingRoom(chatIntentContext.bizType) && "G".equals(chatIntentContext.entityType)) {
                    //聊天室
                    return PureObservable.create(new ObservableOnSubscribe<ChatIntentContext>() {
                        @Override
                        public void subscribe(final ObservableEmitter<ChatIntentContext> emitter) throws Exception {
                            final GroupMemberService groupMemberService = GroupMgr.getInstance(chatIntentContext.identifier, chatIntentContext.dataSourceType).getGroupMemberService();
                            // Without a member service, the context is emitted unchanged and the
                            // stream completes, so the chat still opens.
                            if (groupMemberService == null) {
                                //normally dont happen;
                                emitter.onNext(chatIntentContext);
                                emitter.onComplete();
                            } else {
                                // The joiner is the user id of the account bound to this context's
                                // identifier, wrapped as a Target with type "3".
                                Target target = Target.obtain("3", AccountContainer.getUserId(chatIntentContext.identifier));
                                groupMemberService.joinGroup(Target.obtain(chatIntentContext.targetType, chatIntentContext.targetId),
                                        target, null, new DataCallback<Boolean>() {
                                            // The data value is ignored. Emission happens only in
                                            // onError or onComplete, so downstream waits until the
                                            // join call has finished.
                                            @Override
                                            public void onData(Boolean data) {
                                            }

                                            @Override
                                            public void onError(String errorCode, String errorMsg, Object data) {
                                                //只记录日志，继续进入聊天
                                                MessageLog.e(TAG, errorCode + errorMsg);
                                                emitter.onNext(chatIntentContext);
                                                emitter.onComplete();
                                            }

                                            @Override
                                            public void onComplete() {
                                                emitter.onNext(chatIntentContext);
                                                emitter.onComplete();
                                            }
                                        });
                            }
                        }
                    });
                }else {
                    return Observable.just(chatIntentContext);
                }
            }
        });
    }
}
