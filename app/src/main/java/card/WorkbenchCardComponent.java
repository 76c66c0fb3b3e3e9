package card;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * A card of the workbench page. It is rendered and bound the way the base page component renders
 * any card; the card adds no behaviour of its own.
 */
public class WorkbenchCardComponent extends RocUIComponent {

    public WorkbenchCardComponent(Context context) {
        super(context);
    }
}
