/*
 * On class load, loads the dexposed library and sets sNeedHook only when TaobaoApm.sSdCardEnable
 * is true and the marker file exists.
 */
package com.taobao.apm.monitor;

import java.io.File;

/**
 * for dexposed
 *
 */
public class HookMethod {
	
	static boolean sNeedHook=false;
	static{
		try{
			if(TaobaoApm.sSdCardEnable){
				File aFile=new File("/sdcard/OnLineMonitorTest.txt");
				if(aFile.exists()){
					System.loadLibrary("dexposed");
					sNeedHook=true;
				}
			}
		}catch(Throwable e){
			
		}
	}
	
}
