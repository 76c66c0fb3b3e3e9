/*
 * Sets a view's background from a model value converted to a string. StringUtils.containHost
 * checks that string against "local" and then "color". On a match, the word is removed and the
 * rest is parsed as an int. A "local" value becomes a drawable resource id and a "color" value a
 * color int. Unparsable and unrecognized values are only logged, and timing calls wrap the update.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

public class ViewAttributeBinding extends AbsROCAttributeBinding {
    private static final String TAG = "ViewAttributeBinding";
    /**
     * Only the first element is removed from the value, so each of these arrays holds one entry.
     */
    private static String[] IMG_LOCAL_HOST = new String[]{"local"};
    private static String[] IMG_COLOR_HOST = new String[]{"color"};

    public ViewAttributeBinding(int id, IROCModelLogic logic) {
        super(id, logic);
    }

    @Override
    public void updateView(View context, ROCController controller, ROCXPath xpath, int idx) {
    	if (logic != null) {
            if (!(logic instanceof AbsROCModelLogic) || ((AbsROCModelLogic)logic).isDataChangeForPath(xpath)) {
                AppMonitor.Stat.begin("MVVM", "ViewBackgroundBinding", "totalTime");
                View view;
                view = context.findViewById(id);
                String localResId = StringUtils.toString(getValue(controller.getModel(),idx));
                
                // 如果view 不存在，则不做处理
                if (view != null) {
	        	 	// The local check runs first, so a value that matches both words is treated as
	        	 	// a resource.
	        	 	if (StringUtils.containHost(localResId, IMG_LOCAL_HOST)) {
	        	 		try {
	                        // replace removes every occurrence of the word, not only a leading
	                        // one. Any other text left over, such as in "local:12", makes parseInt
	                        // throw, and that is logged.
	                        view.setBackgroundResource(Integer.parseInt(localResId.replace(IMG_LOCAL_HOST[0], "")));
	                    } catch (NumberFormatException e) {
	                        Log.e(TAG, "you have set a unformatable value to bind a local resource", e);
	                    }
	         		} else if (StringUtils.containHost(localResId, IMG_COLOR_HOST)) {
	        			try {
	        	        	 // The rest must be a decimal int: -65536 gives opaque red, but hex
	        	        	 // text such as FF0000 fails to parse.
	        	        	 view.setBackgroundColor(Integer.parseInt(localResId.replace(IMG_COLOR_HOST[0], "")));
	                    } catch (NumberFormatException e) {
	                        Log.e(TAG, "you have set a unformatable value to bind a color resource", e);
	                    }
	         		} else {
	         			Log.w(TAG, "you have set a unrecognized value");
	        		}
                } else {
                	Log.w(TAG, "can not find view");
                }
                AppMonitor.Stat.end("MVVM", "ViewBackgroundBinding", "totalTime");
           }
        }
    } 													
}
