/*
 * Keeps the latest motion strategy parsed from a server result and turns its decision input into
 * follow-up strategy requests. setupStrategy stores the service, listener and finger-action
 * supplier when the motion switch is on. dealStrategyResult parses a result into homepageMotion
 * and, on an "init" event, calls requestMotionStrategy. The listener's requestEnd does the same on
 * a "refresh" event. homepageMotion is the shared state between them, so refresh requests depend
 * on a previously kept result. Every method first checks InstrumentAPI.support and, when it
 * reports support, hands the call to the surgeon hook.
 */
package com.alibaba.wireless.homebase.service.framework.exit;

import androidx.annotation.Nullable;

import params.RequestParams;

import logging.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v10.newtab.HomeOrangeConfigManager;
import com.alibaba.wireless.homebase.service.base.data.IProtocolRequestListener;
import com.alibaba.wireless.homebase.service.base.strategy.IStrategyService;
import com.alibaba.wireless.homebase.service.base.strategy.StrategyService;
import com.alibaba.wireless.homebase.strategy.StrategyRequest;
import com.alibaba.wireless.homebase.strategy.model.HomepageMotion;
import com.alibaba.wireless.homebase.strategy.model.HomepageMotionWrapper;
import com.alibaba.wireless.proxy.Supplier;

import java.util.Map;

/**
 * Holds the server-driven motion strategy. After the config loads, an "init" event triggers a
 * strategy request, and each finished protocol request triggers one for a "refresh" event.
 */
public final class ExitStrategy {
    /**
     * Read into a local in each method. Each method of this class uses its own string index when
     * asking InstrumentAPI.support.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set only by setupStrategy. Requests go out only when it is a StrategyService.
     */
    public IStrategyService strategyService;

    /**
     * Asked before every request. A false answer stops the request.
     */
    public Supplier<Boolean> fingerActionSupplier;

    /**
     * Passed to requestStrategyMateriel to receive the strategy response.
     */
    public StrategyRequest.StrategyRequestListener strategyListener;

    /**
     * The last motion taken from a result whose wrapper held one. dealStrategyResult writes it and
     * requestEnd reads it.
     */
    public HomepageMotion homepageMotion;

