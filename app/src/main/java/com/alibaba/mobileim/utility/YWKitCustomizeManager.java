/*
 * Holds one lazily created YWKitCustomizer for the kit. On first request it asks
 * AdviceObjectInitUtil for the implementation registered at YWKIT_CUSTOMIZER_POINTCUT and falls
 * back to a default YWKitCustomizer(null) when none is registered, so callers never receive null.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.YWKitCustomizer;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * sdk对kit的统一客制化能力用YWKitCustomizer 表示，YWKitCustomizer中的方法可以根据不同的使用场景给到kit当前不同的控制能力，
 * 具体办法就是通过aop方式获取kit集成方对自动以YWKitCustomizeMethod的实现
 */
public class YWKitCustomizeManager {
	
	private static YWKitCustomizeManager INSTANCE;
	
	private YWKitCustomizer mKitCustomizer;

	static {
		ReportUtil.addClassCallTime(-226978345);
	}
	
	private YWKitCustomizeManager(){
		
	}
	
	public static YWKitCustomizeManager getInstance(){
		if(INSTANCE == null){
			INSTANCE = new YWKitCustomizeManager();
		}
		return INSTANCE;
	}
	
	public YWKitCustomizer getKitCustomizer(){
		if(mKitCustomizer != null){
			return mKitCustomizer;
		}
		synchronized (YWKitCustomizeManager.class) {
			// Second check inside the class lock lets a thread that waited reuse the instance
			// another thread just created instead of building a new one.
			if(mKitCustomizer != null){
				return mKitCustomizer;
			}
			mKitCustomizer = newKitCustomizer();
		}
		return mKitCustomizer;
	}
	
	private YWKitCustomizer newKitCustomizer(){
		YWKitCustomizer kitCustomizer = 
				(YWKitCustomizer) AdviceObjectInitUtil.initAdvice(PointCutEnum.YWKIT_CUSTOMIZER_POINTCUT, null);
		return kitCustomizer == null ? new YWKitCustomizer(null) : kitCustomizer;
	}

}
