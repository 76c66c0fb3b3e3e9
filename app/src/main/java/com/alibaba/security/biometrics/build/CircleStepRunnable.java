package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.face.auth.widget.Circle;

/**
 * The ring's animation step: while the ring is running, each run takes one step (which posts the
 * next).
 */
public class CircleStepRunnable implements Runnable {
    private final Circle ring;

    public CircleStepRunnable(Circle ring) {
        this.ring = ring;
    }

    @Override
    public void run() {
        if (Circle.isRunning(ring)) {
            Circle.animateStep(ring);
        }
    }
}
