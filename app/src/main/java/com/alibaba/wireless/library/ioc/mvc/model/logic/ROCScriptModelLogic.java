/*
 * Evaluates one fixed expression per row through the script renderer held by ROCBuilder's
 * instance. The logic is built on ROCXPath.ROOT, so its change checks compare against the root
 * path.
 */
package com.alibaba.wireless.library.ioc.mvc.model.logic;

import com.alibaba.wireless.library.ioc.mvc.ROCBuilder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;

/**
 * 一个脚本表达式，运行后执行的数据需要为string，如：${val}
 */
public class ROCScriptModelLogic extends AbsROCModelLogic {
	
	private final String expression;
	
	public ROCScriptModelLogic(String expression) {
		super(ROCXPath.ROOT);
		this.expression = expression;
	}
	
	@Override
	public Object getValue(IROCModel model, int row) {
		return ROCBuilder.instance().getScriptRender().execute(model, row, expression);
	}
}
