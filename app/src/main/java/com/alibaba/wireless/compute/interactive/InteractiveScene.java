/*
 * Base scene with no target: getScene returns null and getSceneName an empty string.
 */
package com.alibaba.wireless.compute.interactive;

public class InteractiveScene {

    public Object getScene(){
        return null;
    }

    public String getSceneName(){
        return "";
    }

}
