/*
 * Binds the recording settings panel to RecorderModel and the camera client: an aspect-ratio radio
 * group, a flash toggle button and a flash on/off radio group. Any of the three may be missing
 * from the layout, so each use is null-checked. User changes on either flash view go through
 * doChangeFlashlight to the model. The on* methods refresh the button's enabled state from the
 * camera, or copy the model's flash value back into both flash views. The aspect-ratio group is
 * only initialised here, and its change listener is supplied through setOnCheckedChangeListener.
 */
package com.taobao.taopai.business.record;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.tixel.api.android.camera.CameraClient;

public class SettingsBinding implements
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    private final RadioGroup mRadioGroupSize;
    private final CompoundButton flashButton;

    private final RadioGroup mRadioGroupNeedFlash;

    private final RecorderModel model;
    private final CameraClient cameraClient;

    public SettingsBinding(
            final View view,
            final RecorderModel model,
            final CameraClient cameraClient,
            final TaopaiParams params
    ) {
        this.model = model;
        this.cameraClient = cameraClient;

        final RadioGroup radioGroupSize = view.findViewById(R.id.radioGroup_size);
        this.mRadioGroupSize = radioGroupSize;

        this.flashButton = view.findViewById(R.id.btn_toggle_flash);

        if (null != this.mRadioGroupSize) {
            intializeAspectRatioMode(radioGroupSize, model, params);
        }

        if (null != this.flashButton) {
            this.flashButton.setOnCheckedChangeListener(this);
        }

        this.mRadioGroupNeedFlash = view.findViewById(R.id.radioGroup_flash);

        if (null != this.mRadioGroupNeedFlash) {
            this.mRadioGroupNeedFlash.setOnCheckedChangeListener(this);
        }

        // Both refreshes run at construction so the views match the camera and the model before
        // any outside event arrives.
        doUpdateFlashlightVisibility();
        doUpdateFlashlightState();
    }

    /**
     * Only the size group takes this listener; the flash group keeps this object as its listener.
     */
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        if (null != this.mRadioGroupSize) {
            this.mRadioGroupSize.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * Hides the size group while the model locks the aspect-ratio mode and shows it otherwise.
     */
    public void update() {
        if (null != this.mRadioGroupSize) {
            int visibility = View.VISIBLE;
            if (model.isAspectRatioModeLocked()) {
                visibility = View.GONE;
            }
            this.mRadioGroupSize.setVisibility(visibility);
        }
    }

    /**
     * Hides each size button whose mode flag the params lack, then checks the button for the
     * model's current mode. The modes are the bit values 1, 2, 4 and 8, mapped to size_9, size_1,
     * size_16 and size_34.
     */
    private static void intializeAspectRatioMode(
            RadioGroup radioGroup,
            RecorderModel model,
            TaopaiParams taopaiParams
    ) {
        final View btn9 = radioGroup.findViewById(R.id.radioButton_size_9);

        // buttons
        final View btn1 = radioGroup.findViewById(R.id.radioButton_size_1);
        final View btn16 = radioGroup.findViewById(R.id.radioButton_size_16);
        final View btn34 = radioGroup.findViewById(R.id.radioButton_size_34);

        // hide unsupported buttons
        if (!taopaiParams.hasAspectRatio(2)) {
            btn1.setVisibility(View.GONE);
        }

        if(!taopaiParams.hasAspectRatio(1)){
            btn9.setVisibility(View.GONE);
        }

        if (!taopaiParams.hasAspectRatio(4)) {
            btn16.setVisibility(View.GONE);
        }

        if (!taopaiParams.hasAspectRatio(8)) {
            btn34.setVisibility(View.GONE);
        }

        int resourceId = R.id.radioButton_size_9;

        // For example, mode 8 checks size_34, while mode 1 or any value outside the four falls
        // through to size_9.
        switch (model.getVideoAspectRatioMode()) {
            case 2:
                resourceId = R.id.radioButton_size_1;
                break;

            case 8:
                resourceId = R.id.radioButton_size_34;
                break;

            case 4:
                resourceId = R.id.radioButton_size_16;
                break;

                case 1:
                default:
                resourceId = R.id.radioButton_size_9;
                break;
        }

        radioGroup.check(resourceId);
    }

    public void onCameraChanged() {
        doUpdateFlashlightVisibility();
    }

    public void onCameraCharaChanged() {
        doUpdateFlashlightVisibility();
    }

    public void onRecorderStateChange() {
        doUpdateFlashlightVisibility();
    }

    public void onFlashlightStateChanged() {
        doUpdateFlashlightState();
    }

    @Override
    public void onCheckedChanged(
            CompoundButton buttonView,
            boolean isChecked
    ) {
        // Only the flash toggle is handled; other compound buttons are ignored.
        final int id = buttonView.getId();
        switch (id) {
            case R.id.btn_toggle_flash:
                doChangeFlashlight(isChecked);
                break;

            default:
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final int id = group.getId();
        switch (id) {
            case R.id.radioGroup_flash:
                // RadioGroup reports clearCheck with id -1, which findViewById cannot match, so
                // that event is skipped. The following check event does reach doChangeFlashlight,
                // with the value the model already holds.
                CompoundButton compoundButton = group.findViewById(checkedId);
                if (null != compoundButton && compoundButton.isChecked()) {
                    @SuppressLint("ResourceType")
                    boolean flashOn = R.id.radioButton_open_flash == checkedId;
                    doChangeFlashlight(flashOn);
                }
                break;

            default:
                // do nothing
        }
    }

    private void doChangeFlashlight(boolean value) {
        // The change is only tracked when the model reports that setFlashlightOn took effect.
        if (this.model.setFlashlightOn(value)) {
            RecordPageTracker.TRACKER.onToggleFlashMode(value);
        }
    }

    private void doUpdateFlashlightVisibility() {
        // With no flashlight on the current camera, the toggle button is disabled rather than
        // hidden, and the flash radio group is left as it is.
        boolean hasFlashlight = this.cameraClient.hasFlashlight();

        if (null != this.flashButton) {
            this.flashButton.setEnabled(hasFlashlight);
        }
    }

    private void doUpdateFlashlightState() {
        boolean flashOn = this.model.isFlashlightOn();

        if (null != this.flashButton) {
            this.flashButton.setChecked(flashOn);
        }

        if (null != this.mRadioGroupNeedFlash) {
            int flashId = flashOn ? R.id.radioButton_open_flash
                    : R.id.radioButton_stop_flash;

            // RadioGroup.check does nothing for the button that is already checked. Clearing first
            // makes every refresh produce a fresh check event.
            this.mRadioGroupNeedFlash.clearCheck();
            this.mRadioGroupNeedFlash.check(flashId);
        }
    }
}
