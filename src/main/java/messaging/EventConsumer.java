/*
 * Rx consumer that forwards each value to one of two fixed calls chosen by kind. Kind 0 passes a
 * TracePackage to MonitorProcessor.g, and any other kind passes a WeexComponent to WeexLayer.q,
 * both along with the stored target.
 */
package messaging;

import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.processor.MonitorProcessor;
import com.taobao.message.container.common.event.processor.monitor.TracePackage;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.layer.WeexLayer;

import io.reactivex.functions.Consumer;

public final class EventConsumer implements Consumer {
    public final int kind;
    public final EventProcessor target;

    public EventConsumer(EventProcessor target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                // The target and value casts throw ClassCastException if their types do not match
                // the kind given at construction.
                MonitorProcessor.g((MonitorProcessor) this.target, (TracePackage) value);
                break;
            default:
                WeexLayer.q((WeexLayer) this.target, (WeexComponent) value);
        }

    }
}
