/*
 * Adds one abstract loading step that returns the model's data or throws MVVMException.
 */
package com.alibaba.wireless.pick.publish.mvvm.model;

import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;

public abstract class AModel<Data> extends ASupportModel<Data> {

	public abstract Data asyncLoadData() throws MVVMException;

}
