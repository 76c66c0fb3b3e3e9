/*
 * Batches animation-frame callbacks for one canvas and runs them on the shared vsync thread. Each
 * request gets an increasing id and is appended to frameCbList under animationFrameLock. Only the
 * first request after a flush posts the single reusable VsyncFrameCallback through
 * VsyncThreadWrap, and later requests wait for that same frame. When the frame fires,
 * flushAnimationFrameCallback clears the scheduled flag, takes the whole queue and runs Java
 * callbacks directly and native ones through the CanvasElement if it is still reachable. The
 * constructor links the scheduler to VsyncThreadWrap to keep its thread alive, and dispose unlinks
 * it.
 */
package com.alipay.antgraphic.misc;

import android.view.Choreographer;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.CanvasElement;
import com.alipay.antgraphic.base.ICanvasView;
import com.alipay.antgraphic.log.ALog;
import com.alipay.antgraphic.raf.VsyncThreadWrap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CanvasVsyncScheduler {

    /**
     * A single instance is reused for every scheduled frame, with setProp overwriting id and type
     * before each post; both the Choreographer path and the Runnable path flush the whole queue.
     */
    public class VsyncFrameCallback implements Choreographer.FrameCallback, Runnable {
        private int id;
        private int type;

        static {
            Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
        }

        public void setProp(int id, int type) {
            this.id = id;
            this.type = type;
        }
        @Override
        public void doFrame(long frameTimeNanos) {
            flushAnimationFrameCallback(id, type);
        }

        @Override
        public void run() {
            flushAnimationFrameCallback(id, type);
        }
    }

    /**
     * Weak, so the scheduler does not keep the canvas alive; it stays null when constructed with
     * null, and native callbacks are then skipped at flush.
     */
    private WeakReference<CanvasElement> canvasRef;
    private List<CanvasFrameCallback> frameCbList;
    /**
     * True from posting a vsync until the flush starts, so that one frame serves every request
     * queued in between; read and written only under animationFrameLock.
     */
    private boolean vsyncAnimationFrameScheduled = false;
    private final Object animationFrameLock = new Object();
    /**
     * The first id handed out is 1; each request takes the current value and then increments it.
     */
    private int animationFrameId = 1;
    private volatile long lastFramePostTimstamp = 0;

    private VsyncFrameCallback vsyncFrameCallback;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public CanvasVsyncScheduler(CanvasElement canvar) {
        if (canvar != null) {
            canvasRef = new WeakReference<CanvasElement>(canvar);
        }
        frameCbList = new ArrayList<CanvasFrameCallback>();
        vsyncFrameCallback = new VsyncFrameCallback();
        VsyncThreadWrap.getInstance().link(this);
    }

    /**
     * @param runnable callback run on the next frame
     * @return call back id
     */
    public int requestAnimationFrame(Runnable runnable) {
        CanvasFrameCallback cb = new CanvasFrameCallback();
        cb.javaCallback = runnable;
        return requestAnimationFrame(cb);
    }

    public int requestAnimationFrame(long nativeCb) {
        CanvasFrameCallback cb = new CanvasFrameCallback();
        cb.nativeCallback = nativeCb;
        return requestAnimationFrame(cb);
    }

    /**
     * Example: with an empty queue the first call gets id 1 and posts a vsync; a second call
     * before that frame gets id 2, is only queued, and runs in the same flush. The returned id is
     * what cancelAnimationFrame expects.
     */
    public int requestAnimationFrame(CanvasFrameCallback cb) {
        synchronized (animationFrameLock) {
            cb.id = generateAnimationFrameCallbackId();
            frameCbList.add(cb);
            if (!vsyncAnimationFrameScheduled) {
                handleRequestAnimationFrame(cb.id);
                vsyncAnimationFrameScheduled = true;
            } else {
                ALog.i("requestAnimationFrame not sheduled:" + cb);
            }
        }
        return cb.id;
    }

    private void handleRequestAnimationFrame(int id ) {
        scheduleVsyncFrame(id);
    }

    private void scheduleVsyncFrame(int callbackId) {
        vsyncFrameCallback.setProp(callbackId, 0);
        VsyncThreadWrap.getInstance().postVsync(vsyncFrameCallback);
    }

    /**
     * Removes the first entry with a matching id; an unknown or already flushed id is ignored. The
     * posted vsync is not withdrawn, so the flush may still run with an empty queue.
     */
    public void cancelAnimationFrame(int id) {
        synchronized (animationFrameLock) {
            int index = -1;
            for (int i = 0; i < frameCbList.size(); ++i) {
                if (frameCbList.get(i).id== id) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                frameCbList.remove(index);
            }
        }
    }

    private ICanvasView getCanvasView() {
        if (canvasRef != null && canvasRef.get() != null) {
            return canvasRef.get().getCanvasView();
        }
        return null;
    }

    private CanvasElement getGCanvasObject() {
        if (canvasRef != null && canvasRef.get() != null) {
            return canvasRef.get();
        }
        return null;
    }

    /**
     * The flag is cleared before the callbacks run, so a callback that requests another frame
     * schedules a new vsync instead of only queueing. Copying and clearing under the lock lets
     * callbacks run outside it and add to frameCbList freely; anything they add waits for the next
     * frame.
     */
    private void flushAnimationFrameCallback(int id, int type) {
        synchronized (animationFrameLock) {
            vsyncAnimationFrameScheduled = false;
        }
        List<CanvasFrameCallback> frameCbListCopy = new ArrayList();
        synchronized (animationFrameLock) {
            frameCbListCopy.addAll(frameCbList);
            frameCbList.clear();
        }

        for (int i = 0; i < frameCbListCopy.size(); i++) {
            CanvasFrameCallback item = frameCbListCopy.get(i);
            if (item.javaCallback != null) {
                item.javaCallback.run();
            } else if (canvasRef != null && canvasRef.get()!=null){
                canvasRef.get().runAnimationFrameCallback(item.nativeCallback);
            }
        }
    }

    /**
     * If no other object stays linked, VsyncThreadWrap quits its thread; callbacks still in
     * frameCbList are left in place.
     */
    public void dispose() {
        VsyncThreadWrap.getInstance().unlink(this);
    }

    /**
     * Called only while animationFrameLock is held, which keeps ids unique across threads.
     */
    private int generateAnimationFrameCallbackId() {
        return animationFrameId++;
    }
}
