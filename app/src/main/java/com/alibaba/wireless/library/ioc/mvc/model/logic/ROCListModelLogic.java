/*
 * Describes a nested list rather than a value: getValue hands back the logic itself, carrying the
 * layout id for each item, the item binder and the xpath of the list data. The xpath string is
 * parsed into a ROCXPath once, at construction.
 */
package com.alibaba.wireless.library.ioc.mvc.model.logic;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;

/**
 * 以ListView的界面呈现方式来呈现数据
 */
public class ROCListModelLogic extends AbsROCModelLogic {
	
	// 数据的第二层展现，即某个节点的展现，显示为ListView后，
	// 其中的每个节点通过layoutId来呈现
	private final int layoutId;
	
	// 每个item对应的binder
	private final ROCViewBinder binder;
	
	public ROCListModelLogic(int layoutId, String xpath, ROCViewBinder binder) {
		super(new ROCXPath(xpath));
		this.layoutId = layoutId;
		this.binder = binder;
	}
	
	@Override
	public Object getValue(IROCModel model, int row) {
		
		// 无论普通数据或者没有显示的ListView的数据，都需要显示ListView,
		// 所以都返回this，由上一级绑定为ListView
		return this;
	}
	
	public int getLayoutId() {
		return layoutId;
	}
	
	/**
	 * Returns the inherited path under an xpath name; it is the same object that
	 * isDataChangeForPath compares.
	 */
	public ROCXPath getXpath() {
		return path;
	}
	
	public ROCViewBinder getBinder() {
		return binder;
	}
}
