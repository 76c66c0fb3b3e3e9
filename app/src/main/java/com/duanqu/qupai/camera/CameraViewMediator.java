/*
 * Sizes the camera preview SurfaceView so that it matches the preview frame scaled from content
 * units to the pixels of its enclosing frame, and keeps the flashlight and camera-switch buttons
 * in step with what the camera reports. The constructor wires three inputs: frame size changes go
 * straight to onSizeChanged, flashlight checks go to the camera, and switch clicks go to the
 * recorder. Preview changes and setContentSize both post _UpdateRunnable to the view's thread.
 * That runnable re-runs the layout against the parent's size and then refreshes the buttons. No
 * layout happens until a nonzero content size has been set.
 */
package com.duanqu.qupai.camera;

import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.duanqu.qupai.media.Recorder9;
import com.duanqu.qupai.recorder.R;
import com.taobao.av.ui.view.SizeChangedNotifier;

public class CameraViewMediator implements SizeChangedNotifier.Listener {

    private final SurfaceView _View;

    private final CheckBox _FlashlightButton;

    private final View _SwitchCameraButton;

    private final Recorder9 _Recorder;

    private final CameraControl9 _Camera;

    private int _ContentWidth;

    private int _ContentHeight;

    private boolean
            _FlashlightSupported = false,
            _FlashlightEnabled = false;

    private boolean
            _CameraSwitchingSupported = false;

    /**
     * The switch button must exist in root because its listener is set without a null check. The
     * flashlight button may be absent.
     */
    public CameraViewMediator(View root, Recorder9 recorder) {
        _View = (SurfaceView) root.findViewById(R.id.camera_surface);

        final SizeChangedNotifier frame = (SizeChangedNotifier) root.findViewById(R.id.camera_frame);
        frame.setOnSizeChangedListener(this);
        _FlashlightButton = (CheckBox) root.findViewById(R.id.btn_toggle_flashlight);
        _SwitchCameraButton = root.findViewById(R.id.btn_switch_camera);
        _Recorder = recorder;
        _Camera = _Recorder.getCameraControl();

        _Camera.setPreviewChangeListener(_PreviewListener);

        if(_FlashlightButton != null)
            _FlashlightButton.setOnCheckedChangeListener(_Flashlight_OnCheckedChangeListener);

        _SwitchCameraButton.setOnClickListener(_SwitchCamera_OnClickListener);
    }

    /**
     * Must be called with a nonzero size before any resizing takes effect. Posting the update also
     * lays out the surface immediately against the current parent size.
     */
    public void setContentSize(int width, int height) {
        this._ContentWidth  = width;
        this._ContentHeight = height;

        _View.post(_UpdateRunnable);
    }

    @Override
    public void onSizeChanged(View view, final int w, final int h, int oldw, int oldh) {
        // Until setContentSize has been called there is nothing to scale against; the posted
        // update from setContentSize lays the surface out later.
        if(_ContentWidth == 0 || _ContentHeight == 0) {
            return;
        }
        // Scale converts content units to frame pixels. For example, a 1080x1920 frame with
        // 540x960 content gives 2.0 on both axes.
        final float scale_x = (float)w / _ContentWidth;
        final float scale_y = (float)h / _ContentHeight;

        // A zero scale means the frame itself has zero width or height, so a layout would collapse
        // the surface.
        if(scale_x == 0 || scale_y == 0) {
            return;
        }

        final int rotation = _Camera.getPreviewDisplayRotation();
        final int preview_width  = _Camera.getPreviewWidth();
        final int preivew_height = _Camera.getPreviewHeight();

        final int surface_width;
        final int surface_height;

        // the surface is laid out in display orientation, so swap the preview dimensions when rotated
        switch (rotation) {
            case 90:
            case 270:
                surface_width  = preivew_height;
                surface_height = preview_width;
                break;

            // Rotations 0 and 180, and any other value, keep the preview's own orientation.
            default:
                surface_width  = preview_width;
                surface_height = preivew_height;
                break;
        }
        // The surface's parent must supply FrameLayout.LayoutParams, or this cast fails.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) _View.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // Continuing the example, a 640x480 preview at rotation 90 becomes 480x640 and is laid out
        // as 960x1280 pixels, pinned to the top-left corner.
        lp.width  = (int)(surface_width  * scale_x);
        lp.height = (int)(surface_height * scale_y);
        lp.setMargins(0, 0, 0, 0);
        _View.setLayoutParams(lp);

    }

    /**
     * Runs on the view's thread via post. It passes a null view and zero old sizes because
     * onSizeChanged ignores them.
     */
    private final Runnable _UpdateRunnable = new Runnable() {

        @Override
        public void run() {
            final View parent = (View)_View.getParent();
            onSizeChanged(null, parent.getWidth(), parent.getHeight(), 0, 0);

            if(_FlashlightButton != null){
                _FlashlightButton.setVisibility(_FlashlightSupported ? View.VISIBLE : View.GONE);
                // setChecked fires the checked-change listener when the state differs, which sends
                // the same value back to the camera.
                _FlashlightButton.setChecked(_FlashlightEnabled);
            }
            _SwitchCameraButton.setVisibility(_CameraSwitchingSupported ? View.VISIBLE : View.GONE);
        }
    };

    private final CompoundButton.OnCheckedChangeListener _Flashlight_OnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            _Camera.setFlashlight(isChecked);
        }
    };

    private final View.OnClickListener _SwitchCamera_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            _Recorder.switchCamera();
        }
    };

    /**
     * Caches the camera's capabilities on the calling thread, then defers all view changes to the
     * posted runnable.
     */
    private final RecorderPreviewListener _PreviewListener = new RecorderPreviewListener() {
        @Override
        public void onPreviewChanged(CameraControl9 control) {
            _CameraSwitchingSupported = _Camera.hasMultipleCameras();
            _FlashlightEnabled        = _Camera.isFlashlightEnabled();
            _FlashlightSupported      = _Camera.isFlashlightSupported();
            _View.post(_UpdateRunnable);
        }
    };
}
