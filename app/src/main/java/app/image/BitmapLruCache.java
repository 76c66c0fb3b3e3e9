/*
 * Memory cache of decoded bitmaps keyed by string, with each entry weighed by its byte count, so
 * the constructor's maxSize is a budget in bytes; LruCache evicts least recently used entries once
 * the total exceeds it.
 */
package app.image;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.photopicker.localphotoloader.BitmapCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> implements BitmapCache {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public void clear() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this});
			return;
		}
		// Trimming to -1 evicts every entry, since no total can reach that bound.
		trimToSize(-1);
	}

	@Override
	public final boolean containsKey(String key) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, key});
		}
		// Goes through get, so a hit also marks the entry as most recently used.
		return get(key) != null;
	}

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public final int sizeOf(String key, Bitmap value) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, key, value});
		}
		ISurgeon byteCountSurgeon = $surgeonFlag;
		return (int) (InstrumentAPI.support(byteCountSurgeon, "4")
				? ((Long) byteCountSurgeon.surgeon$dispatch("4", new Object[]{this, value})).longValue()
				: value.getByteCount());
	}
}
