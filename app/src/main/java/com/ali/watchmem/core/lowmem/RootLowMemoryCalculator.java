/*
 * Reads the kernel low-memory-killer minfree line, a comma-separated list, and keeps its first
 * entry converted to bytes. Any failure, such as a missing file, an empty file or a non-numeric
 * entry, leaves the value at -1, which the proxy treats as unusable.
 */
package com.ali.watchmem.core.lowmem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class RootLowMemoryCalculator implements ILowMemoryCalculator {
    private int[] mOomMinFree;  
    private long mMinMem;
    public RootLowMemoryCalculator(){
    	mMinMem = -1;
    	init();
    }
    
    private void init() {
    	BufferedReader reader = null;
		try {
			File file = new File("/sys/module/lowmemorykiller/parameters/minfree");
			reader = new BufferedReader(new FileReader(file));
        	String str = reader.readLine();
        	String[] values = str.split(",");
        	mOomMinFree = new int[values.length];
        	for(int i = 0; i < values.length; ++ i) {
        		mOomMinFree[i] = Integer.valueOf(values[i]);
        	}
        	
        	// minfree is in pages of 4KB
        	mMinMem = mOomMinFree[0]*4*1024;
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(reader != null) reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }


    @Override
    public long getSystemLowMemoryValue() {
        return mMinMem;
    }
}
