/*
 * Pools reference-counted objects, with at most capacity of them ever allocated. acquire hands
 * back the most recently recycled object with a ref added, or allocates a new one bound to this
 * recycler, or returns null once the cap is reached. Objects come back through recycle. When the
 * cache goes from empty to non-empty, the callback fires outside the lock.
 */
package com.taobao.taopai.ref;

import java.util.ArrayList;

public class ObjectRecycler<T,R extends AtomicRefCounted<T>> implements AtomicRefCounted.Recycler<T> {
	public interface Allocator<T,R extends AtomicRefCounted<T>> {
		/**
		 * create a refcount instance bound to the given recycler
		 */
		R allocateObject(AtomicRefCounted.Recycler<T> recycler);
	}

	public interface OnObjectRecycledCallback {
		void onObjectRecycled(ObjectRecycler<?,?> recycler);
	}

	/**
	 * Counts objects allocated so far. It never decreases, because recycled objects are cached
	 * rather than freed.
	 */
	private int count;

	private final int capacity;

	private final Allocator<T,R> allocator;

	private final ArrayList<R> cache = new ArrayList<>();

	private final OnObjectRecycledCallback onObjectRecycled;

	public ObjectRecycler(int capacity, Allocator<T,R> allocator, OnObjectRecycledCallback onObjectRecycled) {
		this.capacity = capacity;
		this.allocator = allocator;
		this.onObjectRecycled = onObjectRecycled;
	}

	public synchronized R acquire() {
		if (!cache.isEmpty()) {
			// Taking from the end is LIFO and avoids shifting the list.
			int index = cache.size() - 1;
			R object = cache.remove(index);
			object.addRef();
			return object;
		} else if (count < capacity) {
			R object = allocator.allocateObject(this);
			++count;
			return object;
		} else {
			return null;
		}
	}

	@Override
	public void recycle(AtomicRefCounted<T> ref, int count) {
		boolean wasEmpty;
		synchronized (this) {
			// A negative count drops the object instead of caching it.
			if (count < 0) {
				return;
			}
			wasEmpty = cache.isEmpty();
			cache.add((R)ref);
		}
		// Fires only on the empty-to-non-empty transition, so a burst of returns gives one
		// notification.
		if (wasEmpty) {
			onObjectRecycled.onObjectRecycled(this);
		}
	}
}
