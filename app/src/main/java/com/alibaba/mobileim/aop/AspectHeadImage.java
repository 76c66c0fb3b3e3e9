/*
 * Pointcut for default head images: the constructor builds one IMDefaultHeadImagePointcutManager
 * around this object, registerAdvice hands advice to it, and each getter returns that manager's
 * answer unchanged.
 */
package com.alibaba.mobileim.aop;

import com.alibaba.mobileim.aop.internal.IMDefaultHeadImagePointcutManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AspectHeadImage implements Pointcut{
	
	/**
	 * Public and not final, so code holding this object can replace the manager, and every later
	 * hook then reads the new one.
	 */
	public IMDefaultHeadImagePointcutManager manager;

	static {
		ReportUtil.addClassCallTime(824052494);
		ReportUtil.addClassCallTime(1126836199);
	}

	public AspectHeadImage(){
		 this.manager = new IMDefaultHeadImagePointcutManager(this);
	}

	@Override
	public void registerAdvice(Advice advice) {
	    manager.registerAdvice(advice);
	}

	   /** Get the default headimage's resId.
     */
	public int getDefaultHeadImageResId() {
	      return manager.getDefaultHeadImageResId();
    }
    
    /**Whether headimage's shape is roundrect.
     */
    public boolean isNeedRoundRectHead() {
        return manager.isNeedRoundRectHead();
    }
    
    
    /**
     * The tribe and room defaults are separate getters from the user default, each read from the
     * same manager.
     */
    public int getDefaultTribeHeadImageResId() {
        return manager.getDefaultTribeHeadImageResId();
    }

    public int getDefaultRoomHeadImageResId() {
        return manager.getDefaultRoomHeadImageResId();
    }
    
    


    /**Get the roundrect's radius.
     */
    public int getRoundRectRadius() {
          return manager.getRoundRectRadius();
    }
	
	
}
