package app.opsin.mnn;

import processing.ProcessState;

/**
 * Base for processors: load, then process any number of times, then release. isResultReady
 * reflects only the latest process call. The default load and release do nothing.
 */
public abstract class MetricProbe {
    /**
     * Processor name.
     */
    public String processorName = "DefaultProceessor";

    /**
     * Load processor.
     */
    public void load() {
        // no-op
    }

    /**
     * Process input state.
     *
     * @param input input processState.
     * @return processState with inference result
     */
    public abstract ProcessState process(ProcessState input);

    /**
     * Whether the last call to process produced a result.
     *
     * @return {@code true} if result is successfully obtained in 'ProcessState'; {@code false} otherwise.
     */
    public abstract boolean isResultReady();

    /**
     * Release processor.
     */
    public void release() {
        // no-op
    }
}
