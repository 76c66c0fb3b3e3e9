package com.alibaba.security.biometrics.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectorFactoryTest {

    /** K_STRATEGY's actions are asked for as given, in order and with repeats, whatever the count. */
    @Test
    public void theGivenStrategyKeepsItsActionsInOrder() {
        Bundle params = new Bundle();
        params.putIntArray("K_STRATEGY", new int[]{1, 2, 1});
        DetectStrategy strategy = FaceDetectorFactory.createStrategy(FaceParamsHelper.explain(params));
        assertEquals(Arrays.asList(DetectType.BLINK, DetectType.MOUTH, DetectType.BLINK), strategy.generate(2));
    }

    /** K_STRATEGY's video still actions (21 to 24) are asked for as the actions they stand for. */
    @Test
    public void theGivenStrategyKeepsItsVideoStillActions() {
        Bundle params = new Bundle();
        params.putIntArray("K_STRATEGY", new int[]{21, 22, 23, 24});
        DetectStrategy strategy = FaceDetectorFactory.createStrategy(FaceParamsHelper.explain(params));
        assertEquals(Arrays.asList(DetectType.BLINK_STILL, DetectType.MOUTH_STILL, DetectType.YAW_STILL, DetectType.PITCH_STILL),
                strategy.generate(4));
    }

    /** On a device that cannot run the face detector, the detect-only processor has none and does not process. */
    @Test
    public void withoutAFaceDetectorNothingIsProcessed() {
        AuthContext context = new AuthContext(RuntimeEnvironment.getApplication());
        context.setAuthParams(new Bundle());
        FaceDetectProcessor processor = new FaceDetectProcessor();
        assertNull(processor.getDetector2(context));
        assertEquals(false, processor.doProcess(context));
    }
}
