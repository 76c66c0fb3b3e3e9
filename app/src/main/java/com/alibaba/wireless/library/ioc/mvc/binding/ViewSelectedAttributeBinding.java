/*
 * Sets a view's selected state from a model value read at the given index, looking the view up by
 * the bound id under the given context. Nothing happens without a logic; an AbsROCModelLogic lets
 * the update run only when its data changed for the path. Each update is timed by a paired begin
 * and end stat.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

/**
 * Marks a view selected only when the value's string form is exactly "true".
 */
public class ViewSelectedAttributeBinding extends AbsROCAttributeBinding {

    public ViewSelectedAttributeBinding(int id, IROCModelLogic logic) {
        super(id, logic);
    }

    @Override
    public void updateView(View context, ROCController controller, ROCXPath xpath, int idx) {
    	if (logic != null) {
            // Any other logic cannot report changes for a path, so every call updates.
            if (!(logic instanceof AbsROCModelLogic) || ((AbsROCModelLogic)logic).isDataChangeForPath(xpath)) {
                AppMonitor.Stat.begin("MVVM", "ViewSelectionBinding", "totalTime");
                View view;
                view = context.findViewById(id);

                // The comparison is case-sensitive, so "TRUE" deselects; the view must exist, as
                // nothing checks for null.
                if (StringUtils.toString(getValue(controller.getModel(), idx)).equals("true")) {
             		// The state is written on every pass, so a later false value clears an earlier
             		// true.
             		view.setSelected(true);
             	} else {
             		view.setSelected(false);
             	}
                // The module, point and measure names must match those passed to begin for the
                // timing to pair.
                AppMonitor.Stat.end("MVVM", "ViewSelectionBinding", "totalTime");
           }
        }
    } 													
}
