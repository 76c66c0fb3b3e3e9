/*
 * Derives a low-memory threshold in bytes by interpolating between fixed low and high KB tables,
 * using a factor from total memory and default display area. The constructor runs init, which
 * needs Global's Application to be set first. init fills mOomMinFree, and getSystemLowMemoryValue
 * returns only its first entry in bytes. Unlike the default calculator, it applies no 64-bit
 * adjustment and stores the limits as long.
 */
package com.ali.watchmem.core.lowmem;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.ali.watchmem.global.Global;
import com.ali.watchmem.util.WatchmemMemoryUtils;

/**
 * 4.3及以上平台的low memory value计算方法
 *
 */
public class LowMemoryCalculator4_3 implements ILowMemoryCalculator {
	    public LowMemoryCalculator4_3(){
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
        
        static final int MIN_CRASH_INTERVAL = 1000*60;
        
        
        /**
         * Used only for its length, which sizes mOomMinFree.
         */
        private final int[] mOomAdj = new int[] {
                FOREGROUND_APP_ADJ, VISIBLE_APP_ADJ, PERCEPTIBLE_APP_ADJ,
                BACKUP_APP_ADJ, CACHED_APP_MIN_ADJ, CACHED_APP_MAX_ADJ
        };

        // Low-end OOM level limits, in KB.
        private final long[] mOomMinFreeLow = new long[]{
        		8*1024,12*1024,16*1024,
        		24*1024,28*1024,32*1024
        };
        
        // High-end OOM level limits, in KB.
        private final long[] mOomMinFreeHigh = new long[] {
        		48*1024,60*1024,72*1024,
        	    84*1024,96*1024,120*1024
        };
        
        // The actual OOM killer memory levels we are using.
        private final long[] mOomMinFree = new long[mOomAdj.length];
        
        private void init(){
        	long totalMemory = WatchmemMemoryUtils.getTotalMemoryMB();
        	// For example, 1024 MB gives (1024-350)/350 = 1.93, which is later clamped to 1.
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
        	
        	// Area factor is 0 at 800x480 and 1 at 1280x800; with no window service both sizes
        	// stay 0 and the factor is negative.
        	float scaleScene = ((float)width * (float)height - 800 * 480) / (float)(1280 * 800 - 800 * 480);
        	
        	// The larger factor wins and is clamped to [0,1], so each level lies between its low
        	// and high limits.
        	float scale = scaleMem > scaleScene ? scaleMem : scaleScene;
        	if(scale < 0) scale = 0;
        	else if(scale > 1) scale = 1;
        	
        	
        	for(int i = 0; i < mOomMinFreeLow.length; ++ i) {
        		long f = mOomMinFreeLow[i];
        		long l = mOomMinFreeHigh[i];
        		
        		// For example, index 0 with scale 0.25 gives 8192 + (49152-8192)*0.25 = 18432 KB.
        		mOomMinFree[i] = (long)(f + (l - f) * scale);
        	}
        	
        }
	
		    /**
		     * 获取系统定义的low memory value
		     * @return low memory value
		     */
		    @Override
		    public long getSystemLowMemoryValue(){
		    	// Converts KB to bytes, so 18432 KB becomes 18874368.
		    	return mOomMinFree[0]*1024;
		    }

}
