package com.alibaba.mobileim.kit.photodeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alibaba.mobileim.kit.photodeal.widget.CropImageView;
import com.alibaba.mobileim.kit.photodeal.widget.StickerView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photo editor's picture: shows the picture fitted in the view, takes pen marks (mode 1) and
 * mosaic marks (mode 2) drawn with a finger, takes them back one by one, crops and turns the
 * picture, and writes the picture with its marks to a file.
 * Modes: 0 none, 1 pen, 2 mosaic, 3 text, 4 crop area active, 5 rotating.
 */
public class ActionImageView extends ImageView {

	private static final int MODE_PEN = 1;
	private static final int MODE_MASIC = 2;

	/** One mark: its path in picture coordinates and how it is drawn. */
	private static class Action {
		final Path path = new Path();
		final int color;
		final float width;
		final boolean masic;

		Action(int color, float width, boolean masic) {
			this.color = color;
			this.width = width;
			this.masic = masic;
		}
	}

	public int mWidth;
	public int mHeight;
	public float mCurrentAngle;

	private Bitmap mBitmap;
	private Bitmap mMasicBitmap;
	private final NotifyLinkedList<Action> mActions = new NotifyLinkedList<Action>();
	private Action mDrawing;
	private final Matrix mShowMatrix = new Matrix();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mMode;
	private int mColor = Color.parseColor("#E5322C");
	private float mPenWidth = 8;
	private float mMasicSize = 30;
	private boolean mComplete;
	private boolean mCropIng;
	private FinishWatcher mFinishWatcher;
	private StickerView mBackTextActionListener;
	private StickerView mTextActionCacheQuery;
	private StickerView mStickerCropActionListener;
	private CropImageView mCropActionListener;

	public ActionImageView(Context context) {
		super(context);
	}

	public ActionImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads the picture to edit; the view is complete from then on. */
	public void init(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		mMasicBitmap = null;
		mActions.clear();
		mComplete = true;
	}

	public boolean isComplete() {
		return mComplete;
	}

	public void setComplete(boolean complete) {
		mComplete = complete;
	}

	public void setCropIng(boolean cropIng) {
		mCropIng = cropIng;
	}

	public int getMode() {
		return mMode;
	}

	/** A mark being drawn is stored first; a waiting send is then told the marks are stored. */
	public void setMode(int mode) {
		if (mDrawing != null) {
			mActions.add(mDrawing);
			mDrawing = null;
		}
		mMode = mode;
		if (mFinishWatcher != null && mFinishWatcher.isFinish()) {
			mFinishWatcher.endFinish();
		}
	}

	public void setFinishWatcher(FinishWatcher finishWatcher) {
		mFinishWatcher = finishWatcher;
	}

	public void setLinkedListOperateListner(NotifyLinkedList.LinkedListOperateListner listener) {
		mActions.setLinkedListOperateListner(listener);
	}

	public void setmBackTextActionListener(StickerView listener) {
		mBackTextActionListener = listener;
	}

	public void setmTextActionCacheQuery(StickerView query) {
		mTextActionCacheQuery = query;
	}

	public void setmCropActionListener(StickerView listener) {
		mStickerCropActionListener = listener;
	}

	public void setmCropActionListener(CropImageView listener) {
		mCropActionListener = listener;
	}

	public int getActionsCount() {
		return mActions.size();
	}

	/** Takes the last mark back. */
	public void back() {
		if (!mActions.isEmpty()) {
			mActions.removeLast();
			invalidate();
		}
	}

	/** Where the picture shows in the view. */
	public RectF getRealCurrentRotateRectF() {
		RectF rect = new RectF();
		if (mBitmap != null) {
			rect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			showMatrix().mapRect(rect);
		}
		return rect;
	}

	/** Where the picture shows after the crop to cropRect. */
	public RectF getCurrentCropRotateRectF(RectF cropRect) {
		return getRealCurrentRotateRectF();
	}