    /**
     * Created once per instance and returned by getRequestListener. requestEnd reads the outer
     * homepageMotion at call time, not at creation.
     */
    public final IProtocolRequestListener requestListener = new IProtocolRequestListener() {
        private static transient ISurgeon $surgeonFlag;

        // Nothing is done at request start, and only requestEnd acts.
        public final void requestBegin(@Nullable Map<String, String> map) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, map});
            }
        }

        public final void requestEnd(@Nullable Map<String, String> map) {
            ISurgeon surgeon = $surgeonFlag;
            // When the hook supports index "2", the body is skipped entirely.
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, map});
                return;
            }
            // Only the first "refresh" event matters. Its request carries the finished protocol
            // request's params.
            if (HomeOrangeConfigManager.INSTANCE.getEnableMotionStrategy()) {
                HomepageMotion homepageMotion = ExitStrategy.this.homepageMotion;
                if (homepageMotion != null && homepageMotion.getData() != null) {
                    HomepageMotion.MotionData data = ExitStrategy.this.homepageMotion.getData();
                    if (data.getEvents() != null) {
                        for (HomepageMotion.Event next : data.getEvents()) {
                            if (next != null && "refresh".equals(next.getTriggerName())) {
                                HomepageMotion.Decision decision = data.getDecision();
                                if (decision != null) {
                                    // The finished request's map is merged into the decision's
                                    // params, as requestMotionStrategy shows.
                                    ExitStrategy.this.requestMotionStrategy(decision.getInput(), map);
                                    return;
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Keeps the previous homepageMotion when the new result has none, so a partial result does not
     * erase the earlier strategy.
     */
    public final void dealStrategyResult(JSONObject result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, result});
        } else if (result != null) {
            try {
                // Round-trips the result through a JSON string to bind it to
                // HomepageMotionWrapper. A parse failure jumps to the catch with the old
                // homepageMotion untouched.
                HomepageMotionWrapper wrapper = JSON.parseObject(result.toJSONString(), HomepageMotionWrapper.class);
                if (wrapper != null && wrapper.getHomepageMotion() != null) {
                    this.homepageMotion = wrapper.getHomepageMotion();
                }
                // Reads the field, not the wrapper, so a result without a motion still re-checks
                // the earlier motion and can send its "init" request again.
                HomepageMotion homepageMotion = this.homepageMotion;
                if (homepageMotion != null && homepageMotion.getData() != null) {
                    HomepageMotion.MotionData data = this.homepageMotion.getData();
                    if (data.getEvents() != null) {
                        for (HomepageMotion.Event next : data.getEvents()) {
                            // Only the first "init" event is used. A missing decision stops the
                            // loop without requesting.
                            if (next != null && "init".equals(next.getTriggerName())) {
                                HomepageMotion.Decision decision = data.getDecision();
                                if (decision != null) {
                                    // A null map means only the params carried in the decision
                                    // input are sent.
                                    requestMotionStrategy(decision.getInput(), null);
                                    return;
                                }
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions from parsing or from requestMotionStrategy's setup are logged and
                // swallowed, so callers never see them.
                AppLogger.error("ExitStrategy", "[dealStrategyResult] error", e);
            }
        }
    }

    public final IProtocolRequestListener getRequestListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IProtocolRequestListener) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.requestListener;
    }

    /**
     * With the motion strategy switch off, nothing is stored. A later requestMotionStrategy would
     * then reach a null fingerActionSupplier, but requestEnd is gated by the same switch.
     */
    public final void setupStrategy(IStrategyService service, StrategyRequest.StrategyRequestListener strategyRequestListener, Supplier<Boolean> supplier) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, service, strategyRequestListener, supplier});
        } else if (HomeOrangeConfigManager.INSTANCE.getEnableMotionStrategy()) {
            this.strategyService = service;
            this.strategyListener = strategyRequestListener;
            this.fingerActionSupplier = supplier;
            // Only a StrategyService is asked for its config. Other service types are stored but
            // get no config call.
            if (service instanceof StrategyService) {
                service.obtainStrategyConfig(new StrategyLoadCallback(this));
            }
        }
    }

    /**
     * Does nothing when input is null, finger action is unsupported, or params are absent.
     * Requests are sent only through a StrategyService.
     */
    public final void requestMotionStrategy(@Nullable HomepageMotion.Input input, @Nullable Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, input, map});
        } else if (input != null) {
            // The supplier is asked on every request, so its answer can change between calls.
            if (!this.fingerActionSupplier.get().booleanValue()) {
                AppLogger.info("ExitStrategy", "[requestMotionStrategy]not support finger action");
                return;
            }
            try {
                if (input.getParams() == null) {
                    AppLogger.info("ExitStrategy", "[requestMotionStrategy]params is null");
                    return;
                }
                // For example, params '{"params":{"a":"1"},"x":2}' with map {a:"9", b:"2"} becomes
                // '{"params":{"a":"9","b":"2"},"x":2}'. A string that is not a JSON object throws
                // and lands in the catch.
                JSONObject request = JSON.parseObject(input.getParams());
                JSONObject params = request.getJSONObject("params");
                if (params == null) {
                    params = new JSONObject();
                }
                if (map != null) {
                    // Entries from map overwrite params of the same name from the strategy input.
                    params.putAll(map);
                }
                // Needed because a freshly created params object is not yet attached to request.
                request.put("params", (Object) params);
                // The whole request object, including any keys beside "params", becomes the body
                // sent with the input's apiName and version.
                RequestParams requestParams = new RequestParams(input.getApiName(), input.getVersion(), request);
                IStrategyService service = this.strategyService;
                if (service instanceof StrategyService) {
                    // The response goes to the listener stored by setupStrategy, not back into
                    // dealStrategyResult by this class.
                    service.requestStrategyMateriel(requestParams, this.strategyListener);
                }
            } catch (Exception e) {
                AppLogger.error("ExitStrategy", "[requestMotionStrategy] error", e);
            }
        }
    }
}
