// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BiometricsStepModule: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class BiometricsStepModule {
}
