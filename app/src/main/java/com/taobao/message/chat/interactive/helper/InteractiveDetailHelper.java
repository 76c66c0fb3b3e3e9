/*
 * Loads the data behind an interactive message detail view from the message data SDK. It covers a
 * conversation or message looked up by code, message updates, like and comment data, and the goods
 * attached to image or video messages. The constructor fetches the service facades once from
 * containers keyed by identity and data source, and the other methods call through them.
 * Conversation, message and update requests run on the thread pool and report through
 * DataCallback. Goods are loaded as RxJava Observables, one per item ID, that emit an empty list
 * on failure, and up to three of them are zipped into one merged list.
 */
package com.taobao.message.chat.interactive.helper;

import android.text.SpannableString;

import com.ali.user.mobile.login.tasks.ErrorTextBuilder;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.interactive.api.ILikeCommentDanmakuService;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.GoodsInfo;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the conversation target and business identifiers passed to the like and comment service,
 * plus the service facades resolved for one identity and data source.
 */
public class InteractiveDetailHelper {

    private final Target mTarget;
    /**
     * Keeps the business type as a string because the like and comment service takes it in that
     * form.
     */
    private final String mBizTypeString;
    private volatile MessageSender mMessageSender;
    private IExpressionService mExpressionService;
    private IMessageServiceFacade mMessageService;
    private ILikeCommentDanmakuService mLikeCommentDanmakuService;
    private IProfileServiceFacade mProfileService;
    private IConversationServiceFacade mConversationService;
    private IGoodService mGoodsService;

    private static final String TAG = "InteractiveDetailHelper";
    private final int mCvsType;
    private final String mEntityType;
    private final String mIdentity;
    private final String mDataSource;
    private final int mBizType;

    /**
     * Resolves the message, profile and conversation facades through IDataSDKServiceFacade and the
     * expression and like/comment services through DelayInitContainer, all for the given identity
     * and dataSource. The goods service is taken from the global container without that key.
     */
    public InteractiveDetailHelper(Target target, int cvsType, int bizType, String entityType, String identity, String dataSource) {
        this.mTarget = target;
        this.mEntityType = entityType;
        this.mIdentity = identity;
        this.mDataSource = dataSource;
        this.mBizType = bizType;
        this.mBizTypeString = String.valueOf(bizType);
        this.mCvsType = cvsType;

        if (mMessageService == null) {
            mMessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identity, dataSource).getMessageService();
        }

