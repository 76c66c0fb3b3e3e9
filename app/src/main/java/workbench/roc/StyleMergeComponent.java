/*
 * Base component that first runs the normal data-change handling, then merges style values found
 * in its own data into the owning ROC component's style and rebinds it. The "header" map is
 * applied first and "componentStyle" second, so on a shared key componentStyle wins.
 */
package workbench.roc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import java.util.Map;

public abstract class StyleMergeComponent<T> extends BaseMVVMComponent {
    private static transient ISurgeon $surgeonFlag;

    public StyleMergeComponent(Context context) {
        super(context);
    }

    @Override
    public final void onDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onDataChange();
        if(this.mRocComponent != null) {
            Map style = (Map)this.mRocComponent.getStyle();
            // Serialising and reparsing turns mData, whatever its type, into a plain Map that can
            // be read by key.
            Map map = JSON.parseObject(JSON.toJSONString(this.mData), Map.class);
            Map header = (Map)map.get("header");
            Map componentStyle = (Map)map.get("componentStyle");
            if(header != null) {
                style.putAll(header);
            }

            if(componentStyle != null) {
                style.putAll(componentStyle);
            }

            this.mRocComponent.bindStyle(style);
        }

    }
}
