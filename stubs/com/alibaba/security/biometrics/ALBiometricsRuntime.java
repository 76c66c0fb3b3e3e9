// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ALBiometricsRuntime: the manager
// of the verification under way, handed to its page.
package com.alibaba.security.biometrics;

import com.alibaba.security.biometrics.build.BiometricManager;

public class ALBiometricsRuntime {
    public static BiometricManager mGlobalAlBiometricManager;
}
