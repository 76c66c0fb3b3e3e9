/*
 * Works out pixel sizes for image-message thumbnails by scaling base constants with the system
 * display density. The default original size is the density-scaled 100 snapped to the nearest
 * entry in CDN_SIZE. Both preview-size methods fall back to that default when the source rectangle
 * is empty. They then clamp through getResizedDimensionOfThumbnail, so the shorter side reaches a
 * minimum and the longer side stays within a maximum. Default GIF sizes snap to the nearest entry
 * in a separate list.
 */
package com.alibaba.mobileim.channel.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import com.alibaba.mobileim.channel.service.IImageMsgPacker;

public class ImageMsgPacker implements IImageMsgPacker {
	
	private static final int DEFAULT_WIDTH = 100;
	private static final int DEFAULT_HEIGHT = 100;
	private static final int mMaxWidth = 200;
	private static final int mMaxHeight = 200;
	private static final int mMaxNeedServerToGiveThumnailWidth = 100;
	private static final int mMaxNeedServerToGiveThumnailHeight = 100;
	private static final int mMinWidth = 60;
	private static final int mMinHeight = 60;

	/**
	 * Fixed sizes in ascending order; getNearestInt always returns one of them.
	 */
	private static int[] CDN_SIZE = new int[]{72,100,160,200,300};
	
	private static final int DEFAULT_GIF_WIDTH = 80;
	private static final int DEFAULT_GIF_HEIGHT = 80;
	
	/**
	 * Candidate GIF edge lengths; getNearestGifSize always returns one of these.
	 */
	private static int[] GIF_SIZE = new int[]{80, 90, 120};
	
	private float density;
	
	public ImageMsgPacker(Context context){
		// Density comes from the system resources, not the passed Context, so it reflects the
		// default display.
		density = Resources.getSystem().getDisplayMetrics().density;
	}

	//原图大小使用默认尺寸
	@Override
	public Rect getOriImageSize() {
		return new Rect(0,0,getDefaultWidth(), getDefaultHeight());
	}

	//预览图大小由客户端根据固定尺寸计算得出
	@Override
	public Rect getPreImageSize(Rect oriImageSize) {
		int originalWidth = oriImageSize.width();
		int originalHeight = oriImageSize.height();
		Rect rect = new Rect(0, 0, originalWidth, originalHeight);
		// The Rect above keeps left and top at 0; only right and bottom are overwritten, so width
		// and height equal the result.
		if (originalWidth <= 0 || originalHeight <= 0) {
			originalWidth = getDefaultWidth();
			originalHeight = getDefaultHeight();
		}
		// Uses the min width as the floor for the shorter side and 200 times density as the cap
		// for the longer side.
		int[] res = getResizedDimensionOfThumbnail(originalWidth, originalHeight, getMinWidth(), getMaxHeight());
		rect.right = res[0];
		rect.bottom = res[1];
		return rect;
	}
	
	public Rect getNeedServerToGivePreImageSize(Rect oriImageSize) {
		int originalWidth = oriImageSize.width();
		int originalHeight = oriImageSize.height();
		Rect rect = new Rect(0, 0, originalWidth, originalHeight);
		if (originalWidth <= 0 || originalHeight <= 0) {
			originalWidth = getDefaultWidth();
			originalHeight = getDefaultHeight();
		}
		// Same clamp as getPreImageSize, but the longer side is capped at 100 times density.
		int[] res = getResizedDimensionOfThumbnail(originalWidth, originalHeight, getMinWidth(), getMaxNeedServerToGiveThumnailHeight());
		rect.right = res[0];
		rect.bottom = res[1];
		return rect;
	}

	@Override
	public String getDefaultImageFormat() {
		return "jpg";
	}

