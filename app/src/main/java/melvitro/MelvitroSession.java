package melvitro;

/**
 * The AI assistant (melvitro) session of the process; instance stays null until MelvitroTips has
 * started it.
 */
public final class MelvitroSession {
    public static volatile MelvitroSession instance;

    MelvitroSession() {
    }
}
