/*
 * Provides a do-nothing member service. Every action returns at once, the boolean queries answer
 * false, the id and session getters give empty strings, and the two account-list getters give
 * null. Each method first checks whether the hook supports its string id. If it does, the method
 * forwards this and then its own arguments, in declaration order, to the hook; methods with a
 * result return the hook's value cast to the return type. Callers get a logged-out, featureless
 * service without needing a null check on the service itself.
 */
package com.alibaba.wireless.user;

import android.app.Activity;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;

import java.util.List;
import java.util.Map;

/**
 * @Desc : 默认实现
 */
public class NullAliMemberService implements AliMemberService {
    // hot-patch hook: when it supports a method id, the call is redirected to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Id 5; with no hook, logout has no effect here.
     */
    @Override
    public void logout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }

    /**
     * skipChoose is boxed into the dispatch array right after this; with no hook no login is
     * started.
     */
    @Override
    public void login(boolean skipChoose) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, skipChoose});
        }
    }

    /**
     * The context is only forwarded to the hook and is never kept.
     */
    @Override
    public void showLoginUI(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context});
        }
    }

    /**
     * Listeners are not stored, so removeLoginListener has nothing to remove and this class never
     * calls a listener.
     */
    @Override
    public void addLoginListener(LoginListener loginListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, loginListener});
        }
    }

    @Override
    public void removeLoginListener(LoginListener loginListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, loginListener});
        }
    }

    /**
     * Reports logged out by default; a hook result is cast to Boolean and unboxed.
     */
    @Override
    public boolean isLogin() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return false;
    }

    /**
     * Returns an empty string rather than null, so callers can compare or concatenate without a
     * null check; getSid and getLoginId below follow the same rule.
     */
    @Override
    public String getUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return "";
    }

    @Override
    public String getSid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return "";
    }

    @Override
    public String getLoginId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return "";
    }

    /**
     * requestCode is boxed to Integer as the third dispatch argument; without a hook no activity
     * is started.
     */
    @Override
    public void login(Activity context, int requestCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, context, requestCode});
        }
    }

    /**
     * The same map reference goes to the hook, and this class never reads it.
     */
    @Override
    public void loginWithParams(boolean skipChoose, Map<String, String> loginParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, skipChoose, loginParams});
        }
    }

    /**
     * Like every boolean query in this class, returns false when the hook does not claim the id.
     */
    @Override
    public boolean loginTaobao() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean loginAliPay() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isSupportTaobao() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Boolean) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return false;
    }

    /**
     * init, lazyInit, resume, stop and destory keep no state here, so they can be called in any
     * order or repeatedly.
     */
    @Override
    public void init(Context context, ServiceConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, context, config});
        }
    }

    @Override
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        }
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
        }
    }

    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
        }
    }

    @Override
    public void openMultiLogin(Activity context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, context});
        }
    }

    /**
     * Ids are matched per method, not by source position: this getter uses 22 while logoutAll
     * below uses 21. Returns null rather than an empty list, so callers iterating the result must
     * check for null first.
     */
    @Override
    public List<String> getAllAccountIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (List) surgeon.surgeon$dispatch("22", new Object[]{this});
        }
        return null;
    }

    @Override
    public void logoutAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
        }
    }

    /**
     * Id 26, the highest in this class; like getAllAccountIds it returns null without a hook.
     */
    @Override
    public List<String> getAllAccountUserIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (List) surgeon.surgeon$dispatch("26", new Object[]{this});
        }
        return null;
    }

    /**
     * The handler is not kept; only the hook, if present, receives it.
     */
    @Override
    public void setAccountHandler(IAliMemberAccountHandler iAliMemberAccountHandler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, iAliMemberAccountHandler});
        }
    }

    /**
     * Every url, including null, counts as not a login URL by default, since the argument is only
     * forwarded.
     */
    @Override
    public boolean isLoginUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (Boolean) surgeon.surgeon$dispatch("24", new Object[]{this, url});
        }
        return false;
    }

    /**
     * Forwards skipChoose under id 25; otherwise nothing happens.
     */
    @Override
    public void loginBySDK(boolean skipChoose) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, skipChoose});
        }
    }
}
