package detect.result;

/**
 * The detector that a result frame came from: its name, the scale ratio of the frames it saw,
 * and whether it found what it looks for in the frame.
 */
public interface Detector {
    String getName();

    float getRatio();

    boolean isDetected();
}
