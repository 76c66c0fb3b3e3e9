/*
 * Fixed-size table that looks up values by the reference of a Type key, masking
 * System.identityHashCode to pick a bucket and chaining collisions in singly linked lists. Nothing
 * removes entries or resizes the table, so chains only grow.
 */
package com.alibaba.fastjson.util;

import java.lang.reflect.Type;

/**
 * 以对象引用（identity）为key的简单哈希表
 */
public class IdentityHashMap<V> {
	private final Entry<V>[] buckets;
	private final int        indexMask;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public IdentityHashMap(int tableSize){
		// For example, a size of 1024 gives mask 1023 and keeps the low ten hash bits; a size of
		// 1000 gives mask 999, and some buckets can then never be reached.
		this.indexMask = tableSize - 1;//tableSize应为2的幂
		this.buckets = new Entry[tableSize];
	}

	public final V get(Type key) {
		int hash  = System.identityHashCode(key);
		int index = hash & indexMask;

		for (Entry<V> entry = buckets[index]; entry != null; entry = entry.next) {//遍历查找entry
			// Keys are compared with == rather than equals, so two equal but distinct Type
			// instances get separate entries.
			if (key == entry.key) {
				return entry.value;//返回对应value
			}
		}

		// Null also comes back when a key was stored with a null value, so callers cannot tell the
		// two cases apart.
		return null;//未找到
	}

	/** @return true表示key已存在并更新了value，false表示新插入了entry
	 */
	public boolean put(Type key, V value) {
		int hash  = System.identityHashCode(key);
		int index = hash & indexMask;

		for (Entry<V> entry = buckets[index]; entry != null; entry = entry.next) {//遍历该index整条链表上的对象
			if (key == entry.key) {
				entry.value = value;
				return true;
			}
		}

		//未找到key，在链表头插入新entry
		Entry<V> entry = new Entry<V>(key, value, hash, buckets[index]);
		// The new entry goes in front of the old chain; because next is final, existing entries
		// are never relinked.
		buckets[index] = entry;

		return false;
	}

	protected final static class Entry<V> {
		public final Type 	   key;
		public V 	   	   value;
		public final Entry<V>  next;
		public final int  	   hashCode;

		public Entry(Type key, V value, int hash, Entry<V> next) {
			super();
			this.key = key;
			this.value = value;
			this.next = next;
			this.hashCode = hash;
		}
	}
}
