/*
 * Runs a native event queue on its own thread and dispatches events to registered elements. Each
 * element's ID is its index in _ElementList and serves as the event source, so the session thread
 * can route an event back to that element. The start, stop and release codes drive onStart, onStop
 * and onRelease across all elements; any other code goes to the source element's onMessage.
 * Callers of start and stop block on _SessionElement until the session thread changes the state,
 * and release requires IDLE.
 */
package com.duanqu.qupai.media;

import android.os.SystemClock;
import android.util.Log;

import com.duanqu.jni.ANativeObject;
import com.duanqu.util.ThreadUtil;

import java.util.ArrayList;

public class MediaSession extends ANativeObject {

    private static final String TAG = "MediaSession";

    /**
     * Uptime in milliseconds at the moment onStart ran; session timestamps are relative to it.
     */
    private long _StartTimestamp;

    private int _SessionSourceID;

    private State _State = State.IDLE;


    /**
     * 状态机
     */
    private enum State{
        IDLE,
        STARTED,
        DEAD,
    }

    /**
     * 会话自身的元素，同时用作状态锁
     */
    private final MediaElement _SessionElement = new MediaElement() {
        @Override
        public int prepare(MediaSession session) {
            return 0;
        }
        @Override
        public void stop(MediaSession session) {

        }
        @Override
        public boolean start(MediaSession session, boolean when) {
            return true;
        }
        @Override
        public void flush(MediaSession session) {

        }
        @Override
        public void setID(int id) {
            _SessionSourceID = id;
        }
        @Override
        public void release(){

        }
        @Override
        public int getID() {
            return _SessionSourceID;
        }
        @Override
        public void onMessage(int msg, int param) {
            throw new UnsupportedOperationException();
        }
    };

    private final ArrayList<MediaElement> _ElementList = new ArrayList<MediaElement>();

    /**
     * 会话线程：循环读取事件并分发给对应的Element，直到收到释放事件
     */
    private final Thread _SessionThread = new Thread() {
        @Override
        public void run(){
            Event ev = new Event();
            // Ends after dispatching the event that onMediaEvent routes to onRelease, so elements
            // are released on this thread.
            do {
                _readEvent(ev);
                // ev.src indexes the list directly, so it must be an ID handed out by addElement.
                onMediaEvent(_ElementList.get(ev.src), ev.event, ev.arg1);
            } while (ev.event != 0x00010003);
        }
    };

    /**
     * 默认在MediaSession执行的时候执行initialize操作
     */
    public MediaSession(){
        _initialize();
        // Added first, so the session element gets ID 0 and also serves as the monitor for _State.
        addElement(_SessionElement);
        _SessionThread.start();
    }

    /**
     * 添加element并为其分配ID
     */
    public void addElement(MediaElement element){
        // IDs follow insertion order: the session element gets 0 and the next element gets 1.
        int id = _ElementList.size();
        element.setID(id);
        _ElementList.add(element);
    }

    /**
     * prepare MediaSession
     */
    public int prepare(){
        //循环启动所有elements的prepare
        for (MediaElement el : _ElementList) {
            // Elements are prepared on the caller's thread; a negative result stops the loop,
            // leaving later elements unprepared.
            final int ret = el.prepare(this);
            if(ret < 0) {
                Log.e(TAG, "prepare failed: " + el + " " + ret);
                return ret;
            }
        }
        return 0;
    }

    /**
     * start MediaSession
     */
    public void start(boolean paused){
        synchronized (_SessionElement) {
            if (State.IDLE != _State) {
                Log.w(TAG, "start called in state " + _State);
            } else {
                // The paused flag picks which of the two start codes is queued, and both reach
                // onStart. The loop below waits until onStart has set STARTED.
                _writeEvent(_SessionSourceID, paused ? 0x00010004 : 0x00010001, 0);
                while (_State != State.STARTED) {//等待
                    ThreadUtil.wait(_SessionElement);
                }
            }
        }
    }

    /**
     * stop MediaSession
     */
    public void stop(){
        synchronized (_SessionElement) {
            if (State.STARTED != _State) {
                Log.w(TAG, "stop called in state " + _State);
            } else {
                _writeEvent(_SessionSourceID, 0x00010002, 0);
                while (_State != State.IDLE) {
                    ThreadUtil.wait(_SessionElement);
                }
            }
        }

    }

    /**
     * Milliseconds since onStart; before the first start it is plain uptime, because
     * _StartTimestamp is 0.
     */
    public long getCurrentTimestamp() {
        return SystemClock.uptimeMillis() - _StartTimestamp;
    }

    /**
     * Converts a session time back to uptime: a session started at 10,000 with ts 250 gives
     * 10,250.
     */
    public long getAbsoluteTime(long ts){
        return _StartTimestamp + ts;
    }

    /**
     * release MediaSession
     */
    public void release(){
        synchronized (_SessionElement) {
            if (State.IDLE != _State) {
                throw new IllegalStateException("release called in state " + _State);
            }
        }
        // The thread is joined before the native release, so the event loop has stopped reading
        // the native queue first.
        _writeEvent(_SessionSourceID, 0x00010003, 0);
        ThreadUtil.joinNoIntr(_SessionThread);
        _release();
    }


    private native void _initialize();
    private native void _release();
    private native void _writeEvent(int src, int event, int arg1);
    private native boolean _readEvent(Event ev);
    private native void _removeEvent(int src);

    /**
     * Filled by _readEvent on each turn of the loop and reused across turns.
     */
    private static class Event {
        int src;
        int event;
        int arg1;
    }

    private void onMediaEvent(MediaElement el, int msg, int arg1){
        switch (msg){
            case 0x00010001:{
                onStart(false);
                break;
            }
            case 0x00010002:{
                onStop();
                break;
            }
            case 0x00010004:{
                onStart(true);
                break;
            }
            case 0x00010003:{
                onRelease();
                break;
            }
            default:{
                el.onMessage(msg, arg1);
                break;
            }
        }
    }

    private void notifyState(State state){
        synchronized (_SessionElement) {
            // Wakes callers blocked in start or stop.
            _State = state;
            _SessionElement.notifyAll();
        }
    }

    /**
     * MediaSession开始
     */
    private void onStart(boolean paused){
        // Set before elements start, so their timestamps count from this moment.
        _StartTimestamp = SystemClock.uptimeMillis();
        for (MediaElement el : _ElementList) {
            el.start(this, paused);
        }
        notifyState(State.STARTED);
    }

    /**
     * MediaSession停止
     */
    private void onStop(){
        //先flush，再stop
        int i = _ElementList.size() - 1;
        // Every element is flushed before any is stopped, both in reverse order of adding.
        for (; i >= 0; --i) {
            _ElementList.get(i).flush(this);
        }
        i = _ElementList.size() - 1;
        for (; i >= 0; --i) {
            _ElementList.get(i).stop(this);
        }
        notifyState(State.IDLE);
    }
    /**
     * MediaSession销毁
     */
    private void onRelease(){
        for (MediaElement el : _ElementList) {
            el.release();
        }
        notifyState(State.DEAD);
    }

    public void writeEvent(MediaElement el, int event) {
        // Using the element's ID as the source routes the event back to its onMessage on the
        // session thread.
        _writeEvent(el.getID(), event, 0);
    }

    public void writeEvent(MediaElement el, int event, int arg1) {
        _writeEvent(el.getID(), event, arg1);
    }

    public void removeEvent(MediaElement el) {
        _removeEvent(el.getID());
    }
}
