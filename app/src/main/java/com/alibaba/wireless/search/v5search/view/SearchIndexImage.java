/*
 * Draws an ImageView's drawable into an offscreen bitmap and XORs a white circle into it. Where
 * the drawable is opaque the circle becomes transparent, and where it is transparent a white disc
 * appears. Both the rendered bitmap and the circle mask are cached in weak references and rebuilt
 * when cleared, reclaimed, recycled or resized. invalidate drops the cache so a changed drawable
 * is redrawn, and onDestroy recycles both bitmaps.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class SearchIndexImage extends ImageView {

	private WeakReference<Bitmap> mMaskBitmap;
	private WeakReference<Bitmap> mWeakBitmap;
	private Paint mPaint;
	protected Context mContext;

	static {
		ReportUtil.addClassCallTime(-2095568502);
	}

	/**
	 * XOR keeps pixels covered by exactly one of the drawable and the mask, and clears pixels
	 * covered by both.
	 */
	private final static Xfermode sXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
	
	
	public SearchIndexImage(Context context) {
		this(context, null);
	}

	public SearchIndexImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchIndexImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sharedConstructor(context);
	}
	

	private void sharedConstructor(Context context) {
		mContext = context;
		mPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
    @Override
    public void invalidate() {
    	// Dropping both caches makes the next onDraw render the drawable and the mask again.
    	mWeakBitmap = null;
    	mMaskBitmap = null;
    	super.invalidate();
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(!isInEditMode())
		{
			// An offscreen layer keeps the final bitmap draw separate from what is already on the
			// canvas; the finally block always restores it.
			int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
			
			try {
			
				Bitmap output = mWeakBitmap != null ? mWeakBitmap
							.get() : null;
				// Rebuilds the bitmap only when the cache was cleared, reclaimed, recycled or sized
				// for another layout.
				if((output == null || output.isRecycled() || output.getWidth() != getWidth() || output.getHeight() != getHeight()) )
				{
					Drawable drawable = getDrawable();
					// With no drawable nothing is cached and output stays null, so nothing is
					// drawn.
					if(drawable != null)
					{
						output = Bitmap.createBitmap(getWidth(),
								getHeight(), Bitmap.Config.ARGB_8888);
						Canvas outputCanvas = new Canvas(output);
						drawable.setBounds(0, 0, getWidth(), getHeight());
						drawable.draw(outputCanvas);
						Bitmap mask = mMaskBitmap == null ? null :mMaskBitmap.get();
						if(mask == null || mask.isRecycled() || mask.getWidth() != getWidth() || mask.getHeight() != getHeight())
						{
							mask = createMask1();
							mMaskBitmap = new WeakReference<Bitmap>(mask);
						}
						mPaint.reset();
						mPaint.setFilterBitmap(false);
						mPaint.setXfermode(sXfermode);
						// Drawn after the drawable, so XOR combines the circle with the image
						// pixels already in output.
						outputCanvas.drawBitmap(mask, 0, 0, mPaint);
						mWeakBitmap =  new WeakReference<Bitmap>(output);
					}
				}
				
				if (output != null) {
					mPaint.setXfermode(null);
					canvas.drawBitmap(output, 0, 0, mPaint);
				}
			}
			catch(Exception | OutOfMemoryError e)
			{
				
				// On any failure, including running out of memory for the bitmaps, the frame is
				// skipped and a garbage collection is requested.
				System.gc();
			}
			finally
			{
				canvas.restoreToCount(sc);
			}
		}
		else {
			// In the layout editor the drawable is drawn plainly, without the mask.
			super.onDraw(canvas);
		}
	}
	
	
	/**
	 * Draws a circle of radius 25 dp, centred 72 dp in from the right edge and 25 dp down, so it
	 * touches the top edge. If dipToPixel gives 50 px for 25 and 144 px for 72, a 400 px wide view
	 * gets its centre at (256, 50) with a radius of 50 px.
	 */
	public Bitmap createMask1() {
		Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(getWidth() - DisplayUtil.dipToPixel(72), DisplayUtil.dipToPixel(25), DisplayUtil.dipToPixel(25), paint);
		return output;
	}
	
	/**
	 * Recycles the cached bitmaps; a later onDraw sees them recycled and builds new ones.
	 */
	public void onDestroy() {
		if(mMaskBitmap != null){
			if(mMaskBitmap.get() != null && !mMaskBitmap.get().isRecycled())
				mMaskBitmap.get().recycle();
		}
		
		if(mWeakBitmap != null){
			if(mWeakBitmap.get() != null && !mWeakBitmap.get().isRecycled())
				mWeakBitmap.get().recycle();
		}
	}

}
