// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ALBiometricsService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.service;

public class ALBiometricsService {

    public void start() {
        
    }

    public void process(byte[] p0, int p1, int p2, int p3) {
        
    }

    public void stop() {
        
    }

    public void release() {
        
    }

    public ALBiometricsService() {
    }
    public ALBiometricsService(android.content.Context p0, com.alibaba.security.biometrics.build.g p1) {
    }
}
