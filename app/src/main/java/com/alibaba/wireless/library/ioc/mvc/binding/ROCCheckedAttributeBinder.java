/*
 * Pushes a Boolean model value into a CheckBox's checked state, but skips the work when the model
 * logic reports no change for the given path. The value is read from the model at the same index
 * twice: once to check its type and once to apply it. Non-Boolean values are ignored, and so are
 * views that are not CheckBoxes. Timing calls wrap each update that runs.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.view.View;
import android.widget.CheckBox;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;

public class ROCCheckedAttributeBinder extends AbsROCAttributeBinding {

    public ROCCheckedAttributeBinder(int id, IROCModelLogic logic) {
        super(id, logic);
    }

    @Override
    public void updateView(View context, ROCController controller, ROCXPath xpath, int idx) {
        if (logic != null) {
            // Logic that is not an AbsROCModelLogic always refreshes; only an AbsROCModelLogic can
            // skip the update, by reporting the path unchanged.
            if (!(logic instanceof AbsROCModelLogic) || ((AbsROCModelLogic)logic).isDataChangeForPath(xpath)) {
                AppMonitor.Stat.begin("MVVM", "CheckBoxBinding", "totalTime");
                View v = context.findViewById(id);
                if (v instanceof CheckBox) {
                    Object object = getValue(controller.getModel(), idx);
                    if (object instanceof Boolean) {
                        ((CheckBox)v).setChecked((Boolean) getValue(controller.getModel(), idx));
                    }
                }
                AppMonitor.Stat.end("MVVM", "CheckBoxBinding", "totalTime");
            }
        }
    }

}
