/*
 * Writes the bound model value, converted by StringUtils.toString, into a TextView. This happens
 * when the logic reports a change for the path or is not an AbsROCModelLogic; null logic does
 * nothing. Timing calls wrap the update.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.view.View;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

public class TextViewAttributeBinding extends AbsROCAttributeBinding {
    public TextViewAttributeBinding(int id, IROCModelLogic logic) {
        super(id, logic);
    }

    @Override
    public void updateView(View context, ROCController controller, ROCXPath xpath, int idx) {
    	if (logic != null) {
            if (!(logic instanceof AbsROCModelLogic) || ((AbsROCModelLogic)logic).isDataChangeForPath(xpath)) {
                AppMonitor.Stat.begin("MVVM", "TextViewBinding", "totalTime");
                TextView view;
                // Precondition: id must name a TextView inside context, since the result is cast
                // and used directly.
                view = (TextView)context.findViewById(id);
                Object obj = getValue(controller.getModel(), idx);
                view.setText(StringUtils.toString(obj));
                AppMonitor.Stat.end("MVVM", "TextViewBinding", "totalTime");
            }
        }
    }
}
