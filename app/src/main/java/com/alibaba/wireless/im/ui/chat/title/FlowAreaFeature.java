/*
 * Runs the chat page header and keeps the loaded messages' sender names in step with contact
 * relations. On mount it zips four sources into one ChatTitleBuilder: the chat component, the
 * common layer transactor, the peer's live state, and the nick of the last message's counterpart.
 * It then binds the live state and fetches the title data. handleEvent turns header clicks,
 * more-clicks, long-presses and foul-image events into navigation, network requests, clipboard
 * copies or a delayed yellow bar. A relation listener rewrites display names in the loaded
 * messages, and EventBus events refresh the header; both are registered on mount and removed on
 * unmount.
 */
package com.alibaba.wireless.im.ui.chat.title;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.event.LlmReplyIsEnteringEvent;
import com.alibaba.wireless.im.service.event.RefreshContactEvent;
import com.alibaba.wireless.im.service.event.RefreshInputHeaderEvent;
import com.alibaba.wireless.im.ui.chat.title.model.MtopRequest;
import com.alibaba.wireless.im.ui.chat.title.model.MtopResponse;
import com.alibaba.wireless.im.ui.chat.title.model.MtopResponseData;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

/**
 * 运营位.
 */
@ExportExtension
public class FlowAreaFeature extends ChatBizFeature {

    /**
     * Extension key that getName returns.
     */
    public static final String NAME = "extension.message.chat.flowArea";
    private static final String TAG = "OperationArea";
    /**
     * Chat component received from the zip in componentWillMount, stored at the same moment as
     * mMessageFlowOpenComponent and chatTitleBuilder.
     */
    private ChatComponent chat;
    /**
     * Message flow of that chat component; the relation listener reads its loaded messages, and it
     * stays null until the zip has emitted.
     */
    private MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;
    /**
     * Null until the zip combiner assigns it; onPageResume and componentWillUnmount check for that
     * state before using it.
     */
    private ChatTitleBuilder chatTitleBuilder;

    /**
     * Carries the live-state result from the zip combiner to the subscriber, which passes it to
     * setLiveState.
     */
    private NetResult liveStateNetResult;

    /**
     * Undoes what componentWillMount set up: the contact relation listener, the EventBus
     * subscription and, through destroy, the title builder.
     */
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();

        ContactService.getInstance().removeEventListener(mProfileEventListener);

