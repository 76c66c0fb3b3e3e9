/*
 * Carries the parameters of one image load: file path, placeholder resource, target size, bitmap
 * type and a cache key built from path and type. Instances come only from Builder, whose build
 * checks path and type first, so every Request has a non-empty path and a positive type.
 */
package com.alibaba.wireless.wangwang.ui2.localphotoloader;

import android.text.TextUtils;

/**
 * 保存加载图片所用的参数
 *
 */

public class Request {
	
	/**
	 * The loader treats THUMB specially and handles any other positive type as a full decode.
	 */
	public static int ORIGINAL=1;
	public static int THUMB=2;
	
    public String mPath;
    public int mDefaultId;
    public String mStableKey; 
    public int mTargetWidth;
    public int mTargetHeight;
    public int mBitmapType;
		
	private Request(String path, int defaultid, String key,int targetWidth, int targetHeight,int bitmapType) {
		mPath = path;
		mDefaultId=defaultid;
		mStableKey = key;
		mTargetWidth = targetWidth;
		mTargetHeight = targetHeight;
		mBitmapType=bitmapType;
	}

	public static final class Builder {
		
        public String mPath;
        public int mDefaultId;
        public String mStableKey; 
        public int mTargetWidth;
        public int mTargetHeight;	
        public int mBitmapType;
        
		public Builder(String path) {
			setPath(path);
		}
		public Builder(int defaultid){
			mDefaultId=defaultid;
		}
		public Builder(String path, int defaultid){
			mPath=path;
			mDefaultId=defaultid;
		}

		/**
		 * Copies every field except mBitmapType, which stays 0 and must be set again before build.
		 */
		private Builder(Request request) {
			mPath = request.mPath;
			mDefaultId=request.mDefaultId;
			mStableKey = request.mStableKey;
			mTargetWidth = request.mTargetWidth;
			mTargetHeight = request.mTargetHeight;
		}

		public Builder setPath(String path) {
			this.mPath = path;
			return this;
		}

		public Builder setBitmapType(int type){
			this.mBitmapType=type;
			return this;
		}
		
		private Builder createStableKey() {
			if(TextUtils.isEmpty(mPath)){
				throw new IllegalArgumentException("path 一定要设置");
		    }
			if(mBitmapType<=0){
				throw new IllegalArgumentException("图片类型 一定要设置");
			}
			// Example: path /a.jpg with THUMB gives /a.jpg@2, so thumbnail and full loads of the
			// same file are cached separately.
			mStableKey=mPath+"@"+mBitmapType;
			return this;
		}

		/**
		 * Zero is allowed, and the loader then leaves that side unconstrained.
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
			return new Request(mPath, mDefaultId, mStableKey,
					mTargetWidth, mTargetHeight,mBitmapType);

		}

	}

}
