/*
 * Hosts the camera preview inside the face liveness layout. It finds the container frame and the
 * surface view, shows and hides the container, and passes start and zoom calls to the surface
 * view. It also puts its own listener between the surface view and the caller's listener: when the
 * camera opens, that listener resizes the surface to the preview's aspect ratio, then relays each
 * callback. initWidget must run before showWidget, which uses cameraWidget without a null check.
 * setCameraSurfaceViewListener only takes effect once initWidget has found the surface view.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.view.CameraSurfaceView;
import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.wireless.R;

/**
 * 照相机Widget
 */

public class CameraWidget extends AbstractFaceLayout {
    /**
     * 照相机的SurfaceView
     */
    private CameraSurfaceView      cameraSurfaceView;
    /**
     * Container frame whose visibility showWidget and hideWidget toggle; it stays null until
     * initWidget runs.
     */
    private FrameLayout            cameraWidget;
    /**
     * Caller's listener, read by the wrapper on every event, so clearing it in hideWidget stops
     * all forwarding even if the surface view still calls back.
     */
    private CameraSurfaceView.SurfaceViewListener surfaceViewListener;

    public CameraWidget(FaceLivenessLayout layout, WindowManager windowManager) {
        super(layout, windowManager);
    }

    @Override
    public void initWidget() {
        LogUtil.debug("CameraWidget", "[initWidget] start ...");
        // Both views are looked up in the liveness layout by id; every later method depends on
        // these lookups.
        cameraWidget = ViewFinder.findView(layout, R.id.abfl_widget_camera, FrameLayout.class);
        cameraSurfaceView = ViewFinder.findView(layout, R.id.abfl_widget_camera_surface, CameraSurfaceView.class);
        LogUtil.debug("CameraWidget", "[initWidget] ... end");
    }

    @Override
    public void fitInActualScreen(Point screen, int circleDiameter) {
    }

    @Override
    public void showWidget() {
        LogUtil.debug("CameraWidget", "[showWidget] start ...");
        // No null check here, so calling this before initWidget would throw.
        cameraWidget.setVisibility(View.VISIBLE);
        LogUtil.debug("CameraWidget", "[showWidget] ... end");
    }

    @Override
    public void destroyWidget() {
    }

    @Override
    public void hideWidget() {
        LogUtil.debug("CameraWidget", "[destroyWidget] start ...");
        if (surfaceViewListener != null) {
            surfaceViewListener = null;
        }

        // Detaching the wrapper from the surface view means surface and frame events no longer
        // reach this class at all.
        if (cameraSurfaceView != null) {
            cameraSurfaceView.setSurfaceViewListener(null);
        }
        if (cameraWidget != null) {
            cameraWidget.setVisibility(View.GONE);
        }
        LogUtil.debug("CameraWidget", "[destroyWidget] ... end");
    }

    /**
     * 根据设备Camera取流分辨率和屏幕窗口大小，获取适配尺寸
     * @param cameraImageWidth Camera取得图像的宽度
     * @param cameraImageHeight Camera取得图像的高度
     */
    private void adjustSurfaceSize(int cameraImageWidth, int cameraImageHeight) {
        // A zero or negative preview size leaves the layout untouched and also prevents the
        // divisions below from dividing by zero.
        if (cameraImageHeight <= 0 || cameraImageWidth <= 0) {
            return; // 不合理的取值分辨率
        }

        // Swaps the dimensions so the width is the shorter side, matching a portrait window; for
        // example, a 640x480 preview becomes width 480 and height 640.
        int cameraImageHightTmp = cameraImageWidth < cameraImageHeight ? cameraImageWidth : cameraImageHeight;
        int cameraImageWidthTmp = cameraImageWidth > cameraImageHeight ? cameraImageWidth : cameraImageHeight;
        cameraImageWidth = cameraImageHightTmp;
        cameraImageHeight = cameraImageWidthTmp;

        Display currentDisplay = windowManager.getDefaultDisplay();
        int winWidth = currentDisplay.getWidth();
        int winHeight = currentDisplay.getHeight();
        FrameLayout.LayoutParams cameraSurfaceViewParam = (FrameLayout.LayoutParams) cameraSurfaceView.getLayoutParams();
        int topMargin = 0;
        int leftMargin = 0;
        int newHeight = 0;
        int newWidth = 0;
        // 仅对2013022机型调整gravity和边距
        if (Build.MODEL.equals("2013022")) {
            cameraSurfaceViewParam.gravity = 0;
        }
        // Compares aspect ratios by cross-multiplying integers. With a 1080x1920 window and a
        // 480x640 preview, 691200 is not greater than 921600, so the else branch fills the height.
        if (winWidth * cameraImageHeight > winHeight * cameraImageWidth) {
            // 宽度占满窗口，高度按比例计算
            cameraSurfaceViewParam.width = winWidth;
            // The full window width is kept and the height is scaled to match it; integer division
            // truncates, so the result can be up to one pixel short.
            newHeight = winWidth * cameraImageHeight / cameraImageWidth;
            if (Build.MODEL.equals("2013022")) {
                // In this branch the new height is at least the window height, so the margin is
                // zero or negative and centres the oversized surface vertically.
                topMargin = (winHeight - newHeight) / 2;
                cameraSurfaceViewParam.topMargin = topMargin;
                cameraSurfaceViewParam.bottomMargin = topMargin;
            }
            cameraSurfaceViewParam.height = newHeight;
        } else {
            // 高度占满窗口，宽度按比例计算
            cameraSurfaceViewParam.height = winHeight;
            // For the 1080x1920 window and 480x640 preview, this gives 1920*480/640 = 1440, a
            // surface wider than the window, so the preview fills the screen without distortion.
            newWidth = winHeight * cameraImageWidth / cameraImageHeight;
            if (Build.MODEL.equals("2013022")) {
                leftMargin = (winWidth - newWidth) / 2;
                cameraSurfaceViewParam.leftMargin = leftMargin;
                cameraSurfaceViewParam.rightMargin = leftMargin;
            }
            cameraSurfaceViewParam.width = newWidth;
        }

        LogUtil.d("mCameraSurfaceView.setLayoutParams W=" + winWidth + ", " + "H=" + winHeight + ", cameraImageWidth= " + cameraImageWidth
                + ", cameraImageHeight=" + cameraImageHeight + "," + "" + "cameraSurfaceViewParam.width=" + cameraSurfaceViewParam.width
                + "," + "cameraSurfaceViewParam.height = " + cameraSurfaceViewParam.height + "," + "cameraSurfaceViewParam.leftMargin = " + cameraSurfaceViewParam.leftMargin
                + "," + "cameraSurfaceViewParam.topMargin = " + cameraSurfaceViewParam.topMargin + "," + "cameraSurfaceViewParam.gravity = " + cameraSurfaceViewParam.gravity);
        // The changed parameters only take effect once they are set back on the view.
        cameraSurfaceView.setLayoutParams(cameraSurfaceViewParam);
    }

