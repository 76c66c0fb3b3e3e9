/*
 * Default data holder whose init returns false and whose load never calls the listener.
 */
package com.alibaba.wireless.detail.core.component;

public class BaseDynamicComponetData<T, D> implements ComponentData<T> {

	@Override
	public boolean init(T t) {
		return false;
	}
	
	public interface DataListener<D> {
		public void onDataLoad(D data);
	}
	
	public void load(DataListener<D> listener) {
		
	}
	
}
