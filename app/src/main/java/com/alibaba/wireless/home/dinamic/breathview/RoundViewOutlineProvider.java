/*
 * Supplies a view outline that clips to a centred circle when the radius is negative, and
 * otherwise to a rounded rectangle over the full bounds.
 */
package com.alibaba.wireless.home.dinamic.breathview;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.util.DensityUtil2;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RoundViewOutlineProvider extends ViewOutlineProvider {

    private final int mRadius;

    public RoundViewOutlineProvider(int radius) {
        this.mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // 绘制视图的轮廓
        // 半径为负时裁剪为居中的圆形, 否则裁剪为圆角矩形.
        // 视图宽/高
        int w = view.getWidth(), h = view.getHeight();
        if (mRadius < 0) {
            // The circle fits the shorter side: a 100 by 60 view gives radius 30 centred at (50,
            // 30), so the oval's box is (20, 0, 80, 60).
            int minRadius = Math.min(w, h) / 2;
            int centerX = w / 2;
            int centerY = h / 2;
            outline.setOval(new Rect(centerX - minRadius, centerY - minRadius,
                    centerX + minRadius, centerY + minRadius));
        } else {
            // The radius is passed through DensityUtil2.dipToPixel before use.
            outline.setRoundRect(new Rect(0, 0, w, h), DensityUtil2.dipToPixel(mRadius));
        }
    }

}
