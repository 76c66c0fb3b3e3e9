/*
 * Turns an image reference into a Bitmap for an asynchronous load task, either from a local file
 * or resource or from downloaded bytes. It can downsample the image and reshape it into a
 * rounded-corner or circular bitmap, then saves the result in the bitmap cache under the url. The
 * two decode overrides are the entry points from the base task, and both send their bitmap through
 * getShapeBitmap. The byte path also runs necessaryProcess and writes the raw bytes to the head
 * storage directory under md5Name. Shape and compression settings come from the constructor or the
 * chained setters and must be in place before decoding runs.
 */
package com.alibaba.mobileim.kit.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.utility.IMThumbnailUtils;
import com.alibaba.wxlib.config.StorageConstant;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class IMAsyncLoadImageTask extends IMAsyncLoadFileTask<Bitmap>{
    /**
     * Receives every bitmap that decodes to non-null, keyed by url; when null, results are
     * returned but not cached.
     */
    protected IMBitmapCache bitmapCache;
    public static final int SHAPE_NORMAL = 0;
    public static final int SHAPE_ROUNDED = 1;
    public static final int SHAPE_CIRCLE = 2;
    /**
     * One of the SHAPE_* constants; the default 0 is SHAPE_NORMAL, which leaves the bitmap as
     * decoded.
     */
    private int shape;
    private int padding;
	/**
	 * Divisor on the bitmap width that gives the circle radius for SHAPE_CIRCLE; the default 2
	 * turns a 100 px wide bitmap into a radius of 50.
	 */
	private int radiusRate = 2;
	/**
	 * Corner radius for SHAPE_ROUNDED; 0 selects the getRoundBitmap overload that takes only the
	 * width.
	 */
	private int roundPixels;
	
	/**
	 * Downsampling happens only when this is true and both maxPixels and minSideLength are greater
	 * than zero.
	 */
	private boolean needCompress;
	private int maxPixels;
	private int minSideLength;

    static {
        ReportUtil.addClassCallTime(1242624933);
    }
	
    public IMAsyncLoadImageTask(IMBitmapCache bitmapCache, String url) {
        super(url);
        this.bitmapCache = bitmapCache;

    }
    
    public IMAsyncLoadImageTask(IMBitmapCache bitmapCache, String url, int shape) {
        super(url);
        this.bitmapCache = bitmapCache;
        this.shape = shape;
    }
    
    public IMAsyncLoadImageTask(IMBitmapCache bitmapCache, String url, int shape, int padding) {
        super(url);
        this.bitmapCache = bitmapCache;
        this.shape = shape;
        this.padding = padding;
    }
    
    public IMAsyncLoadImageTask(IMBitmapCache bitmapCache, String url, int shape, int padding, int radiusRate) {
        super(url);
        this.bitmapCache = bitmapCache;
        this.shape = shape;
        this.padding = padding;
		this.radiusRate = radiusRate;
    }
    
	/**
	 * isRound maps to SHAPE_ROUNDED, otherwise SHAPE_NORMAL.
	 */
	public IMAsyncLoadImageTask(IMBitmapCache bitmapCache, String url, boolean isRound, int roundPixels) {
        super(url);
        this.bitmapCache = bitmapCache;
        this.shape = isRound ? SHAPE_ROUNDED : SHAPE_NORMAL;
        this.roundPixels = roundPixels;
    }
	
	/**
	 * Turns on downsampling with the given limits; bitmapCache and shape keep their defaults, so
	 * results are neither cached nor reshaped.
	 */
	public IMAsyncLoadImageTask(IMBitmapCache bitmapCache, String url, boolean isRound, int minSideLength, int maxPixels) {
        super(url);
        this.needCompress = true;
        this.maxPixels = maxPixels;
        this.minSideLength = minSideLength;
    }
	
    /**
     * Looks for fileName under the storage directory and falls back to using the url itself as a
     * path. The source is then chosen from the task's url: an all-digit url is a resource id, a
     * "pic_1_" prefix names a drawable, and anything else is read from the file.
     */
    @Override
    protected Bitmap decode(String url, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        Bitmap bitmap = null;
        String fullPath = StorageConstant.getFilePath() + File.separator + fileName;
        File file = new File(fullPath);
        if (!file.exists()) {
            fullPath = url;
            file = new File(fullPath);
        }
        if(TextUtils.isDigitsOnly(this.url)){
            try{
                // A digit string too large for an int, e.g. "99999999999", throws
                // NumberFormatException and falls back to decoding the file path.
                bitmap = BitmapFactory.decodeResource(YWChannel.getResources(), Integer.valueOf(this.url));
            }catch(NumberFormatException e){
                e.printStackTrace();
                bitmap = IMFileTools.decodeBitmap(fullPath);
            }catch(Throwable e){
                WxLog.e("Throwable",e.getMessage(),e);
            }
        }else if(this.url.startsWith("pic_1_")){
            // The whole url is used as the drawable resource name.
            int id = YWChannel.getIdByName("drawable", this.url);
            bitmap = BitmapFactory.decodeResource(YWChannel.getResources(), id);
        }else if(file.exists() && needCompress && maxPixels > 0 && minSideLength > 0){
            // Options are computed from the file's size limits before decoding, so the full-size
            // bitmap is never built.
            BitmapFactory.Options options = IMThumbnailUtils.generateBitmapOptionsSmartly(fullPath, maxPixels, minSideLength);
            bitmap = IMFileTools.decodeBitmap(fullPath, options);
        }else if (file.exists()) {
            bitmap = IMFileTools.decodeBitmap(fullPath);
        }
        // Reshaping happens before caching, so the cache holds the shaped bitmap and not the raw
        // decode.
        bitmap = getShapeBitmap(bitmap);
        if (bitmap != null) {
        	WxLog.i("IMAsyncLoadImageTask", "bitmap isRecycle:"+bitmap.isRecycled());
        	if(bitmapCache != null){
        		bitmapCache.save(url, bitmap);
        	}
            return bitmap;
        }
        return null;
    }
    
	/**
	 * Same flow as the file variant, but from bytes already in memory; no resource or drawable
	 * lookup happens here.
	 */
	@Override
    protected Bitmap decode(String url, byte[] data) {
        if (TextUtils.isEmpty(url) || data == null) {
            return null;
        }
        Bitmap bitmap = null;
		if(needCompress && maxPixels > 0 && minSideLength > 0){
			BitmapFactory.Options options = IMThumbnailUtils.generateBitmapOptionsSmartly(data, maxPixels, minSideLength);
			bitmap = IMFileTools.decodeBitmap(data, options);
		}else{
        	bitmap = IMFileTools.decodeBitmap(data);
		}
        bitmap = getShapeBitmap(bitmap);
        // Runs after reshaping, so subclasses see the shaped bitmap together with the original
        // bytes.
        bitmap = necessaryProcess(bitmap, data);
        if (bitmap != null) {
            if(bitmapCache != null){
                bitmapCache.save(url, bitmap);
            }
            // Stores the raw bytes, not the reshaped bitmap, and only when decoding produced a
            // bitmap.
            IMFileTools.writeFile(StorageConstant.getHeadPath(), md5Name, data);
            WxLog.i("IMAsyncLoadImageTask", "bitmap isRecycle:"+bitmap.isRecycled());
            return bitmap;
        }
        return null;
    }
   
    /**
     * Subclass hook; by default it returns the bitmap unchanged.
     */
    protected Bitmap necessaryProcess(final Bitmap bmp, final byte[] data) {
        return bmp;
    }
   
    /**
     * Each reshape recycles its input, so only the returned bitmap may be used afterwards; a null
     * input or SHAPE_NORMAL passes through untouched.
     */
    private Bitmap getShapeBitmap(Bitmap bitmap) {
    	WxLog.d("shape", "shape:"+shape);
    	 if (bitmap != null) {
             if (shape == SHAPE_ROUNDED) {
            	if(roundPixels == 0){
            		Bitmap roundBitmap = IMImageUtils.getRoundBitmap(bitmap, bitmap.getWidth());
                     bitmap.recycle();
                     bitmap = roundBitmap;            		 
            	}else{
            		Bitmap roundBitmap = IMImageUtils.getRoundBitmap(bitmap, bitmap.getWidth(), roundPixels);
                    bitmap.recycle();
                    bitmap = roundBitmap;
            	}

             } else if (shape == SHAPE_CIRCLE) {
            	 Bitmap circleBitmap = IMImageUtils.getCircleBitmap(bitmap,
            			 bitmap.getWidth() / radiusRate, padding);
            	 bitmap.recycle();
            	 bitmap = circleBitmap;
            }
    	 }
		return bitmap;
	}

	/**
	 * The setters return this for chaining and only take effect if called before decode runs.
	 */
	public IMAsyncLoadImageTask setNeedCompress(boolean needCompress){
		this.needCompress = needCompress;
		return this;
	}
	
	public IMAsyncLoadImageTask setMinSideLength(int minSideLength){
		this.minSideLength = minSideLength;
		return this;
	}
	
	public IMAsyncLoadImageTask setMaxPixels(int maxPixels){
		this.maxPixels = maxPixels;
		return this;
	}
	
	public IMAsyncLoadImageTask setRoundRadius(int radius){
		this.roundPixels = radius;
		return this;
	}

}
