// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.DefaultDetectStrategy: the
// count asked for of blink, mouth, yaw and pitch, each at most once, in random order.
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DefaultDetectStrategy implements DetectStrategy {

    @Override
    public List<LivenessDetector.DetectType> generate(int actionCount) {
        List<LivenessDetector.DetectType> all = new ArrayList<>(Arrays.asList(LivenessDetector.DetectType.BLINK,
                LivenessDetector.DetectType.MOUTH, LivenessDetector.DetectType.POS_YAW, LivenessDetector.DetectType.POS_PITCH));
        Collections.shuffle(all);
        return new ArrayList<>(all.subList(0, Math.max(0, Math.min(actionCount, all.size()))));
    }
}
