/*
 * Resolves a row's value by asking the model for whatever lies at this logic's xpath within that
 * row.
 */
package com.alibaba.wireless.library.ioc.mvc.model.logic;

import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;

/**
 * 默认逻辑，返回数据与对于xpath相关联
 */
public class ROCDefaultModelLogic extends AbsROCModelLogic {
	
	public ROCDefaultModelLogic(ROCXPath path) {
		super(path);
	}
	
	@Override
	public Object getValue(IROCModel model, int row) {
		return model.getValueOfRow(row, path);
	}
}
