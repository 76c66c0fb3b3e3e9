/*
 * Sends a request through one generic mtop gateway API and delivers the outcome by posting a
 * Runnable to the handler from Handler_. The target is named by group, function name and service
 * name, and the parameters travel as a JSON string. Builder collects these fields and has presets
 * for one group, one function, one service and the price-response class. Its build() method
 * supplies an empty params object when none was set. execute() sends the request asynchronously.
 * An API success with data goes to the Success listener, anything else goes to the Fail listener,
 * and either listener may be absent.
 */
package com.alibaba.wireless.detail_dx.gateway;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.sku.mtop.CalSkuPriceResponse;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.Handler_;

import service.ServiceLocator;

import java.util.HashMap;

public final class Gateway<T> {
    private static transient ISurgeon $surgeonFlag;
    public final String fcGroup;
    public final String fcName;
    public final String serviceName;
    public final Success<T> successListener;
    public final Fail failListener;
    /**
     * Must be non-null before execute(), which calls toJSONString on it; build() meets this by
     * substituting an empty object.
     */
    public final JSONObject params;
    /**
     * Handed to NetRequest together with the API; the success path casts the result to T without a
     * check.
     */
    public final Class<T> responseClass;

    public Gateway(String fcGroup, String fcName, String serviceName, JSONObject params, Class<T> responseClass, Success<T> success, Fail fail) {
        this.fcGroup = fcGroup;
        this.fcName = fcName;
        this.serviceName = serviceName;
        this.params = params;
        this.responseClass = responseClass;
        this.successListener = success;
        this.failListener = fail;
    }

    /**
     * A mutable builder whose setters return the same instance for chaining. Several setters are
     * declared to return the raw Builder type, so a chain that passes through them yields a raw
     * Builder.
     */
    public final static class Builder<T> {
        private static transient ISurgeon $surgeonFlag;
        public String fcGroup;
        public String fcName;
        public String serviceName;
        public JSONObject params;
        public Success<T> success;
        public Fail fail;
        public Class<T> responseClass;

        /**
         * Presets the service name; the same literal is passed to the dispatcher when
         * instrumentation intercepts the call.
         */
        public Builder forHandPriceCalService() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Builder) surgeon.surgeon$dispatch("3", new Object[]{this, "handPriceCalService"});
            }
            this.serviceName = "handPriceCalService";
            return this;
        }

        public Builder<T> params(JSONObject params) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Builder<T>) surgeon.surgeon$dispatch("4", new Object[]{this, params});
            }
            this.params = params;
            return this;
        }

        public Gateway build() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (Gateway) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            // A null params is replaced by an empty JSON object, so a built Gateway with no params
            // set sends "{}".
            if (params == null) {
                params = new JSONObject();
            }
            return new Gateway<>(fcGroup, fcName, serviceName, params,responseClass ,success, fail);
        }

        public Builder forOfferCbu() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Builder) surgeon.surgeon$dispatch("1", new Object[]{this, "offer-cbu"});
            }
            fcGroup = "offer-cbu";
            return this;
        }

        public Builder forOfferDetailService() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Builder) surgeon.surgeon$dispatch("2", new Object[]{this, "offerdetail-service"});
            }
            fcName = "offerdetail-service";
            return this;
        }

        /**
         * Sets the response class to the price-calculation response through an unchecked cast to
         * Class<T>; T must match that type for the later success cast to hold.
         */
        public Builder useCalSkuPriceResponse() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Builder) surgeon.surgeon$dispatch("5", new Object[]{this, CalSkuPriceResponse.class});
            }
            this.responseClass = (Class<T>) CalSkuPriceResponse.class;
            return this;
        }

        /**
         * success2 and onSuccess set the same success field, and fail2 and onFail set the same
         * failure field, so whichever call runs last wins.
         */
        public Builder success2(Success<T> success) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (Builder) surgeon.surgeon$dispatch("6", new Object[]{this, success});
            }
            this.success = success;
            return this;
        }

        public Builder<T> fcGroup(String fcGroup) {
            this.fcGroup = fcGroup;
            return this;
        }

        public Builder<T> fcName(String fcName) {
            this.fcName = fcName;
            return this;
        }

        public Builder<T> serviceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder<T> response(Class<T> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Builder<T> onSuccess(Success<T> success) {
            this.success = success;
            return this;
        }

        public Builder<T> onFail(Fail fail) {
            this.fail = fail;
            return this;
        }

        public Builder fail2(Fail fail) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Builder) surgeon.surgeon$dispatch("7", new Object[]{this, fail});
            }
            this.fail = fail;
            return this;
        }
    }

    /**
     * Receives the response data, cast to T, from a Runnable posted to Handler_'s handler.
     */
    public interface Success<T> {
        void success(T object);
    }

    /**
     * Receives the whole NetResult for any outcome that is not an API success with non-null data.
     */
    public interface Fail {
        void fail(NetResult result);
    }

    /** The same as execute. */
    public void send() {
        execute();
    }

    public void execute() {
        ISurgeon surgeon = $surgeonFlag;
        // As in the Builder presets, a supported instrumentation key hands the call to the
        // dispatcher and skips the real work.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Every request goes to the same gateway API name and version; the three name fields
        // select the function behind it.
        final MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.mbox.fc.common.gateway";
        mtopApi.VERSION = "2.0";
        mtopApi.put("fcGroup", fcGroup);
        mtopApi.put("fcName", fcName);
        mtopApi.put("serviceName", serviceName);
        mtopApi.put("params", params.toJSONString());
        mtopApi.put("isGray", AppDebugFlags.taobaoDebug);
        NetRequest request = new NetRequest(mtopApi, responseClass);
        // The request runs asynchronously, so execute() returns before either listener is called.
        ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(final NetResult netResult) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "2")) {
                    surgeon1.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // Success needs both the API success flag and non-null data; an API success with
                // null data takes the failure path.
                if (netResult.isApiSuccess() && netResult.data != null) {
                    // With no success listener, the result is dropped and nothing is posted.
                    if (successListener == null) {
                        return;
                    }
                    Handler_.getHandler().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon2 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon2, "1")) {
                                surgeon2.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            Object result = netResult.data;
                            // For a generic mtop response, the response headers are added to its
                            // data map under "headers" before delivery, so the listener can read
                            // them with the body. Other result types are passed on unchanged.
                            if (result instanceof MtopResponseData) {
                                HashMap<String, Object> data = (HashMap<String, Object>) ((MtopResponseData) result).getData();
                                if (data != null) {
                                    data.put("headers", netResult.headerFields);
                                }
                            }
                            successListener.success((T) result);
                        }
                    });
                } else {
                    Handler_.getHandler().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon2 = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon2, "1")) {
                                surgeon2.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            // The failure Runnable is posted even when there is no fail listener,
                            // and in that case it does nothing.
                            if (failListener != null) {
                                failListener.fail(netResult);
                            }
                        }
                    });
                }
            }

            @Override
            public void onProgress(String currentPoint, int processed, int total) {
                // Progress is ignored unless instrumentation supports this key; no early return is
                // needed because the method has nothing else to do.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, currentPoint, processed, total});
                }
            }
        });
    }

    public Gateway() {
        throw null;
    }
}
