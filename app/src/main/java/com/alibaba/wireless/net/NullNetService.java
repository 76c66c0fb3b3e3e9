/*
 * Provides a NetService that does no network work: unless the surgeon dispatch handles a method's
 * key, the call returns at once with no effect. Methods with results then return null, false or an
 * empty string. The asynchronous methods never call their listener, so callers waiting on a
 * callback get none. The asyncStreamConnect overload that takes a policy has no dispatch check and
 * hands off to NullStreamHelper.
 */
package com.alibaba.wireless.net;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.net.stream.NetStreamDataListener;
import com.alibaba.wireless.net.stream.NetStreamRequestHandle;
import com.alibaba.wireless.net.support.ResponseDataParser;

public class NullNetService implements NetService {
    private static transient ISurgeon $surgeonFlag;

    /**
     * When not dispatched, the request is dropped and the listener is not called.
     */
    @Override
    public void asynConnect(NetRequest request, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, request, listener});
        }
    }

    @Override
    public void asynConnect(NetRequest request, NetDataListener listener, ResponseDataParser parser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, request, listener, parser});
        }
    }

    /**
     * The sync flag is only passed along to the dispatch; nothing here runs synchronously.
     */
    @Override
    public void asynConnect(NetRequest request, NetDataListener listener, ResponseDataParser parser, boolean sync) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, request, listener, parser, sync});
        }
    }

    @Override
    public void asynConnect(NetRequest request, NetDataListener listener, boolean sync) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, request, listener, sync});
        }
    }

    @Override
    public void asyncConnect(NetRequest request, String channelId, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, request, channelId, listener});
        }
    }

    /**
     * Without a dispatch key of its own, this overload always yields whatever NullStreamHelper
     * returns, which is null.
     */
    @Override
    public final NetStreamRequestHandle asyncStreamConnect(NetRequest request, int policy, NetStreamDataListener listener) {
        return NullStreamHelper.asyncStreamConnect(this, request, policy, listener);
    }

    @Override
    public NetStreamRequestHandle asyncStreamConnect(NetRequest request, NetStreamDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (NetStreamRequestHandle) surgeon.surgeon$dispatch("14", new Object[]{this, request, listener});
        }
        // Returns a null handle when not dispatched, so callers that use the handle need a null
        // check.
        return null;
    }

    /**
     * The spelling destory matches the NetService method it overrides; renaming it here alone
     * breaks the override.
     */
    @Override
    public void destory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
        }
    }

    @Override
    public LiveData<NetResult> enqueue(NetRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The dispatch result is cast to the raw LiveData type. Without dispatch no LiveData
            // is made, so there is nothing to observe.
            return (LiveData) surgeon.surgeon$dispatch("6", new Object[]{this, request});
        }
        return null;
    }

    @Override
    public String getNetDeviceId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Returns an empty string rather than null when not dispatched.
        return "";
    }

    @Override
    public String getRequestCacheKey(NetRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{this, request});
        }
        // Returns an empty string whatever the request, including a null request.
        return "";
    }

    /**
     * Context and config are only forwarded to the dispatch and nothing is stored, so lazyInit,
     * resume and stop have no state to act on.
     */
    @Override
    public void init(Context context, final ServiceConfig serviceConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, context, serviceConfig});
        }
    }

    @Override
    public boolean isNetWorkError(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, netResult});
        }
        // Reports no network error, so callers that branch on it take the non-error path.
        return false;
    }

    @Override
    public boolean isSessionInvalid(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, netResult});
        }
        // Returns false, so a session is never reported invalid when not dispatched.
        return false;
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
    public NetResult syncConnect(NetRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NetResult) surgeon.surgeon$dispatch("1", new Object[]{this, request});
        }
        // Synchronous calls return null rather than an empty NetResult, so when this is the
        // located service, NetClient.syncConnect2 hands back null too.
        return null;
    }

    @Override
    public NetResult syncConnect(NetRequest request, ResponseDataParser parser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (NetResult) surgeon.surgeon$dispatch("3", new Object[]{this, request, parser});
        }
        return null;
    }

    @Override
    public NetResult syncConnect(NetRequest request, ResponseDataParser parser, boolean isSessionInvalid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (NetResult) surgeon.surgeon$dispatch("4", new Object[]{this, request, parser, isSessionInvalid});
        }
        return null;
    }
}
