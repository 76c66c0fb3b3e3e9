// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface build.DetectStrategy: makes the
// list of actions one liveness check asks for.
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.List;

public interface DetectStrategy {
    List<LivenessDetector.DetectType> generate(int actionCount);
}
