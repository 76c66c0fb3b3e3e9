/*
 * Computes pixel sizes for image message previews and thumbnails from the device's display density
 * and screen size. There are two sizing schemes: getResizedDimensionOfThumbnail fits an image into
 * bounds built from the density-based getMin and getMax values, while the calculate*Size methods
 * derive minimum and maximum bounds from the screen and pass them to calculateScaleSize. Default
 * sizes are snapped to the nearest entry of a fixed size table. Screen size and density are read
 * once into static fields when the class is initialised, which needs SysUtil.getApplication() to
 * return an application by then.
 */
package com.taobao.message.datasdk.ext.wx.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.WindowManager;

import com.taobao.message.datasdk.ext.wx.log.WxLog;

/**
 * 旺信消息图片相关工具方法类
 * 
 * 
 */
public class ImageMsgUtil {
    public static final String TAG = "IMUpload";

    // 屏幕尺寸
    private static final int screenWidth = ((WindowManager) SysUtil.getApplication()
            .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    private static final int screenHeight = ((WindowManager) SysUtil.getApplication()
            .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    /**
     * 60 density-independent pixels expressed in physical pixels, e.g. 180 at density 3; it is the
     * floor for the short side in the calculate*Size methods.
     */
    private static final int minScreenWidth = (int) (Resources.getSystem().getDisplayMetrics().density * 60);
    // 压缩图片默认尺寸
    private static int[] CDN_SIZE = new int[] { 72, 100, 160, 200, 300 };
    /**
     * Candidate sizes for getDefaultGifWidth and getDefaultGifHeight.
     */
    private static int[] GIF_SIZE = new int[] { 80, 90, 120 };
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * 取原图
     * 
     * @return
     */
    public static Rect getOriImageSize() {
        // Returns the density-based default square rather than anything read from an image, e.g.
        // 200x200 at density 2.
        return new Rect(0, 0, getDefaultWidth(), getDefaultHeight());
    }

    /**
     * 根据原图的尺寸取预览图的尺寸,当filepath为本地图片时使用此接口
     * 
     * @param oriRect
     *            原图的rectSize
     * @return
     */
    public Rect getPreImageSize(Rect oriRect) {
        int width = oriRect.width();
        int height = oriRect.height();

        Rect preRect = new Rect(0, 0, width, height);

        // A zero or negative width or height is replaced by the default square before resizing;
        // the result rect always starts at (0,0).
        if (width <= 0 || height <= 0) {
            width = getDefaultWidth();
            height = getDefaultHeight();
        }
        int[] sizes = getResizedDimensionOfThumbnail(width, height, getMinWidth(), getMaxHeight());

        preRect.right = sizes[0];
        preRect.bottom = sizes[1];

        return preRect;
    }

    public static Rect getNeedServerToGivePreImageSize(Rect oriRect) {
        int width = oriRect.width();
        int height = oriRect.height();

        Rect preRect = new Rect(0, 0, width, height);

        if (width <= 0 || height <= 0) {
            width = getDefaultWidth();
            height = getDefaultHeight();
        }
        // Same steps as getPreImageSize but bounded by getMaxNeedServerToGiveThumnailHeight, which
        // returns the same 200*density as getMaxHeight.
        int[] sizes = getResizedDimensionOfThumbnail(width, height, getMinWidth(),
                getMaxNeedServerToGiveThumnailHeight());

        preRect.right = sizes[0];
        preRect.bottom = sizes[1];

        return preRect;
    }

    /**
     * @param width
     * @param height
     * @param minWidth
     *            最小允许的宽度 minHeight <= 2 * minWidth
     * @param maxHeight
     *            最大允许的高度 maxWidth <= 2 * maxHeight
     * @return
     */
    public static int[] getResizedDimensionOfThumbnail(int width, int height, int minWidth, int maxHeight) {
        // Returns {width, height}. Portrait or square images are handled directly; landscape ones
        // are solved by swapping the sides and swapping the answer back, so minWidth bounds the
        // short side and maxHeight the long side.
        int outSizes[] = new int[2];
        if (width <= height) {
            // Long side above maxHeight: scale it down to maxHeight, then widen to minWidth if the
            // short side became too narrow. At density 2 (minWidth 60, maxHeight 400) a 300x600
            // image gives preW 200 and so 200x400, while 100x1000 gives preW 40, then preH 600 >
            // 400, so 60x400.
            if (height > maxHeight) {
                int preW = (int) ((double) width / (((double) height) / maxHeight));
                if (preW > minWidth) {
                    outSizes[0] = preW;
                    outSizes[1] = maxHeight;
                } else {
                    int preH = (int) (height * (((double) minWidth) / width));
                    if (preH > maxHeight) {
                        outSizes[0] = minWidth;
                        outSizes[1] = maxHeight;
                    } else {
                        outSizes[0] = minWidth;
                        outSizes[1] = preH;
                    }
                }
            } 
            else {
                        // Images within maxHeight are scaled by density/2 and then kept between
                        // getMinHeight and maxHeight with the width scaled by the same factor; at
                        // density 2 a 100x150 image stays 100x150, while 40x50 has preH 50 < 60
                        // and becomes 48x60.
                        int preW = (int) (width * density / 2);
                        int preH = (int) (height * density / 2);
                        
                        // 保证图片高度大于30*density
                        int minHeight = getMinHeight();
                        if (preH < minHeight) {
                            preW = (int) (preW * (((double) minHeight) / preH));

                            outSizes[0] = preW;
                            outSizes[1] = minHeight;
                            
                        } else if (preH >= maxHeight) {// 注意：这里是大于等于
                            preW = (int) (preW * (((double) maxHeight) / preH));
                            outSizes[0] = preW;
                            outSizes[1] = maxHeight;
                        } else {
                            outSizes[0] = preW;
                            outSizes[1] = preH;
                        }
            }
        } else {
            // In the swapped call the first argument is the smaller side, so it takes the portrait
            // branch and the recursion is only one level deep.
            int[] heightWidthSizes = getResizedDimensionOfThumbnail(height, width, minWidth, maxHeight);
            outSizes[0] = heightWidthSizes[1];
            outSizes[1] = heightWidthSizes[0];
        }

        return outSizes;
    }

    public static int getDefaultWidth() {
        // Snaps 100 dp to the nearest size table entry: density 1.5 gives 150 and so 160, density
        // 3 gives 300.
        int rel =  (int) (100 * density);
        return getNearestInt(rel);
    }

    public static int getDefaultHeight() {
        int rel =  (int) (100 * density);
        return getNearestInt(rel);
    }

    /**
     * The max and min getters scale with density only, e.g. 400 and 60 at density 2.
     */
    public static int getMaxWidth() {

        return (int) (200 * density);
    }

    public static int getMaxHeight() {
        return (int) (200 * density);
    }

    public static int getMaxNeedServerToGiveThumnailWidth() {
        return (int) (200 * density);
    }

    public static int getMaxNeedServerToGiveThumnailHeight() {
        return (int) (200 * density);
    }

    public static int getMinWidth() {
        return (int) (30 * density);
    }

    public static int getMinHeight() {
        return (int) (30 * density);
    }

    // 获得CDN_SIZE中最接近的尺寸
    private static int getNearestInt(int question) {
        // Linear scan keeping the first entry at the smallest distance; because the test is a
        // strict <, a tie goes to the earlier, smaller entry, e.g. 86 gives 72 rather than 100.
        int i = Math.abs(question - CDN_SIZE[0]);
        int temp = 0;
        for (int j = 1; j < CDN_SIZE.length; j++) {
            if (Math.abs(question - CDN_SIZE[j]) < i) {
                i = Math.abs(question - CDN_SIZE[j]);
                temp = j;
            }
        }
        return CDN_SIZE[temp];
    }

    // 获得最佳gif尺寸
    private static int getNearestGifSize(int question) {
        int i = Math.abs(question - GIF_SIZE[0]);
        int temp = 0;
        for (int j = 1; j < GIF_SIZE.length; j++) {
            if (Math.abs(question - GIF_SIZE[j]) < i) {
                i = Math.abs(question - GIF_SIZE[j]);
                temp = j;
            }
        }
        return GIF_SIZE[temp];
    }

    public static int getDefaultGifWidth() {
        // At least 80 before snapping to GIF_SIZE: density 2 gives max(60, 80) = 80, density 3
        // gives 90, density 4 gives 120.
        return getNearestGifSize(Math.max(ImageMsgUtil.getMinWidth(),80));
    }

    public static int getDefaultGifHeight() {
        return getNearestGifSize(Math.max(ImageMsgUtil.getMinHeight(),80));
    }

    /***
     * 计算图片的缩略图的尺寸
     * 
     * @param width
     * @param height
     * @return
     */
    public static int[] calculateScreenThumailSize(int width, int height) {
        // 获取最小的宽高
        int minHeightAndWidth = Math.max(minScreenWidth, 60);
        // 获取最大的宽边
        int maxWidth = Math.max(minHeightAndWidth, Math.min(screenWidth / 2, 4096));// 不认同大于4096的图
        // 获取最大的高边
        int maxHeight = Math.max(maxWidth, Math.max(minHeightAndWidth, Math.min(screenHeight / 3, 4096)));

        // Bounds: short side at least 60 dp and 60 px, width up to half the screen, height up to a
        // third, each capped at 4096, and maxHeight never below maxWidth. On a 1080x1920 screen at
        // density 3 that is 180, 540 and max(540, 640) = 640. Height is passed before width here.
        int result[] = calculateScaleSize(height, width, maxHeight, maxWidth, minHeightAndWidth);
        WxLog.i(TAG, "picHeight=" + height + ",picWidth=" + width + ",maxHeight=" + maxHeight + ",maxWidth=" + maxWidth
                + ",minHeightAndWidth=" + minHeightAndWidth + ",result[0]=" + result[0] + ",result[1]=" + result[1]);
        return result;
    }

    /***
     * 计算图片的单张尺寸
     * 
     * @param picWidth
     * @param picHeight
     * @return
     */
    public static int[] calculateBigSize(int picWidth, int picHeight) {
        // 获取最小的宽高
        int minHeightAndWidth = Math.max(minScreenWidth, 60);
        // 获取最大的宽
        int maxWidth=Math.max(minHeightAndWidth, Math.min(screenWidth, 4096));// 不认同大于4096的图
        // 获取最大的高
        int maxHeight = Math.max(maxWidth, Math.max(minHeightAndWidth, Math.min(screenHeight, 4096)));
        
        // Single-image bounds use the full screen width and height, e.g. 1080 and 1920 on a
        // 1080x1920 screen.
        int result[] = calculateScaleSize(picHeight, picWidth, maxHeight, maxWidth, minHeightAndWidth);
        WxLog.i(TAG, "picHeight=" + picHeight + ",picWidth=" + picWidth + ",maxHeight=" + maxHeight + ",maxWidth=" + maxWidth
                + ",minHeightAndWidth=" + minHeightAndWidth + ",result[0]=" + result[0] + ",result[1]=" + result[1]);
        return result;
    }

    /***
     * 计算图片的缩略图的尺寸
     * 
     * @param picWidth
     * @param picHeight
     * @return
     */
    public static int[] calculateThumailSize(int picWidth, int picHeight) {
        // 获取最小的宽高
        int minHeightAndWidth = Math.max(minScreenWidth, 60);
        // 获取最大的宽
        int maxWidth=Math.max(minHeightAndWidth, Math.min(screenWidth / 2, 4096));// 不认同大于4096的图
        // 获取最大的高边
        int maxHeight = Math.max(maxWidth, Math.max(minHeightAndWidth, Math.min(screenHeight / 2, 4096)));
        
        // Like calculateScreenThumailSize but with half the screen height, e.g. maxWidth 540 and
        // maxHeight 960 on a 1080x1920 screen at density 3.
        int result[] = calculateScaleSize(picHeight, picWidth, maxHeight, maxWidth, minHeightAndWidth);
        WxLog.i(TAG, "picHeight=" + picHeight + ",picWidth=" + picWidth + ",maxHeight=" + maxHeight + ",maxWidth=" + maxWidth
                + ",minHeightAndWidth=" + minHeightAndWidth + ",result[0]=" + result[0] + ",result[1]=" + result[1]);
        return result;
    }    
    
    private static int[] calculateScaleSize(int picHeight, int picWidth, int maxHeight, int maxWidth,
            int minHeightAndWidth) {
        int result[] = new int[] { picWidth, picHeight };
        // The allowed height/width ratio runs from minHeightAndWidth/maxWidth to
        // maxHeight/minHeightAndWidth; with 180, 540 and 960 that is 0.33 to 5.33.
        float minScale = 1.0f * minHeightAndWidth / maxWidth;
        float maxScale = 1.0f * maxHeight / minHeightAndWidth;
        float imgScale = 1.0f * picHeight / picWidth;
        // Outside that range the image becomes a fixed strip: taller ones minHeightAndWidth x
        // maxHeight, wider ones maxWidth x minHeightAndWidth, so 100x2000 (ratio 20) gives
        // 180x960. A zero height gives ratio 0 and the wide strip, a zero width an infinite ratio
        // and the tall strip, and both zero give NaN, which fails both tests and also yields the
        // wide strip.
        if(!(minScale <= imgScale && maxScale >= imgScale)){
            if(imgScale > maxScale){
                result[0] = minHeightAndWidth;
                result[1] = maxHeight;
            }else{
                result[0] = maxWidth;
                result[1] = minHeightAndWidth;
            }
            return result;
        }
        // 长图或者宽度小于等于基准的宽度
        if (picHeight > picWidth) {
            // 图片的宽度太小
            if (picWidth < minHeightAndWidth) {
                // Portrait with too narrow a width: width is raised to the minimum and height
                // scaled with it; since the ratio is at most maxScale the new height cannot pass
                // maxHeight, e.g. 100x300 becomes 180x540.
                result[0] = minHeightAndWidth;
                result[1] = (int) (1.0f * minHeightAndWidth / picWidth * picHeight);

            } else if (picWidth > maxWidth) {
                // 图片的宽比较大
                result[0] = (int) (1.0f * picWidth * maxHeight / picHeight);
                // Portrait images that are too wide or too tall are fitted to maxHeight, with the
                // width scaled by the same factor.
                result[1] = maxHeight;
            } else if (picHeight > maxHeight) {
                result[0] = (int) (1.0f * picWidth * maxHeight / picHeight);
                // 超长图片
                result[1] = maxHeight;
            } else {
                // 在基准范围内
                result[0] = picWidth;
                result[1] = picHeight;
            }

        } else {// 高度小于等于基准的高度
            // 图片的高度太小
            if (picHeight < minHeightAndWidth) {
                // Landscape or square with too short a height: height is raised to the minimum and
                // width scaled with it, staying within maxWidth because the ratio is at least
                // minScale.
                result[0] = (int) (1.0f * minHeightAndWidth / picHeight * picWidth);
                result[1] = minHeightAndWidth;
            } else if (picHeight > maxHeight) {
                // 超长图片
                result[0] = maxWidth;
                result[1] = (int) (1.0f * picHeight * maxWidth / picWidth);
            } else if (picWidth > maxWidth) {
                // 图片的宽比较大
                result[0] = maxWidth;
                // Too tall or too wide ones are fitted to maxWidth; with the 540 and 960 bounds,
                // 1000x600 becomes 540x324.
                result[1] = (int) (1.0f * picHeight * maxWidth / picWidth);
            } else {
                // 在基准范围内
                result[0] = picWidth;
                result[1] = picHeight;
            }
        }

        return result;
    }

    public static String getDefaultImageFormat() {
        return "jpg";
    }
}
