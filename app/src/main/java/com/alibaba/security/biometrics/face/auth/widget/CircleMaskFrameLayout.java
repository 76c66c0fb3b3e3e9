/*
 * A FrameLayout that, when enabled through the XML attribute or setEnable, clips all child drawing
 * to a circle centered in the canvas. Its radius is half the canvas width. The center is computed
 * on the first enabled draw and cached, and dispatchDraw sets the clip before handing drawing to
 * the children.
 */
package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.security.biometrics.build.WidgetListener;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

public class CircleMaskFrameLayout extends FrameLayout
{
    /** 是否通过中心点半径裁剪出圆形区域 */
    boolean enabled;
    private final String brand = "Meizu";

    WidgetListener widgetListener;
    private float centerX = -1, centerY = -1;
    public CircleMaskFrameLayout(Context context) {
        super(context);
    }
	
    public CircleMaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.circleFrameLayout);
        enabled = a.getBoolean(R.styleable.circleFrameLayout_facelivnesssdk_enabled, false);
        a.recycle();
    }
    
	public CircleMaskFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
	    if(enabled) {
	        // A value of -1 marks the center as not yet set. It is computed from the first canvas
	        // only, so later size changes keep the old center. The radius equals centerX, so a
	        // 400x600 canvas gets center (200, 300) and radius 200, and the circle spans the full
	        // width.
	        if(centerX < 0) {
                centerX = 1.0f * canvas.getWidth() / 2;
                centerY = 1.0f * canvas.getHeight() / 2;
            }
            Path path = new Path();
            path.addCircle(centerX, centerY, centerX, Path.Direction.CCW); // 想通过中心点半径裁剪出圆形区域
            
            // Turns on anti-aliasing and bitmap filtering for the children's drawing, which
            // smooths content along the clipped edge.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // clipPath with a path can throw UnsupportedOperationException on hardware-accelerated
            // canvases in old Android versions. The exception is logged, and the children are then
            // drawn without the circular clip.
            try {
                if (!canvas.clipPath(path) && widgetListener != null) {
                    // 裁剪失败的话，判断手机品牌是为魅族
                    boolean isMeizu = brand.equalsIgnoreCase(android.os.Build.BRAND);
                }
            } catch (UnsupportedOperationException ex) {
                LogUtil.e(ex.toString());
            }

	    }
		// Runs after the clip is set, so the children's drawing is confined to the circle.
		super.dispatchDraw(canvas);
	}
	
	/** 使能当前FrameLayout，并且在dispatchDraw()中做裁剪处理*/
    public void setEnable(boolean s) {
        enabled = s;
        // postInvalidate may be called from any thread and forces a redraw with the new flag.
        postInvalidate();
    }
    
    /** 设置当前监听 */
    public void setWidgetListener(WidgetListener l) {
        widgetListener = l;
    }

}
