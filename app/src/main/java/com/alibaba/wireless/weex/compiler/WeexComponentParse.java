/*
 * Picks the component class from the cell type: "list" gives a WeexListComponent, and anything
 * else, null included, gives a plain WeexComponent. Either one gets the cell type stored.
 */
package com.alibaba.wireless.weex.compiler;

public class WeexComponentParse {
    public static WeexComponent parseComponent(String jsBundle, String index, String cellType, String componentType){
        WeexComponent component = null;
        if ("list".equals(cellType)){
            component = new WeexListComponent(jsBundle,index,componentType);
        }else {
            component = new WeexComponent(jsBundle,index,componentType);
        }
        component.setCellType(cellType);
        return component;
    }
}
