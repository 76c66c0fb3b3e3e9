/*
 * Holds the attribute bindings of one view binder. Each binding ties a view id and an ATTRIBUTE to
 * model logic that reads the value, and the shared binding factory creates it. updateView runs
 * every binding over a view tree for a given model path and row. The whole pass is timed with
 * AppMonitor.
 */
package com.alibaba.wireless.library.ioc.mvc.binder;

import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.library.ioc.ROCBindContext.ATTRIBUTE;
import com.alibaba.wireless.library.ioc.mvc.ROCBuilder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCAttributeBinding;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.ROCDefaultModelLogic;
import com.alibaba.wireless.library.ioc.mvc.model.logic.ROCListModelLogic;

import java.util.ArrayList;
import java.util.List;

public class AttributeBinder {

    private List<IROCAttributeBinding> mDataBindings = new ArrayList<IROCAttributeBinding>();

    /**
     * 
     * @param id 要绑定到那个view上
     * @param attributeType 绑定到view的哪个属性上
     * @param modelXPath 路径
     * @param arguments 额外的参数，旁支参数，参与绑定，但不属于MODEL里数据的参数，比如第几个列表的效果的向右移动，就需要把第几个传进去
     * @return
     */
    public AttributeBinder bind(int id, final ATTRIBUTE attributeType, String modelXPath,
                                final Object... arguments) {
        // A plain path is wrapped in ROCDefaultModelLogic; the extra arguments pass to the factory
        // unchanged.
        ROCDefaultModelLogic dataLogic = new ROCDefaultModelLogic(new ROCXPath(modelXPath));
        return bindByLogic(id, attributeType, dataLogic, arguments);
    }

    public AttributeBinder bindByLogic(int id, final ATTRIBUTE attributeType,
                                       IROCModelLogic mode, final Object... arguments) {
        // bindByLogic accepts any IROCModelLogic, so callers can supply logic other than a simple
        // path lookup.
        IROCAttributeBinding binding = ROCBuilder.instance().getBindingFactory().create(attributeType, id,
                mode, arguments);
        mDataBindings.add(binding);
        return this;
    }

    /**
     * 为ListView专门构造的
     * 
     * @param listViewId
     * @param layoutId
     * @param modePXath
     * @param viewBinder
     * @return
     */
    public AttributeBinder bindAdapterView(int listViewId, int layoutId, String modePXath,
            ROCViewBinder viewBinder) {
        // The list logic carries the row layout, the list's model path and the row binder.
        // ROCController's list constructor reads these three back to build a child controller for
        // the rows.
        return bindByLogic(listViewId, ATTRIBUTE.ADAPTER, new ROCListModelLogic(layoutId, modePXath,
                viewBinder));
    }

    public View updateView(View root, final ROCXPath bindPath, final ROCController binder,final int rowIndex) {
        // Begin and end bracket the loop under MVVM/PerformBinding/totalTime; an exception thrown
        // by a binding skips the end call.
        AppMonitor.Stat.begin("MVVM","PerformBinding","totalTime");
        for (IROCAttributeBinding binding : mDataBindings) {
            // Bindings run in the order they were added. rowIndex is -1 when ROCController rebinds
            // after a model change and is the row position when ROCListAdapter binds a row.
            binding.updateView(root, binder, bindPath,rowIndex);
        }
        AppMonitor.Stat.end("MVVM","PerformBinding","totalTime");
        return root;
    }

}
