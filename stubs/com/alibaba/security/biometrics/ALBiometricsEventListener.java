// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface ALBiometricsEventListener: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.biometrics;

public interface ALBiometricsEventListener {
}
