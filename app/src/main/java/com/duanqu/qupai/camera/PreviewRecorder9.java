/*
 * Pushes camera preview frames into a MediaSampleOutLink, stamping each with microseconds since
 * recording started. A small pool of samples from the allocator is lent to the camera: each
 * sample's backing array is passed to addCallbackBuffer and mapped back to its sample in
 * _BufferMap. Every delivered frame is taken out of the map and replaced with a fresh buffer.
 * Before onStart only the newest frame is held; onStart sends it out as the first sample. onCreate
 * installs the callback and fills the pool, and onDestroy releases the held frame and every sample
 * still lent out.
 */
package com.duanqu.qupai.camera;

import android.hardware.Camera;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.duanqu.qupai.media.ByteBufferSample;
import com.duanqu.qupai.media.MediaSample;
import com.duanqu.qupai.media.MediaSampleOutLink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class PreviewRecorder9 extends AbstractRecorder {

    public interface OnFormatChangeListener {
        void onFormatChange(PreviewRecorder9 self);
    }

    private static final String TAG = "PreviewRecorder9";

    private MediaSample.Alloc _Alloc;

    /**
     * byte[] keys use identity equality, so lookups succeed only for the exact array instance the
     * camera hands back.
     */
    private HashMap<byte[], ByteBufferSample> _BufferMap = new HashMap<byte[], ByteBufferSample>();

    /**
     * Target number of buffers queued with the camera; setEnqueuedCount changes it before the next
     * refill.
     */
    private int _EnqueuedBufferCount = 5;

    private ByteBufferSample _LastSample;

    private long _RecordStartTimestamp;

    private MediaSampleOutLink _OutPort;

    private boolean _Recording;

    private final Camera.PreviewCallback _PreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] buffer, Camera camera) {
            PreviewRecorder9.this.onPreviewFrame(buffer, camera);
        }
    };

    private final SurfaceHolder.Callback2 _SurfaceCallback = new SurfaceHolder.Callback2() {
        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            try {
                // Attaches the new surface as the preview display; a failure is logged and passed
                // to onError.
                getCamera().setPreviewDisplay(holder);
            } catch (IOException e) {
                Log.e(TAG, "camera setup error", e);
                onError(0, e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                // Detaches the preview before the surface goes away.
                getCamera().setPreviewDisplay(null);
            } catch (IOException e) {
                Log.e(TAG, "camera setup error", e);
            }
        }
    };

    public PreviewRecorder9() {
        this(null, null);
    }

    public PreviewRecorder9(Looper looper, String tag) {
        super(looper, tag);
    }

    public void setOutPortLink(MediaSampleOutLink queue)
    {
        _OutPort = queue;
    }

    public void setSampleAlloc(MediaSample.Alloc alloc) {
        _Alloc = alloc;
    }

    public int getPreviewBufferSize() {
        final Camera camera = getCamera();
        final Camera.Parameters params = camera.getParameters();
        final Camera.Size size = params.getPreviewSize();
        // Sized for 12 bits per pixel (YUV 4:2:0); for example, 640x480 gives 460800 bytes.
        return size.width * size.height * 3 / 2;
    }

    /**
     * Releases samples whose arrays are still lent to the camera and forgets them, so late
     * callbacks for those arrays find no entry.
     */
    private void flushPreviewQueue() {
        for (MediaSample item : _BufferMap.values()) {

            item.release();
        }
        _BufferMap.clear();
    }

    /**
     * Releasing the previously held frame returns it to its allocator, so at most one frame is
     * held while not recording.
     */
    private void saveSample(ByteBufferSample sample) {
        if(_LastSample != null) {
            _LastSample.release();
        }
        _LastSample = sample;
    }

    private void clearSavedSample() {
        if(_LastSample != null) {
            _LastSample.release();
            _LastSample = null;
        }
    }

    private void writeSavedSample() {
        if(_LastSample != null) {
            writeSample(_LastSample);
            // Ownership has passed to the out port, so the reference is dropped to keep
            // clearSavedSample from releasing it.
            _LastSample = null;
        }
    }

    private void writeSample(ByteBufferSample sample) {
        // Uses the same microsecond clock as onStart; for example, a start at 1000000 and a frame
        // at 1033000 give 33000. Progress is an int in microseconds, which holds about 2147
        // seconds.
        final long timestamp = System.nanoTime() / 1000L - _RecordStartTimestamp;
        sample.setTimestamp(timestamp);
        _OutPort.writeSample(sample);

        notifyProgress((int) timestamp);
    }

    private void onPreviewFrame(byte[] buffer, Camera camera) {
        final ByteBufferSample
                sample = _BufferMap.remove(buffer);

        // An unknown array is not re-queued, so the pool does not refill from this callback.
        if(sample == null){
            Log.e(TAG, "receiving a non-existant preview frame: " + buffer);
        } else {
            if(!_Recording) {
                // keep only the latest frame until recording starts
                saveSample(sample);
            } else {
                writeSample(sample);
            }
            // Replaces the buffer that was just taken out of the map.
            enqueuePreviewFrames();
        }
    }

    public void setEnqueuedCount(int value) {
        _EnqueuedBufferCount = value;
    }

    private void enqueuePreviewFrames() {
        // Stops early when the allocator has nothing free; the next frame retries the refill.
        while (_BufferMap.size() < _EnqueuedBufferCount) {
            ByteBufferSample image = (ByteBufferSample) _Alloc.allocSample();
            if(image == null) {
                Log.w(TAG, "preview queue not full");
                break;
            }
            ByteBuffer buffer = image.getBuffer();
            byte[] array = buffer.array();
            _BufferMap.put(array, image);
            getCamera().addCallbackBuffer(array);
        }
    }

    @Override
    protected boolean onCreate() {
        if(!super.onCreate())
            return false;

        // With this callback mode the camera fills only buffers passed to addCallbackBuffer, so
        // frames arrive only after the pool below is filled.
        getCamera().setPreviewCallbackWithBuffer(_PreviewCallback);
        enqueuePreviewFrames();
        return true;
    }

    @Override
    protected boolean onStart() {
        if(!super.onStart())
            return false;

        _RecordStartTimestamp = System.nanoTime() / 1000;
        _Recording = true;

        // The frame saved before starting goes out first, with a timestamp close to zero.
        writeSavedSample();

        return true;
    }

    @Override
    protected void onStop() {
        // Cleared before the base stop, so any frame arriving afterwards is held rather than
        // written.
        _Recording = false;

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Samples are released only after the base teardown has run.
        super.onDestroy();
        clearSavedSample();
        flushPreviewQueue();
    }

    @Override
    protected SurfaceHolder.Callback2 getSurfaceCallback() {
        return _SurfaceCallback;
    }

    private void onError(int code, Throwable throwable){
        // errors are currently ignored
    }
}
