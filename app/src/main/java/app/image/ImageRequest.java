/*
 * Describes one image load for ImageLoader2: source path, placeholder drawable, cache key, target
 * size and image type. ImageRequestBuilder checks the inputs and derives the cache key, so build
 * needs a non-empty path and a positive type set through setImageType.
 */
package app.image;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ImageRequest {
	/**
	 * path keys the loader's pending set; cacheKey keys its memory cache.
	 */
	public final String path, cacheKey;
	/**
	 * width and height are the decode target; imageType 2 selects the media store thumbnail load.
	 */
	public final int height, width, placeholderResId, imageType;

	public ImageRequest(String path, int placeholderResId, String cacheKey, int width, int height, int imageType) {
		super();
		this.path = path;
		this.placeholderResId = placeholderResId;
		this.cacheKey = cacheKey;
		this.width = width;
		this.height = height;
		this.imageType = imageType;
	}

	public static final class ImageRequestBuilder {
		private static transient ISurgeon $surgeonFlag;
		public final String path;
		public final int placeholderResId;
		/**
		 * Filled in by build rather than a setter, so every build call recomputes it.
		 */
		public String cacheKey;
		/**
		 * Left at 0 unless set: size 0 reaches the decoder as a zero target, and type 0 makes
		 * build throw.
		 */
		public int height, width, imageType;

		public ImageRequestBuilder(String path, int placeholderId) {
			super();
			this.path = path;
			placeholderResId = placeholderId;
		}

		public final ImageRequest build() {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "5")) {
				return (ImageRequest) surgeon.surgeon$dispatch("5", new Object[]{this});
			}
			ISurgeon keySurgeon = $surgeonFlag;
			if (InstrumentAPI.support(keySurgeon, "3")) {
				keySurgeon.surgeon$dispatch("3", new Object[]{this});
			} else {
				// Validation runs before the key is made, so an invalid builder never yields a
				// request. The helper builds the key from path and "@", then imageType is
				// appended, giving each type of one path its own key.
				throwParamsIfNeed();
				cacheKey = android.taobao.zenlarex.jsbridge.b_2.e(path, "@").append(imageType).toString();
			}
			return new ImageRequest(path, placeholderResId, cacheKey, width, height, imageType);
		}

		public final ImageRequestBuilder setSize(int w, int h) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "4")) {
				return (ImageRequestBuilder) surgeon.surgeon$dispatch("4", new Object[]{this, w, h});
			}
			if (w < 0) throw new IllegalArgumentException("Width必须大于等于0");
			if (h < 0) throw new IllegalArgumentException("Height 必须大于等于0");
			this.width = w;
			this.height = h;
			return this;
		}

		public final ImageRequestBuilder setImageType(int type) {
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "2")) {
				return (ImageRequestBuilder) surgeon.surgeon$dispatch("2", new Object[]{this, type});
			}
			imageType = type;
			return this;
		}

		private void throwParamsIfNeed() {
			if (TextUtils.isEmpty(path)) throw new IllegalArgumentException("path 一定要设置");
			if (imageType <= 0) throw new IllegalArgumentException("图片类型 一定要设置");
		}
	}
}
