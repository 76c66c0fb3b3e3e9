/*
 * Runs a script string against a model and row and returns text; AbsROCModel calls it with row -1.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

public interface IROCScriptRender {

    public String execute(IROCModel model, int row, String script);

}
