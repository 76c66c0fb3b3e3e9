/*
 * Wraps a single remote API call in an RxJava Observable that emits the response's data object
 * once and completes, or else fails. The request is built inside subscribe, so each subscription
 * builds its own request and sends a fresh call. The listener callbacks then drive the emitter,
 * with errors passed through ThreadSafeEmitter.tryOnError.
 */
package com.taobao.message.chat.util;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.appfrm.ThreadSafeEmitter;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.chain.core.functions.Func0;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class RemoteUtil {

    /**
     * Request description; userId is private but is read by the enclosing class when building the
     * call.
     */
    public static class Request {
        private Long userId;
        public String api;
        public String apiVersion;
        public String param;
        public Object context;

        public Request(@NonNull String api, String apiVersion, String param, Long userId) {
            this.api = api;
            this.apiVersion = apiVersion;
            this.param = param;
            this.userId = userId;
        }
    }

    public static Observable<JSONObject> requestRemote(final String api, final String apiVersion, final String param, Long userId) {
        // The fixed arguments are captured into a factory so that both overloads share one code
        // path.
        return requestRemote(new Func0<Request>() {
            @Override
            public Request call() {
                return new Request(api, apiVersion, param, userId);
            }
        });
    }

    public static Observable<JSONObject> requestRemote(Func0<Request> createRequestCallback) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) {
                // The factory runs at subscription time; if it returns null, the stream fails with
                // "create request fail" and no network call is made.
                Request request = createRequestCallback.call();
                if (request == null) {
                    emitter.onError(new Exception("create request fail"));
                    return;
                }

                MtopRequest mtopRequest = new MtopRequest();
                mtopRequest.setApiName(request.api);
                mtopRequest.setVersion(request.apiVersion);
                // param is passed as the request data string as it is.
                mtopRequest.setData(request.param);
                // The builder's result is cast to CMRemoteBusiness and tagged with the app's TTID
                // and the request's user id.
                CMRemoteBusiness cmRemoteBusiness = (CMRemoteBusiness) CMRemoteBusiness.build(mtopRequest, Env.getTTID(),request.userId);
                cmRemoteBusiness.registeListener(new IRemoteBaseListener() {

                            @Override
                            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                                // Nothing is emitted once the subscriber has disposed. If onNext
                                // or onComplete throws, the exception is routed to the error path
                                // instead.
                                if (!emitter.isDisposed()) {
                                    try {
                                        emitter.onNext(mtopResponse.getDataJsonObject());
                                        emitter.onComplete();
                                    } catch (Exception ex) {
                                        // 如果 onNext 方法抛出异常
                                        ThreadSafeEmitter.tryOnError(emitter, ex);
                                    }
                                }
                            }

                            @Override
                            public void onError(int requestType, MtopResponse mtopResponse, Object o) {
                                // Business errors surface as an Exception whose message is the
                                // response's return code; system errors use the fixed message
                                // "server down".
                                ThreadSafeEmitter.tryOnError(emitter, new Exception(mtopResponse.getRetCode()));
                            }

                            @Override
                            public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
                                ThreadSafeEmitter.tryOnError(emitter, new Exception("server down"));
                            }
                        })
                        .startRequest();
            }
        });
    }
}
