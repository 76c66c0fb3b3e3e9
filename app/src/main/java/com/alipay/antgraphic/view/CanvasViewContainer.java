/*
 * Hosts exactly one canvas view, chosen on first use. The first initCanvas or setCanvas reads
 * gameMode from the options and adds a full-size CanvasTextureView (false) or CanvasSurfaceView
 * (true). Every ICanvasView call is then delegated to that child.
 */
package com.alipay.antgraphic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.CanvasElement;
import com.alipay.antgraphic.base.ICanvasView;
import com.alipay.antgraphic.log.ALog;
import com.alipay.antgraphic.misc.CanvasOptions;

/**
 * 按 gameMode 选择 TextureView 或 SurfaceView 承载 canvas 的容器
 */
public class CanvasViewContainer extends FrameLayout implements ICanvasView {
    /**
     * Null until initCanvas or setCanvas has run, so destroyCanvas and getCanvas need one of them
     * to come first.
     */
    private ICanvasView canvasView;
    /**
     * Makes sure the child is added only once. Later calls reuse it even if their gameMode
     * differs.
     */
    private boolean hasInitCanvas = false;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public CanvasViewContainer(Context context) {
        this(context, null);
    }

    public CanvasViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initCanvas(CanvasOptions options) {
        innerInitView(options);
        canvasView.initCanvas(options);
    }

    @Override
    public void destroyCanvas() {
        canvasView.destroyCanvas();
    }

    @Override
    public void setCanvas(CanvasElement canvasElement) {
        // The view type follows the element's own options.
        innerInitView(canvasElement.getCanvasOptions());
        canvasView.setCanvas(canvasElement);
    }

    private void innerInitView(CanvasOptions options) {
        if (hasInitCanvas) {
            return;
        }
        boolean isGameMode = options.gameMode;
        ALog.i("CanvasViewContainer init:gameMode=" + isGameMode);
        if (!isGameMode) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            CanvasTextureView ctv = new CanvasTextureView(getContext());
            addView(ctv, params);
            canvasView = ctv;
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            CanvasSurfaceView csv = new CanvasSurfaceView(getContext());
            addView(csv, params);
            canvasView = csv;
        }
        hasInitCanvas = true;
    }

    @Override
    public CanvasElement getCanvas() {
        return canvasView.getCanvas();
    }
}
