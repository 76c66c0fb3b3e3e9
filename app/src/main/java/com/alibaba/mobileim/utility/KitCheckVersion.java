/*
 * In debug builds only, checks that the aliwx_res_version resource string equals expectVersion and
 * then that KitSDKVersion.VERSION does too. It throws an Error on the first mismatch. Release
 * builds return at once.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 提供版本检查功能
 */
public final class KitCheckVersion {

	static {
		ReportUtil.addClassCallTime(1364628795);
	}
	
	/**
	 * 检查SDK版本和资源版本是否匹配
	 * @param expectVersion 预期的版本
	 */
	public static final void doCheck(String expectVersion){
		
		boolean debug  = SysUtil.isDebug();
		if(!debug){
			return;
		}
		
		int id = R.string.aliwx_res_version;
		String version = YWChannel.getResources().getString(id);
		
		String errorStr    = "错误提示: openIM SDK 资源版本不匹配,当前版本为:"+version +",如果是使用AndroidStudio，请使用Module方式依赖SDK，如果是Eclipse，请使用Library方式依赖。";
		// The catch turns any throwable, including the NullPointerException from a null
		// expectVersion, into the same resource-version Error.
		try {
		if(!expectVersion.equals(version)){
			throw new Error(errorStr);
		}
		} catch (Throwable e) {
			throw new Error(errorStr);
		}
		
		// Reached only when the resource version already matched.
		if(!KitSDKVersionWrapper.getVersion().equals(expectVersion)){
			throw new Error("错误提示: IMKit.jar 版本不匹配,当前版本为:"+KitSDKVersionWrapper.getVersion()+", 请获取目标版本:"+expectVersion);
		}
		
	}
}
