/*
 * Abstract contract for a frame detector. It is initialised with a Context and RPBizConfig, fed
 * raw frames with size and rotation angle, and then queried for detection output such as face
 * rect, landmarks, angles, snapshots and image data. The listener field is the only shared state
 * defined here; subclasses are expected to report through it.
 */
package detect.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;
import com.alibaba.security.realidentity.biz.config.RPBizConfig;

import detect.listener.DetectListener;

import java.util.ArrayList;

public abstract class DetectorBase {
    public DetectListener listener;

    public abstract Bundle analyzeFrame(byte[] data, int width, int height, int angle);

    public abstract float[] getAngles();

    public abstract ArrayList<ActionFrame> getActionList();

    public abstract byte[] getImageData();

    public abstract Rect getFaceRect();

    public abstract float[] getLandmarks();

    public abstract byte[] getPreviewData();

    public abstract byte[] getSnapshot();

    public abstract ABDetectType getDetectType();

    public abstract boolean init(Context context, RPBizConfig config);

    public abstract boolean isActionDone();

    public abstract boolean processFrame(byte[] data, int width, int height, int angle);

    public abstract void reset();

    public abstract void setEnabled(boolean enabled);

    public abstract void startDetect(ABDetectType type, boolean enabled);

    public abstract byte[] getYuvData();

    /**
     * Replaces any previous listener; passing null detaches it.
     */
    public void setListener(DetectListener listener) {
        this.listener = listener;
    }
}
