/*
 * Keeps one shared BiometricsView reference behind getInstance, so code holding only the
 * controller can reach the screen once setView has run.
 */
package app.biometrics.ui;

/**
 * 人脸识别控制类
 */
public class BiometricsController {
    public BiometricsView view;

    public BiometricsView getView() {
        return view;
    }

    public BiometricsController() {
        super();
    }

    public void setView(BiometricsView view) {
        this.view = view;
    }

    public static BiometricsController getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * INSTANCE is created when getInstance first loads this holder class, which JVM class
     * initialization makes lazy and thread-safe.
     */
    public static final class InstanceHolder {
        public static final BiometricsController INSTANCE = new BiometricsController();

        public static BiometricsController getInstance() {
            return INSTANCE;
        }
    }
}
