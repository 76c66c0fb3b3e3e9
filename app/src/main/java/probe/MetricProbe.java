package probe;

import opsindata.ResultData;

/**
 * One step of an OpSin task: it is given the run's data and hands back the data for the next
 * step. A step that answers with status "notInit" is initialized by the task; the engine releases
 * every step when it shuts down. The default initialize and release do nothing.
 */
public abstract class MetricProbe {
    /** The config key this probe was built for. */
    public String name;

    /** The key this probe's value is reported under in the device metrics (DeviceMonitor). */
    public String key;

    public abstract ResultData process(ResultData input);

    /** The value DeviceMonitor reports with the app's metrics; a step that measures nothing reports null. */
    public Object value() {
        return null;
    }

    public void initialize() {
    }

    public void release() {
    }
}
