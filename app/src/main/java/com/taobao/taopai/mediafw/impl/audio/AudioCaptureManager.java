/*
 * Presents a single IAudioCapture that routes audio to one of two devices. The first is a
 * recorder-backed DefaultAudioCaptureDevice, created up front and used by default. The second is a
 * RacePCMInputDevice, created the first time RACE PCM input is enabled and registered as the
 * bootstrap's voice listener. Permission, realize, unrealize and isEnableInput go only to the
 * recorder device, while close, configure and the configuration callbacks go to whichever devices
 * exist at the time of the call. Format queries, getAudioSource and startReceiving follow the
 * current device, and stopReceiving goes to the device that startReceiving used.
 */
package com.taobao.taopai.mediafw.impl.audio;

import android.media.MediaFormat;
import android.os.Handler;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.android.DefaultAudioCaptureDevice;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;

public class AudioCaptureManager implements IAudioCapture {

    private SessionClient mSessionClient;
    private DefaultAudioCaptureDevice mAudioRecorderCapture;
    private RacePCMInputDevice mRacePCMInputCapture;
    /**
     * The device used by format queries, getAudioSource and startReceiving; never null, since the
     * constructor sets it to the recorder device and the setter only assigns non-null devices.
     */
    private IAudioCaptureAction mCurrentAudioCapture;
    /**
     * Null until the first startReceiving, after which it holds the device that call started.
     */
    private IAudioCaptureAction mReceivingCapture;

    public AudioCaptureManager(SessionClient client, Handler renderHandler) {
        this.mSessionClient = client;
        this.mAudioRecorderCapture = new DefaultAudioCaptureDevice(renderHandler);
        this.mCurrentAudioCapture = this.mAudioRecorderCapture;
    }

    @Override
    public void setRacePCMEnable(boolean enable) {
        // Enabling is refused with only an error log unless the bootstrap's draw engine type is 1;
        // the current device then stays as it was.
        if (enable) {
            if (mSessionClient.getBootstrap().getDrawEngineType() != 1) {
                Log.e("AudioCaptureManager", "current compositor is not RACE");
            } else {
                // The RACE device is built once and reused on later enables, together with the
                // handler thread it starts.
                if (mRacePCMInputCapture == null) {
                    mRacePCMInputCapture = new RacePCMInputDevice();
                }
                this.mCurrentAudioCapture = mRacePCMInputCapture;
                this.mSessionClient.getBootstrap().setVoiceListener(this.mRacePCMInputCapture);
            }
        } else {
            // Disabling only switches back to the recorder; this method does not unregister the
            // RACE device as voice listener, and keeps it for reuse.
            this.mCurrentAudioCapture = mAudioRecorderCapture;
        }
    }

    @Override
    public void setRaceVolume(int volume) {
        mSessionClient.getBootstrap().setRenderVolume(volume);
    }

    @Override
    public void setPermissionGranted(boolean granted) {
        mAudioRecorderCapture.setPermissionGranted(granted);
    }

    @Override
    public boolean isEnableInput() {
        return mAudioRecorderCapture.isEnableInput();
    }

    @Override
    public void realize() {
        mAudioRecorderCapture.realize();
    }

    @Override
    public void unrealize() {
        mAudioRecorderCapture.unrealize();
    }

    @Override
    public void close() {
        mAudioRecorderCapture.close();
        if (mRacePCMInputCapture != null) {
            mRacePCMInputCapture.close();
        }
    }

    @Override
    public boolean isConfigured() {
        return mCurrentAudioCapture.isConfigured();
    }

    @Override
    public ExternalByteBufferSource getAudioSource() {
        return mCurrentAudioCapture;
    }

    @Override
    public MediaFormat getActiveFormat() {
        return mCurrentAudioCapture.getActiveFormat();
    }

    @Override
    public void configure(int i, MediaFormat mediaFormat) {
        // Only devices that exist now are configured, so a RACE device created later starts
        // unconfigured until configure runs again.
        mAudioRecorderCapture.configure(i, mediaFormat);
        if (mRacePCMInputCapture != null) {
            mRacePCMInputCapture.configure(i, mediaFormat);
        }
    }

    @Override
    public void setOnConfigured(BiConsumer<AudioCaptureDevice, MediaFormat> biConsumer) {
        mAudioRecorderCapture.setOnConfigured(biConsumer);
        // Same rule as configure: a RACE device created after this call does not get these
        // callbacks.
        if (mRacePCMInputCapture != null) {
            mRacePCMInputCapture.setOnConfigured(biConsumer);
        }
    }

    @Override
    public void setOnConfigureFailed(TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> triConsumer) {
        mAudioRecorderCapture.setOnConfigureFailed(triConsumer);
        if (mRacePCMInputCapture != null) {
            mRacePCMInputCapture.setOnConfigureFailed(triConsumer);
        }
    }

    @Override
    public void startReceiving(TypedConsumerPort<ByteBuffer> typedConsumerPort) {
        mReceivingCapture = mCurrentAudioCapture;
        mCurrentAudioCapture.startReceiving(typedConsumerPort);
    }

    @Override
    public Future<Void> stopReceiving(TypedConsumerPort<ByteBuffer> typedConsumerPort) {
        // Must reach the same device that startReceiving used. That device is remembered at start,
        // so switching devices between start and stop still stops it.
        IAudioCaptureAction capture = mReceivingCapture != null ? mReceivingCapture : mCurrentAudioCapture;
        return capture.stopReceiving(typedConsumerPort);
    }
}
