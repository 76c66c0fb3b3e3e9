package detect.base;

/**
 * One frame of the face check as the detection steps hand it on: the picture (data, width,
 * height) and what the detector found in it, with the check result string (ecResult) that the
 * action and adjust results take over, and whether the detector is done with the frame.
 */
public abstract class ActionFrame {
    private String ecResult;
    private boolean finished;

    /** How many detections the frame holds (0: none). */
    public abstract int hasDetection();

    public abstract String getName();

    public abstract byte[] getData();

    public abstract int getWidth();

    public abstract int getHeight();

    public String getEcResult() {
        return ecResult;
    }

    public void setEcResult(String ecResult) {
        this.ecResult = ecResult;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
