/*
 * Describes one recorded video clip: its file, duration, frame size, rotation, mirror flag and
 * crop edges, plus a capture state that is kept out of serialization. postRotate is the only
 * method with logic, and it folds a new rotation into the stored one.
 */
package com.duanqu.qupai.bean;

import java.io.Serializable;

/**
 * <b>功能描述：</b><br/>录制视频参数实体<br/>
 */
public class VideoBean implements Serializable {

    private static final long serialVersionUID = -8436211525925471084L;
    public String videoFile;

    public long videoTimes;

    public int videoWidth;
    public int videoHeight;

    public int rotation;
    public boolean mirrored;

    public int cropBottom;
    public int cropLeft;
    public int cropRight;
    public int cropTop;

    /**
     * Because the state is transient it is not serialized, and deserialization skips this
     * initializer, so a deserialized copy reports null until setState runs.
     */
    private transient State _State=State.READY;

    public enum State {
        CAPTURING,
        READY,
        SELECTED,
    }

    public State getState() {
        return _State;
    }

    public void setState(final State state) {
        _State = state;
    }

    /**
     * Adds a rotation in degrees; the result is kept within [0, 360).
     * For a mirrored video the rotation is applied in the opposite direction.
     */
    public void postRotate(final int rot) {
        if(rot < 0 || rot >= 360) {
            throw new IllegalArgumentException("invalid rotation: " + rot);
        }

        int adjust = rot;

        if(mirrored) {
            adjust = 360 - adjust;
        }

        rotation += adjust;

        rotation %= 360;
    }

    @Override
    public String toString() {
        return "[" + "videoFile:" + videoFile + "," + "videoTimes:" + videoTimes + "]";
    }
}
