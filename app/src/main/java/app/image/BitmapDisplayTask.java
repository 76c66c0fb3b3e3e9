/*
 * Finishes one image load after postDisplay posts it to the main handler: it frees the request's
 * path in the loader's pending set, then stores the bitmap in the memory cache under the request's
 * cache key.
 */
package app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BitmapDisplayTask implements Runnable {
	private static transient ISurgeon $surgeonFlag;
	public final Bitmap bitmap;
	public final ImageLoader2 loader;
	public final ImageRequest request;
	public final ImageView view;

	public BitmapDisplayTask(Bitmap bitmap, ImageView view, ImageLoader2 loader, ImageRequest request) {
		super();
		this.loader = loader;
		this.request = request;
		this.bitmap = bitmap;
		this.view = view;
	}

	@Override
	public final void run() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this});
			return;
		}
		ImageLoader2.releasePending(loader, request.path);
		loader.memoryCache.put(request.cacheKey, bitmap);
		// Identity check on the tag: a view since rebound to another request is left alone, though
		// the bitmap stays cached.
		if (view.getTag() == request) view.setImageBitmap(bitmap);
	}
}
