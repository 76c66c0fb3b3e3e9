/*
 * Keeps a bounded map whose iteration order tracks recency: get moves a hit to the end by removing
 * and re-inserting it, and put drops a batch of the oldest entries once size passes maxCount, with
 * every override locking on the map.
 */
package com.alibaba.mobileim.extra.autoreply;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class LRUMap<K,V> extends LinkedHashMap<K, V>{
	private static final long serialVersionUID = 281711306317157895L;
	private int maxCount = 30;

	public LRUMap(){
		super();
	}
	
	public LRUMap(int maxCount){
		super();
		this.maxCount = maxCount;
	}

	@Override
	public V get(Object key) {
		V v = null;
		synchronized (this) {
			if (containsKey(key)) {
				// Re-putting after remove places the key last in insertion order, marking it most
				// recent.
				v = remove(key);
				this.put((K) key, v);
				v = super.get(key);
			}
		}
		return v;
	}

	@Override
	public V put(K key, V value) {
		synchronized (this) {
			if (size() > maxCount) {
				Iterator<K> it = this.keySet().iterator();
				int count = this.size();
				// Example with maxCount 30 and 31 entries: toRemove is 1 + 30/4 = 8, so the eight
				// oldest keys go before the new one is added.
				int toRemove = count - this.maxCount;
				toRemove += this.maxCount/4;
				ArrayList<K> purgList = new ArrayList<K>();
				int index = 0;
				if (it != null) {
					while (it.hasNext() && ++index <= toRemove) {
						purgList.add(it.next());
					}
					for (K p : purgList) {
						this.remove(p);
					}
				}
			}
			if (containsKey(key)) {
				remove(key);
			}
			// Since any existing key was removed above, super.put finds no prior mapping and null
			// is returned.
			value = super.put(key, value);
		}
		return value;
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}

	@Override
	public synchronized V remove(Object key) {
		return super.remove(key);
	}
	
	public void setMaxCount(int count){
		this.maxCount = count;
	}
}
