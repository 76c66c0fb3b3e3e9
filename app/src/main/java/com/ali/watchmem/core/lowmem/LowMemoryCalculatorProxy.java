/*
 * Chooses one low-memory calculator once and caches its result for the process. If any common su
 * binary exists, the value read from the kernel's minfree file is tried first. If that returns -1,
 * or no su binary is found, the calculator is picked by SDK level, with DefaultLowMemoryCalculator
 * as the fallback below API 14.
 */
package com.ali.watchmem.core.lowmem;

import android.os.Build;

import java.io.File;

/**
 * 包含了4.2以下和4.3的计算方法
 *
 */
public class LowMemoryCalculatorProxy implements ILowMemoryCalculator {
	private long mSystemLowMemoryValue = -1;
	private LowMemoryCalculatorProxy() {
		ILowMemoryCalculator curCalculator = null;
		boolean success = false;
		if(isRoot()) {
			curCalculator = new RootLowMemoryCalculator();
			// A result of -1 means the root calculator could not read minfree.
			if(curCalculator.getSystemLowMemoryValue()!=-1) {
				success = true;
			}
		} 
		
		if(!success) {
			if(Build.VERSION.SDK_INT >= 21) {
				curCalculator = new DefaultLowMemoryCalculator();
			}
			else if(Build.VERSION.SDK_INT >= 18) {
				curCalculator = new LowMemoryCalculator4_3();
			} else if(Build.VERSION.SDK_INT >= 14) {
				curCalculator = new LowMemoryCalculator4_0();
			}
		}
		
		if(curCalculator == null) curCalculator = new DefaultLowMemoryCalculator();
		
		mSystemLowMemoryValue = curCalculator.getSystemLowMemoryValue();
	}
	
	/**
	 * Holder is initialized on the first instance() call, so the constructor runs lazily and only
	 * once.
	 */
	private static class Holder {
		static final LowMemoryCalculatorProxy INSTANCE = new LowMemoryCalculatorProxy();
	}
	
	public static LowMemoryCalculatorProxy instance() {
		return Holder.INSTANCE;
	}
	
		    /**
		     * 获取系统定义的low memory value
		     * @return low memory value
		     */
		    @Override
		    public long getSystemLowMemoryValue(){
		    	return mSystemLowMemoryValue;
		    }
	/**
	 * Only checks whether a file exists at each path, and any exception counts as not rooted.
	 */
	private boolean isRoot() {
    	try {
    		String[] path = new String[] {
    			"/system/bin/su",
    			"/system/xbin/su",
    			"/system/sbin/su",
    			"/sbin/su",
    			"/vendor/bin/su",
    		};
    		//only consider the exists situation
    		for(String p : path) {
    			File f = new File(p);
    			if(f.exists()) return true;
    		}
    		return false;
    	} catch(Exception e) {
    		return false;
    	}
    }
    
}
