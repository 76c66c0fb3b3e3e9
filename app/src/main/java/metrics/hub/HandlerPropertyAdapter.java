package metrics.hub;

import androidx.annotation.NonNull;

import com.taobao.metrickit.IProperty;

import app.cpu.CpuTaskCollector;
import app.cpu.ThreadIndexTask;

/**
 * 适配器：将 CpuTaskCollector 转换为 IProperty 委托
 */
public final class HandlerPropertyAdapter implements IProperty<String, Integer, Void> {
    public final CpuTaskCollector handler;

    public HandlerPropertyAdapter(CpuTaskCollector handler) {
        this.handler = handler;
    }

    /**
     * Work is posted to the collector's handler, so it runs asynchronously on that handler's
     * thread and the result is always null.
     */
    @Override
    public Void onProperty(@NonNull String threadName, Integer threadIndex) {
        // 投递到 CpuTaskCollector 的 handler 执行
        handler.handler.post(new ThreadIndexTask(handler, threadName, threadIndex));
        return null;
    }
}
