/*
 * Lets each chat intent context through unchanged unless it is a DingTalk session whose account
 * exists but is not logged in. In that case the context's stream is replaced by one that a
 * LoginListener drives, and that listener is also registered with the global ILoginListener
 * service.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.ILoginListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 钉钉数据源的会话检查是否已登录，未登录时监听登录事件后再继续
 *
 */
public class DTalkLoginCheckTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {
    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> chatIntentContextObservable) {
        // flatMap gives each context its own inner Observable, so a context waiting on login does
        // not block later contexts from being emitted.
        return chatIntentContextObservable.flatMap(chatIntentContext -> {
            IAccount account = AccountContainer.getInstance().getAccount(chatIntentContext.identifier);
            // A null account skips the login check, so the context goes straight on.
            if (TextUtils.equals("im_dingtalk", chatIntentContext.dataSourceType) &&
                    account != null && !account.isLogin(chatIntentContext.identifier, "im_dingtalk")) {
                LoginListener loginListener = new LoginListener(chatIntentContext);
                GlobalContainer.getInstance().get(ILoginListener.class).addEventListener(loginListener);
                return Observable.create(loginListener);
            }
            return Observable.just(chatIntentContext);
        });
    }

}
