/*
 * Feeds frames from a SurfaceTexture into the extension host and schedules one render per frame.
 * onCreate makes a SurfaceTextureImageHost, sets it as the host's source image and exposes its
 * SurfaceTexture through a SurfaceTextureHolder; onDestroy reverses these steps. After each frame,
 * and whenever the image becomes ready, scheduleFrame turns the image timestamp into a render time
 * in seconds relative to startTimeNanos. Timestamp and rotation updates are enqueued, so they take
 * effect on the command queue. The other public methods forward sizing, touch, YUV and
 * scene-detect calls to the host.
 */
package com.taobao.taopai.stage;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;

import java.nio.ByteBuffer;

public class SurfaceTextureExtension extends AbstractExtension implements OnReadyStateChangedCallback {

    /**
     * Marks that no timestamp re-sync is pending. nextTimestampNanos starts at 0 rather than this
     * value, so the first scheduled frame re-syncs and gets render time 0.
     */
    public static final long NO_TIMESTAMP = Long.MAX_VALUE;

    private static final String TAG = "SurfaceTextureXT";

    protected final ExtensionHost host;
    private final SurfaceTextureHolder surfaceTextureHolder;
    private SurfaceTextureImageHost image;
    private long startTimeNanos = 0;
    private long nextTimestampNanos = 0;

    private final ScheduleData scheduleData = new ScheduleData();
    /**
     * Kept so that a rotation arriving before onCreate is still applied when the image is created.
     */
    private int displayRotation;

    private TPSize mOutputSize; //视频的最终尺寸

    public SurfaceTextureExtension(ExtensionHost host) {
        this.host = host;
        this.surfaceTextureHolder = new SurfaceTextureHolder();
        this.surfaceTextureHolder.setImageDescriptorConsumer(this::setImageDescriptor);
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceTextureHolder;
    }

    public long getStartTimeNanos() {
        return this.startTimeNanos;
    }

    public void setNextTimestampNanos(long timestamp) {
        this.host.getCommandQueue().enqueue(() -> doSetNextTimestampNanos(timestamp));
    }

    private void doSetNextTimestampNanos(long timestamp) {
        this.nextTimestampNanos = timestamp;
    }

    private void setImageDescriptor(ImageDescription descriptor) {
        // Only the descriptor's preview rotation is used, and it is applied on the command queue.
        this.host.getCommandQueue().enqueue(() -> doSetDisplayRotation(descriptor.previewSurfaceRotation));
    }

    private void doSetDisplayRotation(int rotation) {
        this.displayRotation = rotation;
        if (null != this.image) {
            this.image.setDisplayRotation(rotation);
        }
    }

    public void setYuvData(ByteBuffer y, ByteBuffer uv, ByteBuffer vv, int w, int h, int ys, int us, int vs) {
        host.setYuvData(y, uv, vv, w, h, ys, us, vs);
    }


    @Override
    protected void onCreate() {
        final SurfaceTextureImageHost image = this.image = new SurfaceTextureImageHost(this.host.getCommandQueue(), this);
        image.setDisplayRotation(this.displayRotation);

        host.setSourceImage(image);

        surfaceTextureHolder.setSurfaceTexture(image.getSurfaceTexture());
    }

    @Override
    protected void onDestroy() {
        this.surfaceTextureHolder.setSurfaceTexture(null);

        host.setSourceImage(null);

        final SurfaceTextureImageHost image = this.image;
        if (null != image) {
            image.release();
            this.image = null;
        }
    }

    /**
     * This method gets called by the extension host after a frame execution.
     */
    @Override
    protected void onFrameExit() {
        // after frame rendering, this image is not any longer needed
        this.image.doClear();

        if (!this.image.isReady()) {
            // wait for onReadyStateChanged
            return;
        }

        scheduleFrame();
    }

    /**
     * Forwards a motion event to the extension host.
     */
    public boolean onTouchEvent(MotionEvent event, int inputDeviceId, int action, int x, int y) {
        return host.onTouchEvent(event, inputDeviceId, action, x, y);
    }


