/*
 * Base for list attribute syncs that keeps one map of view-side syncers and one of model-side
 * syncers, keyed by attribute name. Binding a name again replaces its earlier syncer.
 */
package com.alibaba.wireless.mvvm.sync;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.IAttributesSync;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsListAttributesSync implements IAttributesSync{
	private Map<String, ISyncToView> viewSyncMap = new HashMap<String, ISyncToView>();
	private Map<String, ISyncToModel> modelSyncMap = new HashMap<String, ISyncToModel>();

	@Override
	public void onCreateView(AttributeEvent ate, IViewModel model) {

	}

	@Override
	public IAttributesSync bind(String attr, ISyncToView isyncer) {
		viewSyncMap.put(attr, isyncer);
		// Returning this lets several bind calls be chained.
		return this;
	}

	@Override
	public IAttributesSync bind(String attr, ISyncToModel isyncer) {
		modelSyncMap.put(attr, isyncer);
		return this;
	}
}
