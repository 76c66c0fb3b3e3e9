/*
 * Places a bitmap as a mask image inside a root view group and resizes it as a horizontal drag
 * goes on. The constructor reads the screen and status-bar sizes once. init must run before scale
 * or destroy, because both use the ImageView that init creates. init sizes the mask for big or
 * normal mode, and scale changes its size by the drag distance while keeping the aspect ratio.
 * destroy removes the mask, hides bottomMaskView and gives the root an opaque black background.
 */
package com.alibaba.wireless.menuod.core.gesture;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.tao.util.SystemBarDecorator;

public class ImageMaskManager {
    private static transient ISurgeon $surgeonFlag;
    private ImageView mImgMask;
    private final ViewGroup mRoot;
    private final int statusBarHeight;
    private final int screenWidth;
    private final int screenHeight;
    private final int fragWidth;
    private int initImgWidth, initImgHeight;

    public ImageMaskManager(ViewGroup root) {
        mRoot = root;
        screenWidth = ScreenTool.getScreenWidth(root.getContext());
        screenHeight = ScreenTool.getScreenHeight(root.getContext());
        statusBarHeight = SystemBarDecorator.getStatusBarHeight(root.getContext());
        // fragWidth is 77.6% of the screen width; for example, 1080 px gives 838 after truncation.
        fragWidth = (int) (screenWidth * 0.776f);
    }

    public void init(Bitmap bitmap, boolean bigMode) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bitmap, bigMode});
            return;
        }
        if (bigMode) {
            mRoot.findViewById(R.id.bottomMaskView).setVisibility(View.VISIBLE);
            mRoot.setBackgroundResource(R.drawable.bg_menu_od_basic_mask);
        }
        mImgMask = new ImageView(mRoot.getContext());
        initImgWidth = bigMode ? screenWidth : fragWidth;
        initImgHeight = bigMode ? screenHeight : screenHeight - statusBarHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(initImgWidth, initImgHeight);
        if (bigMode) {
            initImgWidth = screenWidth;
            initImgHeight = screenHeight;
            mImgMask.setLayoutParams(params);
        } else {
            initImgWidth = fragWidth;
            initImgHeight = screenHeight - statusBarHeight;
            params.topMargin = statusBarHeight;
            mImgMask.setLayoutParams(params);
            mImgMask.setZ(1.0f);
        }
        mImgMask.setImageBitmap(bitmap);
        // The MATRIX scale type lets scale() place the bitmap purely through setImageMatrix.
        mImgMask.setScaleType(ImageView.ScaleType.MATRIX);
        mRoot.setClipChildren(false);
        // Index 0 puts the mask first in drawing order. In normal mode its Z of 1 lifts it above
        // siblings with lower elevation, and turning clip-children off lets it draw beyond its
        // bounds.
        mRoot.addView(mImgMask, 0);
    }

    public void scale(float moveX, boolean bigMode) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, moveX, bigMode});
            return;
        }
        // Height changes in proportion to width. Example: an initial 838x2200 and a moveX of -100
        // give width 738 and height 2200 + (int)(-262.5) = 1938, and the scale becomes 738/838,
        // about 0.88. A moveX of -initImgWidth gives width 0 and scale 0.
        int baseWidth = initImgWidth + (int) moveX, baseHeight = initImgHeight + (int) ((float) initImgHeight / initImgWidth * moveX);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImgMask.getLayoutParams();
        params.width = baseWidth;
        params.height = baseHeight;
        Matrix matrix = new Matrix();
        // The pivot is at x 0 and at a multiple of the status-bar height. For example, 100 px
        // gives 346.4 in normal mode and 446.4 in big mode, and the image scales toward that
        // point.
        float pivotY = statusBarHeight * (bigMode ? 4.464f : 3.464f);
        float scale = baseWidth / (float) initImgWidth;
        matrix.setScale(scale, scale, 0, pivotY);
        mImgMask.setImageMatrix(matrix);
    }

    public void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Runs the same way in either mode, so the big-mode changes made in init are undone every
        // time.
        mRoot.removeView(mImgMask);
        mRoot.findViewById(R.id.bottomMaskView).setVisibility(View.GONE);
        mRoot.setBackgroundColor(0xFF000000);
    }
}
