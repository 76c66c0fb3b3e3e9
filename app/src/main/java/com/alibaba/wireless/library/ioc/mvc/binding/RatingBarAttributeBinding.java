/*
 * Sets a RatingBar's rating by turning the bound model value into a string and parsing it as a
 * float. The update is skipped when the model logic reports no change for the path. A value that
 * does not parse is logged and the current rating stays; timing calls wrap the update.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.view.View;
import android.widget.RatingBar;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

public class RatingBarAttributeBinding extends AbsROCAttributeBinding {
    private static final String TAG = "RatingBarAttributeBinding";

    public RatingBarAttributeBinding(int id, IROCModelLogic logic) {
        super(id, logic);
    }

    @Override
    public void updateView(View context, ROCController controller, ROCXPath xpath, int idx) {
    	if (logic != null) {
            if (!(logic instanceof AbsROCModelLogic) || ((AbsROCModelLogic)logic).isDataChangeForPath(xpath)) {
                AppMonitor.Stat.begin("MVVM", "RatingbarBinding", "totalTime");
                RatingBar view;
                // The cast assumes the id names a RatingBar; a missing view gives null and is
                // skipped below.
                view = (RatingBar)context.findViewById(id);
                if (view != null) {
                    try {
                    	// Example: a string "4.5" sets a rating of 4.5, while "abc" throws
                    	// NumberFormatException, which is logged.
                    	view.setRating(Float.parseFloat(StringUtils.toString(getValue(controller.getModel(), idx))));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "you have set a unformatable value", e);
                    }
                }
                AppMonitor.Stat.end("MVVM", "RatingbarBinding", "totalTime");
            }
        }
    }
}
