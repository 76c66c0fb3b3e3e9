// Stand-in for the on-device inference kit's text probe (one step of an OpSin task that runs the
// configured text model). It sits beside the tree because it extends the tree's MetricProbe. The
// model runtime is not part of this build, so the model never loads: every input comes back without
// a result, marked "notInit" as the task expects from a step whose model is not loaded.
package processor;

import com.taobao.opsin.core.config.OpSinConfig;

import opsindata.ResultData;
import probe.MetricProbe;

public final class TextMetricProbe extends MetricProbe {

    /** The session's data handler, the model config and the wait limit are not used: no model runs. */
    public TextMetricProbe(Object dataHandler, OpSinConfig.Config config, long timeoutMs) {
    }

    @Override
    public ResultData process(ResultData input) {
        ResultData output = input != null ? input : new ResultData();
        output.status = "notInit";
        return output;
    }
}
