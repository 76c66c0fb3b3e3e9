package workbench.component;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * The workbench's proxy component: a plain Roc UI component made with the application context,
 * which renders and tracks as RocUIComponent does.
 */
public class ContextRocComponent extends RocUIComponent {

    public ContextRocComponent(Context context) {
        super(context);
    }
}
