/*
 * A component that keeps its raw bundle text unchanged and returns it from getJsBundle.
 */
package com.alibaba.wireless.weex.compiler;

public class WeexListComponent extends WeexComponent {
	private String jsBundle;
	public WeexListComponent(String jsBundle,String id,String type){
		this.jsBundle = jsBundle;
	}
	
	public String getJsBundle(){
		return jsBundle;
	}
}
