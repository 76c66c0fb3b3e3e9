// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.ListDetectStrategy: the
// actions given (K_STRATEGY), in their order, whatever the count asked for.
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.ArrayList;
import java.util.List;

public class ListDetectStrategy implements DetectStrategy {
    private final List<LivenessDetector.DetectType> types;

    public ListDetectStrategy(List<LivenessDetector.DetectType> types) {
        this.types = types;
    }

    @Override
    public List<LivenessDetector.DetectType> generate(int actionCount) {
        return new ArrayList<>(types);
    }
}
