/*
 * Measures the current page's DOM by running two bundled JavaScript snippets through the caller's
 * InjectJsAction and reading back their results. The first snippet must return a bare integer node
 * count. The second must return a JSON object whose width and depth objects each carry a max
 * value. Any failure, from a non-numeric count to a missing key, makes collectInfoFrom return null
 * instead of a partly filled DomInfo.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.content.Context;

import com.alibaba.ariver.tracedebug.bean.DomInfo;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.ariver.tracedebug.executor.PageJsExecutor;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class DomCollector {

    private final Context context;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public DomCollector(Context context) {
        this.context = context;
    }

    /**
     * onInject must hand back the script's result as a string before returning, since each result
     * is parsed immediately.
     */
    public DomInfo collectInfoFrom(InjectJsAction action) {
        DomInfo info;
        try {
            info = new DomInfo();

            //dom count
            String js = PageJsExecutor.collectFromRaw(context, R.raw.dom_size);
            String countStr = action.onInject(js);
            info.size = Integer.parseInt(countStr);

            //dom node width and depth
            js = PageJsExecutor.collectFromRaw(context, R.raw.dom_structure);
            String structureResult = action.onInject(js);
            JSONObject jsonObject = JSONObject.parseObject(structureResult);
            JSONObject width = jsonObject.getJSONObject("width");
            info.width = width.getIntValue("max");
            JSONObject depth = jsonObject.getJSONObject("depth");
            info.depth = depth.getIntValue("max");
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }
}
