/*
 * Derives a low-memory threshold in bytes from fixed KB tables, scaled by the device's total
 * memory and default display area. The constructor runs init, which reads the Application held by
 * Global, so Global must have its application set before construction or init throws. init picks
 * an interpolation factor between 0 and 1, widens two high-end limits on 64-bit devices, and fills
 * mOomMinFree. getSystemLowMemoryValue then returns only the first entry, converted to bytes.
 */
package com.ali.watchmem.core.lowmem;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.ali.watchmem.global.Global;
import com.ali.watchmem.util.WatchmemMemoryUtils;

import java.lang.reflect.Method;

/**
 * 默认的low memory value计算方法
 */
public class DefaultLowMemoryCalculator implements ILowMemoryCalculator {
	    public DefaultLowMemoryCalculator(){
	    	init();
	    }
	    
	    static final int FOREGROUND_APP_ADJ = 0;
	    
        static final int VISIBLE_APP_ADJ = 1;
        
        static final int PERCEPTIBLE_APP_ADJ = 2;
        
        static final int BACKUP_APP_ADJ = 3;
        
        static final int HEAVY_WEIGHT_APP_ADJ = 4;
        
        static final int SERVICE_ADJ = 5;
        
        static final int HOME_APP_ADJ = 6;
        
        static final int PREVIOUS_APP_ADJ = 7;
        
        
        static final int SERVICE_B_ADJ = 8;

        
        static final int CACHED_APP_MIN_ADJ = 9;

        static final int CACHED_APP_MAX_ADJ = 15;
        
        
        static final int UNKNOWN_ADJ = 16;
   
        
        /**
         * Read only for its length, six, which sizes mOomMinFree to match the two limit tables.
         */
        private final int[] mOomAdj = new int[] {
                FOREGROUND_APP_ADJ, VISIBLE_APP_ADJ, PERCEPTIBLE_APP_ADJ,
                BACKUP_APP_ADJ, CACHED_APP_MIN_ADJ, CACHED_APP_MAX_ADJ
        };
        
        // These are the low-end OOM level limits.  Values are in KB.
        private final int[] mOomMinFreeLow = new int[] {
        		12288, 18432, 24576,
        		36864, 43008, 49152
        };
        
        // These are the high-end OOM level limits.  Values are in KB.
        private final int[] mOomMinFreeHigh = new int[] {
                73728, 92160, 110592,
                129024, 147456, 184320
        };
        
        // The actual OOM killer memory levels we are using.
        private final int[] mOomMinFree = new int[mOomAdj.length];
        
        private void init(){
        	long totalMemory = WatchmemMemoryUtils.getTotalMemoryMB();
        	// Memory factor: 525 MB gives (525-350)/350 = 0.5, and anything under 350 MB goes
        	// negative and is clamped below.
        	float scaleMem = ((float)totalMemory-350)/350.0f;
        	int width = 0;
        	int height = 0;
        	WindowManager wm = (WindowManager) Global.instance().application().getSystemService(Context.WINDOW_SERVICE);
        	if(wm != null) {
        		Display display = wm.getDefaultDisplay();
        		if(display != null) {
        			width = display.getWidth();
        			height = display.getHeight();
        		}
        	}
        	
        	// Screen factor is 0 at an 800x480 area and 1 at 1280x800; for example, 1280x720 gives
        	// (921600-384000)/640000 = 0.84.
        	float scaleScene = ((float)width * (float)height - 800 * 480) / (float)(1280 * 800 - 800 * 480);
        	
        	// The larger factor wins and is then clamped to [0,1], so each result stays between
        	// its low and high limits.
        	float scale = scaleMem > scaleScene ? scaleMem : scaleScene;
        	if(scale < 0) scale = 0;
        	else if(scale > 1) scale = 1;
        	
        	boolean is64BitMode = false;
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        		is64BitMode = Build.SUPPORTED_64_BIT_ABIS.length > 0;
        	} else {
	        	// Before Lollipop the check goes through reflection, and any failure leaves
	        	// is64BitMode false.
	        	try {
	        		Class cls = Class.forName("dalvik.system.VMRuntime");
	        		Method mth = cls.getDeclaredMethod("is64Bit");
	        		mth.setAccessible(true);
	        		mth.invoke(null);
	        		Boolean is64 = (Boolean) mth.invoke(null);
	        		is64BitMode = is64.booleanValue();
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
        	}
        	
        	for(int i = 0; i < mOomMinFreeLow.length; ++ i) {
        		int f = mOomMinFreeLow[i];
        		int l = mOomMinFreeHigh[i];
        		
        		// On 64-bit, only the high limits at indexes 4 and 5 grow: 147456*3/2 = 221184 KB
        		// and 184320*7/4 = 322560 KB.
        		if(is64BitMode) {
					if(i == HEAVY_WEIGHT_APP_ADJ) {
	        			l = l * 3 / 2;
	        		} else if(i == SERVICE_ADJ) {
	        			l = l * 7 / 4;
	        		}
				}
        		// Linear interpolation; for example, index 0 with scale 0.5 gives 12288 +
        		// (73728-12288)*0.5 = 43008 KB.
        		mOomMinFree[i] = (int)(f + (l - f) * scale);
        	}
        }
	
		    /**
		     * 获取系统定义的low memory value
		     * @return low memory value
		     */
		    @Override
		    public long getSystemLowMemoryValue(){
		    	// Converts KB to bytes, so 43008 KB becomes 44040192.
		    	return mOomMinFree[0] * 1024;
		    }
    
}
