/*
 * Adapts a conversation service into a tree data source for one identifier and type.
 * getContentNode loads all conversations once through listAllConversation, turns each batch into
 * DynamicData and stores the batch in the helper's in-memory map. enableEvent attaches a listener
 * that forwards live create, update, refresh, delete, delete-all and mark-all-read events to that
 * same helper, so the helper holds the state that both paths share. The tree is updated through
 * TreeOpFacade, either by incremental change notices or, for large batches or timeouts, by a full
 * refresh. The service is looked up again on every call, and when none is registered enableEvent
 * does nothing and getContentNode returns null.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.datasdk.facade.inter.ConversationEventListenerWithDataCompose;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.SourceAdapter;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.exception.CommonException;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OptNewConversationSourceAdapter extends BaseMutilUserObject implements SourceAdapter {
    private static final String TAG = "BaseConversationSourceAdapter";
    /**
     * Non-null exactly while this adapter's listener is registered, which stops repeated
     * enableEvent(true) calls from adding a second listener.
     */
    private ConversationEventListener mConvEventListener;

    /**
     * Static, so it is shared by every adapter. It is read both when enabling and when disabling
     * to decide whether the helper's Cache is registered next to the main listener. It is a
     * separate field from the helper's flag of the same name, which gates the delete filter in
     * notifyChanged.
     */
    public volatile static boolean sOpenDeleteSwitch = false;

    /**
     * Created with the same identifier, so its TreeOpFacade calls act on the same tree that this
     * adapter feeds.
     */
    private OptNewTreeConversationNodeHelper mHelper;

    private String mType;

    public OptNewConversationSourceAdapter(String identifier, String type) {
        super(identifier);
        this.mType = type;
        this.mHelper = new OptNewTreeConversationNodeHelper(identifier);
    }

    /**
     * Prefers a conversation facade registered directly for this identifier and type. Otherwise it
     * falls back to the conversation service exposed by the data SDK facade, and callers still
     * null-check the result.
     */
    private IConversationServiceFacade getService() {
        IConversationServiceFacade service = GlobalContainer.getInstance().get(IConversationServiceFacade.class, getIdentifier(), getType());

        if (service == null) {
            service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, getIdentifier(), getType()).getConversationService();
        }
        return service;
    }

    /**
     * Enabling and disabling are each guarded by the listener field, so repeated calls with the
     * same value are no-ops. The Cache is attached and detached only together with the main
     * listener.
     */
    @Override
    public void enableEvent(boolean enable) {
        IConversationServiceFacade service = getService();
        if (service == null) {
            return;
        }
        if (enable && mConvEventListener == null) {
            service.addEventListener(mConvEventListener = new ConversationEventListener());
            if (sOpenDeleteSwitch && mHelper.getCache() != null) {
                service.addEventListener(mHelper.getCache());
            }
        }
        if (!enable && mConvEventListener != null) {
            service.removeEventListener(mConvEventListener);
            // The field is cleared after removal, so a later enable(true) registers a new listener.
            mConvEventListener = null;
            if (sOpenDeleteSwitch && mHelper.getCache() != null) {
                service.removeEventListener(mHelper.getCache());
            }
        }
    }

    /**
     * Returns a cold Observable, so each subscription issues a new listAllConversation request. It
     * returns null instead of an empty Observable when no service is found, so callers must check
     * for null.
     */
    @SuppressLint("CheckResult")
    @Override
    public final Observable<List<DynamicData>> getContentNode() {
        final IConversationServiceFacade service = getService();
        if (service == null) {
            return null;
        }
        return Observable.create(new ObservableOnSubscribe<List<Conversation>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<Conversation>> emitter) throws Exception {
                // Captured per subscription, so every log line reports the milliseconds elapsed
                // since this particular request started.
                final long time = System.currentTimeMillis();
                service.listAllConversation(null, new DataCallback<List<Conversation>>() {

                    // onComplete and onError both set this flag, so a second completion or error is
                    // ignored. The emitter is never driven past a terminal event.
                    private boolean terminal = false;

                    @Override
                    public void onError(String code, String info, Object extraData) {
                        long cost = System.currentTimeMillis() - time;
                        // The code and the info are appended with nulls replaced by empty text, so
                        // a missing part adds nothing to the message.
                        String errorLog = new StringBuilder().append("conv-source, type: ").append(mType).append("time: ").append(cost).append(" init error: ")
                                .append(code != null ? code : "")
                                .append(info != null ? info : "")
                                .toString();
                        System.err.println(errorLog);
                        MessageLog.e(TAG, errorLog);
                        if (!terminal) {
                            terminal = true;
                            CommonException e = new CommonException(code, info, extraData);
                            // When the callback's extra data is a Throwable it is also passed as
                            // the cause, so its stack trace travels with the CommonException to
                            // the subscriber.
                            if (extraData instanceof Throwable) {
                                e = new CommonException(code, info, extraData, (Throwable) extraData);
                            }
                            emitter.onError(e);
                        } else {
                            String ignoreLog = "conv-source, type: " + mType + " [terminal]ignore error";
                            MessageLog.e(TAG, ignoreLog);
                            // A duplicate terminal callback only gets a log line in release
                            // builds; in debug builds it is also raised through Developer so it
                            // gets noticed.
                            if (Env.isDebug()) {
                                Developer.throwException(new IllegalStateException(ignoreLog));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        long cost = System.currentTimeMillis() - time;
                        MessageLog.e(TAG, "conv-source, type: " + mType + " init complete. time: " + cost);
                        if (!terminal) {
                            terminal = true;
                            emitter.onComplete();
                        } else {
                            String ignoreLog = "conv-source, type: " + mType + " [terminal]ignore complete";
                            MessageLog.e(TAG, ignoreLog);
                            if (Env.isDebug()) {
                                Developer.throwException(new IllegalStateException(ignoreLog));
                            }
                        }
                    }

                    @Override
                    public void onData(List<Conversation> data) {
                        long cost = System.currentTimeMillis() - time;
                        // Null or empty batches are logged and dropped, so a load that finds no
                        // conversations completes without any onNext.
                        if (data == null || data.isEmpty()) {
                            MessageLog.e(TAG, "conv-source, type: " + mType + " init emptyData. time: " + cost);
                            return;
                        }
                        printDebug("[onData], ", data);
                        // One onNext is emitted per non-empty batch, so a subscriber may receive
                        // the full list in several parts.
                        MessageLog.e(TAG, "conv-source, type: " + mType + " init partSize: " + data.size() + " time:" + cost);
                        emitter.onNext(data);
                    }
                });
            }
        }).map(new Function<List<Conversation>, List<DynamicData>>() {
            @Override
            public List<DynamicData> apply(List<Conversation> datas) throws Exception {
                // Every conversation in the batch is converted, deleted ones included, but addData
                // then keeps status-1 conversations out of the helper's map. The emitted list can
                // therefore hold entries that the map does not.
                List<DynamicData> dynamicDataList = new ArrayList<>();
                for (Conversation conversation : datas) {
                    dynamicDataList.add(mHelper.convert(conversation));
                }
                mHelper.addData(datas);
                return dynamicDataList;
            }
        });
    }

    /**
     * When SQL is available and timeout refresh is enabled, the tree is rebuilt from the given
     * list and only the boolean result or the error is logged. Otherwise the same list goes out as
     * an ordinary change notice.
     */
    @SuppressLint("CheckResult")
    @Override
    public void timeoutHandle(List<DynamicData> dynamicDatas) {
        if (ModuleEntry.isSQLAvailable() && ModuleEntry.getTimeoutRefresh()) {
            TreeOpFacade.identifier(getIdentifier()).refreshTreeWithDynamicData(dynamicDatas).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    MessageLog.e(TAG, "timeout -> refreshTreeWithDynamicData " + aBoolean + " type: " + mType);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MessageLog.e(TAG, "timeout -> refreshTreeWithDynamicData error. throwable: " + throwable.toString() + " type: " + mType);
                }
            });
        } else {
            TreeOpFacade.identifier(getIdentifier()).notifyDynamicDataChanged(dynamicDatas);
        }
    }

    /**
     * Runs only in module debug mode. Each conversation's content and view map is serialized with
     * fastjson, which costs more as batches grow.
     */
    private void printDebug(String event, List<Conversation> conversations) {
        if (Developer.isModuleDebug()) {
            if (conversations == null) {
                return;
            }
            for (Conversation conversation : conversations) {
                MessageLog.e(TAG, new StringBuilder().append(event).append("type:")
                        .append(conversation.getChannelType()).append(" ccode:").append(conversation.getConversationCode())
                        .append(" content: ").append(JSON.toJSONString(conversation.getConversationContent()))
                        .append(" viewMap: ").append(JSON.toJSONString(conversation.getViewMap())).toString());
            }
        }
    }

    private String getType() {
        return mType;
    }

    /**
     * An inner class so it can use the adapter's mType and mHelper. Its private constructor means
     * only the adapter creates instances.
     */
    public class ConversationEventListener extends AbstractConversationEventListener implements ConversationEventListenerWithDataCompose {

        private ConversationEventListener() {
        }

        @Override
        public void onConversationUpdate(List<NtfConversationUpdate> data) {
            // Update notifications are unwrapped to their conversations, and notifyChanged then
            // applies the status and delete filters to them.
            List<Conversation> conversations = new ArrayList<>();
            for (NtfConversationUpdate conversationUpdate : data) {
                conversations.add(conversationUpdate.getConversation());
            }
            printDebug("[onEvent], ", conversations);
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + "onConversationUpdate" + " size: " + conversations.size());
            mHelper.notifyChanged(conversations);
        }

        @Override
        public void onConversationCreate(List<Conversation> data) {
            // Create and refresh events both go through notifyAdd, but only the refresh handler
            // checks the list for null before reading its size.
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + "onConversationCreate" + " size: " + data.size());
            printDebug("[onEvent]", data);
            mHelper.notifyAdd(data);
        }

        @Override
        public void onConversationDelete(List<NtfConversationDelete> data) {
            List<String> codes = new ArrayList<>();
            for (NtfConversationDelete conversationDelete : data) {
                codes.add(conversationDelete.getConversationCode());
            }
            // The helper adds these codes to its delete set before telling the tree to remove
            // them, and the set later drives the filter in notifyChanged.
            mHelper.notifyRemovedByCode(codes);
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + "onConversationDelete" + " size: " + codes.size());
        }

        @Override
        public void onConversationRefreshed(List<Conversation> data) {
            if (data != null) {
                MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + "onConversationRefreshed" + " size: " + data.size());
                printDebug("[onEvent]", data);
                mHelper.notifyAdd(data);
            }
        }

        @Override
        public void onDeleteAllConversation() {
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + "onDeleteAllConversation");
            // The returned count is the number of codes that were in the helper's map, which
            // equals the number of nodes removed from the tree.
            int rows = mHelper.notifyMarkAllConversationDeleted();
            MessageLog.e(TAG, "onDeleteAllConversation: " + "updateSize=" + rows);
        }

        @Override
        public void onMarkAllConversationReaded() {
            MessageLog.e(TAG, "[onEvent]dsType: " + mType + " eventType: " + "onMarkAllConversationReaded");
            // Unread counts are cleared on the cached conversations, and only those that had
            // unread messages are re-sent, so the count logged is that subset.
            int rows = mHelper.notifyMarkAllConversationReaded();
            MessageLog.e(TAG, "onMarkAllConversationReaded: " + "updateSize=" + rows);
        }
    }
}
