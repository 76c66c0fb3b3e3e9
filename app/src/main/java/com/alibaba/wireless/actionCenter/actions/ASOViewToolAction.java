/*
 * Exposes one action method, show, which does nothing when it is invoked.
 */
package com.alibaba.wireless.actionCenter.actions;

import com.alibaba.wireless.actionCenter.ActionInterface;
import com.alibaba.wireless.actionCenter.annotation.ActionMethod;

public class ASOViewToolAction implements ActionInterface {
	@ActionMethod
	public void show(){
	}

}
