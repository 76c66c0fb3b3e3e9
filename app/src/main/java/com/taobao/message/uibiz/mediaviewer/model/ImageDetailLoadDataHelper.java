/*
 * Loads a page of messages on both sides of a cursor message and hands one merged list to a
 * callback. loadMessages builds two Observables through getObserverMessageList, one fetching newer
 * and one fetching older messages with the same filter, size and cursor. It zips them, so the
 * merge runs only after both have produced their list. Each source collects the batches the facade
 * passes to onData and emits them at onComplete; a failed fetch becomes an empty list, so the
 * other side can still return results. The merged list and completion reach the caller's
 * DataCallback on the computation scheduler.
 */
package com.taobao.message.uibiz.mediaviewer.model;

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
import java.util.List;

public class ImageDetailLoadDataHelper {
    /**
     * Neither source is given a scheduler, so both facade queries start on the calling thread as
     * the subscription runs, newer first; zip pairs the first list from each source.
     */
    public static void loadMessages(final IMessageServiceFacade messageServiceFacade, final int size,
                                    final MessageFilter messageFilter,
                                    final Message cursor, final String conversationCode,
                                    final DataCallback<List<Message>> callback) {
        Observable<List<Message>> observableNew = getObserverMessageList(messageServiceFacade, size,
                messageFilter, cursor, conversationCode, FetchType.FetchTypeNew);
        Observable<List<Message>> observableOld = getObserverMessageList(messageServiceFacade, size, messageFilter, cursor, conversationCode, FetchType.FetchTypeOld);
        Observable.zip(observableNew,
                observableOld, new BiFunction<List<Message>, List<Message>, List<Message>>() {
                    @Override
                    public List<Message> apply(List<Message> responses, List<Message> responses2) throws Exception {
                        // The result keeps newer messages first, then the cursor, then older
                        // messages. Example: cursor C, newer [A, C], older [C, B] gives [A] + [C,
                        // B] = [A, C, B]; newer [A], older [B] gives [A, C, B].
                        List<Message> dataList = new ArrayList<>();
                        dataList.addAll(responses);
                        //合并查询
                        if(cursor != null){
                            boolean isNewInclude = dataList.contains(cursor);
                            boolean isOldInclude = responses2.contains(cursor);
                            // When both sides hold the cursor, its first equal copy is dropped
                            // from the newer part so it appears once, coming from the older list.
                            if(isNewInclude && isOldInclude){
                                dataList.remove(cursor);
                            }
                            //翻页游标和最新消息两个查询接口都不包含翻页游标本身，这里把游标加进去
                            if(!dataList.contains(cursor) && !responses2.contains(cursor)) {
                                dataList.add(cursor);
                            }
                        }
                        dataList.addAll(responses2);


                        MessageLog.e("ImageDetailLoadDataHelper", "loadMessages return " + dataList.size());
                        return dataList;
                    }
                })
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<List<Message>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Message> value) {
                        callback.onData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error code is always empty and only the Throwable's message reaches
                        // the callback. Fetch errors are already turned into empty lists, so this
                        // fires for errors raised later in the chain, such as in the merge
                        // function.
                        callback.onError("", e.getMessage(), null);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    private static Observable<List<Message>> getObserverMessageList(final IMessageServiceFacade messageServiceFacade,
                                                                final int size,
                                                                final MessageFilter messageFilter,
                                                                final Message cursor,
                                                                final String conversationCode,
                                                                final FetchType fetchType){
       // Wraps the facade's callback-based query as an Observable that emits the gathered list
       // once the facade signals completion.
       return Observable.<List<Message>>create(new ObservableOnSubscribe<List<Message>>() {

           // Accumulates every non-empty batch delivered before onComplete; the list belongs to
           // this subscribe object, not to a single call of subscribe.
           private List<Message> mMessageList = new ArrayList<>();

            @Override
            public void subscribe(final ObservableEmitter<List<Message>> emitter) throws Exception {
                // fetchType picks whether messages newer or older than the cursor are requested.
                messageServiceFacade.listMessageByFilter(conversationCode, messageFilter, cursor, size, fetchType, null,
                        new DataCallback<MessageResult>() {

                            @Override
                            public void onData(MessageResult data) {
                                if (data != null) {
                                    // Null results and empty batches are skipped, so a query that
                                    // finds nothing still emits an empty list at completion.
                                    if (data.getData() != null && data.getData().size() > 0) {
                                        mMessageList.addAll(data.getData());
                                    }
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg, Object errorData) {
                                // Only the message text is kept; the onErrorReturnItem call on
                                // this Observable replaces the error with an empty list.
                                emitter.onError(new Exception(errorMsg));
                            }

                            @Override
                            public void onComplete() {
                                // Nothing is emitted until the facade completes, so zip waits for
                                // both queries to reach onComplete.
                                emitter.onNext(mMessageList);
                                emitter.onComplete();
                            }
                        });
            }
        }).onErrorReturnItem(new ArrayList<Message>());
    }
}
