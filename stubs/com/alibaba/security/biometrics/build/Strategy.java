// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.Strategy: the plan of one
// liveness check, the actions to ask for in order, which one is under way, the phase the check is in (10000 and up:
// ended) and the settings it was made with; the camera's rotation comes from DisplayUtil.
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.ArrayList;
import java.util.List;

public class Strategy {
    private final List<LivenessDetector.DetectType> actions = new ArrayList<>();
    private int index = -1;
    private LivenessDetector.DetectType lastType = LivenessDetector.DetectType.NONE;
    private int phase;
    private boolean running;
    private Bundle settings = new Bundle();

    public synchronized Bundle getSettings() {
        return settings;
    }

    public synchronized void setSettings(Bundle settings) {
        this.settings = settings == null ? new Bundle() : settings;
    }

    public synchronized void setActions(List<LivenessDetector.DetectType> actions) {
        this.actions.clear();
        if (actions != null) {
            this.actions.addAll(actions);
        }
        index = -1;
    }

    public synchronized List<LivenessDetector.DetectType> getActionList() {
        return new ArrayList<>(actions);
    }

    public List<LivenessDetector.DetectType> getDetectTypes() {
        return getActionList();
    }

    public synchronized int getActionCount() {
        return actions.size();
    }

    /** Index of the action under way; -1 before the first. */
    public synchronized int getActionIndex() {
        return index;
    }

    public int getCurrentIndex() {
        return getActionIndex();
    }

    /** The action under way: NONE before the first, DONE after the last. */
    public synchronized LivenessDetector.DetectType getCurrentType() {
        if (index < 0) {
            return LivenessDetector.DetectType.NONE;
        }
        return index < actions.size() ? actions.get(index) : LivenessDetector.DetectType.DONE;
    }

    /** Moves on to the next action and returns it (DONE when none is left); the check is running from then on. */
    public synchronized LivenessDetector.DetectType getNextType() {
        if (index < actions.size()) {
            index++;
        }
        running = true;
        LivenessDetector.DetectType type = getCurrentType();
        if (type != LivenessDetector.DetectType.DONE) {
            lastType = type;
        }
        return type;
    }

    /** The last action handed out by getNextType (NONE before any). */
    public synchronized LivenessDetector.DetectType getLastType() {
        return lastType;
    }

    public synchronized int getPhase() {
        return phase;
    }

    public synchronized void setPhase(int phase) {
        this.phase = phase;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void stop() {
        running = false;
    }

    /** Ends the check with the given phase (10000 and up mean ended). */
    public synchronized void onResult(int phase) {
        this.phase = phase;
        running = false;
    }

    /** Back to before the first action, keeping the actions and the settings. */
    public synchronized void reset() {
        index = -1;
        lastType = LivenessDetector.DetectType.NONE;
        phase = 0;
        running = false;
    }

    public synchronized void release() {
        reset();
        actions.clear();
    }

    public int getRotationAngle() {
        return DisplayUtil.getRotationAngle();
    }
}
