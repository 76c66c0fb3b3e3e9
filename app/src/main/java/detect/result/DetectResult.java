/*
 * Wraps one analysed frame together with the Detector that produced it. It answers the ActionFrame
 * queries from the detector's state and adds a result code and an optional encoded image, both set
 * after construction.
 */
package detect.result;

import detect.base.ActionFrame;

public class DetectResult extends ActionFrame {
    public byte[] data;
    public int width;
    public int height;
    public int stride;
    /**
     * Captured once from the detector at construction, so later ratio changes on that detector are
     * not reflected.
     */
    public final float ratio;
    public Detector detector;
    public byte[] image;
    public int code;

    public DetectResult(Detector detector, byte[] data, int width, int height, int stride) {
        this.detector = detector;
        this.data = data;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.ratio = detector.getRatio();
    }

    @Override
    public int hasDetection() {
        // Converts the detector's boolean into the int form ActionFrame uses: 1 when detected, 0
        // otherwise or when no detector is attached.
        boolean detected = false;

        if (this.detector != null) {
            detected = this.detector.isDetected();
        }

        if (detected) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isFinished() {
        // A code of 1002 forces an unfinished answer whatever the base class would report; every
        // other code, including the default 0, defers to ActionFrame.
        if (this.code == 1002) {
            return false;
        }

        return super.isFinished();
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setImage(byte[] data) {
        this.image = data;
    }

    @Override
    public String getName() {
        // The name comes from the detector, so a result without one has no name.
        return this.detector == null ? null : this.detector.getName();
    }

    @Override
    public byte[] getData() {
        return this.data;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    public Detector getDetector() {
        return this.detector;
    }

    public byte[] getImage() {
        return this.image;
    }

    public int getCode() {
        return this.code;
    }
}
