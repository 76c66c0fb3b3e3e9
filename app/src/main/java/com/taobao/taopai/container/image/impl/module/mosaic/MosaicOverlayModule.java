/*
 * Renders a saved mosaic drawing into a bitmap for export: merge loads the page image, builds a
 * pixelated copy of it, and keeps that copy only where the saved strokes pass. Strokes come from
 * the PathShape2D children of a DrawingTrack and are rebuilt as Android Paths with a shared
 * rounded stroke style. createFragment supplies the on-screen overlay, and the group reference set
 * by MosaicModuleGroup is what that fragment uses to bind itself.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑功能组件，显示涂鸦层
 *
 * @desName: MosaicOverlayModule
 */
public class MosaicOverlayModule extends CustomModule {

  MosaicModuleGroup mModuleGroup;

  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
  }

  @Override
  protected CustomFragment createFragment() {
    return new MosaicOverlayFragment();
  }

  public MosaicModuleGroup getModuleGroup() {
    return mModuleGroup;
  }

  public void setModuleGroup(MosaicModuleGroup moduleGroup) {
    mModuleGroup = moduleGroup;
  }

  @Override
  public void merge(int page, Context context, int width, int height, Object feature, ImageMergeCallback callback) {
    // A feature that is not a DrawingTrack is ignored and the callback is never called.
    if (feature instanceof DrawingTrack) {
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      BitmapSize loadedBitmapSize = BitmapSizeUtil.getLoadedBitmapSize(context);
      // The image is decoded at the size BitmapSizeUtil gives for this context, not at the output
      // size; generateMosaicBitmap later rescales it to the output width.
      ImageOptions imageOptions = new ImageOptions.Builder().override(
          loadedBitmapSize.getWidth(), loadedBitmapSize.getHeight()).build();
      ImageSupport.getImageBitmap(getEditorSession().getImageEditor().getImagePath(page), imageOptions)
          .subscribe(bitmapDrawable -> {
            Bitmap source = bitmapDrawable.getBitmap();
            // A failed decode ends the merge without calling the callback.
            if (source == null) {
              return;
            }
            List<Segment> segments = new ArrayList<>();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // No color is set, so the paint keeps the default opaque black, which gives the mask
            // full alpha along every stroke.
            paint.setPathEffect(new CornerPathEffect(10));
            DrawingTrack track = (DrawingTrack) feature;
            for (Node node : track.getChildNodes()) {
              if (!(node instanceof PathShape2D)) {
                continue;
              }
              PathShape2D shape2D = (PathShape2D) node;
              paint.setStrokeWidth(shape2D.getStrokeWidth());
              // Each segment keeps its own copy because the shared paint's stroke width is
              // overwritten on the next shape.
              Paint copyPaint = new Paint(paint);
              // 点列表，每个点占3个数值，前两个为x、y
              float[] points = (float[]) shape2D.getPath()
                  .getObjectProperty(256);
              Path path = new Path();
              if (points != null && points.length > 0) {
                // Integer division drops a trailing partial point: 10 values give 10 / 3 = 3
                // points at offsets 0, 3 and 6, the first starting the path with moveTo and the
                // rest joined with lineTo.
                for (int index = 0; index < points.length / 3; index++) {
                  if (index == 0) {
                    path.moveTo(points[index * 3], points[index * 3 + 1]);
                  } else {
                    path.lineTo(points[index * 3], points[index * 3 + 1]);
                  }
                }
              }
              // A shape with no points still adds an empty path, which draws nothing.
              segments.add(new Segment(path, copyPaint));
            }

            // generateMosaicBitmap can return null on bad size, a recycled source or out of
            // memory, in which case the merge ends without calling the callback.
            Bitmap mosaicBitmap = generateMosaicBitmap(width, height, source,
                context.getResources().getDimensionPixelSize(R.dimen.taopai_mosaic_default_grid_width));
            if (mosaicBitmap == null) {
              return;
            }
            // The mask matches the mosaic's size, which is the scaled source size and may differ
            // in height from the output bitmap.
            Bitmap mosaicMask = Bitmap.createBitmap(mosaicBitmap.getWidth(), mosaicBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mosaicMask);
            for (Segment segment : segments) {
              canvas.drawPath(segment.path, segment.paint);
            }

            // The mosaic is drawn onto the output first, then DST_IN keeps each output pixel only
            // in proportion to the mask's alpha, so the mosaic survives under the strokes and
            // everything else stays transparent.
            canvas.setBitmap(bitmap);
            //画板背景置为透明
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawBitmap(mosaicBitmap, 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mosaicMask, 0, 0, paint);
            paint.setXfermode(null);

            canvas.save();
            // Only the temporary bitmaps are recycled; the output bitmap is handed to the
            // callback.
            mosaicMask.recycle();
            mosaicBitmap.recycle();

            if (callback != null) {
              callback.onMerged(bitmap);
            }
          });
    }
  }

  public static class Segment {

    public Path path;
    public Paint paint;

    static {
      Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public Segment(Path path, Paint paint) {
      this.path = path;
      this.paint = paint;
    }
  }

  /**
   * Pixelates source into square cells gridWidth pixels wide, filling each cell with the color of
   * its top-left pixel, after scaling the source so its width equals viewWidth. viewHeight is only
   * checked for being positive, and gridWidth is expected to be positive.
   */
  private Bitmap generateMosaicBitmap(int viewWidth, int viewHeight, Bitmap source, int gridWidth) {
    try {
      if (viewWidth <= 0 || viewHeight <= 0) {
        return null;
      }

      if (null == source || source.isRecycled()) {
        return null;
      }
      // For example, a 1080-wide source with viewWidth 540 gives scale 0.5 on both axes, so the
      // aspect ratio is kept.
      float scaleWidth = 1.0f * viewWidth / source.getWidth();
      if (scaleWidth != 1f) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
            source.getHeight(), matrix, false);
      }
      int sourceWidth = source.getWidth();
      int sourceHeight = source.getHeight();
      Bitmap mosaicBitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(mosaicBitmap);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      // Cells at the right and bottom edges are clipped: width 540 with grid 50 gives ceil(10.8) =
      // 11 columns, the last spanning 500 to 540.
      int column = (int) Math.ceil(sourceWidth * 1.0f / gridWidth);
      int row = (int) Math.ceil(sourceHeight * 1.0f / gridWidth);
      for (int c = 0; c < column; c++) {
        for (int r = 0; r < row; r++) {
          int l = c * gridWidth;
          int t = r * gridWidth;
          int ri = l + gridWidth;
          if (ri > sourceWidth) {
            ri = sourceWidth;
          }
          int b = t + gridWidth;
          if (b > sourceHeight) {
            b = sourceHeight;
          }

          int pixel = source.getPixel(l, t);
          Rect gridRect = new Rect(l, t, ri, b);
          paint.setColor(pixel);
          canvas.drawRect(gridRect, paint);
        }
      }
      return mosaicBitmap;
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      return null;
    }
  }
}
