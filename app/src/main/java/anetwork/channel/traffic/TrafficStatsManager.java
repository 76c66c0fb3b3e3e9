/*
 * Process-wide byte counters keyed by request origin and host, plus a request counter that
 * periodically asks the TrafficStatistics instance held by NetworkSdkSetting to persist. The
 * counters live in a ConcurrentHashMap of AtomicLong wrappers, so concurrent requests can add
 * without locking. reset swaps in a new empty map rather than clearing the old one.
 */
package anetwork.channel.traffic;

import anetwork.channel.http.NetworkSdkSetting;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.common.util.StringUtils;

import pnf.this_.object.does.not.Exist;

public final class TrafficStatsManager {
	
	/**
	 * Mutable wrapper so that a map entry can be updated in place.
	 */
	static class TrafficStatsEntity {
	    public AtomicLong mSize = null;
	    public TrafficStatsEntity(long size) {
	    	mSize = new AtomicLong(size);
	    }

	    public long addAndGet(long size) {
	    	return mSize.addAndGet(size);
	    }
	    
	    public void reset() {
	    	Exist.mark(Exist.check() ? 1 : 0);
	    	mSize.set(0L);
	    }
	    
	    public long get() {
	    	Exist.mark(Exist.check() ? 1 : 0);
	    	return mSize.get();
	    }
	    
	    public void set(long size) {
	    	mSize.set(size);
	    }
	}
	
	//Map< global_id+bg_flag+host(lowercase), traffic_size(Byte)>
	private static ConcurrentHashMap<String, TrafficStatsEntity> trafficStatsMap = new ConcurrentHashMap<String, TrafficStatsEntity>();
	private static AtomicLong requestCounter = new AtomicLong(0L);

	
	/**
	 * The first call for a key inserts an entry holding add and returns add; later calls add to it
	 * atomically, so adding 300 and then 200 returns 300 and then 500. A blank host is ignored and
	 * add is returned unchanged.
	 */
	public static long addAndGet(int globalId, int bgFlag, String host, long add) {
		long ret = add;
		if(!StringUtils.isBlank(host)) {
			String key = StringUtils.concatStr2LowerCase(String.valueOf(globalId), String.valueOf(bgFlag), host);
			// putIfAbsent returns null when this call inserted the entry, so add is already
			// counted; a non-null result is the existing entry.
			TrafficStatsEntity stats = trafficStatsMap.putIfAbsent(key, new TrafficStatsEntity(add));
			if(stats != null) {
				ret = stats.addAndGet(add);
			}
		}
		
		return ret;
	}
	
	/**
	 * Same accumulation for a prebuilt key; it is used when saved counts are restored.
	 */
	public static long addAndGet(String key, long add) {
		long ret = add;
		if(!StringUtils.isBlank(key)) {
			TrafficStatsEntity stats = trafficStatsMap.putIfAbsent(key, new TrafficStatsEntity(add));
			if(stats != null) {
				ret = stats.addAndGet(add);
			}
		}
		return ret;
	}
	
	public static void count() {
		Exist.mark(Exist.check() ? 1 : 0);
		// With a threshold of 20, a persist runs on counts 20, 40, 60 and so on.
		long currentCount = requestCounter.incrementAndGet();
		if(currentCount % TrafficStatistics.PERSIST_TRAFFIC_THRESHOLD == 0) {
			if(NetworkSdkSetting.trafficStatistics != null) {
				((TrafficStatistics) NetworkSdkSetting.trafficStatistics).persistTrafficStats();
			}
		}
		
	}
	
	public static void reset() {
		Exist.mark(Exist.check() ? 1 : 0);
		// Replacing the map means a caller still iterating the old map sees the old totals.
		trafficStatsMap = new ConcurrentHashMap<String, TrafficStatsEntity>();
	}
	
	public static ConcurrentHashMap<String, TrafficStatsEntity> getTrafficStatsMap() {
		Exist.mark(Exist.check() ? 1 : 0);
		return trafficStatsMap;
	}

	private TrafficStatsManager() {	
	}
}
