/*
 * Chooses and configures the Android camera used for recording. acquireCamera opens the current
 * camera id and applies preview size, centre focus area, frame rate, focus mode and flash state.
 * It then sets the display orientation, records the resulting preview size and informs the preview
 * listener. switchCamera only advances the id and notifies the registered callback, so the new id
 * takes effect at the next acquireCamera. Flash state is kept as a flag and pushed to the open
 * camera when it is set.
 */
package com.duanqu.qupai.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import junit.framework.Assert;

/**
 * 相机配置
 *
 */
public class CameraControl9 {

    public interface Callback {
        public void notifyCameraChanged(final CameraControl9 cc);
    }
    private static final String TAG = "CameraControl9";

    private final Camera.CameraInfo _Info          = new Camera.CameraInfo();
    private       int    _CurrentID                = 0;
    private       Camera _Camera;
    /**
     * Used as both the width and the height target when choosing a preview size.
     */
    private       int    _TargetPreviewSize        = 480;//录制视频的分辨率
    private       int    _TargetPreviewFrameRate   = 15;//录制帧率
    private       int    _PreviewDisplayRotation;//预览方向
    private       int    _PreviewWidth;//预览宽度
    private       int    _PreviewHeight;//预览高度
    private       Callback _Callback;
    private       Context  _Context;
    private       boolean  _FlashlightOn           = false;//是否打开闪光灯
    private       RecorderPreviewListener   _Listener;

    public CameraControl9() {
    }

    public Camera.CameraInfo getCameraInfo() {
        return _Info;
    }

    public int getPreviewWidth() {
        return _PreviewWidth;
    }

    public int getPreviewHeight() {
        return _PreviewHeight;
    }

    public int getPreviewDisplayRotation() {
        return _PreviewDisplayRotation;
    }

    /**
     * Returns null when the camera cannot be opened or rejects the parameters, releasing it in the
     * latter case. The callback is registered before configuration, and the listener hears only of
     * setups that succeed.
     */
    public Camera acquireCamera(final Callback cb) {
        Camera.getCameraInfo(_CurrentID, _Info);//获取相机信息

        _Camera = CameraHelper.openCamera(_CurrentID);

        if(_Camera == null) {
            return null;
        }

        _Callback = cb;//回调监听

        //设置相机参数
        final Camera.Parameters params = _Camera.getParameters();

        // setup preview size
        setupPreviewSize(params);
        //设置自动对焦区域，模拟测光点，这里是中心点
        CameraHelper.setFocusArea(params, new Rect(-100, -100, 100, 100));
        //设置摄像头录制视频的帧率
        CameraHelper.setPreviewFrameRate(params, _TargetPreviewFrameRate);
        //设置摄像头的对焦模式
        CameraHelper.setFocusMode(params);
        //闪光灯
        CameraHelper.setFlashlightMode(params, _FlashlightOn);

        // Orientation is computed with the context given to setContext. The preview width and
        // height read just after are the size setupPreviewSize actually chose, not the target.
        _PreviewDisplayRotation = CameraHelper.getCameraDisplayOrientation(_Context, _Info);
        _Camera.setDisplayOrientation(_PreviewDisplayRotation);
        //预览宽高
        _PreviewWidth = params.getPreviewSize().width;
        _PreviewHeight= params.getPreviewSize().height;

        try {
            _Camera.setParameters(params);
        } catch(Throwable tr) {
            Log.e(TAG, "failed to setup camera", tr);
            _Camera.release();
            _Camera = null;
            return null;
        }

        if(_Listener != null) {
            _Listener.onPreviewChanged(this);
        }

        return _Camera;
    }

    public void releaseCamera(final Camera camera) {
        // Only the camera handed out by acquireCamera may be released here, and the callback is
        // dropped along with it.
        Assert.assertSame(_Camera, camera);
        camera.release();
        _Callback = null;
        _Camera = null;
    }

    public void setContext(Context context){
       this._Context=context;
    }

    public void setCurrentCamera(final int currentID) {
        _CurrentID = currentID;
    }

    public void switchCamera() {
        Callback callback;

        // Advancing the id and taking the callback happen together under the lock, so concurrent
        // switches each advance once and only one of them gets the stored callback.
        synchronized (this) {//线程同步,保证循环切换摄像头的准确性
            _CurrentID++;
            // Wraps around the device's cameras: with two cameras, id 1 becomes (1 + 1) % 2 = 0.
            _CurrentID %= Camera.getNumberOfCameras();//循环切换到下一个摄像头

            callback = _Callback;
            _Callback = null;
        }

        // The callback is invoked outside the lock; the new id is applied only when the camera is
        // next acquired.
        if(callback != null) {
            callback.notifyCameraChanged(this);//切换摄像头的回调
        }
    }

    public int getCurrentID() {
        return _CurrentID;
    }

    public void setTargetPreviewSize(final int size) {
        _TargetPreviewSize = size;
    }

    public void setTargetPreviewFrameRate(final int frameRate) {
        _TargetPreviewFrameRate = frameRate;
    }

    private void setupPreviewSize(final Camera.Parameters params) {
        Camera.Size size = null;
        if(true) {//根据设置的分辨率，适配摄像头最接近的分辨率
            final Camera.Size[] sizes = CameraHelper.choosePreviewSize(
                    params, _TargetPreviewSize, _TargetPreviewSize);
            // Takes the first candidate CameraHelper returns for the target; if it returns none,
            // the camera's current preview size is kept.
            if(sizes.length == 0) {
                size = params.getPreviewSize();
            } else {
                size = sizes[0];
            }
        }
        params.setPreviewSize(size.width, size.height);
    }

    public void setFlashlight(final boolean enabled) {
        _FlashlightOn = enabled;
        // The flag is stored even without an open camera, so the next acquireCamera applies it.
        if(_Camera!=null){//闪光灯需要保持闪光
            final Camera.Parameters param = _Camera.getParameters();
            CameraHelper.setFlashlightMode(param, _FlashlightOn);
            _Camera.setParameters(param);
        }
    }

    public boolean isFlashlightEnabled() {
        boolean bool = false;
        // Reports the camera's live flash mode rather than the stored flag, and returns false when
        // no camera is open or flash is unsupported.
        if(_Camera!=null){
            final Camera.Parameters param = _Camera.getParameters();
            if(CameraHelper.isFlashlightSupported(param)){
                bool = CameraHelper.getFlashlightOn(param);
            }
        }
        return bool;
    }

    public boolean isFlashlightSupported() {
        if(_Camera == null){
            return false;
        }
        final Camera.Parameters param = _Camera.getParameters();
        return CameraHelper.isFlashlightSupported(param);
    }


    /**
     * 录制预览监听
     */
    public void setPreviewChangeListener(final RecorderPreviewListener listener) {
        _Listener = listener;
    }

    /**
     * 是否支持前后双摄像头
     */
    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

}