	/**
	 * 从原始尺寸中计算出需要显示的微缩图的尺寸,最小的边长不小于minWidth,最大的边长不超过maxHeight
	 * @param originalWidth
	 * @param originalHeight
	 * @return 返回数组：微缩图宽度，微缩图高度
	 */
    private int[] getResizedDimensionOfThumbnail(int originalWidth,
            int originalHeight, int minWidth, int maxHeight) {
        // Callers pass positive sizes, which keeps the divisions by originalWidth and maxHeight
        // away from zero.
        int[] ret = new int[2];
        // 如果原始图片的维度竖直的(高>=宽)，则直接计算；否则交换宽高计算后再交换回来
        if (originalWidth <= originalHeight) {
            if (originalHeight > maxHeight) {
                double ratio = (double) originalHeight / (double) maxHeight;
                int tmpWidth = (int) ((double) originalWidth / ratio);
                // Example at density 2, with min 120 and max 400: 600x1200 has ratio 3 and scaled
                // width 200 > 120, giving 200x400.
                if (tmpWidth > minWidth) {
                    ret[0] = tmpWidth;
                    ret[1] = maxHeight;
                } else {
                	// Example with 300x1200: the scaled width 100 is not above 120, so the width
                	// is forced to 120 and the height becomes 480, which is over 400. The result
                	// is 120x400, so the aspect ratio is not kept when both limits bind.
                	ratio = (double) minWidth / (double) originalWidth;
                    int tmpHeight = (int) ((double) originalHeight * ratio);
                    if (tmpHeight > maxHeight) {
                        ret[0] = minWidth;
                        ret[1] = maxHeight;
                    } else {
                    	ret[0] = minWidth;
                        ret[1] = tmpHeight;
                    }
                }
            } else if (originalWidth < minWidth) {
            	double ratio = (double) minWidth / (double) originalWidth;
                int tmpHeight = (int) ((double) originalHeight * ratio);
                if (tmpHeight > maxHeight) {
                    ret[0] = minWidth;
                    ret[1] = maxHeight;
                } else {
                	ret[0] = minWidth;
                    ret[1] = tmpHeight;
                }
            } else {
                ret[0] = originalWidth;
                ret[1] = originalHeight;
            }
        } else {
            // Landscape input is handled by recursing with the sides swapped, so the cap applies
            // to the width and the floor to the height.
            int[] res = getResizedDimensionOfThumbnail(originalHeight,
                    originalWidth, minWidth, maxHeight);
            ret[0] = res[1];
            ret[1] = res[0];
        }
        return ret;
    }
    
    public int getDefaultWidth() {
        /**
         * 取最接近的CDN固定尺寸
         */
    	int w = (int) (DEFAULT_WIDTH * density);
    	return getNearestInt(w);
    }
    
    public int getDefaultHeight() {
        /**
         * 取最接近的CDN固定尺寸
         */
    	int h = (int) (DEFAULT_HEIGHT * density);
    	return getNearestInt(h);
    }
    
    public int getMaxWidth() {
        return (int)(mMaxWidth*density);
    }
    
    public int getMaxHeight() {
        return (int)(mMaxHeight*density);
    }
    
    public int getMaxNeedServerToGiveThumnailWidth() {
        return (int)(mMaxNeedServerToGiveThumnailWidth*density);
    }
    
    public int getMaxNeedServerToGiveThumnailHeight() {
        return (int)(mMaxNeedServerToGiveThumnailHeight*density);
    }
    
    public int getMinWidth() {
        return (int)(mMinWidth*density);
    }
    
    public int getMinHeight() {
        return (int)(mMinHeight*density);
    }
    
    /**
     * Strict less-than keeps the earlier, smaller size on a tie, so 250 returns 200 rather than
     * 300.
     */
    private int getNearestInt(int val){
		int index = 0;
    	int size = Math.abs(val - CDN_SIZE[0]);
		for(int i =1;i<CDN_SIZE.length;i++){
			if((Math.abs(val - CDN_SIZE[i]) < size)){
				index = i;
				size = Math.abs(val - CDN_SIZE[i]);
			}
		}
		return CDN_SIZE[index];
    }
    
    /**
     * Same nearest-match rule as getNearestInt; ties also resolve to the smaller size, and results
     * never exceed 120.
     */
    private int getNearestGifSize(int val) {
		int index = 0;
		int fminSub = Math.abs(val - GIF_SIZE[0]);
		for (int i = 1; i < GIF_SIZE.length; i++) {
			if (Math.abs(val - GIF_SIZE[i]) < fminSub) {
				index = i;
				fminSub = Math.abs(val - GIF_SIZE[i]);
			}
		}
		return GIF_SIZE[index];    	
    }

	public int getDefaultGifWidth() {
		// The GIF default of 80 is not density-scaled. At density 2, max(120, 80) = 120 snaps to
		// 120, and at density 1, max(60, 80) = 80 stays 80.
		int width = Math.max(getMinWidth(), DEFAULT_GIF_WIDTH);
		return getNearestGifSize(width);
	}

	public int getDefaultGifHeight() {
		int height = Math.max(getMinHeight(), DEFAULT_GIF_HEIGHT);
		return getNearestGifSize(height);
	}
}