    /**
     * 设置输出尺寸
     * @param ratio  宽高比
     * @param margin  间距
     * @param videoSize 视频宽高
     * @param screenSize 屏幕宽高
     */
    public void setOutputParams(int ratio, int margin, TPSize videoSize, TPSize screenSize) {
        // Offsets are computed in screen pixels, then scaled into video pixels. Example: a 720 x
        // 1280 video, a 1080 x 1920 screen, margin 200 and ratio 2 give height 720 and a screen
        // offset of 1920 - 200 - 1080 = 640. That scales to 640 * 1280 / 1920 = 426, and the
        // rectangle is centred with top (1280 - 720) / 2 = 280. Any other ratio uses the full
        // video height with zero offsets. All divisions are integer.
        int outputWidth;
        int outputHeight;
        int outputOffsetX;
        int outputOffsetY;

        outputWidth = videoSize.getWidth();
        switch (ratio) {
            case 2:
                //1：1比例，宽高取较短边
                outputHeight = outputWidth;
                //偏移，工具栏下对齐，以当前屏幕的高度为基准
                outputOffsetY = screenSize.getHeight() - margin - screenSize.getWidth();
                break;
            case 8:
                //4：3 比例，宽高取较短边
                outputHeight = outputWidth * 4 / 3;
                //偏移，工具栏下对齐，以当前屏幕高度为基准
                outputOffsetY = screenSize.getHeight() - margin - screenSize.getWidth() * 4 / 3;
                break;
            case 4:
                //16:9 比例
                outputHeight = outputWidth * 9 / 16;
                //偏移，工具栏下对齐，以当前屏幕高度为基准
                outputOffsetY = screenSize.getHeight() - margin - screenSize.getWidth() * 9 / 16;
                break;
            default:
                //全屏
                outputHeight = videoSize.getHeight();
                outputOffsetY = 0;
        }
        outputOffsetY =  outputOffsetY * videoSize.getHeight() / screenSize.getHeight() ;
        outputOffsetX =0;
        //设置输出参数
        int outputRectTop = (videoSize.getHeight() - outputHeight) / 2;
        setScreenViewPort(outputOffsetX, outputOffsetY, outputWidth, outputHeight);
        setOutputRect(0, outputRectTop, outputWidth, outputHeight);
        mOutputSize = new TPSize(outputWidth, outputHeight);
    }

    public TPSize getOutputSize() {
        return mOutputSize;
    }

    public void setOutputRect(int left, int top, int width, int height) {
        // 设置渲染区域
        host.setOutputRect(left, top, width, height);
    }

    public void setScreenViewPort(int left, int top, int width, int height) {
        // 设置显示区域
        host.setScreenViewPort(left, top, width, height);
    }

    public void setOutputScreenView(FrameLayout frameLayout){
        host.setOutputScreenView(frameLayout);
    }

    public void startSmartSceneDetect(int frameInterval, int fpsScale, int faceCountThreshold, ISmartSceneDetectListener listener){
        host.startSmartSceneDetect(frameInterval, fpsScale, faceCountThreshold, listener);
    }

    public void startSmartSceneDetect(ISmartSceneDetectListener listener){
        // Uses the fixed defaults 3, 20 and 90 for frame interval, fps scale and face-count
        // threshold.
        host.startSmartSceneDetect(3, 20, 90, listener);
    }

    public void stopSmartSceneDetect() {
        host.stopSmartSceneDetect();
    }

    @Override
    public void onReadyStateChanged(Object sender) {
        if (!this.image.isReady()) {
            return;
        }

        // While the host still has a frame pending, it is only told to make progress; the next
        // frame is then scheduled from onFrameExit.
        if (this.host.hasPendingFrame()) {
            this.host.notifyProgress();
        } else {
            scheduleFrame();
        }
    }

    private void scheduleFrame() {
        final long timestamp = this.image.getTimestamp();

        // A pending timestamp rebases the clock so that this frame's render time equals it. For a
        // request of 2 s at an image timestamp of 10 s, startTimeNanos becomes 8 s, and a later
        // frame at 10.5 s renders at 2.5 s.
        if (NO_TIMESTAMP != this.nextTimestampNanos) {
            // sync external SurfaceTexture with internal render engine clock
            this.startTimeNanos = timestamp - this.nextTimestampNanos;
            this.nextTimestampNanos = NO_TIMESTAMP;
        }

        this.scheduleData.inTimestamp = timestamp;
        // Converts nanoseconds to seconds as a float.
        this.scheduleData.outTimestamp = (timestamp - this.startTimeNanos) / 1e9f;
        this.host.scheduleFrame(this.scheduleData);
    }
}
