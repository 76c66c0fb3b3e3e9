/*
 * Event source for a fixed set of types that forwards events only between onStart and onStop.
 * While enabled is false, dispatchEvent drops events instead of queuing them. It also keeps an
 * optional processor Class, either passed in or looked up by name.
 */
package metrics.events;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.event.EventSource;

import java.util.Map;

public final class ProcessorSwitchEventSource extends EventSource {

    /**
     * This is the same array passed to the super constructor, and dispatchTypes returns it as is.
     */
    public final int[] types;

    @Nullable
    public final Class<?> processorClass;

    /**
     * Volatile, so a start or stop on one thread is seen by a dispatch on another.
     */
    public volatile boolean enabled = false;

    public ProcessorSwitchEventSource(@NonNull int[] types, Class<?> processorClass, @NonNull Handler handler) {
        super(types, handler);
        this.types = types;
        this.processorClass = processorClass;
    }

    public ProcessorSwitchEventSource(@NonNull int[] types, @NonNull Handler handler) {
        super(types, handler);
        this.types = types;

        // If the class can't be loaded, the exception is printed and processorClass stays null,
        // which is why the field is @Nullable.
        Class<?> cls = null;
        try {
            cls = Class.forName("com.taobao.metrickit.honor.processor.pressure.TemperatureRiseProcessor");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        processorClass = cls;
    }

    @NonNull
    @Override
    public String geTag() {
        return "switch_processor_event";
    }

    @NonNull
    @Override
    public int[] dispatchTypes() {
        return types;
    }

    @Override
    public void dispatchEvent(int type, @NonNull Map<String, ?> params) {
        if (enabled) {
            super.dispatchEvent(type, params);
        }
    }

    @Override
    public void onStart(MetricContext context) {
        enabled = true;
    }

    @Override
    public void onStop() {
        enabled = false;
    }
}
