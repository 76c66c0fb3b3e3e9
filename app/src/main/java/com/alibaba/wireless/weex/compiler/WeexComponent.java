/*
 * Wraps one component bundle, rewrites its @weex-component name to include the component's id, and
 * carries the cell type that WeexComponentParse sets.
 */
package com.alibaba.wireless.weex.compiler;

import java.util.ArrayList;
import java.util.List;

public class WeexComponent {
	private List<WeexComponentPOJO> components = new ArrayList<WeexComponentPOJO>();
	private String componentContent;
	private String componentId;
	private String bootstrap;
    private String cellType = "";
	private String componentType = "";

    public WeexComponent(){}


	/**
	 * componentType and componentId must be set before createBootStrapInfo runs, because that
	 * method reads both.
	 */
	public WeexComponent(String jsBundle,String id,String type){
		componentId = id;
		componentType = type;
		componentContent = jsBundle;
		componentContent = createBootStrapInfo(componentContent);

		
	}

	public String getComponentContent(){
		return this.componentContent;
	}
	
	
	private String createBootStrapInfo(String jsBundle){
		bootstrap = componentType+"_"+componentId;
		String find = "@weex-component/"+componentType;
		String replace = "@weex-component/"+bootstrap;
		return jsBundle.replace(find, replace);
	}
	
	public String getBootstrap(){
		return bootstrap;
	}
	
	/**
	 * Base components return an empty string; WeexListComponent returns its raw bundle.
	 */
	public String getJsBundle(){
		return "";
	}

    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }
}
