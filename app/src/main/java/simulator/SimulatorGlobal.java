package simulator;

import com.alibaba.wireless.launcher.biz.SimulatorConfig;

/**
 * Process-wide keeper of the simulator (debug scene) state: the content last shown by the debug
 * float icon is kept in the simulator config, so later pages that pass the simulator content on
 * use it.
 */
public final class SimulatorGlobal {
    private static final SimulatorGlobal INSTANCE = new SimulatorGlobal();

    private SimulatorGlobal() {
    }

    public static SimulatorGlobal getInstance() {
        return INSTANCE;
    }

    /** A null content (nothing was shown) is kept as null. */
    public void saveContent(String content) {
        SimulatorConfig.getInstance().setSimulatorContent(content);
    }
}
