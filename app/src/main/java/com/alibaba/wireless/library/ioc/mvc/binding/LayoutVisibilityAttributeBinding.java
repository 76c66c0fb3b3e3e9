/*
 * Sets the visibility of the view found by id from a model value, after checking that the logic
 * reports a change for the path. An Integer is passed straight to setVisibility and so is read as
 * a View constant, e.g. 8 is GONE. Any other value is turned into a string and matched
 * case-insensitively against VISIBLE, GONE and INVISIBLE, and other text is logged. A null value
 * or a missing view leaves visibility unchanged, and any exception while reading or applying is
 * logged rather than thrown.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;

public class LayoutVisibilityAttributeBinding extends AbsROCAttributeBinding {

    public LayoutVisibilityAttributeBinding(int id, IROCModelLogic logic) {
        super(id, logic);
    }

    @Override
    public void updateView(View view, ROCController controller, ROCXPath path, int pos) {
        if (logic == null) {
            return;
        }
        if (logic instanceof AbsROCModelLogic) {
            if (!((AbsROCModelLogic) logic).isDataChangeForPath(path)) {
                return;
            }
        }

        AppMonitor.Stat.begin("MVVM", "LayoutVisibilityBinding", "totalTime");
        View v = view.findViewById(id);
        if (v != null) {
            try {
                Object value = getValue(controller.getModel(), pos);
                if (value != null) {
                    if (value instanceof Integer) {
                        v.setVisibility(((Integer) value).intValue());
                    } else {
                        String type = String.valueOf(value);
                        if ("VISIBLE".equalsIgnoreCase(type))
                            v.setVisibility(View.VISIBLE);
                        else if ("GONE".equalsIgnoreCase(type))
                            v.setVisibility(View.GONE);
                        else if ("INVISIBLE".equalsIgnoreCase(type))
                            v.setVisibility(View.INVISIBLE);
                        else
                            Log.w("ROC", "不正确的显示类型" + type + "，必须是[VISIBLE,INVISIBLE,GONE]");
                    }
                }
            } catch (Exception e) {
                Log.w("ROC", e);
            }
        }
        AppMonitor.Stat.end("MVVM", "LayoutVisibilityBinding", "totalTime");
    }
}
