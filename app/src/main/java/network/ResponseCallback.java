/*
 * Receives the outcome of a remote request and passes it to one of two callbacks given at
 * construction. Each error response and each non-null success response is converted by
 * BusinessTracker.Analytics into a BaseResponse2. The callback then gets that object and its data
 * field. A success call that carries no response goes to the error callback instead. Either
 * callback may be null, in which case that outcome is silently dropped.
 */
package network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.Nullable;

/** 定义了一个响应回调类ResponseCallback，实现了IRemoteBaseListener接口，用于处理网络请求的成功、错误和系统错误回调。 */
public final class ResponseCallback implements IRemoteBaseListener {
    public final Function2<BaseResponse2,BaseData, Unit> errorCallback;
    public final Function2<BaseResponse2,BaseData,Unit> successCallback;

    // 定义了一个构造函数，接受两个可空的函数（Lambda表达式）作为参数，用于处理错误和成功回调
    public ResponseCallback(Function2<? super BaseResponse2, ? super BaseData, Unit> errorCallback,Function2<? super BaseResponse2, ? super BaseData, Unit> successCallback){
        // The wildcard types are narrowed so that invoke can be called directly: a function that
        // accepts supertypes of BaseResponse2 and BaseData also accepts those exact types.
        this.errorCallback = (Function2<BaseResponse2, BaseData, Unit>) errorCallback;
        this.successCallback = (Function2<BaseResponse2, BaseData, Unit>) successCallback;
    }

    @Override public final void onError(int code, @Nullable MtopResponse fail,
                                        @Nullable Object object) {
        // The int code and the extra object argument are ignored here and in the other two
        // handlers.
        BaseResponse2 rsp = BusinessTracker.Analytics(fail);
        Function2<BaseResponse2,BaseData, Unit> callback = errorCallback;
        if (callback != null) {
            callback.invoke(rsp,rsp.data);
        }
    }

    @Override public final void onSuccess(int code, @Nullable MtopResponse success,
                                          @Nullable BaseOutDo data, @Nullable Object object) {
        // A null success response is reported through errorCallback with both arguments null, so
        // an error callback has to accept null for each of them.
        if (success == null) {
            Function2<BaseResponse2,BaseData, Unit> callback = errorCallback;
            if (callback != null) {
                callback.invoke(null,null);
            }
        } else {
            BaseResponse2 rsp = BusinessTracker.Analytics(success);
            Function2<BaseResponse2,BaseData, Unit> callback = successCallback;
            if (callback != null) {
                callback.invoke(rsp,rsp.data);
            }
        }
    }

    /**
     * System errors reach the same errorCallback as ordinary errors, so that callback cannot tell
     * the two apart.
     */
    @Override public final void onSystemError(int code, @Nullable MtopResponse error,
                                              @Nullable Object object) {
        BaseResponse2 rsp = BusinessTracker.Analytics(error);
        Function2<BaseResponse2,BaseData, Unit> callback = errorCallback;
        if (callback != null) {
            callback.invoke(rsp,rsp.data);
        }
    }
}
