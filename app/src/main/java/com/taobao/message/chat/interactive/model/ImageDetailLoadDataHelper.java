/*
 * Loads the messages that lie on both sides of a cursor message in one conversation and returns
 * them as a single list through a DataCallback. getObserverMessageList wraps one
 * listMessageByFilter call in an Observable for one fetch direction. loadMessages builds a newer
 * and an older Observable, zips them, and places the cursor between the two lists without
 * duplicating it. A failed direction yields an empty list, so the merged result still arrives even
 * when only one side loads.
 */
package com.taobao.message.chat.interactive.model;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * desc: 多图查看器加载消息封装类
 */
public class ImageDetailLoadDataHelper{
    private static final String TAG = "ImageDetailLoadDataHelper";

    /**
     * 按fetchType从cursor处拉取消息，出错时返回空列表
     *
     * @return: Observable<List<Message>>
     */
    private static Observable<List<Message>> getObserverMessageList(final IMessageServiceFacade messageServiceFacade, final int size, final MessageFilter messageFilter, final Message cursor, final String conversationCode, final FetchType fetchType){
        // Each subscription makes one listMessageByFilter call and emits exactly one list, on the
        // SDK's onComplete. onErrorReturnItem turns an SDK error into an empty list, so the zip
        // downstream is not cut short.
        return Observable.create(new ObservableOnSubscribe<List<Message>>() {

            // Held by this ObservableOnSubscribe instance, so batches from several onData calls
            // pile up here until onComplete emits the whole list.
            private List<Message> mMessageList = new ArrayList<>();

            @Override
            public void subscribe(final ObservableEmitter<List<Message>> emitter) throws Exception {
                messageServiceFacade.listMessageByFilter(conversationCode, messageFilter, cursor,
                    size, fetchType, null, new DataCallback<MessageResult>() {
                        @Override
                        public void onComplete() {
                            emitter.onNext(mMessageList);
                            emitter.onComplete();
                        }

                        @Override
                        public void onData(MessageResult messageResult) {
                            // Null or empty batches add nothing, so a direction with no messages
                            // still completes with an empty list.
                            if(messageResult == null || messageResult.getData() == null || messageResult.getData().size() <= 0){
                                return;
                            }
                            mMessageList.addAll((Collection) messageResult.getData());
                        }

                        @Override
                        public void onError(String s, String s1, Object o) {
                            // Only the second string becomes the exception message;
                            // onErrorReturnItem below then replaces the error with an empty list.
                            emitter.onError(new Exception(s1));
                        }
                    });
            }
        }).onErrorReturnItem(new ArrayList<Message>());
    }

    /**
     * 从cursor处分别向新、旧两个方向加载消息并合并
     * 1.新消息链表
     * 2.当前cursor(新旧链表都不包含时添加)
     * 3.旧消息链表
     * */
    public static void loadMessages(final IMessageServiceFacade messageServiceFacade, final int size, final MessageFilter messageFilter, final Message cursor, final String conversationCode, final DataCallback<List<Message>> dataCallback){
        Observable<List<Message>> newObservable = getObserverMessageList(messageServiceFacade,
            size, messageFilter, cursor, conversationCode, FetchType.FetchTypeNew);

        Observable<List<Message>> oldObservable = getObserverMessageList(messageServiceFacade,
            size, messageFilter, cursor, conversationCode, FetchType.FetchTypeOld);

        // zip waits for one list from each direction before merging. Example: newer [A, B, C] and
        // older [C, D, E], both holding cursor C, give [A, B, D, E] plus C exactly once. If
        // neither list holds C, it is inserted between them: [A, B, C, D, E].
        Observable.zip(newObservable, oldObservable, new BiFunction<List<Message>, List<Message>, List<Message>>() {
            @Override
            public List<Message> apply(List<Message> list, List<Message> list2) throws Exception {

                List<Message> messageList = new ArrayList<>();
                messageList.addAll(list);
                // A null cursor skips the de-duplication, and the two lists are simply
                // concatenated.
                if(null != cursor){

                    /**
                     * 如果新消息链表和旧消息链表都包含cursor，从新消息链表中移除
                     * 如果新旧消息链表都不包含cursor，直接在新消息链表末尾添加cursor
                     */

                    if(messageList.contains(cursor) && list2.contains(cursor)){
                        messageList.remove(cursor);
                    }
                    if(!messageList.contains(cursor) && !list2.contains(cursor)){
                        messageList.add(cursor);
                    }
                }
                messageList.addAll(list2);
                MessageLog.e(TAG, "loadMessages return "+messageList.size());
                return messageList;
            }
        }).observeOn(Schedulers.io()).subscribe(new Observer<List<Message>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<Message> messages) {
                dataCallback.onData(messages);
            }

            @Override
            public void onError(Throwable e) {
                // Both sources already turn their own errors into empty lists, so this mainly sees
                // exceptions thrown by the merge function; the error code is always an empty
                // string.
                dataCallback.onError("", e.getMessage(), null);
            }

            @Override
            public void onComplete() {
                dataCallback.onComplete();
            }
        });
    }

}
