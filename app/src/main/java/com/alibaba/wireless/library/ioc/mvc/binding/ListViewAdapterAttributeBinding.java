/*
 * Attaches a list adapter to the AbsListView found by id, and only once: if the list already has
 * an adapter nothing happens, so later updates leave that adapter in place.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.annotation.TargetApi;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.library.ioc.mvc.adapter.ROCListAdapter;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.model.logic.ROCListModelLogic;

@TargetApi(11)
public class ListViewAdapterAttributeBinding extends AbsROCAttributeBinding {

	public ListViewAdapterAttributeBinding(int id,
			IROCModelLogic logic) {
		super(id, logic);
	}

	@Override
	public void updateView(View view, ROCController controller, ROCXPath path, int pos) {

		if(logic == null){
			return;
		}
		if(logic instanceof AbsROCModelLogic){
			if(!((AbsROCModelLogic)logic).isDataChangeForPath(path)){
				return;
			}
		}

		AppMonitor.Stat.begin("MVVM", "ListViewAdapterBinding", "totalTime");
		// The id must resolve to an existing AbsListView, since the cast and getAdapter follow
		// directly.
		AbsListView listView = (AbsListView) view.findViewById(this.id);

		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			// The logic's value must be a ROCListModelLogic; it becomes the model side of a child
			// controller built from the current one, which backs the new ROCListAdapter.
			ROCListModelLogic modelLogic = (ROCListModelLogic) getValue(controller.getModel(), pos);
			ROCController ctl = new ROCController(controller, modelLogic);
			listView.setAdapter(new ROCListAdapter(ctl));
		}
		AppMonitor.Stat.end("MVVM", "ListViewAdapterBinding", "totalTime");
	}

}
