/*
 * Keeps a list of MemoryTrimmable objects that register themselves, and trims them all when the
 * app reports memory pressure. getInstance lazily creates one shared registry under the class
 * lock.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import android.content.ComponentCallbacks2;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.ArrayList;
import java.util.List;

public class AliMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

	private static  AliMemoryTrimmableRegistry sInstance = null;
	private List<MemoryTrimmable> trimmables;
	
	public AliMemoryTrimmableRegistry(){
		trimmables = new ArrayList<MemoryTrimmable>();
	}
	
	public synchronized static AliMemoryTrimmableRegistry getInstance(){
		if(sInstance == null){
			sInstance = new AliMemoryTrimmableRegistry();
		}
		return sInstance;
	}
	@Override
	public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
		trimmables.add(trimmable);
	}

	@Override
	public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
		trimmables.remove(trimmable);
	}

	public void onTrimMemory(int level) {
		// Every level at or above TRIM_MEMORY_RUNNING_LOW, including the UI-hidden and background
		// levels, maps to the same foreground trim type. TRIM_MEMORY_RUNNING_MODERATE does
		// nothing.
		if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
			for (MemoryTrimmable trimmable : trimmables) {
				trimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
			}
		}
	}

}
