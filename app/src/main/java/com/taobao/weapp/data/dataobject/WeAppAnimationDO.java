/*
 * Describes an animation for a view: type, onStart and onEnd strings, dutation, parameters,
 * interpolator, and nested serialAnimations and concurrentAnimations lists.
 */
package com.taobao.weapp.data.dataobject;

import java.io.Serializable;
import java.util.List;

public class WeAppAnimationDO implements Serializable {

	private static final long serialVersionUID = 8833729110922624117L;
	
    public String type;
    public String viewId;
    public String onStart;
    public String onEnd;
    public String dutation;
    public WeAppBaseMapDO param;
    public String interpolator;
    public List<WeAppAnimationDO> serialAnimations;
    public List<WeAppAnimationDO> concurrentAnimations;
    
}
