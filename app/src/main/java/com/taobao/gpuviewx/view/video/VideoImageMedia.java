/*
 * Connects VideoDecoder to the GL texture system. An OES texture is wrapped in a SurfaceTexture
 * and a Surface that the decoder draws into. The constructor attaches the texture, starts two
 * handler threads, starts the decoder and decodes forward until the first frame arrives, then sets
 * the size and the texture transform. Each frame callback posts updateTexImage to the GL thread
 * and reports the media as available or updated. All times are divided by the stretch factor
 * before reaching the decoder. onControlled decodes on the decoder thread in play mode, or on the
 * caller's thread otherwise.
 */
package com.taobao.gpuviewx.view.video;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.base.gl.GLContext;
import com.taobao.gpuviewx.base.gl.texture.GLOESTexture;
import com.taobao.gpuviewx.base.gl.texture.GLTexture;

import java.lang.ref.WeakReference;

/**
 * View Model，调用Decoder、转化GL，承接View的解码、刷新动作
 */
public class VideoImageMedia extends ImageMedia implements SurfaceTexture.OnFrameAvailableListener,
    Controllable, VideoDecoder.VideoDecodeListener {

    private static final String TAG = "VideoImageMedia";

    /**
     * 视频帧帧为EGL输入接口
     */
    private SurfaceTexture mSurfaceTexture;

    /**
     * 解码器
     */
    private VideoDecoder mDecoder;

    private Surface mSurface;

    private final GLOESTexture mTexture = new GLOESTexture();

    private GLContext mGLContext;

    /**
     * Volatile because it is set in the constructor and read by onControlled on whichever thread
     * calls it.
     */
    private volatile DecoderHandler mDecoderHandler;

    /**
     * Becomes true on the first texture update on the GL thread; isValid also requires a
     * successful init.
     */
    private boolean mValid = false;
    /**
     * Set by recycle to stop the first-frame decode loop.
     */
    private boolean mRecycled = false;

    /**
     * 是否播放到第一帧
     */
    private volatile boolean mHasReachFirstFrame = false;

    /**
     * 是否是透明通道
     */
    private boolean isAlphaVideo = false;

    /**
     * 视频时长拉伸的系数
     */
    private float mTimeStretch = 1.0f;

    /**
     * 视频播放的帧率
     */
    private float mFrameRate;

    /**
     * 第一帧时间偏移
     */
    private long mOffsetTimeForFirstFrame;

    /**
     * The SurfaceTexture's frame callbacks run on this thread's looper.
     */
    private HandlerThread mFrameUpdateThread = new HandlerThread("VideoImageMedia_FrameUpdateThread");

    /**
     * MSG_ONCONTROLLED decodes run here in order.
     */
    private HandlerThread mDecoderThread = new HandlerThread("VideoImageMedia_DecoderThread");

    private boolean mInitSuccess;

    /**
     * True queues decodes on the decoder thread; false decodes synchronously on the caller's
     * thread.
     */
    private boolean decodeForPlay = true;

    /**
     * 时间定位的消息
     */
    private static final int MSG_ONCONTROLLED = 1;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param filename 文件路径
     * @param offsetTime 开始拖放时间偏移
     * @param frameRate 视频帧率
     * @param timeStretch 时间缩放比例
     */
    public VideoImageMedia(GLContext context, String filename, long offsetTime, float frameRate,
                           float timeStretch) {
        mGLContext = context;
        // The negated test also maps NaN to 25.
        mFrameRate = !(frameRate > 0) ? 25 : frameRate;
        // Caller times are divided by this, e.g. with stretch 2 a request for 4000 ms decodes
        // video time 2000 ms.
        mTimeStretch = timeStretch > 0 ? timeStretch : 1;
        mOffsetTimeForFirstFrame = 0;
        Matrix.setIdentityM(v_transform, 0);
        // attach texture
        mInitSuccess = mGLContext.blockingAttachToGL(mTexture);
        if (mInitSuccess) {
            mFrameUpdateThread.start();
            mDecoderThread.start();
            mDecoderHandler = new DecoderHandler(mDecoderThread, this);
            mSurfaceTexture = new SurfaceTexture(mTexture.getName());
            mSurfaceTexture.setOnFrameAvailableListener(this,
                new Handler(mFrameUpdateThread.getLooper()));
            mSurface = new Surface(mSurfaceTexture);
            mDecoder = new VideoDecoder(mSurface);
            mDecoder.setVideoDecodeListener(this);
            // onDecodeStart is called from inside this start when init succeeds.
            mInitSuccess = mDecoder.start(filename, (long) (offsetTime / mTimeStretch));
        } else {
            return;
        }

        if (mInitSuccess) {
            // Decodes from time 0 until a frame reaches the SurfaceTexture.
            prepareToFirstFrameAvailable(0);
            // Quarter turns, e.g. 270 gives 3 and -90 gives -1, so the absolute value decides the
            // swap.
            int rotationDegrees = mDecoder.getRotationDegrees() / 90;
            int textureWidth;
            int textureHeight;
            // 旋转90/270度时宽高互换
            if (Math.abs(rotationDegrees) % 2 == 1) {
                textureWidth = mDecoder.getVideoHeight();
                textureHeight = mDecoder.getVideoWidth();
            } else {
                textureWidth = mDecoder.getVideoWidth();
                textureHeight = mDecoder.getVideoHeight();
            }

            // Scales the texture coordinates down by the distance to the next multiple of 16. For
            // example, width 712 gives 8, so ratioW = 1 - 8/712. A width that is already a
            // multiple of 16 is not scaled.
            int widthDis = (16 - textureWidth % 16) % 16;
            int heightDis = (16 - textureHeight % 16) % 16;
            // The reported size is the unpadded size; only the texture coordinates are scaled.
            updateSize(textureWidth, textureHeight);
            float ratioW = 1 - 1.0f * widthDis / textureWidth;
            float ratioH = 1 - 1.0f * heightDis / textureHeight;
            Matrix.scaleM(v_transform, 0, ratioW, ratioH, 1);
        }
    }

    /**
     * GLTexture初始化结果
     *
     * @return 是否初始化成功
     */
    public boolean isInitSuccess() {
        return mInitSuccess;
    }

    /**
     * 获取视频解码到第一帧时的时间偏移
     *
     * @return 时间偏移（单位毫秒）
     */
    public long getOffsetTimeForFirstFrame() {
        return mOffsetTimeForFirstFrame;
    }

    /**
     * 设置是否为透明素材
     * 需要在ImageMedia.Available回调前设置
     *
     * @param isAlpha 是否为透明素材
     */
    public void setAlphaVideo(boolean isAlpha) {
        isAlphaVideo = isAlpha;
    }

    /**
     * 是否为透明素材
     * 需要在ImageMedia.Available回调后使用
     *
     * @return 是否为透明素材
     */
    public boolean isAlphaVideo() {
        return isAlphaVideo;
    }

    /**
     * @param offsetTime 时间偏移
     */
    private void prepareToFirstFrameAvailable(long offsetTime) {
        if (!mInitSuccess) {
            return;
        }
        offsetTime = (long) (offsetTime / mTimeStretch);
        long totalTime = mDecoder.getTotalVideoDuration();
        long stepOffset = (long) (1000 / mFrameRate);
        for (; !mHasReachFirstFrame && !mRecycled &&
            mOffsetTimeForFirstFrame <= totalTime; offsetTime += stepOffset, mOffsetTimeForFirstFrame += stepOffset) {
            mDecoder.decodeFrame(offsetTime);
        }
        Log.d(TAG, "offsetTime: " + mOffsetTimeForFirstFrame);
    }

    @Override
    public GLTexture getTexture() {
        return mTexture;
    }

    @Override
    public boolean isValid() {
        return mValid && mInitSuccess;
    }

    /**
     * Marking recycled first stops a first-frame loop still running. The texture detach is posted
     * to the GL thread, and quitSafely lets messages already due finish.
     */
    @Override
    public void recycle() {
        mValid = false;
        mRecycled = true;
        if (mInitSuccess) {
            if (mDecoder != null) {
                mDecoder.release();
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
            if (mSurface != null) {
                mSurface.release();
            }
            mGLContext.postDetachFromGL(mTexture);
        }
        notifyDestroyed();
        // Both the frame-update thread and the decoder thread are quit here.
        mFrameUpdateThread.quitSafely();
        mDecoderThread.quitSafely();
    }

    /**
     * 视频数据准备就绪
     *
     * @param surfaceTexture {@link SurfaceTexture}
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Runs on the frame-update thread.
        if (!mInitSuccess) {
            Log.e(TAG, "VideoImageMedia init failed");
            return;
        }
        // Read by the first-frame loop on the constructing thread, hence volatile.
        mHasReachFirstFrame = true;
        mGLContext.postRenderRunnable(new Runnable() {
            @Override
            public void run() {
                // updateTexImage needs the texture's GL context, so it runs on the GL thread. The
                // first update reports the media available; later ones report an update.
                mSurfaceTexture.updateTexImage();
                if (!mValid) {
                    mValid = true;
                    notifyAvailable();
                } else {
                    notifyUpdate(false);
                }
            }
        });
    }

    @Override
    public void onReset(long offsetTime) {
        if (!mInitSuccess) {
            Log.e(TAG, "VideoImageMedia init failed");
            return;
        }
        // The decoder then adds its start offset to the stretched time.
        offsetTime = (long) (offsetTime / mTimeStretch);
        if (mDecoder != null) {
            mDecoder.reset(offsetTime);
        }
    }

    /**
     * 设置是否时间控制回调为播放模式
     *
     * @param playMode 是否为播放模式
     */
    public void setIsPlayMode(boolean playMode) {
        decodeForPlay = playMode;
    }

    private void doDecodeFrame(long offsetTime) {
        if (!mInitSuccess) {
            Log.e(TAG, "VideoImageMedia init failed");
            return;
        }

        offsetTime = (long) (offsetTime / mTimeStretch);
        if (mDecoder != null) {
            mDecoder.decodeFrame(offsetTime);
        }
    }

    @Override
    public void onControlled(final long offsetTime) {
        if (decodeForPlay && mDecoderHandler != null) {
            // The offset is boxed as a Long in the message object, which handleMessage unboxes.
            mDecoderHandler.sendMessage(mDecoderHandler.obtainMessage(MSG_ONCONTROLLED, offsetTime));
        } else {
            doDecodeFrame(offsetTime);
        }
    }

    @Override
    public void onDecodeStart() {
        if (!mInitSuccess) {
            Log.e(TAG, "VideoImageMedia init failed");
            return;
        }
        mGLContext.postRenderRunnable(new Runnable() {
            @Override
            public void run() {
                // Translating to the centre, rotating about z by the negated angle and translating
                // back turns the texture about (0.5, 0.5).
                Matrix.translateM(v_transform, 0, 0.5f, 0.5f, 0);
                Matrix.rotateM(v_transform, 0, -mDecoder.getRotationDegrees(), 0, 0, 1);
                Matrix.translateM(v_transform, 0, -0.5f, -0.5f, 0);
            }
        });
    }

    @Override
    public void onDecodeEnd() {
    }

    /**
     * Keeps the media only through a weak reference; once it is collected, queued messages are
     * dropped.
     */
    private static class DecoderHandler extends Handler {

        private WeakReference<VideoImageMedia> mWeakObj;

        DecoderHandler(HandlerThread thread, VideoImageMedia videoImageMedia) {
            super(thread.getLooper());
            mWeakObj = new WeakReference<>(videoImageMedia);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // The object is cast without a check; onControlled is the only sender shown and always
            // puts a Long there.
            long offsetTime = (Long) msg.obj;

            final VideoImageMedia videoMedia = mWeakObj.get();
            if (videoMedia == null) {
                return;
            }

            switch (what) {
                case MSG_ONCONTROLLED:
                    videoMedia.doDecodeFrame(offsetTime);
                    break;
            }
        }

    }

}
