/*
 * Base for model logics bound to one xpath; a change at another path counts only when this path's
 * cross check against it returns true.
 */
package com.alibaba.wireless.library.ioc.mvc.model.logic;

import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;

public abstract class AbsROCModelLogic implements IROCModelLogic {
	
	// 数据的xpath
	protected final ROCXPath path;
	
	public AbsROCModelLogic(ROCXPath path) {
		this.path = path;
	}
	
	@Override
	public boolean isDataChangeForPath(ROCXPath path) {
		return this.path.cross(path);
	}
}