        if (mProfileService == null) {
            mProfileService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identity, dataSource).getProfileService();
        }

        if (mConversationService == null) {
            mConversationService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identity, dataSource).getConversationService();
        }

        if (mExpressionService == null) {
            mExpressionService = DelayInitContainer.getInstance().get(IExpressionService.class, identity, dataSource);
        }

        if (mLikeCommentDanmakuService == null) {
            mLikeCommentDanmakuService = DelayInitContainer.getInstance().get(ILikeCommentDanmakuService.class, identity, dataSource);
        }

        if (mGoodsService == null) {
            mGoodsService = GlobalContainer.getInstance().get(IGoodService.class);
        }
    }

    /**
     * Wraps one listGoods request in an Observable that emits a single-element list built from the
     * goods cache. The trailing onErrorReturnItem turns any error into an empty list, so a zip
     * over several of these still emits when one item fails.
     */
    public Observable<List<Goods>> getLoadGoodsObservable(final String itemId) {
        return Observable.create(new ObservableOnSubscribe<List<Goods>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Goods>> emitter) throws Exception {

                // The callback's success arguments are ignored. The result is read back from the
                // goods cache under the same itemId once the request reports success.
                mGoodsService.listGoods(itemId, new RequestCallback() {
                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onError(int i, String s) {
                        emitter.onError(new Exception(ErrorTextBuilder.build(i, s)));
                    }

                    @Override
                    public void onSuccess(Object... objects) {
                        Goods goods = mGoodsService.listGoodsFromCache(itemId);
                        if (goods == null) {
                            emitter.onError(new Exception("data empty"));
                        }
                        emitter.onNext(Arrays.asList(goods));
                        emitter.onComplete();
                    }
                });
            }
        }).onErrorReturnItem(new ArrayList<Goods>());
    }

    public IProfileServiceFacade getProfileService() {
        return mProfileService;
    }

    /**
     * Returns null when no expression service was resolved. Otherwise it converts the text through
     * the cached expression table using the application context, not the service instance.
     */
    public SpannableString getSpannableString(String text) {

        return mExpressionService != null ? ExpressionTable.getExpressionStringWithCache(Env.getApplication(),
                text) : null;
    }

    /**
     * Runs the lookup on the thread pool, so the callback is invoked on whatever thread the
     * conversation service answers on, not on the caller's thread.
     */
    public void handleConversation(final ConversationIdentifier identifier, final DataCallback<Conversation> callback) {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                mConversationService.listConversationByIdentifiers(Collections.singletonList(identifier), null, new DataCallback<List<Conversation>>() {
                    @Override
                    public void onData(List<Conversation> data) {
                        // An empty or null result ends here, so the callback gets no call at all
                        // for an unknown identifier. The onComplete and onError overrides below
                        // likewise leave it uncalled.
                        if (data == null || data.isEmpty()) {
                            return;
                        }

                        for (Conversation conversation : data) {
                            // Target IDs are compared without regard to case. The callback fires
                            // once for each matching conversation, which can be more than once if
                            // several share the ID.
                            if (conversation.getConversationIdentifier().getTarget().getTargetId().equalsIgnoreCase(identifier.getTarget().getTargetId())) {
                                callback.onData(conversation);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {

                    }
                });
            }
        });
    }


    /**
     * Looks up one message by its code inside the conversation named by cvsCode on the thread
     * pool. Unlike handleConversation, this method forwards errors to the callback.
     */
    public void handleMessage(final MsgCode msgCode, final String cvsCode, final DataCallback<Message> callback) {
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // The local extension asks the service for composed data and repeats the
                // conversation ID alongside the MsgLocate.
                HashMap<String, Object> localExt = new HashMap<>();
                localExt.put("needComposeData", true);
                localExt.put("conversationId", cvsCode);

                MsgLocate msgLocate = new MsgLocate();
                msgLocate.setCode(msgCode);
                msgLocate.setCid(cvsCode);

                mMessageService.listMessageByMessageCode(Collections.singletonList(msgLocate), localExt, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        for (Message message : data) {
                            // Matches on message ID without regard to case. For example, a stored
                            // ID "ABC" matches a requested "abc", and each match is delivered
                            // separately.
                            if (message.getCode().getMessageId().equalsIgnoreCase(msgCode.getMessageId())) {
                                callback.onData(message);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                        callback.onError(errorCode, errorMsg, data);
                    }
                });
            }
        });
    }

    /**
     * The message is only checked for null and is not otherwise used. A null message skips the
     * update entirely, even when updateDataList is non-empty.
     */
    public void handleUpdateMessage(final List<MessageUpdateData> updateDataList, final Message message) {
        if (message == null) {
            return;
        }

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // Sent with no extension map and no callback, so the caller learns nothing about
                // success or failure.
                mMessageService.updateMessage(updateDataList, null, null);
            }
        });
    }

    /**
     * When the like/comment service was not resolved, nothing is called and dataCallback never
     * hears back.
     */
    public void handleLikeAndComment(final Message message, DataCallback<Map<String, Object>> dataCallback) {
        if (mLikeCommentDanmakuService != null) {
            mLikeCommentDanmakuService.handleLikeAndComment(message, dataCallback, mTarget, mBizTypeString, mEntityType);
        }
    }

    /**
     * Returns null when the message type is not image or video, when rich media is switched off,
     * or when there are no goods. Callers must check for null before subscribing.
     */
    public Observable<List<Goods>> loadGoods(Message message) {
        List<GoodsInfo> goodsInfo = null;

        // 102: image message, 105: video message
        if (message.getMsgType() == 102) {
            NewImageMsgBody newImageMsgBody = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
            // Goods are read only when the body reports goods info and the rich-media switch is
            // open. Either check failing leaves goodsInfo null.
            if (newImageMsgBody.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()) {
                goodsInfo = newImageMsgBody.getGoodsInfo();
            }
        } else if (message.getMsgType() == 105) {
            NewVideoMsgBody newVideoMsgBody = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());
            if (newVideoMsgBody.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()) {
                goodsInfo = newVideoMsgBody.getGoodsInfo();
            }
        }
        // A fresh list for each call, which the zip function below fills. Each returned Observable
        // owns its own accumulator.
        ArrayList<Goods> goods = new ArrayList<>();

        if (goodsInfo != null && goodsInfo.size() != 0) {
            if (goodsInfo.size() == 1) {
                // With exactly one item, that item's Observable is returned directly, with no
                // merge step.
                return getLoadGoodsObservable(goodsInfo.get(0).itemId);
            } else if (goodsInfo.size() == 2) {
                // Zip waits for both item loads and concatenates them in order. If the first item
                // fails it contributes an empty list, so the result holds only the second item's
                // goods.
                return Observable.zip(
                        getLoadGoodsObservable(goodsInfo.get(0).itemId),
                        getLoadGoodsObservable(goodsInfo.get(1).itemId), (datas1, datas2) -> mergeTwoGoodsLists(goods, datas1, datas2)
                );
            } else if (goodsInfo.size() >= 3) {
                // Only the first three entries are loaded. For example, four goods entries yield
                // the goods of items 0, 1 and 2 in that order, and item 3 is dropped.
                return Observable.zip(
                        getLoadGoodsObservable(goodsInfo.get(0).itemId),
                        getLoadGoodsObservable(goodsInfo.get(1).itemId),
                        getLoadGoodsObservable(goodsInfo.get(2).itemId),
                        (datas1, datas2, datas3) -> mergeThreeGoodsLists(goods, datas1, datas2, datas3)
                );
            }
        }

        return null;
    }

    /**
     * Appends the three lists into goods in argument order and returns that same list, so the
     * caller's accumulator is modified in place.
     */
    public static List mergeThreeGoodsLists(List goods, List datas1, List datas2, List datas3) {
        goods.addAll(datas1);
        goods.addAll(datas2);
        goods.addAll(datas3);
        return goods;
    }

    /**
     * Appends both lists into goods in order and returns it. ResourceCollector also uses this as
     * its zip function, passing its own list as the accumulator.
     */
    public static List mergeTwoGoodsLists(List goods, List datas1, List datas2) {
        goods.addAll(datas1);
        goods.addAll(datas2);
        return goods;
    }


}
