/*
 * Shows video frames by drawing bitmaps onto a SurfaceHolder canvas from a render loop. A
 * MediaSampleScheduler, fed through setInLink and paced by the timeline, runs _EventRunnable,
 * which asks the loop to draw. Each draw takes the next sample, keeps it as the current frame and
 * paints it at the origin. When the scheduler is empty and at end of stream, the draw writes event
 * 18 to the session once. onMessage with 18 or 131075 sends the completion message at most once.
 * The _Flushed flag makes draws release the frame instead of painting from flush until the next
 * prepare.
 */
package com.duanqu.qupai.media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.duanqu.annotation.GuardedBy;
import com.duanqu.annotation.NotThreadSafe;

import junit.framework.Assert;

@SuppressLint("NewApi")
public class CanvasVideoPresenter implements MediaElement {

    private static final String TAG = "VideoSink";

    private final MediaSampleScheduler _Scheduler;

    private final RenderLoop _Loop;

    private MediaTimeline _Timeline;

    private MediaSession _Session;
    private Message _CompletionMessage;

    private int _ID;

    @NotThreadSafe("renderer thread only")
    private MediaSample _Current;

    @GuardedBy("_Renderer")
    private boolean _Flushed = true;

    private final Runnable _FlushRunnable = new Runnable() {
        @Override
        public void run() {
            releaseCurrent();
        }
    };

    private final RenderLoop.Renderer _Renderer = new RenderLoop.Renderer() {

        @Override
        public void onSurfaceChanged(int width, int height) {
            Assert.assertEquals(480, width);
            Assert.assertEquals(480, height);
        }

        @Override
        public void onDraw(SurfaceHolder holder) {

            // Locking on the renderer matches prepare and flush, which change _Flushed from other
            // threads.
            synchronized (_Renderer) {
                if(_Flushed){
                    releaseCurrent();
                    return;
                }
            }

            MediaSample s = _Scheduler.dequeueSample(false);
            // With no sample ready, the draw either reports end of stream once or, on an
            // underflow, repaints the last frame if there is one.
            if(s == null){
                if(_Scheduler.isEOS() && ! _EOSSignaled) {
                    // 18: end-of-stream event
                    MediaSession session = _Session;
                    if(session != null){
                        session.writeEvent(CanvasVideoPresenter.this, 18);
                    }
                    // Set even when no session is attached, so end of stream is reported at most
                    // once per prepare.
                    _EOSSignaled = true;
                    return;
                }else{
                    Log.w(TAG, "video renderer buffer underflow");

                    if(_Current == null){
                        return;
                    }
                }
            }else{
                setCurrent(s);
            }
            // lockCanvas may return null, for example when the surface is not valid; then nothing
            // is drawn, but the sample stays current.
            Canvas canvas = holder.lockCanvas();
            if(canvas != null){
                Bitmap frame = (Bitmap)_Current.getPayload();
                // The bitmap is drawn unscaled at (0, 0), which matches the 480 by 480 surface
                // size fixed in setSurface.
                canvas.drawBitmap(frame, 0, 0, null);

                holder.unlockCanvasAndPost(canvas);
            }
        }
    };

    private final Runnable _EventRunnable = new Runnable() {
        @Override
        public void run() {
            _Loop.requestDraw();
        }
    };

    public CanvasVideoPresenter() {
        _Scheduler = new MediaSampleScheduler();
        _Loop = new RenderLoop();
        _Loop.setRenderer(_Renderer);
    }

    public void setCompletionMessage(Message msg){
        _CompletionMessage = msg;
    }

    public void setSurface(SurfaceHolder surfaceHolder){
        // Fixes the buffer size at 480 by 480, the size that onSurfaceChanged asserts.
        surfaceHolder.setFixedSize(480, 480);
        _Loop.setSurface(surfaceHolder);
    }

    public void setTimeline(MediaTimeline tl){
        _Timeline = tl;
        _Scheduler.setTimeline(tl);
    }

    @Override
    public int prepare(MediaSession session) {

        _Session = session;
        _Scheduler.attach(_EventRunnable);

        synchronized (_Renderer){
            _Flushed = false;
        }
        // Reset so that a new run can report end of stream again.
        _EOSSignaled = false;
        return 0;
    }

    @Override
    public boolean start(MediaSession session, boolean paused) {

        _Scheduler.start();
        return true;
    }

    @Override
    public void flush(MediaSession session) {

        _Scheduler.flush();

        synchronized (_Renderer){
            _Flushed = true;
        }

        // Wakes the loop so that a draw sees _Flushed and releases the current frame.
        _Loop.requestDraw();

        // release the current sample on the render thread.
        _Loop.post(_FlushRunnable);
    }

    @Override
    public void stop(MediaSession session) {
        // Stops the timeline with this session before detaching the scheduler, then drops the
        // session and removes this element's events from it.
        _Timeline.stop(session);
        _Scheduler.detach();

        _Session = null;
        session.removeEvent(this);
    }

    @Override
    public void release() {

        _Loop.release();
    }

    /**
     * Returns the current sample and clears the reference; does nothing when there is no current
     * frame.
     */
    void releaseCurrent(){
        if(_Current != null){
            _Current.release();
            _Current = null;
        }
    }

    void setCurrent(MediaSample sample){
        // The previous frame is released before the new one is held, so at most one sample is held
        // at a time.
        releaseCurrent();
        _Current = sample;
    }

    @Override
    public void setID(int id) {
        _ID = id;
    }

    @Override
    public int getID() {
        return _ID;
    }

    public void setInLink(MediaSampleInLink queue){
        _Scheduler.setInLink(queue);
    }

    @Override
    public void onMessage(int what, int param) {
        switch (what){

            case 18:
            // Both codes send the completion message at most once, because the field is cleared
            // before sending; any other code throws.
            case 131075:{
                if(_CompletionMessage != null){
                    Message msg = _CompletionMessage;
                    _CompletionMessage = null;
                    msg.sendToTarget();
                }
            }return ;

            default:break;
        }
        throw new UnsupportedOperationException();
    }

    private boolean _EOSSignaled;
}
