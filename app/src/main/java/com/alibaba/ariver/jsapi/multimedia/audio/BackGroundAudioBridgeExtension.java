/*
 * Declares the bridge actions for background audio playback: play, pause, seek, stop, state and
 * option queries, and start or stop monitoring. Every action is abstract and returns void, so
 * results reach the caller only through the BridgeCallback, and no method takes a player
 * identifier. The static block and the lifecycle hooks match the recording extension in this
 * package.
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

public abstract class BackGroundAudioBridgeExtension implements BridgeExtension {

    static {
        // Runs once, at class initialization, with the same two calls as the other audio
        // extensions.
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    /**
     * Empty lifecycle hooks; a subclass that owns a media player must override them to create and
     * free it.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Returns null, leaving any Permission object to a subclass that overrides this.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * The three boolean flags are primitives, so a request that omits one still produces a value
     * and the subclass cannot tell it apart from an explicit false. Besides the playback URL, the
     * remaining strings are display metadata for the track and the app, and params still carries
     * the whole request for keys not bound here.
     */
    @ActionFilter
    public abstract void playBackgroundAudio(
            @BindingParam("business") String business,
            @BindingParam("playWithNoParam") boolean playWithNoParam,
            @BindingParam("audioDataUrl") String audioDataUrl,
            @BindingParam("audioName") String audioName,
            @BindingParam("audioDescribe") String audioDescribe,
            @BindingParam("singerName") String singerName,
            @BindingParam("audioLogoURL") String audioLogoURL,
            @BindingParam("coverImgUrl") String coverImgUrl,
            @BindingParam("appName") String appName,
            @BindingParam("appLogoUrl") String appLogoUrl,
            @BindingParam("isRecordAudioPlayState") boolean isRecordAudioPlayState,
            @BindingParam("hideRemoteControl") boolean hideRemoteControl,
            @BindingRequest JSONObject params,
            @BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract void pauseBackgroundAudio(@BindingRequest JSONObject params,
                                              @BindingCallback BridgeCallback callback);

    /**
     * position is a primitive int, so its unit and range are whatever the subclass decides; a
     * missing key cannot arrive as null.
     */
    @ActionFilter
    public abstract void seekBackgroundAudio(@BindingParam("position") int position,
                                             @BindingRequest JSONObject params,
                                             @BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract void stopBackgroundAudio(@BindingRequest JSONObject params,
                                             @BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract void getBackgroundAudioPlayerState(@BindingRequest JSONObject params,
                                                       @BindingCallback BridgeCallback callback);

    /**
     * Both monitor actions take only the callback and no request, so they can carry no options and
     * depend on state the subclass keeps.
     */
    @ActionFilter
    public abstract void startMonitorBackgroundAudio(@BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract void stopMonitorBackgroundAudio(@BindingCallback BridgeCallback callback);

    /**
     * The option is passed as a single String here and named by optionName in the getter, so the
     * subclass parses the value and looks up the name itself.
     */
    @ActionFilter
    public abstract void setBackgroundAudioOption(@BindingParam("option") String option,
                                                  @BindingRequest JSONObject params,
                                                  @BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract void getBackgroundAudioOption(@BindingParam("optionName") String optionName,
                                                  @BindingRequest JSONObject params,
                                                  @BindingCallback BridgeCallback callback);

    /**
     * The only action that identifies audio by a source string rather than by player state.
     */
    @ActionFilter
    public abstract void getAudioPlayStateRecord(@BindingParam("src") String src,
                                                 @BindingRequest JSONObject params,
                                                 @BindingCallback BridgeCallback callback);
}
