/*
 * Hosts a TextureView that a Compositor renders into. It feeds the compositor a bitmap plus a
 * source rectangle, so the compositor draws the image, applies project filters and captures the
 * result. setCompositor must run first: it binds the compositor's surface output to the texture
 * view and routes captured bitmaps to the UI thread. setImage and layout changes push the bitmap
 * once the texture view's laid-out size matches its measured size, while onResume pushes it
 * directly. Attaching to a window resumes the compositor; detaching pauses and closes it and
 * recycles the held bitmap.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.graphics.TextureViewSurfaceHolder;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.thread.UIPoster;

public class GpuImageView extends FrameLayout {
    /**
     * Sentinel -1, the same value getTargetSize returns on failure; while ratioType equals it,
     * measuring and cropping skip every fixed-aspect branch.
     */
    private static final int GET_TARGET_SIZE_ERROR_CODE = -1;
    private static final String TAG = "GpuImageView";
    private final static int INT_SIXTEEN = 16;
    private static final int INT_NINE = 9;
    private SessionClient session;

    /**
     * 不为空时，内部的GpuTextureView强制按此尺寸测量。
     */
    public Size mForceSize = null;
    /**
     * Width-to-height ratio for this view's own measurement; 0 means the parent's measure specs
     * pass through unchanged.
     */
    private float mRatio = 0;

    private GpuTextureView mGpuTextureView;
    private Compositor imageCompositor;

    /**
     * Treated as the image's width divided by its height by the aspect branches in onMeasure and
     * setBitmap when they choose which side to keep.
     */
    private double bitmapRatio;
    private Bitmap mBitmap;
    /**
     * Any value other than 1, 2, 4 or 8 applies no fixed aspect, so the full bitmap is used.
     */
    private int ratioType = -1;

    private TaopaiParams mParams;

    private GpuImageCallback gpuImageCallback;

    public GpuImageView(Context context) {
        super(context);
        init(context, null);
    }

    public GpuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GpuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Creates the single child texture view. Its layout-change listener retries pushing the
     * bitmap, because checkedSetBitmap refuses while the child's size is stale.
     */
    private void init(Context context, AttributeSet attrs) {
        GpuTextureView gpuTextureView = new GpuTextureView(context);
        addView(gpuTextureView);
        mGpuTextureView = gpuTextureView;
        mGpuTextureView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onCompositorViewLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }


    private void onCompositorViewLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        checkedSetBitmap();
    }

    /**
     * Must be called before setImage, crop, capture, setFilter or any layout that reaches
     * setBitmap with a bitmap held, since those read imageCompositor without a null check.
     */
    public void setCompositor(SessionClient client, Compositor compositor) {
        imageCompositor = compositor;
        session = client;
        imageCompositor.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(new TextureViewSurfaceHolder(mGpuTextureView));
        this.imageCompositor.getExtension(BitmapOutputExtension.class).setCaptureCallback(new BitmapOutputExtension.CaptureCallback() {
            @Override
            public void captured(final Bitmap bitmap) {
                // gpuImageCallback is read when the posted runnable runs, so the callback from the
                // latest capture call receives the bitmap, and a cleared one drops it.
                UIPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != gpuImageCallback) {
                            gpuImageCallback.onCaptured(bitmap);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a ratio set, this fits the largest box of that ratio inside the spec sizes and
        // ignores the spec modes. For example, 1080 by 1920 at 0.75 gives 1080 / 0.75 = 1440 <
        // 1920, so the height becomes 1440. At 1.0, 1920 by 1080 keeps the height, so the width
        // becomes 1080.
        if(mRatio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if(width / mRatio < height) {
                height = Math.round(width / mRatio);
            } else {
                width = Math.round(height * mRatio);
            }
            // These branches override the fit using bitmapRatio, and their integer products
            // truncate: for 3:4 with bitmapRatio 1.0 and height 1001, the width becomes 3003 / 4 =
            // 750.
            if(ratioType != GET_TARGET_SIZE_ERROR_CODE) {
                if(ratioType == 2) {
                    // 1:1
                    width = Math.min(width, height);
                    height = width;
                } else if (ratioType == 8) {
                    // 3:4
                    double widthHeightScale = bitmapRatio;
                    if(widthHeightScale - 0.75 > 0.0d) {
                        width = height * 3 / 4;
                    } else {
                        height = width * 4 / 3;
                    }

                } else if (ratioType == 4) {
                    // 16:9
                    double widthHeightScale = bitmapRatio;
                    if(widthHeightScale - (double) 16 / 9 > 0.0d) {
                        width = height * 16 / 9;
                    } else {
                        height = width * 9 / 16;
                    }
                } else if (ratioType == 1) {
                    // 9:16
                    double widthHeightScale = bitmapRatio;
                    if(widthHeightScale - 0.5625 > 0.0d) {
                        width = height * 9 / 16;
                    } else {
                        height = width * 16 / 9;
                    }
                }
            }
            // Both sizes are forced EXACTLY, so the texture view, added with FrameLayout's default
            // match-parent params, gets this box unless mForceSize overrides it.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void onResume() {
        if (null != imageCompositor) {
            imageCompositor.onResume();
            // Skips checkedSetBitmap's size check; setBitmap itself returns when no live bitmap is
            // held.
            setBitmap();
        }
    }

    public void onPause() {
        if (null != imageCompositor) {
            imageCompositor.onPause();
            imageCompositor.close();
        }
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        // requestLayout on the child propagates up to this view, so onMeasure reruns with the new
        // ratio.
        mGpuTextureView.requestLayout();
    }

    public void setParams(TaopaiParams params) {
        mParams = params;
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        checkedSetBitmap();
    }

    private void checkedSetBitmap() {
        // A width that differs from the measured width means the measured size is not yet laid
        // out; the layout-change listener calls back once it is. Before the first measure both
        // sizes are 0, so an unmeasured view passes this check.
        if(mGpuTextureView.getWidth() != mGpuTextureView.getMeasuredWidth()
                || mGpuTextureView.getHeight() != mGpuTextureView.getMeasuredHeight()) {
            return;
        }
        if(mBitmap == null) {
            return;
        }
        setBitmap();
    }

    private void setBitmap() {
        BitmapExtension bitmapExtension = imageCompositor.getExtension(BitmapExtension.class);
        try {
            // A bitmap that was recycled elsewhere is skipped, as is a missing one.
            if(mBitmap == null || mBitmap.isRecycled()) { return; }

            //sanitize cropped metrics
            Rect targetSize = new Rect();
            // Starts as the full bitmap, (0, 0, width, height); without a fixed-aspect type this
            // whole rectangle is sent.
            targetSize.bottom = mBitmap.getHeight();
            targetSize.right = mBitmap.getWidth();

            if (ratioType != GET_TARGET_SIZE_ERROR_CODE) {
                if (ratioType == 2) {
                    // Centres a square on the shorter side: 800 by 1000 gives top = (1000 - 800) /
                    // 2 = 100 and the rectangle (0, 100, 800, 900).
                    if (targetSize.right <= targetSize.bottom) {
                        //以宽为基准
                        int top = (targetSize.bottom - targetSize.right) / 2;
                        targetSize.set(0, top, targetSize.right, top + targetSize.right);
                    } else {
                        //以高为基准
                        int left = (targetSize.right - targetSize.bottom) / 2;
                        targetSize.set(left, 0, left + targetSize.bottom, targetSize.bottom);
                    }
                } else if (ratioType == 8) {
                    // The side to keep is chosen from bitmapRatio, not from mBitmap's own size.
                    // With bitmapRatio 1.0 and 1200 by 1200, targetWidth is 900 and left is 150,
                    // giving (150, 0, 1050, 1200).
                    if (bitmapRatio - (double)3/4> 0.0d) {
                        //以高为基准
                        int targetWidth = targetSize.bottom * 3 / 4;
                        int left = (targetSize.right - targetWidth) / 2;
                        targetSize.set(left, 0, left + targetWidth, targetSize.bottom);
                    } else {
                        //以宽为基准
                        int top = (targetSize.bottom - targetSize.right * 4 / 3) / 2;
                        targetSize.set(0, top, targetSize.right, top + targetSize.right * 4 / 3);
                    }

                } else if (ratioType == 4) {
                    if (bitmapRatio - (double) 16 / 9 > 0.0d) {
                        // 以高为基准
                        int targetWidth = targetSize.bottom * INT_SIXTEEN / INT_NINE;
                        int left = (targetSize.right - targetWidth) / 2;
                        targetSize.set(left, 0, left + targetWidth, targetSize.bottom);
                    } else {
                        //以宽为基准
                        int top = (targetSize.bottom - targetSize.right * INT_NINE / INT_SIXTEEN) / 2;
                        targetSize.set(0, top, targetSize.right, top + targetSize.right * INT_NINE / INT_SIXTEEN);
                    }
                } else if (ratioType == 1) {
                    if (bitmapRatio - 0.5625 > 0.0d) {
                        // 以高为基准
                        int targetWidth = targetSize.bottom * INT_NINE / INT_SIXTEEN;
                        int left = (targetSize.right - targetWidth) / 2;
                        targetSize.set(left, 0, left + targetWidth, targetSize.bottom);
                    } else {
                        //以宽为基准
                        int top = (targetSize.bottom - targetSize.right * INT_SIXTEEN / INT_NINE) / 2;
                        targetSize.set(0, top, targetSize.right, top + targetSize.right * INT_SIXTEEN / INT_NINE);
                    }
                }
            }
            if(bitmapExtension != null) {
                bitmapExtension.setBitmap(mBitmap, targetSize);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends caller-supplied coordinates with the current bitmap and bypasses the aspect logic.
     * Unlike setBitmap, it does not check for a null or recycled bitmap or a missing extension.
     */
    public void crop(int left, int top, int right, int bottom) {
        BitmapExtension bitmapExtension = imageCompositor.getExtension(BitmapExtension.class);
        Rect cropRect = new Rect(left, top, right, bottom);
        bitmapExtension.setBitmap(mBitmap, cropRect);
    }

    /**
     * The output size is the texture view's current pixel size, so calling this before layout
     * passes 0 by 0. A null cb clears the stored callback and starts no capture.
     */
    public void capture(GpuImageCallback cb) {
        gpuImageCallback = cb;
        if (gpuImageCallback != null) {
            BitmapOutputExtension bitmapOutputExtension = imageCompositor.getExtension(BitmapOutputExtension.class);
            bitmapOutputExtension.setDesiredVideoSize(mGpuTextureView.getWidth(), mGpuTextureView.getHeight());
            bitmapOutputExtension.setVideoInputSize(mGpuTextureView.getWidth(), mGpuTextureView.getHeight());
            bitmapOutputExtension.capture();
        }
    }

    /**
     * Without a session from setCompositor, filter changes are ignored. Otherwise the filter is
     * written into the session's project, and the composition is then told that the project
     * content changed.
     */
    public void setFilter(FilterRes1 filterRes1) {
        if(session == null) {
            return;
        }
        Project project = session.getProject();
        ProjectCompat.setFilter(project, filterRes1);
        imageCompositor.getComposition().notifyContentChanged(project, 1);
    }

    /**
     * Same as the one-argument form, but the intensity is also passed through to ProjectCompat.
     */
    public void setFilter(FilterRes1 filter, float intensity) {
        if(session == null) {
            return;
        }
        Project project = session.getProject();
        ProjectCompat.setFilter(project, filter, intensity);
        imageCompositor.getComposition().notifyContentChanged(project, 1);
    }


    /**
     * Returns -1 when either ratio lookup yields null, and the plain product of v1's pair when v1
     * equals v2. A pair counts as portrait when its first number is smaller. For example, {3, 4}
     * with {9, 16}, both portrait, sets the first entry to 3 * 16 / 9 = 5.33 and returns 5.33 * 4
     * = 21.3.
     */
    private float getTargetSize(int v1, int v2) {
        int[] ratio1 = VideoRatio.getRatioNum(v1);
        int[] ratio2 = VideoRatio.getRatioNum(v2);
        if (ratio1 == null || ratio2 == null) {
            return -1;
        }
        float[] ratio2Size = new float[]{ratio1[0], ratio1[1]};
        if (v1 == v2) {
            return ratio2Size[0] * ratio2Size[1];
        }
        int ratioType = ratio1[0] < ratio1[1] ? 0 : 1;
        int targetRatioType = ratio2[0] < ratio2[1] ? 0 : 1;
        if (ratioType == 0 && targetRatioType == 0) {
            ratio2Size[0] = ratio2Size[0] * ratio2[1] / ratio2[0];
        } else if (ratioType == 1 && targetRatioType == 1) {
            ratio2Size[1] = ratio2Size[1] * ratio2[0] / ratio2[1];
        } else if (ratioType == 0 && targetRatioType == 1) {
            ratio2Size[1] = ratio2Size[0] * ratio2[1] / ratio2[0];
        } else if (ratioType == 1 && targetRatioType == 0) {
            ratio2Size[0] = ratio2Size[1] * ratio2[0] / ratio2[1];
        }
        return ratio2Size[0] * ratio2Size[1];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching resumes the compositor and pushes the bitmap when one is held.
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching closes the compositor and recycles the bitmap given to setImage, so callers
        // must not reuse that bitmap, and setImage is needed again after reattaching.
        onPause();
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public interface GpuImageCallback {
        void onCaptured(Bitmap bitmap);
    }

    /**
     * A non-static inner class, so its measure pass can read the outer view's mForceSize.
     */
    private class GpuTextureView extends TextureView {

        public GpuTextureView(Context context) {
            super(context);
        }

        public GpuTextureView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // When set, the parent's specs are ignored entirely and the forced size is applied
            // exactly.
            if(mForceSize!= null) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mForceSize.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mForceSize.height, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Plain holder for mForceSize; its fields are package-private.
     */
    public static class Size {
        int width;
        int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