    public void startCamera(boolean pauseCar) {
        LogUtil.debug("CameraWidget", "[startCamera] start ...");
        if (cameraSurfaceView != null) {
            // The flag is passed through unchanged; nothing happens if initWidget has not found
            // the surface view.
            cameraSurfaceView.startCamera(pauseCar);
        }
        LogUtil.debug("CameraWidget", "[startCamera] ... end");
    }

    public void scaleCamera(float scale) {
        LogUtil.debug("CameraWidget", "[scaleCamera] start ... --scale: " + scale);
        if (cameraSurfaceView != null) {
            cameraSurfaceView.scaleCamera(scale);
        }
        LogUtil.debug("CameraWidget", "[scaleCamera] ... end");
    }

    public void setCameraSurfaceViewListener(CameraSurfaceView.SurfaceViewListener listener) {
        LogUtil.debug("CameraWidget", "[setCameraSurfaceViewListener] start ...");
        // A null listener is ignored, so any listener stored earlier stays in place.
        if (cameraSurfaceView != null && listener != null) {
            cameraSurfaceView.setSurfaceViewListener(listener);
            surfaceViewListener = listener;
            // The wrapper registered here is what the surface view ends up holding; each method
            // relays to the stored listener only while it is non-null.
            cameraSurfaceView.setSurfaceViewListener(new CameraSurfaceView.SurfaceViewListener() {
                @Override
                public void onSurfaceCreated() {
                    LogUtil.debug("CameraWidget", "... run surfaceCreated");
                    if (surfaceViewListener != null) {
                        surfaceViewListener.onSurfaceCreated();
                    }
                }

                @Override
                public void onPreviewSizeChanged(int width, int height) {
                    LogUtil.debug("CameraWidget", "... run surfaceChanged");
                    if (surfaceViewListener != null) {
                        surfaceViewListener.onPreviewSizeChanged(width, height);
                    }
                }

                @Override
                public void onSurfaceDestroyed() {
                    LogUtil.debug("CameraWidget", "... run surfaceDestroyed");
                    if (surfaceViewListener != null) {
                        surfaceViewListener.onSurfaceDestroyed();
                    }
                }

                @Override
                public void onCameraOpened() {
                    LogUtil.debug("CameraWidget", "... run onStartPreviewed");
                    // 通过CameraMgr获取预览的Size，该Size会由于设备而发生变化，adjustSurfaceSize会根据该Size调整surfaceview的大小，来保证预览图像不变形
                    adjustSurfaceSize(CameraMgr.getInstance().getPreviewWidth(), CameraMgr.getInstance().getPreviewHeight());
                    if (surfaceViewListener != null) {
                        surfaceViewListener.onCameraOpened();
                    }
                }

                @Override
                public void onFrameAvailable(byte[] data, Camera camera) {
                    LogUtil.debug("CameraWidget", "... run onPreviewFrame");
                    if (surfaceViewListener != null) {
                        surfaceViewListener.onFrameAvailable(data, camera);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    LogUtil.debug("CameraWidget", "... run onPreviewFrame errorCode: " + errorCode);
                    if (surfaceViewListener != null) {
                        surfaceViewListener.onError(errorCode);
                    }
                }
            });
        }
        LogUtil.debug("CameraWidget", "[setCameraSurfaceViewListener] ... end");
    }
}
