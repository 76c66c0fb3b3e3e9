/*
 * Sets a TextView's text color from the bound model value. A ColorStateList or an Integer color is
 * accepted; any other value is only logged. It runs only when logic is non-null and, for an
 * AbsROCModelLogic, reports a change for the path. Timing calls wrap the work.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

public class TextViewColorAttributeBinding extends AbsROCAttributeBinding {
    private static final String TAG = "TextViewColorAttributeBinding";

    public TextViewColorAttributeBinding(int id, IROCModelLogic logic) {
        super(id, logic);
    }

    @Override
    public void updateView(View context, ROCController controller, ROCXPath xpath, int idx) {
    	if (logic != null) {
            if (!(logic instanceof AbsROCModelLogic) || ((AbsROCModelLogic)logic).isDataChangeForPath(xpath)) {
                AppMonitor.Stat.begin("MVVM", "TextColorBinding", "totalTime");
                TextView view;
                view = (TextView)context.findViewById(id);
                // 如果view 不存在，则不做处理
                Object obj = getValue(controller.getModel(), idx);
                if (view != null) {
                	// A ColorStateList holds a color per view state and is applied as it is.
                	if (obj instanceof ColorStateList) {
                		ColorStateList list = (ColorStateList)obj;
                		view.setTextColor(list);
                	} else if (obj instanceof Integer) {
                		try {
                    		// The model is read again and its string form is parsed back to an
                    		// int. That form must be decimal, such as -16777216 for opaque black.
                    		view.setTextColor(Integer.parseInt(StringUtils.toString(getValue(controller.getModel(), idx))));
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "you have set a unformatable value to bind a color", e);
                        }
                	} else {
                		// Any other type, including null, leaves the text color unchanged.
                		Log.w(TAG, "you have set a unrecognized value");
                	}
                } else {
                	Log.w(TAG, "can not find view");
                }
                AppMonitor.Stat.end("MVVM", "TextColorBinding", "totalTime");
            }
        }
    }
}
