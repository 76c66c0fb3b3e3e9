/*
 * Declares the audio recording actions a bridge extension exposes: starting, stopping, pausing and
 * resuming a recording, and listing audio sources. Each action is abstract and returns void, so a
 * concrete subclass does the recording and reports every result through the callback it is given.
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

public abstract class AudioRecordBridgeExtension implements BridgeExtension {

    static {
        // Runs once, when the class is first initialized, before any instance exists.
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    /**
     * Both lifecycle hooks are empty, so a subclass that holds a recorder has to override them to
     * set it up or release it.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Returns null, so this class supplies no Permission object of its own; a subclass that needs
     * one must override this.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * The request key is the annotation string "numberOfChannels", while the Java parameter is
     * channelCount, so renaming one does not rename the other.
     */
    @ActionFilter
    public abstract void startAudioRecord(@BindingParam("duration") int duration,
                                          @BindingParam("maxRecordTime") int maxRecordTime,
                                          @BindingParam("minRecordTime") int minRecordTime,
                                          @BindingParam("business") String business,
                                          @BindingParam("sampleRate") int sampleRate,
                                          @BindingParam("numberOfChannels") int channelCount,
                                          @BindingParam("encodeBitRate") int encodeBitRate,
                                          @BindingParam("frameSize") int frameSize,
                                          @BindingParam("format") String format,
                                          @BindingParam("audioSource") String audioSource,
                                          @BindingRequest JSONObject params,
                                          @BindingCallback BridgeCallback callback);

    /**
     * Stop, pause, resume and source listing bind no named parameters, so a subclass that needs a
     * field from the call has to read it from params itself.
     */
    @ActionFilter
    public abstract void stopAudioRecord(@BindingRequest JSONObject params,
                                         @BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract void getAvailableAudioSources(@BindingRequest JSONObject params,
                                                  @BindingCallback BridgeCallback callback);

    /**
     * Pause and resume take no recording identifier, so the subclass must track which recording
     * they act on.
     */
    @ActionFilter
    public abstract void pauseAudioRecord(@BindingRequest JSONObject params,
                                          @BindingCallback BridgeCallback callback);

    @ActionFilter
    public abstract void resumeAudioRecord(@BindingRequest JSONObject params,
                                           @BindingCallback BridgeCallback callback);

}
