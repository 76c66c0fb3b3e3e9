/*
 * Adapts a DataCallback to an IObserver: a non-null result goes to onNext, a null result becomes
 * an onError, and completion passes straight through.
 */
package com.taobao.message.message_open_api.core.observer;

import com.alibaba.fastjson2.c_2;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

public class DataObserver<T> implements DataCallback<T> {

    private IObserver<T> mObserver;
    public DataObserver(IObserver<T> observer){
        this.mObserver = observer;
    }

    @Override
    public void onData(T data) {
        // A null payload counts as a failure, so the observer's onNext only ever receives non-null
        // data.
        if (data != null) {
            mObserver.onNext(data);
        }else{
            mObserver.onError(new CallException(ErrorCodes.ERR_CODE_RESULT_NULL, "data is null!!"));
        }
    }

    @Override
    public void onError(String errCode, String errMsg, Object data) {
        // The code and message go to c_2.b together with the observer; the data argument is not
        // passed on.
        c_2.b(errCode, errMsg, mObserver);
    }

    @Override
    public void onComplete() {
        mObserver.onComplete();
    }
}
