/*
 * Moves MediaCodec events onto one Looper thread and hands them to a MediaCodecNode. Each dispatch
 * method calls the node directly when already on the handler's thread; otherwise it packs its
 * arguments into a message with the matching WHAT code, and handleMessage unpacks it and calls the
 * node there. Start, stop, unrealize and end-of-stream have no direct path: they reach the node
 * only when their WHAT code is passed to sendMessage. The codec, handler and node are set in the
 * constructor and shared by every path.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.mediafw.MediaCodecClient;
import com.taobao.taopai.util.ThreadCompat;

public abstract class AbstractMediaCodecClient implements MediaCodecClient, Handler.Callback {

    /**
     * Message codes read by handleMessage; any other code falls to the default branch and is
     * dropped.
     */
    public static final int WHAT_INPUT_BUFFER_AVAILABLE = 0;
    public static final int WHAT_OUTPUT_BUFFER_AVAILABLE = 1;
    public static final int WHAT_OUTPUT_FORMAT_CHANGED = 3;
    public static final int WHAT_SEND_END_OF_STREAM = 4;
    public static final int WHAT_START = 6;
    public static final int WHAT_STOP = 7;
    public static final int WHAT_ERROR = 8;
    public static final int WHAT_UNREALIZE = 9;

    protected MediaCodecNode mNode;
    protected Handler mHandler;
    protected MediaCodec mMediaCodec;

    public AbstractMediaCodecClient(MediaCodec mediaCodec, MediaCodecNode node, Looper looper) {
        mMediaCodec = mediaCodec;
        // The client is the Handler's callback, so every message sent through mHandler is routed
        // to handleMessage on the looper's thread.
        mHandler = new Handler(looper, this);
        mNode = node;
    }

    protected void dispatchInputBufferAvailable(int index) {
        if (ThreadCompat.isCurrentThread(this.mHandler)) {
            onInputBufferAvailable(index);
        }
        else {
            Message message = mHandler.obtainMessage(WHAT_INPUT_BUFFER_AVAILABLE, index, 0);
            message.sendToTarget();
        }
    }

    protected void dispatchOutputBufferAvailable(int index, MediaCodec.BufferInfo info) {
        if (ThreadCompat.isCurrentThread(this.mHandler)) {
            onOutputBufferAvailable(index, info);
        }
        else {
            // The BufferInfo instance travels by reference and is read only when the message runs,
            // so it must stay unchanged until then.
            final Message message = mHandler.obtainMessage(WHAT_OUTPUT_BUFFER_AVAILABLE, index, 0, info);
            message.sendToTarget();
        }
    }

    protected void dispatchOutputFormatChanged(MediaFormat mediaFormat) {
        if (ThreadCompat.isCurrentThread(this.mHandler)) {
            onOutputFormatChanged(mediaFormat);
        }
        else {
            // A format change or error passes its object in obj, with arg1 and arg2 left at zero.
            final Message message = mHandler.obtainMessage(WHAT_OUTPUT_FORMAT_CHANGED, mediaFormat);
            message.sendToTarget();
        }
    }

    protected void dispatchError(Exception e) {
        if (ThreadCompat.isCurrentThread(this.mHandler)) {
            onError(e);
        }
        else {
            final  Message message = mHandler.obtainMessage(WHAT_ERROR, e);
            message.sendToTarget();
        }
    }
    
    private void onInputBufferAvailable(int index) {
        mNode.dispatchInputBufferAvailable(index);
    }

    private void onOutputBufferAvailable(int index, MediaCodec.BufferInfo info) {
        mNode.dispatchOutputBufferAvailable(index, info);
    }

    private void onOutputFormatChanged(MediaFormat mediaFormat) {
        mNode.dispatchOutputFormatChanged(mediaFormat);
    }

    private void onStart() {
        mNode.dispatchStart();
    }

    private void onStop() {
        mNode.dispatchStop();
    }

    private void onUnrealize() {
        mNode.dispatchUnrealize();
    }

    private void onSendEndOfStream() {
        mNode.dispatchSendEndOfStream();
    }

    private void onError(Exception e) {
        mNode.dispatchError(e);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INPUT_BUFFER_AVAILABLE:
                onInputBufferAvailable(msg.arg1);
                break;
            case WHAT_OUTPUT_BUFFER_AVAILABLE:
                onOutputBufferAvailable(msg.arg1, (MediaCodec.BufferInfo)msg.obj);
                break;
            case WHAT_OUTPUT_FORMAT_CHANGED:
                onOutputFormatChanged((MediaFormat) msg.obj);
                break;
            case WHAT_START:
                onStart();
                break;
            case WHAT_STOP:
                onStop();
            break;
            case WHAT_ERROR:
                onError((Exception) msg.obj);
                break;
            case WHAT_UNREALIZE:
                onUnrealize();
                break;
            case WHAT_SEND_END_OF_STREAM:
                onSendEndOfStream();
                break;
            default:
                break;
        }
        // Returning true marks every message as consumed, unknown codes included, so the Handler
        // does nothing further with it.
        return true;
    }

    @Override
    public void sendMessage(int what) {
        // Callable from any thread; the message is always handled later on the looper thread, even
        // when sent from it.
        mHandler.sendEmptyMessage(what);
    }

    @Override
    public void stop() {
        
    }
}
