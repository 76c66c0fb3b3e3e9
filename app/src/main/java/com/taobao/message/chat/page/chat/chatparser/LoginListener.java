/*
 * Bridges login-service events into an RxJava stream of ChatIntentContext, since each instance is
 * both an event listener and the ObservableOnSubscribe source of an Observable. Subscribing stores
 * the emitter and emits the context at once. Later events either unregister the listener or, for
 * type "10004", load the conversation and push the result and the context through that same
 * emitter. Every instance is also kept in a static list, so unRegister can detach all of them from
 * one login service and then empty the list.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.container.common.custom.appfrm.ThreadSafeEmitter;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ILoginService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class LoginListener implements ObservableOnSubscribe<ChatIntentContext>, EventListener{

    private ObservableEmitter<ChatIntentContext> mEmitter;
    /**
     * Shared by all instances: each construction adds to it, and only unRegister empties it, so
     * listeners stay reachable until then even after onEvent has unregistered them from a service.
     */
    public static List<LoginListener> sLoginListeners = new ArrayList<>();
    private ChatIntentContext mContext;

    public LoginListener(ChatIntentContext context){
        this.mContext = context;
        LoginListener.sLoginListeners.add(this);
    }

    /**
     * Returns without clearing the list when the list is empty or no login service exists for the
     * identifier and data source type, so recorded listeners stay in the list in that case.
     */
    public static void unRegister(final String identifier, final String dataSourceType){
        if(LoginListener.sLoginListeners.size() <= 0){
            return ;
        }
        ILoginService service = MsgSdkAPI.getInstance().getLoginService(identifier, dataSourceType);
        if(service == null){
            return ;
        }
        for(LoginListener listener : LoginListener.sLoginListeners){
            service.unRegisterListener(listener);
        }
        LoginListener.sLoginListeners.clear();
    }

    @Override
    public void onEvent(Event<?> event) {
        String type = event.type;
        switch (type) {
            case "00001":
                MsgSdkAPI.getInstance().getLoginService(mContext.identifier, mContext.dataSourceType).unRegisterListener(this);
                break;
            case "00002":
                MsgSdkAPI.getInstance().getLoginService(mContext.identifier, mContext.dataSourceType).unRegisterListener(this);
                MessageLog.e("IMDTalkConversationServiceImpl", "---reLogin success  start load conversation");
                break;
            case "10004":
                //wait for init finish event
                MessageLog.e("MsgInitializer", "---reLogin BC_SDk_INIT_FINISH");
                // mEmitter is set only in subscribe, so this branch expects the Observable built
                // on this listener to have been subscribed first; the loaded context goes out
                // through emitNext and a failure through emitError, and the original context is
                // then emitted once more.
                Observable.just(mContext)
                    .compose(new LoadConversationTransformer())
                    .subscribe(this::emitNext, this::emitError);
                mEmitter.onNext(mContext);
                break;
            case "00004":
                MsgSdkAPI.getInstance().getLoginService(mContext.identifier, mContext.dataSourceType).unRegisterListener(this);
                MessageLog.e("ChatIntentParser","dingtalk login failed ");
                break;

        }
    }

    @Override
    public void subscribe(ObservableEmitter<ChatIntentContext> emitter) throws Exception {
        mEmitter = emitter;
        mEmitter.onNext(mContext);
    }

    private void emitNext(ChatIntentContext context) throws Exception {
        mEmitter.onNext(context);
    }

    /**
     * The error step of the load subscription, as the tree's CallbackConsumer calls it.
     */
    public static void forwardError(LoginListener listener, Throwable throwable) throws Exception {
        listener.emitError(throwable);
    }

    private void emitError(Throwable throwable) throws Exception {
        ThreadSafeEmitter.tryOnError(mEmitter, throwable);
    }
}
