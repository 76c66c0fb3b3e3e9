/*
 * Base for attribute bindings: keeps the target view id and the model logic, and getValue asks
 * that logic for the value at a list position in the model, returning null when no logic was
 * given.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import com.alibaba.wireless.library.ioc.mvc.core.IROCAttributeBinding;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;

public abstract class AbsROCAttributeBinding implements IROCAttributeBinding {

	protected IROCModelLogic logic;

	protected int id;

	public AbsROCAttributeBinding(int viewId,IROCModelLogic logic) {
		this.logic = logic;
		this.id = viewId;
	}

	protected Object getValue(IROCModel model,int pos) {
		return logic == null ? null : logic.getValue(model,pos);
	}

}
