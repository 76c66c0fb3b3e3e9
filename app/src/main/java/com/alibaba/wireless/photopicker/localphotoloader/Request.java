/*
 * Describes one image load: the file path, placeholder drawable id, decode kind and target size.
 * Requests are built through Builder, which checks the path and kind and derives the cache key.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

import android.text.TextUtils;

public class Request {
	public static int ORIGINAL = 1;
	public static int THUMB = 2;
	public int mDefaultId;
	public String mPath;
	public String mStableKey;
	/**
	 * THUMB tries the system thumbnail first; any other positive value decodes the file directly.
	 */
	public int mBitmapType;
	/**
	 * A zero target leaves that side unconstrained when the sample size is chosen.
	 */
	public int mTargetWidth;
	public int mTargetHeight;

	private Request(String path, int defaultId, String stableKey, int mTargetWidth, int mTargetHeight, int mBitmapType) {
		mPath = path;
		mDefaultId = defaultId;
		mStableKey = stableKey;
		this.mTargetWidth = mTargetWidth;
		this.mTargetHeight = mTargetHeight;
		this.mBitmapType = mBitmapType;
	}

	public static final class Builder {
		public int mDefaultId;
		public String mPath;
		public String mStableKey;
		public int mBitmapType;
		public int mTargetWidth;
		public int mTargetHeight;

		public Builder(String path) {
			setPath(path);
		}

		/**
		 * This constructor leaves the path null, so setPath must be called before build.
		 */
		public Builder(int defaultId) {
			mDefaultId = defaultId;
		}

		public Builder(String path, int defaultId) {
			this.mPath = path;
			this.mDefaultId = defaultId;
		}

		/**
		 * Copies every field except the bitmap type, so build throws unless setBitmapType is
		 * called.
		 */
		private Builder(Request request) {
			this.mPath = request.mPath;
			this.mDefaultId = request.mDefaultId;
			this.mStableKey = request.mStableKey;
			this.mTargetWidth = request.mTargetWidth;
			this.mTargetHeight = request.mTargetHeight;
		}

		public Builder setPath(String path) {
			this.mPath = path;
			return this;
		}

		public Builder setBitmapType(int type) {
			this.mBitmapType = type;
			return this;
		}

		private Builder createStableKey() {
			if (TextUtils.isEmpty(mPath)) {
				throw new IllegalArgumentException("path 一定要设置");
			}
			if (mBitmapType <= 0) {
				throw new IllegalArgumentException("图片类型 一定要设置");
			}
			this.mStableKey = mPath + "@" + mBitmapType;
			return this;
		}

		/**
		 * Zero is accepted for either side and means no bound on that side.
		 */
		public Builder resize(int targetWidth, int targetHeight) {
			if (targetWidth < 0) {
				throw new IllegalArgumentException("Width必须大于等于0");
			}
			if (targetHeight < 0) {
				throw new IllegalArgumentException("Height 必须大于等于0");
			}
			mTargetWidth = targetWidth;
			mTargetHeight = targetHeight;
			return this;
		}

		public Request build() {
			createStableKey();
			return new Request(mPath, mDefaultId, mStableKey, mTargetWidth, mTargetHeight, mBitmapType);
		}
	}
}
