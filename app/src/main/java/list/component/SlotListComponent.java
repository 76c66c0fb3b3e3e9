/*
 * Extends the list component to report each render outcome to a slot render listener, passing the
 * hasRendered value. bindData notifies when it is given null data, and onDataChange notifies after
 * rendering whenever mData is set. onDestroy drops the listener.
 */
package list.component;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;

public final class SlotListComponent extends ListComponent2 {
    private static transient ISurgeon $surgeonFlag;
    public SlotSDKInstance.SlotComponentRenderListener renderListener;
    public SlotListComponent(Context context) {
        super(context);
    }

    public final void setRenderListener(SlotSDKInstance.SlotComponentRenderListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.renderListener = listener;
    }

    @Override
    public final void bindData(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }
        super.bindData(data);
        // With null data the result is reported here, using whatever hasRendered value is current.
        if (data == null && renderListener != null) {// 空数据
            renderListener.onComponentRenderFinish(hasRendered, this);
        }
    }


    @Override
    public final void onDataChange() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDataChange();
        // When mData is null, this method does not notify; the null case is left to bindData.
        if (mData == null) {// 无数据状态上面已处理
            return;
        }
        if (renderListener != null) {
            renderListener.onComponentRenderFinish(hasRendered, this);
        }
    }

    @Override
    public final void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Clearing the listener stops any further notifications after destruction.
        renderListener = null;
    }
}
