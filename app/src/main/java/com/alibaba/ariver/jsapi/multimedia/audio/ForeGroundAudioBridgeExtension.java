/*
 * Declares the bridge actions for foreground audio players. Each action names its player with an
 * audioPlayerID string, so one subclass can drive several players at once and must map each ID to
 * its own player. Each method returns a JSONObject and also receives a BridgeCallback, so an
 * implementation can answer synchronously, through the callback, or both. The static block and the
 * lifecycle hooks match the other audio extensions.
 */
package com.alibaba.ariver.jsapi.multimedia.audio;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.wireless.belrevia.Dog;

import org.json.JSONObject;

public abstract class ForeGroundAudioBridgeExtension implements BridgeExtension {

    static {
        // Runs once, when the class is first initialized, as in the sibling audio extensions.
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    /**
     * Empty hooks; a subclass keeping per-ID players should override them, chiefly onFinalized, to
     * release players still open.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Returns null, so this class supplies no Permission object unless a subclass overrides this.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Setting takes the option as one String and getting takes an optionName, both scoped to the
     * given audioPlayerID; parsing the option text is up to the subclass.
     */
    @ActionFilter
    public abstract JSONObject setForegroundAudioOption(@BindingParam("audioPlayerID") String audioPlayerID,
                                                        @BindingParam("option") String option,
                                                        @BindingRequest JSONObject params,
                                                        @BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract JSONObject getForegroundAudioOption(@BindingParam("audioPlayerID") String audioPlayerID,
                                                        @BindingParam("optionName") String optionName,
                                                        @BindingRequest JSONObject params,
                                                        @BindingCallback BridgeCallback callback);

    /**
     * Play, pause and stop share a signature: only the player ID is bound, and any other field has
     * to be read from params.
     */
    @ActionFilter
    public abstract JSONObject playForegroundAudio(@BindingParam("audioPlayerID") String audioPlayerID,
                                                   @BindingRequest JSONObject params,
                                                   @BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract JSONObject pauseForegroundAudio(@BindingParam("audioPlayerID") String audioPlayerID,
                                                    @BindingRequest JSONObject params,
                                                    @BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract JSONObject stopForegroundAudio(@BindingParam("audioPlayerID") String audioPlayerID,
                                                   @BindingRequest JSONObject params,
                                                   @BindingCallback BridgeCallback callback);

    /**
     * position is a primitive int, so a request without it still binds a value; its unit is
     * whatever the subclass implements.
     */
    @ActionFilter
    public abstract JSONObject seekForegroundAudio(@BindingParam("audioPlayerID") String audioPlayerID,
                                                   @BindingParam("position") int position,
                                                   @BindingRequest JSONObject params,
                                                   @BindingCallback BridgeCallback callback);

    /**
     * After destroy, later calls with the same audioPlayerID reach a player the subclass has
     * already torn down, so implementations must handle an unknown or stale ID.
     */
    @ActionFilter
    public abstract JSONObject destroyForegroundAudio(@BindingParam("audioPlayerID") String audioPlayerID,
                                                      @BindingRequest JSONObject params,
                                                      @BindingCallback BridgeCallback callback);

    /**
     * Monitoring is per player ID, so starting it for one ID does not cover another;
     * stopMonitorForegroundAudio must be called with the same ID.
     */
    @ActionFilter
    public abstract JSONObject startMonitorForegroundAudio(@BindingParam("audioPlayerID") String audioPlayerID,
                                                           @BindingRequest JSONObject params,
                                                           @BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract JSONObject stopMonitorForegroundAudio(@BindingParam("audioPlayerID") String audioPlayerID,
                                                          @BindingRequest JSONObject params,
                                                          @BindingCallback BridgeCallback callback);
}
