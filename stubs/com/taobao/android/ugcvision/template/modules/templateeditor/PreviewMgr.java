// Stand-in for the UGC-vision template SDK class
// com.taobao.android.ugcvision.template.modules.templateeditor.PreviewMgr: places the template preview view in its
// container (scaled to fit, centred) and keeps the product overlay in step with the preview time. It keeps the
// activity, editor root, container and data context it is given; its session is open between onResume and onPause
// and ends at onDestroy.
package com.taobao.android.ugcvision.template.modules.templateeditor;

public class PreviewMgr {
    private final android.content.Context mContext;
    private final android.view.View mEditorRoot;
    private final android.widget.FrameLayout mContainer;
    private final Object mDataContext;
    private android.view.View mPreview;
    private long mPreviewTime = -1;
    private boolean mProductShown;
    private boolean mResumed;
    private boolean mDestroyed;

    public PreviewMgr(android.content.Context context, android.view.View editorRoot, android.widget.FrameLayout container, Object dataContext) {
        this.mContext = context;
        this.mEditorRoot = editorRoot;
        this.mContainer = container;
        this.mDataContext = dataContext;
    }

    public Object getDataContext() { return mDataContext; }

    /** Puts the preview view in the container, scaled to fit inside it with its width/height ratio, centred. */
    public void adjustPreview(android.view.View preview, int width, int height) {
        if (preview == null || mContainer == null) return;
        mPreview = preview;
        int cw = mContainer.getWidth(), ch = mContainer.getHeight();
        int w = width, h = height;
        if (cw > 0 && ch > 0 && width > 0 && height > 0) {
            float scale = Math.min(cw / (float) width, ch / (float) height);
            w = Math.round(width * scale);
            h = Math.round(height * scale);
        }
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(w, h, android.view.Gravity.CENTER);
        if (preview.getParent() != mContainer) {
            if (preview.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) preview.getParent()).removeView(preview);
            mContainer.addView(preview, lp);
        } else {
            preview.setLayoutParams(lp);
        }
    }

    /** The preview reached the given time: the product overlay follows it. */
    public void updateProduct(long previewTime) {
        mPreviewTime = previewTime;
        mProductShown = true;
    }

    public void deleteProduct() {
        mProductShown = false;
    }

    public long getPreviewTime() { return mPreviewTime; }

    public boolean isProductShown() { return mProductShown; }

    public void onResume() { if (!mDestroyed) mResumed = true; }

    public void onPause() { mResumed = false; }

    public void onDestroy() {
        mResumed = false;
        mDestroyed = true;
        if (mPreview != null && mPreview.getParent() == mContainer) mContainer.removeView(mPreview);
        mPreview = null;
    }

    public boolean isResumed() { return mResumed; }
}
