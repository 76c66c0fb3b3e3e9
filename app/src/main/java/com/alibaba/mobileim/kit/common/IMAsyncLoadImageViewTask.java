/*
 * Extends the image task so one decode is delivered to every view waiting for the same picture and
 * online state, with a grayscale version for offline contacts. A static map keyed by picture path
 * plus the online flag holds sets of waiting views. isOnlineStatusPathInLoading tags a view with
 * the path and registers it. onPostExecute then walks the matching set, applies the bitmap to
 * views whose tag still equals the url, and removes them. Grayscale copies are cached under the
 * url with an "_offline" suffix, so each is rebuilt only when missing from the cache.
 */
package com.alibaba.mobileim.kit.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mobileim.contact.IYWContactWithOnlineInfo;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.wxlib.util.WXWeakHashSet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IMAsyncLoadImageViewTask extends IMAsyncLoadImageTask {

    /**
     * 调用onSuccess的时机有限，当没有用IMAsyncLoadImageTask加载图片，就不会调用onSuccess
     */
    public interface IMAsyncLoadImageViewTaskCallback {
        void onSuccess(Bitmap bitmap);
    }

    /**
     * Called first in onPostExecute with the raw result, even when that result is null.
     */
    private IMAsyncLoadImageViewTaskCallback mIMAsyncLoadImageViewTaskCallback;
    /**
     * Appended to the url to form the map key, e.g. "a.png" with true gives "a.pngtrue".
     */
    private boolean isOnline = true;

    /**
     * When present, the online state is read again at delivery time rather than taken from the
     * constructor value.
     */
    private IYWContactWithOnlineInfo contactWithOnlineInfo = null;

    /**
     * Static and shared by all tasks, so registrations from any caller are served by whichever
     * task finishes for that key.
     */
    private static Map<String /*picPath */, WXWeakHashSet/*View*/> sOnlineStatusPicPathMap = new HashMap<String, WXWeakHashSet>();

    static {
        ReportUtil.addClassCallTime(-1957316630);
    }

    public IMAsyncLoadImageViewTask(IMBitmapCache bitmapCache, View view, String url, boolean isOnline, int shape) {
        super(bitmapCache, url, shape);
        this.isOnline = isOnline;
    }

    public IMAsyncLoadImageViewTask(IMBitmapCache bitmapCache, View view, String url, boolean isOnline, int shape, IMAsyncLoadImageViewTaskCallback mIMAsyncLoadImageViewTaskCallback) {
        super(bitmapCache, url, shape);
        this.isOnline = isOnline;
        this.mIMAsyncLoadImageViewTaskCallback = mIMAsyncLoadImageViewTaskCallback;
    }

    public IMAsyncLoadImageViewTask(IMBitmapCache bitmapCache, ImageView view, String url, boolean isOnline, int shape, int padding) {
        super(bitmapCache, url, shape, padding);
        this.isOnline = isOnline;

    }

	public IMAsyncLoadImageViewTask(IMBitmapCache bitmapCache, ImageView view, String url, boolean isOnline, int shape,
			int padding, int radiusRate) {
		super(bitmapCache, url, shape, padding, radiusRate);
		this.isOnline = isOnline;
	}

    public IMAsyncLoadImageViewTask(IMBitmapCache bitmapCache, String url) {
        super(bitmapCache, url);
    }
    
    public IMAsyncLoadImageViewTask(IMBitmapCache bitmapCache, String url, int shape) {
        super(bitmapCache, url, shape);
    }

    public IMAsyncLoadImageViewTask(IMBitmapCache bitmapCache, String url, IYWContactWithOnlineInfo contactWithOnlineInfo, int shape) {
        super(bitmapCache, url, shape);
        this.contactWithOnlineInfo = contactWithOnlineInfo;
        // An online status of 0 counts as online; any other value is offline.
        this.isOnline = contactWithOnlineInfo.getOnlineStatus() == 0;
    }

    public IMAsyncLoadImageViewTask(IMBitmapCache bitmapCache, String url, boolean isOnline, int shape) {
        super(bitmapCache, url, shape);
        this.isOnline = isOnline;
    }

    /**
     * Delivers the result to the callback, then to each registered view, and finally passes the
     * possibly grayscaled bitmap to the base task.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (mIMAsyncLoadImageViewTaskCallback != null) {
            mIMAsyncLoadImageViewTaskCallback.onSuccess(bitmap);
        }
        // The key is built the same way as in isOnlineStatusPathInLoading, from the url and this
        // task's online flag.
        Set<View> set  = (Set<View>)sOnlineStatusPicPathMap.get(url + isOnline);
        if (set != null) {
            Iterator<View> iterator = set.iterator();
            while (iterator.hasNext()) {
                View  v = iterator.next();
                // Skips views whose tag has since been changed to another picture, so a stale load
                // does not overwrite them.
                if (v != null && v.getTag() instanceof String && TextUtils.equals(url, (String) v.getTag())) {

                    boolean isForegroundOnline = isOnline;
                    if (contactWithOnlineInfo != null) {
                        isForegroundOnline = contactWithOnlineInfo.getOnlineStatus() == 0;
                    }
                    // Once bitmap is replaced by its grayscale copy, later views in this loop and
                    // the base call also receive the grayscale version.
                    if (!isForegroundOnline) {
                        Bitmap result = bitmapCache.get(url + "_offline");
                        if (result == null) {
                            bitmap = toGrayscale(bitmap);
                            if(bitmap != null){
                                bitmapCache.save(url + "_offline", bitmap);
                            }                         
                        }else{
                            bitmap = result;                           
                        }
                    }
                    if (bitmap != null) {
                        if(v instanceof ImageView){
                            ((ImageView) v).setImageBitmap(bitmap);
                        }else{
                            v.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                    // Dropping the view lets a later isOnlineStatusPathInLoading call for it
                    // return false and start a new load.
                    iterator.remove();
                    v.invalidate();
                }
            }

        }

        super.onPostExecute(bitmap);
    }

    /**
     * Returns true when the view is already registered under this path and online flag; otherwise
     * it registers the view and returns false. The tag is set in both cases, which is what
     * onPostExecute later matches against.
     */
    public static boolean isOnlineStatusPathInLoading(String picPath, boolean isOnline, View v) {
        v.setTag(picPath);
        picPath += isOnline;

        WXWeakHashSet set = sOnlineStatusPicPathMap.get(picPath);
        if (set == null) {
            set = new WXWeakHashSet();
            sOnlineStatusPicPathMap.put(picPath, set);
        }

        if (!set.contains(v)) {
            set.add(v);
            return false;
        }

        return true;
    }
    
    /** 
     * get grayscale bitmap
     * @param bmpOriginal origin bitmap
     * @return new bitmap
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal){
       // A saturation of 0 draws the original into a new ARGB_8888 bitmap of the same size; the
       // original is not recycled, and null is returned if allocation runs out of memory.
       if(bmpOriginal==null){
          return null;
       }
       int width, height;
       height = bmpOriginal.getHeight();
       width = bmpOriginal.getWidth();  
       Bitmap bmpGrayscale = null;
       try{
           bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
           if(bmpGrayscale==null){
               return bmpGrayscale;
           }
       }catch(OutOfMemoryError e){
           return bmpGrayscale;
       }
       Canvas c = new Canvas(bmpGrayscale);
       Paint paint = new Paint();
       ColorMatrix cm = new ColorMatrix();
       cm.setSaturation(0);
       ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
       paint.setColorFilter(f);
       c.drawBitmap(bmpOriginal, 0, 0, paint);
       return bmpGrayscale;
    } 

}
