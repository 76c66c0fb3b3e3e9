package com.alibaba.mobileim.kit.chat.voicemode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import com.alibaba.mobileim.kit.chat.voicemode.AudioModeStatusReceiver.VoiceModeStatus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** After the chat screen pauses and resumes, holding the phone to the ear still switches to the earpiece. */
@RunWith(RobolectricTestRunner.class)
public class AudioModeStatusReceiverTest {

    @Test
    public void earIsSensedAgainAfterPauseAndResume() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensorManager).addSensor(proximity);
        AudioModeStatusReceiver receiver = new AudioModeStatusReceiver();
        final List<VoiceModeStatus> seen = new ArrayList<VoiceModeStatus>();
        receiver.addAudioModeStatusChangeListener(new AudioModeStatusReceiver.AudioModeStatusChangeListener() {
            @Override
            public void onChange(VoiceModeStatus status) {
                seen.add(status);
            }
        });
        receiver.register(activity);
        receiver.unRegister(activity);
        receiver.register(activity);
        receiver.onAudioStart();
        seen.clear();

        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0f}).build());

        assertEquals(Collections.singletonList(VoiceModeStatus.OffOnStatus), seen);
    }
}
