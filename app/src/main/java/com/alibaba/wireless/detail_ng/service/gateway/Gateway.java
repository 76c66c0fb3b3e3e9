/*
 * Sends one request to the MTOP API mtop.mbox.fc.common.gateway, naming the target by fcGroup,
 * fcName and serviceName and carrying params as a JSON string. GatewayBuilder fills those fields
 * through chainable setters that write fixed values, and build supplies an empty params object
 * when none was set. execute sends asynchronously through the NetService from ServiceLocator and
 * handles the reply on the Handler_ handler: good data goes to the success callback, and other
 * results go to failCallback when set. Each method first offers its call to
 * $surgeonFlag.surgeon$dispatch when InstrumentAPI.support allows.
 */
package com.alibaba.wireless.detail_ng.service.gateway;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.Handler_;

import app.addcart.reminder.MtopSuccessCallback;
import service.ServiceLocator;

import java.util.HashMap;

public final class Gateway<T> {
    private static transient ISurgeon $surgeonFlag;
    public final String fcGroup;
    public final String fcName;
    public final Fail failCallback;
    public final JSONObject params;
    /**
     * The class passed to NetRequest along with the API; responseAsMtopData sets it to
     * MtopResponseData, the type whose data map receives the reply headers in execute.
     */
    public final Class<T> responseType;
    public final String serviceName;
    public final Success<T> successCallback;

    public interface Fail {
        void fail(NetResult netResult);
    }

    public interface Success<T> {
        void success(T t);
    }

    public static final class GatewayBuilder<T> {
        private static transient ISurgeon $surgeonFlag;
        public String fcGroup;
        public String fcName;
        public String serviceName;
        public JSONObject params;
        public Success<T> successCallback;
        public Class<T> responseType;

        /**
         * Returns a raw Gateway; any routing field that was never set stays null in it.
         */
        public final Gateway build() {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                return (Gateway) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            }
            // An empty object lets execute call params.toJSONString() and send "{}" instead of
            // failing on null.
            this.params = this.params == null ? new JSONObject() : this.params;
            return new Gateway(this.fcGroup, this.fcName, this.serviceName, this.params, this.responseType, this.successCallback);
        }

        /**
         * Each setter stores one constant and returns this, so
         * useLegacyMbox().useWirelessOdService().useRecordActPop() fills all three routing fields
         * in one chain; the dispatch path receives the same constant.
         */
        public final GatewayBuilder useLegacyMbox() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (GatewayBuilder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, "legacy-mbox"});
            }
            this.fcGroup = "legacy-mbox";
            return this;
        }

        public final GatewayBuilder useWirelessOdService() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (GatewayBuilder) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, "wireless-od-service"});
            }
            this.fcName = "wireless-od-service";
            return this;
        }

        public final GatewayBuilder useRecordActPop() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (GatewayBuilder) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, "recordActPop"});
            }
            this.serviceName = "recordActPop";
            return this;
        }

        public final GatewayBuilder responseAsMtopData() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (GatewayBuilder) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, MtopResponseData.class});
            }
            // Unchecked cast: T is treated as MtopResponseData whatever type the builder was
            // declared with.
            this.responseType = (Class<T>) MtopResponseData.class;
            return this;
        }

        public final GatewayBuilder setSuccessCallback(MtopSuccessCallback mtopSuccessCallback) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                return (GatewayBuilder) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, mtopSuccessCallback});
            }
            // The generic cast checks only the Success interface at run time, so a callback that
            // does not implement it throws ClassCastException here.
            this.successCallback = (Success<T>) mtopSuccessCallback;
            return this;
        }
    }

    public Gateway(String fcGroup, String fcName, String serviceName, JSONObject params, Class responseType, Success successCallback) {
        this.fcGroup = fcGroup;
        this.fcName = fcName;
        this.serviceName = serviceName;
        this.params = params;
        this.responseType = responseType;
        this.successCallback = successCallback;
        this.failCallback = null;
    }

    /**
     * A new MtopApi and NetRequest are built on every call and params is serialized at that
     * moment, so one Gateway can be executed again and will pick up later edits to params.
     */
    public final void execute() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.mbox.fc.common.gateway";
        mtopApi.VERSION = "2.0";
        mtopApi.put("fcGroup", this.fcGroup);
        mtopApi.put("fcName", this.fcName);
        mtopApi.put("serviceName", this.serviceName);
        // params travels as a single string value, e.g. the text {"a":1}, not as a nested object.
        mtopApi.put("params", this.params.toJSONString());
        mtopApi.put("isGray", AppDebugFlags.isGray);
        NetRequest netRequest = new NetRequest(mtopApi, this.responseType);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            // Progress is ignored apart from the dispatch check.
            @Override
            public void onProgress(String str, int i, int i2) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
                }
            }

            @Override // com.alibaba.wireless.net.NetDataListener
            public void onDataArrive(final NetResult netResult) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // Success needs both API success and non-null data; any other result, including
                // API success with null data, takes the failure branch.
                if (netResult.isApiSuccess() && netResult.data != null) {
                    // Without a success callback, a good reply is dropped and nothing is posted.
                    if (Gateway.this.successCallback != null) {
                        // Posting moves the callback off the network listener and onto the
                        // Handler_ handler, as the failure branch also does.
                        Handler_.getHandler().post(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (InstrumentAPI.support($surgeonFlag, "1")) {
                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                Object obj = netResult.data;
                                // When the body is MtopResponseData with non-null inner data, the
                                // reply's headerFields are stored under "headers" in that map,
                                // which must be a HashMap for the cast to hold.
                                if ((obj instanceof MtopResponseData) && (obj = ((MtopResponseData) obj).getData()) != null) {
                                    ((HashMap) obj).put("headers", netResult.headerFields);
                                }
                                // The callback gets the whole netResult.data object, not the inner
                                // map; obj served only to attach the headers.
                                Gateway.this.successCallback.success((T) netResult.data);
                            }
                        });
                    }
                } else {
                    Handler_.getHandler().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            Fail fail = Gateway.this.failCallback;
                            // With no Fail callback, the failure is dropped without any call.
                            if (fail != null) {
                                fail.fail(netResult);
                            }
                        }
                    });
                }
            }
        });
    }

    public Gateway() {
        throw null;
    }
}