        // Unregisters only when registered, matching the guarded register call in
        // componentWillMount.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != chatTitleBuilder) {
            chatTitleBuilder.destroy();
        }
    }

    /**
     * Returns true where an event is fully handled. Anything that reaches break, or matches no
     * case, continues to super.handleEvent; that includes every foulImageYellowBar event and a
     * more-click whose payload is not an Action.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        switch (event.name) {
            // These four click cases share one body by fall-through. The payload may be one Action
            // or an ArrayList of Actions, each run in order by executeAction; other payload types
            // are ignored, but the event is still consumed.
            case "event.header.title.click":
                //标题栏
            case "event.header.subTitle.click":
                //二级标题
            case "event.header.right.click":
                //右侧按钮
            case "event.header.subarea.click":
                //子区域
                Object object = event.object;
                if (object instanceof Action) {
                    Action action = (Action) object;
                    executeAction(action);
                } else if (object instanceof ArrayList) {
                    for (Action action : (ArrayList<Action>) object) {
                        executeAction(action);
                    }
                }
                return true;
            // A more-click opens an http or https actionValue directly. Otherwise it logs a click
            // and opens one of two pages: the conversation manager when the page's userId param
            // equals the logged-in user id, else the friend detail page for that userId.
            case "event.header.more.click":
                //点击更多按钮
                Object moreObject = event.object;
                if (moreObject instanceof Action) {
                    Action onMoreAction = (Action) moreObject;
                    if (!TextUtils.isEmpty(onMoreAction.actionValue)
                            && (onMoreAction.actionValue.startsWith("http://") || onMoreAction.actionValue.startsWith("https://"))) {
                        Navn.from(mContext).to(Uri.parse(onMoreAction.actionValue));
                        return true;
                    } else {

                        IMLogHelper.customClickEvent("gerenxinxi",
                                mConversationCode);

                        //判断对方还是自己的信息卡片
                        if (MemberServiceHolder.getInstance().getUserId().equals(mRuntimeContext.getParam().getString("userId"))) {
                            IMNavHelp.goConversationManager(mContext, mTargetNick, mTarget.getTargetId(), mIdentity,mTarget.getTargetType(),mBizType,mConversationCode);
                        } else {
                            IMNavHelp.goFriendDetail(mContext, mTargetNick, mTarget.getTargetId(),
                                    mRuntimeContext.getParam().getString("userId"));
                        }
                        return true;
                    }

                }
                break;
            case "event.header.title.longClick":
                // Copies the short form of the target nick, as IMNameUtil.getShortName produces
                // it, to the clipboard and confirms with a toast.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", IMNameUtil.getShortName(mTargetNick)));
                ToastUtils.showToast(0, " 已将对方昵称复制到剪贴板", false);
                return true;
            case "foulImageYellowBar":
                // The payload values are cast without checks: selfStatus must be an Integer and
                // sendTime a Long in milliseconds comparable with currentTimeMillis, or the casts
                // throw.
                final String content = (String) event.data.get("attributeConfigContent");
                int selfStatus = (int) event.data.get("selfStatus");
                long sendTime = (long) event.data.get("sendTime");
                // Own messages (selfStatus 1) older than 5 minutes (300000 ms) get no bar. For
                // example, one sent 6 minutes ago is skipped, and one sent 4 minutes ago goes on
                // to the throttle below.
                if(selfStatus==1 && (System.currentTimeMillis() - sendTime > 5*60*1000)){
                    break;
                }
                //这里的操作是延时显示、并且不要反复显示
                if(lastFoulImageEventTimestamp==0 || (System.currentTimeMillis()-(lastFoulImageEventTimestamp) > 3000)){
                    // A bar is scheduled only if none was scheduled before or the last was
                    // scheduled over 3000 ms ago, and only scheduling moves the timestamp. With
                    // events at 0, 2000 and 3500 ms, the first and third schedule a bar.
                    lastFoulImageEventTimestamp = System.currentTimeMillis();
                    // The bar is added one second later on the main handler, using whatever
                    // chatTitleBuilder holds when the runnable runs.
                    Handler_.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatTitleBuilder.addYellowBar(content);
                        }
                    }, 1*1000);
                }
                break;
        }
        return super.handleEvent(event);
    }

    /**
     * Time the last yellow bar was scheduled; 0 means none yet, which always passes the throttle
     * in handleEvent.
     */
    private long lastFoulImageEventTimestamp;

    /**
     * Listens for contact relation changes; only onRelationUpdate acts, and the add, delete and
     * blacklist callbacks are empty.
     */
    private RelationBizEvent mProfileEventListener = new RelationBizEvent() {
        @Override
        public void onRelationUpdate(final ArrayList<NtyRelationJVData> arrayList) {
            MessageLog.e(TAG, "onProfileUpdate " + arrayList);
            final List<Message> updateMessageList = new ArrayList<>();
            // Keys relations by target login id, so a later entry with the same id replaces an
            // earlier one; null entries and null relations are skipped.
            final Map<String, Relation> relationMap = new HashMap<>();
            for (NtyRelationJVData relationJVData : arrayList) {
                if (relationJVData != null && relationJVData.relation != null) {
                    relationMap.put(relationJVData.relation.getRelationParam().getTargetLoginId(), relationJVData.relation);
                }
            }

            // The rewrite is posted to the main handler, where the message flow's list is read and
            // the update event is sent.
            Handler_.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (MessageVO messageVO : mMessageFlowOpenComponent.getMessageVOList()) {
                        Message message = (Message) messageVO.originMessage;
                        // Each loaded message is matched by its sender_nick ext value against the
                        // login-id keys; unmatched messages are left as they are.
                        Object object = message.getExt().get("sender_nick");
                        Relation relation = relationMap.get(object);
                        if (relation != null) {
                            if (!TextUtils.isEmpty(relation.getTargetRemarkName())) {
                                message.getViewMap().put("remark_name", relation.getTargetRemarkName());
                                message.getViewMap().put("displayName", relation.getTargetRemarkName());
                            }
                            // A matched message is queued for the update even when its remark name
                            // is empty, in which case its view map is unchanged.
                            updateMessageList.add(message);
                        }
                    }
                    // The update event goes out only when at least one message matched, through
                    // the message service of this identity's "im_bc" data service.
                    if (updateMessageList.size() > 0) {

                        com.taobao.message.kit.tools.event.Event event = com.taobao.message.kit.tools.event.Event.obtain(MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE, null, updateMessageList);
                        IMessageServiceFacade sdk = MsgSdkAPI.getInstance().getDataService(mIdentity, "im_bc").getMessageService();
                        sdk.postEvent(event);
                    }
                }
            });
        }

        @Override
        public void onRelationAdd(ArrayList<Relation> arrayList) {
        }

        @Override
        public void onRelationDel(ArrayList<ProfileTarget> arrayList) {
        }

        @Override
        public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> arrayList) {
        }

        @Override
        public void onBlacklistAdd(ArrayList<BlackMember> arrayList) {
        }

        @Override
        public void onBlacklistDel(ArrayList<ProfileTarget> arrayList) {
        }
    };

    /**
     * Runs one header Action by its actionType. "link" logs a click and then opens an http or
     * https URL; "mtop" sends a network request. Other types, and links that are not http or
     * https, do nothing.
     */
    private void executeAction(Action action) {
        if ("link".equals(action.actionType)) {
            //跳向h5地址
            if (!TextUtils.isEmpty(action.actionValue) && (action.actionValue.startsWith("http://") || action.actionValue.startsWith("https://"))) {
                IMLogHelper.customClickEvent("jindian", mConversationCode);
                Navn.from(mContext).to(Uri.parse(action.actionValue));
            }
        } else if ("mtop".equals(action.actionType)) {
            // actionValue must parse as JSON into MtopRequest. Its api name, version and request
            // body fill an MtopApi that needs encoding and a session, with the body under the
            // "request" key.
            MtopRequest request = JSON.parseObject(action.actionValue, MtopRequest.class);
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = request.getMtopApi();
            mtopApi.NEED_ECODE = true;
            mtopApi.NEED_SESSION = true;
            mtopApi.VERSION = request.getMtopVersion();
            mtopApi.put("request", request.getMtopRequest());
            NetRequest mtopRequest = new NetRequest(mtopApi, MtopResponse.class);
            NetService netService = ServiceLocator.get(NetService.class);
            //发送接口请求
            netService.asynConnect(mtopRequest, new NetDataListener() {
                @Override
                public void onProgress(String s, int i, int i1) {
                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    // A null result, response or data ends silently. Only data that reports
                    // failure shows its error message as a toast; success shows nothing.
                    MtopResponse response = netResult == null ? null : (MtopResponse) netResult.getData();
                    MtopResponseData data = response == null ? null : response.getData();
                    if (data == null) {
                        return;
                    }
                    if (!data.isSuccess()) {
                        ToastUtils.showToast(0, data.getErrorMsg(), false);
                    }
                }
            });
        }
    }

    /**
     * EventBus delivers this on the main thread; a contact refresh makes the title builder fetch
     * and rebind its data.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshContactEvent event) {
        chatTitleBuilder.fetchAndBindData();
    }


    /**
     * Refreshes the input header on every resume once the title builder exists.
     */
    @Override
    public void onPageResume() {
        if (chatTitleBuilder != null) {
            chatTitleBuilder.refreshInputHeader();
        }
    }

    /**
     * The same refresh as onPageResume, triggered by an EventBus event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshInputHeaderEvent event) {
        chatTitleBuilder.refreshInputHeader();
    }

    /**
     * The zip waits until all four sources have emitted, then combines their first items into one
     * ChatTitleBuilder. The relation listener and EventBus are registered right after subscribing,
     * which can be before the zip emits.
     */
    @Override
    public void componentWillMount(@NonNull final AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);

        // The disposable is kept in mDisposables. Live state is queried for the short form of the
        // target nick. The last message is looked up by the conversation's code, or by mCCode when
        // mConversation is null, and in that case the source emits an empty string at once.
        mDisposables.add(
                Observable.zip(
                        //会话对象
                        this.<ChatContract.IChat>observeComponentById("DefaultChatComponent", ChatContract.IChat.class),
                        //操作区容器 通信channel
                        LayerTransactor.createRemoteTransactor("layer.key.base.common", mLayerManager),
                        //查询对方直播状态
                        WWRequestApi.queryLiveStateRx(Arrays.asList(IMNameUtil.getShortName(mTargetNick))),
                        //对方为查询最晚的一条消息 取出sender_nick
                        queryLastMessageUserNick(mIdentity, (mConversation == null ? mCCode : mConversation.getConversationCode())
                                , mConversation),
                        (Function4<ChatContract.IChat, LayerTransactor, NetResult, String, ChatTitleBuilder>) (chat, remoteInterface, data, findText) -> {


                            // The header interface comes from the layer transactor and is shared
                            // with the builder. The builder also gets the target id and nick, the
                            // page's userId param as self id, and the short form of the nick found
                            // from the last message.
                            HeaderContract.Interface headerInterface = remoteInterface.getRemoteInterface(HeaderContract.Interface.class);
                            chatTitleBuilder = new ChatTitleBuilder(mContext, headerInterface, (ChatComponent) chat,mConversation,mRuntimeContext);

                            chatTitleBuilder.setTarget(mTarget.getTargetId(), mTargetNick);
                            chatTitleBuilder.setSelfId(mRuntimeContext.getParam().getString("userId"));
                            chatTitleBuilder.setFindLastLoginId(IMNameUtil.getShortName(findText));

                            // Stores the chat component and its message flow for the relation
                            // listener, and the live state for the subscriber. The flow background
                            // becomes #F8F8F8 and the header an immersive white.
                            FlowAreaFeature.this.chat = (ChatComponent) chat;
                            mMessageFlowOpenComponent = FlowAreaFeature.this.chat.getMessageFlowInterface();

                            FlowAreaFeature.this.liveStateNetResult = data;
                            mMessageFlowOpenComponent.setBackground("", Color.parseColor("#F8F8F8"));

                            //沉浸式状态栏设置
                            headerInterface.setBackgroundColorWithImmersive("#FFFFFF");
                            return chatTitleBuilder;
                        }
                ).subscribe(new Consumer<ChatTitleBuilder>() {
                    @Override
                    public void accept(ChatTitleBuilder chatTitleBuilder) throws Exception {
                        // Runs once the combiner has built the builder: it binds the live state
                        // first, then fetchAndBindData loads the title data.
                        chatTitleBuilder.setLiveState(liveStateNetResult);
                        chatTitleBuilder.fetchAndBindData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure in any of the four sources ends the zip before the combiner
                        // runs, so no title builder is created and the error is only logged.
                        MessageLog.e(TAG, throwable.toString());
                    }
                })
        );

        // componentWillUnmount removes both registrations again; the isRegistered check keeps this
        // feature from being registered twice with EventBus.
        ContactService.getInstance().addEventListener(mProfileEventListener);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LlmReplyIsEnteringEvent event) {
        // Passes the event's JSON to the title builder to set the header title state, on the main
        // thread.
        chatTitleBuilder.setHeaderTitleState(event.getJsonObject());
    }

    /**
     * 拿到当前会话最新的消息 用来拿receiver_nick
     */
    public static Observable<String> queryLastMessageUserNick(String identity, String ccode, Conversation conversation) {
        // Emits the nick of the last message's counterpart and never calls onComplete; the zip in
        // componentWillMount uses the first value it gets.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // Nothing is emitted to a subscriber that has already disposed.
                if (emitter.isDisposed()) {
                    return;
                }

                // Without a code or a last message summary to look up, "" is emitted so the zip
                // still builds the title.
                if (TextUtils.isEmpty(ccode) || conversation == null || conversation.getConversationContent() == null
                        || conversation.getConversationContent().getLastMessageSummary() == null) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext("");
                    }
                    return;
                }

                // Looks up exactly one message, the one in conversation ccode whose code matches
                // the last message summary's code.
                IMessageServiceFacade sdk = MsgSdkAPI.getInstance().getDataService(identity, "im_bc").getMessageService();
                List<MsgLocate> ml = new ArrayList<>();
                MsgLocate l = new MsgLocate();
                l.setCid(ccode);
                l.setCode(conversation.getConversationContent().getLastMessageSummary().getCode());
                ml.add(l);
                sdk.listMessageByMessageCode(ml, null, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> messageList) {
                        // A null or empty list emits nothing, so a zip waiting on this source
                        // builds no title builder.
                        if (messageList != null && messageList.size() > 0) {
                            Message message = messageList.get(0);
                            String outName = null;
                            String inName = null;
                            String findLastLoginId;
                            Object nickValue = message.getExt().get("receiver_nick");
                            if (nickValue != null) {
                                outName = (String) nickValue;
                            }
                            nickValue = message.getExt().get("sender_nick");
                            if (nickValue != null) {
                                inName = (String) nickValue;
                            }
                            // When receiver_nick is present, the side that is not the logged-in
                            // user is emitted. If the short sender_nick equals the login id, the
                            // receiver is emitted, else the sender; for example, login a, sender a
                            // and receiver b emits b.
                            if (message.getExt().get("receiver_nick") != null) {
                                if (!emitter.isDisposed()) {
                                    if (MemberServiceHolder.getInstance().getLoginId().equals(IMNameUtil.getShortName(inName))) {
                                        findLastLoginId = outName;
                                    } else {
                                        findLastLoginId = inName;
                                    }
                                    emitter.onNext(findLastLoginId);
                                }
                            } else {
                                Object o = message.getExt().get("");
                                emitter.onNext((String) o);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorInfo, Object postData) {
                        // A lookup error emits an empty string, so the title is still built with
                        // an empty last login id.
                        if (!emitter.isDisposed()) {
                            emitter.onNext("");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
