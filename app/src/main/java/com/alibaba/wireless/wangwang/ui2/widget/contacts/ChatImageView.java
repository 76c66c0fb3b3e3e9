/*
 * An image view that scales and center-crops each incoming bitmap to a desired size, caches the
 * result in the hosting activity and shows it. Placeholders come from a gray fill or a given
 * bitmap and go through the same crop. When the final image is animated, the view resizes itself
 * to the image and starts it, and a callback reports each final image. A mask id from a styled
 * attribute is decoded into a nine-patch drawable when the resource carries a valid chunk.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import androidx.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.facebook.imagepipeline.image.ImageInfo;

public class ChatImageView extends AlibabaBitmapImageView {
	public interface ImageCallBack {
		void onBitmapCome(ChatImageView imageView, boolean isGif);
	}
	
	protected boolean isGif = false;
	private String mPath;
	private Matrix mMatrix;
	private Paint mPaint;
	private Paint mMaskPaint;
	
	/**
	 * Both values must be above 0, or the placeholder and conversion helpers create nothing and
	 * return null.
	 */
	private int mWantwidth = 0;
	private int mWantheight = 0;
	private Bitmap mDefaultBitmap;

	private ImageCallBack mImageCallBack;

	private int mMaskResId;
	private NinePatchDrawable mMaskDrawable;
	private Bitmap mMaskBmp;
	
	public ChatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The mask id is read before init so that init can decode it; the context-only constructor
		// leaves it at 0, so no mask is built there.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ChatImageView, 0, 0);
		if (typedArray != null) {
			mMaskResId = typedArray.getResourceId(R.styleable.ChatImageView_chat_image_mask,
					0);
			typedArray.recycle();
		}
		
		init();
	}

	public ChatImageView(Context context) {
		super(context);
		init();
	}

	public void setPath(String path) {
		mPath = path;
	}

	public void setDesireSize(int width, int height) {
		mWantwidth = width;
		mWantheight = height;
	}

	public void setImageCallBack(ImageCallBack imageCallBack) {
		mImageCallBack = imageCallBack;
	}

	private void createDeafultBitmap() {
		if (mWantwidth > 0 && mWantheight > 0) {
			mDefaultBitmap = Bitmap.createBitmap(mWantwidth, mWantheight,
					Bitmap.Config.ARGB_8888);

			Canvas tempCanvas = new Canvas(mDefaultBitmap);
			tempCanvas.drawColor(getContext().getResources().getColor(
					R.color.vd5d5d5));
		}
	}

	private void createDeafultBitmap(Bitmap bitmap) {
		if (mWantwidth > 0 && mWantheight > 0) {
			if (bitmap != null) {
				// The bitmap is stretched to exactly the desired size with filtering and its
				// aspect ratio is ignored, so the later crop scales it by 1 with no offset.
				mDefaultBitmap = Bitmap.createScaledBitmap(bitmap, mWantwidth,
						mWantheight, true);
			}
		}
	}

	// 按期望尺寸居中裁剪缩放绘制到目标位图
	private Bitmap createConvertBitmap(Bitmap destBitmap, Bitmap bitmap) {
		Bitmap tempBitmap = null;
		int w;
		int h;
		if (bitmap != null && mWantwidth > 0 && mWantheight > 0) {
			w = mWantwidth;
			h = mWantheight;
			if (destBitmap == null) {
				destBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			tempBitmap = destBitmap;

			Canvas canvas = new Canvas(tempBitmap);
			mMatrix.reset();

			final int bw = bitmap.getWidth();
			final int bh = bitmap.getHeight();
			float scale, dx = 0.0f, dy = 0.0f;

			// This compares bw/bh with w/h by cross-multiplying. A 200x100 source drawn into
			// 100x100 gives 20000 > 10000, so the height fits (scale 1) and dx = (100-200)*0.5 =
			// -50, which crops 50 px from each side. A taller source fits the width and is cropped
			// top and bottom instead.
			if (bw * h > w * bh) {
				scale = (float) h / bh;
				dx = (w - bw * scale) * 0.5f;
			} else {
				scale = (float) w / bw;
				dy = (h - bh * scale) * 0.5f;
			}
			mMatrix.setScale(scale, scale);
			// For a non-negative offset, adding 0.5 and truncating rounds it to the nearest pixel,
			// so 12.6 becomes 13.
			mMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
			canvas.save();
			canvas.drawBitmap(bitmap, mMatrix, mPaint);
			canvas.restore();
		}

		return tempBitmap;
	}

	private Bitmap createdDefaultConvertBitmap() {
		createDeafultBitmap();
		return createConvertBitmap(null, mDefaultBitmap);
	}

	public void setBitmapUseDefault() {
		Bitmap bitmap = createdDefaultConvertBitmap();
		if (bitmap != null) {
			Drawable bitmapDrawable = new BitmapDrawable(bitmap);
			// With no image drawable yet, the placeholder goes into the background; otherwise it
			// replaces the image.
			if (getDrawable() == null) {
				setBackgroundDrawable(bitmapDrawable);
			} else {
				setImageDrawable(bitmapDrawable);
			}
		}
	}

	public void setBitmapUseDefault(Bitmap bitmap) {
		if (bitmap != null) {
			createDeafultBitmap(bitmap);
			Bitmap createBitmap = createConvertBitmap(null, mDefaultBitmap);
			if (createBitmap != null) {
				Drawable bitmapDrawable = new BitmapDrawable(createBitmap);
				if (getDrawable() == null) {
					setBackgroundDrawable(bitmapDrawable);
				} else {
					setImageDrawable(bitmapDrawable);
				}
			}
		}
	}

	private void init() {
		mMatrix = new Matrix();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		if (mMaskResId > 0) {
			mMaskBmp = BitmapFactory.decodeResource(getResources(), mMaskResId);
			byte[] buffer = mMaskBmp.getNinePatchChunk();
			if (buffer != null && NinePatch.isNinePatchChunk(buffer)) {
				mMaskDrawable = new NinePatchDrawable(getResources(),
						mMaskBmp, buffer, new Rect(), null);
			}
		}
		
	}

	public void onFinalImageSet(String imageId, ImageInfo bitmap, Animatable drawable) {
		if (mImageCallBack != null) {
			// The callback runs first, and its isGif flag is true exactly when an Animatable was
			// delivered.
			mImageCallBack.onBitmapCome(this, drawable != null ? true : false);
		}
		if (drawable != null) {
			// An animated image resizes the view to the image's own dimensions, which also become
			// the desired size, and then starts playing. A static image is handed to the parent's
			// no-argument handler instead.
			isGif = true;
			setSize(bitmap.getWidth(), bitmap.getHeight());
			drawable.start();
		} else {
			super.onFinalImageSet();
		}
	}
	
	public void setSize(int width, int height) {
		setDesireSize(width, height);

		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		setLayoutParams(lp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The method returns without effect for a null bitmap or an unset path. It also does
		// nothing when no desired size is set, because the conversion then returns null.
		if (bitmap == null || TextUtils.isEmpty(mPath)) {
			return;
		}
		Log.i("ChatImageView","setImageBitmap "+mPath);
		Bitmap resultBitmap = createConvertBitmap(null, bitmap);
		// The cropped bitmap is cached under mPath in the hosting activity before it is shown, so
		// the view's context has to be a WWTalkingActivity.
		if (resultBitmap != null) {
			if(!mPath.contains("http:")) {
				Log.i("ChatImageView","is not http");
			}
			((WWTalkingActivity) getContext()).setInCache(mPath,resultBitmap);
			Log.i("ChatImageView","setInCache "+mPath);
			super.setImageBitmap(resultBitmap);
		}
	}

	@Override
	public void setImageResource(@DrawableRes int resId) {
		super.setImageResource(resId);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}


	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
