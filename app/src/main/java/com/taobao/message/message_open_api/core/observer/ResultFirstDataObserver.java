/*
 * Delivers the first element of a list result to an IObserver without any mapping, since the list
 * already holds R. A null list, an empty list or a null first element becomes an
 * ERR_CODE_RESULT_NULL error. Errors go to c_2.b and completion passes through.
 */
package com.taobao.message.message_open_api.core.observer;

import com.alibaba.fastjson2.c_2;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.List;

/**
 * @title : 对异步接口返回的List
 */
public class ResultFirstDataObserver<R> implements DataCallback<List<R>> {

    // R 表示结果类型
    private IObserver<R> mObserver;

    public ResultFirstDataObserver(IObserver<R> observer){
        this.mObserver = observer;
    }
    @Override
    public void onError(String errCode, String errMsg, Object data) {
        c_2.b(errCode, errMsg, mObserver);
    }

    @Override
    public void onData(List<R> datas) {
        // For [x, y] only x is delivered; [null, y] is reported as an error.
        if (datas != null && datas.size() > 0 && datas.get(0) != null) {
            mObserver.onNext(datas.get(0));
        }else{
            mObserver.onError(new CallException(ErrorCodes.ERR_CODE_RESULT_NULL, "Result is null!!"));
        }
    }

    @Override
    public void onComplete() {
        mObserver.onComplete();
    }
}
