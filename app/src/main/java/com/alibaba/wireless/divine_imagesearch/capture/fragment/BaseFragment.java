/*
 * Base for a camera capture screen that inflates a subclass-chosen layout, wires the light, help
 * and back buttons found on the host activity, and watches the ambient light sensor to show or
 * hide a low-light tip. onCreateView runs findViews then initSensor, so the sensor manager and
 * listener exist before onResume registers the listener; onPause unregisters it and switches the
 * flash off. The flash and the tip act only through mRendererFragment, and only when it is not
 * using the front camera. Each method first asks InstrumentAPI.support about its key and, when
 * supported, hands the call and its arguments to $surgeonFlag.surgeon$dispatch instead of running
 * the body.
 */
package com.alibaba.wireless.divine_imagesearch.capture.fragment;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.FEISRendererFragment;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.personal.fragment.CommonAssembleViewFragment;

import config.LightConfig;
import navigation.Navigator;
import timeutil.TimeUtil;

public abstract class BaseFragment extends CommonAssembleViewFragment {
    private static final String HELP_URL = "https://m.shop.example/weex/wirelessProduct/555.html?__positionId__=wirelessProduct&__pageId__=555&__weex__=true&__pageInstanceId__=56558";
    private static final String TAG = "BaseFragment";
    private static transient ISurgeon $surgeonFlag;

    private ImageView btnLight;
    protected FragmentActivity context;
    protected ButtonClickListener mClickListener;
    /**
     * Set true while the latest light reading is at or below the threshold, false once a reading
     * is above it.
     */
    protected boolean mIsLightTipEnable = false;
    protected Sensor mLightSensor;
    protected TextView mLightTip;
    protected FEISRendererFragment mRendererFragment;
    protected SensorEventListener mSensorListener;
    private SensorManager mSensorManager;
    protected View rootView;
    protected Bundle searchParam = new Bundle();
    /**
     * Set true by turnLightOn and false by turnLightOff, so it is true while the flash has been
     * switched on; showLightTip picks its text from it.
     */
    protected boolean isLightOff = false;

    /**
     * Layout resource to inflate; returning 0 skips inflation and leaves rootView null.
     */
    public abstract int getRootLayoutId();

