/*
 * Binds a native object to an Android Looper's thread. The constructor and release run the native
 * _initialize and _release on that thread. They run directly when already on it; otherwise they
 * post a message and block until initCheck shows the change. The shared static callback runs those
 * steps while holding the port's monitor and then calls notifyAll. drainNativeQueue pulls messages
 * out of native code and dispatches each to the Handler it names, until the native side returns
 * none.
 */
package com.duanqu.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duanqu.util.ThreadUtil;

public class MessagePort extends ANativeObject {

    private final Handler _Handler;

    public MessagePort() {
        this(Looper.myLooper());
    }

    public MessagePort(Looper looper) {
        _Handler = new Handler(looper, _Callback);
        if(looper == Looper.myLooper()) {
            _initialize();
        } else synchronized(this) {
            final Message msg = _Handler.obtainMessage(WHAT_INITIALIZE, this);
            msg.sendToTarget();
            while(!initCheck()) {
                ThreadUtil.wait(this);
            }
        } // synchronized
    }

    /**
     * Waits like the constructor, until initCheck() turns false, after posting the
     * release.
     */
    public void release() {
        if(_Handler.getLooper() == Looper.myLooper()) {
            _release();
        } else synchronized(this) {
            final Message msg = _Handler.obtainMessage(WHAT_RELEASE, this);
            msg.sendToTarget();
            while(initCheck()) {
                ThreadUtil.wait(this);
            }
        } // synchronized
    }
    private native void _initialize();
    private native void _release();

    private native Handler _readMessage(Message out);

    private static final int WHAT_INITIALIZE = 1;
    private static final int WHAT_RELEASE    = 2;
    /**
     * Shared by every port; msg.obj carries the port to act on. Returning false passes the message
     * on to Handler.handleMessage, which does nothing in a plain Handler.
     */
    private static final Handler.Callback _Callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final MessagePort loop;
            loop = (MessagePort) msg.obj;
            switch(msg.what) {
                case WHAT_INITIALIZE:
                    synchronized(loop) {
                        loop._initialize();
                        loop.notifyAll();
                    } // synchronized
                    break;
                case WHAT_RELEASE:
                    synchronized(loop) {
                        loop._release();
                        loop.notifyAll();
                    }
                    break;
            }
            return false;
        } // ()
    };

    /**
     * - 在 <strong>本地方法</strong> 中执行所有的回调.
     */
    private void drainNativeQueue() {
        while(true) {
            final Message msg;
            final Handler tgt;
            msg = Message.obtain();
            // _readMessage fills msg and returns its target Handler, or null when the native queue
            // is empty. In that case the unused message is recycled and the drain ends.
            tgt = _readMessage(msg);
            if(null == tgt) {
                msg.recycle();
                return;
            }
            msg.setTarget(tgt);
            // Dispatch happens synchronously on the calling thread, not through the Handler's
            // message queue.
            tgt.handleMessage(msg);
            msg.recycle();
        }
    }
}
