// Stand-in for the message SDK class com.taobao.message.launcher.login.BcPaasLoginServiceImpl (outside code, not in the tree):
// the login service of one account on the BC channel, over the message SDK's LoginService (its engine is the native
// stand-in stubs/jni/messagesdkwrapper.c). A login asks the engine to log the account in, then asks it whether the
// account is logged in here and tells the callback and the registered listeners: event "00001" on a success, "00003"
// on a failure; a logout posts "000011". Only the members that the app's files use.
package com.taobao.message.launcher.login;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.messagesdk.login.LoginMgr;
import com.taobao.messagesdkwrapper.messagesdk.login.LoginService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BcPaasLoginServiceImpl implements ILoginService, IChannelLoginStateProvider {
    private final String mIdentifier;
    private final String mChannelType;
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();

    public BcPaasLoginServiceImpl() {
        this("", "im_bc");
    }

    public BcPaasLoginServiceImpl(String identifier, String channelType) {
        this.mIdentifier = identifier;
        this.mChannelType = channelType;
    }

    private LoginService engine() {
        return LoginMgr.getInstance(mIdentifier, mChannelType).getLoginService();
    }

    @Override
    public boolean isLogin() {
        LoginService service = engine();
        if (service == null) {
            return false;
        }
        final boolean[] in = new boolean[1];
        service.isLocalLogin((code, value) -> in[0] = Boolean.TRUE.equals(value));
        return in[0];
    }

    @Override
    public boolean isKickOff() {
        return false;
    }

    @Override
    public void login(Object param) {
        login((ILoginCallBack) null);
    }

    @Override
    public Object login(ILoginCallBack callBack) {
        LoginService service = engine();
        if (service != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("identifier", mIdentifier);
            service.login(param);
        }
        IAccount account = AccountContainer.getInstance().getAccount(mIdentifier);
        if (isLogin()) {
            if (callBack != null) {
                callBack.onLoginSuccess(account == null ? null : account.getUserId());
            }
            post("00001");
        } else {
            if (callBack != null) {
                callBack.onLoginError("-1", "not logged in");
            }
            post("00003");
        }
        return null;
    }

    @Override
    public void logout(Object param) {
        LoginService service = engine();
        if (service != null) {
            service.logout(null, (code, value) -> post("000011"));
        }
    }

    @Override
    public void registerLoginListener(EventListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unRegisterListener(Object listener) {
        mListeners.remove(listener);
    }

    @Override
    public void unRegisterListener(EventListener listener) {
        mListeners.remove(listener);
    }

    private void post(String type) {
        Event<Object> event = Event.obtain(type, mChannelType, mIdentifier);
        for (EventListener listener : mListeners) {
            listener.onEvent(event);
        }
    }
}