    /**
     * Called first in findViews, before any view is looked up.
     */
    public abstract void setClickListener();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            int layoutId = getRootLayoutId();
            View view = null;
            if (layoutId != 0) {
                view = inflater.inflate(layoutId, container, false);
            }
            this.rootView = view;
            // context is stored before findViews, which looks up every view through the activity
            // rather than through rootView.
            this.context = getActivity();
            findViews();
            initSensor();
            return this.rootView;
        }
        return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, inflater, container, savedInstanceState});
    }

    public void findViews() {
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            setClickListener();
            // If the light button is absent, the activity is finished, an event is logged, and the
            // other listeners and mLightTip are left unset.
            this.btnLight = (ImageView) this.context.findViewById(R.id.feis_capture_btn_light);
            if (this.btnLight == null) {
                this.context.finish();
                UTLog.customEvent("imageSearchFindViewsNull", "", "");
                return;
            }
            // Each button gets its own ButtonClickListener; all of them branch on the clicked
            // view's id.
            this.btnLight.setOnClickListener(new ButtonClickListener());
            ((ImageView) this.context.findViewById(R.id.btn_help)).setOnClickListener(new ButtonClickListener());
            this.context.findViewById(R.id.feis_capture_btn_back).setOnClickListener(new ButtonClickListener());
            this.mLightTip = (TextView) this.context.findViewById(R.id.feis_tip_light_title);
            return;
        }
        $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
    }

    public void initSensor() {
        if (!InstrumentAPI.support($surgeonFlag, "5")) {
            try {
                // Gets the sensor service and the default sensor of type 5 (Sensor.TYPE_LIGHT);
                // any failure is printed and leaves the fields as they were.
                this.mSensorManager = (SensorManager) getActivity().getSystemService("sensor");
                this.mLightSensor = com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(this.mSensorManager, 5);
                this.mSensorListener = new LightSensorListener();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
    }

    public void closeLightTip() {
        if (!InstrumentAPI.support($surgeonFlag, "10")) {
            this.mLightTip.setVisibility(View.GONE);
        } else {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
    }

    public void showLightTip() {
        if (!InstrumentAPI.support($surgeonFlag, "9")) {
            // Nothing is shown when no renderer is set or the front camera is in use. With the
            // flash on (isLightOff true), the text asks the user to move somewhere brighter;
            // otherwise it suggests turning on the flash.
            if (this.mRendererFragment != null && !this.mRendererFragment.isUsingFrontCamera()) {
                if (this.isLightOff) {
                    this.mLightTip.setText("您的拍照场景太暗，请移动到光线充足的地方");
                } else {
                    this.mLightTip.setText("您的拍照场景太暗，建议开启闪光灯");
                }
                this.mLightTip.setVisibility(View.VISIBLE);
            }
        } else {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
    }

    @Override
    public void onResume() {
        if (!InstrumentAPI.support($surgeonFlag, "3")) {
            super.onResume();
            // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL; this relies on initSensor having run
            // from onCreateView.
            this.mSensorManager.registerListener(this.mSensorListener, this.mLightSensor, 3);
            return;
        }
        $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
    }

    @Override
    public void onPause() {
        if (!InstrumentAPI.support($surgeonFlag, "4")) {
            super.onPause();
            // Stops readings while paused and switches the flash off, resetting the button icon.
            this.mSensorManager.unregisterListener(this.mSensorListener, this.mLightSensor);
            turnLightOff();
            return;
        }
        $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
    }

    private void toggleFlashLight() {
        if (!InstrumentAPI.support($surgeonFlag, "8")) {
            // The current state is read from the renderer, not from isLightOff, so the toggle
            // follows the camera.
            if (this.mRendererFragment != null && !this.mRendererFragment.isUsingFrontCamera()) {
                if (this.mRendererFragment.isFlashLightOn()) {
                    turnLightOff();
                } else {
                    turnLightOn();
                }
            }
        } else {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
    }

    /**
     * The renderer and the button are handled independently: the icon and isLightOff change
     * whenever the button was found, even without a renderer.
     */
    private void turnLightOn() {
        if (!InstrumentAPI.support($surgeonFlag, "7")) {
            if (this.mRendererFragment != null) {
                this.mRendererFragment.turnOnLight();
            }
            if (this.btnLight != null) {
                this.isLightOff = true;
                this.btnLight.setImageResource(R.drawable.feis_sg_no);
            }
        } else {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
    }

    /**
     * Mirror of turnLightOn, also called from onPause.
     */
    private void turnLightOff() {
        if (!InstrumentAPI.support($surgeonFlag, "6")) {
            if (this.mRendererFragment != null) {
                this.mRendererFragment.turnOffLight();
            }
            if (this.btnLight != null) {
                this.isLightOff = false;
                this.btnLight.setImageResource(R.drawable.feis_sg_0ff);
            }
        } else {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
    }

    public final class LightSensorListener implements SensorEventListener {
        private static transient ISurgeon $surgeonFlag;
        /**
         * The hour is read once, when initSensor creates the listener, so the threshold keeps the
         * same day or night choice for the listener's life; for example, hour 18 uses
         * dayLightValue and hour 19 uses nightLightValue.
         */
        public final int hourOfDay = TimeUtil.currentHour();

        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (!InstrumentAPI.support($surgeonFlag, "2")) {
                // Synchronized on the listener so that readings are handled one at a time.
                synchronized (this) {
                    if (event.sensor.getType() == 5) {
                        if (event.values != null && event.values.length > 0) {
                            // The first value is the light level, rounded before comparing; with a
                            // threshold of 10, a reading of 10.4 rounds to 10 and shows the tip,
                            // while 10.6 rounds to 11 and closes it. Null or empty values are
                            // ignored.
                            int round = Math.round(event.values[0]);
                            Log.d(BaseFragment.TAG, "LightSensorListener-light:" + round);
                            if (round <= getLightThreshold()) {
                                BaseFragment.this.showLightTip();
                                BaseFragment.this.mIsLightTipEnable = true;
                            } else if (round > getLightThreshold()) {
                                BaseFragment.this.closeLightTip();
                                BaseFragment.this.mIsLightTipEnable = false;
                            }
                        }
                    }
                }
            } else {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, event});
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Accuracy changes are ignored unless dispatched.
            if (!InstrumentAPI.support($surgeonFlag, "3")) {
            } else {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this, sensor, Integer.valueOf(accuracy)});
            }
        }

        // Night hours (19-23 and 0-6) use the night threshold, the rest the day threshold
        public final int getLightThreshold() {
            if (!InstrumentAPI.support($surgeonFlag, "1")) {
                if ((this.hourOfDay > 18 && this.hourOfDay <= 23) || (this.hourOfDay >= 0 && this.hourOfDay <= 6)) {
                    return LightConfig.instance.nightLightValue;
                }
                return LightConfig.instance.dayLightValue;
            }
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
    }

    public class ButtonClickListener implements View.OnClickListener {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onClick(View v) {
            // Branches on the view id; a click on any other view does nothing.
            if (!InstrumentAPI.support($surgeonFlag, "1")) {
                if (v.getId() == R.id.feis_capture_btn_light) {
                    BaseFragment.this.toggleFlashLight();
                } else if (v.getId() == R.id.feis_capture_btn_back) {
                    BaseFragment.this.context.finish();
                } else if (v.getId() == R.id.btn_help) {
                    UTLog.pageButtonClick("photoSearchHelpClick");
                    // Logs the help click, then opens HELP_URL through Navigator with no source
                    // given.
                    Navigator.from(null).toUri(Uri.parse(BaseFragment.HELP_URL));
                }
            } else {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            }
        }
    }
}
