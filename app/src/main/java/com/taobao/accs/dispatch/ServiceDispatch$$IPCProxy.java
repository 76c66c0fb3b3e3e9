package com.taobao.accs.dispatch;

import android.content.Intent;

import androidx.annotation.Keep;

import com.taobao.aranger.exception.IPCException;
import com.taobao.aranger.intf.IServiceProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class ServiceDispatch$$IPCProxy implements IServiceProxy {

    private ServiceDispatch object;

    static {
        ReportUtil.addClassCallTime(1083397110);
        ReportUtil.addClassCallTime(1684470422);
    }

    @Override
    public void create(String s, Object... args) throws Exception {
        // Only the singleton accessor is a valid constructor id; anything else is rejected with
        // code 16.
        switch (convert(s)) {
            case "getInstance()":
                object = ServiceDispatch.getInstance();
                if (object == null) {
                    throw new IPCException(25, "ServiceDispatch object is null");
                }
                break;
            default:
                throw new IPCException(16, "can't find constructorId");
        }
    }

    @Override
    public Object invoke(String s, Object[] args) throws Exception {
        switch (convert(s)) {
            case "dispatchIntentToService(android$content$Intent)":
                // Assumes create already set object; if not, this throws a NullPointerException
                // instead of an IPCException.
                object.dispatchIntentToService((Intent) args[0]);
                return null;
            default:
                throw new IPCException(12, "can't find methodId");
        }
    }

    /**
     * Dots in an incoming id become '$', so "android.content.Intent" matches the case label; a
     * null or empty id passes through unchanged.
     */
    private String convert(String str) {
        return (str == null || str.length() == 0) ? str : str.replace('.', '$');
    }
}
