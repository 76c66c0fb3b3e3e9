/*
 * Turns a callback that yields a list into a single-value observer. Only the first element is
 * used, mapped from T to R when an IFunction was given. A null list, an empty list or a null first
 * element becomes an ERR_CODE_RESULT_NULL error. Errors go to c_2.b and completion passes straight
 * through.
 */
package com.taobao.message.message_open_api.core.observer;

import com.alibaba.fastjson2.c_2;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IFunction;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.service.inter.tool.callback.DataCallback;

import java.util.List;

/**
 * @title : 对异步接口返回的List,只处理第一个元素
 */
public class FirstDataObserver<T,R> implements DataCallback<List<T>> {

    // R 表示结果类型
    private IObserver<R> mObserver;
    /**
     * Null when the one-argument constructor is used, in which case the first element is passed on
     * unchanged.
     */
    private IFunction<T,R> mFunction;

    public FirstDataObserver(IObserver<R> observer){
        this.mObserver = observer;
    }
    @Override
    public void onError(String errCode, String errMsg, Object data) {
        c_2.b(errCode, errMsg, mObserver);
    }

    @Override
    public void onData(List<T> datas) {
        // Only index 0 is checked: [null, b] fails even though b exists, while [a, b] delivers
        // just a.
        if (datas != null && datas.size() > 0 && datas.get(0) != null) {
            // Without a function the element is cast to R without a check, so callers using that
            // constructor need T to be R.
            mObserver.onNext(mFunction != null ?
                    mFunction.apply(datas.get(0)) :
                    (R)datas.get(0));
        }else{
            mObserver.onError(new CallException(ErrorCodes.ERR_CODE_RESULT_NULL, "data is null!!"));
        }
    }



    public FirstDataObserver(IObserver<R> observer,IFunction<T,R> function){
        this.mObserver = observer;
        this.mFunction = function;
    }

    @Override
    public void onComplete() {
        mObserver.onComplete();
    }
}
