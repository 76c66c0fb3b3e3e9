// Stand-in for the IM SDK interface Action (com.alibaba.tcms.action.Action): one command of the push channel's service: it parses its parameter from the request string, says whether it needs a login, and carries out the command, answering through the result receiver.
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.ResultReceiver;

public interface Action<T> {
    void setContext(Context context);

    boolean checkLogin();

    T parser(String param);

    void process(T param, ResultReceiver resultReceiver);
}