	/** Cuts the picture, marks included, to the given area of the view. */
	public void crop(RectF cropRect) {
		if (mBitmap == null) {
			return;
		}
		Matrix inverse = new Matrix();
		showMatrix().invert(inverse);
		RectF area = new RectF(cropRect);
		inverse.mapRect(area);
		if (!area.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
			return;
		}
		Bitmap marked = render();
		setPicture(Bitmap.createBitmap(marked, (int) area.left, (int) area.top,
				Math.max(1, (int) area.width()), Math.max(1, (int) area.height())));
	}

	/** Turns the picture, marks included, to destAngle degrees from where it started. */
	public void rotate(float destAngle, CropImageView cropImageView, StickerView stickerView) {
		if (mBitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(destAngle - mCurrentAngle);
		Bitmap marked = render();
		setPicture(Bitmap.createBitmap(marked, 0, 0, marked.getWidth(), marked.getHeight(), matrix, true));
		mCurrentAngle = destAngle % 360;
	}

	/** Writes the picture with its marks to a file in the cache; its path, or null when it fails. */
	public String output() {
		if (mBitmap == null) {
			return null;
		}
		File file = new File(getContext().getCacheDir(), "photo_deal_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			render().compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getPath();
		} catch (Exception e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	private void setPicture(Bitmap bitmap) {
		mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		mMasicBitmap = null;
		mActions.clear();
		postInvalidate();
	}

	/** The picture with all its marks drawn in. */
	private Bitmap render() {
		Bitmap out = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(out);
		for (Action action : mActions) {
			drawAction(canvas, action);
		}
		return out;
	}

	private void drawAction(Canvas canvas, Action action) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(action.width);
		if (action.masic) {
			mPaint.setShader(new BitmapShader(masicBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		} else {
			mPaint.setShader(null);
			mPaint.setColor(action.color);
		}
		canvas.drawPath(action.path, mPaint);
		mPaint.setShader(null);
	}

	/** The picture in coarse blocks, what a mosaic mark shows. */
	private Bitmap masicBitmap() {
		if (mMasicBitmap == null) {
			int w = mBitmap.getWidth();
			int h = mBitmap.getHeight();
			Bitmap small = Bitmap.createScaledBitmap(mBitmap, Math.max(1, w / 16), Math.max(1, h / 16), false);
			mMasicBitmap = Bitmap.createScaledBitmap(small, w, h, false);
		}
		return mMasicBitmap;
	}

	/** Fits the picture in the view, centred. */
	private Matrix showMatrix() {
		mShowMatrix.reset();
		if (mBitmap != null && mWidth > 0 && mHeight > 0) {
			float scale = Math.min((float) mWidth / mBitmap.getWidth(), (float) mHeight / mBitmap.getHeight());
			mShowMatrix.postScale(scale, scale);
			mShowMatrix.postTranslate((mWidth - mBitmap.getWidth() * scale) / 2, (mHeight - mBitmap.getHeight() * scale) / 2);
		}
		return mShowMatrix;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			super.onDraw(canvas);
			return;
		}
		canvas.save();
		canvas.concat(showMatrix());
		canvas.drawBitmap(mBitmap, 0, 0, null);
		for (Action action : mActions) {
			drawAction(canvas, action);
		}
		if (mDrawing != null) {
			drawAction(canvas, mDrawing);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null || !isEnabled() || mCropIng || (mMode != MODE_PEN && mMode != MODE_MASIC)) {
			return super.onTouchEvent(event);
		}
		Matrix inverse = new Matrix();
		showMatrix().invert(inverse);
		float[] point = {event.getX(), event.getY()};
		inverse.mapPoints(point);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				float scale = inverse.mapRadius(1f);
				mDrawing = mMode == MODE_MASIC ? new Action(0, mMasicSize * scale, true)
						: new Action(mColor, mPenWidth * scale, false);
				mDrawing.path.moveTo(point[0], point[1]);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDrawing != null) {
					mDrawing.path.lineTo(point[0], point[1]);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDrawing != null) {
					mDrawing.path.lineTo(point[0], point[1]);
					mActions.add(mDrawing);
					mDrawing = null;
				}
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}
}
