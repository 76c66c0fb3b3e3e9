/*
 * Hands out a sampling step that grows with the number of calls: nextStep counts each call,
 * getSampleTimes reports that count, and reset starts the schedule over.
 */
package com.ali.telescope.util;

/**
 *
 * Sample steps:
 * | Times: |Step(unit second) |
 *   20       2
 *   40       4
 *   80       8
 *  160       16
 *  160+      MAX_VALUE
 *
 */
public class SampleStepProducer {

    private int currentSampleTime;

    /**
     * The bounds are running totals of the table above (20, 60, 140, 300), so call 21 gets 4 and
     * calls from 301 onward get Integer.MAX_VALUE.
     */
    public int nextStep() {
        currentSampleTime++;
        if (currentSampleTime <= 20) {
            return 2;
        } else if (currentSampleTime <= 60) {
            return 4;
        } else if (currentSampleTime <= 140) {
            return 8;
        } else if (currentSampleTime <= 300) {
            return 16;
        }
        return Integer.MAX_VALUE;
    }

    public int getSampleTimes() {
        return currentSampleTime;
    }

    public void reset() {
        currentSampleTime = 0;
    }
}
