/*
 * Turns PCM arrays pushed by the RACE voice callback into samples pulled by a consumer port, with
 * the queue work done on one private handler thread. onVoice copies each array into a recycled or
 * new buffer and appends it to a pending queue. A self-rescheduling read message hands the oldest
 * pending buffer to the receiver and moves it to a recycle queue. Reading starts with
 * startReceiving and continues while a receiver is set, waiting 100 ms after a read that delivered
 * nothing.
 */
package com.taobao.taopai.mediafw.impl.audio;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.taobao.android.librace.platform.IVoiceListener;
import com.taobao.taopai.mediafw.TypedConsumerPort;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.function.BiConsumer;
import com.taobao.tixel.api.function.TriConsumer;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class RacePCMInputDevice implements IAudioCaptureAction
        ,Handler.Callback
        ,IVoiceListener
{

    private static final String TAG = "RacePCMInputDevice";
    private static final int MSG_WHAT_READ = 1;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * Copied PCM chunks waiting for the receiver, oldest first; used only on the handler thread.
     */
    private Queue<byte[]> mPCMQueue;
    /**
     * Chunks already handed to the receiver, kept so onVoice can reuse their arrays.
     */
    private Queue<byte[]> mCacheQueue;
    private MediaFormat mActiveFormat;
    /**
     * Set on the handler thread through setReceiver; null stops the read loop and makes onVoice
     * drop audio.
     */
    private TypedConsumerPort<ByteBuffer> receiver;

    /**
     * Each instance starts its own handler thread here, which runs until close quits it.
     */
    public RacePCMInputDevice(){
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
        mPCMQueue = new LinkedList<>();
        mCacheQueue = new LinkedList<>();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // One chunk is read per message, and the next read is scheduled from how many bytes this
        // one delivered.
        if (msg.what == MSG_WHAT_READ){
            int bytes = doRead();
            scheduleRead(bytes);
        }
        return true;
    }

    @Override
    public void close() {
        mHandlerThread.quitSafely();
    }

    @Override
    public boolean isConfigured() {
        // Configured means only that a format was stored, so a null format reads as unconfigured.
        return mActiveFormat != null;
    }

    @Override
    public MediaFormat getActiveFormat() {
        return mActiveFormat;
    }

    @Override
    public void configure(int i, MediaFormat mediaFormat) {
        this.mActiveFormat = mediaFormat;
    }

    @Override
    public void startReceiving(TypedConsumerPort<ByteBuffer> typedConsumerPort) {
        setReceiver(typedConsumerPort);
        // Sent after setReceiver so that, when called off the handler thread, the posted receiver
        // assignment runs before this first read in the same queue.
        mHandler.sendEmptyMessage(MSG_WHAT_READ);
    }

    @Override
    public Future<Void> stopReceiving(TypedConsumerPort<ByteBuffer> typedConsumerPort) {
        // A read already running may still reschedule once, but that read finds no receiver after
        // the posted clear and stops without rescheduling.
        mHandler.removeMessages(MSG_WHAT_READ);
        // Cleared on the handler thread, which owns the queues.
        mHandler.post(() -> {
            mPCMQueue.clear();
            mCacheQueue.clear();
        });
        // Clearing the receiver ends both onVoice buffering and read rescheduling.
        return setReceiver(null);
    }

    /**
     * Assigns the receiver on the handler thread: directly when already on it, returning null,
     * otherwise through a posted FutureTask the caller can wait on; null also comes back if the
     * post is refused, as after close.
     */
    private Future<Void> setReceiver(TypedConsumerPort<ByteBuffer> typedConsumerPort) {
        if (ThreadCompat.isCurrentThread(mHandler)) {
            doSetReceiver(typedConsumerPort);
            return null;
        }

        final FutureTask<Void> task = new FutureTask<>(() -> {
            doSetReceiver(typedConsumerPort);
            return null;
        });
        return mHandler.post(task) ? task : null;
    }

    private void doSetReceiver(TypedConsumerPort<ByteBuffer> typedConsumerPort){
        this.receiver = typedConsumerPort;
    }

    @Override
    public void setPermissionGranted(boolean b) {

    }

    @Override
    public boolean isEnableInput() {
        return true;
    }

    @Override
    public void onVoice(byte[] pcm, long time, boolean isMusic) {
        // Audio arriving with no receiver is dropped before any copy is queued.
        if (receiver == null) {
            return;
        }
        // The copy is made on the handler thread, in arrival order. Without it the
        // caller's array could be reused before it is copied.
        mHandler.post(() -> {
            byte[] cacheBuffer = mCacheQueue.poll();
            // Reused buffers are only taken when their length matches pcm.length exactly.
            if (cacheBuffer == null || cacheBuffer.length != pcm.length) {
                cacheBuffer = new byte[pcm.length];
            }
            System.arraycopy(pcm, 0, cacheBuffer, 0, pcm.length);
            mPCMQueue.add(cacheBuffer);
        });
    }

    @Override
    public void realize() {
    }

    @Override
    public void unrealize() {
    }

    private int doRead() {
        TypedConsumerPort<ByteBuffer> requester = this.receiver;
        if (requester == null) {
            return 0;
        }

        // The lambda fills the port's buffer with the oldest chunk and returns its length, or 0
        // when the queue is empty; doRead returns whatever consumeSample returns.
        return requester.consumeSample((item) -> {
            byte[] pcm = mPCMQueue.poll();
            if (pcm != null) {
                // Recycling before the copy is harmless because onVoice reuses the array only in a
                // later message on this same thread.
                mCacheQueue.offer(pcm);
                ((Buffer) item).clear();
                // put throws BufferOverflowException if a chunk is larger than the buffer's
                // capacity.
                item.put(pcm);
                ((Buffer) item).position(0);
                return pcm.length;
            }
            return 0;
        });
    }

    private void scheduleRead(int available) {
        if (this.receiver == null) {
            return;
        }

        // An empty read backs off 100 ms; a successful one reads again at once, draining a backlog
        // one chunk per message.
        if (available <= 0) {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_READ, 100);
        } else {
            mHandler.sendEmptyMessage(MSG_WHAT_READ);
        }
    }

    @Override
    public void setOnConfigured(BiConsumer<AudioCaptureDevice, MediaFormat> biConsumer) {
    }

    @Override
    public void setOnConfigureFailed(TriConsumer<AudioCaptureDevice, MediaFormat, Throwable> triConsumer) {
    }

    @Override
    public ExternalByteBufferSource getAudioSource() {
        // The device is its own byte-buffer source.
        return this;
    }
}
