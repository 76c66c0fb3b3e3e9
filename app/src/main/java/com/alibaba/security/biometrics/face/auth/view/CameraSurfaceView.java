/*
 * Ties a SurfaceView's lifecycle to the shared CameraMgr singleton and passes camera and surface
 * events on to a single SurfaceViewListener. startCamera reads the expected preview size from
 * shared preferences, installs open, error and frame relays, and opens the camera. It starts
 * preview at once only if the surface already exists; otherwise surfaceChanged starts preview once
 * the surface has a size. surfaceDestroyed stops the camera. Failures while creating the surface,
 * starting the camera or changing the surface are logged, reported and sent to the listener as
 * code 1014. The relays read the listener field when each event fires, so a listener set after
 * startCamera still gets later events.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.security.biometrics.face.auth.camera.CameraListener;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.report.ErrorReporter;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.SharedPrefsUtil;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * camera的surface view
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    // surface view监听
    SurfaceViewListener listener = null;

    // 屏幕比率
    float screenRate;

    // surface view holder
    SurfaceHolder holder;

    // 上下文
    Context context;

    // surface是否就绪
    private boolean surfaceReady = false;

    /**
     * screenRate is computed once here and passed to every startPreview call. The push-buffers
     * type is deprecated and ignored on newer platforms.
     */
    @SuppressWarnings("deprecation")
    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        screenRate = DisplayUtil.getScreenRate(context.getApplicationContext());
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.debug("CameraSurfaceView", "[surfaceCreated] start ...");
        try {
            // The flag is set before the listener runs, so even if onSurfaceCreated throws,
            // surfaceDestroyed still stops the camera.
            surfaceReady = true;
            if (listener != null) {
                listener.onSurfaceCreated();
            }
        } catch (Throwable e) {
            LogUtil.error("CameraSurfaceView", e);
            ErrorReporter.getInstance().report(e);

            if (listener != null) {
                listener.onError(1014);
            }
        }
        LogUtil.debug("CameraSurfaceView", "[surfaceCreated] ... end");
    }

    /**
     * 打开camera，surface就绪时按需开启预览（startPreview）
     *
     * @param startPreview 是否预览
     */
    public void startCamera(boolean startPreview) {
        LogUtil.debug("CameraSurfaceView", "[startCamera] start ... --startPreview: " + startPreview);
        try {
            // A missing preference key gives 0, and that value goes to CameraMgr unchanged.
            CameraMgr.getInstance().setExpectWidth(SharedPrefsUtil.getInt(context, CameraMgr.KEY_EXPECTWIDTH, 0));
            CameraMgr.getInstance().setExpectHeight(SharedPrefsUtil.getInt(context, CameraMgr.KEY_EXPECTHEIGHT, 0));

            // Each call replaces the camera listener, so only the latest relay receives open and
            // error events.
            CameraMgr.getInstance().setListener(new CameraListener() {
                @Override
                public void onOpened() {
                    if (listener != null) {
                        listener.onCameraOpened();
                    }
                }

                @Override
                public void onError(int code) {
                    if (listener != null) {
                        listener.onError(code);
                    }
                }
            });
            CameraMgr.getInstance().openCamera(context);

            // The frame relay is installed only after openCamera has returned without throwing.
            CameraMgr.getInstance().setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (listener != null) {
                        listener.onFrameAvailable(data, camera);
                    }
                }
            });

            // If the surface is not created yet, preview is left to surfaceChanged, which starts
            // it when the surface gets its size.
            if (startPreview && surfaceReady) {
                CameraMgr.getInstance().startPreview(holder, screenRate);
            }
        } catch (Throwable e) {
            LogUtil.error("CameraSurfaceView", e);
            ErrorReporter.getInstance().report(e);

            if (listener != null) {
                listener.onError(1014);
            }
        }
        LogUtil.debug("CameraSurfaceView", "[startCamera] ... end");
    }
    
    /**
     *  SurfaceView的缩放
     *  
     *  @param scale 缩放系数
     */
    public void scaleCamera(float scale) {
        LogUtil.debug("CameraSurfaceView", "[scaleCamera] start ... --scale: " + scale);
        try {
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getHeight();

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            int width = lp.width;
            int height = lp.height;

            // Cross-multiplying compares aspect ratios, and the test is true when the view is
            // taller relative to its width than the screen is. For a 1080x1920 screen, a 300x800
            // view and scale 0.5, the width becomes 540 and the height 540*800/300 = 1440. The
            // layout params must be FrameLayout.LayoutParams with fixed pixel sizes. A zero width
            // or height can throw in the division, and the catch then leaves the layout unchanged.
            if (screenWidth * height > screenHeight * width) {
                lp.width = (int) (screenWidth * scale);
                lp.height = lp.width * height / width;
            } else {
                lp.height = (int) (screenHeight * scale);
                lp.width = lp.height * width / height;
            }
            LogUtil.debug("CameraSurfaceView", "... run --width: " + width + " height: " + height);
            setLayoutParams(lp);
        } catch (Throwable e) {
            LogUtil.error("CameraSurfaceView", e);
            ErrorReporter.getInstance().report(e);
        }
        LogUtil.debug("CameraSurfaceView", "[scaleCamera] ... end");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.debug("CameraSurfaceView", "[surfaceChanged] start ... --width: " + width + " height: " + height);
        try {
            // Preview starts on every surface change, even if startCamera was called with
            // startPreview false. The preview size is read only after startPreview, so it reflects
            // the size just chosen.
            CameraMgr.getInstance().startPreview(this.holder, screenRate);

            if (listener != null) {
                listener.onPreviewSizeChanged(CameraMgr.getInstance().getPreviewWidth(),
                        CameraMgr.getInstance().getPreviewHeight());
            }
        } catch (Throwable t) {
            LogUtil.error("CameraSurfaceView", t);
            ErrorReporter.getInstance().report(t);

            if (listener != null) {
                listener.onError(1014);
            }
        }
        LogUtil.debug("CameraSurfaceView", "[surfaceChanged] ... end");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.debug("CameraSurfaceView", "[surfaceDestroyed] start ...");
        // The camera is stopped only when the surface was marked ready. The listener is told about
        // the destruction in either case.
        if (surfaceReady) {
            CameraMgr.getInstance().stopCamera();
            surfaceReady = false;
        }

        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
        LogUtil.debug("CameraSurfaceView", "[surfaceDestroyed] ... end");
    }

    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    public void setSurfaceViewListener(SurfaceViewListener listener) {
        this.listener = listener;
    }

    /**
     * SurfaceView监听接口类
     */
    public interface SurfaceViewListener {

        /**
         * 当camera preview所在的SurfaceView被创建的时候回调。
         */
        void onSurfaceCreated();

        /**
         * 开始预览后回调预览尺寸。
         *
         * @param width  preview宽度
         * @param height preview高度
         */
        void onPreviewSizeChanged(int width, int height);

        /**
         * 可以在此处处理帧数据
         *
         * @param data   帧数据
         * @param camera 摄像头数据
         */
        void onFrameAvailable(byte[] data, Camera camera);

        /**
         * 当camera preview所在的SurfaceView被销毁的时候回调。
         */
        void onSurfaceDestroyed();

        /**
         * Receives codes relayed from CameraMgr's listener, or 1014 from this view's own catch
         * blocks.
         */
        void onError(int code);
        
        void onCameraOpened();
    }

    /**
     * Surface and preview events as FaceLivenessService takes them.
     */
    public interface SurfaceCallback {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onSurfaceDestroyed();

        void onPreviewStopped();

        void onPreviewFrame(byte[] data, Camera camera);

        void onSurfaceError(int code);
    }
}
