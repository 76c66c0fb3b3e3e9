/*
 * Loads three bitmaps from drawable resources once, in the constructor, and serves them and their
 * pixel sizes through getters until release() recycles them. Each method first asks InstrumentAPI
 * whether $surgeonFlag has a handler for its string key. If it does, the call goes to
 * surgeon$dispatch with this and the method's arguments, and the local body is skipped. The size
 * getters read the bitmap fields directly, so they only work before release().
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ImageUtil;

public class NewStatus {
	/**
	 * Static, so all instances share it; each method checks it under its own key before running
	 * its own body.
	 */
	private static transient ISurgeon $surgeonFlag;

	public static final int TYPE_NUM = 1;
    public static final int TYPE_NEW = 2;
    private Context mContext;
    private Bitmap newBmp;
    private Bitmap numBmp;
    private Bitmap pointBmp;
    
    /**
     * Decodes the bitmaps eagerly, so the Context must be able to resolve the three drawables at
     * construction time.
     */
    public NewStatus(Context context) {
    	mContext = context;
    	initBmp();
    }

    public Bitmap getNewBmp() {
    	if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (Bitmap) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}

        return newBmp;
    }

    public Bitmap getNumBmp() {
    	if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (Bitmap) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
		}

        return numBmp;
    }

    public Bitmap getPointBmp() {
    	if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (Bitmap) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}

        return pointBmp;
    }
    
    public int getNewWidth() {
    	if (InstrumentAPI.support($surgeonFlag, "4")) {
			return (Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
		}

        // Throws NullPointerException once release() has set newBmp to null; the other five size
        // getters behave the same way for their bitmaps.
        return newBmp.getWidth();
    }
    
    public int getNumWidth() {
    	if (InstrumentAPI.support($surgeonFlag, "5")) {
			return (Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
		}

        return numBmp.getWidth();
    }
    
    public int getPointWidth() {
    	if (InstrumentAPI.support($surgeonFlag, "6")) {
			return (Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
		}

        return pointBmp.getWidth();
    }
    
    public int getNewHeight() {
    	if (InstrumentAPI.support($surgeonFlag, "7")) {
			return (Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
		}

        return newBmp.getHeight();
    }
    
    public int getNumHeight() {
    	if (InstrumentAPI.support($surgeonFlag, "8")) {
			return (Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
		}

        return numBmp.getHeight();
    }
    
    public int getPointHeight() {
    	if (InstrumentAPI.support($surgeonFlag, "9")) {
			return (Integer) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
		}

        return pointBmp.getHeight();
    }
    
    private void initBmp() {
    	if (InstrumentAPI.support($surgeonFlag, "10")) {
			$surgeonFlag.surgeon$dispatch("10", new Object[]{this});
			return;
		}

    	// Each field is loaded only while it is still null; from the constructor all three are
    	// null, so all three get loaded.
    	if(newBmp == null){
    		newBmp = ImageUtil.getLocalBitmap(mContext, R.drawable.icon_new_more_title).get();
    	}
    	if(numBmp == null){
    		numBmp = ImageUtil.getLocalBitmap(mContext, R.drawable.icon_news_title).get();
    	}
    	if(pointBmp == null){
    		pointBmp = ImageUtil.getLocalBitmap(mContext, R.drawable.favorite_icon_new2).get();
    	}
    }
    
    /**
     * Recycles each bitmap that is present and not yet recycled, then clears the field. A second
     * call finds null fields and does nothing more. Bitmaps handed out earlier by the getters
     * become unusable after this.
     */
    public void release() {
    	if (InstrumentAPI.support($surgeonFlag, "11")) {
			$surgeonFlag.surgeon$dispatch("11", new Object[]{this});
			return;
		}

		if (newBmp != null && !newBmp.isRecycled()) {
    		newBmp.recycle();
    		newBmp = null;
    	}
    	
    	if (numBmp != null && !numBmp.isRecycled()) {
    		numBmp.recycle();
    		numBmp = null;
    	}
    	
    	if (pointBmp != null && !pointBmp.isRecycled()) {
    		pointBmp.recycle();
    		pointBmp = null;
    	}
    	
    	// Drops the Context so this object no longer keeps it alive.
    	mContext = null;
    }
}
